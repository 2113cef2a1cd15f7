/*
 * Dialog button listener whose onClick ignores the dialog and the button index and takes no
 * action.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WeiTuoRevisePassword;

/**
 * 修改密码对话框的空操作点击监听器
 * 
 */
public class RevisePasswordNoOpClickListener
	implements DialogInterface.OnClickListener
{
	
	final WeiTuoRevisePassword password;
	
	public RevisePasswordNoOpClickListener(WeiTuoRevisePassword password) {
		this.password = password;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 无操作
	}
}
