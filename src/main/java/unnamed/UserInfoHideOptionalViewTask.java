/*
 * Runnable that hides UserInfoComplete's main view and, if it exists, its optional view. The main
 * view is used without a null check, so it must exist.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.UserInfoComplete;

public class UserInfoHideOptionalViewTask implements Runnable {
	final UserInfoComplete infoView;

	public UserInfoHideOptionalViewTask(UserInfoComplete infoView) {
		this.infoView = infoView;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		UserInfoComplete.getMainView(infoView).setVisibility(View.GONE);
		if (UserInfoComplete.getOptionalView(infoView) != null) {
			UserInfoComplete.getOptionalView(infoView).setVisibility(View.GONE);
		}
	}
}
