/*
 * Runnable that builds and shows a two-button confirmation dialog for a WeituoMicroloanbfjczy
 * page. run reads two button labels from the page's resources and creates the dialog through
 * DialogFactory with the stored title and message. It then binds BfjczyConfirmClickListener to
 * btn_left and BfjczyCancelClickListener to btn_right, and shows the dialog last.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.widget.Button;

import com.evtanix.android.weituo.microloan.WeituoMicroloanbfjczy;
import com.evtanix.plat.android.R;

public class BfjczyConfirmDialogTask implements Runnable {

    final WeituoMicroloanbfjczy dialogPage;
    final String dialogTitle;
    final String dialogMsg;
    /**
     * Action id that the confirm listener hands to WeituoMicroloanbfjczy.performAction together
     * with dialogPage.
     */
    final int dialogAction;

    public BfjczyConfirmDialogTask(WeituoMicroloanbfjczy page, String title, String msg, int action) {
        dialogPage = page;
        dialogTitle = title;
        dialogMsg = msg;
        dialogAction = action;
    }

    @Override
    public void run() {
        Resources resources = dialogPage.getResources();
        String okText = resources.getString(2131167578);
        String cancelText = resources.getString(2131165208);
        Context dialogContext = dialogPage.getContext();
        Dialog confirmDialog = DialogFactory.createTwoButtonDialog(
                dialogContext, dialogTitle, dialogMsg, cancelText, okText);
        Button okButton = (Button) confirmDialog.findViewById(R.id.btn_left);
        okButton.setOnClickListener(new BfjczyConfirmClickListener(this, confirmDialog));
        Button cancelButton = (Button) confirmDialog.findViewById(R.id.btn_right);
        cancelButton.setOnClickListener(new BfjczyCancelClickListener(this, confirmDialog));
        confirmDialog.show();
    }

}
