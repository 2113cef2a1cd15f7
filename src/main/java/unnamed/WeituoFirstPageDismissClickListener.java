package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoFirstPage;

public class WeituoFirstPageDismissClickListener implements View.OnClickListener {
    final Dialog val$dialog;
    final WeituoFirstPage this$0;

    public WeituoFirstPageDismissClickListener(WeituoFirstPage this$0, Dialog dialog) {
        this.this$0 = this$0;
        this.val$dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Closes the captured dialog; there is no null check, so a dialog must be given.
        this.val$dialog.dismiss();
    }
}
