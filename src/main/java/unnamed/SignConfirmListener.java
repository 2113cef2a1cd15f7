/*
 * Dialog click callback that calls onConfirm on the sign page only when it was built with code
 * 3004. Any button then confirms, because which is never checked; other codes make the click a
 * no-op.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.xyqs.xyqsSzLofSign;

public class SignConfirmListener implements DialogInterface.OnClickListener {
	final xyqsSzLofSign sign;
	final int code;
	
	public SignConfirmListener(final xyqsSzLofSign sign,final int code) {
		this.sign=sign;
		this.code=code;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		if (this.code == 3004) {
			xyqsSzLofSign.onConfirm(this.sign);
		}
	}
}
