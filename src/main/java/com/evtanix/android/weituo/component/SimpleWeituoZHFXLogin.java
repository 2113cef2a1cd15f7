/*
 * Variant of the trade login form with a different login-button text. doLogin here only runs
 * createLoginRequest, which validates and can show an alert. SimulationLogin fires a back action
 * with code 1 and then reports success to the callback taken from LoginParams, while leaving
 * through the back key reports failure before the parent's main-frame switch. Its IME layout
 * always follows the login mode, whatever the account nature.
 */
package com.evtanix.android.weituo.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.app.event.action.EQBackAction;
import unnamed.ZhfxLoginHandler;

public class SimpleWeituoZHFXLogin extends SimpleWeituoLogin {
	
    /**
     * Handler on the main looper that holds this form, so its messages are processed on the UI
     * thread.
     */
    private Handler mainHandler = new ZhfxLoginHandler( this, Looper.getMainLooper());

    /**
     * Static access to the private SimulationLogin for classes outside this one, such as the
     * main-looper handler.
     */
    public static void SimulationLogin(SimpleWeituoZHFXLogin login) {
        login.SimulationLogin();
    }
	
	public SimpleWeituoZHFXLogin(Context context) {
		super(context);
	}
	
	public SimpleWeituoZHFXLogin(Context context, AttributeSet attrs){
		super(context,attrs);
	}

	@Override
	public void onForeground(){
		super.onForeground();
		// Runs after the parent's foreground setup, so it replaces the text set by
		// updateLoginButton.
		loginButton.setText(R.string.login_button_zhfx_text);
	}

	@Override
	protected void doLogin() {
        if (createLoginRequest() != null && account != null) {
            account.getAccountNatureType();
        }
	}
	
     /**
      * 通知外部回调登录完成
      */
     private void SimulationLogin(){
		// Runs action request 1 first, then reports success. A null callback
		// only skips the notification.
		MiddlewareProxy.executorAction(new EQBackAction(1));
		if(callback != null){
			callback.onSuccess();
		}
    }
      
     @Override
     protected void enterMainFrame(){
    	 // The failure callback runs before the main-frame switch is posted, so the caller learns
    	 // of the cancel first.
    	 if(callback != null){
    		 callback.onFailed();
    	 }
    	 super.enterMainFrame();
     }

	@Override
	protected void setEditTextIMEOption(int option) {
		// Takes the done label from a literal resource id instead of getImeActionDoneLabel, and
		// unlike the parent it applies the layout regardless of mAccountNatureType.
		String doneLabel = getResources().getString(2131166238);
		switch (option) {
			case 1:
				accountEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
				accountEdit.setImeActionLabel(doneLabel, EditorInfo.IME_ACTION_DONE);
				break;
			case 2:
				accountEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				accountEdit.setImeActionLabel("", EditorInfo.IME_ACTION_NEXT);
				passwordEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
				passwordEdit.setImeActionLabel(doneLabel, EditorInfo.IME_ACTION_DONE);
				break;
			case 3:
				accountEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				accountEdit.setImeActionLabel("", EditorInfo.IME_ACTION_NEXT);
				passwordEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				passwordEdit.setImeActionLabel("", EditorInfo.IME_ACTION_NEXT);
				smsCodeEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
				smsCodeEdit.setImeActionLabel(doneLabel, EditorInfo.IME_ACTION_DONE);
				break;
			default:
				break;
		}
	}

}
