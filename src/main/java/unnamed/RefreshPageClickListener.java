package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.hkstock.WeiTuoChicangHKPage;

/**
 * 刷新两个列表
 */
public class RefreshPageClickListener implements View.OnClickListener {

    final WeiTuoChicangHKPage page;

    public RefreshPageClickListener(WeiTuoChicangHKPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        // Either list may be absent; each is refreshed on its own, orders by current page, deals
        // by refresh.
        if (WeiTuoChicangHKPage.getOrderList(page) != null) {
            WeiTuoChicangHKPage.getOrderList(page).requestCurrentPageData();
        }

        if (WeiTuoChicangHKPage.getDealList(page) != null) {
            WeiTuoChicangHKPage.getDealList(page).requestByRefresh();
        }
    }
}
