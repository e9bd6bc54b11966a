/*
 * RxJava error consumer that finishes the host activity, whatever throwable it receives.
 */
package app.push.detail;

import it.rensarex.identitel.push.section.PushDetailFragment;
import io.reactivex.functions.Consumer;

public final class ErrorFinishConsumer implements Consumer {
    public final PushDetailFragment fragment;

    public ErrorFinishConsumer(PushDetailFragment pushDetailFragment) {
        this.fragment = pushDetailFragment;
    }

    @Override
    public final void accept(Object obj) {
        // requireActivity throws IllegalStateException if the fragment is detached when the error
        // arrives.
        this.fragment.requireActivity().finish();
    }
}
