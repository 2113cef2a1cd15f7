/*
 * Submit handler for the password change dialog. It builds a request body from the three strings
 * given at construction and sends it through MiddlewareProxy with the page's stored instance id.
 * The page flag, and for flags 2 and 3 the rzrq mode, choose the two request numbers and the
 * reqctrl value. The body layout is the same in every case.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WeiTuoRevisePassword;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 委托页面修改交易密码提交按钮监听器，按密码类型发送修改请求
 * 
 */
public class RevisePasswordSubmitListener implements DialogInterface.OnClickListener {
	
	final WeiTuoRevisePassword password;
	
	/**
	 * firstValue, secondValue and thirdValue fill ctrlvalue_0, ctrlvalue_1 and ctrlvalue_2 in that
	 * order. A null value is concatenated as the text "null".
	 */
	final String firstValue;
	
	final String secondValue;
	
	final String thirdValue;
	
	public RevisePasswordSubmitListener(WeiTuoRevisePassword password,
			String firstValue, String secondValue, String thirdValue)
	{
		this.password = password;
		this.firstValue = firstValue;
		this.secondValue = secondValue;
		this.thirdValue = thirdValue;
	}
	
	/**
	 * Request ids and reqctrl depend on the page flag; values other than 1 to 4 send
	 * nothing.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The flag is read at click time, so the page's current flag, not its value at
		// construction, decides the request.
		switch (WeiTuoRevisePassword.getPageFlag(this.password)) {
		case 1: {
			// The body has one key=value per line, joined by CRLF: ctrlcount=3, then the
			// ctrlid/ctrlvalue pairs for 36630, 36631 and 36632, then reqctrl. With values a, b
			// and c it reads ctrlcount=3\r\nctrlid_0=36630\r\nctrlvalue_0=a ...
			// ctrlvalue_2=c\r\nreqctrl=4554.
			String requestTextForDialog = "ctrlcount="
					+ 3
					+ "\r\n"
					+ "ctrlid_0="
					+ 36630
					+ "\r\n"
					+ "ctrlvalue_0="
					+ this.firstValue
					+ "\r\n"
					+ "ctrlid_1="
					+ 36631
					+ "\r\n"
					+ "ctrlvalue_1="
					+ this.secondValue
					+ "\r\n"
					+ "ctrlid_2="
					+ 36632
					+ "\r\n"
					+ "ctrlvalue_2="
					+ this.thirdValue
					+ "\r\n"
					+ "reqctrl=" + 4554;
			// Only flag 1 sends 2613 as the first argument; flags 2 and 3 send 2614.
			MiddlewareProxy.request(2613, 1814,
					WeiTuoRevisePassword.getStoredInstanceId(this.password), requestTextForDialog);
			break;
		}
		case 2:
			// The margin mode chooses between two id sets; both branches send the same three id/value
			// pairs.
			if (WeiTuoRevisePassword.isRzrqMode(this.password)) {
				String requestTextForDlgType38 = "ctrlcount="
						+ 3
						+ "\r\n"
						+ "ctrlid_0="
						+ 36630
						+ "\r\n"
						+ "ctrlvalue_0="
						+ this.firstValue
						+ "\r\n"
						+ "ctrlid_1="
						+ 36631
						+ "\r\n"
						+ "ctrlvalue_1="
						+ this.secondValue
						+ "\r\n"
						+ "ctrlid_2="
						+ 36632
						+ "\r\n"
						+ "ctrlvalue_2="
						+ this.thirdValue
						+ "\r\n"
						+ "reqctrl=" + 1839;
				MiddlewareProxy.request(2614, 1839,
						WeiTuoRevisePassword.getStoredInstanceId(this.password),
						requestTextForDlgType38);
			} else {
				// Flag 2 outside rzrq mode sends reqctrl 4558 with request number 1815.
				String requestTextForDialog = "ctrlcount="
						+ 3
						+ "\r\n"
						+ "ctrlid_0="
						+ 36630
						+ "\r\n"
						+ "ctrlvalue_0="
						+ this.firstValue
						+ "\r\n"
						+ "ctrlid_1="
						+ 36631
						+ "\r\n"
						+ "ctrlvalue_1="
						+ this.secondValue
						+ "\r\n"
						+ "ctrlid_2="
						+ 36632
						+ "\r\n"
						+ "ctrlvalue_2="
						+ this.thirdValue
						+ "\r\n"
						+ "reqctrl=" + 4558;
				MiddlewareProxy.request(2614, 1815,
						WeiTuoRevisePassword.getStoredInstanceId(this.password), requestTextForDialog);
			}
			break;
		case 3:
			// Same choice as case 2; the margin-mode branch reuses reqctrl 1839 but passes 1838
			// instead of 1839.
			if (WeiTuoRevisePassword.isRzrqMode(this.password)) {
				String requestTextForQueryDlgType38 = "ctrlcount="
						+ 3
						+ "\r\n"
						+ "ctrlid_0="
						+ 36630
						+ "\r\n"
						+ "ctrlvalue_0="
						+ this.firstValue
						+ "\r\n"
						+ "ctrlid_1="
						+ 36631
						+ "\r\n"
						+ "ctrlvalue_1="
						+ this.secondValue
						+ "\r\n"
						+ "ctrlid_2="
						+ 36632
						+ "\r\n"
						+ "ctrlvalue_2="
						+ this.thirdValue
						+ "\r\n"
						+ "reqctrl=" + 1839;
				MiddlewareProxy.request(2614, 1838,
						WeiTuoRevisePassword.getStoredInstanceId(this.password),
						requestTextForQueryDlgType38);
			} else {
				// Flag 3 outside rzrq mode sends reqctrl 3810 with request number 1833.
				String requestTextForQueryDlgType = "ctrlcount="
						+ 3
						+ "\r\n"
						+ "ctrlid_0="
						+ 36630
						+ "\r\n"
						+ "ctrlvalue_0="
						+ this.firstValue
						+ "\r\n"
						+ "ctrlid_1="
						+ 36631
						+ "\r\n"
						+ "ctrlvalue_1="
						+ this.secondValue
						+ "\r\n"
						+ "ctrlid_2="
						+ 36632
						+ "\r\n"
						+ "ctrlvalue_2="
						+ this.thirdValue
						+ "\r\n"
						+ "reqctrl=" + 3810;
				MiddlewareProxy.request(2614, 1833,
						WeiTuoRevisePassword.getStoredInstanceId(this.password), requestTextForQueryDlgType);
			}
			break;
		case 4:
			// Flag 4 builds the same pairs, but its body ends with "reqctrl=" and no value, and it
			// goes to 2617 with 20611.
			String requestTextForForceUpdate = "ctrlcount="
					+ 3
					+ "\r\n"
					+ "ctrlid_0="
					+ 36630
					+ "\r\n"
					+ "ctrlvalue_0="
					+ this.firstValue
					+ "\r\n"
					+ "ctrlid_1="
					+ 36631
					+ "\r\n"
					+ "ctrlvalue_1="
					+ this.secondValue
					+ "\r\n"
					+ "ctrlid_2="
					+ 36632
					+ "\r\n"
					+ "ctrlvalue_2="
					+ this.thirdValue
					+ "\r\n"
					+ "reqctrl=";
			MiddlewareProxy.request(2617, 20611,
					WeiTuoRevisePassword.getStoredInstanceId(this.password), requestTextForForceUpdate);
			break;
		default:
			break;
		}
	}
}
