package unnamed;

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
	public void onReceive(CtrlDataReply data) {
		String minlotage = data.getCtrlValue(36844);// 申购起点股数
		String showminlotage = (minlotage == null || minlotage.equals("")) ? "--"
				: minlotage;

		StockApplyJksx.getMinLotageView(owner).setText(showminlotage);

	}
}
