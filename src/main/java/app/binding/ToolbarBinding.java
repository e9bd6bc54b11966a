/*
 * Holds the text views of a toolbar; the constructor takes the toolbar twice, an action text, a
 * leading icon, a body text and a header text, and stores only the action and body texts.
 */
package app.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

public final class ToolbarBinding {

    @Nullable
    public final AppCompatTextView actionText;

    @Nullable
    public final AppCompatTextView titleText;

    /** toolbar_action and toolbar_settings, the buttons left and right of the title. */
    public final AppCompatTextView leftButton;
    public final AppCompatTextView rightButton;

    /**
     * Each stored view appears under two names: toolbarAction fills actionText and leftButton,
     * bodyText fills titleText and rightButton. headerText and leadingIcon are not kept.
     */
    public ToolbarBinding(@NonNull Toolbar rootToolbar,
                          @NonNull Toolbar topToolbar,
                          @NonNull AppCompatTextView toolbarAction,
                          @Nullable AppCompatImageView leadingIcon,
                          @Nullable AppCompatTextView bodyText,
                          @NonNull AppCompatTextView headerText) {
        this.actionText = toolbarAction;
        this.titleText = bodyText;
        this.leftButton = toolbarAction;
        this.rightButton = bodyText;
    }
}
