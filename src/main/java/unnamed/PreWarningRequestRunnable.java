/*
 * Runnable that closes the view's edit panel and builds a SetAlarmValueRequest for the item's id
 * and the new price. It stores that request in the view's updateRequest and then sends it.
 */
package unnamed;

import com.evtanix.android.component.CheckPreWarningListView;

public class PreWarningRequestRunnable implements Runnable {

    final CheckPreWarningListView view;
    final AlarmItem item;
    final double price;

    public PreWarningRequestRunnable(CheckPreWarningListView checkPreWarningListView, AlarmItem alarmitem, double d) {
        view = checkPreWarningListView;
        item = alarmitem;
        price = d;
    }

    @Override
    public void run() {
        CheckPreWarningListView.closeEditPanel(view);
        // An inner-class request needs an enclosing instance, which view.new provides.
        view.updateRequest = view.new SetAlarmValueRequest(item.id, price);
        view.updateRequest.request();
    }
}
