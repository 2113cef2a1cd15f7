package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoFirstPage;

public class DismissIfShownClickListener implements View.OnClickListener {
    final Dialog val$p;
    final WeituoFirstPage this$0;

    public DismissIfShownClickListener(WeituoFirstPage this$0, Dialog dialog) {
        this.this$0 = this$0;
        this.val$p = dialog;
    }

    @Override
    public void onClick(View v) {
        // A null dialog makes the click a no-op; otherwise the dialog is dismissed.
        if (this.val$p != null) {
            this.val$p.dismiss();
        }
    }
}
