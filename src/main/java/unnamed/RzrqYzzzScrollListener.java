/*
 * Keyboard listener that scrolls the transform view when the keyboard opens on one of its edits.
 * On show it computes a top offset from the edit and that edit's layout group, then scrolls by
 * that amount. On dismiss it scrolls back by the same amount.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.SoftKeyboard;

import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqYzzzTransform;
import com.evtanix.util.HexinUtils;

public class RzrqYzzzScrollListener implements SoftKeyboard.OnKeyboardListener {
    final RzrqYzzzTransform transform;
    /**
     * This value is kept between show and dismiss so that the dismiss scroll reverses the show
     * scroll by the same amount.
     */
    private int topPixel = 0;

    public RzrqYzzzScrollListener(RzrqYzzzTransform transform) {
        this.transform = transform;
    }

    @Override
    public void onKeyBoardShow(int keycode, View view) {
        // The first three edits are measured against the first edit layout, and the fourth and
        // fifth against the second.
        if (view == RzrqYzzzTransform.getFirstEdit(this.transform) || view == RzrqYzzzTransform.getSecondEdit(this.transform) || view == RzrqYzzzTransform.getThirdEdit(this.transform)) {
            this.topPixel = HexinUtils.getTransferEditLayoutTopPixel(this.transform.getContext(), view, RzrqYzzzTransform.getFirstEditLayout(this.transform), true);
        } else if (view == RzrqYzzzTransform.getFourthEdit(this.transform) || view == RzrqYzzzTransform.getFifthEdit(this.transform)) {
            this.topPixel = HexinUtils.getTransferEditLayoutTopPixel(this.transform.getContext(), view, RzrqYzzzTransform.getSecondEditLayout(this.transform), true);
        }
        // For a view that is none of the five edits, topPixel keeps its previous value, so the
        // last offset is applied again.
        this.transform.scrollBy(this.transform.getLeft(), this.topPixel);
    }

    @Override
    public void onKeyBoardDismiss(int keycode, View view) {
        this.transform.scrollBy(this.transform.getLeft(), -this.topPixel);
    }
}
