/*
 * Each listener is tied to one classify position. When withStats is set, a click records an event
 * named after that classify entry and sends the classify request; otherwise the click does
 * nothing.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.hangqing.ExpandablePage;
import com.evtanix.android.component.hangqing.XinSanBanClassifyPage;

/**
 * Click event listener for {@link XinSanBanClassifyPage}
 * 
 */
public class XinSanBanClassifyClickListener implements View.OnClickListener {
	private final XinSanBanClassifyPage page;
	private final boolean withStats;
	private final int position;

	public XinSanBanClassifyClickListener(XinSanBanClassifyPage page, boolean withStats, int position) {
		this.page = page;
		this.withStats = withStats;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (withStats) {
			String text = XinSanBanClassifyPage.classifyNameOf(page, position);
			// A null name skips only the event; the classify request below is still sent.
			if (text!=null) {
				// For a name "A", the event name is "A", then the separator, then "0".
				String cbasName = text + ExpandablePage.sSeparator + "0";
				page.sendStandardFunctionCbasByClick(cbasName,true);
			}
			page.sendClassifyRequest(position);
		}
	}
}
