/*
 * Writes the switch state into the system accelerometer_rotation setting, as 1 for on and 0 for
 * off.
 */
package unnamed;

import android.provider.Settings;

import com.evtanix.android.component.v14.SystemConfig;
import com.evtanix.android.view.HXSwitchButton;

/** 开关监听类 */
public class AutoRotateSwitchListener
    implements HXSwitchButton.OnChangedListener {

    public AutoRotateSwitchListener(SystemConfig systemconfig) {
        config = systemconfig;
    }

    @Override
    public void onChanged(HXSwitchButton switchbutton, boolean flag) {
        // Any exception from the system write is caught and ignored, and the switch keeps its new
        // position either way.
        try {
            Settings.System.putInt(config.getContext().getContentResolver(), "accelerometer_rotation", flag ? 1 : 0);
        }
        catch (Exception exception) { }
    }

    final SystemConfig config;
}
