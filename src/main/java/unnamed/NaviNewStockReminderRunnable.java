/*
 * Runnable that builds a two-button dialog with the given message and stores it as the nav bar's
 * dialog. It then calls showConfirmDialog, so the new dialog is stored before anything is shown.
 */
package unnamed;

import com.evtanix.android.component.FirstPageNaviBarQs;

public class NaviNewStockReminderRunnable implements Runnable {
    final FirstPageNaviBarQs returnValue;
    final String message;

    public NaviNewStockReminderRunnable(FirstPageNaviBarQs navBar, String message) {
        this.returnValue = navBar;
        this.message = message;
    }

    @Override
    public void run() {
        FirstPageNaviBarQs.setDialog(returnValue, DialogFactory.createTwoButtonDialog(returnValue.getContext(), "新股提醒", message, "取消", "去打新"));
        FirstPageNaviBarQs.showConfirmDialog(returnValue);
    }
}
