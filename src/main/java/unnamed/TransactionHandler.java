/*
 * Dispatches search messages for the Transaction view on the looper it is given. what 1 starts a
 * remote stock search, 2 shows search-log cursor data, 3 shows service data and 4 makes the submit
 * button clickable again. Other codes are ignored.
 */
package unnamed;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.weituo.component.Transaction;

import java.util.ArrayList;

public class TransactionHandler extends Handler {
	final Transaction transaction;

	public TransactionHandler(Transaction transaction, Looper looper) {
		super(looper);
		this.transaction = transaction;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			LogUtils.logInfo("AM_SEARCHER", "Transaction HANDLER_REQUEST_DATA");
			// The search runs only if the current keyword equals the one the message carries, so a
			// message queued for an earlier keyword is dropped.
			if (Transaction.getSearchKeyword(this.transaction) != null && Transaction.getSearchKeyword(this.transaction).equals((String) msg.obj)) {
				Transaction.searchStockRemote(this.transaction, Transaction.getSearchKeyword(this.transaction));
			}
			break;
		case 2:
			LogUtils.logInfo("AM_SEARCHER", "Transaction HANDLER_SHOW_CURSOR_DATA");
			Cursor sc = (Cursor) msg.obj;
			// Cases 2 and 3 pass the bundle's "bundle_key" string along with the payload.
			Transaction.showSearchLogCursor(this.transaction, sc, msg.getData().getString("bundle_key"));
			break;
		case 3:
			LogUtils.logInfo("AM_SEARCHER", "Transaction HANDLER_SHOW_SERVICE_DATA");
			ArrayList infos = (ArrayList) msg.obj;
			Transaction.showServiceData(this.transaction, infos, msg.getData().getString("bundle_key"));
			break;
		case 4:
			Transaction.getSubmitButton(this.transaction).setClickable(true);
			break;
		default:
			break;
		}
	}
}
