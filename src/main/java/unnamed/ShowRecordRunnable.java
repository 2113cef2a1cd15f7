package unnamed;

import com.evtanix.android.weituo.component.ggqq.StockOptionYzzzTransferRecord;

/**
 * Passes the response caption and content, in that order, to the record's tip dialog.
 */
public class ShowRecordRunnable implements Runnable {

	final ErrorResponse info;
	final StockOptionYzzzTransferRecord record;

	public ShowRecordRunnable(StockOptionYzzzTransferRecord record, ErrorResponse info) {
		this.record = record;
		this.info = info;
	}

	@Override
	public void run() {
		StockOptionYzzzTransferRecord.showTipDialog(record, info.getCaption(), info.getContent());
	}

}
