/*
 * Sets the layout's message view to the stored text when run. SetHeaderTextRunnable updates that
 * same view.
 */
package unnamed;

import com.evtanix.android.weituo.component.ggqq.StockOptionYinHangToYanShengLayout;

public class SetInfoTextRunnable implements Runnable {

	final String text;
	final StockOptionYinHangToYanShengLayout layout;
	
	public SetInfoTextRunnable(StockOptionYinHangToYanShengLayout layout, String text) {
		this.layout = layout;
		this.text = text;
	}

	@Override
	public void run() {
		StockOptionYinHangToYanShengLayout.getMessageView(layout).setText(text);
	}

}
