/*
 * Singleton InputFilter that rejects any insertion containing a character that is not a digit.
 */
package app.ui;

import android.text.InputFilter;
import android.text.Spanned;

import it.rensarex.identitel.RensaRexEditTextCells;

public final class DigitsOnlyFilter
  implements InputFilter
{
  public static final DigitsOnlyFilter INSTANCE = new DigitsOnlyFilter();
  
  @Override
  public final CharSequence filter(CharSequence paramCharSequence, int paramInt1, int paramInt2, Spanned paramSpanned, int paramInt3, int paramInt4) {
    int state = RensaRexEditTextCells.DEFAULT_STATE;
    // scarta l'input se contiene caratteri che non sono cifre
    for (int i = paramInt1; i < paramInt2; i++) {
      if (!Character.isDigit(paramCharSequence.charAt(i))) {
        return "";
      }
    }
    // Null keeps the change as typed. A deletion has start equal to end, skips the loop and
    // passes. Example: "12a" inserts nothing, while "123" is kept.
    return null;
  }
}
