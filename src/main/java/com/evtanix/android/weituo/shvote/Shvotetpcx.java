/*
 * Lists vote-query results with one row per stock code, under a date-range drop-down, and opens
 * frame 3843 when a row is tapped. parseRuntimeParam takes the rzrq flag from an incoming bundle.
 * request then fetches the list when logged in, or shows a notice and jumps to frame 2602.
 * setTableData keeps the full reply in tableData and shows a deduplicated copy. onItemClick
 * gathers every full row of the tapped code into selectedData. Tapping the range bar opens a
 * popup; a preset choice, or the date picker's callback, passes begin and end dates to
 * queryByDateRange.
 */
package com.evtanix.android.weituo.shvote;

import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.plat.android.R;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.Date2Select;
import com.evtanix.android.view.base.MTabLinearLayout;
import com.evtanix.android.weituo.component.HexinSpinnerExpandViewWeiTuo;
import com.evtanix.middleware.MiddlewareProxy;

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
import com.evtanix.util.EQUtils;
import unnamed.TpcxVoteAdapter;
import unnamed.ToastWindow;

/**
 * 投票查询
 */
public class Shvotetpcx extends MTabLinearLayout implements
	View.OnClickListener, Date2Select.OnDateLister, HexinSpinnerExpandViewWeiTuo.OnHexinSpinnerItemClick{

	/**
	 * Message code that requestLogin posts to toastHandler.
	 */
	public static final int HANDLER_LOGIN_FIRST = 2;
	
	/**
	 * Function id for the list request made in requestTableData.
	 */
	private final int functionIdQuery = 22311;
	private final int functionIdSpecial = 2103;
	private final int functionIdOther   = 2102;
	
	private final int functionIdDetail = 2321;
	private final int stockCodeColumn = 3001;   //股票代码
	private final int functionIdRange = 2104;
	private RelativeLayout anchorLayout;
	private TextView rangeText;
	
	/**
	 * Custom-range picker, made visible only for the fourth range option; this class takes its
	 * dates in onQueryDateClick.
	 */
	private Date2Select datePicker;	
	private ToastHandler toastHandler;
	private MTableAdapter.TableStruct selectedData = new MTableAdapter.TableStruct();
	private MTableAdapter.TableStruct tableData;

	/**
	 * Rebuilt by showDatePopup on each tap of the range bar and dismissed by
	 * onHexinSpinnerItemClick after a choice.
	 */
	private PopupWindow dropdownPopup;
	private HexinSpinnerExpandViewWeiTuo spinnerView;
	
	/**
	 * Indexes match the positions handled in onHexinSpinnerItemClick: 0 today, 1 last 7 days, 2
	 * last 30 days, 3 custom.
	 */
	private String[] rangeOptions = {"今天", "近一周", "近一个月", "自定义"};
	
	//是否融资融券
	private boolean rzrqMode = false;

	public Shvotetpcx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Called from onPageFinishInflate and needed before requestLogin, which posts to toastHandler
	 * on this thread's looper. When the shvote_ytp_support_timepicker value is 10000, the range
	 * bar and its row are hidden, so no range can be picked from it.
	 */
	private void initViews(){
		anchorLayout = (RelativeLayout)findViewById(R.id.daterang_query);
		anchorLayout.setOnClickListener(this);
		
		//根据功能号来判断是否显示此选项
		if (MiddlewareProxy.getFunctionManager()
				.getFunctionValue("shvote_ytp_support_timepicker", 0) == 10000) {
			anchorLayout.setVisibility(View.GONE);
			findViewById(R.id.ll_daterange).setVisibility(View.GONE);
		}
		
		rangeText = (TextView)findViewById(R.id.expand_txt);
		datePicker = (Date2Select)findViewById(R.id.daterang_picker);
		toastHandler = new ToastHandler();
	}
	
	/**
	 * Depends on initViews having run, since it styles anchorLayout and rangeText.
	 */
	private void applyTheme(){
		//--------------------动态样式-------------------------------------
			int textColor = ThemeManager.getColor(getContext(), R.color.wt_select_txt);
			anchorLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.wt_daterange_expand_bg));
			rangeText.setTextColor(textColor);
			findViewById(R.id.ll_daterange).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_text_color_selector_item_bright_border));
			TextView title=(TextView)findViewById(R.id.view_title);
			title.setTextColor(textColor);
		//-----------------------------------------------------------------
	}
	
	//显示下拉菜单
	private void showDatePopup(){
		// A fresh spinner view and popup are built on each call; the popup takes the anchor's
		// current width, so it lines up with the bar beneath it.
		spinnerView = (HexinSpinnerExpandViewWeiTuo)LayoutInflater.from(getContext()).inflate(R.layout.layout_wt_hexinspinner_expandview, null);
		spinnerView.setAdapter(getContext(), rangeOptions, 1, this);
		dropdownPopup = new PopupWindow(anchorLayout);
		dropdownPopup.setWidth(anchorLayout.getWidth());
		dropdownPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// The background drawable, outside touch and focus settings together let a tap outside the
		// popup close it.
		dropdownPopup.setBackgroundDrawable(new BitmapDrawable());
		dropdownPopup.setOutsideTouchable(true);
		dropdownPopup.setFocusable(true);
		dropdownPopup.setContentView(spinnerView);
		dropdownPopup.showAsDropDown(anchorLayout, 0, 0);
	}
	
	@Override
	public void request() {
		requestTableData();
	}
	
	@Override
	public void initRequest() {
	}

	/**
	 * Without login nothing is requested. With login, page 3841 is requested with functionIdQuery,
	 * and control 2016 is set to rzrq when rzrqMode is on.
	 */
	private void requestTableData() {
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
			MiddlewareProxy.request(3841, functionIdQuery,
					getInstanceId(), requestParam.build());
		}
	}
	
	private void requestLogin(){
		// The toast goes through toastHandler; the frame jump to 2602 is flagged not to run on the
		// UI thread.
		Message msg = new Message();
		msg.what = HANDLER_LOGIN_FIRST;
		toastHandler.sendMessage(msg);
		EQGotoFrameAction request=new EQGotoFrameAction(0, 2602);
		request.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(request);
	}
	
	class ToastHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_LOGIN_FIRST:
				ToastWindow.makeToast(getContext(), getContext().getResources().getString(R.string.wt_dynamic_login_notice), 4000, 1).show();
				break;
			}
		}
	}

	@Override
	public void onHexinSpinnerItemClick(AdapterView<?> parent, LinearLayout view,
			int position, long id, int selecte) {
		// Presets set end to today and set begin to today (case 0) or to 7 or 30 days back. The
		// custom option only shows the picker and waits for onQueryDateClick.
		switch (position) {
		case 0:
			datePicker.setVisibility(View.GONE);
			queryByDateRange(EQUtils.getDateToString(), EQUtils.getDateToString());
			break;
		case 1:
			datePicker.setVisibility(View.GONE);
			queryByDateRange(EQUtils.getDateDistanceToString(7, false), EQUtils.getDateToString());
			break;
		case 2:
			datePicker.setVisibility(View.GONE);
			queryByDateRange(EQUtils.getDateDistanceToString(30, false), EQUtils.getDateToString());
			break;
		case 3:
			datePicker.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
		
		// position indexes rangeOptions, so only 0 to 3 fit. The popup is dismissed after every
		// choice, the custom one included.
		rangeText.setText(rangeOptions[position]);
		dropdownPopup.dismiss();
	}

	@Override
	public void onQueryDateClick(String begin, String end) {
		// Dates from the picker take the same path as the presets.
		queryByDateRange(begin, end);
	}

	private void queryByDateRange(String begin, String end){
	}

	@Override
	public int OnNotifyProcess(String notifyContent) {
		return 0;
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.daterang_query){
			showDatePopup();
		}
	}

	@Override
	public void onForeground() {
	}
	
	@Override
	public void onRemove() {
		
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
	public void onPageFinishInflate() {
		initViews();
		applyTheme();
	}

	@Override
	public void setTableData(MTableAdapter.TableStruct newData) {
		try {
			// By the end of this method newData is cut down in place, so the caller's struct holds
			// only the deduplicated rows.
			this.tableData = new MTableAdapter.TableStruct();
			tableData.mHead = newData.mHead;
			tableData.mItems.addAll(newData.mItems);
			selectedData.mHead = tableData.mHead;
			
			// Keeps the first row for each stock code, in reply order. tableData holds its own
			// copy of all rows, so it is not deduplicated.
			Set<String> tempCodes = new HashSet<String>();
			List<MTableAdapter.ItemStruct> stockList = new ArrayList<MTableAdapter.ItemStruct>();
			for(int i = 0;i < newData.mItems.size();i++){
				if(!tempCodes.contains(newData.getData(i, stockCodeColumn))){
					stockList.add(newData.mItems.get(i));
					tempCodes.add(newData.getData(i, stockCodeColumn));
				}
			}
			newData.mItems.clear();
			newData.mItems.addAll(stockList);
			ta.setTableStruct(newData);
			ta.replaceAll(newData.mItems);
		} catch (Exception e) {
			// Exceptions are logged and swallowed, so tableData may be partly filled and the shown
			// list left as it was.
			LogUtils.logError("SHVOTE", "股东大会数据过滤出错");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			int position, long id) {
		// position refers to the deduplicated list; every row of tableData with that code, in
		// reply order, goes into selectedData, which frame 3843 receives with the rzrq flag.
		String code = ta.mTable.getData(position, stockCodeColumn);
		selectedData.mItems.clear();
		for(int i = 0;i < tableData.mItems.size();i++){
			if(tableData.getData(i, stockCodeColumn).equals(code)){
				selectedData.mItems.add(tableData.mItems.get(i));
			}
		}		
		//传入融资融券信号
		selectedData.isRzrq = rzrqMode;
		EQGotoFrameAction request = new EQGotoFrameAction(0, 3843);
		request.setParam(new EQGotoParam(0, selectedData));
		MiddlewareProxy.executorAction(request);
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		// Any other param type leaves rzrqMode unchanged. A bundle without isXy sets it to false,
		// the default of Bundle.getBoolean. isXy is the key Shvotegddh writes into its button
		// bundle.
		if(param == null || !(param instanceof BundleParam)){
			return;
		}
		//传入融资融券信号
		rzrqMode = ((BundleParam)param).bundle.getBoolean("isXy");		
	}

	@Override
	protected MTableAdapter initMTableAdapter(Context context) {
		return new TpcxVoteAdapter(this, getContext(), R.layout.layout_shvote_list_item);
	}
}
