/*
 * Moves focus to the given EditText, records it as the page's focused input and unchecks the
 * page's check box. SetTextFocusRunnable does the same for its password field but checks the box.
 */
package unnamed;

import android.widget.EditText;

import com.evtanix.android.component.huaxin.WeituoHostHuaxin;

public class FocusRunnable implements Runnable {
	final WeituoHostHuaxin page;
	final EditText input;
	
	public FocusRunnable(WeituoHostHuaxin paramWeituoHostHuaxin,
			EditText paramEditText) {
		
		this.page = paramWeituoHostHuaxin;
		this.input = paramEditText;
	}

	@Override
	public void run() {
		
		this.input.requestFocus();
		WeituoHostHuaxin.setFocusedInput(this.page, this.input);
		WeituoHostHuaxin.getCheckBox(this.page).setChecked(false);
	}
}
