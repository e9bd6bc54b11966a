/*
 * Key handler for one cell: Delete clears the cell or moves back to the previous one, and Enter
 * hides the keyboard. It returns false every time, so the EditText still handles the key itself.
 */
package app.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import it.rensarex.identitel.RensaRexEditTextCells;

public final class CellKeyListener
  implements View.OnKeyListener
{
  private final RensaRexEditTextCells cells;
  private final int index;
  private final Context context;
  
  public CellKeyListener(RensaRexEditTextCells paramRensaRexEditTextCells, int paramInt, Context paramContext)
  {
    cells = paramRensaRexEditTextCells;
    index = paramInt;
    context = paramContext;
  }
  
  @Override
  public final boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent) {
    // cancellazione: svuota la cella o torna alla precedente se già vuota
    if (paramInt == KeyEvent.KEYCODE_DEL && paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
      // Example: Delete on an empty cell 2 moves focus to cell 1 and leaves it filled; Delete on
      // cell 2 holding "7" clears cell 2 and focus stays there.
      if (cells.cells[index].getText().toString().isEmpty() && index != 0) {
        cells.focusCell(index - 1);
      } else {
        cells.cells[index].setText("");
      }
      // Cell 0 can't take the move-back branch, so Delete there clears it and then reports
      // onLastCellCleared.
      if (index == 0) {
        if (cells.moveOnLastCellListener != null) {
          cells.moveOnLastCellListener.onLastCellCleared();
        }
      }
    }
    // invio: chiude la tastiera
    if (paramInt == KeyEvent.KEYCODE_ENTER && paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
      ((InputMethodManager) context.getSystemService("input_method"))
              .hideSoftInputFromWindow(((BaseActivity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    return false;
  }
}
