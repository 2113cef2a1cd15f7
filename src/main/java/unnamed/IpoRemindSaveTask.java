/*
 * Background task that writes a record list to the same cache file name that needRemindToday
 * reads; a null list writes nothing.
 */
package unnamed;

import java.util.ArrayList;

class IpoRemindSaveTask implements Runnable {
	final IpoRemindManager owner;
	final ArrayList record;

	IpoRemindSaveTask(IpoRemindManager owner, ArrayList record) {
		this.owner = owner;
		this.record = record;
	}

	@Override
	public void run() {
		if (this.record != null) {
			this.owner.saveRecords(this.record, "lastRemindInfo.dat");
		}
	}
}
