/*
 * Base screen for the enrollment steps. It binds to the EnrollmentViewModel shared across the
 * enrollment navigation graph, shows the outcome of a failed step and offers a cancel dialog.
 * Confirming the cancel reloads the session and posts to finishResult, whose observer dismisses
 * the progress dialog and may close the activity. viewModel3 is set in onCreateView, so showError
 * and onViewCreated depend on onCreateView having run first.
 */
package lorvodex;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.fragment.NavHostFragment;

import com.scrignosa.R;

import app.error3.ErrorCodeException;
import app.ui.BaseScannerFragment;
import app.auth.pin.AuthorizationState;
import app.auth.pin.AuthorizationResultFragment;
import app.auth.pin.MessageDialog;
import app.auth.pin.DialogConfirmAction;
import app.auth.pin.CompositeCancelListener;

public abstract class EnrollmentFragment extends BaseScannerFragment {

    public static final int DEFAULT_FLAG = 0;
    public EnrollmentViewModel viewModel3;

    /**
     * When retryBalance is true, e is ignored (RetryDialogListener passes null), and the session
     * is reloaded with its result posted to finishResult. Otherwise an ErrorCodeException opens a
     * result screen, and any other error shows a generic service-failure message.
     */
    public final void showError(final Throwable e,
                                final boolean retryBalance) {
        if (retryBalance) {
            showProgressDialog();
            viewModel3.disposables.add(viewModel3.enrollmentState.loadSession()
                    .subscribe(new FinishSuccessPoster(viewModel3),
                            new FinishErrorConsumer(viewModel3)));
        } else {
            if (e instanceof ErrorCodeException) {
                final AuthorizationResultFragment resultFragment = new AuthorizationResultFragment();
                // TECHNICAL_ERROR is the default state. The checks below replace it for code 104
                // (CANCELED_BANKING), 300 (ACCOUNT_BLOCKED) or 5709
                // (VERIFY_OTP_FINISHED_ATTEMPTS), and at most one of them can match.
                resultFragment.setArguments(createStateBundle(AuthorizationState.TECHNICAL_ERROR));
                final long listCloseError = ((ErrorCodeException) e).code;
                if (listCloseError == 104) {
                    resultFragment.setArguments(createStateBundle(AuthorizationState.CANCELED_BANKING));
                }
                if (listCloseError == 300) {
                    resultFragment.setArguments(createStateBundle(AuthorizationState.ACCOUNT_BLOCKED));
                }

                if (listCloseError == 5709) {
                    resultFragment.setArguments(createStateBundle(AuthorizationState.VERIFY_OTP_FINISHED_ATTEMPTS));
                }

                resultFragment.show(getChildFragmentManager(), null);
            } else {
                MessageDialog.showMessage(getContext(), getString(R.string.POPUP_SERVIZI_KO), null);
            }
        }
    }

    public final Bundle createStateBundle(AuthorizationState type) {
        final Bundle result = new Bundle();
        result.putSerializable("state", type);
        return result;
    }

    /**
     * The dialog cannot be closed with the back button or by touching outside it, so the user has
     * to choose. The primary button runs RetryDialogListener, which starts the reload-and-finish
     * path of showError. The secondary button dismisses the dialog.
     */
    public void showCancelDialog() {
        final MessageDialog.DialogHolder dialog = new MessageDialog.DialogHolder(requireContext());
        dialog.dialog.setCancelable(false);
        dialog.dialog.setCanceledOnTouchOutside(false);
        dialog.dialog.message = getString(R.string.POPUP_ANNULLO_ENROLL);
        final String primaryText = getString(R.string.POPUP_ANNULLO_ENROLL_SI);
        final RetryDialogListener retryListener = new RetryDialogListener(this);
        dialog.dialog.primaryLabel = primaryText;
        dialog.dialog.confirmCallback = new DialogConfirmAction(dialog, retryListener);
        final String secondaryText = getString(R.string.POPUP_ANNULLO_ENROLL_NO);
        final MessageDialog.ShownListener dismissListener = Dialog::dismiss;
        dialog.dialog.secondaryText = secondaryText;
        dialog.dialog.cancelCallback = new CompositeCancelListener(dialog, dismissListener);
        dialog.dialog.show();
    }

    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel3 = createViewModel(this);
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * Scoping the ViewModel to the enrollment graph's back stack entry gives every fragment in
     * that graph the same instance. getBackStackEntry throws IllegalArgumentException if the graph
     * is not on the back stack.
     */
    public static EnrollmentViewModel createViewModel(final Fragment fragment) {
        final NavBackStackEntry graph = NavHostFragment.findNavController(fragment).getBackStackEntry(R.id.enrollment_3ds_navigation_graph);
        return new ViewModelProvider(graph).get(EnrollmentViewModel.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupSettingsButton(1);
        setupActionButton(1);
        // Using the view lifecycle owner removes this observer when the view is destroyed, so a
        // recreated view does not leave an earlier observer active.
        viewModel3.finishResult.observe(getViewLifecycleOwner(), new ResourceObserver(this));

    }

    @Override
    public void initViews() {
    }

}
