/*
 * Runnable that shows a one-button result dialog for a LOF withdrawal. Once the dialog is
 * dismissed, WithDrawalsDismissListener refreshes or resets the list according to type.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;

import com.evtanix.android.weituo.component.lof.LOFWithDrawals;

/**
 * LOF撤单：显示结果对话框，关闭后按类型处理
 */
public class LofWithDrawalsDialogTask implements Runnable {

    final LOFWithDrawals page;

    final String title;

    /**信息框*/
    final String message;

    /**信息框类型*/
    final int type;

    public LofWithDrawalsDialogTask(LOFWithDrawals lofwithdrawals, String title, String message, int type) {
        page = lofwithdrawals;
        this.title = title;
        this.message = message;
        this.type = type;
    }

    @Override
    public void run() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(page.getContext());
        dialog.setTitle(title);
        dialog.setMessage(message);
        // The positive listener is empty; closing the dialog on the click is what leads to the
        // dismiss listener.
        dialog.setPositiveButton(2131165209, new EmptyPositiveClickListener(this));
        Dialog pDialog = dialog.create();
        // The follow-up sits on dismiss rather than on the button, so closing the dialog with the
        // back key also triggers it.
        pDialog.setOnDismissListener(new WithDrawalsDismissListener(this));
        pDialog.show();
    }
}
