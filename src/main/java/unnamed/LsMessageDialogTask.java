/*
 * Runnable that shows an alert dialog on the UI thread. The title is a string resource, the body
 * is the page's result message, and the single confirm button closes it.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.component.jt.JinTongLSWeiTuoPage;

public class LsMessageDialogTask implements Runnable {
	final JinTongLSWeiTuoPage page;

	public LsMessageDialogTask(JinTongLSWeiTuoPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		// The result message is fetched at run time, so it reflects whatever the page holds at
		// that moment.
		AlertDialog alertdialog = (new android.app.AlertDialog.Builder(
				page.getContext())).setTitle(page.getResources().getString(2131165241))
				.setMessage(JinTongLSWeiTuoPage.getResultMessage(page))
				.setPositiveButton("确定", new LsMessageDialogOkListener(this))
				.create();
		alertdialog.show();
	}
}
