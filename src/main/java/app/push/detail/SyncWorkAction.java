package app.push.detail;

import app.ui.WorkScheduler;

import it.rensarex.identitel.push.section.PushDetailFragment;
import it.rensarex.identitel.util.InitializationWorker;

public final class SyncWorkAction implements WorkScheduler.Callback {
    public final PushDetailFragment fragment;
    public final c.a0.s owner;

    public SyncWorkAction(PushDetailFragment pushDetailFragment, c.a0.s workManager) {
        this.fragment = pushDetailFragment;
        this.owner = workManager;
    }

    @Override
    public final void onReady() {
        PushDetailFragment pushDetailFragment = this.fragment;
        c.a0.s workManager = this.owner;
        pushDetailFragment.getClass();
        // Enqueue the initialization worker and observe its state on this fragment
        c.a0.m_2 request = new c.a0.m_2.a_2(InitializationWorker.class).a();
        workManager.c(request.a).e(pushDetailFragment, new ResultStateObserver(pushDetailFragment));
        // Enqueued only after the observer is attached for this request; keep this order.
        workManager.b(request);
    }
}
