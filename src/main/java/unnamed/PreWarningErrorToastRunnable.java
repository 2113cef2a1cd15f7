/*
 * Runnable that shows a ToastWindow in the context of the view held by the set-value request. The
 * text comes from one string resource, and 2000 and 0 are the last two arguments.
 */
package unnamed;

import com.evtanix.android.component.CheckPreWarningListView;

public class PreWarningErrorToastRunnable implements Runnable {

    final CheckPreWarningListView.SetAlarmValueRequest owner;

    public PreWarningErrorToastRunnable(CheckPreWarningListView.SetAlarmValueRequest setalarmvaluerequest) {
        owner = setalarmvaluerequest;
    }

    @Override
    public void run() {
        ToastWindow.makeToast(owner.view.getContext(), owner.view.getResources().getString(0x7f070a2e), 2000, 0).show();
    }
}
