/*
 * Runnable that shows a ToastWindow in the context of the view held by the delete request. The
 * text comes from one string resource, and 2000 and 0 are the last two arguments.
 */
package unnamed;

import com.evtanix.android.component.CheckPreWarningListView;

public class PreWarningDeleteNoticeRunnable implements Runnable {

    final CheckPreWarningListView.DeleteAlarmRequest owner;

    public PreWarningDeleteNoticeRunnable(CheckPreWarningListView.DeleteAlarmRequest deletealarmrequest) {
        owner = deletealarmrequest;
    }

    @Override
    public void run() {
        ToastWindow.makeToast(owner.view.getContext(), owner.view.getResources().getString(0x7f070a2a), 2000, 0).show();
    }
}
