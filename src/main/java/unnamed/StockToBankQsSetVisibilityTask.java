/*
 * Runnable that sets a view's visibility to the stored value when it runs. The layout is only
 * stored and plays no part in run.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoStockToBankLayoutQs;

public class StockToBankQsSetVisibilityTask implements Runnable {
	
	final WeiTuoStockToBankLayoutQs layout;
	final View view;
	final int visibility;
	
	public StockToBankQsSetVisibilityTask(WeiTuoStockToBankLayoutQs layout, View view,
			int visibility)
	{
		this.layout = layout;
		this.view = view;
		this.visibility = visibility;
	}
	
	@Override
	public void run() {
		this.view.setVisibility(this.visibility);
	}
}
