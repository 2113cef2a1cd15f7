/*
 * Static helpers for keyboard handling. One shows or hides the system input method through the
 * application context's InputMethodManager. Another sets and reads the current activity window's
 * soft input mode. A third tells whether a keyboard type shows key previews.
 */
package com.evtanix.android.view.inputmethod;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtil {
	// 不显示按键预览的键盘类型
	private static final int[] NO_PREVIEW_KEYBOARDS = {13, 12, 11, 10, 9, 8, 7, 4, 3, 2, 0};
	
    public static void handleSystemInput(EditText editText, boolean show) {
        // Without an application context nothing happens.
        Context context = HXCommonContext.getApplicationContext();
        if (context != null) {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (show) {
                if(editText!=null){
                    editText.requestFocus();
                }
                // toggleSoftInput toggles, so calling with show=true while the system keyboard is
                // already visible hides it.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);    //切换 系统键盘
            } else if (editText != null) {
                // Hiding needs the edit text's window token, so a null editText means no hide is
                // attempted.
                imm.hideSoftInputFromWindow(editText.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
	
	public static void setSoftInputMode(int mode){
		Activity activity=HXCommonContext.getCurrentActivity();
		if(activity==null){
			return;
		}
		Window dialogWindow=activity.getWindow();
		if(dialogWindow==null){
			return;
		}
		// Remembers whether a mode other than unspecified was last set; getSoftInputMode uses this
		// to decide whether to read the window.
		isSetSoftMode=(mode !=LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
		dialogWindow.setSoftInputMode(mode);
	}
	
	/**
	 * Shared static state across all callers; it is cleared only by setting the unspecified mode
	 * again.
	 */
	private static boolean isSetSoftMode=false;
	public static int getSoftInputMode(){
		// Until a specific mode has been set, unspecified is reported without reading any window.
		if(!isSetSoftMode){
			return LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED;
		}
		Activity activity=HXCommonContext.getCurrentActivity();
		if(activity==null){
			return LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED;
		}
		Window dialogWindow=activity.getWindow();
		if(dialogWindow==null){
			return LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED;
		}
		// Read from whichever activity is current now, which may differ from the one the mode was
		// set on.
		return dialogWindow.getAttributes().softInputMode;
	}


    public static boolean isPreviewEnabled(final int keyboardType) {
        // Linear scan of the fixed list: 7 returns false, while 1 and 16 are absent and return
        // true.
        for (int item : NO_PREVIEW_KEYBOARDS) {
            if (keyboardType == item) {
                return false;
            }
        }
        return true;
    }
}
