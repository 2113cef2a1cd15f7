/*
 * Sends a login request carrying the phone number and the verification code as two control values.
 * On auth success it records the user name in shared preferences and closes the login activity.
 * request builds a CRLF-separated key=value body and hands it to MiddlewareProxy.request. receive
 * lets the base class handle each response first, then parses type-4 resource responses only to
 * clear the parser's exception flag. gotoPage ignores its page id and always issues the same
 * background request.
 */
package com.evtanix.android.component.login;

import android.text.TextUtils;

import com.evtanix.common.util.SPHelper;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.connect.auth.AuthNetWorkTask;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.util.AppUtil;

/**
 * 登录验签
 *
 */

public class LoginAuthTask extends AuthNetWorkTask {
    private String mPhoneNumber;// 手机号
    private String mAutoCode;// 验证码

    public LoginAuthTask(String phoneNumber, String autoCode) {
        super(0);
        mPhoneNumber = phoneNumber;
        mAutoCode = autoCode;
    }

    @Override
    public void receive(StuffBaseStruct stuffBaseStruct) {
        super.receive(stuffBaseStruct);
        if (stuffBaseStruct instanceof StuffResourceStruct) {
            StuffResourceStruct resourceStuff = (StuffResourceStruct) stuffBaseStruct;
            if (resourceStuff.getType() == 4) {
                ResultXml resultXml = LoginParseHelper.parserXML(resourceStuff.getBuffer());
                if (resultXml.isCatchException()) {
                    resultXml.setCatchException(false);
                }
            }
        }
    }

    @Override
    public void request() {
        loginRequest();
    }

    public void loginRequest() {
        // 手机号与验证码作为控件值提交
        StringBuffer stringBuffer = new StringBuffer();
        // ctrlcount=2 matches the two id/value pairs that follow. Lines are joined with CRLF, and
        // the final reqctrl line has no trailing separator.
        stringBuffer.append("ctrlcount=2");
        stringBuffer.append("\r\n");
        stringBuffer.append("ctrlid_0=34338");
        stringBuffer.append("\r\n");
        stringBuffer.append("ctrlvalue_0=");
        stringBuffer.append(mPhoneNumber);
        stringBuffer.append("\r\n");
        stringBuffer.append("ctrlid_1=34339");
        stringBuffer.append("\r\n");
        stringBuffer.append("ctrlvalue_1=");
        stringBuffer.append(mAutoCode);
        stringBuffer.append("\r\n");
        stringBuffer.append("reqctrl=4304");
        MiddlewareProxy.request(2054, 1001, 8890, stringBuffer.toString());
    }

    @Override
    public void gotoPage(int pageId) {
        MiddlewareProxy.requestInBackGround(2201, -1,
                -1, 1, "", false);
    }

    @Override
    public void onAuthSuccess() {
        // The user name is read from MiddlewareProxy after authentication, so it reflects the
        // account that just logged in.
        String currenrUserName = MiddlewareProxy.getUserInfo().getUserName();
        String usernames = SPHelper.getStringSPValue(AppUtil.getCurrentActivity(), "_sp_username_record",
                                   "usernames");
        // The stored record becomes the user name, or "name,record" when the record doesn't contain
        // the name.
        if (TextUtils.isEmpty(usernames)) {
            usernames = currenrUserName;
        } else {
            // For example, record "b" and name "a" become "a,b". Because indexOf is a substring
            // test, a name already contained anywhere in the record leaves it unchanged.
            if (usernames.indexOf(currenrUserName) == -1) {
                usernames = currenrUserName + "," + usernames;
            }
        }
        SPHelper.saveStringSPValue(AppUtil.getCurrentActivity(), "_sp_username_record",
                                   "usernames", usernames);
        // The login activity is told to exit only when it is the current activity.
        if (AppUtil.getCurrentActivity() instanceof LoginAndRegisterActivity) {
            LoginAndRegisterActivity activity = (LoginAndRegisterActivity) AppUtil.getCurrentActivity();
            activity.exitLogin();
        }
    }

}
