/*
 * Text watcher for the product search box. It records the text before each edit, then reads the
 * search field after each edit and picks an action using flags shared with the query control. When
 * the box is emptied, it switches back to the content layout, requests a refresh with empty text
 * and hides the keyboard after a delay. When the entry reaches six characters, it posts a search
 * message.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.yhlc.YhlcProductInfoQuery;

/**
 * 搜索框文本变化监听器，负责记录输入前的文本、延迟隐藏键盘和触发搜索请求。
 */
public class ProductQueryTextWatcher implements TextWatcher {
    final YhlcProductInfoQuery query;

    /**
     * 构造监听器。
     *
     * @param query 所属产品信息查询控件
     */
    public ProductQueryTextWatcher(YhlcProductInfoQuery query) {
        this.query = query;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // This runs before every edit, so the stored search text is always the content as it was
        // before the latest change.
        YhlcProductInfoQuery.setSearchText(query, s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The parameter s is not used; the text is read back from the search field instead.
        if (YhlcProductInfoQuery.getSearchEdit(query).getText() != null) {
            String searchText = YhlcProductInfoQuery.getSearchEdit(query).getText().toString();
            // Any length under six sets the suppress flag, which both branches below require.
            if (searchText.length() < 6) {
                YhlcProductInfoQuery.setSuppressTextWatch(query, true);
            }
            // Example: with hasSearchText true, deleting the last character gives length 0, the
            // flag is set just above, and this branch runs.
            if (YhlcProductInfoQuery.getHasSearchText(query) && searchText.length() == 0
                    && YhlcProductInfoQuery.getSuppressTextWatch(query)) {
                YhlcProductInfoQuery.setHasSearchText(query, false);
                YhlcProductInfoQuery.switchContentLayout(query, true);
                query.requestByRefresh("");
                // Hiding is posted to the query handler to run 500 ms later rather than done
                // inline.
                YhlcProductInfoQuery.getQueryHandler(query)
                        .postDelayed(new ProductQueryHideKeyboardTask(this), 500);
            } else if (searchText.length() == 6 && YhlcProductInfoQuery.getSuppressTextWatch(query)) {
                // Clearing the flag means a six-character text triggers one search; another search
                // needs the length to drop below six first.
                YhlcProductInfoQuery.setSuppressTextWatch(query, false);
                YhlcProductInfoQuery.postSearchMessage(query, searchText, 2);
            }
        }
    }
}
