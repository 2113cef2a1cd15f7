package unnamed;

import com.evtanix.android.weituo.component.WeituoFirstPageForSpecial;

public class SpecialRefreshTask implements Runnable {
    final WeituoFirstPageForSpecial this$0;

    public SpecialRefreshTask(WeituoFirstPageForSpecial this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        // Shows the page's exit dialog when this task runs.
        WeituoFirstPageForSpecial.showExitDialog(this.this$0);
    }
}
