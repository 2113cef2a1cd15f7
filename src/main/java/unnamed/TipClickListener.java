/*
 * Clicking anywhere on the tip view dismisses the controller's popup if one exists, which in turn
 * fires TipDismissListener.
 */
package unnamed;

import android.view.View;

class TipClickListener implements View.OnClickListener {
    final TipPopupController owner;

    TipClickListener(TipPopupController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.popupWindow != null) {
            owner.dismissWindow(owner.popupWindow);
        }
    }
}
