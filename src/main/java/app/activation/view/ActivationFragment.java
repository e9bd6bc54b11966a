/*
 * Shows the activation-complete screen and, on request, submits the stored user instances and push
 * token before opening the main screen. onCreateView inflates and checks the layout, builds the
 * binding and gets the ViewModel; initViews then fills the status LiveData once and subscribes
 * StatusObserver and TokenResultObserver. A click on the submit button pushes a value into
 * tokenResult, which TokenResultObserver turns into an Rx chain that ends in MainActivity on both
 * success and error.
 */
package app.activation.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.appbar.AppBarLayout;
import com.scrignosa.R;

import app.account.store.RegistrationManager;
import app.activation.state.ActivationStateViewModel;
import app.activation.state.model.ActivationStatus;
import app.auth.pin.ValueHolder;
import app.binding.FormBinding;
import app.ui.BaseScannerFragment;

import it.rensarex.identitel.MyApplication;

public class ActivationFragment extends BaseScannerFragment {

    public static final int REQUEST_CODE = 0;

    public FormBinding binding;
    /**
     * Set only in onCreateView, so initViews must run after it or this is null.
     */
    public ActivationStateViewModel viewModel2;

    @Override
    public void initViews() {
        ActivationStateViewModel viewModel2 = this.viewModel2;
        Context context = this.getContext();

        // The status is built only while the ViewModel has none, so on a configuration change the
        // existing value is kept and simply re-observed.
        if (viewModel2.activeStatus == null) {
            viewModel2.activeStatus = new MutableLiveData<>();

            // Fill view model
            ActivationStatus status = new ActivationStatus();
            int titlePage = R.string.APP_ATTIVATA_TITOLO;
            int descriptionPage = R.string.APP_ATTIVATA_DESCRIZIONE;

            // The instance index picks the wording: with index 0 the app-activated title and
            // description are used, with index 2 (any value above 0) the token-activated pair.
            int index = RegistrationManager.getInstance(context).instanceIndex;
            if (index > 0) {
                titlePage = R.string.TOKEN_ATTIVATO_TITOLO;
                descriptionPage = R.string.TOKEN_ATTIVATO_DESCRIZIONE;
            }

            String message = MyApplication.getInstance().getString(R.string.check_ico_text);

            status.message = message;
            status.titleResId = titlePage;
            status.descriptionResId = descriptionPage;
            viewModel2.activeStatus.setValue(status);

        }

        // The fragment is the lifecycle owner, so StatusObserver gets the current status as soon
        // as the fragment is started and stops receiving updates once it is destroyed.
        viewModel2.activeStatus.observe(this, new StatusObserver(this));

        MutableLiveData<ValueHolder<String>> liveDataValue = viewModel2.tokenResult;
        // tokenResult must exist before the submit button is clicked, because
        // TokenRequestClickListener calls setValue on it without a null check.
        if (liveDataValue == null) {
            liveDataValue = new MutableLiveData<>();
            viewModel2.tokenResult = liveDataValue;

        }
        Observer observer = new TokenResultObserver(this);
        liveDataValue.observe(this, observer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_activated, container, false);
        // missingId always holds the id of the view about to be looked up, so when a lookup
        // returns null it names the first missing view; if text_description is absent, for
        // example, the exception reports text_description.
        int missingId = R.id.appbar;
        AppBarLayout appBar = view.findViewById(R.id.appbar);
        if (appBar != null) {
            missingId = R.id.check_ico;
            AppCompatTextView checkIcon = view.findViewById(R.id.check_ico);
            if (checkIcon != null) {
                missingId = R.id.next_button;
                AppCompatButton nextButton = view.findViewById(R.id.next_button);
                if (nextButton != null) {
                    missingId = R.id.text_description;
                    AppCompatTextView descriptionText = view.findViewById(R.id.text_description);
                    if (descriptionText != null) {
                        missingId = R.id.text_first_description;
                        AppCompatTextView firstDescriptionText = view.findViewById(R.id.text_first_description);
                        if (firstDescriptionText != null) {
                            this.binding = new FormBinding((ConstraintLayout)view,
                                    appBar, checkIcon, nextButton, descriptionText, firstDescriptionText, (ConstraintLayout)view);
                            // The ViewModel is scoped to this fragment, so it is kept across
                            // recreation of the fragment's view and configuration changes.
                            this.viewModel2 = new ViewModelProvider(this).get(ActivationStateViewModel.class);
                            this.binding.submitButton.setOnClickListener(new TokenRequestClickListener(this));
                            return view;
                        }
                    }
                }
            }
        }

        // Reached only when one of the five required views is missing; the message carries the
        // full resource name of that view.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
