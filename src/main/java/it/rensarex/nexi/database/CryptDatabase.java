package it.rensarex.nexi.database;

import android.content.Context;

import c.t.l_2;

public abstract  class CryptDatabase extends l_2 {

   public abstract CryptDao cryptDao();

   /**
    * A new builder is made on every call and nothing here caches the result.
    */
   public static CryptDatabase getInstance(Context context){
      l_2.a_2 builder = c.s.a_2.u(context, CryptDatabase.class, "crysodosoassss");
      builder.j = false;
      builder.k = true;
      return (CryptDatabase) builder.b();
   }
}
