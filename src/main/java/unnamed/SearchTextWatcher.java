/*
 * Keeps a StockSearch in step with its search input. Before each edit, the current text is stored
 * as the selected code. After each edit, the title view and result list are hidden while the box
 * holds text and shown again once it is empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evtanix.android.component.StockSearch;

public class SearchTextWatcher implements TextWatcher {
    final StockSearch stockSearch;

    public SearchTextWatcher(StockSearch stockSearch) {
        this.stockSearch = stockSearch;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // s is the text before this edit, so typing "0" after "6" stores "6", not "60".
        StockSearch.setSelectedCode(stockSearch, s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: typing "6" into an empty box hides both views, and deleting it back to an empty
        // string shows them again.
        if (s.toString().length() > 0) {
            StockSearch.getTitleView(stockSearch).setVisibility(View.INVISIBLE);
            StockSearch.getResultListView(stockSearch).setVisibility(View.INVISIBLE);
        } else {
            StockSearch.getTitleView(stockSearch).setVisibility(View.VISIBLE);
            StockSearch.getResultListView(stockSearch).setVisibility(View.VISIBLE);
        }
    }
}
