/*
 * Shows a one-button information dialog with the given title and message. Its button is wired to a
 * listener that receives this task and the dialog.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.component.UserInfoModify;

public class ShowConfirmDialogTask implements Runnable {
    final UserInfoModify modify;
    final String title;
    final String message;

    public ShowConfirmDialogTask(UserInfoModify um, String t, String msg) {
        this.modify = um;
        this.title = t;
        this.message = msg;
    }

    @Override
    public void run() {
        String btnText = modify.getResources().getString(2131167578);
        final Dialog infoDialog = DialogFactory.createSingleButtonDialog(modify.getContext(), title, message, btnText);
        ((Button) infoDialog.findViewById(R.id.btn_left)).setOnClickListener(new UserInfoMsgDismissClickListener(this, infoDialog));
        infoDialog.show();
    }
}
