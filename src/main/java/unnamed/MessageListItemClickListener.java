/*
 * Item click listener for the message list that opens the clicked ListItemData in frame 5023,
 * passed as an EQParam of type 12. Unsubscribed products dated today must pass three checks first:
 * user info exists, the product info has class ids, and the product code is among them. If a check
 * fails, a MessageListQs callback reports it and nothing opens.
 */
package unnamed;

import com.evtanix.android.xinan.XNProductInfo;
import com.evtanix.android.xinan.XNUserInfoManager;
import com.evtanix.android.xinan.XiNanUserInfo;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.component.qs.xinan.MessageListQs;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

public class MessageListItemClickListener implements AdapterView.OnItemClickListener{

	final MessageListQs page;

	public MessageListItemClickListener(MessageListQs page) {
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter item must be a ListItemData; a null item throws on getProductCode.
		ListItemData data = (ListItemData) parent.getAdapter().getItem(position);
		String productCode = data.getProductCode();
		// Items with no product code are ignored entirely.
		if (productCode == null) {
			return ;
		}
		// Subscribed products, and unsubscribed items not dated today, skip every check and open
		// directly.
		if (!page.isSubscribed(productCode)) {
			XiNanUserInfo userInfo = null;
			userInfo = XNUserInfoManager.getInstance().getXiNanUserInfo();
			XNProductInfo params = XNUserInfoManager.getInstance().getProductInfo();
			// 判断时间是否为今天
			if (HexinUtils.checkTimeIsToday(data.getTime())) {
				if (userInfo == null) {
					MessageListQs.onNoUserInfo(page);
					return ;
				}
				else if (params == null || params.getClassids() == null) {
					MessageListQs.onNoProductList(page);
					return ;
				}
				else {
					boolean isFound = false;
					if (params.getClassids() != null) {
						String[] items = params.getClassids();
						for(String code : items) {
							// The match is exact and case-sensitive; a null class id entry throws
							// NullPointerException.
							if (code.equals(productCode)) {
								isFound = true;
								break;
							}
						}
					}
					if (!isFound) {
						MessageListQs.onProductNotFound(page);
						return ;
					}
				}
			}
		}
		EQGotoFrameAction action = new EQGotoFrameAction(1, 5023);
		action.setParam(new EQParam(12, data));
		MiddlewareProxy.executorAction(action);
	}
}
