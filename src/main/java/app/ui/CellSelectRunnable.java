/*
 * Runnable that puts the cursor at the end of one cell's text; CellFocusListener posts it when
 * that cell gains focus.
 */
package app.ui;

import it.rensarex.identitel.RensaRexEditTextCells;

public final class CellSelectRunnable
  implements Runnable
{
  private final RensaRexEditTextCells cells;
  private final int index;
  
  public CellSelectRunnable(RensaRexEditTextCells paramRensaRexEditTextCells, int paramInt)
  {
    cells = paramRensaRexEditTextCells;
    index = paramInt;
  }
  
  @Override
  public final void run() {
    cells.cells[index].setSelection(cells.cells[index].getText().length());
  }
}
