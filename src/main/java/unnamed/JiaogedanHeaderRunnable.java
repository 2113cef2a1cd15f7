/*
 * Installs a prepared header model and header texts on the Jiaogedan list, then redraws the rows
 * if an adapter exists.
 */
package unnamed;

import com.evtanix.android.weituo.rzrq.GuoJinRzrqJiaogedan;

public class JiaogedanHeaderRunnable
		implements Runnable {
	final GuoJinRzrqJiaogedan jiaogedan;
	final GuoJinRzrqJiaogedan.AndroidColumnDragableTableModel model;
	/**
	 * The array is kept by reference as given, so changes made to it before run executes are what
	 * the header shows.
	 */
	final String[] values;

	public void run() {
		this.jiaogedan.header.setModel(this.model);
		this.jiaogedan.header.setValues(this.values, GuoJinRzrqJiaogedan.getHeaderIds(this.jiaogedan));
		// The header gets its model and values before it is attached to the list.
		this.jiaogedan.listview.setListHeader(this.jiaogedan.header);
		if (this.jiaogedan.simpleListAdapter != null) {
			this.jiaogedan.simpleListAdapter.notifyDataSetChanged();
		}
	}

	public JiaogedanHeaderRunnable(GuoJinRzrqJiaogedan jiaogedan, GuoJinRzrqJiaogedan.AndroidColumnDragableTableModel model, String[] values) {
		this.jiaogedan = jiaogedan;
		this.model = model;
		this.values = values;
	}
}
