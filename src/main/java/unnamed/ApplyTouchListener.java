/*
 * Forwards a touch-down on a view to apply's touch handler.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.weituo.component.xgsgnew.WeituoStockApply;

public class ApplyTouchListener implements View.OnTouchListener {

    final WeituoStockApply apply;

    public ApplyTouchListener(WeituoStockApply apply2) {
        this.apply = apply2;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean z = false;
        // Action 0 is ACTION_DOWN; move, up and cancel events, or a missing handler, return false
        // so the view keeps handling them.
        if (event.getAction() != 0 || WeituoStockApply.getTouchHandler(this.apply) == null) {
            return false;
        }
        if (WeituoStockApply.getTouchHandler(this.apply).handleTouchDown()) {
            z = true;
        }
        return z;
    }
}
