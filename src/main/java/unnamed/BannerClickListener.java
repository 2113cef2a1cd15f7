package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQAction;
import android.text.TextUtils;
import android.view.View;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.weituo.moni.WeituoLoginMoniYunYing;
import com.evtanix.middleware.MiddlewareProxy;

public class BannerClickListener implements View.OnClickListener {

	public BannerClickListener(WeituoLoginMoniYunYing yunYingView, ConfigManager.BannerItem bannerItem) {
		view = yunYingView;
		item = bannerItem;
	}

	@Override
	public void onClick(View v) {
		// Banners without a URL do nothing: no statistics event and no browser action. The event
		// name embeds the id, e.g. id 7 logs g_moni.banner_7.
		if (!TextUtils.isEmpty(item.url)) {
			HexinCBASUtil.onEvent(String.format("g_moni.banner_%s", item.id));
			String url = item.url;
			String title = item.title;
			// Action 2804 carries the title and URL as browser parameter 19.
			EQAction action = new EQGotoFrameAction(1, 2804);
			action.setParam(new EQGotoParam(19, CommonBrowserLayout.createCommonBrowserEnity(title, url)));
			MiddlewareProxy.executorAction(action);
		}
	}

	final WeituoLoginMoniYunYing view;
	final ConfigManager.BannerItem item;

}
