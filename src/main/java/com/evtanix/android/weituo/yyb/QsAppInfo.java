package com.evtanix.android.weituo.yyb;

import com.evtanix.android.weituo.WeiTuoUtil;

import java.io.Serializable;
import java.util.Map;

/**
 * A broker that trades in its own app: how to find, check and open that app. Kept in the broker
 * table (qs.dat) by WeituoQsTableInfoManager and shown as a third-party account.
 */
public class QsAppInfo extends WeituoYYBInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String md5 = "";
    public String isvalid = "";
    public String showUrl = "";
    public String qsID = "";
    public String qsPY = "";
    public String qsName = "";
    public String qsScheme = "";
    public String qsAds = "";
    public String qsAppUrl = "";
    public String qsAppId = "";
    public String qsAppMinVersion = "";
    public String qsAppVersion = "";
    /**
     * Package name of the broker's app.
     */
    public String qsAppInfo = "";
    /**
     * "1": the app is opened through qsScheme; otherwise through qsAppInfo and qsActivityName.
     */
    public String qsAppType = "";
    public String qsAppUpdateType = "";
    public String qsAppUpdateInfo = "";
    public String qsActivityName = "";
    public String qsSupportVersion = "";
    public String isUserAgreeProtocal = "";

    /**
     * The same broker as seen by the add-account page.
     */
    public String qsId = "";
    public String appName = "";
    public String packageName = "";
    public String downloadUrl = "";
    public String minAppVersion = "";
    public String minHostVersion = "";
    public String loginMode = "";
    public String updateMessage = "";

    /**
     * Reads one entry of the broker table; keys are the lower-case field names.
     */
    public static QsAppInfo parseQsAppInfoFromMap(Map<String, String> map) {
        QsAppInfo info = new QsAppInfo();
        if (map == null) {
            return info;
        }
        info.md5 = value(map, "md5");
        info.isvalid = value(map, "isvalid");
        info.showUrl = value(map, "showurl");
        info.qsID = value(map, "qsid");
        info.qsPY = value(map, "qspy");
        info.qsName = value(map, "qsname");
        info.qsScheme = value(map, "qsscheme");
        info.qsAds = value(map, "qsads");
        info.qsAppUrl = value(map, "qsappurl");
        info.qsAppId = value(map, "qsappid");
        info.qsAppMinVersion = value(map, "qsappminversion");
        info.qsAppVersion = value(map, "qsappversion");
        info.qsAppInfo = value(map, "qsappinfo");
        info.qsAppType = value(map, "qsapptype");
        info.qsAppUpdateType = value(map, "qsappupdatetype");
        info.qsAppUpdateInfo = value(map, "qsappupdateinfo");
        info.qsActivityName = value(map, "qsactivityname");
        info.qsSupportVersion = value(map, "qssupportversion");
        info.isUserAgreeProtocal = value(map, "isuseragreeprotocal");
        info.qsid = info.qsID;
        info.qsname = info.qsName;
        info.qsId = info.qsID;
        info.packageName = info.qsAppInfo;
        info.appName = info.qsName;
        info.downloadUrl = info.qsAppUrl;
        info.minAppVersion = info.qsAppMinVersion;
        info.minHostVersion = info.qsSupportVersion;
        info.updateMessage = info.qsAppUpdateInfo;
        return info;
    }

    private static String value(Map<String, String> map, String key) {
        return WeiTuoUtil.filterNullStringToEmpty(map.get(key));
    }
}
