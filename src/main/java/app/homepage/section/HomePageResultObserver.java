/*
 * Observer of an Outcome that sends user-detail results to the fragment. A value goes to
 * handleUserDetails with a null error. An AuthSessionException only closes the progress dialog.
 * Any other failure calls handleUserDetails with an empty list and the error, so the list handler
 * still runs.
 */
package app.homepage.section;

import app.error3.AuthSessionException;
import app.util.Outcome;

import it.rensarex.identitel.homepage.section.HomePageFragment;

import java.util.ArrayList;
import java.util.List;
import androidx.lifecycle.Observer;

public final class HomePageResultObserver implements Observer {

    public final HomePageFragment fragment;

    public HomePageResultObserver(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override // Observer
    public final void onChanged(Object obj) {
        HomePageFragment fragment = this.fragment;
        Outcome outcome = (Outcome) obj;
        if (outcome.hasValue) {
            fragment.handleUserDetails((List) outcome.value, null);
        } else if (outcome.error instanceof AuthSessionException) {
            fragment.dismissProgressDialog();
        } else {
            fragment.handleUserDetails(new ArrayList<>(), outcome.error);
        }
    }
}
