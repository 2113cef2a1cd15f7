package unnamed;

import com.evtanix.plat.android.HexinApplication;

/**
 * Callback that, when push is enabled, builds the push config and
 * registers the message filter.
 */
public class AppInitCallback implements PushOpenCallback {

    final HexinApplication application;

    public AppInitCallback(HexinApplication application) {
        this.application = application;
    }

    @Override
    public void onResult(boolean pushEnabled) {
        // Nothing is set up when push is disabled.
        if (pushEnabled) {
            PushConfig config = PushConfig.getInstance();
            // Store the config first because init reads it back through getCallback; the filter is
            // registered only after init.
            HexinApplication.setCallback(application, config.buildPushConfig(application));
            PushModuleManager.init(application, HexinApplication.getCallback(application));
            PushModuleManager.registerMessageFilter(IncomingPushMessageHandler.getInstance());
        }
    }
}
