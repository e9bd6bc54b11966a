/*
 * An input row of five single-character cells, each a FocusLastCharEditText, whose combined text
 * getText returns. The constructor finds every cell by ID and throws with the first missing ID.
 * When attributes are given, it sets how many cells show, a shared hint, the bottom label and the
 * header, and starts every cell after the first disabled. Per-cell listeners get this row and the
 * cell index, reach the cells through cells or cellViews, and can report through the
 * MoveOnLastCellListener stored by setMoveOnLastCellListener. focusCell enables a cell and moves
 * focus to it.
 */
package it.rensarex.identitel;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.scrignosa.R;

import app.auth.pin.AppUtils;
import app.ui.CellClickListener;
import app.ui.CellFocusListener;
import app.ui.CellKeyListener;
import app.ui.CellSelectionCallback;
import app.ui.CellTextWatcher;
import app.ui.CellTouchListener;
import app.ui.DigitsOnlyFilter;
import app.ui.InputAttributes;

public class RensaRexEditTextCells extends LinearLayoutCompat {
	/**
	 * Ordered first to fifth by the constructor; this order sets the order of characters in
	 * getText.
	 */
	public final AppCompatEditText[] cells = new AppCompatEditText[5];
	public static final int DEFAULT_INDEX = 0;
	public static final int DEFAULT_STATE = DEFAULT_INDEX;
	/** The same five cells, under the name the OTP+ listeners use. */
	public final AppCompatEditText[] cellViews = cells;
	/**
	 * Number of visible cells, read from index 6 of InputAttributes.FULL_ATTRS with 5 as default;
	 * maxCells 4 hides only the fifth cell.
	 */
	public int maxCells = 5;
	public RensaRexEditTextCells.MoveOnLastCellListener moveOnLastCellListener;

	public RensaRexEditTextCells(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		View rootView = layoutInflater.inflate(R.layout.pop_so_edit_text_cells, this, true);

		// Look up every required view; the first missing one is reported
		boolean allViewsFound = false;
		int missingId = R.id.bottom_hint;
		AppCompatTextView bottomHint = rootView.findViewById(R.id.bottom_hint);
		if (bottomHint != null) {
			missingId = R.id.cells_container;
			if ((LinearLayoutCompat) rootView.findViewById(R.id.cells_container) != null) {
				missingId = R.id.fifthCell;
				FocusLastCharEditText fifthCell = rootView.findViewById(R.id.fifthCell);
				if (fifthCell != null) {
					missingId = R.id.firstCell;
					FocusLastCharEditText firstCell = rootView.findViewById(R.id.firstCell);
					if (firstCell != null) {
						missingId = R.id.fourthCell;
						FocusLastCharEditText fourthCell = rootView.findViewById(R.id.fourthCell);
						if (fourthCell != null) {
							missingId = R.id.header;
							if ((AppCompatTextView) rootView.findViewById(R.id.header) != null) {
								missingId = R.id.secondCell;
								FocusLastCharEditText secondCell = rootView.findViewById(R.id.secondCell);
								if (secondCell != null) {
									missingId = R.id.thirdCell;
									FocusLastCharEditText thirdCell = rootView.findViewById(R.id.thirdCell);
									if (thirdCell != null) {
										// Cells are stored by position whatever order they were
										// found in.
										cells[0] = firstCell;
										cells[1] = secondCell;
										cells[2] = thirdCell;
										cells[3] = fourthCell;
										cells[4] = fifthCell;
										allViewsFound = true;
									}
								}
							}
						}
					}
				}
			}
		}
		if (!allViewsFound) {
			String resourceName = rootView.getResources().getResourceName(missingId);
			throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
		}

		// Every cell, hidden or not, gets the Done action on the keyboard.
		cells[0].setImeOptions(EditorInfo.IME_ACTION_DONE);
		cells[1].setImeOptions(EditorInfo.IME_ACTION_DONE);
		cells[2].setImeOptions(EditorInfo.IME_ACTION_DONE);
		cells[3].setImeOptions(EditorInfo.IME_ACTION_DONE);
		cells[4].setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, InputAttributes.FULL_ATTRS);
			maxCells = a.getInt(6, 5);
			
			// The loop covers all five cells even when maxCells is smaller, so hidden cells are
			// still disabled, hinted and given the selection callback.
			for (int i = 0; i < cells.length; i++) {
				if (i > 0) {
					cells[i].setEnabled(false);
				}
				cells[i].setHint(a.getString(3));
				cells[i].setCustomSelectionActionModeCallback(new CellSelectionCallback(this));
				// Index maxCells and above is hidden and skips the listeners and filters below;
				// with maxCells 3, cells 3 and 4 are hidden.
				if (i > maxCells - 1) {
					cells[i].setVisibility(View.GONE);
					continue;
				}

				cells[i].setOnClickListener(new CellClickListener(this, i));
				cells[i].setOnFocusChangeListener(new CellFocusListener(this, i));
				cells[i].setOnTouchListener(new CellTouchListener(this, i));
				cells[i].setOnKeyListener(new CellKeyListener(this, i, context));
				cells[i].addTextChangedListener(new CellTextWatcher(this, i));
				// setFilters replaces any filters from the layout, and the lines after append a
				// one-character LengthFilter, so each visible cell ends with exactly
				// DigitsOnlyFilter then that limit.
				cells[i].setFilters(new InputFilter[]{DigitsOnlyFilter.INSTANCE});

				InputFilter[] filterArray = cells[i].getFilters();
				InputFilter[] newFilterArray = new InputFilter[filterArray.length + 1];
				System.arraycopy(filterArray, 0, newFilterArray, 0, filterArray.length);
				newFilterArray[filterArray.length] = new InputFilter.LengthFilter(1);
				cells[i].setFilters(newFilterArray);
			}
			String bottomLabel = a.getString(0);
			if (!TextUtils.isEmpty(bottomLabel)) {
				bottomHint.setText(bottomLabel);
				bottomHint.setVisibility(VISIBLE);
			}
			// Header text comes from index 2, the hint above from index 3 and the bottom label
			// from index 0.
			setHeader(a.getString(2));
			a.recycle();
		}
	}

	private void setHeader(String header) {
		AppCompatTextView headerView = findViewById(R.id.header);

		int visibility = GONE;
		if (!AppUtils.isBlank(header)) {
			visibility = VISIBLE;
			headerView.setText(header);
		}

		headerView.setVisibility(visibility);
	}

	public String getText() {
		StringBuilder stringBuilder = new StringBuilder();
		for (AppCompatEditText editText: cells) {
			// Joins cells in index order, hidden ones included; empty cells add nothing, so three
			// filled cells give a three-character string such as "123".
			stringBuilder.append(editText.getText().toString());
		}
		return stringBuilder.toString();
	}

	public final void focusCell(int indexToFocus) {
		// Enabling comes first because a disabled view does not take focus; indexToFocus must be 0
		// to 4 or the array access throws.
		cells[indexToFocus].setEnabled(true);
		cells[indexToFocus].setSelected(true);
		cells[indexToFocus].requestFocus();
	}

	public void focusFirstCell() {
		// Unlike focusCell this does not request focus; it only makes the first cell focusable,
		// enabled and selected.
		cells[DEFAULT_INDEX].setFocusable(true);
		cells[DEFAULT_INDEX].setEnabled(true);
		cells[DEFAULT_INDEX].setSelected(true);
	}

	/** Input moves on to this row: its first cell takes focus. */
	public void finishInput() {
		focusCell(DEFAULT_INDEX);
	}

	public void setMoveOnLastCellListener(RensaRexEditTextCells.MoveOnLastCellListener moveOnLastCellListener) {
		this.moveOnLastCellListener = moveOnLastCellListener;
	}

	public interface MoveOnLastCellListener {
		void onLastCellFilled();
		void onCellsValidChanged(boolean areValid);
		void onLastCellCleared();
	}
}
