/*
 * Focus handler that applies the same reset as ErrorResetWatcher, hiding rowLayout and restoring
 * the bg_pop_so_edit_text background, when the field gains focus.
 */
package app.ui;

import android.view.View;

import com.scrignosa.R;

import it.rensarex.identitel.RensaRexEditText;

public final class FocusResetListener
  implements View.OnFocusChangeListener
{
  private final RensaRexEditText editText;
  
  public FocusResetListener(RensaRexEditText paramRensaRexEditText)
  {
    editText = paramRensaRexEditText;
  }
  
  @Override
  public final void onFocusChange(View paramView, boolean paramBoolean) {
    RensaRexEditText text = editText;
    // Losing focus changes nothing.
    if (paramBoolean) {
      text.binding.rowLayout.setVisibility(View.GONE);
      text.binding.inputField.setBackgroundResource(R.drawable.bg_pop_so_edit_text);
    }
  }
}
