package app.auth.pin;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * The update button of the version dialogs: opens the app's page in the store.
 */
public final class UpdateDismissCallback implements MessageDialog.DismissCallback {
    public final Context context;

    public UpdateDismissCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onDismissed() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no store on the device: nothing to open
        }
    }
}
