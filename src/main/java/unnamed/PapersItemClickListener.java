/*
 * Click handler for an ad page. Ads without a click URL are ignored. Otherwise the ad goes to the
 * outer view's href listener when one is set, or its URL opens through a goto-frame action to
 * frame 2710.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQAction;
import android.view.View;

import com.evtanix.android.component.qs.xinan.ADViewPapers;
import com.evtanix.middleware.MiddlewareProxy;

public class PapersItemClickListener implements View.OnClickListener{
	final ADViewPapers.AdPagerAdapter holder;
	final ADViewPapers.AdItem paper;

	public PapersItemClickListener(ADViewPapers.AdPagerAdapter holder,
								   ADViewPapers.AdItem paper) {
		this.holder = holder;
		this.paper = paper;
	}

	@Override
	public void onClick(View view) {
		// A null ad, a null URL or an empty URL all make the click do nothing.
		if (paper == null || paper.clickUrl == null || paper.clickUrl.length() <= 0) {
			return;
		}
		if (ADViewPapers.getHrefListener(holder.outer) != null) {
			ADViewPapers.getHrefListener(holder.outer).onAdHrefClick(paper);
		} else {
			EQAction action = new EQGotoFrameAction(1, 2710);
			// The URL is passed as a goto parameter of type 0.
			EQGotoParam actionParam = new EQGotoParam(0, paper.clickUrl);
			action.setParam(actionParam);
			MiddlewareProxy.executorAction(action);
		}
	}
}
