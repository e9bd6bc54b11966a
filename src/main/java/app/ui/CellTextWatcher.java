package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import it.rensarex.identitel.RensaRexEditTextCells;

/**
 * One watcher per cell, bound to that cell's index.
 */
public class CellTextWatcher
        implements TextWatcher
{
  private final RensaRexEditTextCells cells;
  private final int index;
  
  public CellTextWatcher(RensaRexEditTextCells cells, int paramInt)
  {
    this.cells = cells;
    index = paramInt;
  }

  @Override
  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {

  }
  
  @Override
  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    
  }
  
  @Override
  public void afterTextChanged(Editable paramEditable) {

    // se la lughezza del testo è uguale al massimo di celle, è stata riempita l'ultima cella
    if (cells.getText().length() == cells.maxCells) {
      if (cells.moveOnLastCellListener != null)
        cells.moveOnLastCellListener.onCellsValidChanged(true);
    } else if (cells.moveOnLastCellListener != null)
      cells.moveOnLastCellListener.onCellsValidChanged(false);
    // A filled cell that is not the last moves focus on, e.g. cell 2 to cell 3. Clearing a cell
    // never moves focus.
    if (!paramEditable.toString().isEmpty() && index != cells.maxCells - 1) {
      cells.focusCell(index + 1);
    } else {
      // Se il testo non è vuoto ed è arrivati sull'editText
      // finale riempito avverto il listener
      if ((!paramEditable.toString().isEmpty()) && (index == this.cells.maxCells - 1)
              && cells.moveOnLastCellListener != null) {
        cells.moveOnLastCellListener.onLastCellFilled();
      }
    }
  }
}
