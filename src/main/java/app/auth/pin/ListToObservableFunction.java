package app.auth.pin;

import java.util.List;

public final class ListToObservableFunction implements f.a.a0.d_2 {

    public static final ListToObservableFunction INSTANCE = new ListToObservableFunction();

    @Override
    public final Object d(Object o) {
        List instances = (List) o;
        // A null list fails at once with "source is null" instead of later in the chain.
        if (instances == null) {
            throw new NullPointerException("source is null");
        }
        return new f.a.b0.e.d.l_2<>(instances);
    }
}
