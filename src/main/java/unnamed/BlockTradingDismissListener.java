/*
 * When a dialog of the BlockTrading page is dismissed, makes the page's submit button clickable
 * again.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.dzjy.BlockTrading;

public class BlockTradingDismissListener implements DialogInterface.OnDismissListener {
    /** Reference to parent trading component */
    final BlockTrading trading;

    /**
     * Constructor
     * @param trading Parent trading component reference
     */
    public BlockTradingDismissListener(BlockTrading trading) {
        this.trading = trading;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Without a submit button on the page, dismissal does nothing here rather than failing.
        if (BlockTrading.getSubmitButton(trading) != null) {
            BlockTrading.getSubmitButton(trading).setClickable(true);
        }
    }
}
