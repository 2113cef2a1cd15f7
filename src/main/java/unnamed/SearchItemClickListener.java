/*
 * On click, reports the stock at the captured position to the adapter's SearchListener as
 * onStockSelected(code, name, -1); nothing happens while no listener is set.
 */
package unnamed;

import android.view.View;

class SearchItemClickListener implements View.OnClickListener {
    final SearchLogAdapter adapter;
    final int position;

    SearchItemClickListener(SearchLogAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onStockSelected(adapter.getCodeAt(position), adapter.getNameAt(position), -1);
        }
    }
}
