/*
 * Click handler that dismisses its dialog; the dialog must not be null, and the owner page is
 * stored but unused here.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.otc.OTCRgFgd;

/**
 * 点击后关闭弹窗
 */
public class FgdCloseListener implements android.view.View.OnClickListener {

    final OTCRgFgd owner;

    final Dialog dialog;

    public FgdCloseListener(OTCRgFgd owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
