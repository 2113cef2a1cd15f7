/*
 * At the end of the first-page day/night switch animation, posts a
 * DynamicUserCenterAnimationEndRunnable to the center, so the popup is dismissed afterwards and
 * not inside the animation callback.
 */
package unnamed;

import com.evtanix.android.component.DynamicUserCenter;
import com.evtanix.android.component.FirstPageSwitchDayNightAnimation;

public class DynamicUserCenterAnimationListener implements FirstPageSwitchDayNightAnimation.AnimationEndListener {
	final DynamicUserCenter center;
	public DynamicUserCenterAnimationListener(DynamicUserCenter center) {
		this.center = center;
	}

	@Override
	public void onAnimationEnd() {
		// The runnable reads center back through this listener, so the listener stays reachable
		// until the runnable runs.
		Runnable runnable = new DynamicUserCenterAnimationEndRunnable(this);
		center.post(runnable);
	}
}
