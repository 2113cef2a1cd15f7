/*
 * Handler for the query page: message 0 copies the option at the selected index into the selected
 * view and then sends the page's request; other message codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.weituo.component.dzjy.BlockTradingZhHqQuery;

public class BlockTradingZhHqQueryHandler extends Handler {
    final BlockTradingZhHqQuery query;

    public BlockTradingZhHqQueryHandler(BlockTradingZhHqQuery query) {
        this.query = query;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // The selected index must lie within the options array, or this lookup throws.
                BlockTradingZhHqQuery.getSelectedView(query).setText(
                        BlockTradingZhHqQuery.getOptions(query)[BlockTradingZhHqQuery.getSelectedIndex(query)]
                );
                query.requestC();
                break;
        }
    }
}
