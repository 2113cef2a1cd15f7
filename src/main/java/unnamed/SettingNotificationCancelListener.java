/*
 * When the dialog is cancelled, stores true under sp_key_is_show_setting_notification in the
 * sp_messagenotify_setting preferences through SPConfig, then cancels the dialog.
 */
package unnamed;

import com.evtanix.util.config.SPConfig;
import android.content.DialogInterface;

import com.evtanix.android.component.MessageCenterNew;

public class SettingNotificationCancelListener implements DialogInterface.OnCancelListener {
    final MessageCenterNew messageCenter;

    public SettingNotificationCancelListener(MessageCenterNew messageCenterNew) {
        this.messageCenter = messageCenterNew;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        SPConfig.saveBooleanSPValue(this.messageCenter.getContext(), "sp_messagenotify_setting", "sp_key_is_show_setting_notification", true);
        dialog.cancel();
    }
}
