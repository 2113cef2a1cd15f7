/*
 * Shows a holding's today profit-and-loss figure in the owner's today-profit view when run. The
 * figure is formatted with the owner's two-decimal format and coloured by its sign.
 */
package unnamed;

import com.evtanix.android.weituo.ykfx.YKChiCangMingXi;
import com.evtanix.plugininterface.ChiCangYingKuiResult;

/**
 * 刷新股票今日盈亏显示
 */
public class ChiCangYkRefresher implements Runnable {
    final YKChiCangMingXi.ResultCallback itemHolder;
    final ChiCangYingKuiResult result;
    public ChiCangYkRefresher(YKChiCangMingXi.ResultCallback itemHolder, ChiCangYingKuiResult result)
    {
        this.itemHolder = itemHolder;
        this.result = result;
    }

    @Override
    public void run() {
        // Negative values turn blue and everything else, zero included, turns red: -3.5 gives
        // blue, while 0 and 12 give red.
        double jryk = result.jryk;
        YKChiCangMingXi.getTodayProfitView(itemHolder.owner).setText(itemHolder.owner.mDecimalFormat2.format(jryk));
        if (jryk < 0) {
            YKChiCangMingXi.getTodayProfitView(itemHolder.owner).setTextColor(itemHolder.owner.mNewBlueColor);
        }
        else {
            YKChiCangMingXi.getTodayProfitView(itemHolder.owner).setTextColor(itemHolder.owner.mNewRedColor);
        }
    }

}
