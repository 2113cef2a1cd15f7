/*
 * Soft-keyboard listener that passes each IME action to StockSearch.handleOnImeActionEvent with
 * the action code and focused view unchanged, adding no logic of its own.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;

import android.view.View;

import com.evtanix.android.component.StockSearch;

public class SearchImeActionListener extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {
    final StockSearch stockSearch;

    public SearchImeActionListener(StockSearch stockSearch) {
        this.stockSearch = stockSearch;
    }

    @Override
    public void onHexinImeAction(int actionCode, View focusView) {
        stockSearch.handleOnImeActionEvent(actionCode, focusView);
    }
}
