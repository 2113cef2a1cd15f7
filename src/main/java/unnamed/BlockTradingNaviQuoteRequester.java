/*
 * Request page that debounces quote queries for a navi trading page. Each request() with a code of
 * six or more characters cancels the pending query and schedules a new BlockTradingNaviQuoteTask
 * 200 ms later on the shared thread pool. A request() made while the page's price-set flag is up
 * only clears that flag and sends nothing. Replies that carry the available volume are shown as a
 * colored buy or sell caption.
 */
package unnamed;

import com.evtanix.util.HexinThreadPool;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import android.text.Html;

import com.evtanix.android.weituo.dzjy.BlockTradingNaviType;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class BlockTradingNaviQuoteRequester extends BaseStuffPage {
    private TimeUnit timeUnit;
    final BlockTradingNaviType naviType;
    /**
     * Holds the latest scheduled query so the next request() can cancel it; null until the first
     * schedule.
     */
    private ScheduledFuture<?> pendingTask;
    private int delayMs;

    public BlockTradingNaviQuoteRequester(BlockTradingNaviType naviType)
    {
        this.pendingTask = null;
        this.delayMs = 200;
        this.timeUnit = TimeUnit.MILLISECONDS;
        this.naviType = naviType;
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void initViews() {
    }

    @Override
    public void request()
    {
        // The flag absorbs exactly one request: the next call, with the flag cleared, goes on to
        // the length check.
        if (BlockTradingNaviType.isPriceSet(naviType))
        {
            BlockTradingNaviType.setPriceSet(naviType, false);
        } else if (BlockTradingNaviType.getStockCodeEdit(naviType).length() >= 6) {
            // Drop the pending query and schedule a new one after a short delay
            BlockTradingNaviQuoteTask task = new BlockTradingNaviQuoteTask(this);
            HexinThreadPool.cancelTaskFuture(pendingTask, true);
            pendingTask = HexinThreadPool.getThreadPool().schedule(task, delayMs, timeUnit);
        }
    }

    @Override
    public void onCtrlData(StuffCtrlStruct reply) {
        // Replies without control 36614 leave the available text as it was.
        String available = reply.getCtrlContent(36614);
        if (available != null) {
            String label = BlockTradingNaviType.isBuyMode(naviType) ? "可买量" : "可卖量";
            String displayText = available + "股";
            String coloredText = BlockTradingNaviType.callBuildColoredPrice(naviType, label, displayText);
            BlockTradingNaviType.getAvailableText(naviType).setText(Html.fromHtml(coloredText));
        }
    }
}
