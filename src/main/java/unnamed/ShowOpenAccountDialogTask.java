/*
 * Shows a one-button alert on the trade first page, titled by getLoginAccount and worded by
 * getLoginSecret. The button has no listener, so pressing it only closes the dialog and opens no
 * page.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.component.WeituoFirstPage;

/**
 * Reply 3100 while is_ztzq_not_jumpto_open_account is on: the message only, with one button that
 * closes it.
 */
public class ShowOpenAccountDialogTask implements Runnable {
    final WeituoFirstPage page;

    public ShowOpenAccountDialogTask(WeituoFirstPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(page.getContext());
        builder.setTitle(WeituoFirstPage.getLoginAccount(page));
        builder.setMessage(WeituoFirstPage.getLoginSecret(page));
        builder.setPositiveButton(page.getContext().getResources().getString(2131165209), null);
        builder.create().show();
    }
}
