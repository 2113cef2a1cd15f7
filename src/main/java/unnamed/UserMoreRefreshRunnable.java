/*
 * Rebuilds the account list: shows the scroll view, removes the view's own entry and clears the
 * list's child views. It then shows the empty view or notifies the list of new data.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.moni.WeituoLoginMoniUserMore;

public class UserMoreRefreshRunnable implements Runnable {

	public UserMoreRefreshRunnable(WeituoLoginMoniUserMore moreView) {
		this.moreView = moreView;
	}

	@Override
	public void run() {
		if (WeituoLoginMoniUserMore.getScrollView(moreView).getVisibility() != View.VISIBLE)
			WeituoLoginMoniUserMore.getScrollView(moreView).setVisibility(View.VISIBLE);
		WeituoLoginMoniUserMore.removeOwnEntry(moreView);
		WeituoLoginMoniUserMore.getListView(moreView).removeAllViews();
		// With a null item list, the list stays blank and neither the empty view nor a refresh is
		// shown.
		if (WeituoLoginMoniUserMore.getItems(moreView) != null) {
			if (WeituoLoginMoniUserMore.getItems(moreView).size() == 0)
				WeituoLoginMoniUserMore.refreshEmptyView(moreView);
			else
				WeituoLoginMoniUserMore.getListView(moreView).notifyAllDataChanged();
		}
	}

	final WeituoLoginMoniUserMore moreView;

}
