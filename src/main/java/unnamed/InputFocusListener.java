package unnamed;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.weituo.rzrq.DbpplTransaction;

/**
 * Events of the shared keyboard of the margin batch collateral order page: the keyboard's action
 * key takes the first code suggestion; a field of the shared keyboard taking the focus closes the
 * price keyboard. Other events are left to the fields.
 */
public class InputFocusListener implements HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardInterface {
    final DbpplTransaction page;

    public InputFocusListener(DbpplTransaction page) {
        this.page = page;
    }

    @Override
    public void onHexinClick(View view) {
    }

    @Override
    public void onHexinFocusChange(View view, boolean isGetFocus) {
        if (isGetFocus) {
            DbpplTransaction.getPriceKeyboard(page).hideSoftKeyboard();
        }
    }

    @Override
    public boolean onHexinTouch(View view, MotionEvent event) {
        return false;
    }

    @Override
    public boolean onHexinKey(View view, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onHexinImeAction(int keyActiion, View view) {
        if (view == DbpplTransaction.getCodeInput(page)) {
            page.handleOnImeActionEvent();
        }
    }

    @Override
    public void onHexinSpecialKey(int keyType, View view, int[] mLastSupportKeyBoardType) {
    }

    @Override
    public void onHexinDelKey(int keyType, View editView, int contentLength) {
    }
}
