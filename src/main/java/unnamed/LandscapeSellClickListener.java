/*
 * Sell action of a row's popup menu. It dismisses the menu, builds a trade URL for the stock and
 * row index with trade type 2, and opens the URL through DialogManager only when it is non-empty.
 * LandscapeBuyClickListener does the same with type 1.
 */
package unnamed;

import com.evtanix.app.event.struct.EQBasicStockInfo;
import android.text.TextUtils;
import android.view.View;

import com.evtanix.android.component.hangqing.HangQingSelfcodeTableLandscape;

public class LandscapeSellClickListener implements View.OnClickListener {

	public void onClick(View v) {
		HangQingSelfcodeTableLandscape.dismissPopup(landscape, HangQingSelfcodeTableLandscape.getMenuPopup(landscape));
		String url = HangQingSelfcodeTableLandscape.buildTradeUrl(landscape, item, index, 2);
		if(!TextUtils.isEmpty(url)) {
			DialogManager.getInstance().open(url);
		}
	}

	final HangQingSelfcodeTableLandscape landscape;
	final EQBasicStockInfo item;
	final int index; 
	
	public LandscapeSellClickListener(HangQingSelfcodeTableLandscape land, EQBasicStockInfo i, int ind) {
		landscape = land;
		item = i;
		index = ind;
	}
}
