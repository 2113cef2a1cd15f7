/*
 * Resets the table and then requests its data again through the table's static helpers, with the
 * reset always running before the request. LandscapeReloadRunnable makes the same two calls.
 */
package unnamed;

import com.evtanix.android.component.hangqing.HangQingSelfcodeTableLandscape;

public class LandscapeRefreshRunnable implements Runnable {

	public void run() {
		HangQingSelfcodeTableLandscape.resetTable(landscape);
		HangQingSelfcodeTableLandscape.requestTable(landscape);
	}
	
	final HangQingSelfcodeTableLandscape landscape;
	
	public LandscapeRefreshRunnable(HangQingSelfcodeTableLandscape land) {
		landscape = land;
	}
}
