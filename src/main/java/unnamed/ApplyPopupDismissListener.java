/*
 * Forwards a popup's dismiss event to WeituoStockApply.onPopupDismiss for the screen given at
 * construction.
 */
package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.weituo.component.xgsgnew.WeituoStockApply;

// popup dismiss 时调用
public class ApplyPopupDismissListener implements PopupWindow.OnDismissListener {
    final WeituoStockApply apply;

    public ApplyPopupDismissListener(final WeituoStockApply weituoStockApply) {
        apply = weituoStockApply;
    }

    @Override
    public void onDismiss() {
        WeituoStockApply.onPopupDismiss(apply);
    }
}
