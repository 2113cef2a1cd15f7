/*
 * Saves a passport sent with the reply, then parses the locally held passport and copies its
 * userid, and when enabled its account name, into the shared user info.
 */
package com.evtanix.middleware.connect.auth.process;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.connect.auth.AuthClient;
import com.evtanix.middleware.connect.auth.AuthProcessData;
import com.evtanix.middleware.connect.auth.Level1AuthReplyHelper;
import com.evtanix.middleware.connect.auth.process.base.AuthProcess;
import com.evtanix.middleware.connect.auth.util.PassportHelper;
import com.evtanix.plat.android.HexinApplication;

/**
 * 处理证书
 */
public class PassportProcess extends AuthProcess {

    @Override
    public void process(AuthProcessData data, AuthClient client) {

        byte[] bytePassport = data.getPassport();
        if (bytePassport != null) {
            Level1AuthReplyHelper.savePassport(bytePassport);
            MiddlewareProxy.getmRuntimeDataManager().setFlagForSyncRequest(6,
                    HexinApplication.getHxApplication(),
                    3);
        }

        // Parsing runs even when the reply had no passport; with none stored, user info and the
        // relogin flag stay as they were.
        byte[] buffer = PassportHelper.loadPassport();
        String userid = null;
        if (buffer != null) {
            String passport = new String(buffer);
            String[] entrys = passport.split("\r\n");
            for (int i = 0; i < entrys.length; i++) {
                // Lines are split on '=': "userid=42" yields 42, but a value containing another
                // '=' gives three parts and that userid line is ignored.
                String[] item = entrys[i].split("=");
                if (item[0].equals("userid") && item.length == 2)
                    userid = item[1];

                // The account is taken only when double_authentication is 10000, with any text
                // from a stray carriage return onward cut off.
                if (MiddlewareProxy.getFunctionManager().getProperty("double_authentication", 0) == 10000 && item[0].equals("thsaccount") && item.length > 1) {
                    String thsAccount = item[1];
                    int index = thsAccount.indexOf('\r');
                    if (index < 0) {
                        index = thsAccount.length();
                    }
                    MiddlewareProxy.getUserInfo().setThsAccount(thsAccount.substring(0, index));
                }
            }

            // A found userid clears the relogin-payment flag; none found blanks the userid and
            // sets the flag.
            if (userid != null) {
                MiddlewareProxy.getUserInfo().setUserid(userid);
                HexinApplication.getHxApplication().setPayforRelogin(false);
            } else {
                MiddlewareProxy.getUserInfo().setUserid("");
                HexinApplication.getHxApplication().setPayforRelogin(true);
            }
        }

        processNext(data, client);
    }
}
