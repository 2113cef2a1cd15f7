package unnamed;

import com.evtanix.android.weituo.component.WeituoFirstPageForSpecial;

public class HideAndCheckTask implements Runnable {
    final WeituoFirstPageForSpecial this$0;

    public HideAndCheckTask(WeituoFirstPageForSpecial this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        WeituoFirstPageForSpecial.accessSecondInput(this.this$0).requestFocus();
        // The box is hidden (8 is View.GONE) but is still left checked.
        WeituoFirstPageForSpecial.accessCheckBox(this.this$0).setVisibility(8);
        WeituoFirstPageForSpecial.accessCheckBox(this.this$0).setChecked(true);
    }
}
