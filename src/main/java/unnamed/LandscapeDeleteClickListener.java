/*
 * Delete action of a row's popup menu. The menu is dismissed first, then the stock's code and
 * market are passed to MiddlewareProxy.deleteSelfcode together with 2201 and -1.
 */
package unnamed;

import com.evtanix.app.event.struct.EQBasicStockInfo;
import android.view.View;

import com.evtanix.android.component.hangqing.HangQingSelfcodeTableLandscape;
import com.evtanix.middleware.MiddlewareProxy;

public class LandscapeDeleteClickListener implements View.OnClickListener {

	public void onClick(View v) {
		HangQingSelfcodeTableLandscape.dismissPopup(landscape, HangQingSelfcodeTableLandscape.getMenuPopup(landscape));
		// item must be non-null, since its mStockCode and mMarket fields are read directly.
		MiddlewareProxy.deleteSelfcode(2201, -1, item.mStockCode, item.mMarket);
	}

	final HangQingSelfcodeTableLandscape landscape;
	final EQBasicStockInfo item;
	
	public LandscapeDeleteClickListener(HangQingSelfcodeTableLandscape land, EQBasicStockInfo i) {
		landscape = land;
		item = i;
	}
}
