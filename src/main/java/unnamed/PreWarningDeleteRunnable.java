/*
 * Runnable that shows a toast, then removes the first item whose id equals the request's alarmId
 * from the adapter's data list and refreshes the adapter. If the list ends up empty, the header
 * layout is shown and the pull list is hidden.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.CheckPreWarningListView;

import java.util.List;

public class PreWarningDeleteRunnable implements Runnable {

    final CheckPreWarningListView.DeleteAlarmRequest owner;

    public PreWarningDeleteRunnable(CheckPreWarningListView.DeleteAlarmRequest deletealarmrequest) {
        owner = deletealarmrequest;
    }

    @Override
    public void run() {
        ToastWindow.makeToast(owner.view.getContext(), owner.view.getResources().getString(0x7f070a29), 2000, 0).show();
        List<AlarmItem> list = CheckPreWarningListView.getListAdapter(owner.view).getData();
        // A null or empty list returns right after the toast, so the adapter is not refreshed.
        if (list == null || list.size() <= 0)
            return;
        int i = 0;
        do {
            if (i >= list.size())
                break;
            AlarmItem item = list.get(i);
            String s = item.id;
            // equals is called on the request's alarmId, so an item with a null id simply does not
            // match; only the first matching item is removed.
            if (owner.alarmId.equals(s)) {
                list.remove(item);
                break;
            }
            i++;
        } while (true);
        CheckPreWarningListView.getListAdapter(owner.view).notifyDataSetChanged();
        // Emptiness is checked after the removal, so deleting the last remaining alarm switches
        // the view to the header layout.
        if (list.size() == 0) {
            CheckPreWarningListView.getHeaderLayout(owner.view).setVisibility(View.VISIBLE);
            CheckPreWarningListView.getPullListView(owner.view).setVisibility(View.GONE);
        }
    }
}
