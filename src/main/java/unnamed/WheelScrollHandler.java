package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.WheelView;

/**
 * Animation step for WheelView. Each message advances the scroller, scrolls by how far it moved
 * since the last step, and sends itself again until the scroller finishes. Then it adjusts the
 * position when what is 0, or finishes scrolling otherwise.
 */
public class WheelScrollHandler extends  Handler {
	final WheelView view;

	public WheelScrollHandler(WheelView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {

		WheelView.getScroller(view).computeScrollOffset();
		int currY = WheelView.getScroller(view).getCurrY();
		// Delta is last minus current, so with lastScrollY 125 and currY 110, doScroll gets 15.
		int delta = WheelView.getLastScrollY(view) - currY;
		WheelView.setLastScrollY(view, currY);
		if (delta != 0) {
			WheelView.doScroll(view, delta);
		}

		// Within one pixel of the end the scroller is forced to finish, which ends the loop.
		if (Math.abs(currY - WheelView.getScroller(view).getFinalY()) < 1) {
			WheelView.getScroller(view).getFinalY();
			WheelView.getScroller(view).forceFinished(true);
		}
		if (!WheelView.getScroller(view).isFinished()) {
			WheelView.getAnimationHandler(view).sendEmptyMessage(msg.what);
		} else if (msg.what == 0) {
			WheelView.adjustPosition(view);
		} else {
			view.finishScrolling();
		}
	}
}
