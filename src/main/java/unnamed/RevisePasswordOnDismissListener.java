/*
 * Dismiss listener for the result dialog. It logs a code chosen by the page flag and can then ask
 * the page to log out.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WeiTuoRevisePassword;

/**
 * 修改密码结果提示框关闭时的监听器，按密码类型记录页面，并在需要时通知页面
 * 
 */
public class RevisePasswordOnDismissListener
	implements DialogInterface.OnDismissListener
{
	
	final WeiTuoRevisePassword password;
	
	/**
	 * Fixed at construction; when false, dismissing never reaches the xy/pt check.
	 */
	final boolean clearOnSuccess;
	
	public RevisePasswordOnDismissListener(WeiTuoRevisePassword password,
			boolean clearOnSuccess)
	{
		this.password = password;
		this.clearOnSuccess = clearOnSuccess;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		// Flag 1 logs 2613 and flags 2 and 3 both log 2614, each with second argument 1. Any other
		// flag logs nothing.
		switch (WeiTuoRevisePassword.getPageFlag(this.password)) {
		case 1:
			HexinCBASUtil.log(2613, 1);
			break;
		case 2:
		case 3:
			HexinCBASUtil.log(2614, 1);
			break;
		default:
			break;
		}
		
		// The page logs out only when clearOnSuccess is true and the xy/pt change mode is on.
		if (this.clearOnSuccess) {
			if (WeiTuoRevisePassword.isXyPtChange(this.password)) {
				WeiTuoRevisePassword.performLogout(this.password);
			}
		}
	}
}
