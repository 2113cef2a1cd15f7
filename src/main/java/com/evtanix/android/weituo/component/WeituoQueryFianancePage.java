/*
 * Shows six quote values for a capital panel, fed by a DrcjCapitalManager. After inflation the
 * views are bound and the manager is created with this page as its listener. onForeground either
 * sends a logged-out user to the login page or marks the page foreground, blanks today's profit
 * and refreshes the manager. Capital data arriving in updateCaptialView is posted and later
 * written by setTextViewData. requestHangqing drives a HangqingRequester whose quote tables go
 * back to the manager, and onBackground clears the flag, drops the requester and stops real-time
 * data for frame 2250.
 */
package com.evtanix.android.weituo.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plugininterface.StockListModel;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.Hashtable;

import unnamed.AbstractCapitalManager;
import unnamed.AccountUtil;
import com.evtanix.app.event.action.EQGotoFrameAction;
import unnamed.DrcjCapitalManager;
import unnamed.ClearFinanceFieldRunnable;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.InstanceIdManager;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import unnamed.SetFinanceFieldRunnable;
import unnamed.ShowFinanceTableRunnable;
import unnamed.TradeDateCache;

/**
 * 资产结构下部行情面板
 *
 */
public class WeituoQueryFianancePage extends LinearLayout implements Component, ComponentContainer,
		NetWorkClinet, AbstractCapitalManager.CapitalListener {

	/**
	 * Field ids shared with AbstractCapitalManager; setTextViewData reads indices 0 to 4.
	 */
	public static final int[] IDS = AbstractCapitalManager.capitalFieldIds;
	
	private TextView latestPriceView;
	private TextView changeView;
	private TextView openView;
	private TextView todayProfitView;
	private TextView highView;
	private TextView lowView;
	private DrcjCapitalManager dataModel = null;
	private HangqingRequester hangqingRequester = null;
	/**
	 * True only between a logged-in onForeground and the next onBackground. requestHangqing does
	 * nothing while it is false.
	 */
	private boolean foreground = false;
	
	public WeituoQueryFianancePage(Context context) {
		super(context);
	}

	public WeituoQueryFianancePage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WeituoQueryFianancePage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The data model is created here, so onForeground depends on this having run first.
	 */
	@Override
	public void onPageFinishInflate() {
		bindViews();
		createDataModel();
	}

	private void bindViews() {
		latestPriceView = (TextView) findViewById(R.id.sp_value_newprice);
		changeView = (TextView) findViewById(R.id.sp_value_zhangdie);
		openView = (TextView) findViewById(R.id.sp_value_kaipanjia);
		todayProfitView = (TextView) findViewById(R.id.sp_value_jinricaiyun);
		highView = (TextView) findViewById(R.id.sp_value_zuigao);
		lowView = (TextView) findViewById(R.id.sp_value_zuidi);
	}

	public int OnNotifyProcess(String addParams) {
		return 0;
	}

	@Override
	public void onBackground() {
		foreground = false;
		// Releasing the requester's id and dropping it makes the next requestHangqing build a
		// fresh requester.
		if(hangqingRequester!=null) {
			InstanceIdManager.releaseInstanceId(hangqingRequester);
			hangqingRequester = null;
		}
		MiddlewareProxy.requestStopRealTimeData(2250);
	}

	@Override
	public void onForeground() {
		// A logged-out user is sent to the login page, and the foreground flag stays false.
		if (!MiddlewareProxy.getmRuntimeDataManager().isLoginState()) {
			executeInitialRequest();
		}else {
			foreground = true;
			// Today's profit shows "--" until new data arrives.
			setValueText(todayProfitView, "--");
			refreshDataModel();
		}
	}

	private void executeInitialRequest() {
		EQGotoFrameAction req = new EQGotoFrameAction(0,AccountUtil.getLoginPageId());
		MiddlewareProxy.executorAction(req);
	}

	@Override
	public void onRemove() {
		// Releases the page's own id and, if a requester was created, the requester's id as well.
		InstanceIdManager.releaseInstanceId(this);
		if(hangqingRequester!=null) {
			InstanceIdManager.releaseInstanceId(hangqingRequester);
		}
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		return null;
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
	 * Messages addressed to the page itself are ignored; quote tables arrive through
	 * HangqingRequester.receive instead.
	 */
	@Override
	public void receive(StuffBaseStruct message) {
	}

	@Override
	public void request() {
		
	}

	@Override
	public void updateCaptialView(Hashtable<Integer, String> data) {
		// Posting puts the view updates on the UI thread, whatever thread the call comes from.
		post(new ShowFinanceTableRunnable(this, data));
	}

	@Override
	public void updateStockListView(ArrayList<StockListModel> data) {
	}

	@Override
	public void requestHangqing(String gpCode) {
		// Skipped when the page is in the background or the code is null or empty. Otherwise one
		// requester is reused, and only its code changes between calls.
		if(foreground&&gpCode!=null&&!"".equals(gpCode)) {
			if(hangqingRequester == null) hangqingRequester = new HangqingRequester();
			hangqingRequester.hangqingCode = gpCode;
			hangqingRequester.request();
		}
	}
	
	/**
	 * 实时刷新行情
	 */
	class HangqingRequester implements NetWorkClinet{
		public String hangqingCode = "";

		@Override
		public void receive(StuffBaseStruct message) {
			// Tables reach the data model only after createDataModel has set it.
			if (message instanceof StuffTableStruct&&dataModel!=null) {
				dataModel.analyzeHangqingTable(message);
			}
		}

		@Override
		public void request() {
			// An empty code sends nothing. If the id queue is full, the stack trace is printed and
			// the request is skipped.
			if(!"".equals(hangqingCode)) {
				try {
					MiddlewareProxy.request(2250, 1307, InstanceIdManager.allocateInstanceId(this), hangqingCode,true,false);
				} catch (QueueFullException e) {
					e.printStackTrace();
				}
			}
		}
		
	}

	@Override
	public boolean isNeedUpdateStockListView() {
		return false;
	}
	
	/**
	 * These static helpers expose the profit view and the private setters to outside callers.
	 */
	public static TextView getTodayProfitView(WeituoQueryFianancePage wt){
		return wt.todayProfitView;
	}
	
	public static void setValueTextOf(WeituoQueryFianancePage wt,TextView v,String value){
		wt.setValueText(v, value);
	}
	public static void setTextViewDataOf(WeituoQueryFianancePage wt,Hashtable<Integer,String>table){
		wt.setTextViewData(table);
	}
	
	/**
	 * 设置控件值
	 * @param table
	 */
	private void setTextViewData(Hashtable<Integer,String> table){
		if(table!=null){
			String temp = null;
			// Index 0 goes to latestPriceView, 1 to changeView with sign and colour, 3 to
			// openView, 4 to highView and 2 to lowView. A missing key leaves the old text in
			// place.
			if((temp = table.get(IDS[0]))!=null){
				latestPriceView.setText(getShouldShowNumberValue(temp));
			}
			if((temp = table.get(IDS[1]))!=null){
				setValueText(changeView,temp);
			}
			if((temp = table.get(IDS[3]))!=null){
				openView.setText(getShouldShowNumberValue(temp));
			}
			if((temp = table.get(IDS[4]))!=null){
				highView.setText(getShouldShowNumberValue(temp));
			}
			if((temp = table.get(IDS[2]))!=null){
				lowView.setText(getShouldShowNumberValue(temp));
			}
			TradeDateCache tdc = TradeDateCache.getInstance();
			// On a trade day in period 2 (8:30-9:15), today's profit is cleared instead of read from
			// key 1000000.
			if(tdc.isTradeDayToday()&&tdc.getTimePeriod() == 2){
				notifySetDefaultJRYKData();
			}else{				
				// Key 1000000 is read only outside that period, and only a numeric value gets
				// posted.
				if((temp = table.get(1000000))!=null){
					notifySetJRYKData(temp);
				}
			}
		}
	}
	/**
	 * 应该显示的值
	 * @param original 原始数据
	 * @return
	 */
	public static String getShouldShowNumberValue(String original){
		// Null or empty input gives "--", a non-numeric string such as "abc" gives "--", and a
		// numeric string is returned unchanged.
		return (TextUtils.isEmpty(original))?"--": 
			(HexinUtils.isNumerical(original)?original:"--");
	}
	
	/**
	 * 显示数字值
	 * 服务于今日财益
	 * @param display
	 * @param value
	 */
	private void setValueText(TextView display,String value){
		if (display!=null) {
			// Missing or non-numeric values show "--" in list_up_color.
			if(value==null||"".equals(value)||!HexinUtils.isNumerical(value)){
				display.setText("--");
				display.setTextColor(ThemeManager.getColor(getContext(), R.color.list_up_color));
			}else{
				Double tmp = Double.parseDouble(value);
				// Zero keeps list_up_color. A positive value uses list_down_color and gains a
				// leading "+", so "1.5" shows as "+1.5". A negative value keeps its "-" and uses
				// color_00b200.
				if (tmp.doubleValue() == 0) {
					display.setTextColor(ThemeManager.getColor(getContext(), R.color.list_up_color));
				} else if (tmp > 0) {
					display.setTextColor(ThemeManager.getColor(getContext(), R.color.list_down_color));
					if(!value.startsWith("+")){
						value = "+"+value;
					}
				} else {
					display.setTextColor(ThemeManager.getColor(getContext(), R.color.color_00b200));
				}
				display.setText(value);
			}
		}
	}
	
	/**
	 * 设置今日财益
	 */
	public void notifySetDefaultJRYKData(){
		// The clearing is posted to the UI thread through ClearFinanceFieldRunnable.
		post(new ClearFinanceFieldRunnable(this));
	}
	
	/**
	 * 设置今日财益
	 */
	public void notifySetJRYKData(String data){
		// Null or non-numeric values are dropped, leaving the current text unchanged.
		if (data!=null&&HexinUtils.isNumerical(data)) {
			post(new SetFinanceFieldRunnable(this, data));
		}
	}
	
	/**
	 * 创建数据模型
	 */
	private void createDataModel(){
		// Replaces any earlier model, so each inflation starts with a new manager bound to this
		// page.
		dataModel = new DrcjCapitalManager();
		dataModel.listener = this;
	}
	/**
	 * 刷新数据模型
	 */
	private void refreshDataModel(){
		// Needs onPageFinishInflate to have created dataModel, because the field starts null.
		dataModel.refresh();
	}
	
}
