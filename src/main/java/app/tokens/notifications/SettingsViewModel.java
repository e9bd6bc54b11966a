package app.tokens.notifications;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.auth.pin.PinDialog;
import app.util.Outcome;

import it.rensarex.identitel.MyApplication;

/**
 * Keeps two result streams so the authorized refresh and the plain load report separately.
 */
public class SettingsViewModel extends AndroidViewModel {
    public final f.a.y.a_2 disposables = new f.a.y.a_2();
    public final MutableLiveData<Outcome<Void>> primaryResult = new MutableLiveData<>();
    public final MutableLiveData<Outcome<Void>> secondaryResult = new MutableLiveData<>();

    public void loadTokens() {
        MyApplication application = (MyApplication) getApplication();

        disposables.c(e.g.a.a.d.d.h.b_2.t(application)
                .o(new RefreshCompleteAction(this),
                        new SecondaryErrorConsumer(this)));
    }

    public void refreshTokens() {
        MyApplication application = (MyApplication) getApplication();

        // The repository is cleared only after authorization succeeds. A failure leaves it
        // untouched and reports on primaryResult.
        disposables.c(PinDialog.authorize(application, -105, true)
                .o(new ClearAndRefreshAction(this),
                        new PrimaryErrorConsumer(this)));
    }

    public SettingsViewModel(Application application) {
        super(application);
    }
}
