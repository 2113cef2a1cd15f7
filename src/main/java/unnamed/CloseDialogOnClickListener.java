/*
 * Click handler that dismisses the stored dialog. A dialog passed in as null makes each click do
 * nothing instead of throwing.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.xyqs.xyqsFirstPage;

public class CloseDialogOnClickListener implements View.OnClickListener {
	final xyqsFirstPage page;
	final Dialog dialog;
	
	public CloseDialogOnClickListener(final xyqsFirstPage page,final Dialog dialog) {
		this.page=page;
		this.dialog=dialog;
	}
	@Override
	public void onClick(final View v) {
		if (this.dialog != null) {
			this.dialog.dismiss();
		}
	}
}
