package unnamed;

import android.view.View;

import com.evtanix.android.component.hangqing.HangQingSelfcodeTableLandscape;
import com.evtanix.middleware.MiddlewareProxy;

public class LandscapeDeleteClickListener implements View.OnClickListener {

	public void onClick(View v) {
		HangQingSelfcodeTableLandscape.dismissPopup(landscape, HangQingSelfcodeTableLandscape.getMenuPopup(landscape));
		MiddlewareProxy.deleteSelfcode(2201, -1, item.name, item.marketId);
	}

	final HangQingSelfcodeTableLandscape landscape;
	final StockInfo item;
	
	public LandscapeDeleteClickListener(HangQingSelfcodeTableLandscape land, StockInfo i) {
		landscape = land;
		item = i;
	}
}
