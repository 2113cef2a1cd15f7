/*
 * Handler that runs the base handling for every message. For a message whose what is 1, it also
 * calls CheckPreWarningListView.notifyRefreshComplete on the stored view.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.CheckPreWarningListView;

public class PreWarningHandler extends Handler {

    final CheckPreWarningListView view;

    public PreWarningHandler(CheckPreWarningListView checkPreWarningListView) {
        view = checkPreWarningListView;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 1) {
            CheckPreWarningListView.notifyRefreshComplete(view);
        }
    }
}
