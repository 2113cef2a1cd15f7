/*
 * Records the chosen list index as the screen timeout index and closes the dialog.
 * ScreenTimeoutDismissListener later reads this index through getScreenTimeoutIndex and applies
 * it.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.v14.SystemConfig;

/** 对话框选项监听类 */
public class TimeoutChoiceListener
    implements android.content.DialogInterface.OnClickListener {

    public TimeoutChoiceListener(SystemConfig systemconfig) {
        config = systemconfig;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        SystemConfig.setScreenTimeoutIndex(config, i);
        dialoginterface.dismiss();
    }

    final SystemConfig config;
}
