/*
 * Each run builds a new two-button dialog from the page's context, with the stored title and
 * message, sets up both buttons and then shows it.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.hkstock.WithDrawalsHK;
import com.evtanix.plat.android.R;

/**
 * Second confirmation of an HK-connect withdrawal (reply 3024): OK sends the confirm request
 * before the dialog closes, cancel only closes it.
 */
public class WithDrawalsHKConfirmRunnable implements Runnable {

	final WithDrawalsHK page;

	final String message;

	final String title;

	/**
	 * Argument order is message before title, while getTwoBtnDialog takes title first, so swapping
	 * these at a call site silently swaps the dialog's heading and body.
	 */
	public WithDrawalsHKConfirmRunnable(WithDrawalsHK page, String message, String title) {
		this.page = page;
		this.message = message;
		this.title = title;
	}

	@Override
	public void run() {
		// Cancel is passed before OK, matching the factory's parameter order. Both buttons are
		// then found by id, so the factory's layout must contain ok_btn and cancel_btn or the
		// casts below fail.
		final Dialog dialog = DialogFactory.getTwoBtnDialog(this.page.getContext(), this.title, this.message,
				this.page.getContext().getResources().getString(R.string.dailog_btn_cancel),
				this.page.getContext().getResources().getString(R.string.label_ok_key));
		((Button) dialog.findViewById(R.id.ok_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WithDrawalsHK.triggerRequestDetails(page);
				dialog.dismiss();
			}
		});
		((Button) dialog.findViewById(R.id.cancel_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
