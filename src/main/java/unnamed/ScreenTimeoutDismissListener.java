package unnamed;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.provider.Settings;
import android.util.Log;

import com.evtanix.android.component.v14.SystemConfig;

import java.util.ArrayList;

/** 对话框关闭监听类 */
public class ScreenTimeoutDismissListener
    implements android.content.DialogInterface.OnDismissListener {

    public ScreenTimeoutDismissListener(SystemConfig systemconfig, ArrayList arraylist, ContentResolver contentresolver) {
        config = systemconfig;
        timeouts = arraylist;
        resolver = contentresolver;
    }

    @Override
    public void onDismiss(DialogInterface dialoginterface) {
        // Applies only an index from 0 to size - 1; -1 or an out-of-range index changes nothing.
        // If the system write fails, the settings are read again from the system and the failure is logged.
        if (-1 < SystemConfig.getScreenTimeoutIndex(config) && SystemConfig.getScreenTimeoutIndex(config) < timeouts.size()) {
            SystemConfig.setScreenTimeout(config, ((Integer) timeouts.get(SystemConfig.getScreenTimeoutIndex(config))).intValue());
            try {
                Settings.System.putInt(resolver, "screen_off_timeout", SystemConfig.getScreenTimeout(config));
            }
            catch (Exception exception) {
                SystemConfig.refreshSettings(config);
                Log.w("ScreenTimeoutDismissListener", "Unable to write screen_off_timeout", exception);
            }
        }
    }

    final SystemConfig config;
    final ArrayList timeouts;
    final ContentResolver resolver;
}
