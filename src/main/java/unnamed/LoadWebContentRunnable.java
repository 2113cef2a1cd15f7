/*
 * Runnable that loads the page's HTML string into its web view as UTF-8 text/html, with null base
 * and history URLs.
 */
package unnamed;

import com.evtanix.android.weituo.component.xgsgnew.StockApplyFQGZ;

public class LoadWebContentRunnable implements Runnable {
	
	final StockApplyFQGZ page;
	
	public LoadWebContentRunnable(StockApplyFQGZ page) {
		this.page = page;
	}

	@Override
	public void run() {
		StockApplyFQGZ.getWebView(page).loadDataWithBaseURL(null, StockApplyFQGZ.getHtmlContent(page), "text/html", "utf-8", null);
	}

}
