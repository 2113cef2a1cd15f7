package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.component.hangqing.ExpandablePage;

/**
 * Touch listener for ExpandablePage expandable list.
 * Empty implementation - does not consume touch events.
 */
public class ExpandableTouchListener implements View.OnTouchListener {
    final ExpandablePage page;

    public ExpandableTouchListener(ExpandablePage page) {
        this.page = page;
    }

    /**
     * Returning false leaves every touch, including scrolls and clicks, to the list's own
     * handling.
     */
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
