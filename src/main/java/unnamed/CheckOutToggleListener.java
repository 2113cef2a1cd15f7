/*
 * Stores the check-out switch under the user id, in the key that
 * NewStockNotifyManager.isCheckOutOn reads. An unset value counts as on, and nothing else reacts
 * at once.
 */
package unnamed;

import com.evtanix.util.config.SPConfig;
import com.evtanix.android.view.HXSwitchButton;
import com.evtanix.android.weituo.yjdx.NewStockNotifySetting;

public class CheckOutToggleListener implements HXSwitchButton.OnChangedListener {
	final NewStockNotifySetting setting;

	public CheckOutToggleListener(NewStockNotifySetting setting) {
		this.setting = setting;
	}

	@Override
	public void onChanged(HXSwitchButton switchButton, boolean flag) {
		SPConfig.saveBooleanSPValue(setting.getContext(), NewStockNotifySetting.getUserId(setting), "sp_is_notify_setting_check_out_state", flag);
	}
}
