/*
 * Click handler that dismisses the dialog it was built with; the dialog must be non-null, since
 * onClick calls dismiss without a check.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.xtlc.XtlcRg;

public class CancelClickListener7 implements View.OnClickListener {
	final XtlcRg page;
	final Dialog dialog;
	
	public CancelClickListener7(final XtlcRg page,final Dialog dialog) {
		this.page=page;
		this.dialog=dialog;
	}

	@Override
	public void onClick(final View v) {
		this.dialog.dismiss();
	}
}
