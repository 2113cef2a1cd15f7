/*
 * When the query page's pop-up closes, resets the arrow image to a fixed drawable and then runs
 * the page's own onDismiss handling.
 */
package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.weituo.component.dzjy.BlockTradingZhHqQuery;

public class BlockTradingZhHqQueryDismissListener implements PopupWindow.OnDismissListener {
    final BlockTradingZhHqQuery query;

    public BlockTradingZhHqQueryDismissListener(BlockTradingZhHqQuery query) {
        this.query = query;
    }

    @Override
    public void onDismiss() {
        BlockTradingZhHqQuery.getArrowImage(query).setImageResource(2130837587);
        query.onDismiss();
    }
}
