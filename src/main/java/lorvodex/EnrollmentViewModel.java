package lorvodex;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.util.Outcome;

import io.reactivex.disposables.CompositeDisposable;

import it.rensarex.identitel.MyApplication;
import it.rensarex.networklayer.model3ds.DeviceEnrollmentResponse;
import it.rensarex.networklayer.model3ds.InitDeviceEnrollmentResponse;

@SuppressWarnings("WeakerAccess")
public class EnrollmentViewModel extends AndroidViewModel {

    /**
     * Fragments add their subscriptions here, as showError does for the session reload.
     */
    public final CompositeDisposable disposables;

    public final c.o.r<Outcome<Void>> authResult;

    public final c.o.r<Outcome<InitDeviceEnrollmentResponse>> initResult;

    public final c.o.r<Outcome<DeviceEnrollmentResponse>> deviceResult;

    public final c.o.r<Outcome<Void>> cancelResult;

    public final c.o.r<Outcome<Void>> finishResult;

    public final EnrollmentState enrollmentState;

    public int maxAttempts = 4;

    public Boolean loading = false;

    public EnrollmentViewModel(Application application) {
        super(application);
        this.disposables = new CompositeDisposable();
        this.authResult = new c.o.r<>();
        this.initResult = new c.o.r<>();
        this.deviceResult = new c.o.r<>();
        this.cancelResult = new c.o.r<>();
        this.finishResult = new c.o.r<>();
        // The cast fails unless c holds a MyApplication.
        this.enrollmentState = new EnrollmentState((MyApplication) c);
    }

}
