package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.evtanix.android.weituo.component.gznhg.GuoZhaiJiaoYiPage;

/**
 * Forwards only soft-key input to the page. Editor actions return false and stay unhandled, and
 * the other callbacks do nothing.
 */
public class PageTouchListener extends ImeActionAdapter {

	final GuoZhaiJiaoYiPage page;
	
	public PageTouchListener(GuoZhaiJiaoYiPage page) {
		this.page = page;
	}
	
	@Override
	public boolean onEditorAction(View v, int actionId, KeyEvent event) {
		return false;
	}

	@Override
	public void onFocusChanged(View v, boolean hasFocus) {
		
	}

	@Override
	public void onViewClick(View v) {
		
	}

	@Override
	public void onKeyPressed(int keyCode, View v) {
		
	}

	@Override
	public void onKeyInput(int keyCode, View v, int[] keyUnicodeList) {
		GuoZhaiJiaoYiPage.onSoftKey(page, keyCode, v, keyUnicodeList);
	}

}
