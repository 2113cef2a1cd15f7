/*
 * Runnable that loads the given model and values, with the page's header ids, into the page
 * header. It then attaches the header to the list view and refreshes the adapter when present.
 */
package unnamed;

import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.weituo.component.jt.JinTongZHCSPage;

public class ZhcsHeaderUpdateTask implements Runnable {
	final JinTongZHCSPage page;
	final ColumnDragableTableWeiTuo.AndroidColumnDragableTableModel model;
	final String[] values;

	public ZhcsHeaderUpdateTask(JinTongZHCSPage page, ColumnDragableTableWeiTuo.AndroidColumnDragableTableModel model, String[] values) {
		this.page = page;
		this.model = model;
		this.values = values;
	}

	@Override
	public void run() {
		page.header.setModel(model);
		page.header.setValues(values, JinTongZHCSPage.getHeaderIds(page));
		page.listview.setListHeader(page.header);
		// The null check lets a header update run before the adapter is created without throwing.
		if (page.simpleListAdapter != null) {
			page.simpleListAdapter.notifyDataSetChanged();
		}
	}
}
