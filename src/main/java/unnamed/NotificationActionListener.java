/*
 * Click handler that calls handleBack on the CommonStockApplyNotificationView it was built with;
 * the clicked view itself is not used.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.apply.notification.CommonStockApplyNotificationView;

public class NotificationActionListener implements View.OnClickListener
{
    final CommonStockApplyNotificationView view;

    public NotificationActionListener(CommonStockApplyNotificationView view) {this.view = view;}
    @Override
    public void onClick(final View v)
    {
        view.handleBack();
    }
}
