package app.push.detail;

import it.rensarex.identitel.push.section.PushDetailFragment;

public final class ErrorFinishConsumer implements f.a.a0.c_2 {
    public final PushDetailFragment fragment;

    public ErrorFinishConsumer(PushDetailFragment pushDetailFragment) {
        this.fragment = pushDetailFragment;
    }

    @Override
    public final void b(Object obj) {
        this.fragment.requireActivity().finish();
    }
}
