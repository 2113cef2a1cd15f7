/*
 * Click listener bound to one banner row: each row gets its own instance holding its item, and a
 * click passes that item to the adapter's outer DynamicUserCenter through onItemClick.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.DynamicUserCenter;

public class DynamicUserCenterItemClickListener implements View.OnClickListener {
	final DynamicUserCenter.ItemAdapter adapter;
	final BannerItem item;
	public DynamicUserCenterItemClickListener(DynamicUserCenter.ItemAdapter adapter, BannerItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	@Override
	public void onClick(View v) {
		adapter.outer.onItemClick(item);
	}
}
