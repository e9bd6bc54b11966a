/*
 * Reacts to the result of the device-enrollment call. When the Outcome carries a non-null
 * response, it takes the response seed and the typed PIN and creates an OTP instance from the
 * application's database. It then chains alias setup and enrollment finalization, each followed by
 * its own error-resume step, and posts the results to the view model. Otherwise it dismisses the
 * progress dialog and maps known error codes to inline messages on the PIN field, falling back to
 * the fragment's showError for anything else.
 */
package app.enrollment.welcome;

import com.scrignosa.R;

import app.binding.ReviewBinding;
import app.error3.ErrorCodeException;
import app.util.Outcome;

import account.otp.OtpManager;

import lorvodex.AliasPinFunction;
import lorvodex.CancelErrorConsumer;
import lorvodex.CancelSuccessPoster;
import lorvodex.EnrollmentState;
import lorvodex.EnrollmentViewModel;
import lorvodex.FinalizeEnrollmentFunction;
import lorvodex.SessionErrorFunction;
import lorvodex.SessionErrorHandler;

import it.rensarex.identitel.MyApplication;
import it.rensarex.identitel.ecommerce3ds.fragment.LorvoDexCodeVerifyFragment;
import it.rensarex.networklayer.model3ds.DeviceEnrollmentResponse;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import androidx.lifecycle.Observer;

public final class EnrollmentResultObserver implements Observer {
    public final LorvoDexCodeVerifyFragment fragment;
    public final ReviewBinding binding;

    public EnrollmentResultObserver(LorvoDexCodeVerifyFragment scannerFragment, ReviewBinding binding) {
        this.fragment = scannerFragment;
        this.binding = binding;
    }

    @Override
    public final void onChanged(Object obj) {
        LorvoDexCodeVerifyFragment scannerFragment = this.fragment;
        ReviewBinding inputHolder = this.binding;
        Outcome outcome = (Outcome) obj;
        // An outcome that has a value but a null response drops through to the error branch below,
        // so it is handled like a failure.
        if (outcome.hasValue) {
            DeviceEnrollmentResponse response = (DeviceEnrollmentResponse) outcome.value;
            if (response != null) {
                String encoded = response.getSeed();
                EnrollmentViewModel viewModel = scannerFragment.viewModel3;
                String pin = inputHolder.amountInput.getText();
                CompositeDisposable disposables = viewModel.disposables;
                EnrollmentState state = viewModel.enrollmentState;
                MyApplication context = state.application;
                // The chain runs on the io scheduler and delivers on the main thread. Adding it to
                // the view model's disposables ties the subscription's lifetime to them. The
                // progress dialog is not dismissed on this path.
                disposables.add(OtpManager.create(context, context.database)
                        .flatMap(new AliasPinFunction(encoded, "http://otp.example:9746", pin))
                        .onErrorResumeNext(new SessionErrorFunction(state))
                        .flatMapCompletable(new FinalizeEnrollmentFunction(state))
                        .onErrorResumeNext(new SessionErrorHandler(state))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CancelSuccessPoster(viewModel), new CancelErrorConsumer(viewModel)));
                // Returning here skips the dismissal and error mapping below, which apply only to
                // failures and null responses.
                return;
            }
        }
        scannerFragment.dismissProgressDialog();
        Throwable th = outcome.error;
        if (th instanceof ErrorCodeException) {
            ErrorCodeException exception = (ErrorCodeException) th;
            // The code is compared through longValue(). Code 5707 shows the CODICE_ERRATO string
            // inline and 5708 shows CODICE_ERRATO_ULTIMO_TENTATIVO. Any other code goes to the
            // fragment's generic showError.
            if (exception.code.longValue() == 5707) {
                inputHolder.amountInput.showError(scannerFragment.getString(R.string.CODICE_ERRATO));
            } else if (exception.code.longValue() == 5708) {
                inputHolder.amountInput.showError(scannerFragment.getString(R.string.CODICE_ERRATO_ULTIMO_TENTATIVO));
            } else {
                scannerFragment.showError(outcome.error, false);
            }
        } else {
            scannerFragment.showError(th, false);
        }
    }
}
