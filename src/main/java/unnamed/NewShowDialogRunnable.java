/*
 * Runnable that builds a two-button dialog from the page's context. The cancel text is passed
 * before the OK text to getTwoBtnDialog, and each button, found by id, gets its own click handler.
 * It keeps the page so that the OK handler can reach triggerRequestDetail.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.hkstock.WithDrawalsHKNew;
import com.evtanix.plat.android.R;

/**
 * Second confirmation of a withdrawal on the new HK-connect withdrawals page (reply 3024): OK sends
 * the confirm request before the dialog closes, cancel only closes it.
 */
public class NewShowDialogRunnable implements Runnable {

	final WithDrawalsHKNew page;

	final String message;

	final String title;

	public NewShowDialogRunnable(WithDrawalsHKNew page, String message, String title) {
		this.page = page;
		this.message = message;
		this.title = title;
	}

	@Override
	public void run() {
		final Dialog dialog = DialogFactory.getTwoBtnDialog(this.page.getContext(), this.title, this.message,
				this.page.getContext().getResources().getString(R.string.dailog_btn_cancel),
				this.page.getContext().getResources().getString(R.string.label_ok_key));
		((Button) dialog.findViewById(R.id.ok_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sending first and closing second means a tap issues the confirm request even
				// though the dialog goes away right after.
				WithDrawalsHKNew.triggerRequestDetail(page);
				dialog.dismiss();
			}
		});
		((Button) dialog.findViewById(R.id.cancel_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel closes without any request, and the page is not called.
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
