/*
 * Dismisses saveConfirmDialog and calls notifyApplyResult without saving, the counterpart of
 * NotificationResetListener, which saves instead.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.apply.notification.CommonStockApplyNotificationView;

public class NotificationLaterListener implements View.OnClickListener
{
    final CommonStockApplyNotificationView view;

    public NotificationLaterListener(CommonStockApplyNotificationView view) {this.view = view;}
    @Override
    public void onClick(final View v)
    {
        view.saveConfirmDialog.dismiss();
        view.notifyApplyResult();
    }
}
