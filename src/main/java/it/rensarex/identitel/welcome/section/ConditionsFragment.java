/*
 * Shows a description and a confirm button, and leaves at once when the stored boolean "eula2" is
 * true. onCreateView inflates fragment_conditions, checks that each required view exists, wires
 * the confirm button to ConditionsClickListener and sets the description text. onViewCreated then
 * reads the flag from OtpRepository. When the flag is true it calls navigateToConditions, which
 * moves to welcomeFragment and removes this fragment from the back stack.
 */
package it.rensarex.identitel.welcome.section;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.navigation.Navigation;
import androidx.navigation.NavOptions;

import com.google.android.material.appbar.AppBarLayout;
import com.scrignosa.R;

import app.connection.AppUtils;

import app.account.store.OtpRepository;
import app.account.store.RegistrationManager;
import app.ui.BaseScannerFragment;
import app.auth.pin.MessageDialog;
import app.welcome.handlers.ConditionsClickListener;
import timber.log.Timber;

public class ConditionsFragment extends BaseScannerFragment {

  @Override
  public void initViews() {}

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_conditions, container, false);
    // Id of the first required view that is missing, used in the error message
    int missingId = R.id.appbar;
    // Views are checked in a fixed order and missingId is advanced before each lookup, so a null
    // view makes the thrown message name that view; e.g. if appbar and button_confirm exist but
    // layout_footer does not, the message ends with layout_footer's resource name.
    if ((AppBarLayout) view.findViewById(R.id.appbar) != null) {
      missingId = R.id.button_confirm;
      Button buttonView = (AppCompatButton) view.findViewById(R.id.button_confirm);
      if (buttonView != null) {
        missingId = R.id.layout_footer;
        if ((LinearLayoutCompat) view.findViewById(R.id.layout_footer) != null) {
          missingId = R.id.scrollView2;
          if ((ScrollView) view.findViewById(R.id.scrollView2) != null) {
            missingId = R.id.text_description;
            AppCompatTextView descriptionView = (AppCompatTextView) view.findViewById(R.id.text_description);
            if (descriptionView != null) {
              missingId = R.id.text_title;
              if ((AppCompatTextView) view.findViewById(R.id.text_title) != null) {
                ConstraintLayout root = (ConstraintLayout) view;
                buttonView.setOnClickListener(new ConditionsClickListener(this, view));
                // The description comes from AppUtils.getStyledText applied to the string
                // resource, replacing whatever text the layout holds.
                descriptionView.setText(AppUtils.getStyledText(getContext(), Integer.valueOf(R.string.TERMINI_E_CONDIZIONI_DESCRIZIONE)));
                return view;
              }
            }
          }
        }
      }
    }
    String resourceName = view.getResources().getResourceName(missingId);
    // Reached only when a lookup returned null, so the fragment is never shown with a partial
    // layout.
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  /**
   * Navigates to R.id.welcomeFragment through the view's controller, passing
   * R.id.conditionsFragment and true in the NavOptions.
   */
  public final void navigateToConditions(View view) {
    // Inclusive popUpTo removes conditionsFragment itself from the back stack, so Back from the
    // welcome destination does not return here.
    NavOptions navOptions = new NavOptions.Builder().setPopUpTo(R.id.conditionsFragment, true).build();
    Navigation.findNavController(view).navigate(R.id.welcomeFragment, null, navOptions);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupSettingsButton(4);
    setupActionButton(5);
    // Check state
    try {
      Boolean accepted = OtpRepository.getInstance(getContext()).app.getBoolean("eula2");
      // A null result counts as false, so the screen stays shown.
      if (null == accepted) {
        accepted = false;
      }
      if (accepted) {
        navigateToConditions(view);
      }
    } catch (final Exception e) {
      Timber.e(e);
      MessageDialog.showError(getContext(), e, null);
      RegistrationManager.clearInstance();
    }
  }

  public static final int
    INITIAL_STEP = 0;

}
