package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.otc.OTCRgFgd;

/**
 * OTCRgFgd弹窗按钮点击监听器<br>
 * 
 * <p>点击时发送Action(3648，携带3654)，然后关闭弹窗。
 * 
 * @see OTCRgFgd
 */
public class FgdNoticeDismissListener implements android.view.View.OnClickListener {

	/** 持有OTCRgFgd宿主 */
	final OTCRgFgd owner;

	/** 弹窗 */
	final Dialog dialog;

	/**
	 * 构造监听器。
	 * 
	 * @param owner OTCRgFgd实例
	 * @param dialog 弹窗
	 */
	public FgdNoticeDismissListener(OTCRgFgd owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	/**
	 * 发送Action并关闭弹窗。
	 * 
	 * @param view 点击的视图
	 */
	@Override
	public void onClick(View view) {
		// Sends action 3648 carrying 3654 before closing; RgGdNoticeListener sends the same action
		// carrying 3655 instead.
		ExecutorActions.sendActionWithData(3648, new EQGotoParam(5, Integer.valueOf(3654)));
		dialog.dismiss();
	}
}
