/*
 * TextWatcher that resets a RensaRexEditText's row and background whenever its text changes.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.scrignosa.R;

import it.rensarex.identitel.RensaRexEditText;

public class ErrorResetWatcher
  implements TextWatcher
{
  private final RensaRexEditText editText;
  @Override
  public void afterTextChanged(Editable paramEditable) {
    
  }
  
  @Override
  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    
  }
  
  public ErrorResetWatcher(RensaRexEditText paramRensaRexEditText)
  {
    editText = paramRensaRexEditText;
  }
  
  @Override
  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    // Every change, typing or deleting, hides rowLayout and restores the bg_pop_so_edit_text
    // background; the other two callbacks do nothing.
    RensaRexEditText text = editText;
    text.binding.rowLayout.setVisibility(View.GONE);
    text.binding.inputField.setBackgroundResource(R.drawable.bg_pop_so_edit_text);
  }
}
