/*
 * A form row widget that inflates a layout of header, input field, bottom label and error views
 * and wraps them in a FormRowBinding. It then applies XML attributes for input type, max length,
 * hint, bottom label and header. The constructor throws, naming the first view it could not find,
 * so every later method can use binding without a null check. Text and focus changes go to
 * ErrorResetWatcher and FocusResetListener, each given this row.
 */
package it.rensarex.identitel;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.scrignosa.R;

import app.auth.pin.AppUtils;
import app.binding.FormRowBinding;
import app.ui.ErrorResetWatcher;
import app.ui.FocusResetListener;
import app.ui.InputAttributes;

public class RensaRexEditText extends LinearLayoutCompat {
	/**
	 * Non-null once the constructor returns, because the constructor throws instead of leaving it
	 * unset.
	 */
	public FormRowBinding binding;

	public RensaRexEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		// With attachToRoot true, inflate returns this view itself, which is why rootView can be
		// cast to LinearLayoutCompat for the binding.
		View rootView = layoutInflater.inflate(R.layout.pop_so_edit_text_layout, this, true);

		// Look up every required view; the first missing one is reported
		int missingId = R.id.arrow;
		LinearLayout arrow = rootView.findViewById(R.id.arrow);
		if (arrow != null) {
			missingId = R.id.bottom_hint;
			AppCompatTextView bottomHint = rootView.findViewById(R.id.bottom_hint);
			if (bottomHint != null) {
				missingId = R.id.error_message_container;
				ConstraintLayout errorMessageContainer = rootView.findViewById(R.id.error_message_container);
				if (errorMessageContainer != null) {
					missingId = R.id.error_text;
					AppCompatTextView errorText = rootView.findViewById(R.id.error_text);
					if (errorText != null) {
						missingId = R.id.header;
						AppCompatTextView header = rootView.findViewById(R.id.header);
						if (header != null) {
							missingId = R.id.text_value;
							AppCompatEditText textValue = rootView.findViewById(R.id.text_value);
							if (textValue != null) {
								binding = new FormRowBinding((LinearLayoutCompat) rootView, arrow, bottomHint,
										errorMessageContainer, errorText, header, textValue);
							}
						}
					}
				}
			}
		}
		if (binding == null) {
			String resourceName = rootView.getResources().getResourceName(missingId);
			throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
		}

		if (attrs != null) {
			// Indexes below are positions in InputAttributes.SHORT_ATTRS: 3 input type, 4 max
			// length, 2 hint, 0 bottom label, 1 header.
			TypedArray a = context.obtainStyledAttributes(attrs, InputAttributes.SHORT_ATTRS);
			// Without the attribute 0 is used, which gives plain text.
			setInputType(a.getInt(3, 0));
			// -1 means no max length was given, so no filter is set; a value of 8 replaces the
			// field's filters with one that caps input at eight characters.
			if (a.getInt(4, -1) != -1) {
				binding.inputField
						.setFilters(new InputFilter[]{new InputFilter.LengthFilter(a.getInt(4, -1))});
			}
			binding.inputField
					.setHint(a.getString(2));
			String bottomLabel = a.getString(0);
			if (!TextUtils.isEmpty(bottomLabel)) {
				binding.labelText.setText(bottomLabel);
				binding.labelText.setVisibility(View.VISIBLE);
			}
			setHeader(a.getString(1));
			// The TypedArray must be recycled after the last read from it.
			a.recycle();
		}

		binding.inputField.addTextChangedListener(new ErrorResetWatcher(this));

		binding.inputField.setOnFocusChangeListener(new FocusResetListener(this));
	}

	private void setHeader(String header) {
		AppCompatTextView headerView = findViewById(R.id.header);

		int visibility = View.GONE;
		// A header that AppUtils.isBlank accepts hides the view and leaves its previous text in
		// place.
		if (!AppUtils.isBlank(header)) {
			visibility = View.VISIBLE;
			headerView.setText(header);
		}

		headerView.setVisibility(visibility);
	}

	private void setInputType(int inputType) {
		// Codes 0 to 3 come from the input type attribute; any other value leaves the type the
		// layout gave. Code 3 also limits keys to the ten digits, while 2 sets only the number
		// class.
		switch (inputType) {
			case 0:
				binding.inputField.setInputType(EditorInfo.TYPE_CLASS_TEXT);
				break;
			case 1:
				binding.inputField.setInputType(
						EditorInfo.TYPE_CLASS_TEXT
								| EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
				break;
			case 2:
				binding.inputField.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
				break;
			case 3:
				binding.inputField.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
				binding.inputField.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
				break;
			default:
				break;
		}
	}

	public String getText() {
		// String.valueOf turns a null Editable into the text "null" instead of throwing.
		return String.valueOf(binding.inputField.getText());
	}

	public void showError(String errorMessage) {
		// The error background is set even for an empty message; only the message text and its
		// container are skipped then.
		binding.inputField.setBackgroundResource(R.drawable.bg_pop_so_edit_text_error);
		if (TextUtils.isEmpty(errorMessage)) {
			return;
		}

		binding.valueText.setText(errorMessage);
		binding.rowLayout.setVisibility(View.VISIBLE);
	}

	public void setText(String value) {
		binding.inputField.setText(value);
	}
}
