package it.rensarex.identitel;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class FocusLastCharEditText extends AppCompatEditText {
    public FocusLastCharEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Keeps the cursor at the end of the text
     * @param selStart cursor start position
     * @param selEnd cursor end position
     */
    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        CharSequence text = getText();
        // Any caret move or range selection away from the end is forced back to the end. The
        // callback that follows from that reaches super, and so does a null text.
        if (text != null && (selStart != text.length() || selEnd != text.length())) {
            setSelection(text.length(), text.length());
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }
}
