/*
 * Pairs the home page fragment with a view under the PinCallbackContract type. Both are fixed at
 * construction and are only stored here.
 */
package app.homepage.section;

import android.view.View;

import app.auth.pin.PinCallbackContract;

import it.rensarex.identitel.homepage.section.HomePageFragment;

public final class HomePageViewHolder implements PinCallbackContract {

    public final HomePageFragment fragment;
    public final View view;

    public HomePageViewHolder(HomePageFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }
}
