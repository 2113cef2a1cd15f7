/*
 * Dialog button callback that dismisses the dialog reporting the click, whatever the button index;
 * the stored page is not consulted.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.xtlc.XtlcRg;

public class DismissDialogListener7 implements DialogInterface.OnClickListener {
	final XtlcRg page;
	
	public DismissDialogListener7(final XtlcRg page) {
		this.page=page;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
	
}
