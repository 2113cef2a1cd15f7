/*
 * Lists margin-financing orders that can be cancelled, and handles detail and clear-all requests
 * on the same function group. The list request always asks for 20 rows starting at 0, because no
 * shown code changes startIndex or pageSize. Expired-session tips post ChedanSessionExpiredTask;
 * every other tip is shown through a posted dialog task. The static methods let outside code
 * reload the list or clear all orders. The title bar appears only when the function flag is 0.
 */
package com.evtanix.android.weituo.microloan;

import com.evtanix.plat.android.R;
import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.middleware.MiddlewareProxy;

import unnamed.ChedanDialogConfirmListener;
import unnamed.ChedanSessionExpiredTask;
import unnamed.ChedanShowDialogTask;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.AppEntryHolder;
import unnamed.TitleBarViewFactory;

public class MicroLoanChedan extends WeiTuoColumnDragableTable implements AdapterView.OnItemClickListener, ComponentContainer {

	private String noDataTipText = "没有撤单信息";
	private int startIndex = 0;
	private int pageSize = 20;
	public MicroLoanChedan(Context context) {
		super(context);
	}
	
	public MicroLoanChedan(Context context, AttributeSet attrs) {
		super(context,attrs);
	}
	
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
	}
	@Override
	public void handleTipsMessage(StuffTextStruct resobj) {
		String title = resobj.getCaption();
		String message = resobj.getContent();
		if (getResources().getString(R.string.expire_session).equals(title)) {
			post(new ChedanSessionExpiredTask(this, resobj));
		} else {
			showDialog(title, message, getContext());
		}

	}
	@Override
	public void request() {
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
			requestData();
			return;
		}
		// When logged out, the page calls requestData instead of the middleware.
		MiddlewareProxy.request(3104, 21507,
				getInstanceId(), getRequestStr());
	}
	
	/**
	 * Builds the two paging controls, start index and row count, with a newline ending each line,
	 * including the last.
	 */
	private String getRequestStr() {
		StringBuilder sb = new StringBuilder();
		sb.append("ctrlcount=2" + "\n");
		sb.append("ctrlid_0=36694" + "\n");
		sb.append("ctrlvalue_0=" + startIndex + "\n");
		sb.append("ctrlid_1=36695" + "\n");
		sb.append("ctrlvalue_1=" + pageSize + "\n");
		return sb.toString();
	}
	private void requestList() {
		MiddlewareProxy.request(3104, 21507, getInstanceId(), getRequestStr());
	}
	/**
	 * 请求详情
	 */
	private void requestDetail(int orderid) {
		StringBuilder sb = new StringBuilder();
		sb.append("ctrlcount=1" + "\n");
		sb.append("ctrlid_0=36761" + "\n");
		sb.append("ctrlvalue_0=" + orderid + "\n");
		MiddlewareProxy.request(3104, 21508,
				getInstanceId(), sb.toString());
	}
	/**
	 * 请求清空
	 */
	private void requestClearAll(){
		MiddlewareProxy.request(3104, 21509,
				getInstanceId(), "");
	}
	

	public void showRetMsgDialog(String msg, int requestid) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		String text = getResources().getString(R.string.remind);
		builder.setTitle(text).setMessage(msg)
				.setPositiveButton("确定", new ChedanDialogConfirmListener(this, requestid)).create()
				.show();
	}
	public void showDialog(final String title, final String message,
			final Context context) {
		post(new ChedanShowDialogTask(this, title, message));
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked position is sent unchanged as the order id of the detail request.
		requestDetail(position);		
	}
	@Override
	public String getNoDataTipStr() {
		return noDataTipText;
	}
	

	@Override
	public void onComponentContainerForeground() {
		
	}
	@Override
	public void onComponentContainerBackground() {
		
	}

	@Override
	public void onComponentContainerRemove() {
		
	}
	
	public static void reloadList(MicroLoanChedan view) {
		view.requestList();
	}
	public static void clearOrders(MicroLoanChedan view) {
		view.requestClearAll();
	}
	
	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct titleStruct = null;
		// A missing flag counts as 0, so the title is shown by default; any other value returns
		// null.
		boolean showTitle = MiddlewareProxy.getFunctionManager().getFunctionValue("microloan_title_transform_by_pagenavi", 0)== 0;
		if(showTitle){
			titleStruct = new TitleBarStruct();
			String title = getContext().getResources().getString(R.string.microloan_chedan);
			titleStruct.setMiddleView(TitleBarViewFactory.createTextView(getContext(),
					title));
		}
		return titleStruct;
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	
	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}
	
}
