package unnamed;

import com.evtanix.middleware.data.StuffBaseStruct;

/**
 * 登录成功后请求客户资料。
 */
class UserInfoLoginCallback implements WeituoLoginManager.LoginCallback {
    final UserInfoAuthManager owner;

    UserInfoLoginCallback(UserInfoAuthManager authManager) {
        owner = authManager;
    }

    @Override
    public void onLoginSuccess(String title, String weituoParam, DataRequestInfo nextRequestInfo) {
        UserInfoRequest request = new UserInfoRequest();
        request.setCallback(owner);
        request.request();
    }

    /**
     * Failure and completion do nothing, so the owner's handler receives no message.
     */
    @Override
    public void onLoginFailure(String title, String msg, DataRequestInfo nextRequestInfo) {
    }

    @Override
    public void onLoginComplete(StuffBaseStruct message, DataRequestInfo requestInfo) {
    }
}
