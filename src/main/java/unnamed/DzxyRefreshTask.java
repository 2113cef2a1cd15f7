/*
 * Runnable that applies a header model and values to the owner's header, attaches that header to
 * the list again, and refreshes the list adapter when one exists.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeiTuoFxgpjyDZXY;

public class DzxyRefreshTask implements Runnable {
    final WeiTuoFxgpjyDZXY owner;
    final WeiTuoFxgpjyDZXY.HeaderModel model;
    final String[] values;

    public DzxyRefreshTask(WeiTuoFxgpjyDZXY owner, WeiTuoFxgpjyDZXY.HeaderModel model, String[] values) {
        this.owner = owner;
        this.model = model;
        this.values = values;
    }
    @Override
    public void run() {
        // The model is set before setValues, which also receives the owner's header data and the
        // model's columns.
        owner.header.setModel(model);
        owner.header.setValues(values, WeiTuoFxgpjyDZXY.getHeaderData(owner), model.columns);
        owner.listview.setListHeader(owner.header);
        // With no adapter, only the header is updated.
        if (owner.simpleListAdapter != null) {
            owner.simpleListAdapter.setItems(model);
            owner.simpleListAdapter.notifyDataSetChanged();
        }

    }
}
