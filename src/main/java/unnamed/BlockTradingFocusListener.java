/*
 * Click handler for a dialog button that moves input focus on the trading page to the price or
 * volume field, chosen by focusTarget, and then closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.dzjy.BlockTrading;

public class BlockTradingFocusListener implements View.OnClickListener {
    final BlockTrading trading;
    final Dialog dialog;
    final int focusTarget; // 1 = price, 2 = volume

    public BlockTradingFocusListener(BlockTrading trading, int focusTarget, Dialog dialog) {
        this.trading = trading;
        this.focusTarget = focusTarget;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (focusTarget) {
            case 1:
                trading.clearFocus();
                BlockTrading.getPriceInput(trading).requestFocus();
                break;
            case 2:
                trading.clearFocus();
                BlockTrading.getVolumeInput(trading).requestFocus();
                break;
            // Any other target value skips the focus change and only dismisses the dialog.
            default:
                break;
        }
        dialog.dismiss();
    }
}
