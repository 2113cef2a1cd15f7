package unnamed;

import android.view.View;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.weituo.rzrq.RzrqDbpQuery;

/**
 * Hands the search field's IME action and focus changes from the page's keyboard to the query.
 */
public class DbpQueryEditListener extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {
    final RzrqDbpQuery query;

    public DbpQueryEditListener(RzrqDbpQuery query) {
        this.query = query;
    }

    @Override
    public void onHexinImeAction(int actionId, View view) {
        query.handleOnImeActionEvent(actionId, view);
    }

    @Override
    public void onHexinFocusChange(View view, boolean hasFocus) {
        query.handleOnFocusChangeEvent(view, hasFocus);
    }
}
