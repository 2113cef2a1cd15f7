/*
 * Runnable that sets the given model and values on the page's main header, using the page's header
 * ids, and attaches that header to the list view.
 */
package unnamed;

import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.weituo.component.jt.JinTongCXCCPage;

public class CxccHeaderUpdateTask implements Runnable {
	final JinTongCXCCPage page;
	final ColumnDragableTableWeiTuo.AndroidColumnDragableTableModel model;
	final String[] values;

	public CxccHeaderUpdateTask(JinTongCXCCPage page, ColumnDragableTableWeiTuo.AndroidColumnDragableTableModel model, String[] values) {
		this.page = page;
		this.model = model;
		this.values = values;
	}

	@Override
	public void run() {
		page.header.setModel(model);
		page.header.setValues(values, JinTongCXCCPage.getHeaderIds(page));
		page.listview.setListHeader(page.header);
		// Without this null check, a header update that arrives before the adapter exists would
		// throw.
		if (page.simpleListAdapter != null) {
			page.simpleListAdapter.notifyDataSetChanged();
		}
	}
}
