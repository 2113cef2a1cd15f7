/*
 * Runnable that hides the first, second and third views only when isInfoComplete holds. Otherwise
 * it changes nothing, so running it while the info is incomplete has no effect.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.UserInfoComplete;

public class UserInfoHideViewsTask implements Runnable {
	final UserInfoComplete infoView;

	public UserInfoHideViewsTask(UserInfoComplete infoView) {
		this.infoView = infoView;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		if (UserInfoComplete.isInfoComplete(infoView)) {
			UserInfoComplete.getFirstView(infoView).setVisibility(View.GONE);
			UserInfoComplete.getSecondView(infoView).setVisibility(View.GONE);
			UserInfoComplete.getThirdView(infoView).setVisibility(View.GONE);
		}
	}
}
