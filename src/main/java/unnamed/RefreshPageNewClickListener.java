package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.hkstock.WeiTuoChicangHKPageNew;

/**
 * 刷新两个列表
 */
public class RefreshPageNewClickListener implements View.OnClickListener {

    final WeiTuoChicangHKPageNew page;

    public RefreshPageNewClickListener(WeiTuoChicangHKPageNew page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        // Either list may be absent; each is refreshed on its own, orders by current page, deals
        // by refresh.
        if (WeiTuoChicangHKPageNew.getOrderList(page) != null) {
            WeiTuoChicangHKPageNew.getOrderList(page).requestCurrentPageData();
        }

        if (WeiTuoChicangHKPageNew.getDealList(page) != null) {
            WeiTuoChicangHKPageNew.getDealList(page).requestByRefresh();
        }
    }
}
