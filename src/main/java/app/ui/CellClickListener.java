/*
 * Click handler for one cell of a RensaRexEditTextCells that moves the cursor to the end of that
 * cell's text.
 */
package app.ui;

import android.text.TextUtils;
import android.view.View;

import com.dynatrace.android.callback.Callback;

import it.rensarex.identitel.RensaRexEditTextCells;

public final class CellClickListener implements View.OnClickListener {
  private final RensaRexEditTextCells cells;
  private final int index;

  public CellClickListener(RensaRexEditTextCells paramRensaRexEditTextCells, int paramInt) {
    cells = paramRensaRexEditTextCells;
    index = paramInt;
  }

  @Override
  public final void onClick(View view) {
    int state = RensaRexEditTextCells.DEFAULT_STATE;
    Callback.onClick_ENTER(view);
    try {
      // An empty cell is left as it is; Callback.onClick_EXIT runs whether or not the body throws.
      if (!TextUtils.isEmpty(cells.cells[index].getText())) {
        cells.cells[index].setSelection(cells.cells[index].getText().length());
      }
      Callback.onClick_EXIT();
    } catch (Throwable th) {
      Callback.onClick_EXIT();
      throw th;
    }
  }
}
