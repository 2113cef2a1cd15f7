/*
 * Runnable that asks the transaction screen's refresh client to send a refresh request; the client
 * must exist when it runs.
 */
package unnamed;

import com.evtanix.android.weituo.rzrq.GuoJinRzrqTransaction;

/**
 * 刷新数据
 */
public class TransactionReloadRunnable implements Runnable {

	final GuoJinRzrqTransaction transaction;
	
	public TransactionReloadRunnable(GuoJinRzrqTransaction transaction) {
		super();
		this.transaction = transaction;
	}

	@Override
	public void run() {
		GuoJinRzrqTransaction.getRefreshClient(this.transaction).sendRefreshRequest();
	}
}
