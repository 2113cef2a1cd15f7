/*
 * Runnable that smoothly scrolls the horizontal scroll view to a stored x offset when run, always
 * keeping the vertical offset at 0.
 */
package unnamed;

import com.evtanix.android.weituo.component.ggqq.StockOptionQqhyHorizontalScroll;

public class HorizontalScrollTask implements Runnable {
	final StockOptionQqhyHorizontalScroll horizontalscroll;
	final int scrollX;

	public HorizontalScrollTask(
			StockOptionQqhyHorizontalScroll stockoptionqhyhorizontalscroll,
			int scrollX) {
		horizontalscroll = stockoptionqhyhorizontalscroll;
		this.scrollX = scrollX;
	}

	public final void run() {
		horizontalscroll.smoothScrollTo(scrollX, 0);
	}
}
