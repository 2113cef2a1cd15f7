/*
 * Opens the stock behind a tapped fund-flow row. It reports the jump through HexinCBASUtil and
 * stores the row as the component's selection. It then dispatches a frame-2210 goto action that
 * carries the stock info.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.android.component.hangqing.BanKuaiFundFlowComponent;
import com.evtanix.android.component.hangqing.BanKuaiFundFlowView;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinCBASUtil;

public class FundFlowItemClickListener implements BanKuaiFundFlowView.OnItemClickListener {
    final BanKuaiFundFlowComponent component;

    public FundFlowItemClickListener(BanKuaiFundFlowComponent component) {
        this.component = component;
    }

    @Override
    public void onItemClick(int position, EQBasicStockInfo stockInfo) {
        // The label uses the one-based row; for example, position 0 sends kanzijin.1.
        HexinCBASUtil.sendStandardJumpPageCbas("kanzijin." + (position + 1),
                2210, null, true, stockInfo.mStockCode);
        // The action uses the stock's own market taken from stockInfo.
        EQGotoUnknownFrameAction requestAction = new EQGotoUnknownFrameAction(1, 2210, (byte) 1, stockInfo.mMarket);
        EQGotoParam stockData = new EQGotoParam(1, stockInfo);
        // The selection is stored before the action is dispatched.
        BanKuaiFundFlowComponent.setSelectedItem(component, position);
        stockData.setUsedForAll();
        requestAction.setParam(stockData);
        MiddlewareProxy.executorAction(requestAction);
    }
}
