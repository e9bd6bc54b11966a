package app.push.detail;

import it.rensarex.identitel.push.section.PushDetailFragment;

public final class FinishActivityAction implements f.a.a0.a_2 {
    public final PushDetailFragment fragment;

    public FinishActivityAction(PushDetailFragment pushDetailFragment) {
        this.fragment = pushDetailFragment;
    }

    @Override
    public final void run() {
        this.fragment.requireActivity().finish();
    }
}
