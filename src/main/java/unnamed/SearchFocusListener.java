/*
 * Connects the app's soft-keyboard callbacks to a HexinStockSearchView: IME actions are forwarded
 * to the view, focus on its search input can open the popup, and the back key on that input can be
 * consumed.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import android.view.KeyEvent;
import android.view.View;

import com.evtanix.android.weituo.component.HexinStockSearchView;

public class SearchFocusListener extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {
    final HexinStockSearchView view;

    public SearchFocusListener(HexinStockSearchView searchView) {
        view = searchView;
    }

    @Override
    public void onHexinImeAction(int actionId, View actionView) {
        view.handleOnImeActionEvent(actionId, actionView);
    }

    @Override
    public void onHexinFocusChange(View v, boolean focus) {
        LogUtils.logInfo("AM_SEARCHER", "onFocusChange");
        // The popup opens only when the search input gains focus and the view's request-focus flag
        // is set.
        if ((v == HexinStockSearchView.getSearchInput(view)) && focus) {
            if (HexinStockSearchView.isRequestFocusFlag(view)) {
                HexinStockSearchView.showPopup(view);
            }
        }
    }

    @Override
    public boolean onHexinKey(View v, int keyCode, KeyEvent event) {
        // Only a back key press on the search input is handled. Returning the listener's
        // shouldIntercept consumes the key when it is true, and every other key is left to default
        // handling.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
                && (keyCode == KeyEvent.KEYCODE_BACK)
                && (v == HexinStockSearchView.getSearchInput(view))) {
            return HexinStockSearchView.getListener(view)
                    .shouldIntercept();
        }
        return false;
    }
}
