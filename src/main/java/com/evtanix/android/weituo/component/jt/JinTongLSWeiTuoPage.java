/*
 * Shows one of four order or trade query tables, picked by an integer runtime parameter, and for
 * the two history modes lets the user choose a start and end date. parseRuntimeParam sets the
 * frame and page ids, the empty-result text and the isToday flag that every request uses. request
 * then checks the login, fills a default date range and sends the first query through
 * MiddlewareProxy. Replies arrive in receive: table data goes through MyHandler to
 * handleTableData, which rebuilds the table model, while text replies open a notice dialog.
 * Scrolling past the loaded rows triggers further requests built by getRequestText, which reuses
 * the date suffix saved in sb by the last button query.
 */
package com.evtanix.android.weituo.component.jt;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.component.ListStateStruct;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.HXToast;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.util.Calendar;

/**
 * 金通：当日/历史委托与成交的查询页面
 */
@SuppressLint({ "HandlerLeak" })
public class JinTongLSWeiTuoPage extends ColumnDragableTableWeiTuo implements Component, NetWorkClinet, View.OnClickListener, View.OnFocusChangeListener{
	
	// What codes handled by MyHandler: 4 shows the login-first toast, 3 rebuilds the table from a
	// StuffTableStruct carried in msg.obj.
	public static final int HANDLER_LOGIN_FIRST = 4;
	public static final int UPDATE_TABLE_DATA = 3;
	// Frame id of the history order view, also used as a case label in parseRuntimeParam.
	public static final int LISHI_FRAME_ID = 3220;
	public static final int LISHI_PAGE_ID = 2033;
	// Suffixes that add control pairs 2 and 3; RequestFromMiddlewareProxy appends a date after
	// each, so the text ends with ctrlvalue_2 set to the start date and ctrlvalue_3 set to the end
	// date.
	public static final String BUTTON_REQUEST_1 = "\nctrlid_2=36633\nctrlvalue_2=";
	public static final String BUTTON_REQUEST_2 = "\nctrlid_3=36634\nctrlvalue_3=";
	// Templates whose two %s slots take the starting row and the row count; REQUEST_STRING1
	// declares two controls for the today views, REQUEST_STRING2 declares four because the two
	// date pairs from BUTTON_REQUEST_1 and BUTTON_REQUEST_2 are appended after it.
	private static String REQUEST_STRING1="ctrlcount=2"+"\n"+"ctrlid_0=36694"+"\n"+"ctrlvalue_0=%s"+"\n"+"ctrlid_1=36695"+"\n"+"ctrlvalue_1=%s";
	private static String REQUEST_STRING2="ctrlcount=4"+"\n"+"ctrlid_0=36694"+"\n"+"ctrlvalue_0=%s"+"\n"+"ctrlid_1=36695"+"\n"+"ctrlvalue_1=%s";
	// One colour per column id of the last reply, all set to white in handleTableData and passed
	// to the header together with the column names.
	private int[] columnColors;
	private String content = "";
	
	private int[] defaultMlds;
	private String[] table_Heads;
	
	private Button back;
	private LinearLayout datepickerui;
	private Button chaxun;
	private int frameId=-1;
	private int pageId=-1;
	
	private MyHandler handler;
	
	private ImageView startImage;
	private ImageView endImage;
	private EditText startDateEt;
	private EditText endDateEt;
	private static final int DIALOG_STARTTIME = 1;
	private static final int DIALOG_ENDTIME = 2;
	
	// Dates in yyyyMMdd form, as sent in requests and parsed back by showDatePickerDialog; null
	// until request or a picker sets them.
	private String mStartTimeStr=null;
	private String mEndTimeStr=null;
	// The same dates in yyyy-MM-dd form, written into the two EditTexts.
	private String displayStartDate=null;
	private String displayEndDate=null;
	private DatePickerDialog.OnDateSetListener mStartDateSetListener;
	private DatePickerDialog.OnDateSetListener mEndDateSetListener;
	// Empty-result message and mode flag chosen by parseRuntimeParam; isToday true means no date
	// range is sent.
	private String nodata = "";
	private boolean isToday = false;
    public JinTongLSWeiTuoPage(Context context) {
        super(context);
    }

    public JinTongLSWeiTuoPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
    	// Releases the id that getInstanceId obtains from QueueManagement.getId for this page.
    	QueueManagement.remove(this);
    }

    @Override
    protected void onFinishInflate() {
    	init();
        super.onFinishInflate();
    }

    private void init() {
    	// MyHandler is created with the default Handler constructor, so it is bound to the Looper
    	// of the thread that inflates this view.
    	handler = new MyHandler();
    	back = (Button) findViewById(R.id.btnFh);
    	back.setOnClickListener(this);
    	datepickerui = (LinearLayout) findViewById(R.id.datepickerui);
    	chaxun = (Button) findViewById(R.id.btn_cx);
    	chaxun.setOnClickListener(this);
    	startImage = (ImageView) findViewById(R.id.start_date_iv);
    	startImage.setOnClickListener(this);
    	endImage = (ImageView) findViewById(R.id.end_date_iv);
    	endImage.setOnClickListener(this);
    	
    	startDateEt = (EditText) findViewById(R.id.start_date_et);
    	startDateEt.setOnClickListener(this);
    	startDateEt.setOnFocusChangeListener(this);
    	endDateEt = (EditText) findViewById(R.id.end_date_et);
    	endDateEt.setOnClickListener(this);
    	endDateEt.setOnFocusChangeListener(this);
    	// Fills the adapter, list and header fields inherited from ColumnDragableTableWeiTuo; the
    	// header is not sortable and shares the parent's mHandler.
    	simpleListAdapter = new SimpleListAdapter();
        listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
        listview.setAdapter(simpleListAdapter);
        listview.setOnScrollListener(this);
        listview.setOnItemClickListener(this);
        listview.setDragableListViewTouchListener(this);
        header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
        header.setSortable(false);
        header.setMhandler(mHandler);
        
        // Each picker listener stores both the request form and the display form of the chosen
        // date and shows the display form in its EditText.
        mStartDateSetListener = new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
				mStartTimeStr=parseDateToString(year, monthOfYear, dayOfMonth);
				displayStartDate=parseToDisplayDateString(year, monthOfYear, dayOfMonth);
				startDateEt.setText(displayStartDate);
				
			}
		};
		mEndDateSetListener = new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
				mEndTimeStr=parseDateToString(year, monthOfYear, dayOfMonth);
				displayEndDate=parseToDisplayDateString(year, monthOfYear, dayOfMonth);
				endDateEt.setText(displayEndDate);
			}
		};
    }
	
	// DatePicker months are 0-based, hence the +1: month index 2 and day 7 give the year followed
	// by 0307.
	private String parseDateToString(int year,int monthOfYear,int dayOfMonth){
    	return String.valueOf(year)+pad(monthOfYear+1)+pad(dayOfMonth);
	}
	// Same fields joined by dashes, so month index 11 and day 25 give the year followed by -12-25.
	private String parseToDisplayDateString(int year,int monthOfYear,int dayOfMonth){
		return String.valueOf(year)+"-"+pad(monthOfYear+1)+"-"+pad(dayOfMonth);
	}
	// Two-digit padding for month and day: 5 becomes 05, while 12 and any other value of 10 or
	// more is returned unchanged.
	private static String pad(int c) {  
		if (c >= 10){  
			return String.valueOf(c);  
		}
		{  
			return "0" + String.valueOf(c);  
		}
	}  
    @Override
    public void receive(StuffBaseStruct data) {
        // Table replies are passed to MyHandler so handleTableData runs on the handler's thread
        // rather than the caller's.
        if(data instanceof StuffTableStruct) {
        	final StuffTableStruct tableData= (StuffTableStruct) data;
            Message message = new Message();
            message.what = UPDATE_TABLE_DATA;
            message.obj = tableData;
            handler.sendMessage(message);
        }else if(data instanceof StuffTextStruct) {
        	final StuffTextStruct text = (StuffTextStruct)data;
        	// Kept in the field and copied to a local, so each posted dialog shows its own text.
        	this.content = text.getContent();
        	final String message = this.content;
        	// The dialog is built inside post so it is created on the view's UI thread.
        	post(new Runnable() {
				public void run() {
					new AlertDialog.Builder(getContext())
					.setTitle(getResources().getString(R.string.revise_notice))
					.setMessage(message)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int arg1) {
							dialog.dismiss();
						}
					}).create().show();
				}
			});
        }
       
    }

    @Override
    public int OnNotifyProcess(String message) {
        return 0;
    }

    @Override
    public void request() {
    	// Without a login the page only queues the toast and jumps to frame 2602; no query is
    	// sent.
    	if(!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()){
    		gotoWeituoLoginFirst();
    	}else{
    		getInstanceId();
    		// Default range: the calendar moves back 8 days for the start date and then forward 7
    		// for the end date, so the range runs from eight days ago through yesterday.
    		Calendar instance = Calendar.getInstance();
    		instance.add(Calendar.DAY_OF_MONTH,-8);
    		int startDayOfMonth = instance.get(Calendar.YEAR);
    		int startDayOfMonth2 = instance.get(Calendar.MONTH);
    		int startDayOfMonth3 = instance.get(Calendar.DAY_OF_MONTH);
    		mStartTimeStr = parseDateToString(startDayOfMonth, startDayOfMonth2, startDayOfMonth3);
    		displayStartDate = parseToDisplayDateString(startDayOfMonth, startDayOfMonth2, startDayOfMonth3);
    		startDateEt.setText(displayStartDate);
    		
    		instance.add(Calendar.DAY_OF_MONTH,7);
    		int endDayOfMonth1 = instance.get(Calendar.YEAR);
    		int endDayOfMonth2 = instance.get(Calendar.MONTH);
    		int endDayOfMonth3 = instance.get(Calendar.DAY_OF_MONTH);
    		mEndTimeStr = parseDateToString(endDayOfMonth1, endDayOfMonth2, endDayOfMonth3);
    		displayEndDate = parseToDisplayDateString(endDayOfMonth1, endDayOfMonth2, endDayOfMonth3);
    		endDateEt.setText(displayEndDate);
    		RequestFromMiddlewareProxy();
    	}
    }

    // Returns this page's queue id, or -1 when QueueManagement throws QueueFullException; every
    // MiddlewareProxy request passes this id.
    private int getInstanceId(){
    	int id=-1;
    	try {
    		id=QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
    	return id;
    }
    
    private void gotoWeituoLoginFirst(){
    	Message message = new Message();
    	message.what = HANDLER_LOGIN_FIRST;
    	handler.sendMessage(message);
    	EQGotoFrameAction action = new EQGotoFrameAction(0,2602);
    	action.setRuningInUIThread(false);
    	MiddlewareProxy.executorAction(action);
    }
    @Override
    public void parseRuntimeParam(EQParam param) {
    	// Only a parameter of value type 5 is read, with its value cast to Integer; each known
    	// frame id fixes the page id, date-row visibility, empty message and isToday, while any
    	// other value leaves the previous settings, so frameId and pageId stay -1 if none was ever
    	// set.
    	if (param != null && param.getValueType() == 5) {
    		int value = (Integer) param.getValue();
            Log.e("frameId", value+"");
            switch (value) {
			case 3219:
				frameId=3219;
				pageId = 21730;
				datepickerui.setVisibility(View.GONE);
				nodata = getResources().getString(R.string.jt_nodata_drwt);
				isToday = true;
				break;
			case LISHI_FRAME_ID:
				frameId=LISHI_FRAME_ID;
				pageId = 21731;
				datepickerui.setVisibility(View.VISIBLE);
				nodata = getResources().getString(R.string.jt_nodata_lswt);
				isToday = false;
				break;
			case 3221:
				frameId=3221;
				pageId = 21732;
				datepickerui.setVisibility(View.GONE);
				nodata = getResources().getString(R.string.jt_nodata_drcj);
				isToday = true;
				break;
			case 3222:
				frameId=3222;
				pageId = 21733;
				datepickerui.setVisibility(View.VISIBLE);
				nodata = getResources().getString(R.string.jt_nodata_lscj);
				isToday = false;
				break;
			}
		}
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onPageFinishInflate() {
    }

    @SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
        public void handleMessage(Message msg) {
              switch (msg.what) {
                   case  HANDLER_LOGIN_FIRST:
                	   	HXToast.makeText(getContext(), getContext().getResources().getString(R.string.login_first), 
                   				4000, 1).show();
                       break;
                   case UPDATE_TABLE_DATA:
	               		// The instanceof check guards the cast; a message without table data is
	               		// ignored.
	               		if(msg.obj instanceof StuffTableStruct){
	                		handleTableData((StuffTableStruct)msg.obj);
	               		}
               	  break;
              }
         }
   };
   
   @Override
   public void onClick(View v) {
   		switch (v.getId()) {
		case R.id.btnFh:
			MiddlewareProxy.executorAction(new EQBackAction(1));
			break;
		case R.id.btn_cx:
			// Query button: resends with the current dates, and for the history views also
			// rebuilds the date suffix kept in sb.
			RequestFromMiddlewareProxy();
			break;
		// The icon and the text field of each date open the same picker.
		case R.id.start_date_iv:
			showDatePickerDialog(DIALOG_STARTTIME);
			break;
		case R.id.start_date_et:
			showDatePickerDialog(DIALOG_STARTTIME);
			break;
		case R.id.end_date_iv:
			showDatePickerDialog(DIALOG_ENDTIME);
			break;
		case R.id.end_date_et:
			showDatePickerDialog(DIALOG_ENDTIME);
			break;
		default:
			break;
		}
   }
   private void RequestFromMiddlewareProxy(){
	   // Today views ask for 20 rows from row 0, with no dates.
	   if(isToday){
		   	String request =  String.format(REQUEST_STRING1, 0, 20);
	   		MiddlewareProxy.request(frameId,pageId,getInstanceId(),request);
	   	}else{
	   		String startDateStr=mStartTimeStr;
	   		String endDateStr=mEndTimeStr;
	   		// Both dates are yyyyMMdd digit strings of equal width, so comparing them as integers
	   		// orders them by date; a start after the end shows a toast and sends nothing.
	   		int startDate = Integer.parseInt(startDateStr);
	   		int endDate = Integer.parseInt(endDateStr);
	   		if(startDate>endDate){
	   			Toast.makeText(getContext(), "开始时间不能大于结束时间", Toast.LENGTH_LONG).show();
	   		}else{
	   			// sb is kept in a field because getRequestText appends it to every later paging
	   			// request for the history views.
	   			sb = new StringBuffer(BUTTON_REQUEST_1);
	   			sb.append(startDateStr).append(BUTTON_REQUEST_2).append(endDateStr);
	   			String request =  String.format(REQUEST_STRING2, 0, 20) + sb.toString();
	   			MiddlewareProxy.request(frameId,pageId,getInstanceId(),request);
	   		}
	   	}
   }
   
   @Override
   protected void refreshTableItems() {
       // Nothing to refresh until handleTableData has built a model.
       if (model == null) {
           return;
       }
       super.refreshTableItems();
       
       int firstVisiblePosition = listview.getFirstVisiblePosition();
       int lastVisiblePosition = listview.getLastVisiblePosition();
       // With scrollPos 0 and 20 rows loaded, a last visible position of 20 or more, or a first
       // visible position before scrollPos, means rows are missing, so mBusy is set and the range
       // from getRequestText is requested.
       int pos = model.scrollPos;
       int size = model.rows;
       // 判断滑动后，当前个数是否有缺少
       if ((firstVisiblePosition < pos) || (lastVisiblePosition >= (pos + size) && size > 0)) {
           mBusy = true;
           MiddlewareProxy.request(frameId,
           				pageId,
           				getInstanceId(),
           				getRequestText());
       }
   }
   
   private String getRequestText() {
       int start = 0;
       int count = 100;
       int firstVisiblePosition;
       int lastVisiblePosition;
       // With rows loaded the window starts 20 rows above the first visible row and spans the
       // visible rows plus 40, capped at 100: first 50 and last 60 give start 30 and count 50;
       // without a model the defaults 0 and 100 apply.
       if(model!=null&&model.rows>0){
           firstVisiblePosition = listview.getFirstVisiblePosition();
           lastVisiblePosition = listview.getLastVisiblePosition();
           start = Math.max(firstVisiblePosition - 20, 0);
           count = Math.min(lastVisiblePosition - firstVisiblePosition + 40, 100);
       }
       
       // 有保存的列表位置时从该位置开始请求
       ListStateStruct defaultValue = ((HexinApplication) getContext().getApplicationContext()).getMarketListState();
       // A saved position other than -1 replaces only the computed start; the count stays as
       // computed.
       if(defaultValue!=null&&defaultValue.firstVisiblePosition!=-1){
    	   start = defaultValue.firstVisiblePosition;
       }
       
       if(isToday){
    	   return String.format(REQUEST_STRING1, start, count);
       }else{
    	   // History views append the date suffix built by the last RequestFromMiddlewareProxy
    	   // call.
    	   return String.format(REQUEST_STRING2, start, count)+sb;
       }
   }
    
   StringBuffer sb = null;
    // textId picks the picker; any value other than DIALOG_STARTTIME or DIALOG_ENDTIME leaves
    // dialog null and nothing is shown.
    private void showDatePickerDialog(int textId) {
    	DatePickerDialog dialog=null;
    	Calendar calendar=Calendar.getInstance();
    	int mDay = calendar.get(Calendar.DAY_OF_MONTH) ;
    	int mMonth = calendar.get(Calendar.MONTH) ;
    	int mYear = calendar.get(Calendar.YEAR) ;
    	if (textId == DIALOG_STARTTIME) {
    		// The picker opens at the stored yyyyMMdd date, with the month taken back to 0-based,
    		// and falls back to today when no date is stored.
    		if(mStartTimeStr!=null){
    			mYear=Integer.parseInt(mStartTimeStr.substring(0,4));
    			mMonth=Integer.parseInt(mStartTimeStr.substring(4,6))-1;
    			mDay=Integer.parseInt(mStartTimeStr.substring(6,8));
    		}
            dialog=new DatePickerDialog(getContext(), mStartDateSetListener, mYear, mMonth, mDay);
        } else if (textId == DIALOG_ENDTIME) {
        	if(mEndTimeStr!=null){
        		mYear=Integer.parseInt(mEndTimeStr.substring(0,4));
        		mMonth=Integer.parseInt(mEndTimeStr.substring(4,6))-1;
        		mDay=Integer.parseInt(mEndTimeStr.substring(6,8));
        	}
        	dialog=new DatePickerDialog(getContext(), mEndDateSetListener, mYear, mMonth, mDay);
        }
    	if(dialog!=null){
    		dialog.show();
    	}
    }
    
    class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel {
        /**
         * defaultMlds and table_Heads seed the model, but handleTableData replaces ids and
         * tableHeads right after construction.
         */
        public AndroidMarketOrderTableLandscapeModel() {
            super();
            ctrlId = 0;
            ids = defaultMlds;
            tableHeads = table_Heads;
        }
    };
    
    private void handleTableData(final StuffTableStruct data) {
        if (data instanceof StuffTableStruct) {
            final StuffTableStruct tableData = data;
            // row comes from the reply; col is stored in the model, while the arrays are sized by
            // the column-id list moveItem.
            final int row = tableData.getRow();
            final int col = tableData.getCol();
            
            final String[] columnNames = tableData.getTableHead();

            
            //table定义列
            int[] moveItem = tableData.getTableHeadId();
            // A reply without column ids is dropped and the current table kept; a negative row
            // count also returns, but only after the colours are reset.
            if(moveItem==null){
            	return;
            }
            columnColors = new int[moveItem.length];
            for(int i=0;i<moveItem.length;i++){
            	columnColors[i] = Color.WHITE;
            }
            if(row<0){
            	return;
            }
            // datas[j][i] and colors[j][i] hold row j of the column at index i of moveItem.
            String[][] datas = new String[row][moveItem.length];
            int[][] colors = new int[row][moveItem.length];
            
            // 重新构建表格数据，补齐所有字段
            for (int i = 0; i < moveItem.length; i++) {
                int columnId = moveItem[i];
                String[] rowData = tableData.getData(columnId);
                int[] color = tableData.getDataColor(columnId);
                // A column whose text or colour array is null keeps null text and colour 0 in
                // every row; empty strings are shown as --.
                if (rowData != null && color != null) {
                    for (int j = 0; j < row; j++) {
                    	if("".equals(rowData[j])){
                    		datas[j][i] = "--";
                    	}else{
                    		datas[j][i] = rowData[j];
                    	}
                        colors[j][i] = color[j];
                    }
                }
            }
            
            final AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
            model.ids = moveItem;
            model.rows = row;
            model.cols = col;
            model.values = datas;
            model.colors = colors;
            model.tableHeads = columnNames;
            // totalSize equals row and scrollPos is 0, so the model holds the whole reply starting
            // from its first row.
            model.totalSize = row;
            model.scrollPos = 0;
            simpleListAdapter.setItems(model);
            this.model = model;
            
            // Header and list refresh are posted to the parent's mHandler so they run on that
            // handler's thread after every model field is set.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    header.setModel(model);
                    header.setValues(columnNames, columnColors);
                    listview.setListHeader(header);
                    if (simpleListAdapter != null) {
                        simpleListAdapter.notifyDataSetChanged();
                    }
                }
            });
            // An empty reply still replaces the table, then shows the mode's nodata text in a
            // notice dialog.
            if (row == 0 || col==0) {
            	post(new Runnable() {
                    public void run() {
                    	new AlertDialog.Builder(getContext())
        				.setTitle(getResources().getString(R.string.revise_notice))
        				.setMessage(JinTongLSWeiTuoPage.this.nodata)
        				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
        					public void onClick(DialogInterface dialog, int arg1) {
        						dialog.dismiss();
        					}
        				}).create().show();
                    }
                });
            }
        }
    }

	@Override
	public void onFocusChange(View v, boolean focus) {
		// Gaining focus on a date field opens its picker, so reaching the field by focus or by
		// click both show it.
		if(focus){
			int id = v.getId();
			switch (id) {
			case R.id.start_date_et:
				showDatePickerDialog(DIALOG_STARTTIME);
				break;
			case R.id.end_date_et:
				showDatePickerDialog(DIALOG_ENDTIME);
				break;
			default:
				break;
			}
		}
	}
    

	/**
	 * These static accessors give the separate date listeners and dialog tasks access to private
	 * state.
	 */
	public static String formatDisplayDate(JinTongLSWeiTuoPage page, int year, int monthOfYear, int dayOfMonth) {
		// Both format helpers expect a 0-based month, as DatePicker reports it.
		return page.parseToDisplayDateString(year, monthOfYear, dayOfMonth);
	}

	public static String formatRequestDate(JinTongLSWeiTuoPage page, int year, int monthOfYear, int dayOfMonth) {
		return page.parseDateToString(year, monthOfYear, dayOfMonth);
	}

	public static void setStartDate(JinTongLSWeiTuoPage page, String date) {
		// date must be in yyyyMMdd form, since showDatePickerDialog parses it by position and
		// RequestFromMiddlewareProxy as an integer.
		page.mStartTimeStr = date;
	}

	public static void setEndDate(JinTongLSWeiTuoPage page, String date) {
		page.mEndTimeStr = date;
	}

	public static void setStartDateText(JinTongLSWeiTuoPage page, String text) {
		// Only the field changes; the EditText keeps its text until it is set through
		// getStartDateView.
		page.displayStartDate = text;
	}

	public static void setEndDateText(JinTongLSWeiTuoPage page, String text) {
		// As with the start date, endDateEt is not updated here.
		page.displayEndDate = text;
	}

	public static String getStartDateText(JinTongLSWeiTuoPage page) {
		return page.displayStartDate;
	}

	public static String getEndDateText(JinTongLSWeiTuoPage page) {
		return page.displayEndDate;
	}

	public static EditText getStartDateView(JinTongLSWeiTuoPage page) {
		return page.startDateEt;
	}

	public static EditText getEndDateView(JinTongLSWeiTuoPage page) {
		return page.endDateEt;
	}

	/** The server text last shown in the error dialog. */
	public static String getErrorMessage(JinTongLSWeiTuoPage page) {
		// Set only by receive for StuffTextStruct replies; empty until the first one arrives.
		return page.content;
	}

	/** The empty-result text chosen for this frame. */
	public static String getResultMessage(JinTongLSWeiTuoPage page) {
		return page.nodata;
	}

	/** The header colours, set with the column names. */
	public static int[] getHeaderIds(JinTongLSWeiTuoPage page) {
		return page.columnColors;
	}
}
