/*
 * Title and message are fixed at construction. When run, it builds a dialog on the page's context
 * whose one 确定 button has no listener, so a press only closes it.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.microloan.MicroLoanChedan;

/**
 * 小额贷撤单：在界面线程弹出带标题的提示框
 */
public class ChedanShowDialogTask implements Runnable {
    final MicroLoanChedan page;
    final String title;
    final String message;

    public ChedanShowDialogTask(MicroLoanChedan page, String title, String message) {
        this.page = page;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(page.getContext()).setTitle(title).setMessage(message)
                .setPositiveButton("确定", null).create().show();
    }
}
