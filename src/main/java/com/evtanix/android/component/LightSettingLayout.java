/*
 * A brightness settings panel. On inflate it reads a saved check state, looks for a light sensor
 * and reads the system brightness mode. The auto checkbox is hidden when there is no sensor or no
 * mode support; otherwise it mirrors auto mode and hides the brightness bar while auto is on.
 * autoButton writes the system mode chosen by savedCheckState, stores the current brightness and
 * goes back. manualButton restores the bar's initial brightness and goes back. brightnessMode is
 * static, so every instance shares it.
 */
package com.evtanix.android.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.BrightnessBar;
import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.android.ui.Component;
import unnamed.LightSettingCheckListener;
import com.evtanix.app.event.param.EQParam;

/*
 * 启用亮度自动调节时，隐藏亮度滚动条
 */
public class LightSettingLayout extends RelativeLayout implements View.OnClickListener, Component {

	private Button autoButton;
	private Button manualButton;
	private BrightnessBar brightnessBar;
	private CheckBox autoBrightnessCheck;
	boolean hasModeSupport = false;
	/**
	 * Shared by all instances. It holds the mode read at the last inflate, or whatever
	 * setBrightnessMode stored.
	 */
	private static int brightnessMode;
	/**
	 * Keys handed to BrightnessBar.setInitInfo for the stored brightness and check state.
	 */
	private static String brightenKey = "brighten";
	private static String checkKey = "ischeck";
	/**
	 * These equal the platform values: SCREEN_BRIGHTNESS_MODE_AUTOMATIC is 1 and MANUAL is 0.
	 */
	private static int autoModeValue = 1;
	private static int manualModeValue = 0;

	public static int getAutoModeValue() {
		return autoModeValue;
	}

	public static int getManualModeValue() {
		return manualModeValue;
	}

	private Context context;

	/**
	 * -1 only until inflate reads the preference with a default of 0. It is later set through
	 * setSavedCheckState.
	 */
	private int savedCheckState = -1;

	public LightSettingLayout(Context context) {
		super(context);
	}

	public LightSettingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
		context = getContext();
		SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		autoButton = (Button) findViewById(R.id.autocancle_button);
		manualButton = (Button) findViewById(R.id.save_button);
		autoButton.setOnClickListener(this);
		manualButton.setOnClickListener(this);
		SharedPreferences brightenType = getContext().getSharedPreferences("electric_setting.dat", Context.MODE_PRIVATE);
		savedCheckState = brightenType.getInt(checkKey, 0);
		boolean autoModeSupoort = true;
		// Without a light sensor the auto option is never offered.
		if (sm.getDefaultSensor(Sensor.TYPE_LIGHT) == null) {
			autoModeSupoort = false;
		}
		autoBrightnessCheck = (CheckBox) findViewById(R.id.auto_checkbox);
		autoBrightnessCheck.setTextColor(ThemeManager.getColor(getContext(), R.color.new_blue));
		autoBrightnessCheck.setButtonDrawable(R.drawable.auto_brightness_check);
		brightnessBar = (BrightnessBar) findViewById(R.id.brightness_bar);
		int checkState = 0;
		// SCREEN_BRIGHTNESS_MODE exists from API level 8 (FROYO). On older releases the checkbox
		// stays hidden.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			hasModeSupport = true;
			try {
				// If the setting is missing, the exception is printed, checkState stays 0 and the
				// static mode keeps its old value.
				brightnessMode = Settings.System.getInt(getContext().getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS_MODE);
				int autoMode = 1;
				if (brightnessMode == autoMode) {
					checkState = 1;
				}
			} catch (Exception ignore) {
				ignore.printStackTrace();
			}
		}
		// Non-short-circuit &: the checkbox shows only when there is both a sensor and mode
		// support.
		if ((autoModeSupoort & hasModeSupport) == false) {
			autoBrightnessCheck.setVisibility(View.GONE);
		} else {
			if (checkState != 0) {
				autoBrightnessCheck.setChecked(true);
				brightnessBar.setVisibility(View.GONE);
			} else {
				autoBrightnessCheck.setChecked(false);
			}
			// Registered after setChecked, so the initial state does not trigger the listener.
			autoBrightnessCheck.setOnCheckedChangeListener(new LightSettingCheckListener(this));
		}
	}

	@Override
	public void onPageFinishInflate() {
	}

	public int OnNotifyProcess(String hangqingList) {
		return 0;
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onRemove() {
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

	@Override
	public void onClick(View v) {
		if (v == autoButton) {
			int autoModeSelect = 1;
			// Records savedCheckState under checkKey in the bar before the system setting is
			// written.
			brightnessBar.setInitInfo(checkKey, savedCheckState);
			try {
				// A saved state of 1 selects automatic mode. Anything else selects manual and sets
				// window brightness to progress + 50, e.g. 100 becomes 150. Any failure here is
				// dropped silently, and the page still closes.
				if (savedCheckState == autoModeSelect) {
					android.provider.Settings.System.putInt(getContext().getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
				} else {
					android.provider.Settings.System.putInt(getContext().getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
					int brightenEffect = 50;
					brightnessBar.setWindwoBrighten(brightnessBar.getProgress() + brightenEffect);
				}
			} catch (Exception e) {
			}
			// Stores the resulting brightness before navigating back.
			applyLigthSetting();
			MiddlewareProxy.executorAction(new EQBackAction(1));
		} else if (v == manualButton) {
			cancelLigthSetting();
			MiddlewareProxy.executorAction(new EQBackAction(1));
		}
	}

	public void applyLigthSetting() {
		try {
			boolean isModeAuto = false;
			// Reads the current system mode and writes that same mode back. The lasting effect is
			// storing the current brightness under brightenKey.
			if (Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
				isModeAuto = true;
			}
			if (isModeAuto) {
				android.provider.Settings.System.putInt(getContext().getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
			} else {
				android.provider.Settings.System.putInt(getContext().getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (brightnessBar != null) {
			brightnessBar.setInitInfo(brightenKey, brightnessBar.getCurrentBrighten());
		}
	}

	public void cancelLigthSetting() {
		try {
			boolean autoModeActive = false;
			// The same read-and-rewrite of the mode as in applyLigthSetting. Here the bar is then
			// reset to its initial brightness.
			if (Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
				autoModeActive = true;
			}
			if (autoModeActive) {
				android.provider.Settings.System.putInt(getContext().getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
			} else {
				android.provider.Settings.System.putInt(getContext().getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (brightnessBar != null) {
			// Undoes any preview by restoring the brightness the bar started with.
			brightnessBar.setWindwoBrighten(brightnessBar.getInitBrighten());
		}
	}

	public static int getBrightnessMode() {
		return brightnessMode;
	}

	public static void setBrightnessMode(int brightnessMode) {
		LightSettingLayout.brightnessMode = brightnessMode;
	}

	/**
	 * Static accessors that let outside code, such as a check listener, reach the private bar and
	 * saved state. setSavedCheckState returns the value it stored.
	 */
	public static BrightnessBar getBrightnessBar(LightSettingLayout layout) {
		return layout.brightnessBar;
	}

	public static int setSavedCheckState(LightSettingLayout layout, int savedCheckState) {
		layout.savedCheckState = savedCheckState;
		return savedCheckState;
	}
}
