/*
 * Calls saveApplySettings on the notification view directly; unlike NotificationResetListener,
 * there is no dialog to dismiss first.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.apply.notification.CommonStockApplyNotificationView;

public class NotificationRefreshListener implements View.OnClickListener
{
    final CommonStockApplyNotificationView view;

    public NotificationRefreshListener(CommonStockApplyNotificationView view) {this.view = view;}
    @Override
    public void onClick(final View v)
    {
        view.saveApplySettings();
    }
}
