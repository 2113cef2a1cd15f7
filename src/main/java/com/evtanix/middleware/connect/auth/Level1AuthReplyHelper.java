/*
 * Stateless helpers for handling a Level1 authentication reply. They save the passport, find a
 * server by equalsIpTcp, decide whether a notice count is new, read the push setting and classify
 * frame ids.
 */
package com.evtanix.middleware.connect.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evtanix.app.AndroidAppFrame;
import com.evtanix.common.net.ServerInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.connect.auth.util.PassportHelper;
import com.evtanix.middleware.connect.server.WTServer;
import com.evtanix.plat.android.CompatibleDataManager;
import com.evtanix.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * level1认证回复辅助类
 */
public class Level1AuthReplyHelper {

    /**
     * 保存token
     */
    public static void savePassport(byte[] passport) {
        // Saving is paired with updateVersionFile. AuthNetWorkTask resends the app config whenever
        // getFilesDirAppVerion differs from APP_VERSION.
        PassportHelper.savePassport(passport);
        CompatibleDataManager.instance().updateVersionFile();
    }

    /**
     * Returns the index of the first entry that equalsIpTcp the given server. It returns -1 for a
     * null list, a null server or no match. Null entries are skipped because casting null does not
     * throw and the null check comes before the call.
     */
    public static int checkIsInList(List list, ServerInfo serverInfo) {
        int index = -1;
        if (list == null || serverInfo == null) {
            return index;
        }
        for (int i = 0; i < list.size(); i++) {
            ServerInfo server = (ServerInfo) list.get(i);
            if (list.get(i) != null && server.equalsIpTcp(serverInfo)) {
                index = i;
                break;
            }
        }
        return index;
    }

    public static boolean isNowServer(ServerInfo serverInfo) {
        ServerInfo nowServer = WTServer.instance().getServerMap().getCurrentServer();
        if (nowServer == null || serverInfo == null) {
            return false;
        }
        return nowServer.equalsIpTcp(serverInfo);
    }


    /**
     * Local entry 0 holds the last recorded count, with empty read as -1, and entry 1 holds a user
     * name. The result is false when the server sends nothing or parsing fails. It is also false
     * when a count is recorded, the server's count is not above it and the name matches the
     * current user. For example, server "3" against a local 5 for the same user gives false, and
     * "6" gives true.
     */
    public static boolean isNewWxts(String sWsts, AndroidAppFrame androidAppFrame) {
        try {
            if (TextUtils.isEmpty(sWsts)) {
                //认证返回包中未包含通知标记，返回false
                return false;
            } else {
                int wtsServer = Integer.parseInt(sWsts);
                ArrayList<String> localWts = androidAppFrame.getWXTSDetail();
                if (localWts != null && localWts.size() > 2) {
                    String wls = localWts.get(0);
                    if (wls == null || "".equals(wls)) {
                        wls = "-1";
                    }
                    int wtsLocal = Integer.parseInt(wls);
                    String wtsCpslocal = localWts.get(1);
                    if (wtsCpslocal != null && !"-1".equals(wls) && (wtsServer <= wtsLocal) &&
                            MiddlewareProxy.getUserInfo().getUserName().equals(wtsCpslocal)) {
                        //服务器返回的次数不大于本地纪录的次数，并且纪录中也存在当前登录账号的纪录，返回false
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static boolean getPushSwitcherState() {
        SharedPreferences sp = AppUtil.getContext().getSharedPreferences("push_setting.dat",
                Context.MODE_PRIVATE);
        if (sp != null) {
            return sp.getBoolean("open_push", true);
        }
        return true;
    }

    /**
     * The range is inclusive, so 2201 and 2299 both count.
     */
    public static boolean isQuotaFrame(int frameId) {
        return frameId >= 2201 && frameId <= 2299;
    }
}
