package app.welcome.handlers;

import java.util.concurrent.TimeUnit;
import io.reactivex.functions.Function;
import io.reactivex.Completable;

/**
 * One shared instance serves every caller, since the mapper holds no state.
 */
public final class DelayMapper implements Function {
    public static final DelayMapper INSTANCE = new DelayMapper();

    // Continues after a two second delay, whatever the input.
    @Override
    public Object apply(Object o) {
        return Completable.complete().delay(2L, TimeUnit.SECONDS);
    }
}
