/*
 * Key listener kept as one shared instance that reports a key event as consumed exactly when its
 * key code is the back key, whatever the event's action.
 */
package app.security.listeners;

import android.view.KeyEvent;
import android.view.View;

import it.rensarex.identitel.security.section.QuickAccessFragment;

public final class QuickAccessBackKeyListener implements View.OnKeyListener {
    public static final QuickAccessBackKeyListener INSTANCE = new QuickAccessBackKeyListener();

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        int defaultValue = QuickAccessFragment.DEFAULT_VALUE;
        boolean isBack = keyCode == KeyEvent.KEYCODE_BACK ? true : false;
        return isBack;
    }
}
