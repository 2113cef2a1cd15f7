/*
 * Builds and shows an alert dialog for the page, with the title and message taken from the page's
 * accessors. It has a single positive button, labelled from a string resource, whose listener only
 * dismisses the dialog.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.rzrq.GuoJinRzrqZjhk;

public class PageAlertTask implements Runnable {
    final GuoJinRzrqZjhk page;

    public PageAlertTask(GuoJinRzrqZjhk page) {
        this.page = page;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.page.getContext());
        builder.setTitle(GuoJinRzrqZjhk.getAlertTitle(this.page));
        builder.setMessage(GuoJinRzrqZjhk.getAlertMessage(this.page));
        String positiveText = this.page.getContext().getResources().getString(2131165209);
        builder.setPositiveButton(positiveText, new PageAlertOkClickListener(this));
        builder.create().show();
    }
}
