/*
 * Login callback for UserInfoAuthManager. A successful login sends a new UserInfoRequest whose
 * reply goes to the owner's receiveData. Login failure and completion are ignored, so after a
 * failed login no request is sent and the handler gets no message.
 */
package unnamed;

import com.evtanix.android.weituo.TransLoginInfo;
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
    public void onLoginSuccess(String title, String weituoParam, TransLoginInfo nextRequestInfo) {
        UserInfoRequest request = new UserInfoRequest();
        request.registerDataHandleDelegate(owner);
        request.request();
    }

    @Override
    public void onLoginFailure(String title, String msg, TransLoginInfo nextRequestInfo) {
    }

    @Override
    public void onLoginComplete(StuffBaseStruct message, TransLoginInfo requestInfo) {
    }
}
