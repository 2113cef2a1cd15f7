/*
 * Opens a more-list page for the table's current stock. It picks the target page id from the
 * stock's control id, logs a jump statistic, stores this listener's index as the sort order on the
 * stock info and runs a goto-frame action that carries it.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.app.event.struct.EQHQStockInfo;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import android.view.View;

import com.evtanix.android.component.hangqing.HangQingBankuaiGGTableLayout;
import com.evtanix.middleware.MiddlewareProxy;

public class BankuaiStockClickListener implements View.OnClickListener {
	final HangQingBankuaiGGTableLayout layout;
	final int index;

	public BankuaiStockClickListener(HangQingBankuaiGGTableLayout layout, int index) {
		this.layout = layout;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		EQHQStockInfo tmpStockInfo = HangQingBankuaiGGTableLayout.getStockTable(layout).getHqStockInfo();
		// When there is no stock info, nothing is logged or opened.
		if(tmpStockInfo!=null){
			int stockType = tmpStockInfo.getCtrlID();
			int tmpID=2242;
			
			// The default target is 2242, and control ids 4098 and 4099 switch it to 2283.
			if(stockType==4098
					|| stockType==4099){
				tmpID=2283;
			}
			HexinCBASUtil.sendStandardJumpPageCbas("more", tmpID, true);
			EQGotoFrameAction tmpAction = new EQGotoFrameAction(1, tmpID);
			tmpStockInfo.setSortOrder(index);
			EQParam tmpParam = new EQParam(1,tmpStockInfo);
			tmpAction.setParam(tmpParam);
			MiddlewareProxy.executorAction(tmpAction);
		}
	}
}
