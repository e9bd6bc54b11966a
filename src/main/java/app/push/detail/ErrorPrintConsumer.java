/*
 * RxJava error consumer that prints the throwable's stack trace and then reruns setupBiometry with
 * the fragment's context.
 */
package app.push.detail;

import it.rensarex.identitel.push.section.PushDetailFragment;
import io.reactivex.functions.Consumer;

public final class ErrorPrintConsumer implements Consumer {
    public final PushDetailFragment fragment;

    public ErrorPrintConsumer(PushDetailFragment pushDetailFragment) {
        this.fragment = pushDetailFragment;
    }

    @Override
    public final void accept(Object obj) {
        PushDetailFragment pushDetailFragment = this.fragment;
        Throwable throwable = (Throwable) obj;
        pushDetailFragment.getClass();
        throwable.printStackTrace();
        // The stack trace is printed first, and setupBiometry then runs for every error received.
        pushDetailFragment.setupBiometry(pushDetailFragment.getContext());
    }
}
