/*
 * Gives field access to one form row: a header label, the row container, a value label and the
 * edit field. Of the constructor's seven views it keeps four; the root, the header row and the
 * helper label are dropped.
 */
package app.binding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class FormRowBinding {

    @NonNull
    public final AppCompatTextView labelText;

    @NonNull
    public final ConstraintLayout rowLayout;

    @NonNull
    public final AppCompatTextView valueText;

    @NonNull
    public final AppCompatEditText inputField;


    /**
     * Mapping is by position, not by name: headerLabel becomes labelText, dataRow becomes
     * rowLayout, valueLabel becomes valueText and selectInput becomes inputField.
     */
    public FormRowBinding(@NonNull LinearLayoutCompat rootLayout,
                          @NonNull LinearLayout headerRow,
                          @NonNull AppCompatTextView headerLabel,
                          @Nullable ConstraintLayout dataRow,
                          @NonNull AppCompatTextView valueLabel,
                          @Nullable AppCompatTextView helperLabel,
                          @NonNull AppCompatEditText selectInput) {
        this.labelText = headerLabel;
        this.rowLayout = dataRow;
        this.valueText = valueLabel;
        this.inputField = selectInput;
    }

}
