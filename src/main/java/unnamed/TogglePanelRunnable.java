/*
 * Clears the page's needsJump flag, then toggles the holding list, flipping holdingListHidden and
 * setting the list to VISIBLE or GONE to match.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.huaxin.WeiTuoChicangPageHuaxin;

public class TogglePanelRunnable implements Runnable {
	final WeiTuoChicangPageHuaxin page;
	
	public TogglePanelRunnable(WeiTuoChicangPageHuaxin paramWeiTuoChicangPageHuaxin) {
		
		this.page = paramWeiTuoChicangPageHuaxin;
	}

	/**
	 * this method is used to show and collapse the holding list
	 */
	@Override
	public void run() {
		
		// Cleared first so that later clicks in HoldingClickListener toggle the list instead of
		// sending the middleware request.
		WeiTuoChicangPageHuaxin.setNeedsJump(this.page, false);
		if (this.page.holdingListHidden) {
			this.page.holdingListHidden = false;
			WeiTuoChicangPageHuaxin.getHoldingList(this.page).setVisibility(View.VISIBLE);
		} else {
			this.page.holdingListHidden = true;
			WeiTuoChicangPageHuaxin.getHoldingList(this.page).setVisibility(View.GONE);
		}
	}
}
