/*
 * Click listener that opens the query screen's popup window on each click, whatever view was
 * clicked.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionChengJiaoQuery;

public class ChengJiaoQueryClickListener implements View.OnClickListener {
	final StockOptionChengJiaoQuery query;

	public ChengJiaoQueryClickListener(
			StockOptionChengJiaoQuery query) {
		this.query = query;
	}

	@Override
	public void onClick(View view) {
		StockOptionChengJiaoQuery.showPopupWindow((query));

	}
}
