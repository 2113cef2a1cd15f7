/*
 * Navigation container for the microloan pages. It holds the price button bar and state flags that
 * other code sets through its accessors. onKeyDown handles back locally only on tab index 1 and
 * only when the repayment page is past page type 0. receive parses "status|count" text replies
 * and, for status 0 with a non-zero count, posts message 1 to NaviHandler, which shows a
 * two-button notice dialog. onRemove drops the handler, so text replies must be handled between
 * inflation and removal.
 */
package com.evtanix.android.weituo.microloan;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.android.component.GGPriceButtonBar;

import com.evtanix.common.ui.listener.PageCanBackListener;
import com.evtanix.android.ui.Component;
import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.DialogFactory;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.NaviActionDismissListener;
import unnamed.NaviDialogDismissListener;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.util.EQUtils;

/**
 * 微贷页面导航控件
 * 
 */
public class WeituoMicroloanPageNavi extends LinearLayout implements
		View.OnClickListener, Component, NetWorkClinet,
		PageCanBackListener {
	/**
	 * Created in initViews and set to null in onRemove; handleTextReturn sends messages through
	 * it, so it must not run outside that window.
	 */
	private NaviHandler handler;
	private GGPriceButtonBar priceButtonBar;
	/**
	 * When true, onKeyDown leaves the back key unhandled.
	 */
	private boolean childViewClicked = false;
	/**
	 * -1 also makes onKeyDown leave the back key unhandled.
	 */
	private int repaymentPageType = -1;
	private int repaymentListTag = -1;
	/**
	 * 融资还款页面是否可以返回
	 */
	private boolean repaymentPageCanBack = false;

	public WeituoMicroloanPageNavi(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WeituoMicroloanPageNavi(Context context) {
		super(context);
	}

	public void onClick(View v) {
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	/**
	 * 初始化视图
	 * 
	 */
	private void initViews() {
		priceButtonBar = (GGPriceButtonBar) findViewById(R.id.trusteeship_pricebuttonbar);
		// The no-argument Handler binds to the looper of the thread running onFinishInflate, so
		// its messages are handled there.
		handler = new NaviHandler();
	}

	public void onPageFinishInflate() {
	}

	public int OnNotifyProcess(String param) {
		return 0;
	}

	public void onBackground() {
	}

	public void onForeground() {
	}

	public void onRemove() {
		if (handler != null) {
			// Clears pending messages so no notice dialog appears after removal.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	public void onActivity() {
	}

	public void lock() {
	}

	public void unlock() {
	}

	public void parseRuntimeParam(EQParam param) {
	}

	public GGPriceButtonBar getGgPriceButtonBar() {
		return priceButtonBar;
	}

	public void setGgPriceButtonBar(GGPriceButtonBar priceButtonBar) {
		this.priceButtonBar = priceButtonBar;
	}

	public boolean isChildViewClick() {
		return childViewClicked;
	}

	public void setChildViewClick(boolean childViewClicked) {
		this.childViewClicked = childViewClicked;
	}

	public int getRepaymentPageType() {
		return repaymentPageType;
	}

	public void setRepaymentPageType(int repaymentPageType) {
		this.repaymentPageType = repaymentPageType;
	}

	public int getRepaymentListTag() {
		return repaymentListTag;
	}

	public void setRepaymentListTag(int repaymentListTag) {
		this.repaymentListTag = repaymentListTag;
	}

	/**
	 * 拦截并处理back键，在微贷还款还款页面中，本地处理后退事件。
	 */
	public boolean onKeyDown(int keyCode) {
		// Returning false tells the caller the back key was not consumed here.
		if (childViewClicked || repaymentPageType == -1) {
			return false;
		}
		boolean flag = false;
		// Only tab index 1 is checked; the repayment page is found through microloan_mgr and then
		// repayment_page.
		if (priceButtonBar.getSelectedIndex() == 1) {
			View view = findViewById(R.id.microloan_mgr);
			if (view != null) {
				View layout = view.findViewById(R.id.repayment_page);
				if (layout != null && layout instanceof MicroLoanRepayment
						&& layout instanceof PageCanBackListener) {
					// Page type 0 lets back go to the default handling. Any other type forwards
					// KEYCODE_BACK to the repayment page and consumes it.
					if (((MicroLoanRepayment) layout).getCurrentPageType() == 0) {
						flag = false;
					} else {
						((PageCanBackListener) layout)
								.onKeyDown(KeyEvent.KEYCODE_BACK);
						flag = true;
					}
				}
			}
		}
		return flag;
	}

	public boolean isRepaymentPageCanBack() {
		return repaymentPageCanBack;
	}

	public void setRepaymentPageCanBack(boolean repaymentPageCanBack) {
		this.repaymentPageCanBack = repaymentPageCanBack;
	}

	public void receive(StuffBaseStruct msg) {
		if (msg instanceof StuffTextStruct) {
			StuffTextStruct err = (StuffTextStruct) msg;
			handleTextReturn(err);
		}
	}

	/**
	 * 解析"状态|条数"格式的返回文本，需要时弹出提示
	 * 
	 * @param errorResponse
	 */
	public void handleTextReturn(StuffTextStruct errorResponse) {
		if (errorResponse == null || errorResponse.getContent() == null) {
			return;
		}
		// For example "0|3" gives status 0 and count 3, so message 1 is sent. "0|0" and "1|5" do
		// nothing, "a|b" prints a NumberFormatException, and any text that does not split into two
		// parts is ignored.
		String[] values = EQUtils.split(errorResponse.getContent(), "|");
		if (values != null && values.length == 2) {
			try {
				int signSatus = Integer.parseInt(values[0]);
				int contractCount = Integer.parseInt(values[1]);
				if (signSatus == 0 && contractCount != 0) {
					// Posting a message defers the dialog to the handler's thread rather than
					// building it inside receive.
					handler.sendEmptyMessage(1);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 处理handler消息
	 */
	class NaviHandler extends Handler {
		/**
		 * Private, so only this outer class creates the handler.
		 */
		private NaviHandler() {
		}

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showNoticeDialog();
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 弹出提示对话框
	 */
	public void showNoticeDialog() {
		String title = "提示";
		String text = getResources().getString(R.string.microloan_warning);
		Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(),
				title, text, "取消", "确定");
		// The right button is wired to NaviDialogDismissListener and the left to
		// NaviActionDismissListener, both given this view and the dialog.
		View cancleBtn = dialog.findViewById(R.id.btn_right);
		cancleBtn
				.setOnClickListener(new NaviDialogDismissListener(this, dialog));
		View confirmBtn = dialog.findViewById(R.id.btn_left);
		confirmBtn.setOnClickListener(new NaviActionDismissListener(this,
				dialog));
		dialog.show();
	}

	public void request() {
	}
}
