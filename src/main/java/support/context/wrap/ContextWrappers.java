package support.context.wrap;

import android.content.Context;

/**
 * Gives screens a context in the app's chosen language.
 */
public final class ContextWrappers {
    private ContextWrappers() {
    }

    public static Context wrap(Context context) {
        return c.q.e_2.a_2.f(context);
    }
}
