/*
 * Click listener for one row of the query list that opens a browser page for that row's stock
 * code. It reads the ApplyInfo at its fixed position and fills the info_url_format string with the
 * code. It then wraps the URL and the query title into a browser entity, sends it in a
 * frame-change action, and finally calls accessShowInfoPage with the same code.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import android.view.View;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.weituo.apply.WeituoStockApplyQuery;
import com.evtanix.middleware.MiddlewareProxy;

public class BrowserClickListener implements View.OnClickListener {
    private final WeituoStockApplyQuery.ApplyAdapter holder;
    private final int position;

    public BrowserClickListener(WeituoStockApplyQuery.ApplyAdapter applyAdapter, int i) {
        this.holder = applyAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        // The entry is looked up at click time, so it reflects the list as it is then, not when
        // the listener was built.
        final WeituoStockApplyQuery.ApplyInfo applyInfo = (WeituoStockApplyQuery.ApplyInfo) WeituoStockApplyQuery
                .accessApplyInfoList(holder.query).get(position);
        // A null entry yields an empty code, so the URL is still built.
        String codeName = (applyInfo != null) ? applyInfo.stockCode : "";
        String formatStr = holder.query.getResources().getString(
                R.string.info_url_format);
        String commentUrl = String.format(formatStr, codeName);
        String jsBackName = holder.query.getResources().getString(
                R.string.weituo_apply_title_query);
        EQGotoFrameAction actionRequest = new EQGotoFrameAction(1, 2804);
        actionRequest.setParam(new EQParam(19,
                CommonBrowserLayout.createCommonBrowserEnity(
                        jsBackName, commentUrl, "no")));
        MiddlewareProxy.executorAction(actionRequest);

        WeituoStockApplyQuery.accessShowInfoPage(holder.query, 10003,
                codeName);
    }
}
