package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoFirstPage;
import com.evtanix.android.weituo.component.gznhg.GuoZhaiJiaoYiPage;

public class DismissOnlyClickListener implements View.OnClickListener {
    final Dialog val$p;
    final WeituoFirstPage this$0;

    public DismissOnlyClickListener(WeituoFirstPage this$0, Dialog dialog) {
        this.page = null;
        this.dialog = null;
        this.this$0 = this$0;
        this.val$p = dialog;
    }

    @Override
    public void onClick(View v) {
        if (page != null) {
            onClickForGuoZhaiJiaoYiPage(v);
            return;
        }
        // Dismisses with no null check, unlike DismissIfShownClickListener, so a dialog must be
        // given.
        this.val$p.dismiss();
    }

	final GuoZhaiJiaoYiPage page;

	final Dialog dialog;

	public DismissOnlyClickListener(GuoZhaiJiaoYiPage page, Dialog dialog) {
		this.page = page;
		this.dialog = dialog;
		this.this$0 = null;
		this.val$p = null;
	}

	private void onClickForGuoZhaiJiaoYiPage(View v) {
		// Only closes the dialog; the page is neither reset nor asked to send anything.
		dialog.dismiss();
	}
}
