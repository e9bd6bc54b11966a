/*
 * Turns a decoded QR payload into an enrollment through four steps that all share
 * viewModel.enrollmentState: QrResponseParser reads the payload, then FetchUserFunction,
 * TokenFetchFunction and DeviceInitFunction run in turn. onViewCreated must run first, since it
 * creates viewModel and observes authResult with ScannerResultObserver. Success goes to
 * AuthSuccessPoster and errors go to AuthErrorConsumer.
 */
package it.rensarex.identitel.ecommerce3ds.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.QrScannerFragment;
import lorvodex.AuthErrorConsumer;
import lorvodex.AuthSuccessPoster;
import lorvodex.DeviceInitFunction;
import lorvodex.EnrollmentFragment;
import lorvodex.EnrollmentViewModel;
import lorvodex.FetchUserFunction;
import lorvodex.QrResponseParser;
import lorvodex.TokenFetchFunction;
import app.enrollment.welcome.ScannerResultObserver;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LorvoDexScannerFragment extends QrScannerFragment
{
    public EnrollmentViewModel viewModel;

    @Override
    public void onQrCodeDecoded(@NonNull String payload)
    {
        showProgressDialog();
        // Each step starts only after the previous one emits, and any error skips the remaining
        // steps and goes to AuthErrorConsumer. The work runs on the I/O scheduler, and callbacks
        // arrive on the main thread.
        viewModel.disposables.add(Single.create(new QrResponseParser(viewModel.enrollmentState, payload))
                .flatMap(new FetchUserFunction(viewModel.enrollmentState))
                .flatMapObservable(new TokenFetchFunction(viewModel.enrollmentState))
                .flatMapCompletable(new DeviceInitFunction(viewModel.enrollmentState))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AuthSuccessPoster(viewModel), new AuthErrorConsumer(viewModel)));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        viewModel = EnrollmentFragment.createViewModel(this);

        // OSSERVO IL RICEVIMENTO DEL RISULTATO
        viewModel.authResult.observe(getViewLifecycleOwner(), new ScannerResultObserver(this));
    }
}
