/*
 * Handles a tap on a page's refresh button. It restarts the button animation only when the network
 * is connected. Then each of the page's paged and refresh data views that is not null receives the
 * button and is asked to reload.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.hkustrade.HkUsTradeChicangPage;

public class ChicangRefreshClickListener2 implements View.OnClickListener{

    final
    HkUsTradeChicangPage page;
    
    public ChicangRefreshClickListener2( HkUsTradeChicangPage page ){
        this.page = page;
    }
    
    @Override
    public void onClick(View v) {
    	// Cleared first so that an animation left from an earlier tap ends even when no new one
    	// starts because the network is down.
    	HkUsTradeChicangPage.getRefreshButton(page).clearAnimation();
    	if (LoginChecker.isNetworkConnected()) {
    		// 如果此时已经登陆成功，就启动刷新图标的动画
    		HkUsTradeChicangPage.getRefreshButton(page).startAnimation(
    				HkUsTradeChicangPage.getRefreshAnimation(page));
    	}
    	if (HkUsTradeChicangPage.getPagedDataView(page) != null) {
    		HkUsTradeChicangPage.getPagedDataView(page).setRefreshBtn(HkUsTradeChicangPage.getRefreshButton(page));
    		HkUsTradeChicangPage.getPagedDataView(page).requestCurrentPageData();
    	}
    	if (HkUsTradeChicangPage.getRefreshDataView(page) != null) {
    		HkUsTradeChicangPage.getRefreshDataView(page).setRefreshBtn(HkUsTradeChicangPage.getRefreshButton(page));
    		HkUsTradeChicangPage.getRefreshDataView(page).requestByRefresh();
    	}
    }
    
}
