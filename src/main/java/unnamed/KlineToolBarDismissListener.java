/*
 * Popup dismiss callback. It first cancels the toolbar's pending hide task so that task cannot
 * fire after the popup is gone. It then passes the stored guide info to the guide dismiss listener
 * when one is set.
 */
package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.view.KlineVerticalToolBar;

/** Removes the pending task and notifies the guide dismiss listener. */
public class KlineToolBarDismissListener implements PopupWindow.OnDismissListener {
    final KlineVerticalToolBar bar;
    public KlineToolBarDismissListener(KlineVerticalToolBar b) { this.bar = b; }

    @Override
    public void onDismiss() {
        bar.removeCallbacks(KlineVerticalToolBar.getHideGuideTask(bar));
        if (KlineVerticalToolBar.getGuideDismissListener(bar) != null) {
            KlineVerticalToolBar.getGuideDismissListener(bar).onGuideDismiss(KlineVerticalToolBar.getGuideInfo(bar));
        }
    }
}
