/*
 * Describes one entry on the HK first page: title and link as resource ids, a cbasId and a target
 * frame id. It also has a red-point flag stored through SPConfig in the store
 * sp_hk_first_page_entry.
 */
package com.evtanix.android.weituo.hkustrade.model;

import android.text.TextUtils;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.config.SPConfig;

public class HKFirstPageEntry {
    private int titleRes;
    private int urlRes;
    private String cbasId;
    private int gotoFrameid;


    public String getCbasId() {
        return cbasId;
    }

    public void setCbasId(String cbasId) {
        this.cbasId = cbasId;
    }

    public int getTitle() {
        return titleRes;
    }

    public void setTitle(int title) {
        this.titleRes = title;
    }

    public int getGotoFrameid() {
        return gotoFrameid;
    }

    public void setGotoFrameid(int gotoFrameid) {
        this.gotoFrameid = gotoFrameid;
    }

    /**
     * The key joins a fixed prefix, flag, the logged-in HK/US trading account (nothing when empty)
     * and interval. For example, flag "a", account "123" and interval 7 end the key in "a1237". A
     * key that was never saved reads as false.
     */
    public boolean isShowRedpoint(String flag, int interval) {
        String UserNameOrYYB = MiddlewareProxy.getHkUsLoginWeiTuoAccount();
        return SPConfig.getBooleanSPValue("sp_hk_first_page_entry",
                "sp_key_hk_first_page_entry_redpoint" + flag + (TextUtils.isEmpty(UserNameOrYYB) ? "" : UserNameOrYYB) + interval, false);
    }

    /**
     * Uses the same key as isShowRedpoint, so a value saved under one account is not seen after
     * the account changes.
     */
    public void setShowRedpoint(String flag, int interval, boolean isShow) {
        String UserNameOrYYB = MiddlewareProxy.getHkUsLoginWeiTuoAccount();
        SPConfig.saveBooleanSPValue("sp_hk_first_page_entry",
                "sp_key_hk_first_page_entry_redpoint" + flag + (TextUtils.isEmpty(UserNameOrYYB) ? "" : UserNameOrYYB) + interval, isShow);
    }


    public int getUrl() {
        return urlRes;
    }

    public void setUrl(int url) {
        this.urlRes = url;
    }
}
