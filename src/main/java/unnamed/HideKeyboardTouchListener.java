/*
 * Asks the adapter's change listener, when set, to hide the soft keyboard on any touch, then
 * returns false so the touch still reaches the view.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class HideKeyboardTouchListener
        implements View.OnTouchListener {
    final StockListAdapter adapter;

    HideKeyboardTouchListener(StockListAdapter stocklistadapter) {
        adapter = stocklistadapter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        if (adapter.changeListener != null) {
            adapter.changeListener.hideSoftKeyboard();
        }
        return false;
    }
}
