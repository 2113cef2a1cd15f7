package unnamed;

import com.evtanix.android.weituo.component.WeituoFirstPage;

public class RefreshPageTask implements Runnable {
    final WeituoFirstPage this$0;

    public RefreshPageTask(WeituoFirstPage this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        // Clears the page's values when this task runs.
        WeituoFirstPage.clearValues(this.this$0);
    }
}
