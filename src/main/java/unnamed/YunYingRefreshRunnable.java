/*
 * Runnable that asks ConfigManager to request the configuration again for the view.
 */
package unnamed;

import com.evtanix.android.weituo.moni.WeituoLoginMoniYunYing;

public class YunYingRefreshRunnable implements Runnable {

	public YunYingRefreshRunnable(WeituoLoginMoniYunYing yunYingView) {
		view = yunYingView;
	}

	@Override
	public void run() {
		ConfigManager.getInstance().requestConfig(view);
	}

	final WeituoLoginMoniYunYing view;

}
