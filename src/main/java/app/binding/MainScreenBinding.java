/*
 * Exposes the buttons, two containers and three texts of a screen under two naming schemes. Each
 * kept view is stored once under a layout-oriented name and again under the names the app-to-app
 * consumers use, so each pair shares one object. Of the thirteen views the constructor takes,
 * seven are kept.
 */
package app.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;

public final class MainScreenBinding {

    @NonNull
    public final AppCompatButton primaryButton;

    @Nullable
    public final AppCompatButton secondaryButton;

    @Nullable
    public final ConstraintLayout headerLayout;

    @Nullable
    public final ConstraintLayout contentLayout;

    @Nullable
    public final AppCompatTextView titleText;

    @Nullable
    public final AppCompatTextView subtitleText;

    @Nullable
    public final AppCompatTextView infoText;

    /** The same views under the names the app-to-app consumers use. */
    public final AppCompatButton cancelButton;
    public final ConstraintLayout productContainer, amountContainer;
    public final AppCompatTextView productText, amountText, descriptionText;

    /**
     * Types, not parameter names, show what each argument holds: footerText is an AppBarLayout,
     * and actionButton is a ConstraintLayout that ends up in contentLayout and amountContainer.
     */
    public MainScreenBinding(@Nullable ConstraintLayout headerContainer,
                             @Nullable AppCompatTextView centerIcon,
                             @Nullable AppBarLayout footerText,
                             @NonNull AppCompatButton footerActionA,
                             @Nullable AppCompatTextView footerHint,
                             @Nullable AppCompatButton footerActionB,
                             @Nullable ConstraintLayout sectionContainer,
                             @NonNull ConstraintLayout actionButton,
                             @Nullable LinearLayoutCompat heroTag,
                             @Nullable AppCompatTextView heroTitle,
                             @Nullable AppCompatTextView heroSubtitle,
                             @Nullable AppCompatTextView heroDescription,
                             @NonNull ConstraintLayout panelRoot) {
        // primaryButton has no alias; only footerActionB is shared, as secondaryButton and
        // cancelButton.
        this.primaryButton = footerActionA;
        this.secondaryButton = footerActionB;
        this.headerLayout = sectionContainer;
        this.contentLayout = actionButton;
        this.titleText = heroTitle;
        this.subtitleText = heroSubtitle;
        this.infoText = heroDescription;
        this.cancelButton = footerActionB;
        // sectionContainer backs both headerLayout and productContainer, and the hero texts back
        // titleText and productText, subtitleText and amountText, infoText and descriptionText.
        this.productContainer = sectionContainer;
        this.amountContainer = actionButton;
        this.productText = heroTitle;
        this.amountText = heroSubtitle;
        this.descriptionText = heroDescription;
    }

}
