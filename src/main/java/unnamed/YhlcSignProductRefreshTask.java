/*
 * Refreshes the YhlcContractSign page's product selector: it resets the default text to the first
 * select hint and tells the adapter its data changed.
 */
package unnamed;

import com.evtanix.android.weituo.yhlc.YhlcContractSign;

/**
 * 刷新签约产品选择适配器的任务。
 */
public class YhlcSignProductRefreshTask implements Runnable {
    final YhlcContractSign sign;

    /**
     * 构造任务。
     *
     * @param sign 所属签约页面
     */
    public YhlcSignProductRefreshTask(YhlcContractSign sign) {
        this.sign = sign;
    }

    @Override
    public void run() {
        // Nothing happens until the adapter exists; once it does, the hint array needs at least
        // one entry, or reading [0] throws.
        if (YhlcContractSign.getAdapter(sign) != null) {
            YhlcContractSign.setDefaultTextOf(sign,
                    YhlcContractSign.getSelectHints(sign)[0]);
            YhlcContractSign.getAdapter(sign).notifyDataSetChanged();
        }
    }
}
