/*
 * On any error, reloads the session, drops a failure of that reload through onErrorComplete, and
 * then re-emits the original error as a Single error.
 */
package lorvodex;

import io.reactivex.Single;
import io.reactivex.functions.Function;

public final class SessionErrorFunction implements Function {

    public final EnrollmentState state;

    public SessionErrorFunction(final EnrollmentState state) {
        this.state = state;
    }

    @Override
    public Object apply(final Object o) {
        final Throwable throwable = (Throwable) o;
        return state.loadSession().onErrorComplete().andThen(Single.error(throwable));
    }

}
