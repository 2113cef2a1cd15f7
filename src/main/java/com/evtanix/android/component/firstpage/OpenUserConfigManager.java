/*
 * One process-wide open URL, held by a singleton created when the JVM first initializes the holder
 * class in getInstance().
 */
package com.evtanix.android.component.firstpage;

public class OpenUserConfigManager {

    private String openUrl;

    private static class ManagerHolder {

        private static OpenUserConfigManager ins = new OpenUserConfigManager();
    }

    public static OpenUserConfigManager getInstance() {
        return ManagerHolder.ins;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }
}
