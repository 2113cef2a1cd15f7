package unnamed;

import com.evtanix.android.weituo.component.WeituoFirstPage;

public class ReloadPageTask implements Runnable {
    final WeituoFirstPage this$0;

    public ReloadPageTask(WeituoFirstPage this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        // Places the page's floating image when this task runs.
        WeituoFirstPage.runPlaceFloatingImage(this.this$0);
    }
}
