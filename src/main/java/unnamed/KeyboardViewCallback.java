package unnamed;

import android.view.View;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.weituo.component.WeiTuoBank2StockQueryDialogView;

/**
 * Keyboard listener of the transfer password dialog: passes the keyboard's action key (next/done)
 * to the dialog view.
 */
public class KeyboardViewCallback extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {
    final WeiTuoBank2StockQueryDialogView view;

    public KeyboardViewCallback(WeiTuoBank2StockQueryDialogView view) {
        this.view = view;
    }

    @Override
    public void onHexinImeAction(int keyAction, View focusedView) {
        WeiTuoBank2StockQueryDialogView.dispatchImeAction(this.view, keyAction, focusedView);
    }
}
