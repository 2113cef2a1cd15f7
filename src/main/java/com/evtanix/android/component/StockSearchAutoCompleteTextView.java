/*
 * Extends the auto-complete text field so that a Back key press is reported to an optional
 * listener after the default key handling runs. The listener's boolean answer then becomes the
 * value returned from onKeyDown, so it decides whether the event counts as consumed.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;

public class StockSearchAutoCompleteTextView extends AutoCompleteTextView{

	private OnHideSoftKeyboardListener onHideSoftKeyboardListener;

	
	public StockSearchAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public StockSearchAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StockSearchAutoCompleteTextView(Context context) {
		super(context);
	}
	
	public void setOnHideSoftKeyboardListener(OnHideSoftKeyboardListener listener){
		onHideSoftKeyboardListener = listener;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The base handling always runs first; for Back with a listener set, its result is
		// replaced rather than combined.
		boolean result = super.onKeyDown(keyCode, event);
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(onHideSoftKeyboardListener!=null){
				result = onHideSoftKeyboardListener.hideSoftKeyboard();
			}
		}
		return result;
			
	}
	
	
	public static interface OnHideSoftKeyboardListener{
		public boolean hideSoftKeyboard();
	}
}
