package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.hkstock.WeiTuoChicangHKPage;

/**
 * 刷新资金和持仓列表
 */
public class RefreshPageClickListener implements View.OnClickListener {

    final WeiTuoChicangHKPage page;

    public RefreshPageClickListener(WeiTuoChicangHKPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        // Either panel may be absent; each is refreshed on its own, the capital by current page,
        // the holdings list by refresh.
        if (WeiTuoChicangHKPage.getPersonalCapital(page) != null) {
            WeiTuoChicangHKPage.getPersonalCapital(page).requestCurrentPageData();
        }

        if (WeiTuoChicangHKPage.getStockList(page) != null) {
            WeiTuoChicangHKPage.getStockList(page).requestByRefresh();
        }
    }
}
