/*
 * Runnable that sets the UpdateFriendly text view to its display text at run time; its body
 * matches UpdateFriendlyTextTask, so both give the same result.
 */
package unnamed;

import com.evtanix.android.component.UpdateFriendly;

public class UpdateFriendlyRetryTask implements Runnable {
	final UpdateFriendly updateFriendlyRetry;

	public UpdateFriendlyRetryTask(UpdateFriendly updateFriendlyRetry) {
		this.updateFriendlyRetry = updateFriendlyRetry;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		UpdateFriendly.getTextView(updateFriendlyRetry).setText(
				UpdateFriendly.getDisplayText(updateFriendlyRetry));
	}
}
