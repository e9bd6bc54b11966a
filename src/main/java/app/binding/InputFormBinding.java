/*
 * Exposes a next button and three entry fields of one form as fields. The constructor keeps these
 * four views by position and drops the root, header container and inner container.
 */
package app.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;

import it.rensarex.identitel.RensaRexEditText;

public final class InputFormBinding {

    @NonNull
    public final AppCompatButton nextButton;

    @NonNull
    public final RensaRexEditText firstInput;

    @NonNull
    public final RensaRexEditText secondInput;

    @NonNull
    public final RensaRexEditText thirdInput;

    public InputFormBinding(@NonNull ConstraintLayout rootLayout,
                            @NonNull AppCompatButton actionButton,
                            @Nullable AppBarLayout headerContainer,
                            @Nullable RensaRexEditText fieldOne,
                            @Nullable RensaRexEditText fieldTwo,
                            @Nullable RensaRexEditText fieldThree,
                            @NonNull ConstraintLayout containerRoot) {
        // fieldOne, fieldTwo and fieldThree fill firstInput, secondInput and thirdInput in that
        // order, so field order follows the constructor's argument order.
        this.nextButton = actionButton;
        this.firstInput = fieldOne;
        this.secondInput = fieldTwo;
        this.thirdInput = fieldThree;
    }
}
