/*
 * Soft keyboard listener for the product query control. IME actions, focus changes and key events
 * go straight to the query's own handlers, and special keys are ignored. A click on the search
 * field swaps the content layout for the search layout.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.evtanix.android.weituo.yhlc.YhlcProductInfoQuery;

/**
 * 输入事件监听器，转交输入法动作、焦点和按键事件，并在点击搜索框时切换布局。
 */
public class ProductQueryTouchListener extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {
    final YhlcProductInfoQuery query;

    /**
     * 构造监听器。
     *
     * @param query 所属产品信息查询控件
     */
    public ProductQueryTouchListener(YhlcProductInfoQuery query) {
        this.query = query;
    }

    @Override
    public void onHexinImeAction(int keyCode, View v) {
        query.handleOnImeActionEvent(keyCode, v);
    }

    @Override
    public void onHexinSpecialKey(int actionId, View v, int[] range) {
    }

    @Override
    public void onHexinClick(View v) {
        // Both checks must hold: the view must be an EditText and must be this query's own search
        // field instance. Clicks on any other view do nothing.
        if (v instanceof EditText && v == YhlcProductInfoQuery.getSearchEdit(query)) {
            // The keyboard is hidden first, then content is set to GONE and search to VISIBLE.
            query.hideSoftKeyboard();
            YhlcProductInfoQuery.getContentLayout(query).setVisibility(View.GONE);
            YhlcProductInfoQuery.getSearchLayout(query).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHexinFocusChange(View v, boolean hasFocus) {
        query.handleOnFocusChangeEvent(v, hasFocus);
    }

    @Override
    public boolean onHexinKey(View v, int keyCode, KeyEvent event) {
        // The query's boolean result is returned unchanged to the caller of the keyboard listener.
        return query.handleOnKeyEvent(v, keyCode, event);
    }
}
