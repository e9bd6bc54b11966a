/*
 * After a result dialog closes, fetches the secure channel configuration on the IO scheduler and
 * finishes the host activity on the main thread, whether the fetch completes or fails.
 */
package app.push.detail;

import app.auth.pin.ResultDialogFragment;

import crypto.channel.SecureChannelUtils;

import it.rensarex.identitel.MyApplication;
import it.rensarex.identitel.push.section.PushDetailFragment;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class LoadThenFinishAction implements ResultDialogFragment.DismissListener {
    public final PushDetailFragment fragment;

    public LoadThenFinishAction(PushDetailFragment pushDetailFragment) {
        this.fragment = pushDetailFragment;
    }

    @Override
    public final void onDismiss() {
        PushDetailFragment pushDetailFragment = this.fragment;
        // Both callbacks end in finish(), so the outcome only decides which class runs; the
        // subscription is held in the fragment's disposables.
        pushDetailFragment.disposables.add(SecureChannelUtils.fetchConfig((MyApplication) pushDetailFragment.requireActivity().getApplication()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new FinishActivityAction(pushDetailFragment), new ErrorFinishConsumer(pushDetailFragment)));
    }
}
