/*
 * For key code 4 only, scrolls the page by its scroll offset in y when the keyboard opens, and by
 * the negated offset when it closes. Any other key code is ignored.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.SoftKeyboard;
import android.view.View;

import com.evtanix.android.weituo.component.gznhg.GuoZhaiJiaoYiPage;

public class PageScrollListener implements SoftKeyboard.OnKeyboardListener {

	final GuoZhaiJiaoYiPage page;

	public PageScrollListener(GuoZhaiJiaoYiPage page) {
		this.page = page;
	}

	@Override
	public void onKeyBoardShow(int keyCode, View view) {
		int scrollOffset = GuoZhaiJiaoYiPage.getScrollOffset(page);
		switch (keyCode) {
		case 4:
			// A zero or negative offset skips scrolling. The dismiss undoes this shift only if
			// getScrollOffset still returns the same value then.
			if (scrollOffset > 0) {
				page.scrollBy(page.getLeft(), scrollOffset);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onKeyBoardDismiss(int keyCode, View view) {
		int scrollOffset = GuoZhaiJiaoYiPage.getScrollOffset(page);
		switch (keyCode) {
		case 4:
			if (scrollOffset > 0) {
				page.scrollBy(page.getLeft(), -scrollOffset);
			}
			break;
		default:
			break;
		}
	}

}
