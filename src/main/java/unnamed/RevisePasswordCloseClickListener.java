/*
 * Close-button listener that dismisses the dialog given to its constructor on every click.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoRevisePassword;

/**
 * 提示对话框中关闭按钮的监听器，点击时关闭对话框
 * 
 */
public class RevisePasswordCloseClickListener implements View.OnClickListener {
	
	final WeiTuoRevisePassword password;
	
	final Dialog dialog;
	
	public RevisePasswordCloseClickListener(WeiTuoRevisePassword password,
			Dialog dialog)
	{
		this.password = password;
		// The dialog must be non-null when a click arrives; the page reference is only stored.
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
