/*
 * Sends a registration request for one phone number and shows the server's answer. request()
 * builds a CRLF-separated key=value payload carrying the number and passes it to MiddlewareProxy.
 * The reply comes back through receive(), where only type-4 resource structures are handled. Their
 * buffer goes through LoginParseHelper, and the server's message, or a local success or failure
 * string, is passed to onShow.
 */
package com.evtanix.android.component.login;

import android.text.TextUtils;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.connect.auth.AuthNetWorkTask;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.AppUtil;
import com.evtanix.util.HexinUtils;

/**
 * 注册请求任务
 *
 */
public class RegisterAuthTask extends AuthNetWorkTask {

    // 注册的手机号
    private String mPhoneNumber;

    public RegisterAuthTask(String phoneNumber) {
        super(0);
        this.mPhoneNumber = phoneNumber;
    }

    @Override
    public void receive(StuffBaseStruct paramStuffBaseStruct) {
        // The base class sees every reply first; the rest of this method only reacts to type-4
        // resource structures.
        super.receive(paramStuffBaseStruct);
        if (paramStuffBaseStruct instanceof StuffResourceStruct) {
            StuffResourceStruct res = (StuffResourceStruct) paramStuffBaseStruct;
            if (res.getType() == 4) {
                ResultXml result = LoginParseHelper.parserXML(res.getBuffer());
                // When parsing hit an unexpected exception, nothing is shown; the flag is cleared
                // on this local result only.
                if (result.isCatchException()) {
                    result.setCatchException(false);
                } else {
                    String msg = result.getResultMsg();
                    // With no server message, the text is chosen from the code: 0 gives the
                    // success string and any other value the failure string.
                    if (TextUtils.isEmpty(msg)) {
                        if (result.getResultCode() == 0) {
                            msg = AppUtil.getContext().getString(R.string.register_success);
                        } else {
                            msg = AppUtil.getContext().getString(R.string.register_fail);
                        }
                    }
                    onShow(msg);
                }
            }
        }
    }

    @Override
    public void request() {
        registerRequest();
    }

    public void registerRequest() {
        StringBuffer request = new StringBuffer();
        // The payload declares one control; control 34338 carries the phone number. The final
        // reqctrl line has no trailing CRLF.
        request.append("ctrlcount=1\r\n");
        request.append("ctrlid_0=" + 34338).append("\r\n");
        request.append("ctrlvalue_0=").append(mPhoneNumber).append("\r\n");
        request.append("reqctrl=4304");
        MiddlewareProxy.request(2054, 739,
                HexinUtils.getInstanceid(this), request.toString());
    }
}
