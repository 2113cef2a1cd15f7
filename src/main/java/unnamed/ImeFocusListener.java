package unnamed;

import android.view.View;

import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.weituo.component.WeiTuoBankToStockLayout;

/**
 * Scrolls the bank-to-stock page so the field the keyboard opens for stays visible, and back by the
 * same distance when the keyboard goes.
 */
public class ImeFocusListener implements SoftKeyboard.OnKeyboardListener {

	final WeiTuoBankToStockLayout layout;

	/**
	 * The distance of the last scroll; a second show before a dismiss overwrites it.
	 */
	private int scrollOffset = 0;

	public ImeFocusListener(WeiTuoBankToStockLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onKeyBoardShow(int keyCode, View v) {
		this.scrollOffset = WeiTuoBankToStockLayout.dispatchScrollForView(this.layout, v);
	}

	@Override
	public void onKeyBoardDismiss(int keyCode, View v) {
		WeiTuoBankToStockLayout.dispatchScrollUp(this.layout, this.scrollOffset);
		this.scrollOffset = 0;
	}
}
