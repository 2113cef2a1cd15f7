package unnamed;

import android.view.MotionEvent;
import android.view.ViewGroup;

import com.evtanix.android.component.fenshitab.touch.TouchProcess;

/**
 * Scroll helper of SimpleCompactScrollView: a vertical move stays in the view while it can still
 * scroll that way; a mostly horizontal move, or one past the view's end, goes to the parent.
 * Never consumes an event.
 */
public class SimpleScrollHelper extends TouchProcess {

    public SimpleScrollHelper(ViewGroup viewGroup) {
        super(viewGroup);
    }

    @Override
    public boolean processTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mLastMotionX = ev.getX();
            mLastMotionY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float deltaX = ev.getX() - mLastMotionX;
            float deltaY = ev.getY() - mLastMotionY;
            mLastMotionX = ev.getX();
            mLastMotionY = ev.getY();
            if (Math.abs(deltaX) > Math.abs(deltaY)) {
                setParentScrollAble(true);
            } else if (deltaY != 0) {
                // A finger moving down scrolls the content up, so the view must be able to scroll up.
                setParentScrollAble(!mViewGroup.canScrollVertically(deltaY > 0 ? -1 : 1));
            }
        }
        return false;
    }
}
