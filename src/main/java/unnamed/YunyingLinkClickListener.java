package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.text.TextUtils;
import android.view.View;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.component.MoniYunyingItemView;
import com.evtanix.middleware.MiddlewareProxy;

public class YunyingLinkClickListener implements View.OnClickListener {

	final MoniYunyingItemView view;
	final ConfigManager.ConfigItem entry;

	public YunyingLinkClickListener(MoniYunyingItemView view,
			ConfigManager.ConfigItem itemConfig) {
		this.view = view;
		entry = itemConfig;
	}

	@Override
	public void onClick(View v) {
		String afScetion = String.format("g_moni.yunying_%s_%s",
				entry.groupId, entry.id);
		HexinCBASUtil.recordClick(afScetion);
		String title = entry.title;
		// 默认健webview，如果不符合条件，那么使用ctrlview跳转
		if (!TextUtils.isEmpty(title)) {
			EQGotoFrameAction toAction = new EQGotoFrameAction(1, 2804);
			toAction.setParam(new EQGotoParam(19, CommonBrowserLayout
					.createCommonBrowserEnity(title, entry.jumpUrl)));
			MiddlewareProxy.executorAction(toAction);
		} else {
			MoniYunyingItemView.gotoWapActivity(view, entry.jumpUrl);
		}
	}

}
