/*
 * Runs two flows whose results go to separate LiveData. loadTokens subscribes to the config fetch
 * and reports to secondaryResult through RefreshCompleteAction or SecondaryErrorConsumer. lockApp
 * subscribes to PIN verification; on completion it clears the OtpRepository and reports to
 * primaryResult, and on failure it reports through PrimaryErrorConsumer.
 */
package app.tokens.notifications;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.auth.pin.PinDialog;
import app.util.Outcome;

import it.rensarex.identitel.MyApplication;
import io.reactivex.disposables.CompositeDisposable;

public class SettingsViewModel extends AndroidViewModel {
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final MutableLiveData<Outcome<Void>> primaryResult = new MutableLiveData<>();
    public final MutableLiveData<Outcome<Void>> secondaryResult = new MutableLiveData<>();

    public void loadTokens() {
        MyApplication application = (MyApplication) getApplication();

        // No scheduler is set here, so the work runs on whatever threads the source chooses; the
        // handlers use postValue for that reason.
        disposables.add(crypto.channel.SecureChannelUtils.fetchConfig(application)
                .subscribe(new RefreshCompleteAction(this),
                        new SecondaryErrorConsumer(this)));
    }

    public void lockApp() {
        MyApplication application = (MyApplication) getApplication();

        disposables.add(PinDialog.verifyPin(application, -105, true)
                .subscribe(new ClearAndRefreshAction(this),
                        new PrimaryErrorConsumer(this)));
    }

    public SettingsViewModel(Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        // clear disposes the current subscriptions but, unlike dispose, leaves the container able
        // to accept new ones.
        disposables.clear();
        super.onCleared();
    }
}
