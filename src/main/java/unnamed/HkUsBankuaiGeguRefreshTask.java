/*
 * Runnable that puts a new table model into the gegu view's adapter. In HK mode outside level 2,
 * it also compares the old and new page numbers, scrolls or shows a toast when the page changed,
 * ends the pull refresh and cancels the pending timeout message. In every mode it then stores the
 * data as the view's current model.
 */
package unnamed;

import com.evtanix.android.component.model.AndroidColumnDragableTableModel;
import com.evtanix.android.component.hangqing.hkus.HkUsBankuaiGeguRefreshView;

public class HkUsBankuaiGeguRefreshTask implements Runnable {
	private final HkUsBankuaiGeguRefreshView view;
	private final AndroidColumnDragableTableModel data;
		
	public HkUsBankuaiGeguRefreshTask(final HkUsBankuaiGeguRefreshView view, final AndroidColumnDragableTableModel data) {
		this.view = view;
		this.data = data;
	}

	@Override
	public void run() {
		HkUsBankuaiGeguRefreshView.getGeguAdapter(view).setData(data);
		if (HkUsBankuaiGeguRefreshView.isHkMode(view) && !HkUsBankuaiGeguRefreshView.isHkLevel2Mode(view)) {
			// With no previous model, page 1 is assumed, so new data that is also on page 1 counts
			// as the same page.
			int pageLast = 1;
			if (HkUsBankuaiGeguRefreshView.getModelOf(view) != null) {
				pageLast = HkUsBankuaiGeguRefreshView.getModelOf(view).scrollPos
						/ HkUsBankuaiGeguRefreshView.getPageSize() + 1;
			}
			// Pages are 1-based and come from integer division: with a page size of 20, a
			// scrollPos of 45 gives 45/20+1 = 3.
			int pageCurrent = data.scrollPos / HkUsBankuaiGeguRefreshView.getPageSize() + 1;
			if (HkUsBankuaiGeguRefreshView.getRefreshStateOf(view) == HkUsBankuaiGeguRefreshView.getStateRefreshing()) {
				if (pageLast != pageCurrent) {
					view.getRefreshableView().setSelection(0);
				}
				// Float division before ceil rounds a partial page up: totalSize 41 with page size
				// 20 gives 3. A totalSize of 0 gives 0, so page 1 is past the end and no toast is
				// shown.
				int totalPage = (int) Math.ceil((float) data.totalSize
						/ HkUsBankuaiGeguRefreshView.getPageSize());
				if (pageCurrent <= totalPage) {
					ToastWindow.makeToast(view.getContext(),
							String.format("第%s页/共%s页", pageCurrent, totalPage), 
							2000, 2).show();
				}
			} else if (HkUsBankuaiGeguRefreshView.getRefreshStateOf(view) == HkUsBankuaiGeguRefreshView.getStateDataChanged()) {
				if (pageLast != pageCurrent) {
					ToastWindow.makeToast(view.getContext(), "已返回第一页", 2000, 2)
							.show();
				}
			}

			view.onRefreshComplete();
			// Removing the timeout message keeps the timeout handler from later ending this
			// refresh again with a timeout toast.
			HkUsBankuaiGeguRefreshView.getTimeoutHandler(view).removeMessages(HkUsBankuaiGeguRefreshView.getTimeoutMessage());
		}

		// This runs after the page comparison, so the comparison still reads the old model, and
		// the next run treats this data as the previous model.
		HkUsBankuaiGeguRefreshView.updateModel(view, data);
	}

}
