package com.evtanix.android.lgt;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * 评论输入框: an edit text that tells its owner when the back key is pressed while the soft
 * keyboard is up (so the owner can close its input window) and when it loses the focus.
 */
public class LgtEditText extends EditText {

	public interface onBackKeyListener {
		void onBack();
	}

	public interface OnFocusLostListener {
		void onFocusLost();
	}

	private onBackKeyListener backKeyListener;
	private OnFocusLostListener focusLostListener;

	public LgtEditText(Context context) {
		super(context);
	}

	public LgtEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LgtEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnBackKeyListener(onBackKeyListener listener) {
		this.backKeyListener = listener;
	}

	public void setOnFocusLostListener(OnFocusLostListener listener) {
		this.focusLostListener = listener;
	}

	/**
	 * The back key is seen here before the input method takes it; the release is handed to the
	 * listener and consumed, the press goes on as usual.
	 */
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
				&& backKeyListener != null) {
			backKeyListener.onBack();
			return true;
		}
		return super.onKeyPreIme(keyCode, event);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (!focused && focusLostListener != null) {
			focusLostListener.onFocusLost();
		}
	}
}
