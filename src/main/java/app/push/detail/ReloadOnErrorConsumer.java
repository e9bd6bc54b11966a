/*
 * RxJava error consumer that reruns setupBiometry with the fragment's context and then prints the
 * throwable's stack trace.
 */
package app.push.detail;

import it.rensarex.identitel.push.section.PushDetailFragment;
import io.reactivex.functions.Consumer;

public final class ReloadOnErrorConsumer implements Consumer {
    public final PushDetailFragment fragment;

    public ReloadOnErrorConsumer(PushDetailFragment pushDetailFragment) {
        this.fragment = pushDetailFragment;
    }

    @Override
    public final void accept(Object obj) {
        PushDetailFragment pushDetailFragment = this.fragment;
        // Here setupBiometry runs before the stack trace is printed, the reverse of the order in
        // ErrorPrintConsumer.
        pushDetailFragment.setupBiometry(pushDetailFragment.getContext());
        ((Throwable) obj).printStackTrace();
    }
}
