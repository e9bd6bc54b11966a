package app.homepage.section;

import app.ui.BaseScannerFragment;

import app.util.Outcome;

import c.o.s;

import it.rensarex.identitel.homepage.section.HomePageFragment;

public final class LoadingObserver implements s {
    public final HomePageFragment fragment;

    public LoadingObserver(HomePageFragment homePageFragment) {
        this.fragment = homePageFragment;
    }

    @Override // c.o.s
    public final void a(Object obj) {
        BaseScannerFragment fragment = this.fragment;
        Outcome outcome = (Outcome) obj;
        if (!outcome.isLoading()) {
            fragment.hideProgress();
        }
    }
}
