/*
 * Handles a decoded QR code in one of two ways: it registers the scanned data, or it runs a
 * multi-step activation against the server. onQrCodeDecoded shows a result banner, then uses
 * helper.checkRegistration(data) to pick the path. Both paths run asynchronously with RxJava, and
 * their subscriptions are kept in disposables. helper is the RegistrationManager fetched in
 * onViewCreated, so it must be set before a decode arrives.
 */
package it.rensarex.identitel.welcome.section;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.scrignosa.R;

import app.connection.AppUtils;

import app.account.store.RegistrationManager;
import app.account.store.UserRegistrar;
import app.error3.GenericErrorMapper;
import app.ui.QrScannerFragment;
import app.welcome.handlers.ActivationMessage1Mapper;
import app.welcome.handlers.ActivationMessage2Consumer;
import app.welcome.handlers.ActivationStartAction;
import app.welcome.handlers.ActivationStep1Mapper;
import app.welcome.handlers.ActivationStep2Mapper;
import app.welcome.handlers.DelayMapper;
import app.welcome.handlers.PublicKeyMapper;
import app.welcome.handlers.ScannerErrorHandler;
import app.welcome.handlers.ScannerFailureHandler;

import it.rensarex.identitel.MyApplication;
import it.rensarex.networklayer.model.CredenzialiUtente;
import it.rensarex.networklayer.request.ServerKeyRequest;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class FirstScannerFragment extends QrScannerFragment {

  @Override
  @SuppressLint("CheckResult")
  public void onQrCodeDecoded(String data) {
    try {
      binding.layoutResult.setVisibility(View.VISIBLE);
      binding.textResult.setText(AppUtils.getStyledText(getContext(), Integer.valueOf(R.string.QR_INQUADRA_LICENZA_ESITO_OK)));
      // When checkRegistration is false, UserRegistrar emits on the io scheduler and DelayMapper
      // turns each item into a Completable. Completion goes to ActivationStartAction and errors go
      // to ScannerFailureHandler.
      if (!helper.checkRegistration(data)) {
        disposables.add(
          Observable.create(new UserRegistrar(helper, data))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .flatMapCompletable(DelayMapper.INSTANCE)
            .subscribe(new ActivationStartAction(this),
              new ScannerFailureHandler(this)));
      } else {
        // Otherwise the server key request uses helper.username and helper.secret, and an error
        // from that call is handed to GenericErrorMapper. Each later step feeds the next:
        // PublicKeyMapper, ActivationStep1Mapper, ActivationMessage1Mapper, ActivationStep2Mapper.
        // Results reach ActivationMessage2Consumer or ScannerErrorHandler on the main thread.
        showProgressDialog();
        disposables.add(
          MyApplication.apiConfig.service
            .getServerKey(helper.username, new ServerKeyRequest(new CredenzialiUtente(helper.secret)))
            .subscribeOn(Schedulers.io())
            .onErrorResumeNext(new GenericErrorMapper<>())
            .flatMapObservable(new PublicKeyMapper(this))
            .flatMapSingle(new ActivationStep1Mapper(this))
            .flatMap(new ActivationMessage1Mapper(this))
            .flatMapSingle(new ActivationStep2Mapper(this))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ActivationMessage2Consumer(this),
              new ScannerErrorHandler(this)));
      }
    } catch (Exception e) {
      // Catches only synchronous failures, such as a null helper before onViewCreated ran; errors
      // inside the streams go to their own handlers.
      handleScanError(e);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Init helper
    this.helper = RegistrationManager.getInstance(getContext());
  }

  public static final int
    INITIAL_STEP = 0;

  public RegistrationManager helper;

}
