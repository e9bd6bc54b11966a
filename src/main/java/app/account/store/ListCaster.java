/*
 * RxJava mapping function that returns its input unchanged, cast to List; a non-List input throws
 * ClassCastException.
 */
package app.account.store;

import io.reactivex.functions.Function;

public final class ListCaster implements Function {
    public static final ListCaster INSTANCE = new ListCaster();

    @Override
    public final java.lang.Object apply(java.lang.Object obj) {
        return (java.util.List) obj;
    }
}
