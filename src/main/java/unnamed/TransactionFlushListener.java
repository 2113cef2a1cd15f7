/*
 * Dialog button handler that asks the middleware for a flush, passing false, whichever button was
 * pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.rzrq.GuoJinRzrqTransaction;
import com.evtanix.middleware.MiddlewareProxy;

public class TransactionFlushListener implements DialogInterface.OnClickListener {
	final GuoJinRzrqTransaction transaction;

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		MiddlewareProxy.requestFlush(false);
	}

	public TransactionFlushListener(GuoJinRzrqTransaction guojinrzrqtrade) {
		transaction = guojinrzrqtrade;
	}

}
