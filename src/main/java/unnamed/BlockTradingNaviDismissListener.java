/*
 * Button handler that only closes the given dialog of a navi trading page, doing nothing when no
 * dialog was passed; no order or page state is touched.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.dzjy.BlockTradingNaviType;

public class BlockTradingNaviDismissListener implements View.OnClickListener {
    final BlockTradingNaviType naviType;
    final Dialog dialog;

    public BlockTradingNaviDismissListener(BlockTradingNaviType naviType, Dialog dialog) {
        this.naviType = naviType;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
