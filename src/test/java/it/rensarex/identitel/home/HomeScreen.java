package it.rensarex.identitel.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scrignosa.R;

import app.account.store.OtpGenerator;
import app.account.store.OtpRepository;
import app.auth.pin.MessageDialog;
import e.e.a.c.a_2;
import it.rensarex.identitel.Activated;
import it.rensarex.identitel.RensaRexEditTextCells;
import it.rensarex.identitel.homepage.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** Test helper: the main screen as the user drives it (items, PIN sheet, shown code). */
final class HomeScreen {
    final ActivityController<MainActivity> controller;
    final MainActivity activity;

    /** One token only: the store singleton outlives the test's application, so it is opened again on the new one. */
    static StandInServer.Instance onlyToken(String pin) {
        OtpRepository.instance = null;
        return Activated.token(pin);
    }

    /** After a test: no token is left to the next test's application. */
    static void forget() {
        OtpRepository.instance = null;
    }

    HomeScreen(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        idle();
    }

    /** Types a code into a row of digit cells (the shadow's current focus follows the typing). */
    void type(int cellsId, String digits) {
        RensaRexEditTextCells cells = activity.findViewById(cellsId);
        for (int i = 0; i < digits.length(); i++) {
            shadowOf(activity).setCurrentFocus(cells.cells[i]);
            cells.cells[i].setText(digits.substring(i, i + 1));
        }
        idle();
    }

    static void idle() {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The screen this one opened, once it has opened one (the start-up check runs on WorkManager's threads). */
    Intent nextScreen() {
        for (int i = 0; i < 50 && shadowOf(activity).peekNextStartedActivity() == null; i++) idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The message dialog on top, if one shows. */
    static MessageDialog message() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof MessageDialog && d.isShowing() ? (MessageDialog) d : null;
    }

    /** Closes the biometric reminder that home shows while quick access is off. */
    HomeScreen closeReminder() {
        MessageDialog reminder = message();
        if (reminder != null) reminder.dismiss();
        idle();
        return this;
    }

    void tapItem(int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(position).performClick();
        idle();
    }

    /** Types the PIN into the bottom sheet (once it shows) and confirms; returns the sheet. */
    static Dialog enterPin(String pin) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 50 && (sheet == null || sheet.findViewById(R.id.user_pin) == null); i++) {
            idle();
            sheet = ShadowDialog.getLatestDialog();
        }
        if (sheet == null || sheet.findViewById(R.id.user_pin) == null) {
            throw new AssertionError("no PIN sheet; message: " + (message() == null ? null : message().message));
        }
        ((TextView) sheet.findViewById(R.id.user_pin)).setText(pin);
        before = OtpRepository.getInstance(RuntimeEnvironment.getApplication()).getDataValue(0);
        sheet.findViewById(R.id.confim_button).performClick();
        idle();
        return sheet;
    }

    /** The code on the generated-OTP screen, as shown. */
    String shownCode() {
        View code = activity.findViewById(R.id.activation_code);
        return code == null ? null : ((TextView) code).getText().toString();
    }

    /** A code as that screen shows it: three spaces before each character and at the end. */
    static String spaced(String code) {
        return code.replace("", "   ");
    }

    /** The first token's state before the PIN was last confirmed (a code moves the token's counter on). */
    static byte[] before;

    /**
     * The code the engine made for the first token under this PIN and these host codes (none, one or two): made again
     * from its state before, at the second its entry (1 to 3) kept, as the codes follow the time step.
     */
    static String engineCode(String pin, String... hostCodes) throws Exception {
        OtpRepository store = OtpRepository.getInstance(RuntimeEnvironment.getApplication());
        long made = a_2.parseFrameWithKey(store.getSecretValue(0), store.getDataValue(0)).entry(1 + hostCodes.length).expiryTime;
        store.setDataValue(0, before, true);
        store.app.putString("ts", Long.toString(store.getTimestamp() + made - System.currentTimeMillis() / 1000), true);
        return new OtpGenerator(RuntimeEnvironment.getApplication(), 0).generateOtp(0, pin,
                hostCodes.length > 0 ? hostCodes[0] : null, hostCodes.length > 1 ? hostCodes[1] : null, store).first;
    }
}
