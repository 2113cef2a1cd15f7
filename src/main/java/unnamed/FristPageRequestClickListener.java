/*
 * Click listener that sends frame 3601 and page 22003 with an empty body for the page's instance
 * id. It makes no follow-up call on the page after sending.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionFristPage;
import com.evtanix.middleware.MiddlewareProxy;

public class FristPageRequestClickListener implements View.OnClickListener {
	final StockOptionFristPage fristpage;

	public FristPageRequestClickListener(StockOptionFristPage page) {
		fristpage = page;
	}

	public final void onClick(View view) {
		MiddlewareProxy.request(3601, 22003, StockOptionFristPage.getInstanceId(fristpage),"");
	}

}
