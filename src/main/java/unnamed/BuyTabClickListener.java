/*
 * Click handler of the buy tab from TradeModeTabs.createSimpleTabView. It forwards to requestBuy,
 * which ignores the click when mode is already 3.
 */
package unnamed;

import android.view.View;

class BuyTabClickListener implements View.OnClickListener {
    final TradeModeTabs tabManager;

    BuyTabClickListener(TradeModeTabs tabManager) {
        this.tabManager = tabManager;
    }

    @Override
    public void onClick(View view) {
        this.tabManager.requestBuy();
    }
}
