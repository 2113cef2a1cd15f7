package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.hkstock.WithDrawalsHK;
import com.evtanix.plat.android.R;

/**
 * One-button message of the HK-connect withdrawals page (replies 3008 and 3009). When a 3008
 * message closes, a list of more than one row is asked for again; with one row or none the rows
 * are cleared here.
 */
public class PostDialogRunnable implements Runnable {

	final WithDrawalsHK page;

	final String message;

	final String title;

	final int errorCode;

	public PostDialogRunnable(WithDrawalsHK page, String message, String title, int errorCode) {
		this.page = page;
		this.message = message;
		this.title = title;
		this.errorCode = errorCode;
	}

	@Override
	public void run() {
		final Dialog dialog = DialogFactory.getOneBtnDialog(this.page.getContext(), this.title, this.message,
				this.page.getContext().getResources().getString(R.string.label_ok_key));
		((Button) dialog.findViewById(R.id.ok_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (errorCode == 3008 && WithDrawalsHK.getAdapter(page) != null) {
					if (WithDrawalsHK.getAdapter(page).getCount() > 1) {
						WithDrawalsHK.triggerRequestList(page);
					} else {
						WithDrawalsHK.triggerClearData(page);
					}
				}
			}
		});
		dialog.show();
	}
}
