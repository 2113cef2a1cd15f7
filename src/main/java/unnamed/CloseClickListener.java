/*
 * Click handler that dismisses the dialog it was given; the dialog must be non-null, because
 * onClick calls dismiss without checking.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.xtlc.XtlcRg;

public class CloseClickListener implements View.OnClickListener {
	final XtlcRg page;
	final Dialog dialog;
	
	public CloseClickListener(final XtlcRg page,final Dialog dialog) {
		this.page=page;
		this.dialog=dialog;
	}
	@Override
	public void onClick(final View v) {
		this.dialog.dismiss();
	}
}
