/*
 * Cancel button of a dialog: dismisses the dialog, then makes the same parseColor call on the page
 * as the download listener.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.hangqing.QitaPage;

public class QitaCancelDialogListener implements DialogInterface.OnClickListener {

	public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        page.parseColor("");
	}
	
	final QitaPage page;
	
	public QitaCancelDialogListener(QitaPage pag) {
		page = pag;
	}
}
