package unnamed;

import com.evtanix.android.weituo.component.WeituoFirstPage;

import java.util.Hashtable;

public class UpdateViewTask implements Runnable {
    final Hashtable val$combineData;
    final WeituoFirstPage this$0;

    public UpdateViewTask(WeituoFirstPage this$0, Hashtable hashtable) {
        this.this$0 = this$0;
        this.val$combineData = hashtable;
    }

    @Override
    public void run() {
        // Any running animation on the floating image is cleared before the new data is written to
        // the text views.
        if (WeituoFirstPage.getFloatingImage(this.this$0) != null) {
            WeituoFirstPage.getFloatingImage(this.this$0).clearAnimation();
        }
        WeituoFirstPage.runSetTextViewData(this.this$0, this.val$combineData);
    }
}
