/*
 * Edit listener that forwards each IME action id, together with the view it came from, to the
 * stock-to-bank layout's dispatchImeAction, and does nothing else itself.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;

import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoStockToBankLayout;

/**
 * 信用资金存取页面的输入动作监听器，把动作转给页面处理
 * 
 */
public class StockToBankRowListener extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {
	
	final WeiTuoStockToBankLayout layout;
	
	/**
	 * 
	 * 构造函数
	 * 
	 * @param layout
	 *            WeiTuoStockToBankLayout
	 */
	public StockToBankRowListener(WeiTuoStockToBankLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public void onHexinImeAction(int id, View view) {
		// The view and id are passed on unchanged, so the layout decides what each action id
		// means.
		WeiTuoStockToBankLayout.dispatchImeAction(this.layout, id, view);
	}
}
