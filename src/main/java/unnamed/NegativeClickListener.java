package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.hbjj.HbjjWtChedan;

/**
 * Cancel of the cancel confirmation of HbjjWtChedan: only closes the dialog.
 */
public class NegativeClickListener implements View.OnClickListener {
    final HbjjWtChedan page;
    final Dialog dialog;

    public NegativeClickListener(HbjjWtChedan page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
