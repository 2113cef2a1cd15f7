/*
 * Closes openSystemNotificationDialog first, then calls HexinUtils.showInstalledAppDetails with
 * the view's context and a fixed package name to show that installed app's details.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.apply.notification.CommonStockApplyNotificationView;
import com.evtanix.util.HexinUtils;

public class NotificationSettingsListener implements View.OnClickListener
{
    final CommonStockApplyNotificationView view;

    public NotificationSettingsListener(CommonStockApplyNotificationView view)
    {
        this.view = view;
    }

    @Override
    public void onClick(final View v)
    {
        view.openSystemNotificationDialog.dismiss();
        HexinUtils.showInstalledAppDetails(view.getContext(), "com.evtanix.plat.android");
    }
}
