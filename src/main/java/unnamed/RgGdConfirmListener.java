/*
 * Closes the dialog and, when built with refresh set, requests fresh data for the page and resets
 * its input.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.otc.OTCRgGd;

/**
 * 关闭弹窗，需要时刷新数据并重置输入
 */
public class RgGdConfirmListener implements android.view.View.OnClickListener {

    final OTCRgGd owner;

    final Dialog dialog;

    final boolean refresh;

    public RgGdConfirmListener(OTCRgGd owner, Dialog dialog, boolean refresh) {
        this.owner = owner;
        this.dialog = dialog;
        this.refresh = refresh;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // The request comes before the reset; with refresh false the click only dismisses.
        if (refresh) {
            OTCRgGd.requestXyData(owner);
            OTCRgGd.resetInput(owner);
        }
    }
}
