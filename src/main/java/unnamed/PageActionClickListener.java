/*
 * Forwards any click to the page's onQueryClick, the same call that PageRefreshClickListener
 * makes.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.gznhg.GuoZhaiJiaoYiPage;

public class PageActionClickListener implements View.OnClickListener {

	final GuoZhaiJiaoYiPage page;
	
	public PageActionClickListener(GuoZhaiJiaoYiPage page) {
		this.page = page;
	}
	
	@Override
	public void onClick(View v) {
		GuoZhaiJiaoYiPage.onQueryClick(page);
	}

}
