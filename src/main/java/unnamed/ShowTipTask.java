package unnamed;

import com.evtanix.android.weituo.component.WeituoFirstPage;

public class ShowTipTask implements Runnable {
    final WeituoFirstPage this$0;

    public ShowTipTask(WeituoFirstPage this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        // Shows the new-stock notification using the page's context.
        NewStockNotifyManager.getInstance().checkAndSchedule(this.this$0.getContext());
    }
}
