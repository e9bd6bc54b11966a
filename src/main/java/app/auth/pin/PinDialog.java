/*
 * Bottom-anchored PIN entry dialog that turns typed PINs into RxJava streams for OTP requests,
 * biometric enablement and instance verification. retryWithPin builds a Flowable whose
 * subscription, through PinDialogShower, wires the confirm and dismiss listeners and shows the
 * dialog. Each confirmed non-blank PIN is emitted and mapped by OtpRequestFunction, and only the
 * first result is kept. The view binding is shared with PinErrorHandler, which writes error state
 * into the same views and posts to resultLiveData. verifyPin is static, so steps that have only
 * the application can call it.
 */
package app.auth.pin;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.account.store.OtpRepository;
import app.account.store.OtpGenerator;
import app.core.ui.biometric.BiometricErrorFunction;
import app.core.ui.biometric.BiometricHelper;
import app.core.ui.biometric.BiometricPromptCallable;
import app.auth.databinding.BottomSheetBinding;
import app.util.Outcome;
import com.dynatrace.android.callback.Callback;
import com.scrignosa.R;
import it.rensarex.identitel.MyApplication;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.BackpressureStrategy;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

public class PinDialog {

    public final FragmentActivity context;
    /**
     * PinErrorHandler posts Outcome.empty() here before it re-runs instance verification.
     */
    public final MutableLiveData<Outcome<Void>> resultLiveData;
    /**
     * Created once in the constructor and shown by PinDialogShower on each subscription of
     * retryWithPin's Flowable.
     */
    public final AlertDialog dialog;
    public final BottomSheetBinding binding;
    /**
     * Singleton repository. requestOtp reads the stored PIN from it and PinResultAction writes the
     * PIN into it.
     */
    public final OtpRepository repository;
    /**
     * Handed to BiometricPromptCallable by setBiometryEnabled.
     */
    public final BiometricHelper pinVerifier;

    /**
     * Inflates bottom_sheet_layout without attaching it to the parent, places it in an AlertDialog
     * and binds every view by hand. Each required view must exist and the root must be a
     * LinearLayoutCompat; otherwise a NullPointerException naming the missing view is thrown, or
     * the cast fails.
     */
    public PinDialog(final FragmentActivity activity, ViewGroup parent) {
        context = activity;
        resultLiveData = new MutableLiveData<>();
        repository = OtpRepository.getInstance(activity);
        pinVerifier = new BiometricHelper(activity);
        View view = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_layout, parent, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogTheme);
        builder.setView(view);
        dialog = builder.create();
        // The window attributes are set before the dialog is ever shown.
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        dialog.getWindow().getAttributes().windowAnimations = R.style.SlidingDialogAnimation;
        // missingId is advanced before each lookup, so after a failed lookup it holds exactly that
        // view's ID. For example, if confim_button is absent, the chain stops there and the
        // exception names R.id.confim_button.
        int missingId = R.id.arrow;
        LinearLayout arrow = (LinearLayout) view.findViewById(R.id.arrow);
        if (arrow != null) {
            missingId = R.id.bottom_sheet_description;
            AppCompatTextView description = (AppCompatTextView) view.findViewById(R.id.bottom_sheet_description);
            if (description != null) {
                missingId = R.id.confim_button;
                AppCompatButton confirmButton = (AppCompatButton) view.findViewById(R.id.confim_button);
                if (confirmButton != null) {
                    missingId = R.id.error_message_container;
                    ConstraintLayout errorContainer = (ConstraintLayout) view.findViewById(R.id.error_message_container);
                    if (errorContainer != null) {
                        missingId = R.id.error_text;
                        AppCompatTextView errorText = (AppCompatTextView) view.findViewById(R.id.error_text);
                        if (errorText != null) {
                            // The inflated root itself serves as the binding's root. It is passed
                            // twice to BottomSheetBinding, as the root and as one of its view
                            // fields.
                            LinearLayoutCompat root = (LinearLayoutCompat) view;
                            missingId = R.id.user_pin;
                            AppCompatEditText userPin = (AppCompatEditText) view.findViewById(R.id.user_pin);
                            if (userPin != null) {
                                missingId = R.id.user_pin_layout;
                                LinearLayoutCompat userPinLayout = (LinearLayoutCompat) view.findViewById(R.id.user_pin_layout);
                                if (userPinLayout != null) {
                                    binding = new BottomSheetBinding(root, arrow, description, confirmButton, errorContainer,
                                            errorText, root, userPin, userPinLayout);
                                    // The title is styled text built from
                                    // DIALOG_INSERISCI_PIN_TITOLO.
                                    description.setText(app.connection.AppUtils.getStyledText(activity,
                                            Integer.valueOf(R.string.DIALOG_INSERISCI_PIN_TITOLO)));
                                    userPin.addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                        }

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {
                                            // Any edit resets the error look that validatePin or
                                            // PinErrorHandler set. PinErrorHandler empties the
                                            // field before it shows its error, so this reset runs
                                            // first and does not hide that error.
                                            PinDialog.this.binding.userPin.setBackgroundResource(R.drawable.bg_pop_so_edit_text);
                                            PinDialog.this.binding.errorContainer.setVisibility(View.GONE);
                                        }
                                    });
                                    // Returning here is the only successful path; falling out of
                                    // the nested checks means one view was missing.
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the last attempted ID into a readable name for the exception
        // message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Click handler wrapped in Dynatrace's Callback enter and exit so the click is tracked. Exit
     * is called on both the normal and the throwing path, and the throwable is rethrown unchanged.
     */
    public static void onConfirmClicked(PinDialog dialog, FlowableEmitter emitter, View view) {
        Callback.onClick_ENTER(view);
        try {
            dialog.validatePin(emitter);
            Callback.onClick_EXIT();
            return;
        } catch (Throwable throwable) {
            Callback.onClick_EXIT();
            throw throwable;
        }
    }

    /**
     * With no PIN typed (the biometric path) the PIN stored at activation is used.
     */
    public final Single<String> requestOtp(int instanceId, String userId, String alias, String pin) {
        // A new OtpGenerator is built for each request, bound to the given instanceId.
        OtpGenerator request = new OtpGenerator(context, instanceId);
        // TextUtils.isEmpty is true for both null and "". For example, with userId "" the call
        // becomes emitOtp(storedPin, alias, pin), and with userId "u1" it becomes emitOtp("u1",
        // alias, pin). Work runs on io and results arrive on the main thread.
        return (TextUtils.isEmpty(userId) ? request.emitOtp(repository.getPin(), alias, pin) : request.emitOtp(userId, alias, pin))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private void validatePin(FlowableEmitter emitter) {
        String userPinTxt = String.valueOf(binding.userPin.getText());
        // Blank input marks the field as an error and emits nothing, so the stream keeps waiting
        // for another confirm.
        if(AppUtils.isBlank(userPinTxt)) {
            binding.userPin.setBackgroundResource(R.drawable.bg_pop_so_edit_text_error);
            binding.errorContainer.setVisibility(View.VISIBLE);
            binding.errorText.setText(R.string.ERRORE_CAMPO_PIN_VUOTO);
            binding.userPin.clearFocus();
        } else {
            // Only non-blank text reaches the stream. Nothing here dismisses the dialog.
            emitter.onNext(userPinTxt);
        }
    }

    /**
     * Shows the PIN dialog and resolves to the first result that OtpRequestFunction produces from
     * a confirmed PIN.
     */
    public final Single<String> retryWithPin(int flags, String userId, String alias, boolean fetch) {
        int copyFlags;
        boolean error;
        copyFlags = flags;
        error = false;
        // The flag -105 is rewritten before reaching OtpRequestFunction. For example, flags -105
        // becomes copyFlags 0 with error true, while flags 3 stays 3 with error false.
        if (flags == -105) {
            copyFlags = 0;
            error = true;
        }
        // BUFFER keeps every confirmed PIN even if the mapping lags. Subscribing on the main
        // thread lets PinDialogShower touch views on the UI thread.
        Flowable source = Flowable.create(new PinDialogShower(this), BackpressureStrategy.BUFFER).subscribeOn(AndroidSchedulers.mainThread());
        OtpRequestFunction requestFunction = new OtpRequestFunction(this, copyFlags, userId, alias, error, fetch);
        // The later subscribeOn(computation) does not override the main-thread subscribeOn nearer
        // the source, so the dialog is still shown on the main thread. firstOrError ends the
        // stream after the first mapped result and signals NoSuchElementException if the source
        // completes empty.
        Single single = source.flatMapSingle(requestFunction).subscribeOn(Schedulers.computation()).firstOrError();
        ClearFieldAction clearAction = new ClearFieldAction(this);
        // doFinally runs ClearFieldAction once, whether the Single succeeds, fails or is disposed.
        return single.doFinally(clearAction);
    }

    public Completable setBiometryEnabled(boolean enabled) {
        // defer runs BiometricPromptCallable anew on every subscription, on the main thread. An
        // error first passes through BiometricErrorFunction.INSTANCE, and any error that remains
        // then goes to ErrorRetryFunction with this dialog and the same flag.
        return Completable.defer(new BiometricPromptCallable(pinVerifier, enabled)).subscribeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(BiometricErrorFunction.INSTANCE).onErrorResumeNext(new ErrorRetryFunction(this, enabled));
    }

    /** The name the quick-access settings call retryWithPin by (flag -105: enabling biometrics). */
    public final Single<String> requestEnablement(int flags, String userId, String alias, boolean fetch) {
        return retryWithPin(flags, userId, alias, fetch);
    }

    /** The name the quick-access settings call setBiometryEnabled by. */
    public Completable enable(boolean enabled) {
        return setBiometryEnabled(enabled);
    }

    /** Quick access switched off in settings: the biometric flag is cleared, the outcome goes to quickAccessResult. */
    public final MutableLiveData<Outcome<Void>> quickAccessResult = new MutableLiveData<>();

    public void updateQuickAccess() {
        // The repository write runs on io, so both callbacks use postValue rather than setValue.
        // Success posts Outcome.empty(), and a failure posts an Outcome wrapping the throwable.
        Completable.fromAction(() -> repository.setBiometricEnabled(false)).subscribeOn(Schedulers.io())
                .subscribe(() -> quickAccessResult.postValue(Outcome.empty()), e -> quickAccessResult.postValue(new Outcome<>(e)));
    }

    /**
     * Streams every stored instance, keeps those MatchingInstancePredicate accepts for
     * keyCompromised and instanceId, and runs UserLoadFunction on each one kept. The Completable
     * finishes only when the instance stream completes and every inner Completable has finished;
     * work runs on io and results arrive on the main thread.
     */
    public static Completable verifyPin(MyApplication app, int instanceId, boolean keyCompromised) {
        Flowable source = OtpRepository.getInstance(app).streamInstances()
                .filter(new MatchingInstancePredicate(keyCompromised, instanceId));
        UserLoadFunction loadFunction = new UserLoadFunction(app);
        return source.flatMapCompletable(loadFunction)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
