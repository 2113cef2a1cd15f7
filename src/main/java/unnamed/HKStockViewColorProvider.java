/*
 * Supplies text colours and backgrounds for the HK soft keyboard. Only key code 100001 follows the
 * order button's state: while the button is clickable it gets white text on a red background for
 * type 1 or green for other types, otherwise grey text on a grey button. Every other key gets
 * white text and -1 for its background resource.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import android.graphics.Color;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.flashorder.FlashTradeHKStockView;

/**
 * 港股键盘事件的颜色或者背景色变化的提供器
 */
public class HKStockViewColorProvider implements HexinCommonSoftKeyboard.HexinSoftKeyboardThemeCallBack{

    final FlashTradeHKStockView view;

    public HKStockViewColorProvider(FlashTradeHKStockView view) {
        this.view = view;
    }

    @Override
    public int getViewTextColor(int primaryCode) {
        if (primaryCode == 100001) {
            if (FlashTradeHKStockView.getOrderButton(view).isClickable()) {
                return ThemeManager.getColor(view.getContext(), R.color.white_FFFFFF);
            } else {
                return ThemeManager.getColor(view.getContext(), R.color.hx_gray_999999);
            }
        }
        // Every key other than 100001 gets plain white text.
        return Color.WHITE;
    }

    @Override
    public int getViewBackgoundDrawableRes(int primaryCode) {
        if (primaryCode == 100001) {
            if (FlashTradeHKStockView.getOrderButton(view).isClickable()) {
                // Type 1 (buy) gets the red key and any other type the green one.
                if (view.flashOrderType == 1) {
                    return ThemeManager.getDrawableRes(view.getContext(), R.drawable.bg_conf_key_red);
                } else {
                    return ThemeManager.getDrawableRes(view.getContext(), R.drawable.bg_conf_key_green);
                }
            } else {
                return ThemeManager.getDrawableRes(view.getContext(), R.drawable.button_gray);
            }
        }
        // -1 means no drawable is supplied for keys other than 100001.
        return -1;
    }

    // The keyboard reads no background colour from this provider; -1 gives none.
    @Override
    public int getViewBackgoundColor(int primaryCode) {
        return -1;
    }
}
