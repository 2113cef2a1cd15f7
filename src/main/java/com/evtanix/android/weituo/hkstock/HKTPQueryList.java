/*
 * Shows a scrollable table of Hong Kong stock connect vote and corporate action query results,
 * with an optional start/end date row. The view is bound and feature flags are read in
 * onFinishInflate. parseRuntimeParam then picks functionId, requestType2, the title and date row
 * visibility from the menu value. request fills default dates and calls requestQuery. requestQuery
 * sends the first page and caches the date fragment in requestParams, which getRequestText appends
 * to later page requests. A row click packs the row's fields into a QueryItem and opens a detail
 * frame.
 */
package com.evtanix.android.weituo.hkstock;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.util.Calendar;

import unnamed.SortState;
import unnamed.TitleBarViewFactory;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;

/**
 * 港股通投票及公司行为的查询列表界面, 支持按起止日期查询.
 */
public class HKTPQueryList extends WeiTuoColumnDragableTable implements View.OnClickListener, View.OnFocusChangeListener, ComponentContainer {

    /**
     * These hold the same text that requestQuery appends literally before the start date and
     * before the end date.
     */
    public static final String BUTTON_REQUEST_1 = "\nctrlid_2=36633\nctrlvalue_2=";
    public static final String BUTTON_REQUEST_2 = "\nctrlid_3=36634\nctrlvalue_3=";
    /** 需要先登录的消息标志 */
    public static final int HANDLER_LOGIN_FIRST = 4;
    /** 更新table数据的消息标志 */
    public static final int UPDATE_TABLE_DATA = 3;

    private static String singleQueryTemplate = "ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=%s\nctrlid_1=36695\nctrlvalue_1=%s";
    /**
     * Filled by String.format with a start row and a row count; %s prints the ints as decimals, so
     * start 0 and len 20 give ctrlvalue_0=0 and ctrlvalue_1=20.
     */
    private static String pagedQueryTemplate = "ctrlcount=4\nctrlid_0=36694\nctrlvalue_0=%s\nctrlid_1=36695\nctrlvalue_1=%s";
    private String emptyString = "";
    /** 起始日期. request时使用的内部格式*/
    private String startRequestDate = null;
    /** 截止日期. request时使用的内部格式*/
    private String endRequestDate = null;
    /** 起始日期. 显示时使用的内部格式*/
    private String startDisplayDate = null;
    /** 截止日期.  显示时使用的内部格式*/
    private String endDisplayDate = null;
    /** 显示用的起始日期 起止日期控件 */
    private EditText startDateEdit, endDateEdit;   
    /** 显示用的日期 起止日期控件的 弹出图标 */
    private ImageView startDateIcon, endDateIcon; 
    
    /**
     * queryButton runs a back action in onClick; dateQueryButton reruns requestQuery with the
     * dates currently chosen.
     */
    private Button queryButton , dateQueryButton;
    
    /**
     * Each listener stores the picked date twice, as display text in its EditText and as the
     * request form used by requestQuery.
     */
    private DatePickerDialog.OnDateSetListener startDateListener, endDateListener;
    /**
     * Stays -1 until parseRuntimeParam sees one of 3316, 3317, 3318 or 3199; it and requestType2
     * are the first two arguments of every MiddlewareProxy.request here.
     */
    private int functionId = -1;
    private int requestType2 = -1;
    /**请求参数缓存*/
    StringBuffer requestParams=null;
    
    /** 标题的显示 */
    private String pageTitle;
    /**
     * Gates onItemClick: set for 3318 and 3199, and for 3317 only when hasSerialNumber is true.
     */
    private boolean showDetail = false;
    
    /** 是否要显示起止日期选择控件 */
    private boolean hasDateFilter;
    
    /** 是否有编号 */
    private boolean hasSerialNumber;
    /** 是否按日期查询 */
    private boolean hasRiqiFilter;
    
    /** 起止日期选择控件布局 */
    private LinearLayout dateRowLayout;
    
    public HKTPQueryList(Context context) {
        super(context);
    }
    
    public HKTPQueryList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate(){
    	// Child views and listeners are bound before the base class's onFinishInflate runs.
    	initViews2();
    	super.onFinishInflate();
    }
    
    /**
     * 初始化控件
     */
    private void initViews2() {    	
    
        queryButton = (Button) findViewById(R.id.queryButton);
        queryButton.setOnClickListener(this);

        dateRowLayout= (LinearLayout) findViewById(R.id.queryDateLayout);
        dateQueryButton= (Button) findViewById(R.id.queryDateButton);
        dateQueryButton.setOnClickListener(this);
        
        startDateIcon = (ImageView) findViewById(R.id.start_date_icon);
        startDateIcon.setOnClickListener(this);
        endDateIcon = (ImageView) findViewById(R.id.end_date_icon);
        endDateIcon.setOnClickListener(this);
        
        startDateEdit = (EditText) findViewById(R.id.start_date_edit);
        startDateEdit.setOnClickListener(this);
        startDateEdit.setOnFocusChangeListener(this);
        endDateEdit = (EditText) findViewById(R.id.end_date_edit);
        endDateEdit.setOnClickListener(this);
        endDateEdit.setOnFocusChangeListener(this);
        startDateListener = new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear,
                    int dayOfMonth) {
                startDateEdit.setText(startDisplayDate = formatDisplayDate(year, monthOfYear, dayOfMonth));
                startRequestDate = formatRequestDate(year, monthOfYear, dayOfMonth);
            }
        };

        endDateListener = new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear,
                    int dayOfMonth) {
                endDateEdit.setText(endDisplayDate = formatDisplayDate(year, monthOfYear, dayOfMonth));
                endRequestDate = formatRequestDate(year, monthOfYear, dayOfMonth);
            }
        };
        // Default title, replaced by parseRuntimeParam for each known type.
        pageTitle = getResources().getString(R.string.ggt_query_zscgsxwsb);
        // Each flag turns true only when its function value is exactly 10000; the default 0 leaves
        // it false. parseRuntimeParam and request read these flags, so they must be set before
        // those calls.
        if((MiddlewareProxy.getFunctionManager().getFunctionValue("is_ggt_gsxw_and_tpxx_have_date", 0)==10000)){
        	hasDateFilter=true;
        }
        if((MiddlewareProxy.getFunctionManager().getFunctionValue("is_ggt_gsxwsb_show_serial_number", 0)==10000)){
        	hasSerialNumber=true;
        }
        if((MiddlewareProxy.getFunctionManager().getFunctionValue("is_ggtriqi", 0)==10000)){
        	hasRiqiFilter=true;
        }
    }
    /**
     * 不足两位时补0
     * @param padInt 需要补0的日期
     */
	private static String padTwoDigits(int padInt) {
        // For example 5 becomes "05" and 12 stays "12".
        if(padInt >= 10) {
            return String.valueOf(padInt);
        } else {
            return "0" +String.valueOf(padInt);
        }
    }
	
	/**
	 * 格式化一下日期 用于数据请求
	 */
	private String formatRequestDate(int year, int monthOfYear, int dayOfMonth){
		// monthOfYear is zero-based, as in Calendar and DatePicker, hence the +1: month 2, day 5
		// give the year followed by "0305". showDatePicker parses this fixed-width form back.
		return year+padTwoDigits(monthOfYear+1)+padTwoDigits(dayOfMonth);
	}
	
	/**
	 * 格式化一下日期 用于页面显示
	 */
	private String formatDisplayDate(int year, int monthOfYear, int dayOfMonth){
		// Same inputs give the year followed by "-03-05".
		return year + "-" + padTwoDigits(monthOfYear+1)+ "-" + padTwoDigits(dayOfMonth);
	}
    
	 @Override
     public String getNoDataTipStr() {
    	 return getResources().getString(R.string.ggt_query_no_data);

     }  
	 
	@Override
	public void request() {
		
		// When logged in, default dates are computed and the query is sent; otherwise the base
		// class's requestData runs.
		if (AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
			getInstanceId();
			// 设置起始日期和截止日期
            Calendar c = Calendar.getInstance();
    		// The end date is today, and the start date is also today unless a branch below moves
    		// it back.
    		int yearEnd=c.get(Calendar.YEAR);
    		int monthEnd=c.get(Calendar.MONTH);
    		int dayEnd=c.get(Calendar.DAY_OF_MONTH);
    		
    		int yearStart=c.get(Calendar.YEAR);
    		int monthStart=c.get(Calendar.MONTH);
    		int dayStart=c.get(Calendar.DAY_OF_MONTH);
    		// For 3318 and 3199 with the date filter on, the start moves back one month.
    		// Calendar.add carries into the year, so January goes back to December of the previous
    		// year.
    		if(hasDateFilter&&(functionId==3318||functionId==3199)){
    			c.add(Calendar.MONTH, -1);
    			yearStart=c.get(Calendar.YEAR);
        		monthStart=c.get(Calendar.MONTH);
        		dayStart=c.get(Calendar.DAY_OF_MONTH);
    		
    		}else if(hasRiqiFilter&&(functionId==3316||functionId==3317)){
    			// For 3316 and 3317 with the date filter on, the start moves back seven days.
    			c.add(Calendar.DAY_OF_YEAR, -7);
    			yearStart=c.get(Calendar.YEAR);
        		monthStart=c.get(Calendar.MONTH);
        		dayStart=c.get(Calendar.DAY_OF_MONTH);
    		}
    		
    		// Each call resets both dates and overwrites any earlier picks. The request form feeds
    		// requestQuery and showDatePicker; the display form goes into the edits.
    		startRequestDate = formatRequestDate(yearStart, monthStart, dayStart);
    		startDisplayDate = formatDisplayDate(yearStart, monthStart, dayStart);
    		startDateEdit.setText(startDisplayDate);
    		endRequestDate = formatRequestDate(yearEnd, monthEnd, dayEnd);
    		endDisplayDate = formatDisplayDate(yearEnd, monthEnd, dayEnd);
    		endDateEdit.setText(endDisplayDate);    
    		requestQuery();
		}
		else {
			requestData();
		}
		
	}
	
	@Override
	public void parseRuntimeParam(EQParam data) {
		// Only value type 5 is handled; anything else leaves functionId and the rest unchanged.
		if (data == null || data.getValueType() != 5) {
			return;
		}
		
		int type;
		if(data.getValue() instanceof MenuListViewWeituo.MenuItemData){
			type = ((MenuListViewWeituo.MenuItemData)data.getValue()).type;
		}else{
			type = ((Integer) data.getValue()).intValue();
		}
		// Unknown types fall to default and change nothing, so functionId may remain -1.
		switch (type) {

		case 3316:
			functionId = 3316;
			requestType2 = 21614;
			// For 3316 and 3317 the row is only ever hidden here; otherwise it keeps whatever
			// visibility it already had.
			if(!hasRiqiFilter){
				dateRowLayout.setVisibility(View.GONE);
			}
			pageTitle = "投票申报查询";
			break;
		
		case 3317:
			functionId = 3317;
			requestType2 = 21615;
			if(!hasRiqiFilter){
				dateRowLayout.setVisibility(View.GONE);
			}
			if(hasSerialNumber){
				showDetail=true;
			}
			pageTitle = "公司行为申报查询";
			break;
		case 3318:
			functionId = 3318;
			requestType2 = 21618;
			// For 3318 and 3199 visibility is set explicitly both ways, so it follows
			// hasDateFilter on every call.
			if(hasDateFilter){
				dateRowLayout.setVisibility(View.VISIBLE);
			}else{
				dateRowLayout.setVisibility(View.GONE);
			}
			showDetail=true;
			pageTitle = "投票信息查询";
			break;
			
		case 3199:			
			functionId = 3199;
			requestType2 = 21619;
			if(hasDateFilter){
				dateRowLayout.setVisibility(View.VISIBLE);
			}else{
				dateRowLayout.setVisibility(View.GONE);
			}
			showDetail=true;
			pageTitle="公司行为信息查询";
			break;
		default:

			break;
		}
		
	}
	/** 列表点击事件 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if(showDetail){
	    	 if (model == null) {
	    		 return;
	    	 }
	    	 // Only rows inside the loaded window [scrollPos, scrollPos + rows) are handled; a
	    	 // click outside it does nothing.
	    	 if(position>=model.scrollPos&&position<model.scrollPos+model.rows) {

	    		 QueryItem item = new QueryItem();
	    		 if(functionId==3318) {
			    		// Turns the list position into a row index within the loaded window, e.g.
			    		// scrollPos 40 and position 45 read row 5.
			    		int head = model.getScrollPos();
			    		 if(head>0) {
			    			 position-=head;
			    		 }
			    		 
			    		 // For 3318, fields 2102, 2622 and 2135 go into code, name and detail, and
			    		 // frame 3197 opens with the item.
			    		 item.stockCode = model.getValueById(position, 2102);
			    		 item.stockName = model.getValueById(position, 2622);
			    		 item.detail = model.getValueById(position, 2135);
			    		 EQGotoFrameAction ar2 = new EQGotoFrameAction(1,3197);
			    		 if(ar2!=null) {
			    			 ar2.setParam(new EQGotoParam(0, item));
			    			 MiddlewareProxy.executorAction(ar2);
			    		 }
	    		 }else if(functionId==3199) {
	    			 int head = model.getScrollPos();
		    		 if(head>0) {
		    			 position-=head;
		    		 }
		    		 
		    		 // For 3199, name comes from 2137 and type from the prefix index of field
		    		 // 2619; the detail frame is 3198.
		    		 item.stockCode = model.getValueById(position, 2102);
		    		 item.stockName = model.getValueById(position, 2137);
		    		 item.type = indexOfPrefix(model.getValueById(position, 2619));
		    		 EQGotoFrameAction ar2 = new EQGotoFrameAction(1,3198);
		    		 if(ar2!=null) {
		    			 ar2.setParam(new EQGotoParam(0, item));
		    			 MiddlewareProxy.executorAction(ar2);
		    		 }
	    		 }else if(functionId==3317){
	    			 int head = model.getScrollPos();
		    		 if(head>0) {
		    			 position-=head;
		    		 }
		    		 
		    		 // Same as 3199, plus extraInfo from field 2200, and the same 3198 frame.
		    		 item.stockCode = model.getValueById(position, 2102);
		    		 item.stockName = model.getValueById(position, 2137);
		    		 item.extraInfo = model.getValueById(position, 2200);
		    		 item.type = indexOfPrefix(model.getValueById(position, 2619));
		    		 EQGotoFrameAction ar2 = new EQGotoFrameAction(1,3198);
		    		 if(ar2!=null) {
		    			 ar2.setParam(new EQGotoParam(0, item));
		    			 MiddlewareProxy.executorAction(ar2);
		    		 }
	    		 }
	    	 }
	     
		}
	}
	
    /** 返回name所匹配前缀的下标, 都不匹配时返回0 */
    private int indexOfPrefix(String name) {
		// The first matching entry wins; with no match the result is 0, the same as a match on the
		// first prefix. A name that starts with the second prefix returns 1.
		String[] prefix = getResources().getStringArray(R.array.capital_prefix);
		for (int i = 0; i < prefix.length; i++) {
			if(name.startsWith(prefix[i])){
				return i;
			}				
		}
		return 0;
	}

	/**
	 * Passed as the EQGotoParam value to the detail frames; which fields are set depends on
	 * functionId, and the rest keep their defaults.
	 */
	class QueryItem {
		public String stockCode;
		public String stockName;
		public String detail;
		public int type;
		public String extraInfo;
	}

	@Override
	public void onClick(View v) {
        // The edit fields and their icons open the same picker, 1 for the start date and 2 for the
        // end date.
        int id = v.getId();
        if (id == R.id.queryButton) {
             /* 回退按钮 */
            MiddlewareProxy.executorAction(new EQBackAction(1));
        } else if (id == R.id.queryDateButton) {
            // 查询当前明细
            requestQuery();
        } else if (id == R.id.start_date_icon
                || id == R.id.start_date_edit) {
            // start_date 日期弹出框
        	showDatePicker(1);
        } else if (id == R.id.end_date_icon
                || id == R.id.end_date_edit) {
            // end_date 日期弹出框
        	showDatePicker(2);
        }
    }
	/**
	 * 弹出日期选择框
	 * @param dateType 1为开始日期, 2为结束日期
	 */
	private void showDatePicker(int dateType) {
		// The picker opens at the stored request date when one exists, and at today otherwise.
		DatePickerDialog datePickerDialog = null;
		Calendar c = Calendar.getInstance();
		int year=c.get(Calendar.YEAR);
		int month=c.get(Calendar.MONTH);
		int day=c.get(Calendar.DAY_OF_MONTH);
		if(dateType==1){
			if(startRequestDate!=null){
				// Reads the fixed-width year, month and day digits back out and makes the month
				// zero-based again, e.g. "0305" after the year gives month 2, day 5.
				year=Integer.parseInt(startRequestDate.substring(0, 4));
				month=Integer.parseInt(startRequestDate.substring(4, 6))-1;
				day=Integer.parseInt(startRequestDate.substring(6, 8));
			}
			datePickerDialog =new DatePickerDialog(getContext(),startDateListener,year,month,day);
		}else if(dateType==2){
			if(endRequestDate!=null){
				year=Integer.parseInt(endRequestDate.substring(0, 4));
				month=Integer.parseInt(endRequestDate.substring(4, 6))-1;
				day=Integer.parseInt(endRequestDate.substring(6, 8));
			}
			datePickerDialog =new DatePickerDialog(getContext(),endDateListener,year,month,day);
		}
		// Any dateType other than 1 or 2 leaves the dialog null, so nothing is shown.
		if(datePickerDialog!=null){
			datePickerDialog.show();
		}
	}

    

    
    private void requestQuery(){
    	String startDate = startRequestDate;
    	String endDate = endRequestDate;
    	
    	// Fixed-width yyyyMMdd strings compare in date order as integers, e.g. a date ending 0305
    	// is less than one ending 0401 in the same year. Equal dates pass.
    	if ( Integer.parseInt(startDate) > Integer.parseInt(endDate)) {
    		Toast.makeText(getContext(), "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
    	}
    	else {
    		// Cached so getRequestText can send the same date range with later pages.
    		requestParams = new StringBuffer("\nctrlid_2=36633\nctrlvalue_2=");
    		requestParams.append(startDate).append("\nctrlid_3=36634\nctrlvalue_3=").append(endDate);
    		int start = 0;
        	int len = 20;
    		// The first page always starts at row 0 with 20 rows.
    		String request = String.format(pagedQueryTemplate, start, len);
    		request += requestParams.toString();
    		MiddlewareProxy.request(functionId, requestType2, getInstanceId(), request);
    	}
    }
    
    @Override
    public void requestMoreDataIfNeeded() {
    	
    	// More rows are fetched only when the date filter is off.
    	if ( model != null && !hasDateFilter) {
        	int firstVisiblePosition = listview.getFirstVisiblePosition();
            int lastVisiblePosition = listview.getLastVisiblePosition(); 
            // Requests when the first visible row is above the loaded window or the last visible
            // row reaches past it, e.g. scrollPos 20 and rows 20 trigger once the last visible row
            // is 40.
            if (firstVisiblePosition < model.scrollPos
                    || (
                	        (lastVisiblePosition >= (model.rows + model.scrollPos))
                     && (model.rows > 0)
                  )
            ) {
                MiddlewareProxy.request(functionId, requestType2, getInstanceId(), getRequestText());
            }
        }
    }
    
    private String getRequestText() {
        int start = 0;
        int len = 20;
        String reqText;
        if ( model != null && model.rows > 0) {
	        int firstVisiblePosition = listview.getFirstVisiblePosition();
	        int lastVisiblePosition = listview.getLastVisiblePosition(); 
	        // Asks for the visible rows plus one extra, capped at 20: rows 10 to 25 visible give
	        // start 10, len 17.
	        start = firstVisiblePosition + 0;
	        start = Math.max(start, 0);
	        len = lastVisiblePosition - firstVisiblePosition + 2;
	        len = Math.min(len, 20);
        }

        // A landscape sort state with an index other than -1 overrides the start row computed
        // above.
        HexinApplication app = (HexinApplication) getContext().getApplicationContext();
        SortState ss = app.getLandscapePage();
        if (ss != null && ss.index != -1) {
        	start = ss.index;
        }
        
        reqText = String.format(pagedQueryTemplate, start, len);
        // Appends the date range cached by requestQuery.
        reqText += requestParams;
        return reqText;
    }


	@Override
	public void onFocusChange(View view, boolean arg1) {
		// Gaining focus opens the same picker as a click, so the dialog also appears when focus
		// moves into an edit without a tap.
		if(arg1){
			int id = view.getId();
			if(id == R.id.start_date_edit){
				showDatePicker(1);
			} else if(id == R.id.end_date_edit){
				showDatePicker(2);
			}
		}
	}




	@Override
	public TitleBarStruct getTitleStruct() {
		// The middle of the title bar shows pageTitle, so it reflects the latest
		// parseRuntimeParam.
		TitleBarStruct viewConfig = new TitleBarStruct();
        viewConfig.setMiddleView((TextView) TitleBarViewFactory.createTextView(getContext(), pageTitle));
		return viewConfig;
	}
	
}
