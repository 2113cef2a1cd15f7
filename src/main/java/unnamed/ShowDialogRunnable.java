/*
 * Shows a single-button dialog with the given message in the RiskTest context. Its btn_left button
 * gets a RiskTestMsgDismissListener built from this runnable and the dialog.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.component.RiskTest;

public class ShowDialogRunnable implements Runnable {

    final String message;
    final RiskTest riskTest;

    public ShowDialogRunnable(RiskTest riskTest, String message) {
        this.riskTest = riskTest;
        this.message = message;
    }

    @Override
    public void run() {
        final Dialog d = DialogFactory.createSingleButtonDialog(riskTest.getContext(), "提示", this.message, "确定");

        Button yesBtn = (Button) d.findViewById(R.id.btn_left);

        yesBtn.setOnClickListener(new RiskTestMsgDismissListener(this, d));

        d.show();
    }
}
