/*
 * Room database exposing CryptDao. getInstance builds a new database object on every call, and
 * fallbackToDestructiveMigration lets Room drop and recreate tables when a version change has no
 * migration, which loses stored rows.
 */
package it.rensarex.nexi.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract  class CryptDatabase extends RoomDatabase {

   public abstract CryptDao cryptDao();

   public static CryptDatabase getInstance(Context context){
      RoomDatabase.Builder<CryptDatabase> builder = Room.databaseBuilder(context, CryptDatabase.class, "crysodosoassss");
      builder.fallbackToDestructiveMigration();
      return builder.build();
   }
}
