/*
 * Runnable that applies a new model and values to the list header, reinstalls the header on the
 * list view, and, when an adapter exists, gives it the same model and asks it to redraw.
 */
package unnamed;

import com.evtanix.android.weituo.component.ListBase;

public class ListHeaderUpdateTask implements Runnable {
	final ListBase.ListModel headerModel;
	final String[] headerValues;
	final ListBase listBase;

	public ListHeaderUpdateTask(ListBase listBase, ListBase.ListModel headerModel, String[] headerValues) {
		this.listBase = listBase;
		this.headerModel = headerModel;
		this.headerValues = headerValues;
	}

	@Override
	public void run() {
		this.listBase.header.setModel(this.headerModel);
		this.listBase.header.setValues(this.headerValues, ListBase.getColumnIndexes(this.listBase));
		this.listBase.listview.setListHeader(this.listBase.header);
		// Without an adapter only the header changes.
		if (this.listBase.simpleListAdapter != null) {
			this.listBase.simpleListAdapter.setItems(this.headerModel);
			this.listBase.simpleListAdapter.notifyDataSetChanged();
		}
	}
}
