/*
 * Applies a new table model and header values to the record page. The header gets the model, and
 * the values with the page's colors, and is set again as the list view's header.
 */
package unnamed;

import com.evtanix.android.weituo.rzrq.GuoJinRzrqWeituoRecord;

public class RecordHeaderUpdater implements Runnable {
    final GuoJinRzrqWeituoRecord record;
    final GuoJinRzrqWeituoRecord.AndroidColumnDragableTableModel model;
    final String[] values;

    public RecordHeaderUpdater(GuoJinRzrqWeituoRecord record, GuoJinRzrqWeituoRecord.AndroidColumnDragableTableModel model, String[] values) {
        this.record = record;
        this.model = model;
        this.values = values;
    }

    @Override
    public void run() {
        this.record.header.setModel(this.model);
        this.record.header.setValues(this.values, GuoJinRzrqWeituoRecord.getHeaderColors(this.record));
        this.record.listview.setListHeader(this.record.header);
        // When no adapter exists yet, only the header is updated.
        if(this.record.simpleListAdapter != null) {
            this.record.simpleListAdapter.setItems(this.model);
            this.record.simpleListAdapter.notifyDataSetChanged();
        }
    }
}
