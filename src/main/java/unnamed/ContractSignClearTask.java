/*
 * Runnable that shows a long toast saying no product is available and empties the sign page's
 * product list. It then refreshes the list's adapter and sets the page's default text to the first
 * empty hint.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.widget.Toast;

import com.evtanix.android.weituo.yhlc.YhlcContractSign;

/**
 * 清空签约产品列表并显示提示的任务。
 */
public class ContractSignClearTask implements Runnable {
    final YhlcContractSign sign;

    /**
     * 构造任务。
     *
     * @param sign 所属签约页面
     */
    public ContractSignClearTask(YhlcContractSign sign) {
        this.sign = sign;
    }

    @Override
    public void run() {
        Toast.makeText(sign.getContext(),
                sign.getResources().getString(R.string.no_ht_product),
                Toast.LENGTH_LONG).show();
        // The adapter refresh is tied to the list check, so a null list skips both the clear and
        // the refresh.
        if (YhlcContractSign.getProductList(sign) != null) {
            YhlcContractSign.getProductList(sign).clear();
            YhlcContractSign.getAdapter(sign).notifyDataSetChanged();
        }
        // Index 0 is read, so the hints array must hold at least one entry.
        YhlcContractSign.setDefaultTextOf(sign,
                YhlcContractSign.getEmptyHints(sign)[0]);
    }
}
