/*
 * Applies the stored visibility, such as View.GONE, to the stored view when the task runs rather
 * than when it is built.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionYinHangToYanShengLayout;

public class SetVisibilityRunnable2 implements Runnable {

	final View view;
	final int visibility;
	final StockOptionYinHangToYanShengLayout layout;
	
	public SetVisibilityRunnable2(StockOptionYinHangToYanShengLayout layout, View view, int visibility) {
		this.layout = layout;
		this.view = view;
		this.visibility = visibility;
	}

	@Override
	public void run() {
		view.setVisibility(visibility);
	}

}
