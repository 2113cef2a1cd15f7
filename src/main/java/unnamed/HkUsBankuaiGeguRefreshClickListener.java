package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.view.View;

import com.evtanix.android.component.hangqing.hkus.HkUsBankuaiGeguContainer;

public class HkUsBankuaiGeguRefreshClickListener implements View.OnClickListener {
	private final HkUsBankuaiGeguContainer container;
	
	public HkUsBankuaiGeguRefreshClickListener(final HkUsBankuaiGeguContainer container) {
		this.container = container;
	}

	/**
	 * Only the gegu list is re-requested here, and nothing is flushed.
	 */
	public void onClick(View v) {
		HkUsBankuaiGeguContainer.getGeguView(container).request();
		HexinCBASUtil.logEvent("refresh", true);
	}
}
