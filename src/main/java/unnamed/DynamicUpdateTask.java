/*
 * Runnable form of the owner's status-popup dismissal, so the same action a click triggers can be
 * posted or scheduled.
 */
package unnamed;

import com.evtanix.android.component.firstpage.qs.FirstPageDynamicQs;

public class DynamicUpdateTask implements Runnable {

	final /* synthetic */ FirstPageDynamicQs owner;

	public DynamicUpdateTask(FirstPageDynamicQs owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		FirstPageDynamicQs
				.triggerDismissStatusPopup(owner);
	}
}
