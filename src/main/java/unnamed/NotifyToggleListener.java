/*
 * Saves the daily reminder toggle under the user id. NewStockNotifyManager.shouldNotifyToday reads
 * it with a default of true; when it is false, both the 09:30 alarm and the fetch are skipped.
 */
package unnamed;

import com.evtanix.util.config.SPConfig;
import com.evtanix.android.view.HXSwitchButton;
import com.evtanix.android.weituo.yjdx.NewStockNotifySetting;

public class NotifyToggleListener implements HXSwitchButton.OnChangedListener {
	final NewStockNotifySetting setting;

	public NotifyToggleListener(NewStockNotifySetting setting) {
		this.setting = setting;
	}

	@Override
	public void onChanged(HXSwitchButton switchButton, boolean flag) {
		SPConfig.saveBooleanSPValue(this.setting.getContext(), NewStockNotifySetting.getUserId(setting), "sp_is_notify_setting_notify_state", flag);
	}
}
