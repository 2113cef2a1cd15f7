package com.evtanix.bull.config;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;

/**
 * One bundle of the bundle config: its package, version, scheme, paths (relative to assets and to
 * the files dir), download url and the tips shown around download, update and launch.
 */
public class BullBundleEntity {

    private String mPName;
    private String mId;
    private String mVersion;
    private String mScheme;
    /** 1: loaded at app start, otherwise on demand */
    private int mLaunchMode;
    private String mBundlePath;
    private String mDownloadUrl;
    private int mMinHostVersion;
    private int mMaxHostVersion;
    private String mTipMessageOnDownload;
    private String mTipMessageOnUpdate;
    private String mTipMessageOnLaunch;

    static BullBundleEntity createFromJson(JSONObject json) {
        BullBundleEntity entity = new BullBundleEntity();
        entity.mPName = json.optString("pname", null);
        entity.mId = json.optString("id", "");
        entity.mVersion = json.optString("version", "0");
        entity.mScheme = json.optString("scheme", null);
        entity.mLaunchMode = json.optInt("launchmode", 0);
        entity.mBundlePath = json.optString("path", null);
        entity.mDownloadUrl = json.optString("downloadurl", null);
        entity.mMinHostVersion = json.optInt("minhostversion", 0);
        entity.mMaxHostVersion = json.optInt("maxhostversion", Integer.MAX_VALUE);
        entity.mTipMessageOnDownload = json.optString("tipondownload", null);
        entity.mTipMessageOnUpdate = json.optString("tiponupdate", null);
        entity.mTipMessageOnLaunch = json.optString("tiponlaunch", null);
        return entity;
    }

    /** Whether this bundle may run in a host of the given version code. */
    boolean isHostVersionSupported(int hostVersion) {
        return hostVersion >= mMinHostVersion && hostVersion <= mMaxHostVersion;
    }

    public String getPName() {
        return mPName;
    }

    public String getId() {
        return mId;
    }

    public String getVersion() {
        return mVersion;
    }

    public String getScheme() {
        return mScheme;
    }

    public int getLaunchMode() {
        return mLaunchMode;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public String getTipMessageOnDownload() {
        return mTipMessageOnDownload;
    }

    public String getTipMessageOnUpdate() {
        return mTipMessageOnUpdate;
    }

    public String getTipMessageOnLaunch() {
        return mTipMessageOnLaunch;
    }

    /** The bundle file, the same name in assets and under the files dir. */
    public String getBundlePath() {
        return mBundlePath;
    }

    public String getBackupBundlePath() {
        return mBundlePath + ".bak";
    }

    public String getDownloadBundlePath() {
        return mBundlePath + ".download";
    }

    public String getBundleRealPath(Context context) {
        return context.getFilesDir() + File.separator + getBundlePath();
    }

    public String getBackupBundleRealPath(Context context) {
        return context.getFilesDir() + File.separator + getBackupBundlePath();
    }

    public String getRealDownloadBundlePath(Context context) {
        return context.getFilesDir() + File.separator + getDownloadBundlePath();
    }
}
