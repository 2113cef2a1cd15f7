/*
 * Runnable that sets the UpdateForce text view to the display text read at run time, so each run
 * refreshes the label.
 */
package unnamed;

import com.evtanix.android.component.UpdateForce;

public class UpdateForceTextTask implements Runnable {
	final UpdateForce force;

	public UpdateForceTextTask(UpdateForce force) {
		this.force = force;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		UpdateForce.getTextView(force).setText(UpdateForce.getDisplayText(force));
	}
}
