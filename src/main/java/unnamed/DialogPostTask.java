/*
 * Posted on the main-looper handler by NewStockNotifyManager.showDialog. It wraps the HTML message
 * in a PurchaseReminderDialog and enqueues it on PopupQueue, so it is not shown directly.
 */
package unnamed;

import android.content.Context;

class DialogPostTask implements Runnable {
	final NewStockNotifyManager manager;
	final String message;
	final Context context;
	DialogPostTask(NewStockNotifyManager manager, String message, Context context) {
		this.manager = manager;
		this.message = message;
		this.context = context;
	}

	@Override
	public void run() {
		PurchaseReminderDialog dialog = new PurchaseReminderDialog(message, context);
		PopupQueue.getInstance().enqueue(dialog);
	}
}
