/*
 * Runnable that puts the given table model and values into the page's header1 and attaches that
 * header to listview1. The header ids come from the page itself.
 */
package unnamed;

import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.weituo.component.jt.JinTongCXCCPage;

public class CxccHeader1UpdateTask implements Runnable {
	final JinTongCXCCPage page;
	final ColumnDragableTableWeiTuo.AndroidColumnDragableTableModel model;
	final String[] values;

	public CxccHeader1UpdateTask(JinTongCXCCPage page, ColumnDragableTableWeiTuo.AndroidColumnDragableTableModel model, String[] values) {
		this.page = page;
		this.model = model;
		this.values = values;
	}

	@Override
	public void run() {
		page.header1.setModel(model);
		page.header1.setValues(values, JinTongCXCCPage.getHeaderIds(page));
		page.listview1.setListHeader(page.header1);
		// The adapter can still be null when the header is set, and notifying it unchecked would
		// throw.
		if (page.simpleListAdapter != null) {
			page.simpleListAdapter.notifyDataSetChanged();
		}
	}
}
