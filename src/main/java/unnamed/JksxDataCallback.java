/*
 * Fills the StockApplyJksx screen's minimum-lot view from control 36844 of a received reply. It
 * shows -- when that control is null or empty, and failures are ignored.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.android.weituo.component.xgsgnew.StockApplyJksx;

public class JksxDataCallback extends BaseStuffPage{
	final StockApplyJksx owner;

	public JksxDataCallback(StockApplyJksx stockApplyJksx) {
		super();
		this.owner=stockApplyJksx;
	}

	@Override
	public void onFail() {
	}

	@Override
	public void onReceive(StuffCtrlStruct data) {
		String minlotage = data.getCtrlContent(36844);// 申购起点股数
		String showminlotage = (minlotage == null || minlotage.equals("")) ? "--"
				: minlotage;

		StockApplyJksx.getMinLotageView(owner).setText(showminlotage);

	}
}
