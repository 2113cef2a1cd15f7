/*
 * Handles a tap on a stock cell bound by the adapter. It sets the page title from the group name
 * and the 1-based row, sends a jump event for frame 2281, stores the row's title labels, and
 * dispatches navigation to frame 2281 carrying the stock's name, market and code. All values are
 * captured in the constructor when the cell is bound.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.struct.EQHQStockInfo;
import com.evtanix.app.event.param.EQGotoParam;
import android.view.View;

import com.evtanix.android.component.hangqing.MeiGuPage;
import com.evtanix.middleware.MiddlewareProxy;

public class MeiGuItemClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        String pageName = MeiGuPage.pageNameOf(holder.page, position);
        if (pageName != null) {
            // For group "G" and row 4 the title becomes "G.5".
            holder.page.title = pageName + "."
                    + (row + 1);
            holder.page.sendStandardJumpPageCbas(holder.page.title,
                    2281, true);
        }

        EQGotoUnknownFrameAction action = new EQGotoUnknownFrameAction(1,
                2281, (byte) 1, code);
        EQHQStockInfo stockPosition = new EQHQStockInfo(name, market, code);
        stockPosition.setCtrlID(4099);
        // The labels are saved before the action runs, so they are in place when the target frame
        // opens.
        MeiGuPage.saveTitleLabels(holder.page, item, row, false);
        action.setParam(new EQGotoParam(1, stockPosition));
        MiddlewareProxy.executorAction(action);
    }
    
    final MeiGuPage.MeiGuAdapter holder;
    final int position;
    final int row;
    final String code;
    final String name;
    final String market;
    final TableData item;
    
    public MeiGuItemClickListener(MeiGuPage.MeiGuAdapter hold, int p, int r, String co, String na, String m, TableData ite) {
        this.holder = hold;
        this.position = p;
        this.row = r;
        this.code = co;
        this.name = na;
        this.market = m;
        this.item = ite;
    }
}
