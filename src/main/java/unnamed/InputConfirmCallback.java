package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoFirstPage;

/**
 * Dialog button handler that reads both input fields at click time, not when the dialog was built.
 */
public class InputConfirmCallback implements DialogFactory.ButtonClickListener {
    final WeituoFirstPage this$0;
    final int val$mode;
    final int val$pageId;

    public InputConfirmCallback(WeituoFirstPage this$0, int i, int i2) {
        this.this$0 = this$0;
        this.val$mode = i;
        this.val$pageId = i2;
    }

    @Override
    public void onButtonClick(View v, Dialog dialog) {
        // The second field's text goes before the dialog and the first field's text after it; keep
        // this argument order.
        WeituoFirstPage.runSubmitRzrqLogin(this.this$0, this.val$mode, WeituoFirstPage.accessSecondInput(this.this$0).getText().toString(), dialog, WeituoFirstPage.accessFirstInput(this.this$0).getText().toString(), this.val$pageId);
    }
}
