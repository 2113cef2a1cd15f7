package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WeiTuoRevisePassword;

/**
 * 修改密码对话框关闭时的监听器，按密码类型记录页面
 * 
 */
public class RevisePasswordDialogDismissListener
	implements DialogInterface.OnDismissListener
{
	
	final WeiTuoRevisePassword password;
	
	public RevisePasswordDialogDismissListener(WeiTuoRevisePassword password) {
		this.password = password;
	}
	
	/**
	 * Logs a code chosen by the page flag. Case 3 shares 2614 with case 2 but passes 1, and other
	 * values log nothing.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		switch (WeiTuoRevisePassword.getPageFlag(this.password)) {
		case 1:
			HexinCBASUtil.log(2613, 0);
			break;
		case 2:
			HexinCBASUtil.log(2614, 0);
			break;
		case 3:
			HexinCBASUtil.log(2614, 1);
			break;
		default:
			break;
		}
	}
}
