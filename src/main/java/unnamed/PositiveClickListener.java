package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.hbjj.HbjjWtChedan;

/**
 * OK of the cancel confirmation of HbjjWtChedan: sends the cancel and closes the dialog.
 */
public class PositiveClickListener implements View.OnClickListener {
    final HbjjWtChedan page;
    final Dialog dialog;

    public PositiveClickListener(HbjjWtChedan page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        HbjjWtChedan.triggerWithdraw(page);
        dialog.dismiss();
    }
}
