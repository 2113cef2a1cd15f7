/*
 * Installs a prepared header model and header texts on the liabilities list, then redraws the rows
 * if an adapter exists.
 */
package unnamed;

import com.evtanix.android.weituo.rzrq.GuoJinRzrqLiabilities;

public class LiabilitiesHeaderRunnable
		implements Runnable {
	final GuoJinRzrqLiabilities liabilities;
	final GuoJinRzrqLiabilities.AndroidColumnDragableTableModel model;
	/**
	 * The array is kept by reference as given, so changes made to it before run executes are what
	 * the header shows.
	 */
	final String[] values;

	public void run() {
		this.liabilities.header.setModel(this.model);
		this.liabilities.header.setValues(this.values, GuoJinRzrqLiabilities.getHeaderIds(this.liabilities));
		// The header gets its model and values before it is attached to the list.
		this.liabilities.listview.setListHeader(this.liabilities.header);
		if (this.liabilities.simpleListAdapter != null) {
			this.liabilities.simpleListAdapter.notifyDataSetChanged();
		}
	}

	public LiabilitiesHeaderRunnable(GuoJinRzrqLiabilities liabilities, GuoJinRzrqLiabilities.AndroidColumnDragableTableModel model, String[] values) {
		this.liabilities = liabilities;
		this.model = model;
		this.values = values;
	}
}
