/*
 * Refresh button of the YKYiQingCangMingXi page: it logs a "refresh" event and leaves the reload
 * itself to the page's request method.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.view.View;

import com.evtanix.android.weituo.ykfx.YKYiQingCangMingXi;

public class YKYiQingCangRefreshClickListener implements View.OnClickListener {

    final YKYiQingCangMingXi page;

    public YKYiQingCangRefreshClickListener(YKYiQingCangMingXi page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        HexinCBASUtil.logEvent("refresh");
        page.request();
    }
}
