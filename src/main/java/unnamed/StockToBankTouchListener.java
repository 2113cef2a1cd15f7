/*
 * Touch listener that hides the stock-to-bank layout's keyboard when the layout itself is touched,
 * if a keyboard exists.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoStockToBankLayout;

/**
 * 信用资金存取页面触摸监听器，触摸页面时隐藏页面的键盘
 * 
 */
public class StockToBankTouchListener implements View.OnTouchListener {
	
	final WeiTuoStockToBankLayout layout;
	
	public StockToBankTouchListener(WeiTuoStockToBankLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches on any other view that carries this listener are ignored.
		if (v == this.layout) {
			// 点击时如果有键盘将其消除
			if (WeiTuoStockToBankLayout.getKeyboard(this.layout) != null) {
				WeiTuoStockToBankLayout.getKeyboard(this.layout).hideSoftKeyboard();
			}
		}
		
		// Returning false leaves the event unconsumed, so normal touch handling still runs.
		return false;
	}
}
