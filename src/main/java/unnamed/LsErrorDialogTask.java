/*
 * Runnable that builds and shows an alert dialog. The title is a string resource, the body is the
 * page's error message, and the single confirm button closes it. It must run on the UI thread.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.component.jt.JinTongLSWeiTuoPage;

public class LsErrorDialogTask implements Runnable {
	final JinTongLSWeiTuoPage page;

	public LsErrorDialogTask(JinTongLSWeiTuoPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		// The message is read from the page when the task runs, not when it is constructed.
		AlertDialog alertdialog = (new android.app.AlertDialog.Builder(
				page.getContext())).setTitle(page.getResources().getString(2131165241))
				.setMessage(JinTongLSWeiTuoPage.getErrorMessage(page))
				.setPositiveButton("确定", new LsErrorDialogOkListener(this))
				.create();
		alertdialog.show();
	}
}
