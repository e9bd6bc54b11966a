/*
 * The same identity cast to List as ListCaster, exposed as its own shared instance; a non-List
 * argument throws ClassCastException and null passes through.
 */
package app.account.store;

import io.reactivex.functions.Function;

public final class ObjectListCaster implements Function {
    public static final ObjectListCaster INSTANCE = new ObjectListCaster();

    @Override
    public final java.lang.Object apply(java.lang.Object obj) {
        return (java.util.List) obj;
    }
}
