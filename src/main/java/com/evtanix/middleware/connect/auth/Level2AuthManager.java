/*
 * Decides whether the current user has Level2 quote permission and caches the answer in a static
 * flag. hasLevel2Permission() returns that flag until judgeLevel2Permission runs again.
 * authSuccess posts page handling to the activity handler once authentication succeeds.
 */
package com.evtanix.middleware.connect.auth;

import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.app.AppNetOperationManager;
import com.evtanix.app.UserInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.config.SPConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Level2AuthManager {
    private static final String TAG = "Level2AuthManager";

    private static boolean sLevel2Permission;

    public static boolean hasLevel2Permission() {
        return sLevel2Permission;
    }

    /**
     * 判断level2权限
     */
    public static boolean judgeLevel2Permission() {
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        boolean isTempUser = true;
        if (userInfo != null) {
            isTempUser = userInfo.isTemporary();
        }

        boolean level2switch = SPConfig.getBooleanSPValue(HexinApplication.getHxApplication(),
                "_sp_level2_state", "_key_level2_server_connection", true);

        // All four must hold: a non-temporary user, the Level2 connection switch (on when unset),
        // a '1' at index 22 of the sid, and an end date not yet passed. A null user counts as
        // temporary, so the && chain stops before userInfo.getSid() runs.
        sLevel2Permission = !isTempUser && level2switch
                && hasLevel2Permission(userInfo.getSid(), 22) && level2PermissionEndDate();
        return sLevel2Permission;
    }

    /**
     * 计算Level2是否到期
     */
    private static boolean level2PermissionEndDate() {
        // The end date parses to midnight at its start, so access counts as expired from that
        // instant. An unparsable date also gives false.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date endDate = simpleDateFormat.parse(MiddlewareProxy.getUserInfo().getLevel2PermissionEndTime());
            Calendar cal2 = Calendar.getInstance();
            long compareRet = cal2.getTime().getTime() - endDate.getTime();
            return compareRet <= 0;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断是否有某套权限
     */
    private static boolean hasLevel2Permission(String sSid, int indexNumber) {
        // With index 22, a null sid or one shorter than 23 chars gives false. Otherwise only a '1'
        // at that position grants the permission.
        if (indexNumber < 0) {
            return false;
        }
        int length = 0;
        if (sSid != null) {
            length = sSid.length();
        }
        if (length <= indexNumber) {
            return false;
        }
        return sSid.charAt(indexNumber) == '1';
    }

    public static void authSuccess() {
        //处理页面的操作
        final AbstractUIManager mUiManager = MiddlewareProxy.getUiManager();
        // With no UI manager or no handler, nothing happens. Otherwise handleCurrentPage is queued
        // to run later on the handler's thread.
        if (mUiManager != null && mUiManager.getActivityHandler() != null) {
            mUiManager.getActivityHandler().post(new Runnable() {
                @Override
                public void run() {
                    AppNetOperationManager.getInstance().handleCurrentPage(mUiManager);
                }
            });
        }
    }
}
