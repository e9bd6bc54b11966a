/*
 * Owns the enrollment flow's shared EnrollmentState and one LiveData per step: auth, init, device,
 * cancel and finish. Each LiveData is filled by a matching success poster or error consumer.
 * Subscriptions added to disposables are disposed in onCleared, which runs when the enrollment
 * graph's back stack entry is cleared.
 */
package lorvodex;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.util.Outcome;

import io.reactivex.disposables.CompositeDisposable;

import it.rensarex.identitel.MyApplication;
import it.rensarex.networklayer.model3ds.DeviceEnrollmentResponse;
import it.rensarex.networklayer.model3ds.InitDeviceEnrollmentResponse;
import androidx.lifecycle.MutableLiveData;

@SuppressWarnings("WeakerAccess")
public class EnrollmentViewModel extends AndroidViewModel {

    /**
     * Subscriptions added here, such as the session reload started in
     * EnrollmentFragment.showError, are all disposed together in onCleared.
     */
    public final CompositeDisposable disposables;

    /**
     * Outcome<Void> results carry no data. Success is posted as Outcome.empty(), and failures go
     * through StringHelper.emitError.
     */
    public final MutableLiveData<Outcome<Void>> authResult;

    public final MutableLiveData<Outcome<InitDeviceEnrollmentResponse>> initResult;

    public final MutableLiveData<Outcome<DeviceEnrollmentResponse>> deviceResult;

    public final MutableLiveData<Outcome<Void>> cancelResult;

    public final MutableLiveData<Outcome<Void>> finishResult;

    public final EnrollmentState enrollmentState;

    public int maxAttempts = 4;

    public Boolean loading = false;

    public EnrollmentViewModel(Application application) {
        super(application);
        this.disposables = new CompositeDisposable();
        this.authResult = new MutableLiveData<>();
        this.initResult = new MutableLiveData<>();
        this.deviceResult = new MutableLiveData<>();
        this.cancelResult = new MutableLiveData<>();
        this.finishResult = new MutableLiveData<>();
        // The cast fails unless getApplication() is a MyApplication.
        this.enrollmentState = new EnrollmentState((MyApplication) getApplication());
    }

    @Override
    protected void onCleared() {
        disposables.dispose();
        super.onCleared();
    }

}
