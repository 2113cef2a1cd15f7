/*
 * A holdings table for non-tradable shares built on the column-draggable weituo table. After
 * inflation it loads the no-data text and themes the background and header row. request sends an
 * empty request to frame 3108, page 23000 when logged in and otherwise calls requestData, and
 * table data goes to the base class unchanged. Paging, menu and container lifecycle hooks do
 * nothing, and a tip whose caption equals the query-success string is posted as a
 * ReturnMsgDialogTask.
 */
package com.evtanix.android.weituo.component;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;

import com.evtanix.android.component.DragableListViewItemExt;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;

import unnamed.ReturnMsgDialogTask;
import unnamed.NonTradableMsgDismissClickListener;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.data.mobile.StuffTextStruct;

/**
 * 非可交易股份持仓查询
 */
public class NonTradableShareChicang extends WeiTuoColumnDragableTable {

	private String  noDataTip ;
	
	public NonTradableShareChicang(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public NonTradableShareChicang(Context context) {
		super(context);
	}
	
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		initNoDataTip();
		// applyTheme looks up the header view by id, so it has to run after the layout is
		// inflated.
		applyTheme();
	}
	/**
	 * 	加载无数据提示文字初始化
	 */
	private void initNoDataTip(){
		noDataTip = this.getResources().getString(R.string.listviewnodata);
	}
	
	@Override
	public void applyTheme() {
		setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.xlistview_bg));
		header = (DragableListViewItemExt) findViewById(R.id.weituotable_header);
		// The header field is assigned here before it is styled, so header is only usable once
		// applyTheme has run.
		header.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituotable_item_red));
	}

	@Override
	public void handleTipsMessage(final StuffTextStruct tip) {
		String trs = tip.getCaption();
		tip.getContent();
		String tipInfo=getResources().getString(R.string.query_success);

		// Only a caption equal to the query-success string leads to a dialog; other tips are
		// dropped.
		if(tipInfo.equals(trs)){
			// Posted to this view's message queue instead of being run inside the callback.
			post(new ReturnMsgDialogTask(NonTradableShareChicang.this, tip));
		}
	}

	@Override
	public void requestMoreDataIfNeeded() {
	}

	@Override
	public void request() {
		// A logged-in account sends an empty request to frame 3108, page 23000; otherwise the base
		// request opens the login.
		boolean needExChange = AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState();
		if(!needExChange){
			requestData();
		}else{
			MiddlewareProxy.request(3108, 23000, getInstanceId(), "");
		}
	}

	@Override
	public void parseRuntimeParam(EQParam arg0) {}

	@Override
	public void handleTableData(StuffTableStruct data) {
		super.handleTableData(data);
	}
	
	@Override
	public boolean getBottomVisiable() {
		return false;
	}


	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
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
	
	/**
	 * Builds and shows a titled tip dialog on this view's context right away, with one confirm
	 * button handled by NonTradableMsgDismissClickListener for this view.
	 */
	public void showRetMsgDialog(String content, int page) {
		Context ctx = getContext();
		new AlertDialog.Builder(ctx).setTitle(getResources().getString(R.string.label_tip))
				.setMessage(content).setPositiveButton("确定", new NonTradableMsgDismissClickListener(this)).create().show();
	}
	
	@Override
	public String getNoDataTipStr() {
		// Null until onFinishInflate has run initNoDataTip.
		return noDataTip;
	}
	
}
