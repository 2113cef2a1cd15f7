/*
 * On a click, records a jump-page event "xiaoxizhongxin" with page id 2721. It then switches the
 * owner's message icon to the message_center_green drawable and opens frame 2102 through the
 * middleware.
 */
package unnamed;

import com.evtanix.android.component.model.CbasJumpPageModel;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.plat.android.R;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.component.firstpage.qs.FirstPageDynamicQs;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 消息中心点击
 */
public class MessageCenterClickListener implements View.OnClickListener {

	final /* synthetic */ FirstPageDynamicQs owner;

	public MessageCenterClickListener(FirstPageDynamicQs owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		HexinCBASUtil.sendStandardJumpPageCbas("xiaoxizhongxin",
				new CbasJumpPageModel(String.valueOf(2721)));
		FirstPageDynamicQs.getMsgImageView(
				owner).setImageDrawable(
						owner.getResources().getDrawable(
								R.drawable.message_center_green));
		MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2102));
	}
}
