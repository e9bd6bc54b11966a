/*
 * LiveData observer that hides the HomePageFragment's progress indicator whenever an Outcome
 * arrives that is not in the loading state. A loading Outcome leaves the indicator as it is, and
 * the observer does nothing else with the value.
 */
package app.homepage.section;

import app.ui.BaseScannerFragment;

import app.util.Outcome;

import androidx.lifecycle.Observer;

import it.rensarex.identitel.homepage.section.HomePageFragment;

public final class LoadingObserver implements Observer {
    public final HomePageFragment fragment;

    public LoadingObserver(HomePageFragment homePageFragment) {
        this.fragment = homePageFragment;
    }

    @Override // Observer
    public final void onChanged(Object obj) {
        BaseScannerFragment fragment = this.fragment;
        Outcome outcome = (Outcome) obj;
        if (!outcome.isLoading()) {
            fragment.hideProgress();
        }
    }
}
