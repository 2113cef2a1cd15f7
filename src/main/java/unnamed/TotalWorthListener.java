/*
 * Passes each total worth string reported through HxLccc.OnTotalWorthListener, unchanged, to the
 * page's holding table with setTotalWorthDataRMB.
 */
package unnamed;

import com.evtanix.android.component.huaxin.HxLccc;
import com.evtanix.android.component.huaxin.WeiTuoChicangPageHuaxin;

public class TotalWorthListener implements HxLccc.OnTotalWorthListener {
	final WeiTuoChicangPageHuaxin page;
	
	public TotalWorthListener(WeiTuoChicangPageHuaxin paramWeiTuoChicangPageHuaxin) {
		
		this.page = paramWeiTuoChicangPageHuaxin;
	}

	@Override
	public void onTotalWorth(String s) {
		
		WeiTuoChicangPageHuaxin.getHoldingTable(this.page).setTotalWorthDataRMB(s);
	}
}
