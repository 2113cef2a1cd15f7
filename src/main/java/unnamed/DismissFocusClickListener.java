/*
 * Closes the dialog and then moves input focus to the given text field. The focus step is skipped
 * when no field was given.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.evtanix.android.weituo.component.gznhg.GuoZhaiJiaoYiPage;

public class DismissFocusClickListener implements View.OnClickListener {

	final GuoZhaiJiaoYiPage page;
	final Dialog dialog;
	final EditText editText;

	public DismissFocusClickListener(GuoZhaiJiaoYiPage page, Dialog dialog, EditText editText) {
		this.page = page;
		this.dialog = dialog;
		this.editText = editText;
	}
	
	@Override
	public void onClick(View v) {
		// The dialog is required here; only the text field may be null.
		dialog.dismiss();
		if (editText != null)
			editText.requestFocus();
	}

}
