/*
 * Singleton RxJava Consumer whose accept casts its argument to Date, which throws
 * ClassCastException for any other type, and reads MyApplication.instance into a local.
 */
package app.ui;

import io.reactivex.functions.Consumer;

import it.rensarex.identitel.MyApplication;

import java.util.Date;

public final class DateConsumer
  implements Consumer
{
  public static final DateConsumer INSTANCE = new DateConsumer();
  
  @Override
  public final void accept(Object paramObject) {
    paramObject = (Date)paramObject;
    MyApplication application = MyApplication.instance;
  }
}
