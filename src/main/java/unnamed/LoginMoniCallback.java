package unnamed;

import com.evtanix.android.weituo.moni.WeituoLoginMoni;

public class LoginMoniCallback implements LoginRequestHelper.LoginCallback {

    final WeituoLoginMoni loginMoni;

    public LoginMoniCallback(WeituoLoginMoni moni) {
        loginMoni = moni;
    }

    @Override
    public void onLoginSuccess(String userName, String successMsg, DataRequestInfo requestInfo) {
    }

    @Override
    public void onLoginFailure(String userName, String errMsg, DataRequestInfo requestInfo) {
    }

    @Override
    public void onLoginComplete(DataMessage response, DataRequestInfo requestInfo) {
        if (response instanceof ErrorResponse) {
            ErrorResponse errorDic = (ErrorResponse) response;
            WeituoLoginMoni.handleTextResponse(loginMoni, errorDic);
        } else if (response instanceof BinaryResponse) {
            BinaryResponse binaryDic = (BinaryResponse) response;
            WeituoLoginMoni.handleBinaryResponse(loginMoni, binaryDic);
        }
    }
}
