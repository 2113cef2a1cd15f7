package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.android.component.MoniYunyingItemView;

public class YunyingItemClickListener implements View.OnClickListener {

	final MoniYunyingItemView view;
	final ConfigManager.ConfigItem entry;
	final int actionId;

	public YunyingItemClickListener(MoniYunyingItemView view,
			ConfigManager.ConfigItem itemConfig, int actionId) {
		this.view = view;
		entry = itemConfig;
		this.actionId = actionId;
	}

	@Override
	public void onClick(View v) {

		String afScetion = String.format("g_moni.yunying_%s_%s",
				entry.groupId, entry.id);
		HexinCBASUtil.recordClick(afScetion);

		if (actionId == 2647) {
			String sid = MiddlewareProxy.getUserInfo() != null ? MiddlewareProxy
					.getUserInfo().getUserId() : "";
			LoginManager.getInstance().checkAccount(sid);
		} else {
			EQGotoFrameAction toAction = new EQGotoFrameAction(1, actionId);
			MiddlewareProxy.executorAction(toAction);
		}
	}

}
