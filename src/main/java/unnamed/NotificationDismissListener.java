/*
 * Dismisses the owner view's alertDialog when clicked; the clicked view argument is ignored and
 * nothing else changes.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.apply.notification.CommonStockApplyNotificationView;

public class NotificationDismissListener implements View.OnClickListener
{
    final CommonStockApplyNotificationView owner;
    public NotificationDismissListener(CommonStockApplyNotificationView view){
        owner = view;
    }
    @Override
    public void onClick(final View v)
    {
        owner.alertDialog.dismiss();
    }
}
