/*
 * Scanner result listener used to return an OTP to another app. It builds a URI from the
 * fragment's hostApp and the code, opens it with an ACTION_VIEW intent, then finishes the host
 * activity.
 */
package app.homepage.section;

import android.content.Intent;
import android.net.Uri;

import app.ui.BaseScannerFragment;

import app.util.text.StringHelper;

import it.rensarex.identitel.homepage.section.HomePageFragment;

public final class OtpResponseHandler implements BaseScannerFragment.ResultListener {
    public final HomePageFragment fragment;

    public OtpResponseHandler(HomePageFragment homePageFragment) {
        this.fragment = homePageFragment;
    }

    @Override // app.ui.BaseScannerFragment.ResultListener
    public final void onResult(String str) {
        HomePageFragment fragment = this.fragment;
        // hand the OTP back to the calling app through its scheme
        String appendThree = StringHelper.appendThree(new StringBuilder(), fragment.hostApp, "://response?otp=", str);
        fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(appendThree)));
        fragment.requireHostActivity().finish();
    }
}
