/*
 * When run, shows an alert dialog on the page's context with the stored title and message and one
 * OK button, which closes it through DismissListener.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.AlertDialog;

import com.evtanix.android.component.huaxin.WeiTuoChicangPageHuaxin;

public class AlertRunnable implements Runnable {
	final WeiTuoChicangPageHuaxin page;
	final String title;
	final String message;
	
	public AlertRunnable(WeiTuoChicangPageHuaxin page,
			String title, String message) {
		
		this.page = page;
		this.title = title;
		this.message = message;
	}

	/**
	 * this method is used with alert notice to user
	 */
	@Override
	public void run() {
		
		// Building and showing a dialog touches views, so this must run on the Android UI thread.
		AlertDialog.Builder builder = new AlertDialog.Builder(this.page.getContext());
		builder.setTitle(this.title);
		builder.setMessage(this.message);
		builder.setPositiveButton(this.page.getContext().getResources().getString(R.string.alert_dialog_ok),
				new DismissListener(this));

		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
