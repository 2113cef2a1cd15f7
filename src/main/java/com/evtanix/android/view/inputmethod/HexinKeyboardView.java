package com.evtanix.android.view.inputmethod;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * KeyboardView whose key long press can be taken by a listener first, and which reports the
 * height of its keyboard.
 */
public class HexinKeyboardView extends KeyboardView {

	public interface HexinKeyLongClickListener {
		boolean onHexinKeyLongClick(Keyboard.Key key);
	}

	private HexinKeyLongClickListener mHexinKeyLongClickListener;

	public HexinKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HexinKeyboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnHexinKeyLongClickListener(HexinKeyLongClickListener listener) {
		mHexinKeyLongClickListener = listener;
	}

	/**
	 * The listener is asked first; when it does not take the long press the view handles it.
	 */
	@Override
	protected boolean onLongPress(Keyboard.Key key) {
		if (mHexinKeyLongClickListener != null && mHexinKeyLongClickListener.onHexinKeyLongClick(key)) {
			return true;
		}
		return super.onLongPress(key);
	}

	/**
	 * Height of the keys plus the view's vertical padding; 0 while no keyboard is set.
	 */
	public int getKeyboardHeight() {
		Keyboard keyboard = getKeyboard();
		if (keyboard == null) {
			return 0;
		}
		return keyboard.getHeight() + getPaddingTop() + getPaddingBottom();
	}
}
