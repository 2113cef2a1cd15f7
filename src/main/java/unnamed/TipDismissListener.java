/*
 * Each dismissal of the tip popup, by click or otherwise, raises the stored count through
 * recordTipShown.
 */
package unnamed;

import android.widget.PopupWindow;

class TipDismissListener implements PopupWindow.OnDismissListener {
    final TipPopupController owner;

    TipDismissListener(TipPopupController owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.recordTipShown();
    }
}
