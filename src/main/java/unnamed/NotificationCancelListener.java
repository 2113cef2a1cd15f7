/*
 * Only dismisses the view's deleteConfirmDialog, so the apply data is kept;
 * NotificationConfirmListener is the path that also clears it.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.apply.notification.CommonStockApplyNotificationView;

public class NotificationCancelListener implements View.OnClickListener
{
    final CommonStockApplyNotificationView view;

    public NotificationCancelListener(CommonStockApplyNotificationView view) {this.view = view;}
    @Override
    public void onClick(final View v)
    {
        view.deleteConfirmDialog.dismiss();
    }
}
