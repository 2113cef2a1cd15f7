package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoFirstPageForSpecial;

public class SpecialSubmitCallback implements DialogFactory.ButtonClickListener {
    final int val$mode;
    final int val$pageId;
    final WeituoFirstPageForSpecial this$0;

    public SpecialSubmitCallback(WeituoFirstPageForSpecial this$0, int i, int i2) {
        this.this$0 = this$0;
        this.val$mode = i;
        this.val$pageId = i2;
    }

    @Override
    public void onButtonClick(View v, Dialog dialog) {
        // Reads both fields at click time. The second field's text precedes the dialog and the
        // first field's follows it.
        WeituoFirstPageForSpecial.doSecondLogin(this.this$0, this.val$mode, WeituoFirstPageForSpecial.accessSecondInput(this.this$0).getText().toString(), dialog, WeituoFirstPageForSpecial.accessFirstInput(this.this$0).getText().toString(), this.val$pageId);
    }
}
