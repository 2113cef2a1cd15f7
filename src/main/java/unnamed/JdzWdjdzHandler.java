/*
 * Handler for the JDZWdjdzXiNan page; every message first hides the progress bar. what 0 shows the
 * prompt, 1 builds the list, 2 clears the list and shows a fixed prompt, and 102 routes a product
 * action. For 102, arg2 names the chosen action by string resource id, and obj may carry an
 * XNFwcpState whose state string picks the dialog or frame.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.qs.xinan.JDZWdjdzXiNan;
import com.evtanix.android.xinan.XNFwcpState;
import com.evtanix.android.xinan.XNUserInfoManager;
import com.evtanix.android.xinan.XiNanUserInfo;
import com.evtanix.android.xinan.level;
import com.evtanix.middleware.MiddlewareProxy;

public class JdzWdjdzHandler extends Handler{

	final JDZWdjdzXiNan page;

	public JdzWdjdzHandler(JDZWdjdzXiNan page) {
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		XNUserInfoManager.getInstance().dismissProgressBar();

		switch(msg.what) {
			case 0: {
				page.showPromptMessage();
				break;
			}
			case 1: {
				page.initList();
				break;
			}
			case 2: {
				if (JDZWdjdzXiNan.getListAdapter(page) != null) {
					JDZWdjdzXiNan.getListAdapter(page).clearData();
				}
				// Overwrites the shared static prompt before showing it, so JdzShowMessageRunnable
				// later shows this same text.
				JDZWdjdzXiNan.promptMessage = "您还没有申请或者签约任何产品！";
				page.showPromptMessage();
				break;
			}
			case 102: {
				final int action = msg.arg2;
				XNFwcpState detail = null;
				if (msg.obj instanceof XNFwcpState) {
					detail = (XNFwcpState)msg.obj;
				}
				String state = detail != null ? detail.getState() : null;
				// A single action starts at frame 5011, and setGotoFrameId retargets it before it
				// runs.
				EQGotoFrameAction req = new EQGotoFrameAction(0, 5011);
				// An arg2 that matches neither string resource does nothing beyond hiding the
				// progress bar.
				if (action == R.string.jdz_wdjdz_wjtj_mlxsz) {

					XiNanUserInfo userInfo = XNUserInfoManager.getInstance().getServiceInfo();     // 获取账户信息
					// Both stay 0 when userInfo is null or parsing fails; if the level parse
					// throws, amount is never parsed at all.
					int maxtradelevel = 0;
					double amount = 0d;
					if (userInfo != null) {
						try {
							maxtradelevel = Integer.valueOf(userInfo.getMaxTradeLevel());
							amount = Double.valueOf(userInfo.getAmount());
						} catch (Exception e) {
							// 解析失败时保留默认值
						}
					}
					// 套餐正在审核中
					if (detail != null && "1".equals(detail.getState())) {
						page.showMsgDialog("您申请的套餐正在审核中，请等待审核完成！", false);
					}
					else
					// 用户信息为空，且产品状态为空或为5
					if (userInfo == null && (detail == null || state == null || "".equals(state) || "5".equals(state)))
					{
						// Reached only when there is no service info and the state is missing,
						// empty or "5"; with userInfo present, the same state goes on to the funds
						// check.
						JDZWdjdzXiNan.onNoProduct(page);
					}
					else if ("1".equals(state)) {
						JDZWdjdzXiNan.onProductPending(page);
					}
					// 资金不足
					else if (amount < XNUserInfoManager.ZJZHW) {
						// Funds are tested before level, so an amount below ZJZHW shows this
						// dialog even when maxtradelevel meets jinzun.
						JDZWdjdzXiNan.onInsufficientFunds(page, detail);
					}
					else if (level.jinzun.value <= maxtradelevel) {
						JDZWdjdzXiNan.onLevelSufficient(page);
					}
					// 直接跳转
					else {
						// Reached when funds suffice but the parsed level is below
						// level.jinzun.value.
						req.setGotoFrameId(5003);
						MiddlewareProxy.executorAction(req);
					}
				}
				else
				if (action == R.string.jdz_wdjdz_wjtj_slxsz) {
					// Any non-null state, even an empty one, goes to handleExistingState; only a
					// missing detail or a null state jumps to frame 5010.
					if (state != null) {
						JDZWdjdzXiNan.handleExistingState(page, detail);
					}
					else {
						req.setGotoFrameId(5010);
						MiddlewareProxy.executorAction(req);
					}
				}
			}
		}
	}
}
