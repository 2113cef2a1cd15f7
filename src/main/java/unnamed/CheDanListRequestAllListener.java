/*
 * Click listener that forwards every click on its view to the list's requestCdAll; which view was
 * clicked is not used.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionCheDanList;

public class CheDanListRequestAllListener implements View.OnClickListener {
	final StockOptionCheDanList stockoptioncdlist;

	public CheDanListRequestAllListener(StockOptionCheDanList chedanlist) {
		stockoptioncdlist = chedanlist;
	}

	public final void onClick(View view) {
		stockoptioncdlist.requestCdAll();
	}
}
