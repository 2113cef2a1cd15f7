/*
 * Runs the owner's day/night check, but only while the owner is in the foreground and the runtime
 * data manager has not disabled refresh.
 */
package unnamed;

import com.evtanix.android.component.firstpage.qs.FirstPageDynamicQs;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 刷新动态
 */
public class DynamicRefreshTask implements Runnable {

	final /* synthetic */ FirstPageDynamicQs owner;

	public DynamicRefreshTask(FirstPageDynamicQs owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (FirstPageDynamicQs.isForeground(owner)
				&& !MiddlewareProxy
						.getmRuntimeDataManager().isRefreshDisabled()) {
			FirstPageDynamicQs.triggerDayNightCheck(owner);
		}
	}
}
