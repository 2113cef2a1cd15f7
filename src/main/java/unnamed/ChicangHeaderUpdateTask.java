/*
 * Applies a new stock list model to the page: sets the header's model and values, reattaches the
 * header to the list view, then hands the model to the list adapter and tells it the data changed.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoChicangListGuangzhou;

public class ChicangHeaderUpdateTask implements Runnable {
    final WeituoChicangListGuangzhou page;
    final WeituoChicangListGuangzhou.StockListAdapter model;
    final String[] values;

    public ChicangHeaderUpdateTask(WeituoChicangListGuangzhou page, WeituoChicangListGuangzhou.StockListAdapter model, String[] values) {
        this.page = page;
        this.model = model;
        this.values = values;
    }

    @Override
    public void run() {
        this.page.header.setModel(this.model);
        this.page.header.setValues(this.values, WeituoChicangListGuangzhou.getColumnIndexes(this.page));
        this.page.listview.setListHeader(this.page.header);
        // With no adapter only the header changes, and the list rows keep their old items.
        if (this.page.simpleListAdapter != null) {
            this.page.simpleListAdapter.setItems(this.model);
            this.page.simpleListAdapter.notifyDataSetChanged();
        }
    }
}
