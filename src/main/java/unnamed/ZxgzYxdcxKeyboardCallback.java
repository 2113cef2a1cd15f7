package unnamed;

import android.view.View;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.weituo.zxqygz.zxgzYXDCX;

/**
 * Keyboard events of the intention-order query page's code field: the confirm key runs the
 * page's search (handleOnImeActionEvent).
 */
public class ZxgzYxdcxKeyboardCallback extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {
    final zxgzYXDCX page;

    public ZxgzYxdcxKeyboardCallback(zxgzYXDCX page) {
        this.page = page;
    }

    @Override
    public void onHexinImeAction(int actionId, View view) {
        page.handleOnImeActionEvent(actionId, view);
    }
}
