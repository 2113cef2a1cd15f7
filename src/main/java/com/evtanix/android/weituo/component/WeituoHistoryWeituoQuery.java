/*
 * Runs a history-order query screen over a date range held in two text fields as yyyyMMdd.
 * Inflation fills a default range and wires buttons and date pickers, which run on click or focus
 * and write the picked date back into a field. The refresh buttons validate both dates, then
 * requestRefresh builds a CRLF-separated key=value request and hands it to ListBase with fixed
 * frame and page ids. A runtime parameter can switch on an extra control field, and a configured
 * day limit can block ranges that are too wide, with any message shown in a one-button dialog.
 */
package com.evtanix.android.weituo.component;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WeituoHistoryWeituoQuery extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener, ComponentContainer,Component {

    public static final String TAG = "WeituoHistoryQuery";
    /**
     * PAGEID and FRAMEID are passed to every listBase.requestRefresh call, and FRAMEID is also
     * reported when the tip dialog is dismissed.
     */
    public static final int PAGEID = 20507;	
    public static final int FRAMEID = 2611;
    //底部刷新按钮
    private Button refrshButtonBottom;
    
    /**
     * Selects which field seeds the date picker and which listener receives the picked date.
     */
    private final static int DIALOG_STARTTIME = 1;
    private final static int DIALOG_ENDTIME = 2;
    
    /**
     * Reported with FRAMEID when the tip dialog closes; it is never reassigned.
     */
    private int DIALOGID_0 = 0;
    
    private Button back;
    private Button refreshButton;
    private EditText mEditBegin;
    private EditText mEditEnd; 
    private ListBase listBase;
    private Typeface mFace;
    
    private DatePickerDialog.OnDateSetListener mStartDateSetListener;
    private DatePickerDialog.OnDateSetListener mEndDateSetListener;
    
    /**
     * Both are set in init; limitDays is only read when isLimitDays is true.
     */
    private boolean isLimitDays;
    private int limitDays;

  //是否查询国债逆回购
    private boolean isGznhg = false;
    
	public WeituoHistoryWeituoQuery(Context context) {
		super(context);
	}
	
	public WeituoHistoryWeituoQuery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void showDialog(final String title, final String content) {
		// The dialog is built and shown later on the UI thread through the view's message queue.
		post(new Runnable() {
			@Override
			public void run() {
				final Dialog tipDialog =DialogFactory.getOneBtnDialog(getContext(), title, content, getResources().getString(R.string.button_ok));
				tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						MiddlewareProxy.getUserBehaviorInstance().saveDialogDismissOperation(FRAMEID,DIALOGID_0);
					}
				});
				tipDialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						tipDialog.dismiss();
					}
				});
				tipDialog.show();
			}
		});
	}

	/**
	 * When both fields hold today's date the date values are sent empty; otherwise the field texts
	 * are sent as they are.
	 */
	public void requestRefresh(){
		StringBuilder req = new StringBuilder();
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String beginStr=mEditBegin.getText().toString();
		String endStr=mEditEnd.getText().toString();
	//检查查询日期
		if(isLimitDays){
			try{
				// bDate holds the end date and eDate the begin date, so the difference is end
				// minus begin and is positive for a forward range.
				Date bDate=sdf.parse(endStr);
				Date eDate=sdf.parse(beginStr);
				long intervalTime = bDate.getTime() - eDate.getTime();
				// Integer division by 86,400,000 ms truncates, so with limitDays 30 a gap of 30
				// days 23 hours counts as 30 and passes, while 31 days is blocked.
				long intervalDays = intervalTime/(1000 * 60 * 60 * 24);
				if(intervalDays>limitDays){
					showDialog("系统信息", "查询日期不得超过"+limitDays+"天");
					return;
				}
			}catch (ParseException e) {
				// An unparseable field skips the limit check, and the request is still sent.
				e.printStackTrace();
			}
		}
		// This branch adds control 2109 with value gznhg and passes 3 rather than 2 as the third
		// argument.
		if(isGznhg){//判断如果是逆回购，则请求逆回购单独字段
			StringBuilder logic=new StringBuilder();
			// Today is formatted in the same yyyyMMdd pattern so it can be compared with the raw
			// field text.
			if(sdf.format(c.getTime()).toString().equals(endStr) && sdf.format(c.getTime()).toString().equals(beginStr)){
	            req.append("\r\nctrlid_2=36633\r\nctrlvalue_2=")
	            	.append("\r\nctrlid_3=36634\r\nctrlvalue_3=")
		            .append("\r\nctrlid_4=2109\r\nctrlvalue_4=gznhg")
		            .append("\r\nreqctrl=2025\r\n");
	            listBase.requestRefresh(FRAMEID, PAGEID, 3, req.toString());
		    }else{
		    	logic.append("\r\nctrlid_2=36633\r\nctrlvalue_2=").append(beginStr)
    	    	.append("\r\nctrlid_3=36634\r\nctrlvalue_3=").append(endStr)
    	    	.append("\r\nctrlid_4=2109\r\nctrlvalue_4=gznhg")
                .append("\r\nreqctrl=2025\r\n");
	            listBase.requestRefresh(FRAMEID, PAGEID, 3, logic.toString());
		    }
			return;
		}else{//非逆回购请求，保留原始请求模式
			if(sdf.format(c.getTime()).toString().equals(endStr) && sdf.format(c.getTime()).toString().equals(beginStr)){
	            req.append("\r\nctrlid_2=36633\r\nctrlvalue_2=")
	            	.append("\r\nctrlid_3=36634\r\nctrlvalue_3=")
	                .append("\r\nreqctrl=2025\r\n");
	            listBase.requestRefresh(FRAMEID, PAGEID, 2, req.toString());
	        }else{
    	    	req.append("\r\nctrlid_2=36633\r\nctrlvalue_2=").append(beginStr)
    	    	.append("\r\nctrlid_3=36634\r\nctrlvalue_3=").append(endStr)
                .append("\r\nreqctrl=2025\r\n");
    	    	listBase.requestRefresh(FRAMEID, PAGEID, 2, req.toString());
    	    }
		}
		
    }

    @Override
    protected void onFinishInflate() {
    	// init must run before initTheme, which styles the fields and button that init looks up.
    	super.onFinishInflate();
        init();
        initTheme();
    }

    private void init(){
    	back = (Button)this.findViewById(R.id.btn_back);
    	back.setOnClickListener(this);
    	
    	listBase = (ListBase)findViewById(R.id.page_list_base);
    	mEditBegin = (EditText)findViewById(R.id.history_begin);
    	mEditBegin.setOnFocusChangeListener(this);
    	mEditBegin.setOnClickListener(this);
    	mEditEnd = (EditText)findViewById(R.id.history_end);
    	mEditEnd.setOnFocusChangeListener(this);
    	mEditEnd.setOnClickListener(this);
    	// DatePicker months count from 0; parseToDisplayDateString adds one before writing the
    	// field.
    	mStartDateSetListener = new DatePickerDialog.OnDateSetListener(){
    		public void onDateSet(DatePicker view, int year, int month, int day) {
    			String strDate=parseToDisplayDateString(year, (month), day);
    			mEditBegin.setText(strDate);
    		}
    	};
    	mEndDateSetListener = new DatePickerDialog.OnDateSetListener(){
    		public void onDateSet(DatePicker view, int year, int month, int day) {
    			String strDate=parseToDisplayDateString(year, (month), day);
    			mEditEnd.setText(strDate);
    		}
    	};
    	refreshButton = (Button)findViewById(R.id.confirm);
    	refreshButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both refresh buttons validate through checkQueryDate first, so a bad date shows
				// a dialog and sends nothing.
				if(!checkQueryDate()){
    				return;
    			}
				requestRefresh();
			}
		});

    	if(mFace != null){
    		mEditBegin.setTypeface(mFace);
    		mEditEnd.setTypeface(mFace);
    	}
    	this.refrshButtonBottom=(Button)findViewById(R.id.refresh_buttom);
    	refrshButtonBottom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!checkQueryDate()){
    				return;
    			}
				requestRefresh();
			}
		});
    	Context context = this.getContext();
    	refrshButtonBottom.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.refresh_button_img));
    	refrshButtonBottom.setVisibility(View.VISIBLE);
    	// Seeds both fields before any request can read them.
    	setQueryTime();
    	isLimitDays=false;
    	// Only the value 10000 turns the limit on; any other value, including the default 0,
    	// leaves it off.
    	int limit=MiddlewareProxy.getFunctionManager().getProperty("history_query_is_limit", 0);
    	if(limit==10000){//是否限制天数，10000即为限制
    		isLimitDays=true;
    		try{
    			String strDays=getResources().getString(R.string.history_quesy_limit_days);
    			limitDays=Integer.parseInt(strDays);//对应values.xml中数据，这里做错误校验，如果values.xml中数值有问题按30天计算
    		}catch(Exception ex){
    			limitDays=30;
    		}
    	}
    }
    
    private void initTheme(){
    	Context context = this.getContext();
    	int color = ThemeManager.getColor(context, R.color.text_dark_color);
    	this.setBackgroundColor(ThemeManager.getColor(context, R.color.global_bg));
    	mEditBegin.setTextColor(color);
    	mEditBegin.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.weituo_chaxun_edit_bg));
        mEditEnd.setTextColor(color);
        mEditEnd.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.weituo_chaxun_edit_bg));
        refreshButton.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.jiaoyi_btn_buy_bg));
    }
    
    /**
     * Returns true only if both fields parse strictly and the end is not before the begin date.
     */
    private boolean checkQueryDate(){
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient parsing rejects values such as month 13 or day 32 instead of rolling them
		// into the next month; an empty field also fails.
		sdf.setLenient(false);
		Date bdate = null;
		Date edate = null;
		int betweenDays = 0;
		String title=getResources().getString(R.string.system_info);
		try {
			bdate=sdf.parse(mEditBegin.getText().toString());
		} catch (ParseException e) {
			showDialog(title, getResources().getString(R.string.start_date_error));
			return false;
		}
		try {
			edate=sdf.parse(mEditEnd.getText().toString());
		} catch (ParseException e) {
			showDialog(title, getResources().getString(R.string.end_date_error));
			return false;
		}
		long intervalTime = edate.getTime() - bdate.getTime();
		long intervalDays = intervalTime/(1000 * 60 * 60 * 24);
		betweenDays = (int)intervalDays;
		// A same-day range gives 0 and passes; only an end date earlier than the begin date is
		// rejected here.
		if (betweenDays < 0) {
			showDialog(title, getResources().getString(R.string.date_is_error));
			return false;
		}
    return true;
    }
    /**
     * Opens the picker at today's date unless the chosen field holds exactly eight digits, in
     * which case it opens at that field's date.
     */
    private void showDatePickerDialog(int showState) {
    	// 获取当前日期
    	Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
  
		DatePickerDialog dialog = null;
		String startTime = mEditBegin.getText().toString();
		String endTime = mEditEnd.getText().toString();
		switch (showState) {
		case DIALOG_STARTTIME:
			if(startTime != null && startTime.matches("\\d{8}")){
				year = Integer.parseInt(startTime.substring(0, 4));
				// The month is shifted down by 1 because Calendar and DatePickerDialog count
				// months from 0. Only eight-digit text reaches this point.
				month = Integer.parseInt(startTime.substring(4, 6)) - 1;
				day = Integer.parseInt(startTime.substring(6, 8));
			}
			dialog = new DatePickerDialog(getContext(), mStartDateSetListener,year, month, day);
			break;
		case DIALOG_ENDTIME:
			if(endTime != null && endTime.matches("\\d{8}")){
				year = Integer.parseInt(endTime.substring(0, 4));
				month = Integer.parseInt(endTime.substring(4, 6)) - 1;
				day = Integer.parseInt(endTime.substring(6, 8));
			}
			dialog = new DatePickerDialog(getContext(), mEndDateSetListener,year, month, day);
			break;
		}
		
		// dialog stays null only when showState matches neither constant, and then nothing is
		// shown.
		if(dialog != null){
			dialog.show();
		}
	}

	/**
	 * Builds yyyyMMdd from a zero-based month, so month 0 and day 5 produce the year followed by
	 * 0105.
	 */
	private String parseToDisplayDateString(int year,int month,int day){
		StringBuilder sb= new StringBuilder();
		sb.append(year);
		sb.append(pad(month+1));
		sb.append(pad(day));
	    return sb.toString();
	}
	
	/**
	 * Pads values below 10 with one leading zero, so 7 becomes 07 and 12 stays 12.
	 */
	private static String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	/**
	 * Sets begin to today minus 8 days and end to begin plus 7 days, so the default range ends
	 * yesterday and never takes the empty-date path for today.
	 */
	private void setQueryTime(){
    	Date thisTime=new Date();
    	Calendar calendar=Calendar.getInstance();
    	calendar.setTime(thisTime);
    	calendar.add(Calendar.DATE, -8);
    	SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
    	String startStr=sdf.format(calendar.getTime());
    	calendar.add(Calendar.DATE, 7);
    	String endStr=sdf.format(calendar.getTime());
    	mEditEnd.setText(endStr);
    	mEditBegin.setText(startStr);
    	
    }
    
	@Override
	public void onClick(View view) {
		if(view == back){
			MiddlewareProxy.executorAction(new EQBackAction(1));
		}else if(view == mEditBegin){
			showDatePickerDialog(DIALOG_STARTTIME);
		}else if(view == mEditEnd){
			showDatePickerDialog(DIALOG_ENDTIME);
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Only gaining focus opens a picker, so losing focus does nothing.
		if(hasFocus){
			if(view == mEditBegin){
				showDatePickerDialog(DIALOG_STARTTIME);
			}else if(view == mEditEnd){
				showDatePickerDialog(DIALOG_ENDTIME);
			}
		}
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}
	
	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct titleBarStruct = new TitleBarStruct();
		// The title text comes from the lswt_title string resource.
		titleBarStruct.setTitle(getContext().getResources().getString(R.string.lswt_title));
		return titleBarStruct;
	}

	@Override
	public void lock() {
		
	}

	@Override
	public void unlock() {
		
	}
	
	@Override
	public int OnNotifyProcess(String str) {
		return 0;
	}

	@Override
	public void onForeground() {
		// This request skips checkQueryDate, though requestRefresh still applies the day limit
		// when it is enabled.
		requestRefresh();	
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onActivity() {
		
	}

	@Override
	public void onRemove() {
		
	}


	@Override
	public void onPageFinishInflate() {
		
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
	        // Only value type 5 is read, and its value is cast to Integer; the value 4643 switches
	        // on the extra-field mode, and any other value leaves the flag as it is.
	        if(param.getValueType()==5){
	        	int jumpType = ((Integer) param.getValue()).intValue();
	        	if(jumpType==4643){//查询是否为逆回购
	        		isGznhg=true;
	        	}
	        }
	}

	@Override
	public boolean getBottomVisiable() {
		// Returning false reports the bottom area as not visible for this page.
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

}
