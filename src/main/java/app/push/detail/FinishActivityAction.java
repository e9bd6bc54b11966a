/*
 * RxJava completion action that finishes the fragment's host activity.
 */
package app.push.detail;

import it.rensarex.identitel.push.section.PushDetailFragment;
import io.reactivex.functions.Action;

public final class FinishActivityAction implements Action {
    public final PushDetailFragment fragment;

    public FinishActivityAction(PushDetailFragment pushDetailFragment) {
        this.fragment = pushDetailFragment;
    }

    @Override
    public final void run() {
        // requireActivity throws IllegalStateException when the fragment is no longer attached at
        // completion time.
        this.fragment.requireActivity().finish();
    }
}
