/*
 * Touch listener that hides the password page's keyboard on a finger-down event, if the page has a
 * keyboard.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoRevisePassword;

/**
 * 修改密码页面的触摸监听器，按下时隐藏页面的键盘
 * 
 */
public class WeiTuoRevisePasswordTouchListener implements View.OnTouchListener {
	
	final WeiTuoRevisePassword password;
	
	public WeiTuoRevisePasswordTouchListener(WeiTuoRevisePassword password) {
		this.password = password;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN triggers the hide; a null event or any other action does nothing.
		if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
			if (WeiTuoRevisePassword.getKeyboard(this.password) != null) {
				WeiTuoRevisePassword.getKeyboard(this.password).hideSoftKeyboard();
			}
		}
		// Returning false leaves the touch unconsumed, so the view still handles it.
		return false;
	}
}
