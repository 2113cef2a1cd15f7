/*
 * Click handler for a product row in JDZZXXINAN's adapter; it opens the row's ListItemData in
 * frame 5023 unless the row is locked or a same-day check fails. Subscribed products go straight
 * through. For unsubscribed rows dated today, user info must exist, the product info must carry
 * class ids, and the row's product code must be among them. If a check fails, a JDZZXXINAN
 * callback reports it and nothing opens.
 */
package unnamed;

import com.evtanix.android.xinan.XNProductInfo;
import com.evtanix.android.xinan.XNUserInfoManager;
import com.evtanix.android.xinan.XiNanUserInfo;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import android.view.View;

import com.evtanix.android.component.qs.xinan.JDZZXXINAN;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

public class ZxxCheckClickListener implements View.OnClickListener{

	final JDZZXXINAN.ProductAdapter holder;
	final int position;
	final ListDataItem item;
	final ListItemData data;

	public ZxxCheckClickListener(JDZZXXINAN.ProductAdapter holder, int position, ListDataItem item, ListItemData data) {
		this.holder = holder;
		this.position = position;
		this.item = item;
		this.data = data;
	}

	@Override
	public void onClick(View v) {
		// Clicks on locked rows are ignored entirely.
		if (isProductLocked(position)) {
			return ;
		}
		if (holder.isSubscribed(item.productCode)) {
			EQGotoFrameAction action = new EQGotoFrameAction(1, 5023);
			action.setParam(new EQParam(12, data));
			MiddlewareProxy.executorAction(action);
		}
		else {
			XiNanUserInfo userInfo = XNUserInfoManager.getInstance().getXiNanUserInfo();
			XNUserInfoManager.getInstance().getServiceInfo();
			XNUserInfoManager.getInstance().getProductInfo();
			XNProductInfo params = XNUserInfoManager.getInstance().getProductInfo();
			// 判断时间是否为今天
			if (HexinUtils.checkTimeIsToday(data.getTime())) {
				if (userInfo == null) {
					JDZZXXINAN.onNoUserInfo(holder.outer);
					return ;
				}
				else if (params == null || params.getClassids() == null) {
					JDZZXXINAN.onNoProductList(holder.outer);
					return ;
				}
				else {
					boolean isFound = false;
					if (params.getClassids() != null) {
						String[] items = params.getClassids();
						for(String code : items) {
							// Matches item.productCode exactly, while the frame parameter is data;
							// a null class id entry throws NullPointerException.
							if (code.equals(item.productCode)) {
								isFound = true;
								break;
							}
						}
					}
					if (!isFound) {
						JDZZXXINAN.onProductNotFound(holder.outer);
						return ;
					}
				}
			}
			EQGotoFrameAction action = new EQGotoFrameAction(1, 5023);
			action.setParam(new EQParam(12, data));
			MiddlewareProxy.executorAction(action);
		}
	}

	/**
	 * A row is in effect locked when its count is 0 or below, since the length test always holds
	 * for such a count. E.g. counts {3, 0}: position 1 is locked, position 0 is not. A position
	 * past the end throws ArrayIndexOutOfBoundsException.
	 */
	private boolean isProductLocked(int position) {
		return JDZZXXINAN.ProductAdapter.getCounts(holder).length > JDZZXXINAN.ProductAdapter.getCounts(holder)[position] && JDZZXXINAN
				.ProductAdapter.getCounts(holder)[position] <= 0 ? true : false;
	}
}
