/*
 * Writes the stored text into the layout's message view when run. SetInfoTextRunnable writes to
 * the same view.
 */
package unnamed;

import com.evtanix.android.weituo.component.ggqq.StockOptionYinHangToYanShengLayout;

public class SetHeaderTextRunnable implements Runnable {

	final String text;
	final StockOptionYinHangToYanShengLayout layout;
	
	public SetHeaderTextRunnable(StockOptionYinHangToYanShengLayout layout, String text) {
		this.layout = layout;
		this.text = text;
	}
	
	@Override
	public void run() {
		StockOptionYinHangToYanShengLayout.getMessageView(layout).setText(text);
	}

}
