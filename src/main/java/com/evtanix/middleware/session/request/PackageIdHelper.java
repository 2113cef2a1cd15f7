package com.evtanix.middleware.session.request;

/**
 * 生成临时码包 id，特定的 frameId 与 instanceId 返回固定值 Integer.MAX_VALUE
 */
public class PackageIdHelper {
    private static int mPackageId;

    /**
     * @param frameId
     * @param instanceId
     * @return
     */
    public static int generateTempPackageId(int frameId, int instanceId) {
        if (frameId == 524288
                || instanceId == 8000
                || frameId == Integer.MAX_VALUE
                || frameId == 1179650) {
            return Integer.MAX_VALUE;
        }
        mPackageId ++;
        return mPackageId + 1;
    }
}
