/*
 * Rejects amounts that start with a zero: after each edit, text such as "0" or "05" brings up a
 * toast and clears the amount field, while "100" or empty text passes.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.evtanix.android.weituo.bjhg.RePurChaseBuyPage;

public class LeadingZeroTextWatcher implements TextWatcher{
	final RePurChaseBuyPage page;
	
	public LeadingZeroTextWatcher(RePurChaseBuyPage page){
		this.page=page;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String txt = s.toString();
		if(txt.length() >= 1 && txt.charAt(0) == '0'){
			ToastWindow.makeToast(page.getContext(), page.getResources().getString(2131167993), 4000, Toast.LENGTH_SHORT).showAndScheduleHide();
			// If this watcher is on the amount field, this empty text re-enters afterTextChanged
			// and fails the length test.
			RePurChaseBuyPage.getAmountEdit(page).setText("");
		}
	}
}
