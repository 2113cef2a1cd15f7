/*
 * Calls the page's onQueryClick on click, exactly as PageActionClickListener does, so both
 * listeners trigger the same query.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.gznhg.GuoZhaiJiaoYiPage;

public class PageRefreshClickListener implements View.OnClickListener {

	final GuoZhaiJiaoYiPage page;

	public PageRefreshClickListener(GuoZhaiJiaoYiPage page) {
		this.page = page;
	}
	
	@Override
	public void onClick(View v) {
		GuoZhaiJiaoYiPage.onQueryClick(page);
	}

}
