/*
 * Runnable that builds a toast through ToastWindow.makeToast from a fixed string resource of the
 * query's context, with duration argument 4000, then shows it and schedules it to hide.
 */
package unnamed;

import com.evtanix.android.weituo.component.rzrq.RzrqXysxQuery;

public class RzrqXysxQueryToastTask implements Runnable {
    final RzrqXysxQuery query;

    public RzrqXysxQueryToastTask(RzrqXysxQuery query) {
        this.query = query;
    }

    @Override
    public void run() {
        ToastWindow.makeToast(this.query.getContext(), this.query.getContext().getResources().getString(2131167191), 4000, 1).showAndScheduleHide();
    }
}
