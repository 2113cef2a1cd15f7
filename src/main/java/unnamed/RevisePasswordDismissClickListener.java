/*
 * Click listener that dismisses its stored dialog on every click, whatever view was pressed.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoRevisePassword;

/**
 * 修改密码页面对话框按钮的点击监听器，点击时关闭对话框
 * 
 */
public class RevisePasswordDismissClickListener implements View.OnClickListener {
	
	final WeiTuoRevisePassword password;
	
	final Dialog dialog;
	
	public RevisePasswordDismissClickListener(WeiTuoRevisePassword password,
			Dialog dialog)
	{
		this.password = password;
		// The dialog must be non-null by the time onClick runs; the page reference is only stored.
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
