/*
 * Click listener for one row of the stock search list. It reports that row's name, code and type
 * to the adapter's item click listener, and does nothing when none is set.
 */
package unnamed;

import android.view.View;

class StockSearchItemClickListener implements View.OnClickListener {
    final StockSearchAdapter adapter;
    final int index;

    StockSearchItemClickListener(StockSearchAdapter stockAdapter, int position) {
        adapter = stockAdapter;
        index = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onStockSelected(adapter.getNameAt(index), adapter.getCodeAt(index),
                    adapter.getTypeAt(index));
        }
    }
}
