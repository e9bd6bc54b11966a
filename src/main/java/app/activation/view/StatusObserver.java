package app.activation.view;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;

import app.activation.state.model.ActivationStatus;
import app.util.text.StringHelper;

/**
 * Observer for the activation status LiveData that copies each ActivationStatus into the bound
 * views.
 */
public final class StatusObserver implements Observer {
    public final ActivationFragment fragment;

    public StatusObserver(ActivationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object status) {
        ActivationFragment fragment = this.fragment;
        ActivationStatus activationStatus = (ActivationStatus) status;
        // The message is set as plain text, while the title is set by resource id.
        fragment.binding.labelText.setText(activationStatus.message);
        fragment.binding.hintText.setText(activationStatus.titleResId);
        AppCompatTextView detailText = fragment.binding.detailText;
        Context context = fragment.getContext();
        int descriptionResId = activationStatus.descriptionResId;
        // The description goes through StringHelper with the fragment's context instead of a
        // direct setText.
        StringHelper.setTextFromResource(descriptionResId, context, detailText);
    }
}
