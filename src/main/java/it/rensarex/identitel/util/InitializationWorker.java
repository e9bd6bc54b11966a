/*
 * Runs the app's startup verification as an RxWorker. createWork wraps InitializationSubscriber2
 * in a Single. verifyApp chains user id verification, the PIN repository step, database migration
 * and alias lookup, then ends in InitSuccessAction or InitErrorConsumer, both of which hold the
 * Single's emitter. Subscriptions go into disposables, which onStopped disposes, so stopping the
 * worker cancels the chain. putErrorData turns a failure into ErrorMessage and ErrorCode entries
 * for output Data.
 */
package it.rensarex.identitel.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.RxWorker;
import androidx.work.WorkerParameters;

import com.dynatrace.android.agent.DTXAction;
import com.dynatrace.android.agent.Dynatrace;
import com.scrignosa.R;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import app.account.store.OtpRepository;
import app.account.store.error.AccountException;
import app.crypt.CryptMigrator;
import app.exception.MessageException;
import app.auth.pin.AliasLookupStep;
import app.auth.pin.AppUtils;
import app.auth.pin.InitErrorConsumer;
import app.auth.pin.InitSuccessAction;
import app.auth.pin.InitializationSubscriber2;
import app.auth.pin.MessageDialog;
import app.auth.pin.MissingInstanceMapper;
import app.auth.pin.PinRepositoryStep;
import app.auth.pin.VerifyAppFunction;
import app.auth.pin.VerifyResponseFunction;
import app.error3.ErrorCodeException;
import app.error3.UnknownErrorException;

import it.rensarex.identitel.MyApplication;
import it.rensarex.networklayer.model.MessaggioInformativo;
import it.rensarex.nexi.database.CryptDatabase;

/**
 * Initial app verification
 */
public class InitializationWorker extends RxWorker {

  /**
   * Disposables
   */
  public final CompositeDisposable disposables = new CompositeDisposable();
  public MessaggioInformativo informativeMessage;

  public InitializationWorker(@NonNull Context context, @NonNull WorkerParameters params) {
      super(context, params);
  }

  @Override
  public void onStopped() {
      super.onStopped();
      disposables.dispose();
  }

  public final String getResourceString(int resId) {
      return getApplicationContext().getString(resId);
  }

  /**
   * The exception types are checked in this order and the first match sets the message. For
   * example, an ErrorCodeException with an empty message and code 42 yields the ERRORE_GENERICO
   * text and ErrorCode 42.
   */
  public final void putErrorData(Throwable error, Data.Builder dataBuilder) {
      String errorMessage;

      if (error instanceof UnknownErrorException) {
          errorMessage = getResourceString(R.string.avviso_connettivita_assente);
      } else if (error instanceof MessageException || error instanceof ErrorCodeException) {
          errorMessage = (error.getMessage() == null || error.getMessage().isEmpty()) ? getResourceString(R.string.ERRORE_GENERICO) : error.getMessage();
      } else if (error instanceof AccountException) {
          errorMessage = MessageDialog.getErrorMessage(getApplicationContext(), (AccountException) error);
      } else {
          errorMessage = getResourceString(R.string.ERRORE_GENERICO);
      }

      dataBuilder.putString("ErrorMessage", errorMessage);
      if (error instanceof ErrorCodeException) {
          Long errorCode = ((ErrorCodeException) error).code;
          // A null code is written as 0, so every ErrorCodeException produces an ErrorCode entry.
          dataBuilder.putLong("ErrorCode", errorCode == null ? 0 : errorCode);
      }
  }


  @NonNull
  @Override
  public Single<Result> createWork() {
    return Single.create(new InitializationSubscriber2(this));
  }

  /**
   * Once the emitter is disposed, as when the worker's Single is cancelled, the result is dropped
   * instead of delivered.
   */
  public final void emitSafely(SingleEmitter<Result> emitter, Result result) {
    if (!emitter.isDisposed()) {
      emitter.onSuccess(result);
    }
  }

  public final void verifyApp(final SingleEmitter<Result> emitter, final OtpRepository repository, final boolean isRooted) {
    //trace
    DTXAction verifyAction = Dynatrace.enterAction("Initialization - verify app");

    final MyApplication application = (MyApplication) getApplicationContext();
    verifyAction.reportEvent("Initialization - verify app");
    // The action is left right after its event is reported, so it records that verification
    // started rather than timing the chain below.
    verifyAction.leaveAction();
    //trace

    final Completable da = repository.listUserIds()
        .flatMap(new VerifyAppFunction(this))
        .onErrorResumeNext(MissingInstanceMapper.INSTANCE)
        .flatMap(new VerifyResponseFunction(this, repository))
        .flatMapCompletable(new PinRepositoryStep(this, repository));

    CryptDatabase database = application.database;
    // defer builds the migration only when the chain reaches it, after the PIN step has completed,
    // and runs it on the io scheduler.
    Completable realCompletable = Completable.defer(new CryptMigrator(application, database))
        .subscribeOn(Schedulers.io());

    // onErrorComplete turns a failed alias lookup into completion, so it still ends in
    // InitSuccessAction. The trampoline scheduler subscribes on the calling thread, and results
    // arrive on the main thread.
    disposables.add(da.andThen(realCompletable)
        .andThen(AppUtils.getDeviceIdSecret(application.database)
            .flatMapCompletable(new AliasLookupStep(this, application, emitter))
            .onErrorComplete())
        .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.trampoline())
        .subscribe(
            new InitSuccessAction(this, repository, isRooted, emitter),
            new InitErrorConsumer(this, isRooted, emitter)));
  }

}
