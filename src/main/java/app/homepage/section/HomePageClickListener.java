/*
 * Forwards a click to the home page fragment by calling openLorvoDex(false), and wraps that call
 * in the Callback enter and exit hooks.
 */
package app.homepage.section;

import android.view.View;

import com.dynatrace.android.callback.Callback;

import it.rensarex.identitel.homepage.section.HomePageFragment;

public final class HomePageClickListener implements View.OnClickListener {

    public final HomePageFragment fragment;

    public HomePageClickListener(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        HomePageFragment fragment = this.fragment;
        Callback.onClick_ENTER(view);
        // onClick_EXIT runs on both the normal and the failing path, so every ENTER has a matching
        // EXIT even when openLorvoDex throws. The error is then rethrown unchanged.
        try {
            fragment.openLorvoDex(false);
            Callback.onClick_EXIT();
        } catch (Throwable e) {
            Callback.onClick_EXIT();
            throw e;
        }
    }
}
