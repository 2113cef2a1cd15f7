/*
 * Runnable wrapper that calls SystemConfig.refreshSettings for its config, so the refresh can be
 * posted to a handler or executor.
 */
package unnamed;

import com.evtanix.android.component.v14.SystemConfig;

public class ConfigRefreshTask
    implements Runnable {

    public ConfigRefreshTask(SystemConfig systemconfig) {
        config = systemconfig;
    }

    @Override
    public void run() {
        SystemConfig.refreshSettings(config);
    }

    final SystemConfig config;
}
