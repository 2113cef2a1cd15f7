/*
 * Runnable that writes the available-volume label of the client's page as a buy or sell caption,
 * chosen by the page's buy mode at run time, followed by the volume and the share unit, and shows
 * the label if it was invisible.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.dzjy.BlockTrading;

public class BlockTradingAvailableTask implements Runnable {
    final BlockTrading.PriceChangeClient client;

    public BlockTradingAvailableTask(BlockTrading.PriceChangeClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        BlockTrading.getAvailableLabel(client.trading).setText(
                (BlockTrading.isBuyMode(client.trading) ? "可买量" : "可卖量")
                        + BlockTrading.getAvailableVolume(client.trading)
                        + BlockTrading.getShareUnit(client.trading)
        );

        // A label set to GONE stays hidden.
        if (BlockTrading.getAvailableLabel(client.trading).getVisibility() == View.INVISIBLE) {
            BlockTrading.getAvailableLabel(client.trading).setVisibility(View.VISIBLE);
        }
    }
}
