/*
 * One click handler with two modes picked by the constructor: built for a WeituoFirstPage it
 * dismisses the first-page dialog, and built for a GuoZhaiJiaoYiPage it dismisses the other
 * dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoFirstPage;
import com.evtanix.android.weituo.component.gznhg.GuoZhaiJiaoYiPage;

public class DismissOnlyClickListener implements View.OnClickListener {
    final Dialog firstPageDialog;
    final WeituoFirstPage firstPage;

    public DismissOnlyClickListener(WeituoFirstPage firstPage, Dialog dialog) {
        this.page = null;
        this.dialog = null;
        this.firstPage = firstPage;
        this.firstPageDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A non-null page marks the GuoZhaiJiaoYiPage mode, since only that constructor sets it;
        // the WeituoFirstPage constructor leaves it null.
        if (page != null) {
            onClickForGuoZhaiJiaoYiPage(v);
            return;
        }
        this.firstPageDialog.dismiss();
    }

	final GuoZhaiJiaoYiPage page;

	final Dialog dialog;

	public DismissOnlyClickListener(GuoZhaiJiaoYiPage page, Dialog dialog) {
		this.page = page;
		this.dialog = dialog;
		this.firstPage = null;
		this.firstPageDialog = null;
	}

	private void onClickForGuoZhaiJiaoYiPage(View v) {
		dialog.dismiss();
	}
}
