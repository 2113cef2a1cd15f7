/*
 * Routes the custom soft keyboard's callbacks to the buy screen. Key, focus-change and IME-action
 * events go to the screen's own handlers. A tap on the stock code field updates that field's focus
 * and state, and special keys are ignored.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.evtanix.android.weituo.rzrq.RzrqZxFinancingBuy;

public class BuyImeListener extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {
	final RzrqZxFinancingBuy buy;

	public BuyImeListener(RzrqZxFinancingBuy buy) {
		this.buy = buy;
	}

	@Override
	public void onHexinSpecialKey(int key, View view, int[] data) {

	}

	@Override
	public void onHexinClick(View view) {
		if (view instanceof EditText) {
			// Only the stock code field reacts to taps, and focus handling runs before the state
			// refresh.
			if (view == RzrqZxFinancingBuy.getStockCodeEdit(buy)) {
				RzrqZxFinancingBuy.handleStockCodeFocus(buy);
				RzrqZxFinancingBuy.refreshStockCodeState(buy);
			}
		}
	}

	@Override
	public boolean onHexinKey(View view, int key, KeyEvent event) {
		return buy.handleOnKeyEvent(view, key, event);
	}

	@Override
	public void onHexinFocusChange(View view, boolean hasFocus) {
		buy.handleOnFocusChangeEvent(view, hasFocus);
	}

	@Override
	public void onHexinImeAction(int key, View requestFocusView) {
		buy.handleOnImeActionEvent(key, requestFocusView);
	}
}
