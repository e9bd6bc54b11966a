/*
 * Builds the app's alert and confirmation popups on one layout, set up through public fields that
 * the constructors and static show helpers fill in before show. onCreate reads those fields: the
 * message goes through styled-text parsing, and an optional title and the icon are shown. Unless
 * autoDismiss is set, it wires a secondary button to DismissClickListener and, when a confirm
 * callback exists, a primary button to CloseClickListener. With autoDismiss there are no buttons
 * and the dialog closes itself after 1500 ms. Back presses and outside touches are ignored, and
 * the DismissCallback runs from onDetachedFromWindow.
 */
package app.auth.pin;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.scrignosa.R;

import app.account.store.error.AccountException;
import app.exception.MessageException;
import app.error3.ErrorCodeException;
import app.error3.UnknownErrorException;
import io.reactivex.disposables.CompositeDisposable;
import timber.log.Timber;

public class MessageDialog extends Dialog {
    /**
     * The body text, passed through parseStyledText in onCreate before it is shown.
     */
    public String message;
    /**
     * Runs from onDetachedFromWindow on each detach, whichever button, timer or direct dismiss
     * caused it; it may be null.
     */
    public DismissCallback callback;
    /**
     * Runs after the secondary button dismisses the dialog; when null, the button only dismisses.
     */
    public ConfirmCallback cancelCallback;
    /**
     * Decides whether the primary button appears, because onCreate shows and wires it only when
     * this is non-null.
     */
    public ConfirmCallback confirmCallback;
    /**
     * Set on the image view as it is; with null, the image view is visible but empty.
     */
    public Drawable icon;
    public String primaryLabel;
    /**
     * When true, onCreate skips all button wiring and onAttachedToWindow schedules dismissal after
     * 1500 ms.
     */
    public boolean autoDismiss;
    /**
     * The secondary button's text; it is overridden when secondaryText is also non-empty, since
     * that is applied afterwards.
     */
    public String secondaryLabel;
    /**
     * Defaults to true; false picks the horizontal button row instead of the vertical one.
     */
    public boolean verticalButtons = true;
    /**
     * None of the constructors set it, and the title view is shown only when it is non-empty.
     */
    public String title;
    /**
     * This becomes the secondary button's text and overrides secondaryLabel.
     */
    public String secondaryText;
    /**
     * Cleared in onDetachedFromWindow, which disposes what it holds while keeping the container
     * usable.
     */
    public final CompositeDisposable subscriptions = new CompositeDisposable();


    /**
     * Leaves every field at its default, so message and icon stay null until assigned;
     * DialogHolder uses this form.
     */
    public MessageDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Loads the icon from a drawable resource id at construction.
     */
    public MessageDialog(@NonNull Context context, String message, int iconId, final DismissCallback callback) {
        super(context);
        this.message = message;
        this.icon = ContextCompat.getDrawable(context, iconId);
        this.callback = callback;
    }

    public MessageDialog(@NonNull Context context, String message, final DismissCallback callback) {
        super(context);
        this.message = message;
        this.callback = callback;
    }

    /**
     * The helpers that need a single secondary button use this form, with the button's label
     * coming from secondaryText.
     */
    public MessageDialog(@NonNull Context context, String message, final String secondaryText, final DismissCallback callback) {
        super(context);
        this.message = message;
        this.secondaryText = secondaryText;
        this.callback = callback;
    }

    /**
     * This has the same parameter count as the next constructor; the static type of the sixth
     * argument, DismissCallback or ConfirmCallback, decides which one runs, so a bare null there
     * does not compile.
     */
    public MessageDialog(@NonNull Context context, String message,
                         final ConfirmCallback confirmCallback,
                         String primaryLabel,
                         String secondaryLabel,
                         final DismissCallback callback,
                         boolean verticalButtons) {
        super(context);
        this.message = message;
        this.callback = callback;
        this.confirmCallback = confirmCallback;
        this.primaryLabel = primaryLabel;
        this.secondaryLabel = secondaryLabel;
        this.verticalButtons = verticalButtons;
    }

    /**
     * Stores the cancel callback for the secondary button and leaves callback null, so nothing
     * runs on detach.
     */
    public MessageDialog(@NonNull Context context, String message,
                         final ConfirmCallback confirmCallback,
                         String primaryLabel,
                         String secondaryLabel,
                         final ConfirmCallback cancelCallback,
                         boolean verticalButtons) {

        super(context);
        this.message = message;
        this.cancelCallback = cancelCallback;
        this.confirmCallback = confirmCallback;
        this.primaryLabel = primaryLabel;
        this.secondaryLabel = secondaryLabel;
        this.verticalButtons = verticalButtons;
    }

    /**
     * Sets neither a dismiss nor a cancel callback, so the secondary button only dismisses.
     */
    public MessageDialog(@NonNull Context context, String message, final ConfirmCallback confirmCallback,
                         String primaryLabel,
                         String secondaryLabel,
                         boolean verticalButtons) {
        super(context);
        this.message = message;
        this.confirmCallback = confirmCallback;
        this.primaryLabel = primaryLabel;
        this.secondaryLabel = secondaryLabel;
        this.verticalButtons = verticalButtons;
    }

    /**
     * Goes through showMessage, so the alert icon is shown, but the dialog is not returned.
     */
    public static void showStringResource(Context context, @StringRes int resId, final DismissCallback callback) {
        String message = context.getString(resId);
        showMessage(context, message, callback);
    }

    /**
     * Unlike showStringResource, this builds the dialog without an icon; the dialog is returned
     * even when show threw and it never appeared.
     */
    public static MessageDialog showMessageResId(Context context, @StringRes int resId, final DismissCallback callback) {
        String message = context.getString(resId);
        MessageDialog dialog = new MessageDialog(context, message, callback);
        try {
            dialog.autoDismiss = false;
            dialog.show();
        } catch (Exception ex) {
            Timber.d(ex);
        }
        return dialog;
    }

    /**
     * Any exception from show is logged at debug level and swallowed, and callers still get the
     * dialog object.
     */
    public static MessageDialog showMessage(Context context, String message, final DismissCallback callback) {
        MessageDialog dialog = new MessageDialog(context, message, R.drawable.alert, callback);
        try {
            dialog.autoDismiss = false;
            dialog.show();
        } catch (Exception ex) {
            Timber.d(ex);
        }
        return dialog;
    }

    /**
     * The text comes from the first check that matches: null gives the generic error,
     * UnknownErrorException gives avviso_connettivita_assente, MessageException and
     * ErrorCodeException give their own message, AccountException gives a mapped text, and
     * anything else gives the generic error. Each path shows it through showMessage with the alert
     * icon.
     */
    public static void showError(Context context, Throwable cause, final DismissCallback callback) {
        String message;
        if (cause == null) {
            showMessage(context, context.getString(R.string.ERRORE_GENERICO), callback);
            return;
        }

        if (cause instanceof UnknownErrorException) {
            message = context.getString(R.string.avviso_connettivita_assente);
        } else if (cause instanceof MessageException || cause instanceof ErrorCodeException) {
            message = cause.getMessage();
        } else if (cause instanceof AccountException) {
            message = getErrorMessage(context, (AccountException) cause);
        } else {
            message = context.getString(R.string.ERRORE_GENERICO);
        }

        showMessage(context, message, callback);
    }

    /**
     * The ordinals tie these cases to the declaration order of the error type, so reordering its
     * constants changes the mapping. Ordinals not listed fall through to the constant's name,
     * which is shown as raw text.
     */
    public static String getErrorMessage(Context context, AccountException cause) {
        // cases are the ordinals of the error type
        switch (cause.type.ordinal()) {
            case 14:
                return context.getString(R.string.ERRORE_PIN_ERRATO);
            case 10:
                return context.getString(R.string.ERRORE_PIN_DEBOLE);
            case 18:
                return context.getString(R.string.ERRORE_SERIALE_GIA_REGISTRATO);
            case 12:
                return context.getString(R.string.ERRORE_PIN_FORMATO_INVALIDO);
            case 4:
                return context.getString(R.string.wrong_pin_error_message_no_attempts);
            case 3:
                // For this case cause.data must hold an Integer, which fills the string's format
                // argument.
                return context.getString(R.string.ALERT_TOKEN_TENTATIVI_RIMASTI, (Integer) cause.data);
            case 15:
                return context.getString(R.string.ALERT_TOKEN_CANCELLATI_CAUSA_BLOCCO);
            case 16:
                return context.getString(R.string.ALERT_TOKEN_CANCELLATO_CAUSA_BLOCCO);
            case 20:
                return context.getString(R.string.ALERT_RAGGIUNTO_LIMITE_TOKEN);
            case 19:
                return context.getString(R.string.QR_INQUADRA_ESITO_KO);
            case 0:
                return context.getString(R.string.ERRORE_GENERICO);
            default:
                return cause.type.name();
        }
    }

    /**
     * Uses the cancel-callback constructor with horizontal buttons, putting confirm on the primary
     * button and cancel on the secondary one.
     */
    public static void showConfirmDelete(Context context, String message, final ConfirmCallback confirmCallback, final ConfirmCallback cancelCallback) {
        try {
            MessageDialog dialog = new MessageDialog(context,
                    message,
                    confirmCallback,
                    context.getString(R.string.CONFERMA_CANCELLAZIONE_TESTO),
                    context.getString(R.string.ANNULLA_CANCELLAZIONE_TESTO),
                    cancelCallback,
                    false);
            dialog.autoDismiss = false;
            dialog.show();
        } catch (Exception ex) {
            Timber.d(ex);
        }
    }

    /**
     * With autoDismiss true, the check icon shows with no buttons and the dialog closes itself
     * after 1500 ms, after which callback runs on detach.
     */
    public static void showSuccess(Context context, @StringRes int message, final DismissCallback callback) {
        try {
            MessageDialog dialog = new MessageDialog(context, context.getString(message), R.drawable.check, callback);
            dialog.autoDismiss = true;
            dialog.show();
        } catch (Exception ex) {
            Timber.d(ex);
        }
    }

    /**
     * The DismissCallback built here runs on any detach, so pressing the primary button runs both
     * callback and UpdateDismissCallback.
     */
    public static void showUpdatePrompt(Context context, String message, final ConfirmCallback callback) {
        try {
            MessageDialog dialog = new MessageDialog(context,
                    message,
                    callback,
                    context.getString(R.string.CTA_OK),
                    context.getString(R.string.ERRORE_AGGIORNA),
                    new UpdateDismissCallback(context),
                    true);
            dialog.autoDismiss = false;
            dialog.show();
        } catch (Exception ex) {
            Timber.d(ex);
        }
    }

    /**
     * Without a confirm callback the primary button is never wired, so the message comes with one
     * secondary button that dismisses and leads to UpdateDismissCallback.
     */
    public static void showUpdateError(Context context, String message) {
        try {
            MessageDialog dialog = new MessageDialog(context,
                    message,
                    context.getString(R.string.ERRORE_AGGIORNA),
                    new UpdateDismissCallback(context));
            dialog.autoDismiss = false;
            dialog.show();
        } catch (Exception ex) {
            Timber.d(ex);
        }
    }

    /**
     * Built outside the try so it can be returned even if show fails; settings goes to the primary
     * button and leave to the secondary one.
     */
    public static MessageDialog showFingerprintPrompt(Context context,
                                                      String message,
                                                      final ConfirmCallback settings,
                                                      final ConfirmCallback leave) {
        MessageDialog dialog = new MessageDialog(context,
                message,
                settings,
                context.getString(R.string.ALERT_OPEN_FINGERPRINT_SETTINGS),
                context.getString(R.string.ALERT_CLOSE),
                leave,
                true);
        try {
            dialog.autoDismiss = false;
            dialog.show();
        } catch (Exception ex) {
            Timber.d(ex);
        }
        return dialog;
    }

    /** An information, not an alert: the message without the alert icon. */
    public static MessageDialog showInfoMessage(Context context, String message, final DismissCallback callback) {
        MessageDialog dialog = new MessageDialog(context, message, callback);
        try {
            dialog.autoDismiss = false;
            dialog.show();
        } catch (Exception ex) {
            Timber.d(ex);
        }
        return dialog;
    }

    /**
     * Made non-cancelable before show, the secondary button carries the OK label, and the dialog
     * is not returned.
     */
    public static void showRootedWarning(Context context, final DismissCallback callback) {
        MessageDialog dialog = new MessageDialog(context,
                context.getString(R.string.AVVISO_ROOTED_DEVICE),
                context.getString(R.string.PULSANTE_OK),
                callback);
        dialog.setCancelable(false);
        try {
            dialog.autoDismiss = false;
            dialog.show();
        } catch (Exception ex) {
            Timber.d(ex);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.custom_dialog_layout);
        if (getWindow() != null)
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        // Together with the empty onBackPressed, this means only the buttons, the timer or a
        // direct dismiss can close the dialog.
        setCancelable(false);

        final AppCompatTextView textView = findViewById(R.id.message);
        final AppCompatTextView topText = findViewById(R.id.titolo);

        textView.setText(app.connection.AppUtils.parseStyledText(getContext(), this.message));

        if (!TextUtils.isEmpty(this.title)) {
            topText.setVisibility(View.VISIBLE);
            topText.setText(this.title);
        }

        final AppCompatImageView imageView = findViewById(R.id.image);
        // Made visible in every case, even when icon is null.
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageDrawable(this.icon);

        if (!this.autoDismiss) {
            try {
                final ViewGroup bottomLayoutVertical = findViewById(R.id.linear_vertical);
                final ViewGroup bottomLayoutHorizontal = findViewById(R.id.linear_horizontal);

                AppCompatTextView okVertical;
                AppCompatTextView closeVertical;
                // The layout holds both button pairs, and the unused row is hidden so only one
                // pair appears.
                if (this.verticalButtons) {
                    okVertical = findViewById(R.id.button1_vertical);
                    closeVertical = findViewById(R.id.button2_vertical);
                    bottomLayoutHorizontal.setVisibility(View.GONE);
                    bottomLayoutVertical.setVisibility(View.VISIBLE);
                } else {
                    okVertical = findViewById(R.id.button1_horizontal);
                    closeVertical = findViewById(R.id.button2_horizontal);
                    bottomLayoutHorizontal.setVisibility(View.VISIBLE);
                    bottomLayoutVertical.setVisibility(View.GONE);
                }

                // The secondary button is always shown and wired, so it appears with the layout's
                // own text when no label is given.
                closeVertical.setVisibility(View.VISIBLE);
                closeVertical.setOnClickListener(new DismissClickListener(this));
                if (!TextUtils.isEmpty(this.secondaryLabel)) {
                    closeVertical.setText(this.secondaryLabel);
                }
                if (!TextUtils.isEmpty(this.secondaryText)) {
                    closeVertical.setText(this.secondaryText);
                }
                if (this.confirmCallback != null) {
                    okVertical.setVisibility(View.VISIBLE);
                    okVertical.setText(this.primaryLabel);
                    okVertical.setOnClickListener(new CloseClickListener(this));
                }
            } catch (Exception ex) {
                Timber.d(ex);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.autoDismiss) {
            // new Handler() binds to the calling thread's looper, here the UI thread, and the 1500
            // ms count starts when the window attaches.
            new Handler().postDelayed(this::dismiss, 1500);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Exceptions from super, from the clear or from the callback are caught and printed, so a
        // failing DismissCallback does not propagate.
        try {
            super.onDetachedFromWindow();
            subscriptions.clear();
            if (callback != null)
                callback.onDismissed();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Left empty so the back key never closes the dialog.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Called from onDetachedFromWindow once the dialog's window goes away.
     */
    public interface DismissCallback {
        void onDismissed();
    }

    /**
     * Serves as both the primary button's confirm action and the secondary button's cancel action.
     */
    public interface ConfirmCallback {
        void onConfirm();
    }

    /**
     * Receives the dialog from DialogConfirmAction.
     */
    public interface ShownListener {
        void onShown(MessageDialog dialog);
    }

    /**
     * Creates a bare dialog at once; the public field lets it be replaced, and DialogConfirmAction
     * reads whatever it holds when it runs.
     */
    public static class DialogHolder {
        public MessageDialog dialog;

        public DialogHolder(Context context) {
            dialog = new MessageDialog(context);
        }
    }
}
