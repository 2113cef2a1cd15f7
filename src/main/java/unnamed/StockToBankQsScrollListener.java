/*
 * Keyboard listener that scrolls the Qs layout when the soft keyboard shows and scrolls it back by
 * the same amount when the keyboard is dismissed.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.SoftKeyboard;
import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoStockToBankLayoutQs;
import com.evtanix.util.HexinUtils;

/**
 * 信用自由进出滚动监听器，按键盘回调滚动页面并在之后滚回
 * 
 */
public class StockToBankQsScrollListener implements SoftKeyboard.OnKeyboardListener {
	
	final WeiTuoStockToBankLayoutQs layout;
	
	/**
	 * Holds the offset from the last show so that dismiss can reverse it; it starts at 0.
	 */
	private int scrollOffset;
	
	public StockToBankQsScrollListener(WeiTuoStockToBankLayoutQs layout) {
		this.layout = layout;
		this.scrollOffset = 0;
	}
	
	@Override
	public void onKeyBoardShow(int keyCode, View v) {
		// The offset is computed from the focused view v and the layout's confirm button.
		this.scrollOffset = HexinUtils.getTransferEditLayoutTopPixel(
				this.layout.getContext(), v, WeiTuoStockToBankLayoutQs
						.getConfirmButton(this.layout), true);
		this.layout.scrollBy(this.layout.getLeft(), this.scrollOffset);
	}
	
	@Override
	public void onKeyBoardDismiss(int keyCode, View v) {
		// Undoes the last show: a layout scrolled by 120 on show is scrolled by -120 here.
		this.layout.scrollBy(this.layout.getLeft(), -this.scrollOffset);
	}
}
