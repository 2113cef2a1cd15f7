/*
 * When the keyboard shows, scrolls the page's scroll view by the height the keyboard reports for
 * the login button and the focused view, and grows the scroll bottom; on dismiss it reverses both
 * with the stored amounts. Each dismiss undoes the most recent show.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.SoftKeyboard;

import android.view.View;

import com.evtanix.android.weituo.component.WeituoAddAccountPage;

public class AddAccountScrollListener implements SoftKeyboard.OnKeyboardListener {
    final WeituoAddAccountPage page;
    private int scrollOffset;  // offset of scroll
    private int restoreOffset; // offset of adjust scroll bottom

    public AddAccountScrollListener(WeituoAddAccountPage page) {
        this.page = page;
        this.scrollOffset = 0;
        this.restoreOffset = 0;
    }

    @Override
    public void onKeyBoardShow(int position, View view) {
        int offset = page.hexinKeyboard.getScrollHeightWhenShowKeyboard(page.loginButton, view);
        // A negative height is clamped to 0 so that dismiss never scrolls back the wrong way.
        if (offset < 0) {
            offset = 0;
        }
        scrollOffset = offset;
        restoreOffset = WeituoAddAccountPage.adjustScrollBottom(page, offset, true);
        page.scrollView.scrollBy(page.scrollView.getLeft(), offset);
    }

    @Override
    public void onKeyBoardDismiss(int position, View view) {
        page.scrollView.scrollBy(page.scrollView.getLeft(), -scrollOffset);
        WeituoAddAccountPage.adjustScrollBottom(page, restoreOffset, false);
    }
}
