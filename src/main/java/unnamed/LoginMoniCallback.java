/*
 * Login callback for a WeituoLoginMoni page. It ignores the success and failure notifications and
 * acts only on the completion response, which it routes by runtime type to a static handler on the
 * page.
 */
package unnamed;

import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.moni.WeituoLoginMoni;

public class LoginMoniCallback implements WeituoLoginManager.LoginCallback {

    final WeituoLoginMoni loginMoni;

    public LoginMoniCallback(WeituoLoginMoni moni) {
        loginMoni = moni;
    }

    @Override
    public void onLoginSuccess(String userName, String successMsg, TransLoginInfo requestInfo) {
    }

    @Override
    public void onLoginFailure(String userName, String errMsg, TransLoginInfo requestInfo) {
    }

    @Override
    public void onLoginComplete(StuffBaseStruct response, TransLoginInfo requestInfo) {
        // A StuffTextStruct goes to handleTextResponse and a StuffResourceStruct to
        // handleBinaryResponse; a response of any other type, or null, fails both instanceof
        // checks and is dropped.
        if (response instanceof StuffTextStruct) {
            StuffTextStruct errorDic = (StuffTextStruct) response;
            WeituoLoginMoni.handleTextResponse(loginMoni, errorDic);
        } else if (response instanceof StuffResourceStruct) {
            StuffResourceStruct binaryDic = (StuffResourceStruct) response;
            WeituoLoginMoni.handleBinaryResponse(loginMoni, binaryDic);
        }
    }
}
