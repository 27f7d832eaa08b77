package gbs.rizki.master;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Puts "0" back (selected, so typing replaces it) when a number field is emptied, so the field
 * always parses.
 */
public class TextWatcherOnEmptySetZero implements TextWatcher {
	private final EditText editText;

	public TextWatcherOnEmptySetZero(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.toString().isEmpty()) {
			editText.setText("0");
			editText.selectAll();
		}
	}
}
