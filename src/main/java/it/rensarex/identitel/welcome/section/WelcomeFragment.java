/*
 * Shows a description and a QR code button, and resets registration state when its views are
 * initialized. onCreateView inflates fragment_welcome, verifies the required views in order and
 * wires qrcode_button to WelcomeScanClickListener. onViewCreated then sets up the settings and
 * action buttons.
 */
package it.rensarex.identitel.welcome.section;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.scrignosa.R;

import app.connection.AppUtils;

import app.account.store.RegistrationManager;
import app.ui.BaseScannerFragment;
import app.welcome.handlers.WelcomeScanClickListener;

public class WelcomeFragment extends BaseScannerFragment {

  @Override
  public void initViews() {
    // Calls RegistrationManager.clearInstance, the same reset ConditionsFragment performs after
    // its state check fails.
    RegistrationManager.clearInstance();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_welcome, container, false);
    // Id of the first required view that is missing, used in the error message
    int missingId = R.id.appbar;
    // Each lookup first records its id in missingId, so a null view makes the exception name it;
    // e.g. with appbar present but icon_fingerprint absent, the message ends in icon_fingerprint's
    // resource name.
    if ((AppBarLayout) view.findViewById(R.id.appbar) != null) {
      missingId = R.id.icon_fingerprint;
      if ((AppCompatTextView) view.findViewById(R.id.icon_fingerprint) != null) {
        missingId = R.id.qrcode_button;
        Button buttonView = (AppCompatButton) view.findViewById(R.id.qrcode_button);
        if (buttonView != null) {
          missingId = R.id.text_description;
          TextView descriptionView = (AppCompatTextView) view.findViewById(R.id.text_description);
          if (descriptionView != null) {
            missingId = R.id.text_title;
            if ((AppCompatTextView) view.findViewById(R.id.text_title) != null) {
              ConstraintLayout root = (ConstraintLayout) view;
              descriptionView.setText(AppUtils.getStyledText(getContext(), Integer.valueOf(R.string.BENVENUTO_DESCRIZIONE)));
              buttonView.setOnClickListener(new WelcomeScanClickListener(this));
              // AUTO lets the platform decide whether accessibility services see the button.
              buttonView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
              return view;
            }
          }
        }
      }
    }
    String resourceName = view.getResources().getResourceName(missingId);
    // Thrown only when a required view is null, naming the first one missing.
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupSettingsButton(4);
    setupActionButton(5);
  }

  public static final int
    INITIAL_STEP = 0;

}
