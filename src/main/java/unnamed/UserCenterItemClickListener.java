/*
 * Click listener for one banner row that forwards its BannerItem to onItemClick on the center
 * reached through the row's adapter, so each row keeps its own item.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.UserCenter;

public class UserCenterItemClickListener implements android.view.View.OnClickListener {
	final UserCenter.ItemAdapter itemAdapter;
	final BannerItem item;

	public UserCenterItemClickListener(UserCenter.ItemAdapter itemAdapter,
			BannerItem item) {
		this.itemAdapter = itemAdapter;
		this.item = item;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		itemAdapter.center.onItemClick(item);
	}
}
