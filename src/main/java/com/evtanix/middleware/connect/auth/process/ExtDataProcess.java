/*
 * Reads an optional end time from the reply's extra data and records it as the level 2 permission
 * end time on the shared user info; the chain always continues.
 */
package com.evtanix.middleware.connect.auth.process;

import android.text.TextUtils;

import com.evtanix.app.UserDataManager;
import com.evtanix.middleware.connect.auth.AuthClient;
import com.evtanix.middleware.connect.auth.AuthProcessData;
import com.evtanix.middleware.connect.auth.process.base.AuthProcess;
import com.evtanix.util.Log;
import com.evtanix.util.SpiltUtil;

import java.util.Map;

public class ExtDataProcess extends AuthProcess {

    @Override
    public void process(AuthProcessData data, AuthClient client) {

        String extData = data.getExpendData();
        if (!TextUtils.isEmpty(extData)) {
            // SpiltUtil turns the extra data into a key/value map; only the endtime key is used,
            // and a missing or empty value leaves the stored end time untouched.
            Map map = SpiltUtil.convert2Map(extData);
            String key = "endtime";
            String endTime = (String) map.get(key);
            Log.e("AuthProcess", "有效期时间------->>>>>>" + endTime);
            if (!TextUtils.isEmpty(endTime)) {
                UserDataManager.instance().getUserInfo().setLevel2PermissionEndTime(endTime);
            }
        }

        processNext(data, client);
    }
}
