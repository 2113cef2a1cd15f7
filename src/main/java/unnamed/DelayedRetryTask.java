package unnamed;

import com.evtanix.android.weituo.component.WeituoFirstPage;

public class DelayedRetryTask implements Runnable {
    final WeituoFirstPage this$0;

    public DelayedRetryTask(WeituoFirstPage this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        // Makes the same call as DelayedRequestTask and issues the requester's request again.
        WeituoFirstPage.accessRequester(this.this$0).request();
    }
}
