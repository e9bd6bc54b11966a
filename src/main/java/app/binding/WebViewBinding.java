/*
 * Exposes a web screen's root layout, progress container and web view as fields.
 */
package app.binding;

import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;

public final class WebViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final LinearLayout progressContainer;

    @NonNull
    public final WebView webView;

    /**
     * appBarContainer and mainContent are accepted but not stored; progressLayout fills
     * progressContainer and webContainer fills webView.
     */
    public WebViewBinding(@NonNull ConstraintLayout rootLayout,
                          @NonNull AppBarLayout appBarContainer,
                          @Nullable ConstraintLayout mainContent,
                          @Nullable LinearLayout progressLayout,
                          @NonNull WebView webContainer) {
        this.rootLayout = rootLayout;
        this.progressContainer = progressLayout;
        this.webView = webContainer;
    }
}
