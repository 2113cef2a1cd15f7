/*
 * Settings page of on/off switches for new-stock notifications, stored per logged-in account.
 * bindViews runs on inflate and looks up the views. onPageFinishInflate reads the last login
 * account, loads each switch from SPConfig under that account and attaches change listeners. If no
 * account is found, the switches keep their layout state and row clicks do nothing. onForeground
 * reloads the appoint switch each time the page returns.
 */
package com.evtanix.android.weituo.yjdx;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evtanix.android.view.HXSwitchButton;
import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.android.ui.Component;
import unnamed.NotifySwitchListener;
import unnamed.NotifyToggleListener;
import unnamed.CheckOutToggleListener;
import unnamed.PayInToggleListener;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.util.config.SPConfig;

/**
 * 新股提醒设置页面
 */
public class NewStockNotifySetting extends LinearLayout implements View.OnClickListener,
		Component {

	// 通知开关
	private HXSwitchButton notifySwitch;
	// 通知子栏目
	private LinearLayout subPanel;
	// 通知方式的开关
	private HXSwitchButton notifyStateSwitch;
	/**
	 * Clickable row that opens another page; it reacts only once initSwitches has found an
	 * account.
	 */
	private RelativeLayout checkOutRow;

	/**
	 * Account id of the last login, set in initSwitches and used as the SPConfig key scope; it
	 * stays null if no account is found.
	 */
	private String userId;
	private HXSwitchButton appointSwitch;
	private HXSwitchButton checkOutSwitch;
	private HXSwitchButton payInSwitch;

	public static String getUserId(NewStockNotifySetting setting) {
		return setting.userId;
	}

	public static LinearLayout getSubPanel(NewStockNotifySetting setting) {
		return setting.subPanel;
	}

	public NewStockNotifySetting(Context context) {
		this(context, null);
	}

	public NewStockNotifySetting(Context context, AttributeSet set) {
		super(context, set);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews();
	}

	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	@Override
	public void onForeground() {
		// Only the appoint switch is reloaded on foreground, and its stored default is false,
		// unlike the others, which default to true.
		appointSwitch.setChecked(SPConfig.getBooleanSPValue(getContext(), userId,
				"sp_is_notify_setting_appoint_state", false));
	}

	@Override
	public void onPageFinishInflate() {
		// Switches must be loaded before the panel check, since the visibility rule reads
		// notifySwitch's state.
		initSwitches();
		updateSubPanelVisibility();
	}

	private void updateSubPanelVisibility() {
		// Only ever shows the sub panel, never hides it here; an unchecked switch leaves the
		// layout's visibility as it is.
		if (notifySwitch.isChecked()) {
			subPanel.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	@Override
	public void parseRuntimeParam(EQParam arg0) {
	}

	private void bindViews() {
		notifySwitch = (HXSwitchButton) findViewById(R.id.notify_switch);
		subPanel = (LinearLayout) findViewById(R.id.sub_panel);
		notifyStateSwitch = (HXSwitchButton) findViewById(R.id.notify_state_switch);
		checkOutRow = (RelativeLayout) findViewById(R.id.new_stock_check_out_row);
		appointSwitch = (HXSwitchButton) findViewById(R.id.notify_appoint_switch);
		checkOutSwitch = (HXSwitchButton) findViewById(R.id.new_stock_check_out_switch);
		payInSwitch = (HXSwitchButton) findViewById(R.id.new_stock_pay_in_switch);
	}

	private void initSwitches() {
		BaseAccount account = WeituoAccountManager.getInstance().getLastLoginAccount();
		if (account != null) {
			userId = account.getAccount();
		}
		// Without an account id, no switch is loaded and no listener or row click handler is
		// attached.
		if (userId != null) {
			if (notifySwitch != null) {
				notifySwitch.setChecked(SPConfig.getBooleanSPValue(getContext(), userId,
						"sp_is_notify_setting_switch_state", true));
				notifySwitch.setOnChangedListener(new NotifySwitchListener(this));
			}
			notifyStateSwitch.setChecked(SPConfig.getBooleanSPValue(getContext(), userId,
					"sp_is_notify_setting_notify_state", true));
			notifyStateSwitch.setOnChangedListener(new NotifyToggleListener(this));
			checkOutRow.setOnClickListener(this);
			checkOutSwitch.setChecked(SPConfig.getBooleanSPValue(getContext(), userId,
					"sp_is_notify_setting_check_out_state", true));
			checkOutSwitch.setOnChangedListener(new CheckOutToggleListener(this));
			payInSwitch.setChecked(SPConfig.getBooleanSPValue(getContext(), userId,
					"sp_is_notify_setting_pay_in_state", true));
			payInSwitch.setOnChangedListener(new PayInToggleListener(this));
		}
	}

	@Override
	public void onClick(View v) {
		if (userId != null) {
			switch (v.getId()) {
			case R.id.new_stock_check_out_row:
				// Navigates to frame 3492 through the middleware action queue.
				MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3492));
				break;
			default:
				break;
			}
		}
	}
	
	
}
