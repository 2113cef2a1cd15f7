package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.weituo.zxqygz.zxgzGPGPQuery;

/**
 * Keyboard of the quote query page: closing it with an empty code field ends the search, which
 * shows the panel again and reloads the full list.
 */
public class KeyboardActionHandler implements SoftKeyboard.OnKeyboardListener {
    final zxgzGPGPQuery page;

    public KeyboardActionHandler(zxgzGPGPQuery page) {
        this.page = page;
    }

    @Override
    public void onKeyBoardShow(int kind, View view) {
    }

    @Override
    public void onKeyBoardDismiss(int kind, View view) {
        if (TextUtils.isEmpty(zxgzGPGPQuery.getInput(page).getText())) {
            zxgzGPGPQuery.resetInput(page);
        }
    }
}
