/*
 * Turns long, fast vertical flings into paging calls on a FlingCallback: a downward fling calls
 * flingToNext and an upward one flingToPrevious.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * Null until setListener is called; while null, onFling defers to the base class and pages
     * nothing.
     */
    private FlingCallback listener;

    public interface FlingCallback {
        void flingToNext();

        void flingToPrevious();
    }

    public void setListener(FlingCallback listener) {
        this.listener = listener;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (this.listener == null) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }
        float start_x = e1.getX();
        float end_x = e2.getX();
        float start_y = e1.getY();
        float end_y = e2.getY();
        // Both the vertical travel and the vertical speed must exceed 100; e.g. a 150-pixel drag
        // at speed 80 returns false, so the fling is not consumed.
        if (Math.abs(start_y - end_y) <= 100.0f || Math.abs(velocityY) <= 100.0f) {
            return false;
        }
        // mostly horizontal flings are consumed without paging
        if (Math.abs(start_y - end_y) < Math.abs(start_x - end_x)) {
            return true;
        }
        // Screen y grows downward, so start_y < end_y means the finger moved down.
        if (start_y < end_y) {
            this.listener.flingToNext();
        } else {
            this.listener.flingToPrevious();
        }
        return true;
    }
}
