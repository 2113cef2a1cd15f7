/*
 * Closes the login-length dialog. The dialog is fetched from SystemConfig at click time, so
 * whichever dialog the config holds then is the one dismissed.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.v14.SystemConfig;

/** 点击关闭对话框 */
public class ConfigDialogCloseListener
    implements android.view.View.OnClickListener {

    public ConfigDialogCloseListener(SystemConfig systemconfig) {
        config = systemconfig;
    }

    @Override
    public void onClick(View view) {
        SystemConfig.getLoginLengthDialog(config).dismiss();
    }

    final SystemConfig config;
}
