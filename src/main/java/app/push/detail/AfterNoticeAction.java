/*
 * When a result dialog is dismissed, sends the user to WelcomeActivity if the OTP repository lists
 * no instances, then calls closeActivity on the push detail fragment either way.
 */
package app.push.detail;

import android.content.Intent;

import app.account.store.OtpRepository;
import app.auth.pin.ResultDialogFragment;

import it.rensarex.identitel.push.section.PushDetailFragment;
import it.rensarex.identitel.welcome.WelcomeActivity;

import java.util.ArrayList;

public final class AfterNoticeAction implements ResultDialogFragment.DismissListener {
    public final PushDetailFragment fragment;

    public AfterNoticeAction(PushDetailFragment pushDetailFragment) {
        this.fragment = pushDetailFragment;
    }

    @Override
    public final void onDismiss() {
        PushDetailFragment pushDetailFragment = this.fragment;
        // listInstances is cast to ArrayList, so an empty list here means the repository holds no
        // instances.
        if (((ArrayList) OtpRepository.getInstance(pushDetailFragment.getContext()).listInstances()).isEmpty()) {
            Intent intent = new Intent(pushDetailFragment.getContext(), WelcomeActivity.class);
            // NEW_TASK with CLEAR_TASK starts WelcomeActivity as the root of a fresh task,
            // removing the activities already in it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            pushDetailFragment.startActivity(intent);
        }
        // Runs on both branches, so closeActivity is called even when no redirect happens.
        pushDetailFragment.closeActivity();
    }
}
