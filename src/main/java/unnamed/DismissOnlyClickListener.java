package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoFirstPage;

public class DismissOnlyClickListener implements View.OnClickListener {
    final Dialog val$p;
    final WeituoFirstPage this$0;

    public DismissOnlyClickListener(WeituoFirstPage this$0, Dialog dialog) {
        this.this$0 = this$0;
        this.val$p = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismisses with no null check, unlike DismissIfShownClickListener, so a dialog must be
        // given.
        this.val$p.dismiss();
    }
}
