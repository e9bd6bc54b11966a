/*
 * Touch handler for one cell that moves the cursor to the end of any text and marks the cell
 * selected.
 */
package app.ui;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import it.rensarex.identitel.RensaRexEditTextCells;

public final class CellTouchListener
  implements View.OnTouchListener
{
  private final RensaRexEditTextCells cells;
  private final int index;
  
  public CellTouchListener(RensaRexEditTextCells paramRensaRexEditTextCells, int paramInt)
  {
    cells = paramRensaRexEditTextCells;
    index = paramInt;
  }
  
  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
    // porta il cursore alla fine del testo della cella
    if (!TextUtils.isEmpty(cells.cells[index].getText())) {
      AppCompatEditText[] editTexts = cells.cells;
      editTexts[index].setSelection(editTexts[index].getText().length());
    }
    cells.cells[index].setSelected(true);
    // Returning false leaves the touch unconsumed, so the EditText still receives it for its own
    // focus and cursor handling.
    return false;
  }
}
