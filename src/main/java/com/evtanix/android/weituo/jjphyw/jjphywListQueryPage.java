/*
 * A query page that lists records by date. parseRuntimeParam maps the page parameter to two
 * request ids: primaryRequestId for queries that cover only today and fallbackRequestId for date
 * ranges. isTimeQuery chooses between them; queryByDate sets it on inflation and requestByDate
 * sets it on each query. getRequestText builds the body used for scroll-driven refreshes, either
 * from requestTemplate with start and count or from buildRequestParams with dates. An "mmfw" query
 * also appends control 36625 in every path, and feature flags decide whether the time pickers
 * show.
 */
package com.evtanix.android.weituo.jjphyw;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.base.WeiTuoQueryComponentBaseDate;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.param.ParamEnum;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import com.evtanix.app.FunctionManager;
import unnamed.ListDialogTask;
import unnamed.JjphywHideTimePickersTask;
import unnamed.ListReloadTask;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.RequestParam;
import unnamed.RequestParamFactory;
import com.evtanix.app.event.param.EQParam;
import unnamed.SortState;

public class jjphywListQueryPage extends WeiTuoQueryComponentBaseDate
{
	private int primaryRequestId;
	private int fallbackRequestId;
	/**
     * 需要请求的内容的模板
     */
    private String requestTemplate = "ctrlcount=3\nctrlid_0=36694\nctrlvalue_0=%s\nctrlid_1=36695\nctrlvalue_1=%s";

    /**
     * This is appended after requestTemplate, followed by queryType, so an mmfw body ends with
     * "ctrlvalue_2=mmfw".
     */
    private String mmfwSuffix = "\nctrlid_2=36625\nctrlvalue_2=";

    private Boolean isTimeQuery = false;
    
    private String titleText;

    StringBuffer resultBuffer = null;

    /**
     * The defaults are 0 and 20. getRequestText overwrites them, and buildRequestParams reads
     * them, so a date query reuses the window left by the last scroll.
     */
    private int requestStart = 0;
    private int requestCount = 20;
    
    /**
     * Either "" or "mmfw". parseRuntimeParam resets it on every call.
     */
    private String queryType="";

    /**
     * These static wrappers let outside code, such as posted tasks, call the private picker
     * methods.
     */
    public static void callHideTimePickers(jjphywListQueryPage page) {
        page.hideTimePickers();
    }

    public static void callShowTimePickers(jjphywListQueryPage page) {
        page.showTimePickers();
    }

	public jjphywListQueryPage(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	public jjphywListQueryPage(Context context)
	{
		super(context);
	}
	@Override
	public void onFinishInflate()
	{
		super.onFinishInflate();
		FunctionManager function = MiddlewareProxy.getFunctionManager();
		if( function != null ){
			// A feature value of 10000 turns off the inherited scrollRequestEnabled.
			int val = function.getValue("list_refreshdata_when_scroll", 0);
			if( val == 10000 ){
				scrollRequestEnabled = false;
			}
		}
		this.queryByDate();
	}
	
	/**
     * 设置起始时间和终止时间为默认时间
     */
    private void queryByDate(){
    	
        // A flag of 10000 limits the query range. The day limit comes from a string resource and
        // falls back to 30 when that string cannot be parsed.
        int specialFlag = MiddlewareProxy.getFunctionManager().getValue("jjphyw_query_is_limit", 0);
    	if (specialFlag == 10000) {
    		limitQueryRange = true;
    		try {
    			maxQueryDays = Integer.parseInt(getResources().getString(R.string.jjphyw_jjmmfw_query_range));
    		} catch (Exception e) {
    			maxQueryDays = 30;
    		}
    	}
    	// 历史天数
    	timeSetView.setQueryTime(0);    	
        String beginDate = timeSetView.getBeginTime();
        String endDate = timeSetView.getEndTime();
        // Only this method and requestByDate change isTimeQuery. A today-only requestByDate sets
        // it to true.
        if (isToday(beginDate)&& isToday(endDate) ){
			isTimeQuery = true;
		}
    }
    
    /**
     * 根据列表滚动位置更新记录
     */
    @Override
    public void requestMoreDataIfNeeded() {
        if (model == null) {
            return;
        }
        // A refresh fires when the first visible row is above the loaded window or the last
        // visible row reaches past it. With scrollPos 20 and rows 30, a first position of 15 or a
        // last position of 50 triggers a request.
        int firstPosition = listview.getFirstVisiblePosition();
        int lastPosition = listview.getLastVisiblePosition();
        int headerCount = model.scrollPos;
        if (firstPosition < headerCount || (lastPosition >= (model.rows + headerCount)  && model.rows > 0)) {
        	if(isTimeQuery){
        		MiddlewareProxy.request(3130, primaryRequestId, getInstanceId(), getRequestText());
        	}else{
        		MiddlewareProxy.request(3130, fallbackRequestId, getInstanceId(), getRequestText());
        	}
        }
    }

    /**
     * 获取当前显示记录的请求条件
     */
    private String getRequestText() {
        String requestText = "";
        // The window is recomputed only when rows are loaded. Otherwise the previous requestStart
        // and requestCount are kept.
        if (model != null && model.rows > 0) {
            int firstVisiblePosition = listview.getFirstVisiblePosition();
            int lastVisibleSize = listview.getLastVisiblePosition();
            // Starts two rows before the first visible one, clamped at 0. The size is at least
            // 20, e.g. first 10 and last 18 give start 8 and size max(32, 20) = 32.
            int start = firstVisiblePosition - 2;
            start = start > 0 ? start : 0;
            int requestSize = (lastVisibleSize - firstVisiblePosition) + 24;
            requestSize = Math.max(requestSize, 20);
            requestStart = start;
            requestCount = requestSize;
        }
        // A landscape page index other than -1 overrides the computed start, but not the count.
        SortState szzPage = ((HexinApplication)getContext().getApplicationContext()).getLandscapePage();
		if(szzPage!=null&&szzPage.index!=-1){
			requestStart = szzPage.index;
		}
        if (isTimeQuery) {
	         //如果是查询当天的数据，则不进行日期查询
			 requestText = String.format(requestTemplate, requestStart, requestCount);
			 if("mmfw".equals(queryType)){
				 requestText+=mmfwSuffix+queryType;
			 }
		}else{
			String beginDate = timeSetView.getBeginTime();
		    String endDate = timeSetView.getEndTime();
		    requestText = this.buildRequestParams(beginDate, endDate);
		}
        return requestText;
    }

    /**
     * 按时间查询
     * 
     * @param beginDate
     * @param endDate
     */
    @Override
    public void requestByDate(String beginDate, String endDate) {
        String requestText = "";
        // A today-only query always asks for rows 0 to 20 under primaryRequestId and leaves
        // requestStart and requestCount untouched.
        if(isToday(beginDate)&& isToday(endDate)) {
			isTimeQuery = true;
			requestText = String.format(requestTemplate,0,20);
			
			// mmfw 查询在请求中追加 36625 控件值
			if("mmfw".equals(queryType)){
				requestText+=mmfwSuffix+queryType;
			}
			MiddlewareProxy.request(3130, primaryRequestId, getInstanceId(), requestText);
		}else{
			isTimeQuery = false;
			// A range query goes under fallbackRequestId, with the current window and the given
			// dates.
			requestText = buildRequestParams(beginDate, endDate);
			MiddlewareProxy.request(3130, fallbackRequestId, getInstanceId(), requestText);
		}
    }
    @Override
    public String buildRequestParams(String beginDate, String endDate) {
        // ctrlId is an inherited field.
        RequestParam requestParam = RequestParamFactory.create(ParamEnum.Reqctrl, ctrlId);
        requestParam.putCtrl(36694,String.valueOf(requestStart));
        requestParam.putCtrl(36695, String.valueOf(requestCount));
        requestParam.putCtrl(36633, beginDate);
        requestParam.putCtrl(36634, endDate);
        // mmfw 查询在请求中追加 36625 控件值
        if("mmfw".equals(queryType)){
        	requestParam.putCtrl(36625, queryType);
        }
        return requestParam.build();
    }
    
    @Override
	public void parseRuntimeParam(EQParam param)
	{
		if( param != null )
		{
			int pid = 0;
			// The page id can come from a menu item's type, an Integer, or a numeric String. A
			// non-numeric String makes Integer.parseInt throw NumberFormatException.
			if( (param.getValue() instanceof MenuListViewWeituo.MenuItemData ) )
	        {
				pid = ((MenuListViewWeituo.MenuItemData)param.getValue()).type;
	        }
			else if (param.getValue() instanceof Integer)
			{
				pid = (Integer)param.getValue();
			}
			else if (param.getValue() instanceof String)
			{
				pid = Integer.parseInt(param.getValue().toString());
			}
			queryType="";
			// An unrecognised pid leaves both request ids as they were.
			if(pid == 3455){
				primaryRequestId = 21978;
    			fallbackRequestId = 21979;
			}
			else if(pid==3456){
				primaryRequestId = 21976;
    			fallbackRequestId = 21977;
			}else if(pid==3840){
				// Pids 3840 and 3894 use the same id for both slots, so isTimeQuery does not
				// change the page they query.
				primaryRequestId = getResources().getInteger(R.integer.jjfh_withdrawal_page_id);
	    		fallbackRequestId = getResources().getInteger(R.integer.jjfh_withdrawal_page_id); 
	    		post(new JjphywHideTimePickersTask(this));
			}else if(pid==3894){
				primaryRequestId = getResources().getInteger(R.integer.mmfw_withdrawal_page_id);
	    		fallbackRequestId = getResources().getInteger(R.integer.mmfw_withdrawal_page_id); 
	    		queryType="mmfw";
	    		titleText =getResources().getString(R.string.ZG_JJMMFW_BusineLabel);

	    		// 非主线程时投递到视图线程执行
	    		if (Looper.getMainLooper() == Looper.myLooper()) {
		    		showTimePickers();
				} else {
					post(new ListReloadTask(this));
				}
			}
			FRAME_ID = 3130;
			// PAGE_ID always follows the primary id.
			PAGE_ID = primaryRequestId;
		}
	}

	@Override
    public TitleBarStruct getTitleStruct() {
		// Returns null unless pid 3894 has set titleText.
		if (titleText == null) {
			return null;
		}
		
		TitleBarStruct cfg = new TitleBarStruct();
		cfg.setTitle(titleText);
		cfg.setTitleBarMiddleVisible(true);
		cfg.setTitleBarVisible(true);
		return cfg;
	}
	
	/**
	 * 隐藏时间选择器
	 */
	private void hideTimePickers(){
		FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
		if (functionManager != null) {
           int isShow = functionManager.getValue("shvote_search_support_timepicker", 0);
           // Views are hidden only when the flag is 10000. Any other value leaves them as they
           // are.
           if (isShow == 10000) {
           		timeSetView.setVisibility(View.GONE);
    			queryButton.setVisibility(View.GONE);
           }
       }
	}
	
	/**
	 * 显示时间选择器
	 */
	private void showTimePickers(){
		FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
		if (functionManager != null) {
			int isShow = functionManager.getValue("shvote_mmfw_search_support_timepicker", 0);
			// A value of 10000 shows both views, and any other value hides them. Without a
			// FunctionManager, nothing changes.
			if (isShow == 10000) {
				timeSetView.setVisibility(View.VISIBLE);
				queryButton.setVisibility(View.VISIBLE);
			} else {
				timeSetView.setVisibility(View.GONE);
				queryButton.setVisibility(View.GONE);
			}
		}
	}
	@Override
	public String getNoDataTipStr()
	{
		return getResources().getString(R.string.jjsg_no_data);
	}

	public void showDialog(String title, String msg) {
			
		post(new ListDialogTask(this, title, msg));
	}
	
}
