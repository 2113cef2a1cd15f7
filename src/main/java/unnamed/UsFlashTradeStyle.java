/*
 * Supplies key text colours and backgrounds to the soft keyboard for the US flash-trade view, so
 * that key 100001 matches the order button. While the order button is clickable, that key takes
 * one font colour and a sell or buy background chosen by flashOrderType. Otherwise it takes the
 * other font colour and the plain order background. All other keys get white text and no drawable
 * (-1).
 */
package unnamed;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;

import com.evtanix.plat.android.R;
import android.graphics.Color;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.flashorder.FlashTradeUSStockView;

public class UsFlashTradeStyle implements HexinCommonSoftKeyboard.HexinSoftKeyboardThemeCallBack {

    final FlashTradeUSStockView view;

    public UsFlashTradeStyle(FlashTradeUSStockView view) {
        this.view = view;
    }

    // Only key 100001 follows the order button's state
    @Override
    public int getViewTextColor(int keyType) {
        // Colours are looked up through ThemeManager on every call, so a theme change or a change
        // in the button's clickable state shows on the next read.
        return keyType != 100001 ? Color.WHITE
                : FlashTradeUSStockView.getOrderButton(view).isClickable() ? ThemeManager
                        .getColor(view.getContext(), R.color.flash_stock_button_layer_font)
                        : ThemeManager
                                .getColor(view.getContext(), R.color.flash_stock_button_enable_font);
    }

    @Override
    public int getViewBackgoundDrawableRes(int keyType) {
        // Example: for key 100001 with the button clickable, flashOrderType 1 gives
        // flash_do_sell_btn_bg and any other value gives flash_do_buy_btn_bg. With the button not
        // clickable, it gives flash_order_btn_bg whatever the type.
        return keyType != 100001 ? -1
                : FlashTradeUSStockView.getOrderButton(view).isClickable()
                        ? view.flashOrderType == 1
                                ? ThemeManager.getDrawableRes(view.getContext(),
                                        R.drawable.flash_do_sell_btn_bg)
                                : ThemeManager.getDrawableRes(view.getContext(),
                                        R.drawable.flash_do_buy_btn_bg)
                        : ThemeManager.getDrawableRes(view.getContext(), R.drawable.flash_order_btn_bg);
    }

    // The keyboard reads no background colour from this provider; -1 gives none.
    @Override
    public int getViewBackgoundColor(int keyType) {
        return -1;
    }
}
