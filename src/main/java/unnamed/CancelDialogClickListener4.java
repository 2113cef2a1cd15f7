/*
 * Dismisses the dialog passed to the constructor on each click; the page is stored with it, but
 * onClick does not read it.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.xtlc.XtlcRg;

public class CancelDialogClickListener4 implements View.OnClickListener {
	final XtlcRg page;
	final Dialog dialog;
	
	public CancelDialogClickListener4(final XtlcRg page,final Dialog dialog) {
		this.page=page;
		this.dialog=dialog;
	}
	@Override
	public void onClick(final View v) {
		dialog.dismiss();
	}
}
