/*
 * Refreshes the page's data on click. It asks the holding table to reload its current page and the
 * Lccc view to request by refresh, skipping either one when the page returns null for it.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.huaxin.WeiTuoChicangPageHuaxin;

public class RefreshClickListener implements View.OnClickListener {
	final WeiTuoChicangPageHuaxin page;
	
	public RefreshClickListener(WeiTuoChicangPageHuaxin paramWeiTuoChicangPageHuaxin){
		
		this.page = paramWeiTuoChicangPageHuaxin;
	}

	@Override
	public void onClick(View view)
	{
		if (WeiTuoChicangPageHuaxin.getHoldingTable(this.page) != null) {
			WeiTuoChicangPageHuaxin.getHoldingTable(this.page).requestCurrentPageData();
		}
		if (WeiTuoChicangPageHuaxin.getLcccView(this.page) != null){
			WeiTuoChicangPageHuaxin.getLcccView(this.page).requestByRefresh();
		}
	}
}
