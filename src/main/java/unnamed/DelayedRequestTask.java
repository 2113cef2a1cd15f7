package unnamed;

import com.evtanix.android.weituo.component.WeituoFirstPage;

public class DelayedRequestTask implements Runnable {
    final WeituoFirstPage this$0;

    public DelayedRequestTask(WeituoFirstPage this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        // Issues the page requester's request again when this task runs.
        WeituoFirstPage.accessRequester(this.this$0).request();
    }
}
