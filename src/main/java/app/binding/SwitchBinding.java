/*
 * Exposes a toggle row's layout, label, description and switch as fields, with the switch stored a
 * second time as switchView.
 */
package app.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;

public final class SwitchBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatTextView labelText;

    @Nullable
    public final AppCompatTextView descriptionText;

    @NonNull
    public final SwitchCompat toggle;

    /** toggle under the name the quick-access listeners use. */
    public final SwitchCompat switchView;

    /**
     * The constructor has two ConstraintLayout parameters; the field rootLayout comes from the
     * fourth argument, not from parentLayout. The title argument is not stored: labelText comes
     * from label, and the app bar container is dropped.
     */
    public SwitchBinding(@NonNull ConstraintLayout parentLayout,
                         @NonNull AppCompatTextView title,
                         @Nullable AppBarLayout appBarContainer,
                         @NonNull ConstraintLayout rootLayout,
                         @Nullable AppCompatTextView label,
                         @Nullable AppCompatTextView description,
                         @NonNull SwitchCompat switchControl) {
        this.rootLayout = rootLayout;
        this.labelText = label;
        this.descriptionText = description;
        this.toggle = switchControl;
        this.switchView = switchControl;
    }

}
