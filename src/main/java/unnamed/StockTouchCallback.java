/*
 * Callback contract for a stock touch target: handleTouch receives the event with context and
 * position data, onSelected receives a string, and two flags report active and locked state.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public abstract interface StockTouchCallback {
    public abstract void handleTouch(MotionEvent event, Context the_Bottom_, String codeSource, float pageId, float itemViewWidth, View targetView);

    public abstract void onSelected(String s);

    public abstract boolean isActive();

    public abstract boolean isLocked();

}
