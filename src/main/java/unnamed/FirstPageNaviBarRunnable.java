/*
 * Runnable that dismisses the animation popup of a FirstPageNaviBar, so the dismissal can be
 * posted to run later.
 */
package unnamed;

import com.evtanix.android.component.FirstPageNaviBar;

public class FirstPageNaviBarRunnable implements Runnable {
	final FirstPageNaviBar bar;
	public FirstPageNaviBarRunnable(FirstPageNaviBar bar) {
		this.bar = bar;
	}
	
	@Override
	public void run() {
		FirstPageNaviBar.dismissAnimationPopup(this.bar);
	}
}
