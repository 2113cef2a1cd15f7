package unnamed;

import android.view.MotionEvent;
import android.view.View;

class TouchHideKeyboardListener2 implements View.OnTouchListener {
    final StockSearchAdapter adapter;

    TouchHideKeyboardListener2(StockSearchAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Returning false lets the row still receive the click after the keyboard hides.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (adapter.softKeyboardHandler != null) {
            adapter.softKeyboardHandler.hideSoftKeyboard();
        }
        return false;
    }
}
