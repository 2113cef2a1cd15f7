/*
 * Copies the switch's new checked state into the view's switchChecked field; nothing else happens
 * on toggle, so the value counts only where other view code reads it.
 */
package unnamed;

import com.evtanix.android.view.HXSwitchButtonNew;
import com.evtanix.android.weituo.apply.notification.CommonStockApplyNotificationView;

public class NotificationSwitchListener implements HXSwitchButtonNew.OnChangedListener
{
    final CommonStockApplyNotificationView view;
    public NotificationSwitchListener(CommonStockApplyNotificationView view){this.view = view;}
    @Override
    public void onChanged(final HXSwitchButtonNew hxSwitchButtonNew, final boolean b) {
        view.switchChecked = b;
    }
}
