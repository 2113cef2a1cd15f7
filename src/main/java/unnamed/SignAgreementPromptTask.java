/*
 * Runnable that builds and shows an alert dialog titled with the page's login account and carrying
 * a fixed message. The positive button goes to SignAgreementConfirmListener and the negative
 * button to SignAgreementCancelListener.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.component.WeituoFirstPage;

public class SignAgreementPromptTask implements Runnable {
    final WeituoFirstPage page;

    public SignAgreementPromptTask(WeituoFirstPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        AlertDialog.Builder rzdialog = new AlertDialog.Builder(this.page.getContext());
        rzdialog.setTitle(WeituoFirstPage.getLoginAccount(this.page));
        rzdialog.setMessage("\u60a8\u8fd8\u672a\u7b7e\u7f72\u94f6\u8bc1\u8f6c\u8d26\u534f\u8bae\uff0c\u6682\u65f6\u65e0\u6cd5\u4f7f\u7528\u6b64\u529f\u80fd\u3002\u662f\u5426\u7b7e\u7f72\u534f\u8bae\uff1f");
        // The positive label is resolved to a string here, while the negative label is passed as a
        // resource id for the builder to resolve.
        rzdialog.setPositiveButton(this.page.getContext().getResources().getString(2131165209), new SignAgreementConfirmListener(this));
        rzdialog.setNegativeButton(2131165208, new SignAgreementCancelListener(this));
        rzdialog.create().show();
    }
}
