/*
 * Handles the scanner outcome. It always dismisses the progress dialog, and only when tryClaim
 * returns false does it set the view model's maxAttempts to a value chosen by the outcome and
 * navigate to the scanner-result screen. When tryClaim returns true, nothing else happens.
 */
package app.enrollment.welcome;

import android.os.Bundle;

import com.scrignosa.R;

import app.account.store.error.AccountException;
import app.account.store.error.ErrorCode;
import app.error3.ErrorCodeException;
import app.util.Outcome;

import it.rensarex.identitel.ecommerce3ds.fragment.LorvoDexScannerFragment;
import androidx.lifecycle.Observer;
import androidx.navigation.Navigation;

public final class ScannerResultObserver implements Observer {
    public final LorvoDexScannerFragment fragment;

    public ScannerResultObserver(LorvoDexScannerFragment scannerFragment) {
        this.fragment = scannerFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        LorvoDexScannerFragment scannerFragment = this.fragment;
        Outcome outcome = (Outcome) obj;
        scannerFragment.dismissProgressDialog();
        if (!outcome.tryClaim()) {
            if (outcome.hasValue) {
                // maxAttempts is set to 2 on success, 1 for TOKEN_NOT_FOUND, 3 for error code 101,
                // 5 for 102 or 103, and 4 for any error that is neither an AccountException nor an
                // ErrorCodeException. Other account codes and other numeric codes leave the
                // previous value in place.
                scannerFragment.viewModel.maxAttempts = 2;
            } else {
                Throwable th = outcome.error;
                if (th instanceof AccountException) {
                    if (((AccountException) th).errorCode == ErrorCode.TOKEN_NOT_FOUND) {
                        scannerFragment.viewModel.maxAttempts = 1;
                    }
                } else if (th instanceof ErrorCodeException) {
                    ErrorCodeException exception = (ErrorCodeException) th;
                    if (exception.code.longValue() == 101) {
                        scannerFragment.viewModel.maxAttempts = 3;
                    }
                    // These are two independent ifs, but 101 can never also equal 102 or 103, so
                    // at most one assignment applies.
                    if (exception.code.longValue() == 102 || exception.code.longValue() == 103) {
                        scannerFragment.viewModel.maxAttempts = 5;
                    }
                } else {
                    scannerFragment.viewModel.maxAttempts = 4;
                }
            }
            Navigation.findNavController(scannerFragment.requireView()).navigate(R.id.action_EnrollmentScanner_to_enrollmentScannerResultFragment, new Bundle(), null);
        }
    }
}
