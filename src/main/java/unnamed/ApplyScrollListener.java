/*
 * Keeps the apply form in view above the soft keyboard by scrolling apply's view to its scroll
 * offset when the keyboard opens and back to the top when it closes.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.SoftKeyboard;

import android.view.View;

import com.evtanix.android.weituo.component.xgsgnew.WeituoStockApply;

public class ApplyScrollListener implements SoftKeyboard.OnKeyboardListener {

    final WeituoStockApply apply;

    public ApplyScrollListener(WeituoStockApply apply2) {
        this.apply = apply2;
    }

    @Override
    public void onKeyBoardShow(int height, View coveredView) {
        WeituoStockApply.getView(this.apply).scrollTo(0, WeituoStockApply.getScrollOffset(this.apply));
    }

    @Override
    public void onKeyBoardDismiss(int height, View coveredView) {
        // Height and covered view are ignored on both events.
        WeituoStockApply.getView(this.apply).scrollTo(0, 0);
    }
}
