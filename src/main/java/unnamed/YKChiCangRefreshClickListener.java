/*
 * Refresh button of the YKChiCangMingXi page: it logs a "refresh" event, then resends request
 * 2153/1101 for the page's instance, with the request text the page builds at click time.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.view.View;

import com.evtanix.android.weituo.ykfx.YKChiCangMingXi;
import com.evtanix.middleware.MiddlewareProxy;

public class YKChiCangRefreshClickListener implements android.view.View.OnClickListener{
		final YKChiCangMingXi page;

		
		public YKChiCangRefreshClickListener(YKChiCangMingXi ykchicangmingxi) {
			page = ykchicangmingxi;
		}

		@Override
		public void onClick(View view) {
			HexinCBASUtil.logEvent("refresh");
			MiddlewareProxy.request(2153, 1101, page.getIntanceId(), YKChiCangMingXi.getRequestText(page));
	        
	    }
	}
