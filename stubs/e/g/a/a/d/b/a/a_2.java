// Stand-in for the push-notification SDK's token listener (shortened name in the first commit; the SDK isn't
// served): hands the Firebase instance-id token, or the failure, to the app's PushTokenErrorHandler.
package e.g.a.a.d.b.a;

import androidx.annotation.NonNull;

import app.account.store.PushTokenErrorHandler;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

public final class a_2 implements OnCompleteListener<InstanceIdResult> {
    private final PushTokenErrorHandler handler;

    public a_2(PushTokenErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onComplete(@NonNull Task<InstanceIdResult> task) {
        if (task.isSuccessful() && task.getResult() != null) {
            handler.onToken(task.getResult().getToken());
        } else {
            handler.onError(task.getException());
        }
    }
}
