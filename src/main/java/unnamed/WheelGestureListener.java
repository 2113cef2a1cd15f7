/*
 * Gesture callbacks for WheelView. A down stops any running scroll, a drag scrolls by the vertical
 * distance, and a fling starts the scroller from the wheel's absolute offset and then schedules
 * message 0.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.evtanix.android.component.WheelView;

public class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
	final WheelView view;

	public WheelGestureListener(WheelView view) {
		this.view = view;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// When canScroll is false, onDown returns false and nothing is stopped.
		if (WheelView.canScroll(view)) {
			WheelView.getScroller(view).forceFinished(true);
			WheelView.stopScrolling(view);
			return true;
		}
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		WheelView.startScrolling(view);
		// The sign is flipped because distanceY is the old position minus the new one; dragging
		// down 12 px gives -12 and doScroll(12).
		WheelView.doScroll(view, (int) -distanceY);
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {

		// Absolute offset: item 3 with height 40 and scrolling offset 5 gives 125.
		WheelView.setLastScrollY(view,
				WheelView.getCurrentItem(view) * WheelView.getItemHeight(view)
						+ WheelView.getScrollingOffset(view));
		// check if wheel is looped
		int minY;
		int yMax;
		// Cyclic wheels fling between -MAX_VALUE and MAX_VALUE, and other wheels between 0 and the
		// item count times the item height.
		if (view.cyclic) {
			yMax = Integer.MAX_VALUE;
		} else {
			yMax = WheelView.getAdapter(view).getItemsCount() * WheelView.getItemHeight(view);
		}
		if (view.cyclic) {
			minY = -yMax;
		} else {
			minY = 0;
		}
		// Velocity is negated and halved, and the x range is fixed at 0 to 0, so only vertical
		// motion is animated.
		WheelView.getScroller(view).fling(0, WheelView.getLastScrollY(view), 0,
				(int) -velocityY / 2, 0, 0, minY, yMax);
		WheelView.scheduleMessage(view, 0);
		return true;
	}
}
