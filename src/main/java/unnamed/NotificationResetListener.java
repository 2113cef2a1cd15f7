/*
 * Dismisses saveConfirmDialog and then saves the apply settings through the view;
 * NotificationLaterListener handles the other choice and skips the save.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.apply.notification.CommonStockApplyNotificationView;

public class NotificationResetListener implements View.OnClickListener
{
    final CommonStockApplyNotificationView view;

    public NotificationResetListener(CommonStockApplyNotificationView view) {this.view = view;}
    @Override
    public void onClick(final View v)
    {
        view.saveConfirmDialog.dismiss();
        view.saveApplySettings();
    }
}
