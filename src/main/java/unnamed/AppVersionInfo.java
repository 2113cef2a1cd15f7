/*
 * Supplies this app's version code and version name to the runtime data manager by reading its own
 * PackageInfo through the current UI manager's activity. Both getters fall back to 0 or an empty
 * string when there is no UI manager or the package lookup fails.
 */
package unnamed;

import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.app.RuntimeDataManager;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evtanix.middleware.MiddlewareProxy;

public class AppVersionInfo extends RuntimeDataManager {


    @Override
    protected int getVersionCode() {
        int versionCode = 0;
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        // Without a UI manager there is no activity to reach the PackageManager through, so the
        // default is returned.
        if (uiManager == null)
            return 0;
        Activity activity = uiManager.getActivity();
        PackageManager packageManager = activity.getPackageManager();
        try {
            // Flags 0 asks for only the basic package fields, which include the version values.
            PackageInfo packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // do nothing
        }
        return versionCode;
    }

    @Override
    protected String getVersionName() {
        String versionName = "";
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        if (uiManager == null)
            return "";
        Activity activity = uiManager.getActivity();
        PackageManager packageManager = activity.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // do nothing
        }
        return versionName;
    }
}
