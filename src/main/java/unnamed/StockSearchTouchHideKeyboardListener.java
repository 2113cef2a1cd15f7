/*
 * Touch listener that hides the soft keyboard through the adapter's handler, when one is set, on
 * every touch.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class StockSearchTouchHideKeyboardListener implements View.OnTouchListener {
    final StockSearchAdapter adapter;

    StockSearchTouchHideKeyboardListener(StockSearchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (adapter.softKeyboardHandler != null) {
            adapter.softKeyboardHandler.hideSoftKeyboard();
        }
        // Returning false leaves the touch unconsumed, so scrolling and clicks still reach the
        // view.
        return false;
    }
}
