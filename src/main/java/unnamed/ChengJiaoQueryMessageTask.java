/*
 * Runnable that builds a one-button message dialog in the query's context with the given title and
 * content, wires that button to close the dialog, and shows it.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;

import com.evtanix.android.weituo.component.ggqq.StockOptionChengJiaoQuery;

public class ChengJiaoQueryMessageTask implements Runnable {
	final StockOptionChengJiaoQuery query;
	final String title;
	final String content;

	public ChengJiaoQueryMessageTask(
			StockOptionChengJiaoQuery query,
			String title, String content) {
		this.query = query;
		this.title = title;
		this.content = content;

	}

	public final void run() {
		// The button label is read from the query's string resources by resource id.
		Dialog dialog = DialogFactory
				.createSingleButtonDialog(
						query.getContext(),
						title,
						content,
						query.getResources().getString(
								2131165209));
		// The button only dismisses the dialog. btn_left must exist in the dialog layout, or
		// findViewById returns null.
		dialog.findViewById(R.id.btn_left)
				.setOnClickListener(new ChengJiaoQueryMessageDismissListener(
						this, dialog));
		// The dialog is shown only after the listener is attached, so no click can reach the
		// button before it has a handler.
		dialog.show();
	}

}
