/*
 * Login callback that reports to a web client action as a loginZHFXAccount callback.
 * onLoginSuccess and onSuccess send status "1", onFailed sends "2", and onLoginComplete and
 * onLoginFailure send nothing.
 */
package unnamed;

import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.component.webjs.ClientAction;

public class ZhfxLoginCallback implements ZhfxLoginManager.LoginCallback {

	@Override
	public void onLoginSuccess(String s, String s1, TransLoginInfo datarequestinfo) {
		// Each report puts the status and an empty second value into buildLoginZHFXReExdata, wraps
		// the result in the return JSON object, and hands it to the action.
		clientAction.handlerOnActionCallBack(clientAction.getReturnJsonObject("loginZHFXAccount", clientAction.buildLoginZHFXReExdata("1", "")));
	}

	@Override
	public void onLoginComplete(StuffBaseStruct datamessage, TransLoginInfo datarequestinfo) {
		
	}

	@Override
	public void onLoginFailure(String s, String s1, TransLoginInfo datarequestinfo) {
		
	}

	@Override
	public void onFailed() {
		clientAction.handlerOnActionCallBack(clientAction.getReturnJsonObject("loginZHFXAccount", clientAction.buildLoginZHFXReExdata("2", "")));
		
	}

	@Override
	public void onSuccess() {
		clientAction.handlerOnActionCallBack(clientAction.getReturnJsonObject("loginZHFXAccount", clientAction.buildLoginZHFXReExdata("1", "")));		
	}

	public ZhfxLoginCallback(ClientAction clientAction) {
		this.clientAction = clientAction;
	}
	
	final ClientAction clientAction;

}
