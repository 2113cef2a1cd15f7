/*
 * Splits the string at newlines and gives the pieces to the layout. For example, "a\n\nb" yields
 * three lines with an empty middle one, and trailing newlines are dropped.
 */
package unnamed;

import com.evtanix.android.weituo.component.ggqq.StockOptionYinHangToYanShengLayout;

public class SetLinesRunnable implements Runnable {

	final String str;
	
	final StockOptionYinHangToYanShengLayout layout;

	public SetLinesRunnable(StockOptionYinHangToYanShengLayout layout, String str) {
		this.layout = layout;
		this.str = str;
	}

	@Override
	public void run() {
		StockOptionYinHangToYanShengLayout.setLines(layout ,str.split("\n"));	
	}

}
