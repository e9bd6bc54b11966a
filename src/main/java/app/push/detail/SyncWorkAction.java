/*
 * Once a permission is granted, builds a one-time InitializationWorker request, subscribes
 * ResultStateObserver to its WorkInfo LiveData scoped to the fragment, and enqueues it with the
 * given WorkManager.
 */
package app.push.detail;

import app.auth.PermissionHandler;

import it.rensarex.identitel.push.section.PushDetailFragment;
import it.rensarex.identitel.util.InitializationWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

public final class SyncWorkAction implements PermissionHandler.GrantListener {
    public final PushDetailFragment fragment;
    public final WorkManager owner;

    public SyncWorkAction(PushDetailFragment pushDetailFragment, WorkManager workManager) {
        this.fragment = pushDetailFragment;
        this.owner = workManager;
    }

    @Override
    public final void onGranted() {
        PushDetailFragment pushDetailFragment = this.fragment;
        WorkManager workManager = this.owner;
        pushDetailFragment.getClass();
        // Enqueue the initialization worker and observe its state on this fragment
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(InitializationWorker.class).build();
        // Observation is bound to the fragment's lifecycle, so state updates reach
        // ResultStateObserver only while the fragment is started and stop when it is destroyed.
        workManager.getWorkInfoByIdLiveData(request.getId()).observe(pushDetailFragment, new ResultStateObserver(pushDetailFragment));
        workManager.enqueue(request);
    }
}
