package app.tokens.notifications;

import android.app.Application;

import androidx.lifecycle.LiveData;

import app.account.model.AccountRecord;
import app.util.Outcome;

import c.o.a_2;
import c.o.r;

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
    public final f.a.e0.b_2<Boolean> loadingState = new f.a.e0.b_2<>();
    public final f.a.e0.b_2<Boolean> errorState = new f.a.e0.b_2<>();
    public boolean tokenMatched = false;
    public final f.a.y.a_2 disposables = new f.a.y.a_2();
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
        this.disposables.f();
    }
}
