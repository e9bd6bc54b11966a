package app.welcome.handlers;

import java.util.concurrent.TimeUnit;

/**
 * One shared instance serves every caller, since the mapper holds no state.
 */
public final class DelayMapper implements f.a.a0.d_2 {
    public static final DelayMapper INSTANCE = new DelayMapper();

    // Continues after a two second delay, whatever the input.
    @Override
    public Object d(Object o) {
        return f.a.b0.e.a.e_2.S.j(2L, TimeUnit.SECONDS);
    }
}
