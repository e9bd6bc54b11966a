/*
 * RxJava completion action that reruns setupBiometry with the fragment's context; it behaves the
 * same as ReloadRunnable.
 */
package app.push.detail;

import it.rensarex.identitel.push.section.PushDetailFragment;
import io.reactivex.functions.Action;

public final class ReloadOnRunAction implements Action {
    public final PushDetailFragment fragment;

    public ReloadOnRunAction(PushDetailFragment pushDetailFragment) {
        this.fragment = pushDetailFragment;
    }

    @Override
    public final void run() {
        PushDetailFragment pushDetailFragment = this.fragment;
        // getContext returns null once the fragment is detached, and that null is passed on as is.
        pushDetailFragment.setupBiometry(pushDetailFragment.getContext());
    }
}
