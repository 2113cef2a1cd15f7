/*
 * Refreshes whichever sub-page the combined page has selected. After a ".refresh" click tag, the
 * GangGu sub-page is refreshed and re-requested if it is selected, otherwise the MeiGu sub-page
 * is, and a flush is requested last.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.view.View;

import com.evtanix.android.component.hangqing.GangMeiGuPage;
import com.evtanix.middleware.MiddlewareProxy;

public class GangMeiGuRefreshListener implements View.OnClickListener {
    final GangMeiGuPage page;

    public GangMeiGuRefreshListener(GangMeiGuPage page) {
        this.page = page;
    }

    public void onClick(View v) {
        HexinCBASUtil.sendStandardFunctionCbasByClick(GangMeiGuPage.getCbasIdOf(page) + ".refresh", false);
        // Only one of the two sub-pages is refreshed on each click.
        if (GangMeiGuPage.isGangGuSelectedOf(page)) {
            GangMeiGuPage.getGangGuPageOf(page).refreshData();
            GangMeiGuPage.getGangGuPageOf(page).request();
        } else {
            GangMeiGuPage.getMeiGuPageOf(page).refreshData();
            GangMeiGuPage.getMeiGuPageOf(page).request();
        }
        // Runs after the request call in either branch.
        MiddlewareProxy.requestFlush(false);
    }
}
