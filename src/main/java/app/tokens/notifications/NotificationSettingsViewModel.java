/*
 * Holds the notification settings state that the consumer, action and function classes of this
 * package read and write: LiveData for the selected token and the operation result, SingleSubjects
 * for loading and error, flags set while matching, and a CompositeDisposable disposed in
 * onCleared.
 */
package app.tokens.notifications;

import android.app.Application;

import androidx.lifecycle.LiveData;

import app.account.model.AccountRecord;
import app.util.Outcome;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.SingleSubject;

public class NotificationSettingsViewModel extends AndroidViewModel {
    /**
     * selectedToken and operationResult are not created here, so they must be assigned before
     * TokenResultConsumer, StatusRefreshAction or SettingsErrorConsumer run.
     */
    public MutableLiveData<AccountRecord> selectedToken;
    public MutableLiveData<Outcome<Void>> operationResult;
    public String selectedTokenId;
    public final SingleSubject<Boolean> loadingState = SingleSubject.create();
    public final SingleSubject<Boolean> errorState = SingleSubject.create();
    public boolean tokenMatched = false;
    public final CompositeDisposable disposables = new CompositeDisposable();
    public Boolean notificationActive = Boolean.FALSE;

    public NotificationSettingsViewModel(Application application) {
        super(application);
    }

    public AccountRecord getTokenResult() {
        Object result = this.selectedToken.getValue();
        // getValue() is null while no value has been set yet
        AccountRecord record = (AccountRecord) result;
        return record;
    }

    @Override
    public void onCleared() {
        this.disposables.dispose();
    }
}
