/*
 * Relays login results from the login manager to one of two login views. Each constructor sets
 * exactly one of login and simpleWeituoLogin, and every callback checks simpleWeituoLogin first to
 * pick the path. The WeituoLogin path resets the timestamp, updates the view by response type and
 * then forwards the event to the view's own login callback. The SimpleWeituoLogin path resets the
 * timestamp and, on completion, uses the response to decide whether to notify account listeners or
 * relogin the last account.
 */
package unnamed;

import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.android.weituo.hkustrade.login.WeituoReconnectionManager;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.app.RuntimeDataManager;

import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.android.weituo.component.SimpleWeituoLogin;
import com.evtanix.middleware.MiddlewareProxy;

public class WeituoLoginCallback implements WeituoLoginManager.LoginCallback {
    final WeituoLogin login;

    /**
     * Leaves simpleWeituoLogin null, which selects the WeituoLogin path in every callback.
     */
    public WeituoLoginCallback(WeituoLogin login) {
        this.simpleWeituoLogin = null;
        this.login = login;
    }

    @Override
    public void onLoginSuccess(String account, String noticeType, TransLoginInfo request) {
        if (simpleWeituoLogin != null) {
            onLoginSuccessForSimpleWeituoLogin(account, noticeType, request);
            return;
        }
        this.login.timestamp = 0;
        // The account is saved only when needsSuccessHandling reports true for the view.
        if (WeituoLogin.needsSuccessHandling(this.login)) {
            this.login.saveLoginAccount();
        }
        // The view's own callback, when set, is called last, after the view has updated itself.
        if (WeituoLogin.getLoginCallback(this.login) != null) {
            WeituoLogin.getLoginCallback(this.login).onLoginSuccess(account, noticeType, request);
        }
    }

    @Override
    public void onLoginFailure(String account, String noticeType, TransLoginInfo request) {
        if (simpleWeituoLogin != null) {
            onLoginFailureForSimpleWeituoLogin(account, noticeType, request);
            return;
        }
        this.login.timestamp = 0;
        if (WeituoLogin.needsFailureReset(this.login)) {
            // The flag is cleared before posting, so each time the flag is set, one
            // RefreshLoginTask is posted even if failures repeat.
            WeituoLogin.setNeedsFailureReset(this.login, false);
            this.login.post(new RefreshLoginTask(this));
        }
        if (WeituoLogin.getLoginCallback(this.login) != null) {
            WeituoLogin.getLoginCallback(this.login).onLoginFailure(account, noticeType, request);
        }
    }

    @Override
    public void onLoginComplete(StuffBaseStruct response, TransLoginInfo request) {
        if (simpleWeituoLogin != null) {
            onLoginCompleteForSimpleWeituoLogin(response, request);
            return;
        }
        this.login.timestamp = 0;
        // The trade dates are refreshed on every completion, whether it is an error or not.
        TradeDateCache.getInstance().refresh();
        if (response instanceof StuffTextStruct) {
            // In mode 10000, a FetchAuthCodeTask is posted before the text reply is handled.
            if (this.login.yzmChangeMode == 10000) {
                this.login.post(new FetchAuthCodeTask(this));
            }
            this.login.handleTextStruct((StuffTextStruct) response);
        } else if (response instanceof StuffResourceStruct) {
            this.login.handleStructQuery((StuffResourceStruct) response);
            // Only a resource reply records the request with WeituoReconnectionManager.
            WeituoReconnectionManager.setTransLoginInfo(request);
        } else if (response instanceof StuffCtrlStruct) {
            this.login.handleAccountInfo((StuffCtrlStruct) response);
        }
        if (WeituoLogin.getLoginCallback(this.login) != null) {
            WeituoLogin.getLoginCallback(this.login).onLoginComplete(response, request);
        }
    }

	final SimpleWeituoLogin simpleWeituoLogin;

	/** Result of the last completed login of simpleWeituoLogin; one callback serves one view. */
	private boolean loginSuccess = false;

	/**
	 * Leaves login null, which selects the SimpleWeituoLogin path.
	 */
	public WeituoLoginCallback(SimpleWeituoLogin simpleWeituoLogin) {
		this.login = null;
		this.simpleWeituoLogin = simpleWeituoLogin;
	}

	private void onLoginSuccessForSimpleWeituoLogin(String account, String userName, TransLoginInfo params) {
		// Every callback resets timestamp to 0.
		this.simpleWeituoLogin.timestamp = 0L;
	}

	private void onLoginFailureForSimpleWeituoLogin(String account, String userName, TransLoginInfo params) {
		this.simpleWeituoLogin.timestamp = 0L;
	}

	private void onLoginCompleteForSimpleWeituoLogin(StuffBaseStruct response, TransLoginInfo params) {
		this.simpleWeituoLogin.timestamp = 0L;
		// Only StuffTextStruct and StuffResourceStruct set loginSuccess. Any other response type leaves
		// its previous value.
		if (response instanceof StuffTextStruct) {
			this.loginSuccess = this.simpleWeituoLogin.handleTextStruct((StuffTextStruct) response);
		} else if (response instanceof StuffResourceStruct) {
			this.loginSuccess = this.simpleWeituoLogin.handleStructQuery((StuffResourceStruct) response);
			// A successful resource reply notifies every registered account change listener with
			// the string "javascript:loginAjaxOut()" and true.
			if (this.loginSuccess) {
				RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
				// The runtime data manager and its listener list may each be null, and either case
				// skips the notification.
				if (runtimeDataManager != null && runtimeDataManager.getAccountChangeListeners() != null) {
					for (AccountChangeListener accountListener : runtimeDataManager.getAccountChangeListeners()) {
						accountListener.notifyAccountChanged("javascript:loginAjaxOut()", true);
					}
				}
			}
		}
		// For example, a text reply for which handleTextStruct returns false triggers
		// reloginLast(false, false).
		if (!this.loginSuccess) {
			SwitchAccountManager.getInstance().reloginLast(false, false);
		}
	}
}
