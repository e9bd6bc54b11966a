package app.homepage.section;

import app.ui.BaseScannerFragment;

import app.util.Outcome;

import c.o.s;

import it.rensarex.identitel.homepage.section.HomePageFragment;
import androidx.lifecycle.Observer;

public final class LoadingObserver implements s {
    public final HomePageFragment fragment;

    public LoadingObserver(HomePageFragment homePageFragment) {
        this.fragment = homePageFragment;
    }

    @Override // Observer
    public final void a(Object obj) {
        BaseScannerFragment fragment = this.fragment;
        Outcome outcome = (Outcome) obj;
        if (!outcome.isLoading()) {
            fragment.hideProgress();
        }
    }
}
