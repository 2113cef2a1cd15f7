/*
 * Runnable that shows or hides the pan info view from a PanInfo and passes the same visibility to
 * the headline listener's changeFenShiHeadlineHeight, if a listener is set.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.hangqing.hkus.UsFenShiStockPanInfoView;

public class UsFenShiStockPanInfoUpdateTask implements Runnable {
	private final UsFenShiStockPanInfoView view;
	private final UsFenShiStockPanInfoView.PanInfo info;
	
	public UsFenShiStockPanInfoUpdateTask(final UsFenShiStockPanInfoView view, final UsFenShiStockPanInfoView.PanInfo info) {
		this.view = view;
		this.info = info;
	}

	@Override
	public void run() {
		if (info != null) {
			// Views are refreshed only when the info is visible; hidden info leaves their old
			// content in place.
			if (info.visible) {
				UsFenShiStockPanInfoView.updateViews(view, info);
			}
			view.setVisibility(info.visible ? View.VISIBLE : View.GONE);
			if (UsFenShiStockPanInfoView.getHeadlineListener(view) != null) {
				UsFenShiStockPanInfoView.getHeadlineListener(view).changeFenShiHeadlineHeight(info.visible);
			}
		} else {
			// Null info is treated like hidden info: the view becomes GONE and the listener
			// receives false.
			view.setVisibility(View.GONE);
			if (UsFenShiStockPanInfoView.getHeadlineListener(view) != null) {
				UsFenShiStockPanInfoView.getHeadlineListener(view).changeFenShiHeadlineHeight(false);
			}
		}
	}

}
