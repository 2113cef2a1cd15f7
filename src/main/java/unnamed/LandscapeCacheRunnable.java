/*
 * Holds a table structure and, when run, writes that structure's cache buffer into the mobile data
 * cache's self-stock store. A null structure makes run do nothing.
 */
package unnamed;

import com.evtanix.android.component.hangqing.HangQingSelfcodeTableLandscape;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

public class LandscapeCacheRunnable implements Runnable {

	public void run() {
		if(struct != null) {
			MiddlewareProxy.getMobileDataCache().saveSelfStockCacheNew(struct.getCacheBuffer());
		}
	}
	
	final HangQingSelfcodeTableLandscape landscape;
	final StuffTableStruct struct;
	
	public LandscapeCacheRunnable(HangQingSelfcodeTableLandscape land, StuffTableStruct str) {
		landscape = land;
		struct = str;
	}
}
