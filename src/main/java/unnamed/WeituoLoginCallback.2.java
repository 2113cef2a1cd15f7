package unnamed;

import com.evtanix.android.weituo.component.WeituoLogin;

/**
 * Passes login results to the login view, then forwards each event to the view's own callback if
 * one is set.
 */
public class WeituoLoginCallback implements WeituoLoginManager.LoginCallback {
    final WeituoLogin login;

    public WeituoLoginCallback(WeituoLogin login) {
        this.login = login;
    }

    @Override
    public void onLoginSuccess(String account, String noticeType, DataRequestInfo request) {
        // Every outcome resets timestamp to 0 before any other handling.
        this.login.timestamp = 0;
        if (WeituoLogin.needsSuccessHandling(this.login)) {
            this.login.handleLoginSucceeded();
        }
        if (WeituoLogin.getLoginCallback(this.login) != null) {
            WeituoLogin.getLoginCallback(this.login).onLoginSuccess(account, noticeType, request);
        }
    }

    @Override
    public void onLoginFailure(String account, String noticeType, DataRequestInfo request) {
        this.login.timestamp = 0;
        if (WeituoLogin.needsFailureReset(this.login)) {
            // The flag is cleared before posting, so a run of failures queues only one refresh.
            WeituoLogin.setNeedsFailureReset(this.login, false);
            this.login.post(new RefreshLoginTask(this));
        }
        if (WeituoLogin.getLoginCallback(this.login) != null) {
            WeituoLogin.getLoginCallback(this.login).onLoginFailure(account, noticeType, request);
        }
    }

    @Override
    public void onLoginComplete(DataMessage response, DataRequestInfo request) {
        this.login.timestamp = 0;
        // The trade-date cache is cleared on every completion, whether it is an error or not.
        TradeDateCache.getInstance().clear();
        if (response instanceof ErrorResponse) {
            // When yzmChangeMode is 10000, an error also queues a new auth-code fetch. That fetch
            // runs after handleErrorResponse returns.
            if (this.login.yzmChangeMode == 10000) {
                this.login.post(new FetchAuthCodeTask(this));
            }
            this.login.handleErrorResponse((ErrorResponse) response);
        } else if (response instanceof BinaryResponse) {
            this.login.handleStructQuery((BinaryResponse) response);
            EmptyComponent.attach(request);
        } else if (response instanceof CtrlDataReply) {
            this.login.handleCtrlDataReply((CtrlDataReply) response);
        }
        // The outer callback always runs last, after the view has handled the response.
        if (WeituoLogin.getLoginCallback(this.login) != null) {
            WeituoLogin.getLoginCallback(this.login).onLoginComplete(response, request);
        }
    }
}
