/*
 * Shows the fund order cancellation page: once inflated, it sets its frame and page ids to the
 * cancellation values. When a visible row is tapped, it stores that order's code, serial, business
 * code, quantity and operation in fields and builds a confirmation text from other columns of the
 * same row. The text is posted as a dialog task, which, like the title-bar button listener,
 * receives this page and can read the stored selection through the static getters. Server tip
 * messages come back through handleTipsMessage and open either a result dialog or another
 * confirmation dialog.
 */
package com.evtanix.android.weituo.kfsjj;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.base.WeiTuoQueryComponentBase;
import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.android.ui.Component;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.ExitRequestListener;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.KfsjjJjcdRequestClickListener;
import com.evtanix.android.ui.NetWorkClinet;
import unnamed.ShowCancelDialogTask;
import unnamed.TitleBarViewFactory;

/**
 * 基金撤单页面
 * 
 */
public class KFSJJjjcd extends WeiTuoQueryComponentBase implements AdapterView.OnItemClickListener, Component, NetWorkClinet {

	/**
	 * Filled by onItemClick from the tapped row; stays null until a row inside the visible window
	 * is tapped.
	 */
	private String fundCode;// 基金代码

	private String fundSerial;// 基金流水

	private String businessCode; // 业务代码

	private String entrustQuantity;// 委托数量

	/**
	 * Operation text of the selected row; it decides which confirmation layout onItemClick builds.
	 */
	private String operation;
	/**
	 * 撤单请求1
	 */
	public final static String CEDAN_REQUEST_1 = "reqctrl=2026\nctrlcount=4\nctrlid_0=36676\nctrlvalue_0=";

	/**
	 * 撤单请求2
	 */
	public final static String CEDAN_REQUEST_2 = "\nctrlid_1=2942\nctrlvalue_1=";

	/**
	 * 撤单请求3
	 */
	public final static String CEDAN_REQUEST_3 = "\nctrlid_2=2141\nctrlvalue_2=";

	/**
	 * 撤单请求4
	 */
	public final static String CEDAN_REQUEST_4 = "\nctrlid_3=3880\nctrlvalue_3=";

	/**
	 * 撤单的frameid
	 */
	final public static int CEDAN_FRAME_ID = 2604;

	/**
	 * 撤单的pageid
	 */
	final public static int CEDAN_PAGE_ID = 2031;

	// 供外部的请求任务读取当前选中的委托信息
	public static String getEntrustQuantity(KFSJJjjcd page) {
		return page.entrustQuantity;
	}

	public static String getBusinessCode(KFSJJjjcd page) {
		return page.businessCode;
	}

	public static String getFundSerial(KFSJJjjcd page) {
		return page.fundSerial;
	}

	public static String getFundCode(KFSJJjjcd page) {
		return page.fundCode;
	}

	public KFSJJjjcd(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KFSJJjjcd(Context context) {
		this(context, null);
	}

	@Override
	public void onFinishInflate() {

		super.onFinishInflate();

		// Set after super.onFinishInflate() so these ids replace any the base class set.
		frameId = CEDAN_FRAME_ID;

		pageId = CEDAN_PAGE_ID;

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
		// Taps outside the loaded window from scrollPos to scrollPos + rows - 1, or before a model
		// exists, are ignored; for example, with scrollPos 10 and rows 20, positions 10 to 29
		// pass.
		if (!(null == model || position < model.scrollPos || position >= (model.scrollPos + model.rows))) {
			int titleCount = model.getScrollPos();
			if (titleCount > 0) {
				// Turns the list position into an index within the loaded rows, so position 12
				// with scroll offset 10 reads row 2.
				position = position - titleCount;
			}
			fundCode = model.getValueById(position, 2606);
			fundSerial = model.getValueById(position, 2135);
			businessCode = model.getValueById(position, 2139);
			entrustQuantity = model.getValueById(position, 2623);
			operation = model.getValueById(position, 2201);
			String title = getResources().getString(2131167003);
			String message = "";
			StringBuilder sb = new StringBuilder();
			// With the jjcd_is_mzzq property at its default of 0, the layout depends on the
			// operation; otherwise one fixed layout takes the operation text from column 2619 and
			// shows the amount.
			if (MiddlewareProxy.getFunctionManager().getProperty("jjcd_is_mzzq", 0) == 0) {

				// Redemption, conversion and confirmation orders show a share quantity (column
				// 2625), not an amount.
				if (operation.equals("赎回申请") || operation.equals("基金转换") || operation.equals("基金确权")
						|| operation.equals("证券理财赎回申请") || operation.equals("证券理财转换")) {
					sb.append("基金代码：").append(model.getValueById(position, 2606)).append("\n基金名称：").append(model.getValueById(position, 2607)).append("\n操作：").append(model.getValueById(position, 2201))
							.append("\n委托份额：").append(model.getValueById(position, 2625)).append("\r\n你是否确认以上委托？");
				} else if (operation.equals("分红方式设置") || operation.equals("证券理财分红方式设置")) {// 分红方式设置

					// Dividend-method changes carry no quantity or amount, so only code, name and
					// operation are shown.
					sb.append("基金代码：").append(model.getValueById(position, 2606)).append("\n基金名称：").append(model.getValueById(position, 2607)).append("\n操作：").append(model.getValueById(position, 2201))
							.append("\r\n你是否确认以上委托？");
				} else {
					sb.append("基金代码：").append(model.getValueById(position, 2606)).append("\n基金名称：").append(model.getValueById(position, 2607)).append("\n操作：").append(model.getValueById(position, 2201))
							.append("\n委托金额：").append(model.getValueById(position, 2624)).append("\r\n你是否确认以上委托？");
				}
			} else {
				sb.append("基金代码：").append(model.getValueById(position, 2606)).append("\n基金名称：").append(model.getValueById(position, 2607)).append("\n操作：").append(model.getValueById(position, 2619))
						.append("\n委托金额：").append(model.getValueById(position, 2624)).append("\r\n你是否确认以上委托？");
			}
			message = sb.toString();
			// 弹出撤单确认框
			showDialog(title, message, getContext());
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evtanix.android.weituo.base.WeiTuoColumnDragableTable#handleTipsMessage()
	 */
	@Override
	public void handleTipsMessage(StuffTextStruct response) {
		String title = response.getCaption();
		String messageBody = response.getContent();
		int errorCode = response.getId();
		// A caption equal to that resource string marks a result message, which goes to the dialog
		// that carries the error code; any other non-empty caption opens the confirmation dialog,
		// and a null or empty caption shows nothing.
		if (getResources().getString(2131167013).equals(title)) {
			showRetMsgDialog(errorCode, messageBody);
		} else if (title != null && !"".equals(title)) {
			showDialog(title, messageBody, getContext());
		}
	}

	/*
	 * 显示确认框
	 */
	public void showDialog(String title, String message, Context context) {
		// Posting queues the dialog on this view's UI thread instead of showing it at once.
		post(new ShowCancelDialogTask(this, title, message));
	}

	public void showRetMsgDialog(int errorCode, String message) {
		// The single button hands the error code and this page to ExitRequestListener.
		new AlertDialog.Builder(getContext()).setTitle(getResources().getString(2131165241)).setMessage(message).setPositiveButton("确定", new ExitRequestListener(this, errorCode)).create().show();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evtanix.android.weituo.base.WeiTuoComponentBase#getTitleStruct()
	 */
	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct config = new TitleBarStruct();

		View exitIconView = TitleBarViewFactory.createIconView(getContext(), ThemeManager.getDrawableRes(getContext(), 2130838362));
		config.setRightView(exitIconView);
		// The listener is attached only when the factory returned a view, but the title config
		// keeps whatever view was created.
		if (exitIconView != null) {
			exitIconView.setOnClickListener(new KfsjjJjcdRequestClickListener(this));
		}
		return config;
	}

}
