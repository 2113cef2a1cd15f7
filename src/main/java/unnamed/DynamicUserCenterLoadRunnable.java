/*
 * Background work for a DynamicUserCenter: preloads the images of a list, then sends the center's
 * handler an empty message whose code is the given position.
 */
package unnamed;

import com.evtanix.android.component.DynamicUserCenter;

import java.util.List;

public class DynamicUserCenterLoadRunnable implements Runnable {
	final DynamicUserCenter center;
	final List list;
	final int position;
	public DynamicUserCenterLoadRunnable(DynamicUserCenter center, List list, int position) {
		this.center = center;
		this.list = list;
		this.position = position;
	}

	@Override
	public void run() {
		DynamicUserCenter.preloadImagesOf(center, list, true);
		// Sent only after preloading returns, so the handler sees the message once the images are
		// loaded.
		DynamicUserCenter.getHandler(center).sendEmptyMessage(position);
	}
}
