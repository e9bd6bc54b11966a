/*
 * Holds a result panel's root, title, message and footer texts as fields.
 */
package app.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class ResultBinding {
    @NonNull
    final public LinearLayout root;

    @NonNull
    final public TextView title;

    @NonNull
    final public TextView message;

    @NonNull
    public final TextView footer;

    /**
     * Takes six views and keeps four; icon and footerButton are accepted but not stored, so they
     * can't be reached through this object.
     */
    public ResultBinding(@NonNull LinearLayout root, @NonNull TextView title,
                         @NonNull TextView message, @NonNull TextView footer,
                         @NonNull TextView icon,
                         @NonNull TextView footerButton) {
        this.root = root;
        this.title = title;
        this.message = message;
        this.footer = footer;
    }

}
