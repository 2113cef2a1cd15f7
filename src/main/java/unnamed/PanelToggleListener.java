/*
 * Toggles the page's detail panel on each click, keeping the page's detailPanelHidden flag in step
 * with the panel's visibility.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.huaxin.WeiTuoChicangPageHuaxin;

public class PanelToggleListener implements View.OnClickListener {
	final WeiTuoChicangPageHuaxin page;
	
	public PanelToggleListener(WeiTuoChicangPageHuaxin paramWeiTuoChicangPageHuaxin) {
		
		this.page = paramWeiTuoChicangPageHuaxin;
	}

	/**
	 * Click this to show and hide the detail panel
	 */
	@Override
	public void onClick(View view)
	{
		// GONE removes the panel from layout as well as hiding it; VISIBLE brings back both its
		// space and its content.
		if (page.detailPanelHidden) {
			page.detailPanelHidden = false;
			WeiTuoChicangPageHuaxin.getDetailPanel(this.page).setVisibility(View.VISIBLE);
		} else {
			page.detailPanelHidden = true;
			WeiTuoChicangPageHuaxin.getDetailPanel(this.page).setVisibility(View.GONE);
		}
	}
}
