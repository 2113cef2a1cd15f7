/*
 * Saves the appointment-reminder settings from a NewStockAppointmentSetting page when its button
 * is clicked, then reschedules reminders to match. If the page's checks say it is before opening
 * or after closing time, it only shows a message dialog with a "确认" button and stores nothing.
 * Otherwise it writes the enabled flag, hour and minute under the account id. It then either sets
 * the page's own alarm or hands control back to NewStockNotifyManager.checkAndSchedule.
 */
package unnamed;

import com.evtanix.util.config.SPConfig;
import android.view.View;

import com.evtanix.android.weituo.yjdx.NewStockAppointmentSetting;
import com.evtanix.middleware.MiddlewareProxy;

public class AppointSettingClickListener implements View.OnClickListener {
	final NewStockAppointmentSetting setting;
	public AppointSettingClickListener(NewStockAppointmentSetting setting) {
		this.setting = setting;
	}


	@Override
	public void onClick(View v) {
		final NewStockAppointmentSetting setting = this.setting;
		// The time checks run first so that no setting is persisted when a save is refused.
		if (NewStockAppointmentSetting.checkBeforeOpenTime(setting) || NewStockAppointmentSetting.checkAfterCloseTime(setting)) {
			DialogFactory.createMessageDialog(this.setting.getContext(), this.setting.getContext().getResources().getString(2131165405), "确认").show();
		} else {
			// Stored per account under the same keys NewStockNotifyManager reads; isAppointSet
			// reads this enabled flag.
			SPConfig.saveBooleanSPValue(setting.getContext(), NewStockAppointmentSetting.getAccountId(setting), "sp_is_notify_setting_appoint_state", NewStockAppointmentSetting.isAppointEnabled(setting));
			SPConfig.saveIntSPValue(setting.getContext(), NewStockAppointmentSetting.getAccountId(setting), "sp_notify_setting_appoint_hour", NewStockAppointmentSetting.getAppointHour(setting));
			SPConfig.saveIntSPValue(setting.getContext(), NewStockAppointmentSetting.getAccountId(setting), "sp_notify_setting_appoint_minute", NewStockAppointmentSetting.getAppointMinute(setting));
			// Before the page's own alarm is set, the manager's default 09:30 alarm is cancelled,
			// but only while it is still before 09:30.
			if (NewStockAppointmentSetting.isAppointEnabled(setting)) {
				if (NewStockNotifyManager.getInstance().isBeforeOpenTime()) {
					NewStockNotifyManager.getInstance().cancelAlarm(setting.getContext());
				}
				NewStockAppointmentSetting.scheduleAlarm(setting);
			} else {
				// With the flag now false, checkAndSchedule may set the default alarm or fetch
				// straight away.
				NewStockNotifyManager.getInstance().checkAndSchedule(setting.getContext());
			}
			ToastWindow.makeToast(setting.getContext(), "设置保存成功", 2000, 1).showAndScheduleHide();
			MiddlewareProxy.getUiManager().getCurFocusPage().dispatchEvent(6);
		}
	}
}
