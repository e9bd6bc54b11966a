/*
 * RxJava consumer that receives a Pair of two Booleans, closes the fragment's progress dialog, and
 * shows an info text in the fragment's binding, chosen by which flags are set.
 */
package app.quickaccess.listeners;

import android.util.Pair;

import app.util.text.StringHelper;

import com.scrignosa.R;

import io.reactivex.functions.Consumer;

import it.rensarex.identitel.menu.section.GestisciTokenFragment;

public final class TokenPushStatusCallback implements Consumer {
    public final GestisciTokenFragment fragment;

    public TokenPushStatusCallback(GestisciTokenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        GestisciTokenFragment gestisciTokenFragment = this.fragment;
        Pair pair = (Pair) obj;
        gestisciTokenFragment.dismissProgressDialog();
        // Both flags true gives GESTISCI_TOKEN_DESCRIZIONE_3, only the first gives
        // GESTISCI_TOKEN_NEXI, and only the second gives INFO_PUSH; with both false the info text
        // is left untouched, keeping its earlier visibility and text. Both values must be non-null
        // Booleans, since they are unboxed.
        if (((Boolean) pair.first).booleanValue() && ((Boolean) pair.second).booleanValue()) {
            // 0 is View.VISIBLE.
            gestisciTokenFragment.binding.infoText.setVisibility(0);
            StringHelper.setTextFromResource(R.string.GESTISCI_TOKEN_DESCRIZIONE_3, gestisciTokenFragment.requireContext(), gestisciTokenFragment.binding.infoText);
        } else if (((Boolean) pair.first).booleanValue()) {
            gestisciTokenFragment.binding.infoText.setVisibility(0);
            StringHelper.setTextFromResource(R.string.GESTISCI_TOKEN_NEXI, gestisciTokenFragment.requireContext(), gestisciTokenFragment.binding.infoText);
        } else if (((Boolean) pair.second).booleanValue()) {
            gestisciTokenFragment.binding.infoText.setVisibility(0);
            StringHelper.setTextFromResource(R.string.INFO_PUSH, gestisciTokenFragment.requireContext(), gestisciTokenFragment.binding.infoText);
        }
    }
}
