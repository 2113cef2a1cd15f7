/*
 * On construction, init picks a starting brightness (the saved value, else the system value, else
 * 255) and clamps it. It then sets the bar's progress and registers itself as the listener. Drags
 * change only the current window, through setWindwoBrighten. Nothing is saved unless the caller
 * uses setInitInfo. getInitBrighten still returns the starting value, which a caller can restore.
 */
package com.evtanix.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.SeekBar;

/**
 * 亮度设置页的亮度滚动条：拖动时即时改变当前窗口的亮度（进度加 50，范围 50~255），
 * 保存与读取都在 electric_setting.dat 的 "brighten" 中，与 Hexin 启动时读取的一致。
 */
public class BrightnessBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

	/**
	 * 进度为 0 时的亮度
	 */
	private static final int BRIGHTEN_EFFECT = 50;
	private static final int MAX_BRIGHTEN = 255;

	/**
	 * 打开页面时的亮度，取消设置时恢复
	 */
	private int initBrighten;
	/**
	 * 当前窗口的亮度
	 */
	private int currentBrighten;

	public BrightnessBar(Context context) {
		super(context);
		init();
	}

	public BrightnessBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BrightnessBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Max is 205, so progress 0..205 maps to brightness 50..255 by adding BRIGHTEN_EFFECT.
		setMax(MAX_BRIGHTEN - BRIGHTEN_EFFECT);
		SharedPreferences sp = getContext().getSharedPreferences("electric_setting.dat", Context.MODE_PRIVATE);
		// -1 means no brightness has been saved yet.
		int brighten = sp.getInt("brighten", -1);
		// 没有保存过亮度时取系统亮度
		if (brighten == -1) {
			try {
				// Settings.System.getInt throws when the setting is absent, and the fallback is
				// then full brightness.
				brighten = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
			} catch (Exception e) {
				brighten = MAX_BRIGHTEN;
			}
		}
		// The value is clamped to 50..255. A system value of 30 becomes 50 (progress 0), and 300
		// becomes 255 (progress 205).
		brighten = Math.max(BRIGHTEN_EFFECT, Math.min(MAX_BRIGHTEN, brighten));
		initBrighten = brighten;
		currentBrighten = brighten;
		setProgress(brighten - BRIGHTEN_EFFECT);
		setOnSeekBarChangeListener(this);
	}

	public int getInitBrighten() {
		return initBrighten;
	}

	public int getCurrentBrighten() {
		return currentBrighten;
	}

	/**
	 * 把亮度（0~255）设到当前窗口
	 */
	public void setWindwoBrighten(int brighten) {
		currentBrighten = brighten;
		if (getContext() instanceof Activity) {
			Activity activity = (Activity) getContext();
			WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
			// The window takes a fraction from 0 to 1, so 128 gives about 0.502. With a
			// non-Activity context only currentBrighten changes.
			lp.screenBrightness = (float) brighten / 255.0f;
			activity.getWindow().setAttributes(lp);
		}
	}

	public void setInitInfo(String id, int value) {
		SharedPreferences sharedPreferences = getContext().getSharedPreferences("electric_setting.dat", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putInt(id, value);
		// commit writes synchronously. Its success result is not checked.
		edit.commit();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags change the window, so the setProgress call in init leaves the window as
		// it is.
		if (fromUser) {
			setWindwoBrighten(progress + BRIGHTEN_EFFECT);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
