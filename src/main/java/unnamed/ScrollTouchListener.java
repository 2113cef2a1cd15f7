/*
 * Touch listener for the list inside the detail dialog. On every touch it tells the surrounding
 * ScrollView not to intercept the event, and it returns false so the list still handles the touch
 * itself.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

class ScrollTouchListener implements View.OnTouchListener {

	final ShowDetailDialogTask parentTask;
	final Dialog dialog;

	ScrollTouchListener(ShowDetailDialogTask parentTask, Dialog dialog) {
		this.parentTask = parentTask;
		this.dialog = dialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ScrollView mScrollView = (ScrollView) dialog.findViewById(R.id.micoloan_scrollview);
         //解决ScrollView里存在ListView时的滑动问题
		mScrollView.requestDisallowInterceptTouchEvent(true);
		return false;
	}
}
