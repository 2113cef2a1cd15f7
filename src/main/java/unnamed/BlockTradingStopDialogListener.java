/*
 * Dialog button that closes the dialog and asks the page's stock view to stop real-time data. When
 * refreshAfterStop is set, it then sends the page's request again.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.dzjy.BlockTrading;

public class BlockTradingStopDialogListener implements View.OnClickListener {
    final BlockTrading trading;
    final Dialog dialog;
    final boolean refreshAfterStop;

    public BlockTradingStopDialogListener(BlockTrading trading,
                                           Dialog dialog,
                                           boolean refreshAfterStop)
    {
        this.trading = trading;
        this.dialog = dialog;
        this.refreshAfterStop = refreshAfterStop;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // The stop comes before the new request, so any refresh is issued only after the real-time
        // feed was asked to stop.
        BlockTrading.getStockView(trading).requestStopRealTimeData();
        if (refreshAfterStop) {
            trading.request();
        }
    }
}
