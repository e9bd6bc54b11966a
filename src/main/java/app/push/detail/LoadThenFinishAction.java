package app.push.detail;

import app.auth.pin.ResultDialogFragment;

import crypto.channel.SecureChannelUtils;

import it.rensarex.identitel.MyApplication;
import it.rensarex.identitel.push.section.PushDetailFragment;

public final class LoadThenFinishAction implements ResultDialogFragment.DismissListener {
    public final PushDetailFragment fragment;

    public LoadThenFinishAction(PushDetailFragment pushDetailFragment) {
        this.fragment = pushDetailFragment;
    }

    @Override
    public final void onDismiss() {
        PushDetailFragment pushDetailFragment = this.fragment;
        pushDetailFragment.disposables.c(SecureChannelUtils.fetchConfig((MyApplication) pushDetailFragment.requireActivity().getApplication()).q(f.a.d0.a_2.c).l(f.a.x.a.a_2.a()).o(new FinishActivityAction(pushDetailFragment), new ErrorFinishConsumer(pushDetailFragment)));
    }
}
