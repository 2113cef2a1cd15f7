/*
 * Handles the master notify switch. It saves the state under the user id, in the key
 * NewStockNotifyManager.isSwitchOn reads. It then shows the sub panel when the switch is on and
 * removes it from layout (GONE) when it is off, since checkAndSchedule ignores the finer toggles
 * while the master switch is off.
 */
package unnamed;

import com.evtanix.util.config.SPConfig;
import android.view.View;

import com.evtanix.android.view.HXSwitchButton;
import com.evtanix.android.weituo.yjdx.NewStockNotifySetting;

public class NotifySwitchListener implements HXSwitchButton.OnChangedListener {
	final NewStockNotifySetting setting;

	public NotifySwitchListener(NewStockNotifySetting setting) {
		this.setting = setting;
	}

	@Override
	public void onChanged(HXSwitchButton switchButton, boolean flag) {
		SPConfig.saveBooleanSPValue(setting.getContext(), NewStockNotifySetting.getUserId(setting), "sp_is_notify_setting_switch_state", flag);
		if (flag) {
			NewStockNotifySetting.getSubPanel(setting).setVisibility(View.VISIBLE);
		} else {
			NewStockNotifySetting.getSubPanel(setting).setVisibility(View.GONE);
		}
	}
}
