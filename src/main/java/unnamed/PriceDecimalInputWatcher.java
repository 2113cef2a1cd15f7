/*
 * Keeps a price field to at most two decimals, puts a zero before a leading dot, and drops a
 * leading zero that is followed by a digit.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class PriceDecimalInputWatcher implements TextWatcher {
	final EditText editText;

	public PriceDecimalInputWatcher(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String temp = s.toString();
		int posDot = temp.indexOf(".");
		if (posDot >= 0) {
			// 保留两位
			if (temp.length() - posDot - 1 > 2) {
				// Drops one character after the second decimal: in "1.234" the dot is at 1 and
				// there are three decimals, so index 4 goes, giving "1.23".
				s.delete(posDot + 3, posDot + 4);
			} else if (posDot == 0) {
				s.insert(0, "0");// ".或者.02"转化为"0."或者"0.02"
			}
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 解决问题01,02,03,04的问题
		if (s.toString().startsWith("0")
				&& s.toString().trim().length() > 1
				&& !s.toString().substring(1, 2).equals(".")) {
			// Keeps only the second character, so "05" becomes "5".
			editText.setText(s.subSequence(1, 2));
			editText.setSelection(1);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
}
