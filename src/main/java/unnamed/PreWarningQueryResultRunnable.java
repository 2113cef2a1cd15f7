/*
 * Runnable that shows a ToastWindow with one string resource, using 4000 and 0 as the last two
 * arguments. It then passes the parsed result's value to the request's updateAlarmValue.
 */
package unnamed;

import com.evtanix.android.component.CheckPreWarningListView;

public class PreWarningQueryResultRunnable implements Runnable {

    final CheckPreWarningListView.SetAlarmValueRequest owner;
    final AlarmResponseParser.SetAlarmResult result;

    public PreWarningQueryResultRunnable(CheckPreWarningListView.SetAlarmValueRequest setalarmvaluerequest, AlarmResponseParser.SetAlarmResult setalarmresult) {
        owner = setalarmvaluerequest;
        result = setalarmresult;
    }

    @Override
    public void run() {
        ToastWindow.makeToast(owner.view.getContext(), owner.view.getResources().getString(0x7f070a2d), 4000, 0).show();
        // The value is applied after the toast is shown, on the same thread.
        owner.updateAlarmValue(result.getValue());
    }
}
