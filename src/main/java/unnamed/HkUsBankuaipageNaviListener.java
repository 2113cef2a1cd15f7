package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.android.component.AnimationLabelNaviBar;
import com.evtanix.android.component.hangqing.hkus.HkUsBankuaipage;
import com.evtanix.middleware.MiddlewareProxy;

public class HkUsBankuaipageNaviListener implements AnimationLabelNaviBar.RefreshListener {
	private final HkUsBankuaipage bankuaipage;
	
	public HkUsBankuaipageNaviListener(HkUsBankuaipage bankuaipage) {
		this.bankuaipage = bankuaipage;
	}

	@Override
	public void onRefresh() {
		// Re-requests both the head view and the tab content, then flushes with true.
		HkUsBankuaipage.getHeadViewOf(bankuaipage).request();
		HkUsBankuaipage.getTabContentOf(bankuaipage).dispatchEvent(6);
		MiddlewareProxy.requestFlush(true);
		HexinCBASUtil.logEvent("refresh", true);
	}

}
