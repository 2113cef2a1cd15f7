/*
 * Runnable that writes a StuffTableStruct into the head view's column views. Then, if a zhangdie
 * listener is set, it passes that listener the price and color read from the same struct.
 */
package unnamed;

import com.evtanix.android.component.hangqing.hkus.HkUsBankuaiHeadView;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

public class HkUsBankuaiHeadUpdateTask implements Runnable {
	private final HkUsBankuaiHeadView view;
	private final StuffTableStruct struct;
	
	public HkUsBankuaiHeadUpdateTask(final HkUsBankuaiHeadView view, final StuffTableStruct struct) {
		this.view = view;
		this.struct = struct;
	}

	@Override
	public void run() {
		HkUsBankuaiHeadView.updateColumns(view, HkUsBankuaiHeadView.getColumnViews(view), struct, false);
		// With no listener, the columns still update but no change is reported.
		if (HkUsBankuaiHeadView.getZhangDieListener(view) != null) {
			HkUsBankuaiHeadView.getZhangDieListener(view).notifyZhangDieChanged(
					HkUsBankuaiHeadView.readPriceAndColor(view, struct));
		}
	}

}
