package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.component.WeituoFirstPage;

/**
 * Any other server message of the trade first page, with one button that closes it.
 */
public class ShowErrorMessageTask implements Runnable {
    final WeituoFirstPage page;

    public ShowErrorMessageTask(WeituoFirstPage page) {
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
