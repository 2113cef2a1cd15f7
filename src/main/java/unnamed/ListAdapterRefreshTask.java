/*
 * Runnable that updates the list's empty-state view: it sets the empty message, then attaches or
 * detaches the view in the list view's parent according to the model's row count, where -1 and 0
 * both count as empty.
 */
package unnamed;

import android.view.ViewGroup;

import com.evtanix.android.weituo.component.ListBase;

public class ListAdapterRefreshTask implements Runnable {
	final ListBase.ListModel model;
	final ListBase listBase;

	public ListAdapterRefreshTask(ListBase listBase, ListBase.ListModel model) {
		this.listBase = listBase;
		this.model = model;
	}

	@Override
	public void run() {
		ListBase.getEmptyView(this.listBase).setMessage(ListBase.getEmptyMessage(this.listBase));
		// The flag passed is true only when the model holds no rows.
		ListBase.getEmptyView(this.listBase).setAttached(
				(ViewGroup) this.listBase.listview.getParent(), this.model.rows == -1 || this.model.rows == 0);
	}
}
