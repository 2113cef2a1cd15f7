/*
 * Dismisses the view's openSystemNotificationDialog and nothing more, unlike
 * NotificationSettingsListener, which also opens the app details.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.apply.notification.CommonStockApplyNotificationView;

public class NotificationCloseListener implements View.OnClickListener
{
    final CommonStockApplyNotificationView view;

    public NotificationCloseListener(CommonStockApplyNotificationView view) {this.view = view;}

    @Override
    public void onClick(final View v)
    {
        view.openSystemNotificationDialog.dismiss();
    }
}
