package unnamed;

import com.evtanix.android.weituo.component.PriceKeyboard;
import com.evtanix.android.weituo.rzrq.DbpplTransaction;

/**
 * Price keyboard of the margin batch collateral order page: type 0 (free price input) is limit
 * pricing, marked 限; a market type key switches to decision mode, marked 市, so the order sends
 * the keyboard's decision code instead of a price. Showing it closes the shared keyboard.
 */
public class PriceKeyboardListener implements PriceKeyboard.KeyboardListener {
    final DbpplTransaction page;

    public PriceKeyboardListener(DbpplTransaction page) {
        this.page = page;
    }

    @Override
    public void onShow() {
        DbpplTransaction.getInputManager(page).hideSoftKeyboard();
    }

    @Override
    public void onModeChanged(int type) {
        if (type == PriceKeyboard.PRICE_TYPE_DEFAULT) {
            DbpplTransaction.getPriceFlagView(page).setText("限");
            DbpplTransaction.setDecisionMode(page, false);
        } else {
            DbpplTransaction.getPriceFlagView(page).setText("市");
            DbpplTransaction.setDecisionMode(page, true);
        }
    }
}
