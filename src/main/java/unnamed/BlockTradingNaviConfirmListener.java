/*
 * Confirm button of a BlockTradingNaviType dialog: it closes the dialog when one was given, then
 * submits the order through the navi page.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.dzjy.BlockTradingNaviType;

public class BlockTradingNaviConfirmListener implements View.OnClickListener {
    final BlockTradingNaviType naviType;
    final Dialog dialog;

    public BlockTradingNaviConfirmListener(BlockTradingNaviType naviType, Dialog dialog) {
        this.naviType = naviType;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // Submission runs even with a null dialog, since only the dismiss is guarded.
        BlockTradingNaviType.callSubmitOrder(naviType);
    }
}
