/*
 * Retry button listener that restarts the load-data request, records a refresh point and swaps the
 * error view out for the loading view.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.view.View;

import com.evtanix.android.weituo.ykfx.YKLoadDataPage;

public class LoadDataPageRetryListener implements View.OnClickListener {
    final YKLoadDataPage page;
    public LoadDataPageRetryListener(YKLoadDataPage page)
    {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.request();

        HexinCBASUtil.sendPagefunctionPointCBAS("refresh");
        // 恢复进度条显示，错误页面消失
        YKLoadDataPage.getLoadingView(page).setVisibility(View.VISIBLE);
        YKLoadDataPage.getErrorView(page).setVisibility(View.GONE);
    }
}
