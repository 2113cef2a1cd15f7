package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.hkstock.WeiTuoChicangHKPageNew;

/**
 * 刷新资金和持仓列表
 */
public class RefreshPageNewClickListener implements View.OnClickListener {

    final WeiTuoChicangHKPageNew page;

    public RefreshPageNewClickListener(WeiTuoChicangHKPageNew page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        // Either panel may be absent; each is refreshed on its own, the capital by current page,
        // the holdings list by refresh.
        if (WeiTuoChicangHKPageNew.getPersonalCapital(page) != null) {
            WeiTuoChicangHKPageNew.getPersonalCapital(page).requestCurrentPageData();
        }

        if (WeiTuoChicangHKPageNew.getStockList(page) != null) {
            WeiTuoChicangHKPageNew.getStockList(page).requestByRefresh();
        }
    }
}
