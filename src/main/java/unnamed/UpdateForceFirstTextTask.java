/*
 * Runnable that sets the UpdateForceFirst text view to its display text, read when the task runs
 * rather than when it is built; as a view update it belongs on the UI thread.
 */
package unnamed;

import com.evtanix.android.component.UpdateForceFirst;

public class UpdateForceFirstTextTask implements Runnable {
	final UpdateForceFirst updateForceFirst;

	public UpdateForceFirstTextTask(UpdateForceFirst updateForceFirst) {
		this.updateForceFirst = updateForceFirst;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		UpdateForceFirst.getTextView(updateForceFirst).setText(
				UpdateForceFirst.getDisplayText(updateForceFirst));
	}
}
