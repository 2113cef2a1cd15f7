/*
 * Fills titleInput with the text, then moves focus to passwordInput, records that field as the
 * page's focused input and checks the page's check box. The text is set before focus moves;
 * FocusRunnable does the same focus steps but unchecks the box.
 */
package unnamed;

import android.widget.EditText;

import com.evtanix.android.component.huaxin.WeituoHostHuaxin;

public class SetTextFocusRunnable implements Runnable {
	final WeituoHostHuaxin page;
	final EditText titleInput;
	final String text;
	final EditText passwordInput;
	
	public SetTextFocusRunnable(WeituoHostHuaxin paramWeituoHostHuaxin,
			EditText titleInput, String text, EditText passwordInput) {
		
		this.page = paramWeituoHostHuaxin;
		this.titleInput = titleInput;
		this.text = text;
		this.passwordInput = passwordInput;
	}

	@Override
	public void run() {
		
		this.titleInput.setText(this.text);
		this.passwordInput.requestFocus();
		WeituoHostHuaxin.setFocusedInput(this.page, this.passwordInput);
		WeituoHostHuaxin.getCheckBox(this.page).setChecked(true);
	}
}
