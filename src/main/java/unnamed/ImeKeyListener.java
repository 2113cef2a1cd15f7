package unnamed;

import android.view.View;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.weituo.component.WeiTuoBankToStockLayout;

/**
 * Passes the keyboard's action key and the focused field to the bank-to-stock page.
 */
public class ImeKeyListener extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {

	final WeiTuoBankToStockLayout layout;

	public ImeKeyListener(WeiTuoBankToStockLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onHexinImeAction(int keyAction, View view) {
		WeiTuoBankToStockLayout.dispatchImeAction(this.layout, keyAction, view);
	}
}
