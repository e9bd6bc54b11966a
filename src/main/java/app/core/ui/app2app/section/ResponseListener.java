/*
 * Sends the submit result back to the calling app. It opens a VIEW intent on a URI that
 * StringHelper.appendThree builds from hostApp, "://response?otp=" and the result. It then sets
 * canFinish and calls finishAffinity, which finishes the host activity and the ones below it in
 * the task with the same affinity.
 */
package app.core.ui.app2app.section;

import app.util.text.StringHelper;

import android.content.Intent;
import android.net.Uri;

import app.ui.BaseScannerFragment;

import it.rensarex.identitel.app2app.section.App2AppFragment;

public final class ResponseListener implements BaseScannerFragment.ResultListener {
    public final App2AppFragment f$0;

    @Override // app.ui.BaseScannerFragment.ResultListener
    public final void onResult(String str) {
        App2AppFragment app2AppFragment = this.f$0;
        String appendThree = StringHelper.appendThree(new StringBuilder(), app2AppFragment.hostApp, "://response?otp=", str);
        app2AppFragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(appendThree)));
        app2AppFragment.canFinish = Boolean.TRUE;
        app2AppFragment.requireHostActivity().finishAffinity();
    }

    public ResponseListener(App2AppFragment app2AppFragment) {
        this.f$0 = app2AppFragment;
    }
}
