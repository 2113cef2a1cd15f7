/*
 * Handles clicks on the page's holding area. When the page's needsJump flag is set, it sends
 * middleware request 2604/2037 with the page's instance id. Otherwise it flips holdingListHidden
 * and shows or hides the holding list to match.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.huaxin.WeiTuoChicangPageHuaxin;
import com.evtanix.middleware.MiddlewareProxy;

public class HoldingClickListener implements View.OnClickListener {
	final WeiTuoChicangPageHuaxin page;
	
	public HoldingClickListener(WeiTuoChicangPageHuaxin paramWeiTuoChicangPageHuaxin) {
		
		this.page = paramWeiTuoChicangPageHuaxin;
	}

	@Override
	public void onClick(View view)
	{
		// jump to the trade page if needed, otherwise show or hide the holding list
		if (WeiTuoChicangPageHuaxin.needsJump(this.page)) {
			MiddlewareProxy.request(
					2604,
					2037,
					WeiTuoChicangPageHuaxin.getInstanceId(this.page), "");
		} else {
			// The flag and the visibility change together, so the next click toggles back;
			// TogglePanelRunnable flips the same field.
			if (this.page.holdingListHidden) {
				this.page.holdingListHidden = false;
				WeiTuoChicangPageHuaxin.getHoldingList(this.page).setVisibility(View.VISIBLE);
			} else {
				this.page.holdingListHidden = true;
				WeiTuoChicangPageHuaxin.getHoldingList(this.page).setVisibility(View.GONE);
			}
		}
	}
}
