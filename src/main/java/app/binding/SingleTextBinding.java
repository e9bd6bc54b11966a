/*
 * Wraps one text view inside a linear root; the constructor keeps the text view and discards the
 * root.
 */
package app.binding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

public final class SingleTextBinding {

    @NonNull
    public final AppCompatTextView textView;

    public SingleTextBinding(@NonNull LinearLayoutCompat rootView,
                             @NonNull AppCompatTextView view) {
        this.textView = view;
    }
}
