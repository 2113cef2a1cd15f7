package com.evtanix.service.push.entity;

import java.io.Serializable;

/**
 * Encapsulates the app_id and app_key.
 */

public final class PushKey implements Serializable {

    /**
     * Enumerates the vendors for the Push SDK.
     */
    public enum VENDOR {
        EMUI, MIUI
    }

    public VENDOR vendor;
    public String appId;
    public String appKey;

    /**
     * Returns a readable form of this PushKey object.
     *
     * @return The String representing the object.
     */
    @Override
    public String toString() {
        return "APP_ID={" + appId + "}"
                + ",APP_KEY={" + appKey + "}"
                + ",vendor={" + vendor.name() + " }";
    }

    /**
     * All fields are stored as given, with no checks. toString calls vendor.name(), so that call
     * needs a non-null vendor.
     */
    public PushKey(VENDOR vendor, String appId, String appKey) {
        this.vendor = vendor;
        this.appId = appId;
        this.appKey = appKey;
    }
}
