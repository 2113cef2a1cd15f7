/*
 * Keyboard listener for the page that acts only on special keys, passing each one with its unicode
 * list to onSoftKey. The other callbacks do nothing.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;

import android.view.KeyEvent;
import android.view.View;

import com.evtanix.android.weituo.component.gznhg.GuoZhaiJiaoYiPage;

public class PageTouchListener extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {

	final GuoZhaiJiaoYiPage page;
	
	public PageTouchListener(GuoZhaiJiaoYiPage page) {
		this.page = page;
	}
	
	@Override
	public boolean onHexinKey(View v, int actionId, KeyEvent event) {
		// Returns false for every key, so this listener never claims a key event.
		return false;
	}

	@Override
	public void onHexinFocusChange(View v, boolean hasFocus) {
		
	}

	@Override
	public void onHexinClick(View v) {
		
	}

	@Override
	public void onHexinImeAction(int keyCode, View v) {
		
	}

	@Override
	public void onHexinSpecialKey(int keyCode, View v, int[] keyUnicodeList) {
		GuoZhaiJiaoYiPage.onSoftKey(page, keyCode, v, keyUnicodeList);
	}

}
