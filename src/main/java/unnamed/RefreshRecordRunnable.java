/*
 * Fetches the record's current model when the task runs and shows it, so the display reflects the
 * model at that moment rather than at posting.
 */
package unnamed;

import com.evtanix.android.weituo.component.ggqq.StockOptionYzzzTransferRecord;

public class RefreshRecordRunnable implements Runnable {

	final StockOptionYzzzTransferRecord record;

	public RefreshRecordRunnable(StockOptionYzzzTransferRecord record) {
		this.record = record;
	}

	@Override
	public void run() {
		StockOptionYzzzTransferRecord.showRecords(record, StockOptionYzzzTransferRecord.getRecordModel(record));
	}

}
