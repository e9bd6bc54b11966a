/*
 * Stops the text-selection action mode on a one-digit cell, so no cut, copy or paste menu appears.
 */
package app.ui;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import it.rensarex.identitel.RensaRexEditTextCells;

/**
 * Selection callback of a cell: a cell holds one digit, so no cut/copy/paste menu is opened.
 */
public final class CellSelectionCallback implements ActionMode.Callback {
  private final RensaRexEditTextCells cells;

  public CellSelectionCallback(RensaRexEditTextCells paramRensaRexEditTextCells) {
    cells = paramRensaRexEditTextCells;
  }

  @Override
  public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
    // Returning false aborts the action mode, so no menu is built.
    return false;
  }

  @Override
  public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
    // Nothing is changed, so false tells the framework no update is needed.
    return false;
  }

  @Override
  public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
    // No item is handled, so the click goes unconsumed.
    return false;
  }

  @Override
  public final void onDestroyActionMode(ActionMode mode) {
  }
}
