/*
 * Runnable that dismisses the day/night popup of the DynamicUserCenter its listener holds, so the
 * dismissal can be posted to run later.
 */
package unnamed;

import com.evtanix.android.component.DynamicUserCenter;

class DynamicUserCenterAnimationEndRunnable implements Runnable {
	final DynamicUserCenterAnimationListener listener;
	DynamicUserCenterAnimationEndRunnable(DynamicUserCenterAnimationListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		DynamicUserCenter.dismissDayNightPopup(listener.center);
	}
}
