package unnamed;

import com.evtanix.android.weituo.component.WeituoFirstPageForSpecial;

public class FocusAndUncheckTask implements Runnable {
    final WeituoFirstPageForSpecial this$0;

    public FocusAndUncheckTask(WeituoFirstPageForSpecial this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        // Focuses the first field and clears the check box; both views must exist.
        WeituoFirstPageForSpecial.accessFirstInput(this.this$0).requestFocus();
        WeituoFirstPageForSpecial.accessCheckBox(this.this$0).setChecked(false);
    }
}
