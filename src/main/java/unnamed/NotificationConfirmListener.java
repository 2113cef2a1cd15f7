/*
 * Deletion confirmed: dismisses deleteConfirmDialog, then clears the view's apply data, and only
 * after that calls notifyApplyResult, in this order.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.apply.notification.CommonStockApplyNotificationView;

public class NotificationConfirmListener implements View.OnClickListener
{
    final CommonStockApplyNotificationView view;

    public NotificationConfirmListener(CommonStockApplyNotificationView view) {this.view = view;}
    @Override
    public void onClick(final View v)
    {
        view.deleteConfirmDialog.dismiss();
        view.clearApplyData();
        view.notifyApplyResult();
    }
}
