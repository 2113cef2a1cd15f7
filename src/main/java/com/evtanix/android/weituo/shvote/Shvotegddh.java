/*
 * Shows the shareholder-meeting vote list with one row per stock code, and opens a detail frame
 * when a row is tapped. request fetches the list only when logged in; otherwise it shows a notice
 * toast and jumps to frame 2602. setTableData keeps the full reply in tableData and shows a
 * deduplicated copy. onItemClick gathers every full row for the tapped code into selectedData and
 * sends it along with rzrqMode, which parseRuntimeParam may switch on. The button opens another
 * page, chosen by functionType.
 */
package com.evtanix.android.weituo.shvote;

import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.plat.android.R;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MTabLinearLayout;
import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import unnamed.BundleParam;
import unnamed.LogUtils;
import unnamed.RequestParam;
import unnamed.RequestParamFactory;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.AppEntryHolder;
import unnamed.ShareholderMeetingAdapter;
import unnamed.ToastWindow;

public class Shvotegddh extends MTabLinearLayout implements
	View.OnClickListener{

	public static final int HANDLER_LOGIN_FIRST = 2;
	public static final int UPDATE_TABLE_DATA = 1;

	/**
	 * Function id sent with the list request in requestTableData.
	 */
	private final int voteFunctionId = 22310;

	private final int queryFunctionId = 2103;
	private final int cancelFunctionId = 2102;

	private final int pendingFunctionId = 2321;
	private final int detailFunctionId = 2104;
	private final int orderFunctionId = 2305;
	private final int stockCodeColumn = 3001;   //股票代码
	private final int dateFunctionId = 2304;

	private Button actionButton;
	/**
	 * Stays 0 until initViews reads the wltpcx_to_wtcx function value; 10000 switches onClick to
	 * its alternate target.
	 */
	private int functionType;
	/**
	 * Reused across taps: onItemClick clears and refills its items, and setTableData points its
	 * head at the latest reply's head.
	 */
	private MTableAdapter.TableStruct selectedData = new MTableAdapter.TableStruct();
	/**
	 * Full, undeduplicated copy of the last reply; it stays null until setTableData runs, and
	 * onItemClick reads from it.
	 */
	private MTableAdapter.TableStruct tableData;

	private TableHandler tableHandler;

	//是否融资融券
	private boolean rzrqMode = false;

	public Shvotegddh(Context context, AttributeSet attrs) {
		super(context, attrs);
		functionType = 0;
	}

	/**
	 * Called from onPageFinishInflate and needed before request or onClick, since requestLogin
	 * posts to tableHandler. The handler is bound to the looper of the thread running this method.
	 */
	private void initViews(){
		actionButton = (Button)findViewById(R.id.button_notnow);
		actionButton.setOnClickListener(this);
		functionType = MiddlewareProxy.getFunctionManager().getFunctionValue("wltpcx_to_wtcx", 0);
		tableHandler = new TableHandler();
	}

	private void applyTheme(){
		actionButton.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.wt_button_bg));
	}

	@Override
	public void setTableData(MTableAdapter.TableStruct newData) {
		try {
			// tableData keeps its own list of every row, so filtering newData below leaves it
			// complete.
			this.tableData = new MTableAdapter.TableStruct();
			tableData.mHead = newData.mHead;
			tableData.mItems.addAll(newData.mItems);
			selectedData.mHead = tableData.mHead;

			Set<String> tempCodes = new HashSet<String>();
			List<MTableAdapter.ItemStruct> stockList = new ArrayList<MTableAdapter.ItemStruct>();
			// Example: for reply rows with codes A, A, B the loop keeps rows 0 and 2, so the list
			// shows two rows while tableData still holds three.
			for(int i = 0;i < newData.mItems.size();i++){
				if (!tempCodes.contains(newData.getData(i, stockCodeColumn))) {
					stockList.add(newData.mItems.get(i));
					tempCodes.add(newData.getData(i, stockCodeColumn));
				}
			}
			// newData is overwritten in place, so the caller's struct ends up holding only the
			// deduplicated rows.
			newData.mItems.clear();
			newData.mItems.addAll(stockList);
			ta.setTableStruct(newData);
			ta.replaceAll(newData.mItems);
		} catch (Exception e) {
			// Any exception in the block is only logged; tableData may then be partly filled and
			// the list left unchanged.
			LogUtils.logError("SHVOTE", "股东大会数据过滤出错");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
							int position, long id) {
		// position indexes the deduplicated list, so the code is read there and then matched
		// against every row of tableData; tapping A in the example above gathers both A rows.
		String code = ta.mTable.getData(position, stockCodeColumn);
		selectedData.mItems.clear();
		for(int i = 0;i < tableData.mItems.size();i++){
			if(tableData.getData(i, stockCodeColumn).equals(code)){
				selectedData.mItems.add(tableData.mItems.get(i));
			}
		}
		//传入融资融券信号
		selectedData.isRzrq = rzrqMode;
		// selectedData carries the head of the last reply, the matching rows and the rzrq flag set
		// above.
		EQGotoFrameAction request = new EQGotoFrameAction(0, 3842);
		request.setParam(new EQGotoParam(0, selectedData));
		MiddlewareProxy.executorAction(request);
	}

	@Override
	public void onClick(View v) {
		// In the functionType 10000 branch the request is rebuilt for frame 3884 with the integer
		// 3840, so the isXy bundle built above is not sent; otherwise the bundle carries rzrqMode
		// under isXy.
		if(v.getId() == R.id.button_notnow){
			EQGotoFrameAction request = new EQGotoFrameAction(0,
					getResources().getInteger(R.integer.page_shvote_huiyi));
			Bundle bundle = new Bundle();
			bundle.putBoolean("isXy", rzrqMode);
			BundleParam bundleParam = new BundleParam(5,
					bundle);
			if(functionType == 10000){
				request = new EQGotoFrameAction(0, 3884);
				request.setParam(new EQGotoParam(5,
						Integer.valueOf(3840)));
			}else{
				request.setParam(bundleParam);
			}
			MiddlewareProxy.executorAction(request);
		}
	}

	@Override
	public void request() {
		requestTableData();
	}

	@Override
	public void initRequest() {
	}

	private void requestTableData() {
		// Without login nothing is requested and requestLogin runs instead. With login, page 3840
		// is requested with voteFunctionId, and control 2016 is set to rzrq when rzrqMode is on.
		boolean isLogin = AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState();
		if(!isLogin){//没有登录时
			requestLogin();
		}else{
			RequestParam requestParam = RequestParamFactory.create();
			//传入融资融券信号
			if (rzrqMode) {
				requestParam.putCtrl(2016,
						"rzrq");
			}
			MiddlewareProxy.request(3840, voteFunctionId, getInstanceId(),
					requestParam.build(), true, false);
		}
	}

	private void requestLogin(){
		// The toast goes through tableHandler rather than being shown directly, so it runs on that
		// handler's looper; the frame jump is flagged not to run on the UI thread.
		Message msg = new Message();
		msg.what = HANDLER_LOGIN_FIRST;
		tableHandler.sendMessage(msg);
		EQGotoFrameAction request=new EQGotoFrameAction(0, 2602);
		request.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(request);
	}

	class TableHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_TABLE_DATA:
				if (msg.obj instanceof StuffTableStruct) {
				}
				break;
			case HANDLER_LOGIN_FIRST:
				ToastWindow.makeToast(getContext(), getContext().getResources().getString(R.string.wt_dynamic_login_notice), 4000, 1).show();
				break;
			}
		}
	}

	@Override
	protected MTableAdapter initMTableAdapter(Context context) {
		return new ShareholderMeetingAdapter(this, getContext(), R.layout.layout_shvote_list_item);
	}

	@Override
	public void onPageFinishInflate() {
		initViews();
		applyTheme();
	}


	@Override
	public void handleTableDataReply(StuffTableStruct newtableData) {
		super.handleTableDataReply(newtableData);
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		// rzrqMode is only ever set to true here and never reset, so once a type-5 param carrying
		// a menu item with code 3891 arrives, later requests and taps keep the rzrq flag.
		super.parseRuntimeParam(param);
		if (param!=null&&param.getValueType() == 5&&param.getValue()!=null
				&&param.getValue() instanceof MenuListViewWeituo.MenuItemData
				&&((MenuListViewWeituo.MenuItemData)param.getValue()).code== 3891) {
			rzrqMode = true;
		}
	}
}
