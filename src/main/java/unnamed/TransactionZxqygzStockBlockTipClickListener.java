package unnamed;

import android.view.View;

import com.evtanix.android.weituo.zxqygz.TransactionZxqygzStock;
import com.evtanix.util.config.SPConfig;

/**
 * Button of the block-trading tip of the share-transfer trade page: stores that the tip was seen
 * (the flag showBlockTradingTip reads) and hides the tip.
 */
public class TransactionZxqygzStockBlockTipClickListener implements View.OnClickListener {
    final TransactionZxqygzStock page;

    public TransactionZxqygzStockBlockTipClickListener(TransactionZxqygzStock page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        SPConfig.saveBooleanSPValue(page.getContext(), "sp_zxqygz", "SP_KEY_ZXQYGZ_BLOCK_TRADING_TIP", true);
        View tipView = TransactionZxqygzStock.getBlockTipView(page);
        if (tipView != null) {
            tipView.setVisibility(View.GONE);
        }
    }
}
