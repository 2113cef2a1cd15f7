package com.evtanix.android.view.inputmethod;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

/**
 * Container for the left area of the volume keyboards (types 10 and 12). The keyboard asks it to
 * build itself for its type with onFinishInit and shows it only when that succeeds. The callers
 * name no component for this area, and the volume keyboards carry their position keys (全仓, 1/2
 * ...) among their own keys, so it builds none and reports that, and the keyboard shows no left
 * area.
 */
public class KeyboardLeftAreaComponentContainer extends LinearLayout {

	private SoftKeyboard mSoftKeyboard;

	private int mKeyboardType = -1;

	public KeyboardLeftAreaComponentContainer(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public KeyboardLeftAreaComponentContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setSoftKeyboard(SoftKeyboard softKeyboard) {
		mSoftKeyboard = softKeyboard;
	}

	public void setKeyboardType(int keyboardType) {
		mKeyboardType = keyboardType;
	}

	/**
	 * True when the area holds something to show for the keyboard type.
	 */
	public boolean onFinishInit() {
		return mSoftKeyboard != null && mKeyboardType >= 0 && getChildCount() > 0;
	}

	public void onInitTheme() {
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.key_deviderline_color));
	}
}
