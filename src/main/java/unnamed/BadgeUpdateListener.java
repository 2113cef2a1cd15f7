/*
 * When badge data changes, this asks the owner to refresh its message image; a false flag leaves
 * the image as it is.
 */
package unnamed;

import com.evtanix.android.component.firstpage.qs.FirstPageDynamicQs;

/**
 * 消息中心角点数据更新
 */
public class BadgeUpdateListener implements LoginStateManager.DataChangeListener {

	final /* synthetic */ FirstPageDynamicQs owner;

	public BadgeUpdateListener(FirstPageDynamicQs owner) {
		this.owner = owner;
	}

	@Override
	public void notifyBadgeUpdate(Boolean hasBadge, Object data) {
		// hasBadge is unboxed here, so it must not be null.
		if (hasBadge) {
			owner.setMsgImage();
		}
	}
}
