/*
 * Runnable that caches the list's images for the user center, then sends the stored what code to
 * the center's handler, so the message always follows the caching.
 */
package unnamed;

import com.evtanix.android.component.UserCenter;

import java.util.List;

public class UserCenterListUpdateTask implements Runnable {
	final UserCenter center;
	final List list;
	final int what;

	public UserCenterListUpdateTask(UserCenter center, List list, int what) {
		this.center = center;
		this.list = list;
		this.what = what;
	}

	@Override
	public void run() {
		UserCenter.cacheImages(center, list, true);
		UserCenter.getHandler(center).sendEmptyMessage(what);
	}
}
