/*
 * Confirm button of the login-length picker. It applies the picked timeout, saves it, reschedules
 * the quit timer and closes the dialog.
 */
package unnamed;

import com.evtanix.util.config.SPConfig;
import android.view.View;

import com.evtanix.android.component.v14.SystemConfig;
import com.evtanix.android.component.v14.SystemSettingLoginLength;
import com.evtanix.plat.android.HexinApplication;

/** 点击确定监听类 */
public class LoginTimeoutConfirmListener
    implements android.view.View.OnClickListener {

    public LoginTimeoutConfirmListener(SystemConfig systemconfig, SystemSettingLoginLength systemsettingloginlength) {
        config = systemconfig;
        lengthPicker = systemsettingloginlength;
    }

    @Override
    public void onClick(View view) {
        // The picker position becomes the config index and then selects the value. For example,
        // position 2 saves getLoginTimeouts(config).get(2) under quitweituo_timeout before the
        // timer is rescheduled.
        config.loginTimeoutIndex = lengthPicker.getCurrentPisiont();
        SPConfig.saveIntSPValue(config.getContext(), "_sp_quitweituo_timeout", "quitweituo_timeout", SystemConfig.getLoginTimeouts(config).get(config.loginTimeoutIndex).intValue());
        HexinApplication.getInstance().scheduleQuitWeituoTimer();
        SystemConfig.getLoginLengthDialog(config).dismiss();
    }

    final SystemConfig config;
    final SystemSettingLoginLength lengthPicker;
}
