/*
 * Runs payment messages on the looper it is given and calls back into the owning WeixinPayManager.
 * A what of 1 carries an order JSON for startWxPay, 2 carries toast text and 3 triggers
 * handleLogout; payloads of the wrong type are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 在主线程处理支付相关消息
 */
class PayHandler extends Handler {
	
	final WeixinPayManager owner;
	
	PayHandler(WeixinPayManager owner,Looper looper){
		super(looper);
		this.owner = owner;
	}

    @Override  
    public void dispatchMessage(Message msg) {  
        switch(msg.what){  
            case 1://收到微信预定单，发起支付请求
            	if(msg.obj instanceof JSONObject){
            		// The flag is cleared before payment starts, so the next requestPayOrder call
            		// is no longer blocked.
            		owner.requestInProgress = false;
            		owner.startWxPay((JSONObject) msg.obj);
            	}
                break;
            case 2://提示信息
            	if(msg.obj instanceof String){
            		// Null or empty text shows no toast.
            		if(!TextUtils.isEmpty((String)msg.obj)){
            			owner.showToast((String)msg.obj);
            		}
            	}
            	break;
            case 3://logout重新登录消息 
            	owner.handleLogout();
            	break;
                  
        }  
        
    }  
}
