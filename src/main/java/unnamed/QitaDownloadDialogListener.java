/*
 * Confirm button of a dialog: starts the page's APK download, then makes the same parseColor call
 * as the cancel listener. This listener does not dismiss the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.hangqing.QitaPage;

public class QitaDownloadDialogListener implements DialogInterface.OnClickListener {

	public void onClick(DialogInterface dialog, int which) {
        page.startDownloadApk();
        page.parseColor("");
	}
	
	final QitaPage page;
	
	public QitaDownloadDialogListener(QitaPage pag) {
		page = pag;
	}
}
