/*
 * Shows a tip dialog for the record using the reply's caption and content. Both are read from the
 * StuffTextStruct when the task runs.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.weituo.component.ggqq.StockOptionYzzzTransferRecord;

public class ShowRecordRunnable implements Runnable {

	final StuffTextStruct info;
	final StockOptionYzzzTransferRecord record;

	public ShowRecordRunnable(StockOptionYzzzTransferRecord record, StuffTextStruct info) {
		this.record = record;
		this.info = info;
	}

	@Override
	public void run() {
		StockOptionYzzzTransferRecord.showTipDialog(record, info.getCaption(), info.getContent());
	}

}
