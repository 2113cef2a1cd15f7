package com.evtanix.plat.android;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.evtanix.plat.android.ZhongXinSecurity";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "qs";
    public static final int VERSION_CODE = 7;
    public static final String VERSION_NAME = "v1.1.5";
}
