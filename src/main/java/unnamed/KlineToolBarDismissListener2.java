/*
 * When the toolbar's popup is dismissed, resets both dropdown buttons of the KlineVerticalToolBar
 * to the same background drawable resource.
 */
package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.view.KlineVerticalToolBar;

public class KlineToolBarDismissListener2 implements PopupWindow.OnDismissListener {
    final KlineVerticalToolBar toolBar;

    public KlineToolBarDismissListener2(KlineVerticalToolBar toolBar) {
        this.toolBar = toolBar;
    }

    @Override
    public void onDismiss() {
        KlineVerticalToolBar.getFirstDropdownButton(this.toolBar).setBackgroundResource(2130838668);
        KlineVerticalToolBar.getSecondDropdownButton(this.toolBar).setBackgroundResource(2130838668);
    }
}
