/*
 * Holds the token screen's views as final fields set once by the constructor, so callers reach
 * them by name. Two fields are extra names for views already passed in: tokenLabelText is the view
 * given as textViewTokenDettaglio, and infoText is the same object as
 * textViewGestisciTokenDescrizione.
 */
package app.binding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Views of the token management screen. The token's label is shown in text_view_token_dettaglio
 * (tokenLabelText) and the push notes in the description text (infoText).
 */
public final class TokenBinding {

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final AppBarLayout appbar;

    @NonNull
    public final AppCompatButton buttonConfirm;

    @NonNull
    public final TextInputEditText textInputTokenName;

    @NonNull
    public final AppCompatTextView textViewDeleteToken;

    @NonNull
    public final AppCompatTextView textViewGestisciTokenDescrizione;

    @NonNull
    public final AppCompatTextView tokenLabelText;

    /**
     * Not a separate view: setting text here also changes textViewGestisciTokenDescrizione, since
     * both fields hold one reference.
     */
    @NonNull
    public final AppCompatTextView infoText;

    public TokenBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appbar,
                        @NonNull AppCompatButton buttonConfirm, @NonNull TextInputEditText textInputTokenName,
                        @NonNull AppCompatTextView textViewDeleteToken,
                        @NonNull AppCompatTextView textViewGestisciTokenDescrizione,
                        @NonNull AppCompatTextView textViewTokenDettaglio) {
        this.rootView = rootView;
        this.appbar = appbar;
        this.buttonConfirm = buttonConfirm;
        this.textInputTokenName = textInputTokenName;
        this.textViewDeleteToken = textViewDeleteToken;
        this.textViewGestisciTokenDescrizione = textViewGestisciTokenDescrizione;
        // The parameter keeps the layout's id-based name while the field takes the shorter one;
        // there is no textViewTokenDettaglio field.
        this.tokenLabelText = textViewTokenDettaglio;
        this.infoText = textViewGestisciTokenDescrizione;
    }
}
