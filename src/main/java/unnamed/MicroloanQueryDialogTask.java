/*
 * Runnable that shows a one-button dialog on a WeituoMicroloanFundQuery page with the stored
 * message, an empty title and empty button text. It binds FundQueryDialogDismissListener to
 * btn_left, so pressing the button closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.evtanix.android.weituo.microloan.WeituoMicroloanFundQuery;
import com.evtanix.plat.android.R;

public class MicroloanQueryDialogTask implements Runnable {

    final WeituoMicroloanFundQuery microloanFundQuery;
    final String dialogMessage;

    public MicroloanQueryDialogTask(WeituoMicroloanFundQuery query, String message) {
        microloanFundQuery = query;
        dialogMessage = message;
    }

    @Override
    public void run() {
        Context context = microloanFundQuery.getContext();
        Dialog dialog = DialogFactory.createSingleButtonDialog(context, "", dialogMessage, "");
        View okBtn = dialog.findViewById(R.id.btn_left);
        okBtn.setOnClickListener(new FundQueryDialogDismissListener(this, dialog));
        dialog.show();
    }

}
