package unnamed;

import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.android.weituo.component.SimpleWeituoLogin;
import com.evtanix.middleware.MiddlewareProxy;

public class WeituoLoginCallback implements LoginManager.LoginCallback {
	final SimpleWeituoLogin login;

	public WeituoLoginCallback(SimpleWeituoLogin simpleWeituoLogin) {
		this.login = simpleWeituoLogin;
	}

	@Override
	public void onLoginSuccess(String account, String userName, TransLoginInfo params) {
		// Every callback resets loginRequestTime to 0.
		this.login.loginRequestTime = 0L;
	}

	@Override
	public void onLoginFailure(String account, String userName, TransLoginInfo params) {
		this.login.loginRequestTime = 0L;
	}

	@Override
	public void onLoginComplete(StuffBaseStruct response, TransLoginInfo params) {
		this.login.loginRequestTime = 0L;
		// Only ErrorResponse and BinaryResponse set loginSuccess. Any other response type leaves
		// its previous value.
		if (response instanceof StuffTextStruct) {
			this.login.loginSuccess = this.login.handleAccountInfo((StuffTextStruct) response);
		} else if (response instanceof StuffResourceStruct) {
			SimpleWeituoLogin simpleWeituoLogin = this.login;
			simpleWeituoLogin.loginSuccess = this.login.handleStructQuery((StuffResourceStruct) response);
			if (this.login.loginSuccess) {
				RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
				// Account listeners are notified only after a successful structured query.
				if (runtimeDataManager != null && runtimeDataManager.getAccountChangeListeners() != null) {
					for (AccountChangeListener accountListener : runtimeDataManager.getAccountChangeListeners()) {
						accountListener.notifyAccountChanged("javascript:loginAjaxOut()", true);
					}
				}
			}
		}
		// Any login that ends without success, including a false left from before, relogs the last
		// account.
		if (!this.login.loginSuccess) {
			SwitchAccountManager.getInstance().reloginLast(false, false);
		}
	}
}
