package app.tokens.notifications;

import android.app.Application;

import androidx.lifecycle.LiveData;

import app.account.store.AccountRecord;
import app.util.Outcome;

import c.o.a_2;
import c.o.r;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.SingleSubject;

/**
 * Holds the notification settings state for one selected token.
 */
public class NotificationSettingsViewModel extends a_2 {
    /**
     * selectedToken and operationResult are not created here. They must be assigned before any
     * consumer writes to them.
     */
    public r<AccountRecord> selectedToken;
    public r<Outcome<Void>> operationResult;
    public String selectedTokenId;
    public final SingleSubject<Boolean> loadingState = SingleSubject.create();
    public final SingleSubject<Boolean> errorState = SingleSubject.create();
    public boolean tokenMatched = false;
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Starts FALSE. The activation filter only ever sets it to TRUE, never back.
     */
    public Boolean notificationActive = Boolean.FALSE;

    public NotificationSettingsViewModel(Application application) {
        super(application);
    }

    public AccountRecord getTokenResult() {
        Object result = this.selectedToken.f;
        // The LiveData sentinel means no value has been set yet
        AccountRecord record = (AccountRecord) (result == LiveData.a ? null : result);
        return record;
    }

    @Override
    public void a() {
        this.disposables.dispose();
    }
}
