package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoFirstPage;

public class DismissAndResetSessionListener implements View.OnClickListener {
    final Dialog val$p;
    final WeituoFirstPage this$0;

    public DismissAndResetSessionListener(WeituoFirstPage this$0, Dialog dialog) {
        this.this$0 = this$0;
        this.val$p = dialog;
    }

    @Override
    public void onClick(View v) {
        // The session is reset only when a dialog was given, and it is reset before that dialog is
        // dismissed.
        if (this.val$p != null) {
            this.this$0.resetSession();
            this.val$p.dismiss();
        }
    }
}
