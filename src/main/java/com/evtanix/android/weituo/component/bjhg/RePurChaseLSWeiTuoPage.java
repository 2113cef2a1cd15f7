/*
 * Shows a table of order records for a date range chosen in two date fields, fetching pages of
 * rows through MiddlewareProxy. request() fills the fields with a range from seven days back to
 * today and sends the first request. The query button re-sends with the picked range, and
 * refreshTableItems() re-requests a window when scrolling leaves the loaded rows. Replies arrive
 * in receive() and pass through MyHandler to handleTableData(), which builds a table model and
 * redraws the header and list. isDay and sb are shared by every request path and choose between
 * two targets: the fixed frame/page pair 2984/2008 with two controls, or the frameId/pageId pair
 * from parseRuntimeParam() with date controls appended, so parseRuntimeParam() must run before any
 * multi-day request.
 */
package com.evtanix.android.weituo.component.bjhg;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.component.ListStateStruct;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.util.Calendar;

/**
 * 逆回购历史委托界面
 * 里面包括成交记录 和 委托记录
 */
public class RePurChaseLSWeiTuoPage extends ColumnDragableTableWeiTuo implements Component, NetWorkClinet, View.OnClickListener, View.OnFocusChangeListener, ComponentContainer {

	/**
	 * 表头
	 */
	private String[] table_Heads = null;
	/**
	 * 当前逆回购的框架ID
	 */
	private int frameId =- 1;
	/**
	 * 当前逆回购的页面ID
	 */
	private int pageId =-1;
	/**
	 * 默认表id
	 */
	private int[] defaultMlds;
	/**
	 * Query button; its click checks the picked range and re-sends the request starting from row
	 * 0.
	 */
	private Button chaxun;
	private ImageView startImage ;
	private ImageView endImage;
	private EditText startDateEt;
	private EditText endDateEt;
	/**
	 * 开始时间 
	 */
	private String mStartTimeStr = null ;
	/**
	 * 结束时间
	 */
	private String mEndTimeStr = null ;
	/**
	 * 页面显示 开始时间
	 */
	private String displayStartDate = null ;
	/**
	 * 页面显示结束时间
	 */
	private String displayEndDate = null ;
	/**
	 * 是一天的时间
	 */
	private Boolean isDay = false ;
	
	/**
	 * Message code that receive() posts and MyHandler.handleMessage() checks; any other code is
	 * ignored.
	 */
	private static final int REPUR_TABLE_UPDATE = 7 ;
	/**
	 * Dialog selectors passed to showDatePickerDialog(); they pick which stored date seeds the
	 * picker and which listener receives the result.
	 */
	private static final int DIALOG_STARTTIME = 1;

    private static final int DIALOG_ENDTIME = 2;
    
	/**
	 * Created in init(); with the no-argument Handler constructor, its messages run on the looper
	 * of the thread that ran init().
	 */
	private RePurChaseLSWeiTuoPage.MyHandler handler;

	private  DatePickerDialog.OnDateSetListener mStartDateSetListener;
	private DatePickerDialog.OnDateSetListener mEndDateSetListener;
	/**
	 * Date suffix built from BUTTON_REQUEST_1, the start yyyyMMdd, BUTTON_REQUEST_2 and the end
	 * yyyyMMdd; set by request() and the query button, and reused by getRequestText() for
	 * multi-day scroll requests.
	 */
	StringBuffer sb =null ;
	
	/**
	 * Two-control request for the single-day case: the two %s placeholders take the start row and
	 * the row count.
	 */
	private static String REQUEST_STRING = "ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=%s\nctrlid_1=36695\nctrlvalue_1=%s";
	
	/**
	 * Appended after REQUEST_STRING2 to supply its third and fourth controls, the start and end
	 * dates.
	 */
	public static final String  BUTTON_REQUEST_1 = "\nctrlid_2=3619\nctrlvalue_2=" ;
	public static final String  BUTTON_REQUEST_2 = "\nctrlid_3=3620\nctrlvalue_3=" ;
	/**
	 * Declares four controls but carries only the row start and count; the date pair held in sb
	 * supplies the other two.
	 */
	private static String REQUEST_STRING2 = "ctrlcount=4\nctrlid_0=36694\nctrlvalue_0=%s" +
			"\nctrlid_1=36695\nctrlvalue_1=%s";
	
	/**
	 * One entry per column, all reset to -1 by handleTableData() and handed to the header together
	 * with the column names.
	 */
	private int[]  columnColors ;
	public RePurChaseLSWeiTuoPage(Context context) {
		super(context);
	}

	public RePurChaseLSWeiTuoPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		// Child views exist once inflation finishes, so init() can look them up here.
		init();
		super.onFinishInflate();
	}

	private void init(){
		handler = new RePurChaseLSWeiTuoPage.MyHandler();
		
		chaxun = (Button) findViewById(R.id.btn_cx);
		chaxun.setOnClickListener(this);
		
		startImage = (ImageView)findViewById(R.id.start_date_iv);
		startImage.setOnClickListener(this);
		endImage =(ImageView)findViewById(R.id.end_date_iv);
		endImage.setOnClickListener(this);
		
		startDateEt = (EditText)findViewById(R.id.start_date_et);
		startDateEt.setOnClickListener(this);
		startDateEt.setOnFocusChangeListener(this);
		
		endDateEt = (EditText)findViewById(R.id.end_date_et);
		endDateEt.setOnClickListener(this);
		endDateEt.setOnFocusChangeListener(this);
		
		// Picker callbacks keep two forms of the chosen date: yyyyMMdd for requests and the range
		// check, and yyyy-MM-dd for the text field.
		mStartDateSetListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view ,int year , int monthOfYear,int dayOfMonth) {
            	mStartTimeStr = parseDateToString(year, monthOfYear, dayOfMonth);
            	displayStartDate = parseToDisplayDateString(year ,monthOfYear , dayOfMonth);
                
            	startDateEt.setText(displayStartDate);
            }
        };
        mEndDateSetListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            	mEndTimeStr = parseDateToString(year, monthOfYear, dayOfMonth);
            	
            	displayEndDate = parseToDisplayDateString(year,monthOfYear ,dayOfMonth);
            	endDateEt.setText(displayEndDate);
            }
        };
			
        
		// The table list uses the inherited adapter, scroll, click and touch handling; the header
		// is not sortable and shares the inherited mHandler.
		simpleListAdapter = new SimpleListAdapter();
		listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		listview.setOnScrollListener(this);
		listview.setOnItemClickListener( this );
		listview.setDragableListViewTouchListener( this );
		header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
		header.setSortable(false); 
		header.setMhandler(mHandler);
	}
	
	  /**
	   * DatePicker and Calendar months are zero-based, hence month + 1; month index 0 and day 9
	   * give the year followed by 0109.
	   */
	  private String parseDateToString(int year, int month, int day) {
	        return year + pad(month + 1) + pad(day);
	    }
	  private String parseToDisplayDateString(int year ,int month,  int day) {
		  return year + "-" + pad(month +1) + "-" + pad(day) ;
	  }
	    /**
	     * Adds a leading zero below 10, which keeps month and day parts at two characters, so the
	     * eight-digit date strings compare correctly as integers.
	     */
	    private static String pad(int c) {
	        if (c >= 10)
	            return String.valueOf(c);
	        else
	            return "0" + String.valueOf(c);
	    }
	@Override
	public void receive(StuffBaseStruct arg0) {
		try {
			// Only table replies are handled; any other reply is dropped. The table is forwarded
			// as a REPUR_TABLE_UPDATE message so that handleTableData() runs on MyHandler's
			// thread.
			if (arg0 instanceof StuffTableStruct) {
				StuffTableStruct stuffTableStruct = (StuffTableStruct) arg0;

				Message msg = new Message();
				msg.what = REPUR_TABLE_UPDATE;
				msg.obj = stuffTableStruct;
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void request() {
		// Sets the default range: the end is today and the start is seven days earlier through
		// Calendar.add, which rolls month and year as needed, so day 3 of a month gives a start in
		// the previous month.
		Calendar c = Calendar.getInstance();
		
        int nYear = c.get(Calendar.YEAR);
	    int nMonth = c.get(Calendar.MONTH);
	    int nDay = c.get(Calendar.DAY_OF_MONTH);
	    c.add(Calendar.DAY_OF_MONTH, -7) ;
	    int bYear = c.get(Calendar.YEAR);
	    int bMonth = c.get(Calendar.MONTH) ;
	    int bDay = c.get(Calendar.DAY_OF_MONTH);
	    mEndTimeStr = parseDateToString(nYear, nMonth, nDay) ;
	    displayEndDate = parseToDisplayDateString(nYear, nMonth, nDay) ;
	    endDateEt.setText(displayEndDate);
	    mStartTimeStr =  parseDateToString(bYear, bMonth, bDay) ;
	    displayStartDate = parseToDisplayDateString(bYear, bMonth, bDay) ;
	    startDateEt.setText(displayStartDate);
	    String startTime = mStartTimeStr ;
	    String endTime  = mEndTimeStr  ;
	    // Rebuilds the shared date suffix, which later scroll requests from getRequestText()
	    // reuse.
	    sb= new StringBuffer( BUTTON_REQUEST_1) ;
	    sb.append(startTime).append(BUTTON_REQUEST_2).append(endTime);
	    // With the default range the start lies seven days before today, so this test yields false
	    // and the first request goes to frameId/pageId.
	    if(startTime.equals(parseDateToString(nYear, nMonth, nDay))&&endTime.equals(parseDateToString(nYear, nMonth, nDay))){
	    	isDay = true ;
	    }else    {
	    	isDay = false ;
	    }
	    // First page: 20 rows starting at row 0.
	    sendRequest(0, 20,sb.toString());
	}
	@Override
	protected void refreshTableItems() {
		// No reply has been handled yet, so there is no loaded window to compare against.
		if (model == null) {
			return;
		}
		super.refreshTableItems();
		int firstPos = listview.getFirstVisiblePosition();
		int endPos = listview.getLastVisiblePosition();

		int currentPos = model.scrollPos;
		// Re-requests when the visible rows leave the loaded block from scrollPos to scrollPos +
		// rows - 1. With scrollPos 20 and rows 40, a first visible row of 15 or a last visible row
		// of 60 triggers a request.
		if (firstPos < currentPos || (endPos >= currentPos + model.rows && model.rows > 0)) {
			mBusy = true;
			// Uses the same target as the last query: 2984/2008 for a today-only range, otherwise
			// the runtime frame and page.
			if(isDay){
				MiddlewareProxy.request( 2984, 2008, getInstanceId(), getRequestText()) ;
			}else {
				MiddlewareProxy.request( frameId, pageId, getInstanceId(), getRequestText());
			}
			
		}

	}
	
    private String getRequestText() {

        // Defaults to start 0 and 100 rows until rows are loaded. After that, the window starts 20
        // rows above the first visible row, floored at 0, and spans the visible rows plus 40,
        // capped at 100: first 50 and last 59 give start 30 and count 49.
        int count = 100;
		   int start = 0;
		    if (model != null && model.rows > 0) {
		       int first = listview.getFirstVisiblePosition();
		       int end = listview.getLastVisiblePosition();
		       start = Math.max(first - 20, 0);
		       count = Math.min((end - first) + 40, 100);
		    }
        ListStateStruct liststate = ((HexinApplication)getContext().getApplicationContext()).getMarketListState();
        // A stored list position in the application-wide market list state overrides the start
        // computed above while no rows are loaded.
        if (liststate != null && liststate.firstVisiblePosition != -1 && (model == null || model.rows <= 0)) {
            start = liststate.firstVisiblePosition;
        }
        String requestText="" ;
        // Single-day requests send only start and count; multi-day ones append the date suffix in
        // sb, so request() or the query button must have built it first.
        if(isDay){
        	requestText = String.format(REQUEST_STRING, start, count);
        	return requestText ;
        }else {
        	requestText = String.format(REQUEST_STRING2, start, count)+sb;
        	return requestText ;
        }
    	
    }
	
	
    /**
     * A negative start is clamped to 0 and a negative count replaced by 20; request() passes 0 and
     * 20.
     */
    private void sendRequest(int start, int count , String startAndEnd) {
        if (start < 0){
            start = 0;
        }
        if (count < 0){
        	count  = 20;
        }
        if(isDay){
        	String requestText = String.format(REQUEST_STRING, start, count);
        	 MiddlewareProxy.request( 2984, 2008, getInstanceId(), requestText) ;
        	
        }else {
        	 String requestText = String.format(REQUEST_STRING2, start, count)+startAndEnd ;
        	 MiddlewareProxy.request( frameId, pageId, getInstanceId(), requestText);
        }
        
    }
	
    /**
     * Returns -1 when QueueManagement throws QueueFullException, and the request is still sent
     * with that id.
     */
    private int getInstanceId() {
        int instanceid = -1;
        try {
            instanceid = QueueManagement.getId((Component) this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceid;
    }
	
	 @Override
    public void parseRuntimeParam(EQParam param) {
        // Only value type 5 is read, as an Integer frame id. 2977 maps to page 2040 and 3054 to
        // page 2047; any other id leaves frameId and pageId unchanged, which is -1 if they were
        // never set.
        if(param!=null&&param.getValueType()==5){
           int  mstutempFrameId = (Integer)param.getValue();
           switch(mstutempFrameId){
           case 2977:
        	   frameId = 2977 ;
        	   pageId = 2040 ;
        	   
        	   break ;
           case 3054:
        	   frameId = 3054 ;
        	   pageId = 2047 ;
        	   
        	   break;
           }
        }
    }
	 
	 @Override
	    public TitleBarStruct getTitleStruct() {
	        TitleBarStruct titleStruct = new TitleBarStruct();
	        // The title follows the frame set by parseRuntimeParam(); any other frame id leaves
	        // the title unset.
	        if(frameId==2977){
	        	titleStruct.setTitle(getContext().getResources().getString(R.string.repurchase_title_history_weituo));
	        }else if(frameId== 3054){
	        titleStruct.setTitle(getContext().getResources().getString(R.string.repurchase_title_order_weituo));
	        }
	        return titleStruct;
	    }
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_cx) {
				// Both strings must already hold yyyyMMdd values, set by request() or a picker.
				// Because they are fixed-width with the year first, their integer order matches
				// date order.
				String startime = mStartTimeStr ;
				String endtime = mEndTimeStr ;
				int starttimes = Integer.parseInt(startime) ;
				int endtimes = Integer.parseInt(endtime) ;
				if(starttimes>endtimes){
					Toast toast = Toast.makeText(getContext(), "开始时间不能大于结束时间", Toast.LENGTH_LONG);
					toast.show();
				}else {
				// Multi-day query text for the first page, 20 rows starting at row 0; the date
				// suffix is appended to it below.
				StringBuffer oldbt = new StringBuffer(String.format(REQUEST_STRING2, 0, 20)) ;
				// 重新生成起止日期参数，避免重复追加
				sb = new StringBuffer(BUTTON_REQUEST_1);
				sb.append(startime).append(BUTTON_REQUEST_2).append(endtime);
				Calendar c = Calendar.getInstance();
				int year = c.get(Calendar.YEAR);
				int month = c.get(Calendar.MONTH) ;
				int day = c.get(Calendar.DAY_OF_MONTH);
				
				// A range of exactly today switches to the 2984/2008 pair, sent here with null
				// request text; isDay also steers the later scroll requests.
				if(startime.equals(parseDateToString(year, month,day))&&endtime.equals(parseDateToString(year, month, day))){
					isDay = true ;
					MiddlewareProxy.request( 2984, 2008, getInstanceId(), null) ;
				}else {
					isDay = false ;
					StringBuffer currentbt = oldbt.append(sb) ;
					MiddlewareProxy.request( frameId, pageId, getInstanceId(), currentbt.toString());
				}
				
				
				}
				
		} else if( id == R.id.start_date_iv || id == R.id.start_date_et){
			showDatePickerDialog(DIALOG_STARTTIME) ;
			
		}else if (id == R.id.end_date_iv || id== R.id.end_date_et){
			showDatePickerDialog(DIALOG_ENDTIME);
			
		}
		
	}
	 private void showDatePickerDialog(int dialogId) {
	    	DatePickerDialog dialog = null ;
	    	Calendar mCalendar = Calendar.getInstance();
            int year = mCalendar.get(Calendar.YEAR);
            int monthOfYear = mCalendar.get(Calendar.MONTH);
            int dayOfMonth = mCalendar.get(Calendar.DAY_OF_MONTH);
            // The picker opens on the stored date when one exists, otherwise on today. Substrings
            // 0-4, 4-6 and 6-8 split yyyyMMdd, and 1 is subtracted to make the month zero-based
            // again.
            if(dialogId == DIALOG_STARTTIME){
            	if (mStartTimeStr != null) {
                    year = Integer.parseInt(mStartTimeStr.substring(0, 4));
                    monthOfYear = Integer.parseInt(mStartTimeStr.substring(4, 6)) - 1;
                    dayOfMonth = Integer.parseInt(mStartTimeStr.substring(6, 8));
                }
            	dialog = new DatePickerDialog(getContext(), mStartDateSetListener, year, monthOfYear, dayOfMonth);
            	
            }else if(dialogId == DIALOG_ENDTIME){
            	 if (mEndTimeStr != null) {
                     year = Integer.parseInt(mEndTimeStr.substring(0, 4));
                     monthOfYear = Integer.parseInt(mEndTimeStr.substring(4, 6)) - 1;
                     dayOfMonth = Integer.parseInt(mEndTimeStr.substring(6, 8));
                 }
            	dialog = new DatePickerDialog(getContext(), mEndDateSetListener, year, monthOfYear, dayOfMonth);
            }
            
            if(dialog != null){
            	dialog.show(); 
            }
            
		}

	/**
	 * Receives REPUR_TABLE_UPDATE messages from receive() and passes their table to
	 * handleTableData().
	 */
	class MyHandler extends Handler {

		public void handleMessage(Message msg) {
			if (msg.what == REPUR_TABLE_UPDATE) {
				if (msg.obj instanceof StuffTableStruct) {
					StuffTableStruct stuffTableStruct = (StuffTableStruct) msg.obj;
					handleTableData(stuffTableStruct);
				}
			}
		}
	}
	
	private void handleTableData(StuffTableStruct stuffTableStruct) {
		int row = stuffTableStruct.getRow();
		int col = stuffTableStruct.getCol();
		
		final String[] columnNames = stuffTableStruct.getTableHead();
		final int[] ids = stuffTableStruct.getTableHeadId();
		
		// Without column ids nothing is redrawn, and the previous model stays in place.
		if(ids== null )return ;
		
		columnColors  = new int[ids.length];
		for (int i = 0; i < ids.length; i++) {
			    columnColors[i] = -1;
		}
		
		
		// A negative row count stops after the colour reset; zero rows still build an empty model
		// and show the no-record toast.
		if (row < 0) {
			return;
		}
			int[][] colors = new int[row][ids.length];
			String[][] values = new String[row][ids.length];

		
		String[] array = null;
		int[] carray = null;
		int size = ids.length;
		
		// Copies data column by column into row-major arrays, so each column's data and colour
		// arrays need at least row entries. A column lacking either array is skipped, which leaves
		// null values and colour 0 in that column.
		for (int i = 0; i < size; i++) {
			int id = ids[i];
			array = stuffTableStruct.getData(id);
			carray = stuffTableStruct.getDataColor(id);
			if (array == null || carray == null)
				continue;
			for (int j = 0; j < row; j++) {
				values[j][i] = array[j];
				colors[j][i] = carray[j];
			}
		}
		
		// The constructor fills ids and tableHeads from defaultMlds and table_Heads; both are
		// replaced just below with the reply's values.
		final AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
		model.ids = ids ;
		model.rows = row;
		model.cols = col;
		model.values = values;
		model.colors = colors;
		model.tableHeads = columnNames ;
		
		
		// Total size and scroll position are read only when the masked data type of their entry
		// equals 8192; otherwise the model keeps its defaults for them. scrollPos feeds the window
		// check in refreshTableItems().
		if ((stuffTableStruct.getDataType(34056) & 0x7000) == 8192) {
			Object mskey = stuffTableStruct.getExtData(34056);
			model.totalSize = mskey == null ? 0 : (Integer) mskey;
		}
		
		int scrollPos = 0;
		if ((stuffTableStruct.getDataType(34055) & 0x7000) == 8192) {
			Object scroll = stuffTableStruct.getExtData(34055);
			scrollPos = scroll == null ? 0 : (Integer) scroll;
			model.scrollPos = scrollPos;
		}
		
		// The adapter and this.model switch to the new table before the header redraw is posted
		// through the inherited mHandler.
		simpleListAdapter.setItems(model);
		this.model = model;
		
		mHandler.post(new Runnable() {
			public void run() {

				header.setModel(model);
				header.setValues(columnNames, columnColors);
				listview.setListHeader(header);
				if (simpleListAdapter != null) {
					simpleListAdapter.notifyDataSetChanged();
				}
			}
		});
		
		// An empty reply is reported with a toast posted on this view.
		if( row== 0||col ==0){
			RePurChaseLSWeiTuoPage.this.post(new Runnable() {
				
				@Override
				public void run() {
					Toast toast=Toast.makeText(RePurChaseLSWeiTuoPage.this.getContext(), RePurChaseLSWeiTuoPage.this.getResources().getString(R.string.no_record_return), Toast.LENGTH_LONG);
			         toast.show();
				}
			});
		}
		
	}
	

	/**
	 * Model with control id 0, built for every reply table.
	 */
	class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel {
		public AndroidMarketOrderTableLandscapeModel() {
			super();
			ctrlId = 0;
			ids= defaultMlds;
			tableHeads= table_Heads;
		}
	}

	@Override
	public void onFocusChange(View arg0, boolean arg1) {
	   // Gaining focus on a date field opens its picker; clicks on the same fields are wired to
	   // onClick(), which opens it as well.
	   if(arg1){
		   int id = arg0.getId();
		   if (id == R.id.start_date_et) {
			   showDatePickerDialog(DIALOG_STARTTIME) ;
			} else if( id == R.id.end_date_et){
				showDatePickerDialog(DIALOG_ENDTIME);
			}
	   }
		
	}
	
	/**
	 * The lifecycle and container callbacks hold no work; loading is driven by request(), the
	 * query button and refreshTableItems().
	 */
	@Override
	public void onForeground() {
		
	}

	@Override
	public void onActivity() {
		
	}

	@Override
	public void onRemove() {
		
	}

	@Override
	public void onBackground() {
		
	}

	@Override
	public void lock() {
		
	}

	@Override
	public void unlock() {
		
	}

	@Override
	public int OnNotifyProcess(String arg0) {
		// Notifications are not acted on; 0 is returned for each one.
		return 0;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem arg0) {
		return false;
	}

	@Override
	public boolean getBottomVisiable() {
		// Reports false for bottom visibility.
		return false;
	}

	@Override
	public void onPageFinishInflate() {
		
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
