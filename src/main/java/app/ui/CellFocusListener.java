/*
 * Focus handler for one cell that enables it when it is focused or holds text, and puts the cursor
 * at the end when it gains focus.
 */
package app.ui;

import android.text.TextUtils;
import android.view.View;

import it.rensarex.identitel.RensaRexEditTextCells;

public final class CellFocusListener
  implements View.OnFocusChangeListener
{
  private final RensaRexEditTextCells cells;
  private final int index;
  
  public CellFocusListener(RensaRexEditTextCells paramRensaRexEditTextCells, int paramInt)
  {
    cells = paramRensaRexEditTextCells;
    index = paramInt;
  }
  
  @Override
  public final void onFocusChange(View paramView, boolean paramBoolean) {
    if ((cells.cells[index].hasFocus()) || (!TextUtils.isEmpty(cells.cells[index].getText().toString())))
      
      cells.cells[index].setEnabled(true);
    // Posting defers CellSelectRunnable to a later pass of the UI thread's queue, after this focus
    // change has been dispatched.
    if (paramBoolean)
      
      cells.cells[index].post(new CellSelectRunnable(cells, index));
  }
}
