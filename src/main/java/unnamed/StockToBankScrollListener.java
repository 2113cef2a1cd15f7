/*
 * Keyboard listener for the stock-to-bank layout. It scrolls by the offset the layout computes for
 * the focused view, then scrolls back by that amount when the keyboard is dismissed.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.SoftKeyboard;
import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoStockToBankLayout;

/**
 * 信用资金存取页面滚动监听器，按键盘回调滚动页面并在之后滚回
 * 
 */
public class StockToBankScrollListener implements SoftKeyboard.OnKeyboardListener {
	
	final WeiTuoStockToBankLayout layout;
	
	/**
	 * Holds the last offset from dispatchScrollForView; it starts at 0.
	 */
	private int scrollOffset;
	
	public StockToBankScrollListener(WeiTuoStockToBankLayout layout) {
		this.layout = layout;
		this.scrollOffset = 0;
	}
	
	@Override
	public void onKeyBoardShow(int keyCode, View v) {
		this.scrollOffset = WeiTuoStockToBankLayout.dispatchScrollForView(this.layout, v);
		this.layout.scrollBy(this.layout.getLeft(), this.scrollOffset);
	}
	
	@Override
	public void onKeyBoardDismiss(int keyCode, View v) {
		// Reverses the last show: an offset of 80 is undone here by -80.
		this.layout.scrollBy(this.layout.getLeft(), -this.scrollOffset);
	}
}
