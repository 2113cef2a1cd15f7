/*
 * Runnable that builds and shows the LOF withdrawal confirmation dialog. Cancel only closes the
 * dialog, while confirm passes this task's page to LOFWithDrawals.sendWithdrawRequest and then
 * closes it.
 */
package unnamed;

import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.component.lof.LOFWithDrawals;

/**
 * LOF撤单：显示撤单确认对话框
 */
public class LofWithDrawalsConfirmDialogTask implements Runnable {

    /**
     * The page that WithDrawalsConfirmListener reads through the task when confirm is pressed.
     */
    final LOFWithDrawals page;

    /**撤单弹出框title*/
    final String title;

    /**撤单弹出框*/
    final String message;

    public LofWithDrawalsConfirmDialogTask(LOFWithDrawals lofwithdrawals, String title, String message) {
        page = lofwithdrawals;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        String right = page.getResources().getString(2131165230);
        String left = page.getResources().getString(2131165208);
        // This uses the same two-button layout as the other LOF confirmation tasks, with the
        // cancel text on the left, the confirm text on the right, and the same button ids.
        Dialog pDialog = DialogFactory.createTwoButtonDialog(page.getContext(), title, message, left, right);
        Button leftBtn = (Button) pDialog.findViewById(2131559036);
        Button rightBtn = (Button) pDialog.findViewById(2131559040);
        leftBtn.setOnClickListener(new WithDrawalsCancelListener(this, pDialog));
        rightBtn.setOnClickListener(new WithDrawalsConfirmListener(this, pDialog));
        pDialog.show();
    }
}
