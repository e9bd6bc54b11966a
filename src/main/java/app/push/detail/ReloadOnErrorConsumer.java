package app.push.detail;

import it.rensarex.identitel.push.section.PushDetailFragment;

public final class ReloadOnErrorConsumer implements f.a.a0.c_2 {
    public final PushDetailFragment fragment;

    public ReloadOnErrorConsumer(PushDetailFragment pushDetailFragment) {
        this.fragment = pushDetailFragment;
    }

    @Override
    public final void b(Object obj) {
        PushDetailFragment pushDetailFragment = this.fragment;
        pushDetailFragment.setupBiometry(pushDetailFragment.getContext());
        ((Throwable) obj).printStackTrace();
    }
}
