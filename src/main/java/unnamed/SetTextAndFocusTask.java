package unnamed;

import com.evtanix.android.weituo.component.WeituoFirstPageForSpecial;

public class SetTextAndFocusTask implements Runnable {
    final String val$username;
    final WeituoFirstPageForSpecial this$0;

    public SetTextAndFocusTask(WeituoFirstPageForSpecial this$0, String str) {
        this.this$0 = this$0;
        this.val$username = str;
    }

    @Override
    public void run() {
        // Fills the username, moves focus to the second field, then checks the box; all three
        // views must exist.
        WeituoFirstPageForSpecial.accessFirstInput(this.this$0).setText(this.val$username);
        WeituoFirstPageForSpecial.accessSecondInput(this.this$0).requestFocus();
        WeituoFirstPageForSpecial.accessCheckBox(this.this$0).setChecked(true);
    }
}
