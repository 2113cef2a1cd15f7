/*
 * Click handler of the sell tab from TradeModeTabs.createSimpleTabView. It forwards to
 * requestSell, which ignores the click when mode is already 4.
 */
package unnamed;

import android.view.View;

class SellTabClickListener implements View.OnClickListener {
    final TradeModeTabs tabManager;

    SellTabClickListener(TradeModeTabs tabManager) {
        this.tabManager = tabManager;
    }

    @Override
    public void onClick(View view) {
        this.tabManager.requestSell();
    }
}
