/*
 * Holds the views of a loading screen: a message, a retry button, a progress bar and a detail
 * text. The constructor keeps these four and drops the root, toolbar layout and container layout.
 */
package app.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;

import com.google.android.material.appbar.AppBarLayout;

public final class LoadingBinding {

    @NonNull
    public final AppCompatTextView messageText;

    @NonNull
    public final AppCompatButton retryButton;

    @Nullable
    public final ContentLoadingProgressBar progressBar;

    @Nullable
    public final AppCompatTextView detailText;

    /**
     * message fills messageText, actionButton fills retryButton, pbLoading fills progressBar and
     * loadingText fills detailText; field order follows argument order.
     */
    public LoadingBinding(@NonNull ConstraintLayout rootLayout,
                          @NonNull AppCompatTextView message,
                          @Nullable AppBarLayout toolbarLayout,
                          @NonNull AppCompatButton actionButton,
                          @Nullable ContentLoadingProgressBar pbLoading,
                          @Nullable AppCompatTextView loadingText,
                          @NonNull ConstraintLayout containerLayout) {
        this.messageText = message;
        this.retryButton = actionButton;
        this.progressBar = pbLoading;
        this.detailText = loadingText;
    }
}
