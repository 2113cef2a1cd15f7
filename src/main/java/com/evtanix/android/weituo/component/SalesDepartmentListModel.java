package com.evtanix.android.weituo.component;

import com.evtanix.android.weituo.yyb.QsAppInfo;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.android.weituo.yyb.WeituoYYBInfo;

import org.json.JSONObject;

/**
 * One sales department of SalesDepartmentListPage: the department (an entry of a "yyblist", read
 * as WeituoYYBInfo reads its cached list) and the broker's own app from the broker table, if the
 * broker trades in one. getApp() and getDownloadUrl() are the names the list adapter reads them by: getApp() is the app
 * (null when the broker trades in this app), getDownloadUrl() its download address.
 */
public class SalesDepartmentListModel {

    /** The broker's own app, as the list reads it. */
    public static class AppEntry {
        public final QsAppInfo info;

        AppEntry(QsAppInfo info) {
            this.info = info;
        }

        public String getDownloadUrl() {
            return info.downloadUrl;
        }
    }

    public final WeituoYYBInfo yyb;
    private final AppEntry app;

    public SalesDepartmentListModel(JSONObject object) {
        yyb = WeituoYYBInfo.parseWeituoYYBInfoFromCache(object);
        QsAppInfo info = WeituoAccountManager.getInstance().getQsAppInfo(yyb.qsid);
        app = info == null ? null : new AppEntry(info);
    }

    public AppEntry getApp() {
        return app;
    }

    /** The department's name or area contains the text. */
    public boolean matches(String text) {
        return (yyb.qsname != null && yyb.qsname.contains(text))
                || (yyb.yybname != null && yyb.yybname.contains(text))
                || (yyb.area != null && yyb.area.contains(text))
                || (yyb.pinyin != null && yyb.pinyin.toLowerCase().contains(text.toLowerCase()));
    }
}
