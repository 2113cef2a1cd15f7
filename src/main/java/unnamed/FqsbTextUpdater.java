/*
 * Takes a control-data reply and writes its field 36844 into the page's tips view.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.android.weituo.component.xgsgnew.StockApplyFqsbOrZjbj;

public class FqsbTextUpdater extends BaseStuffPage{
	
	final StockApplyFqsbOrZjbj page;
	
	public FqsbTextUpdater(StockApplyFqsbOrZjbj page) {
		this.page = page;
	}
	
	@Override
	public void onReset() {
	}
	
	@Override
	public void onDataReply(StuffCtrlStruct ctrlData) {
		String hint = ctrlData.getCtrlContent(36844);
		// A null or empty field is shown as "--" rather than leaving the tips view empty.
		if (hint == null || hint.equals("")) {
			hint = "--";
		} 
		StockApplyFqsbOrZjbj.getTipsView(page).setText(hint);
	}

}
