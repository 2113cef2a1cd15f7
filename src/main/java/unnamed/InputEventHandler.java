package unnamed;

import android.view.View;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.weituo.zxqygz.zxgzGPGPQuery;

/**
 * Keyboard events of the quote query page's (zxgzGPGPQuery) code field: focus opens the search
 * panel and the confirm key runs the search, both through the page.
 */
public class InputEventHandler extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {
    final zxgzGPGPQuery page;

    public InputEventHandler(zxgzGPGPQuery page) {
        this.page = page;
    }

    @Override
    public void onHexinFocusChange(View view, boolean hasFocus) {
        page.handleOnFocusChange(view, hasFocus);
    }

    @Override
    public void onHexinImeAction(int actionId, View view) {
        page.handleOnImeActionEvent(actionId, view);
    }
}
