/*
 * Submits the typed code to enroll the device. It shows a progress dialog, then builds a
 * DeviceEnrollmentRequest from the input text, the fragment's transaction id, the biometric
 * setting, build details and the view model's device id. It sends that request with enrollDevice
 * and the stored JWT. The response passes through two error-resume functions built from the
 * enrollment state, then reaches success and error consumers that take the view model, so results
 * return through the view model and not through this class.
 */
package app.enrollment.welcome;

import app.util.text.StringHelper;

import android.os.Build;

import app.account.store.OtpRepository;
import app.binding.ReviewBinding;
import app.client.ThreeDsClient;
import app.ui.BaseScannerFragment;

import lorvodex.DeviceErrorConsumer;
import lorvodex.DeviceSuccessConsumer;
import lorvodex.EnrollmentState;
import lorvodex.EnrollmentViewModel;
import lorvodex.ErrorRetryFunction;
import lorvodex.OtpErrorFunction;

import it.rensarex.identitel.ecommerce3ds.fragment.LorvoDexCodeVerifyFragment;
import it.rensarex.networklayer.model3ds.DeviceEnrollmentRequest;
import it.rensarex.networklayer.model3ds.DeviceEnrollmentResponse;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public final class EnrollmentCodeSubmitter implements BaseScannerFragment.Action {
    public final LorvoDexCodeVerifyFragment fragment;
    public final ReviewBinding binding;

    public EnrollmentCodeSubmitter(LorvoDexCodeVerifyFragment scannerFragment, ReviewBinding binding) {
        this.fragment = scannerFragment;
        this.binding = binding;
    }

    @Override
    public final void execute() {
        LorvoDexCodeVerifyFragment scannerFragment = this.fragment;
        ReviewBinding inputHolder = this.binding;
        // The progress dialog opens before the request is built, and this class never dismisses
        // it.
        scannerFragment.showProgressDialog();
        OtpRepository otp = OtpRepository.getInstance(scannerFragment.requireContext());
        EnrollmentViewModel viewModel = scannerFragment.viewModel3;
        // The PIN is read when execute runs, not when the button was clicked.
        // VerifyButtonClickListener only checked earlier that the field was not blank.
        String pin = inputHolder.amountInput.getText();
        String transactionId = scannerFragment.transactionId;
        boolean useBiometric = otp.isBiometricEnabled();
        // deviceModel and deviceType are built the same way: the manufacturer and the product,
        // joined by one space.
        String deviceModel = android.os.Build.MANUFACTURER + " " + android.os.Build.PRODUCT;
        String deviceType = android.os.Build.MANUFACTURER + " " + android.os.Build.PRODUCT;
        CompositeDisposable disposables = viewModel.disposables;
        EnrollmentState state = viewModel.enrollmentState;
        ThreeDsClient client = state.application.getEnrollmentConfig();
        String clientId = state.deviceId;
        String authToken = state.jwt;
        DeviceEnrollmentRequest request = new DeviceEnrollmentRequest(pin, transactionId, useBiometric, deviceModel, clientId, deviceType, "Android", "mock");
        Single<DeviceEnrollmentResponse> response = client.api.enrollDevice(request, authToken);

        // Adding the subscription to the view model's disposables ties its lifetime to them. The
        // subscribeOn/observeOn pair is applied both before and after the two error functions.
        disposables.add(StringHelper.applyEmptyObserver(response.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()))
                .onErrorResumeNext(new ErrorRetryFunction(state))
                .onErrorResumeNext(new OtpErrorFunction(state))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DeviceSuccessConsumer(viewModel), new DeviceErrorConsumer(viewModel)));
    }
}
