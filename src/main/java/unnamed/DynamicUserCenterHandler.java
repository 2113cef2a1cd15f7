/*
 * Handler bound to the given Looper that applies item-list updates to a DynamicUserCenter. For
 * message 1 it swaps in a list sent with the message, shows the divider only when items exist, and
 * refreshes the adapter; other message codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.evtanix.android.component.DynamicUserCenter;

import java.util.List;

public class DynamicUserCenterHandler extends Handler {
	final DynamicUserCenter center;
	public DynamicUserCenterHandler(DynamicUserCenter center, Looper looper) {
		super(looper);
		this.center = center;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// A list sent with the message replaces the items here, on the main thread.
			if (msg.obj != null) {
				DynamicUserCenter.getItemList(center).clear();
				DynamicUserCenter.getItemList(center).addAll((List<BannerItem>) msg.obj);
			}
			// Example: a message carrying an empty list clears the items, so the divider becomes
			// GONE; a list of three items makes it VISIBLE.
			if (DynamicUserCenter.getItemList(center) != null && !DynamicUserCenter.getItemList(center).isEmpty()) {
				DynamicUserCenter.getDividerView(center).setVisibility(View.VISIBLE);
			} else {
				DynamicUserCenter.getDividerView(center).setVisibility(View.GONE);
			}
			// A message with a null obj still reruns the divider and adapter refresh against the
			// current items.
			if (DynamicUserCenter.getAdapter(center) != null) {
				DynamicUserCenter.getAdapter(center).notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}
}
