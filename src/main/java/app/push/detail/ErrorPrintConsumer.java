package app.push.detail;

import it.rensarex.identitel.push.section.PushDetailFragment;

public final class ErrorPrintConsumer implements f.a.a0.c_2 {
    public final PushDetailFragment fragment;

    public ErrorPrintConsumer(PushDetailFragment pushDetailFragment) {
        this.fragment = pushDetailFragment;
    }

    @Override
    public final void b(Object obj) {
        PushDetailFragment pushDetailFragment = this.fragment;
        Throwable throwable = (Throwable) obj;
        pushDetailFragment.getClass();
        throwable.printStackTrace();
        pushDetailFragment.setupBiometry(pushDetailFragment.getContext());
    }
}
