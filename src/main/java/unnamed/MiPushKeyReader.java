/*
 * Reads the Xiaomi app ID and app key from the application's manifest meta-data and builds a MIUI
 * PushKey from them.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.evtanix.service.push.entity.PushKey;

public class MiPushKeyReader {
    public static PushKey readMiPushKey(Context ctx) {

        String appId = null;
        String appKey = null;
        try {
            ApplicationInfo appInfo = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString returns null for an absent entry, and the check below turns that
            // into a null result.
            appId = appInfo.metaData.getString("com.xiaomi.mipush.sdk.appid");
            appKey = appInfo.metaData.getString("com.xiaomi.mipush.sdk.appkey");
            // Only a non-empty ID and key give a key; an unknown package is printed and also ends
            // in null.
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
                return new PushKey(PushKey.VENDOR.MIUI, appId, appKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
