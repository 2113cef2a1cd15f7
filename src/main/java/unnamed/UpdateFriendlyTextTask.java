/*
 * Runnable that sets the UpdateFriendly text view to the display text read at run time;
 * UpdateFriendlyRetryTask runs the same statement.
 */
package unnamed;

import com.evtanix.android.component.UpdateFriendly;

public class UpdateFriendlyTextTask implements Runnable {
	final UpdateFriendly updateFriendly;

	public UpdateFriendlyTextTask(UpdateFriendly updateFriendly) {
		this.updateFriendly = updateFriendly;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		UpdateFriendly.getTextView(updateFriendly).setText(
				UpdateFriendly.getDisplayText(updateFriendly));
	}
}
