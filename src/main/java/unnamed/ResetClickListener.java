/*
 * Click handler that resets the page through XtlcRg.reset and only then dismisses the dialog, so
 * the reset runs while the dialog is still showing.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.xtlc.XtlcRg;

public class ResetClickListener implements View.OnClickListener {
	final XtlcRg page;
	final Dialog dialog;
	
	public ResetClickListener(final XtlcRg page,final Dialog dialog) {
		this.page=page;
		this.dialog=dialog;
	}
	@Override
	public void onClick(final View v) {
		XtlcRg.reset(this.page);
		this.dialog.dismiss();
	}
}
