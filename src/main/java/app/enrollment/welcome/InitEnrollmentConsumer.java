/*
 * Starts device enrollment once a user string arrives. A null or empty user shows a generic error,
 * and dismissing that error closes the activity. Otherwise it builds an antifraud id and packs it
 * with the selected phone and build details into AntiFraudParams. It then Base64-encodes the user
 * and sends createEnrollment with the view model's device id and JWT. The error-resume step and
 * the success and error consumers all work from the view model or its state, so results flow back
 * through the view model.
 */
package app.enrollment.welcome;

import app.util.text.StringHelper;

import android.os.Build;
import android.util.Base64;

import com.scrignosa.R;

import app.auth.pin.MessageDialog;
import app.client.ThreeDsClient;

import lorvodex.EnrollmentState;
import lorvodex.EnrollmentViewModel;
import lorvodex.ErrorRetryFunction;
import lorvodex.InitErrorConsumer;
import lorvodex.InitSuccessConsumer;

import it.rensarex.identitel.ecommerce3ds.fragment.LorvoDexPhoneSelectionFragment;
import it.rensarex.networklayer.model3ds.AntiFraudParams;
import it.rensarex.networklayer.model3ds.InitDeviceEnrollmentRequest;
import it.rensarex.networklayer.model3ds.InitDeviceEnrollmentResponse;

import java.util.Calendar;
import java.util.UUID;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public final class InitEnrollmentConsumer implements Consumer {
    public final LorvoDexPhoneSelectionFragment fragment;

    public InitEnrollmentConsumer(LorvoDexPhoneSelectionFragment phoneSelectionFragment) {
        this.fragment = phoneSelectionFragment;
    }

    @Override
    public final void accept(Object obj) {
        LorvoDexPhoneSelectionFragment phoneSelectionFragment = this.fragment;
        String user = (String) obj;
        // The progress dialog is dismissed here because no request follows on this path to close
        // it.
        if (user == null || user.isEmpty()) {
            phoneSelectionFragment.dismissProgressDialog();
            MessageDialog.showMessage(phoneSelectionFragment.getContext(), phoneSelectionFragment.getString(R.string.ERRORE_GENERICO), new ErrorDialogDismissListener(phoneSelectionFragment));
            return;
        }
        // antifraud id: last digit of the year, a day number of today, a marker and a random UUID
        StringBuilder antifraudBuilder = new StringBuilder();
        // Field 1 of Calendar is YEAR. The length check skips the append for a one-digit year, and
        // for a four-digit year only the final digit is kept.
        String currentYearString = String.valueOf(Calendar.getInstance().get(1));
        if (currentYearString.length() > 1) {
            antifraudBuilder.append(currentYearString.subSequence(currentYearString.length() - 1, currentYearString.length()));
        }
        Calendar tempDate = Calendar.getInstance();
        int year = tempDate.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding one gives the 1 to 12 range that the formula
        // below expects.
        int month = tempDate.get(Calendar.MONTH) + 1;
        int day = tempDate.get(Calendar.DAY_OF_MONTH);
        // Java integer division truncates toward zero, so (month - 14) / 12 is -1 for months 1 and
        // 2 and 0 for every other month. This lowers the year terms by one for those two months
        // only.
        int p2 = (year + 4800 + (month - 14) / 12) * 1461 / 4;
        int p3 = (year + 4900 + (month - 14) / 12) / 100;
        // For month 1 the first term is 367 * (1 - 2 + 12) / 12 = 4037 / 12 = 336. The final sum
        // is appended as a plain decimal number.
        int p = (367 * (month - 2 - ((month - 14) / 12) * 12)) / 12 - (p3 * 3) / 4 + p2 + day - 3207;
        antifraudBuilder.append(p).append("BPSM");
        antifraudBuilder.append(UUID.randomUUID().toString());

        EnrollmentViewModel viewModel = phoneSelectionFragment.viewModel3;
        AntiFraudParams params = new AntiFraudParams(phoneSelectionFragment.selectedPhone, "6.2.2", Build.BRAND, Build.MODEL, antifraudBuilder.toString(),
                String.valueOf(Build.VERSION.SDK_INT), String.valueOf(System.currentTimeMillis()));
        CompositeDisposable disposables = viewModel.disposables;
        EnrollmentState state = viewModel.enrollmentState;
        ThreeDsClient client = state.application.getEnrollmentConfig();
        // getBytes uses the platform default charset. NO_WRAP keeps the Base64 text on a single
        // line with no line breaks.
        String encodedUser = new String(Base64.encode(user.getBytes(), Base64.NO_WRAP));
        String clientId = state.deviceId;
        String authToken = state.jwt;
        InitDeviceEnrollmentRequest initRequest = new InitDeviceEnrollmentRequest(encodedUser, clientId, params);
        Single<InitDeviceEnrollmentResponse> response = client.api.createEnrollment(initRequest, authToken);
        disposables.add(StringHelper.applyEmptyObserver(response.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()))
                .onErrorResumeNext(new ErrorRetryFunction(state))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InitSuccessConsumer(viewModel), new InitErrorConsumer(viewModel)));
    }
}
