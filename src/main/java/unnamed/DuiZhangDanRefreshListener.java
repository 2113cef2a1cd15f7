/*
 * Refresh button listener: each click records a refresh page point and sends a new request for the
 * settlement page, using the page's instance id and its current request string.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.view.View;

import com.evtanix.android.weituo.ykfx.YKDuiZhangDan;
import com.evtanix.middleware.MiddlewareProxy;

public class DuiZhangDanRefreshListener implements View.OnClickListener {
    final YKDuiZhangDan page;
    public DuiZhangDanRefreshListener(YKDuiZhangDan settlementPageNew)
    {
        this.page = settlementPageNew;
    }

    @Override
    public void onClick(View arg0) {
        HexinCBASUtil.sendPagefunctionPointCBAS("refresh");
        MiddlewareProxy.request(2154, 1101, page.getIntanceId(),
                YKDuiZhangDan.getRequestStrOf(page));
    }

}
