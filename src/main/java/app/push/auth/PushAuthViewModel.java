/*
 * Holds the state of a push authorization and runs authenticate, which takes either a fingerprint
 * path or a record-based path; both end in PushAuthorizeFlow and post to authResult. The helper
 * classes in this package read and write its public fields directly, so the signatures stored by
 * the signing chain are later read by ConfirmAuthorizer. Subscriptions stay in disposables until
 * onCleared.
 */
package app.push.auth;

import android.app.Application;

import app.account.model.AccountRecord;
import app.account.store.OtpRepository;
import app.account.store.error.AccountException;
import app.account.store.error.ErrorCode;
import app.core.ui.biometric.BiometricHelper;
import app.auth.pin.AppUtils;
import app.util.Outcome;

import it.rensarex.identitel.MyApplication;
import it.rensarex.identitel.push.model.PushItem;
import it.rensarex.identitel.push.model.PushSign;
import it.rensarex.networklayer.model.OperationDetail;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class PushAuthViewModel extends AndroidViewModel {

    public String challengeId;
    /**
     * SignedAuthorizer sets this field and SecondSignatureAuthorizer sets secondSignature, each
     * from the string its secure request emits.
     */
    public String firstSignature;
    public String secondSignature;
    /**
     * Selects the path in authenticate and loadAuthSource, and makes PushAuthorizeFlow ignore the
     * push item's signatures.
     */
    public boolean useFingerprint;
    public final CompositeDisposable disposables = new CompositeDisposable();
    public PushItem pushItem;
    /**
     * Set from each AuthResult by AuthResultHandler and AuthResultHandler2. ThreeDsChallengeFlow
     * reads it, so that flow must run after a result has arrived.
     */
    public OperationDetail operationDetail;

    public final MutableLiveData<Outcome<AuthResult>> authResult = new MutableLiveData<Outcome<AuthResult>>();
    /**
     * Each of this and the next three LiveData pairs with one success notifier and one error
     * forwarder in this package.
     */
    public final MutableLiveData<Outcome<Void>> confirmResult = new MutableLiveData<Outcome<Void>>();

    public final MutableLiveData<Outcome<Void>> cancelResult = new MutableLiveData<Outcome<Void>>();
    public final MutableLiveData<Outcome<Void>> forwardResult = new MutableLiveData<Outcome<Void>>();
    public final MutableLiveData<Outcome<Void>> manualResult = new MutableLiveData<Outcome<Void>>();

    public boolean busy = false;

    public PushAuthViewModel(Application application) {
        super(application);
    }

    @Override
    public void onCleared() {
        disposables.dispose();
    }

    public void authenticate() {
        MyApplication myApp = (MyApplication) getApplication();
        if (useFingerprint) {
            // With the stored flag off, an Outcome built from null is posted and nothing is
            // requested.
            if (!AppUtils.getCryptFlagBlocking(myApp.database)) {
                authResult.postValue(new Outcome<>(null));
                return;
            }
            if (!BiometricHelper.canUseBiometric(myApp)) {
                authResult.postValue(new Outcome<>(new AccountException(ErrorCode.FINGERPRINT_ERROR)));
                return;
            }
            // The JWT secret goes to ThreeDsRequestLoader, whose transaction details enter
            // PushAuthorizeFlow on the main thread.
            disposables.add(AppUtils.getJwtSecret(myApp.database).flatMapObservable(new ThreeDsRequestLoader(this, myApp))
                    .observeOn(AndroidSchedulers.mainThread()).flatMapSingle(new PushAuthorizeFlow(this))
                    .subscribe(new AuthResultHandler(this), new ErrorForwardL(this)));
        } else {
            // On this path, ConfirmAuthorizeMapper fetches the operation detail for each record
            // instead.
            disposables.add(loadAuthSource().flatMapSingle(new ConfirmAuthorizeMapper(this))
                    .observeOn(AndroidSchedulers.mainThread()).flatMapSingle(new PushAuthorizeFlow(this))
                    .subscribe(new AuthResultHandler2(this), new ErrorForwardL2(this)));
        }
    }

    /**
     * Fingerprint mode finds the record by the stored user id; otherwise it looks the record up by
     * the push item's idToken, or by null when there is no push item.
     */
    public Observable<AccountRecord> loadAuthSource() {
        MyApplication myApp = (MyApplication) getApplication();
        if (useFingerprint)
            return AppUtils.getUserIdSecret(myApp.database).flatMapObservable(new PushSourceLookup(this));
        else
            return OtpRepository.getInstance(getApplication()).findInstance(pushItem != null ? pushItem.idToken : null);
    }

    public final String getAuthRequestId() {
        return pushItem != null ? pushItem.idRichiestaAutenticazione : null;
    }

    public final List<PushSign> getSignatures() {
        return pushItem != null ? pushItem.listaParametriFirmaCifrati : new ArrayList<>();
    }

    public static class AuthResult {

        public OperationDetail detail;
        public String token;

        public AuthResult(OperationDetail operationDetail, String token) {
            this.detail = operationDetail;
            this.token = token;
        }
    }

}
