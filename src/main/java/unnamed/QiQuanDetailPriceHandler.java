/*
 * Handler on the given Looper that applies the PriceData in msg.obj to the detail price table.
 * Message 1 sets the table data and then the stock data, message 2 sets only the stock data, and
 * other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.component.hangqing.qiquan.QiQuanDetailPriceTable;

public class QiQuanDetailPriceHandler extends Handler {
	private final QiQuanDetailPriceTable table;
	
	public QiQuanDetailPriceHandler(final QiQuanDetailPriceTable table, final Looper looper) {
		super(looper);
		this.table = table;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// For codes 1 and 2, msg.obj must be a PriceData or null, or the cast throws
			// ClassCastException.
			QiQuanDetailPriceTable.PriceData data = (QiQuanDetailPriceTable.PriceData) msg.obj;
			table.setData(data);
			// falls through to also apply the stock data
		case 2:
			data = (QiQuanDetailPriceTable.PriceData) msg.obj;
			table.setStockData(data);
			break;
		default:
			break;
		}
	}
}
