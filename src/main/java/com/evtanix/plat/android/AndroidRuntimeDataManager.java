/*
 * Reports the installed app's version code and version name by asking the Android PackageManager
 * about the package of the activity held by the middleware UI manager. Each method falls back to a
 * default, 0 or an empty string, when no UI manager exists or the package lookup fails.
 */
package com.evtanix.plat.android;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.middleware.MiddlewareProxy;

public class AndroidRuntimeDataManager extends RuntimeDataManager {

    @Override
    protected int doGetVersionCode() {
        try {
            AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
            if(uiManager != null){
                Activity activity = uiManager.getActivity();
                PackageManager pm = activity.getPackageManager();
                String packageName = activity.getPackageName();
                PackageInfo packIntent;
                // Flags 0 requests only the basic PackageInfo, which already carries versionCode
                // and versionName.
                packIntent = pm.getPackageInfo(packageName,0);
                return packIntent.versionCode;
               
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            
        }
        // Reached when there is no UI manager or the lookup threw NameNotFoundException, so
        // callers must treat 0 as an unknown version.
        return 0;
    }

    @Override
    protected String doGetVersionName() {
        
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        if(uiManager != null){
            Activity activity = uiManager.getActivity();
            PackageManager pm = activity.getPackageManager();
            String packageName = activity.getPackageName();
            PackageInfo packIntent;
            try {
                packIntent = pm.getPackageInfo(packageName,0);
                return packIntent.versionName;
            }
            catch (PackageManager.NameNotFoundException e) {
                
            }
        }
        return "";
    
    }
}
