package app.push.detail;

import it.rensarex.identitel.push.section.PushDetailFragment;

public final class ReloadOnRunAction implements f.a.a0.a_2 {
    public final PushDetailFragment fragment;

    public ReloadOnRunAction(PushDetailFragment pushDetailFragment) {
        this.fragment = pushDetailFragment;
    }

    @Override
    public final void run() {
        PushDetailFragment pushDetailFragment = this.fragment;
        pushDetailFragment.setupBiometry(pushDetailFragment.getContext());
    }
}
