/*
 * Sets up push. The singleton builds the push module's configuration from resources and the key
 * reader. Static helpers decide whether push is enabled by reading push.properties from the app
 * assets. The properties are loaded once and cached in a static field that all callers share.
 */
package unnamed;

import android.content.Context;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

public class PushConfig {
	
	private static final PushConfig instance = new PushConfig();
	
	private static String propertiesFile = "push.properties";
	
	private static Properties properties;
	
	public static PushConfig getInstance() {
		return instance;
	}
	
	private PushConfig() {		
	}
	
	/**
	 * The heartbeat is one minute expressed in milliseconds (60000), and PushRegistrar receives
	 * notifications.
	 */
	public PushModuleManager.PushConfig buildPushConfig(Context context) {
		return new PushModuleManager.PushConfig(context)
				.addKey(MiPushKeyReader.readMiPushKey(context))
				.setActivityProvider(new PushActivityProvider(this))
				.setHeartbeatPeriod(TimeUnit.MINUTES.toMillis(1))
				.setPushId(context.getResources().getString(R.string.push_id))
				.setNotifyListener(PushRegistrar.getInstance());
	}
	
	public static void checkPushOpen(PushOpenCallback pushCallback) {
		// Loads the properties on the first call; if loading fails, the callback is never invoked.
		if (properties != null || loadProperties()) {
			pushCallback.onResult(getBooleanProperty("is_push_open", false));
		}
	}
	
	private static boolean loadProperties() {
		boolean success = false;
		
		InputStream is = null;
		try {
			if (HexinApplication.getInstance() != null) {
				is = HexinApplication.getInstance().getAssets().open(propertiesFile);
				properties = new Properties();
				properties.load(is);
			}
			// Also reached when no application instance exists, which leaves properties null, so
			// checkPushOpen then reports false.
			success = true;
		} catch (IOException e) {
			properties = null;
			success = false;
		} finally {
			if (is != null) {
				try {
					is.close();
					is = null;
				} catch (IOException e) {
				}
			}
		}
		
		return success;
	}
	
	private static boolean getBooleanProperty(String key, boolean defaultValue) {
		if (properties != null) {
			String val = properties.getProperty(key);
			try {
				return Boolean.parseBoolean(val);
			} catch (NumberFormatException e) {}
		}
		// Reached only when properties are null; an absent key reaches parseBoolean as null and
		// yields false, not the default.
		return defaultValue;
	}
}
