/*
 * Runs a date-range query screen: the user picks start and end dates, the screen builds a
 * newline-separated control string from them plus an option code, and sends it through
 * MiddlewareProxy.request. Replies come back through receive, which forwards them to MyHandler so
 * that tables are drawn into the draggable list and text replies appear in a one-button dialog.
 * The start and end dates are kept in two forms: a compact yyyyMMdd string used for requests,
 * comparisons and seeding the pickers, and a yyyy-MM-dd string shown in the input fields. init
 * must run before any other call because it binds the views and creates the handler.
 * parseRuntimeParam should run before request, since it sets the title, pageid and option that the
 * request and the checks read.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 融资融券交割单 二级界面
 */
public class RzrqJiaogedan extends ColumnDragableTableWeiTuo implements Component, NetWorkClinet, View.OnClickListener, View.OnFocusChangeListener, ComponentContainer {

    /**
     * 请求数据id
     */
    private int pageid;

    private ImageView startImage;

    private ImageView endImage;

    private EditText startDateEt;

    private EditText endDateEt;

    public RzrqJiaogedan(Context context) {
        super(context);
    }

    public RzrqJiaogedan(Context context, AttributeSet set) {
        super(context, set);
    }
    
    /**
     * Picks which stored date seeds the picker and which listener receives the result in
     * showDatePickerDialog.
     */
    private static final int DIALOG_STARTTIME = 1; 
    private static final int DIALOG_ENDTIME = 2 ;
    
    /**
     * The three prefixes are joined in order with the start string, the end string and option,
     * giving ctrlcount=3 followed by ctrlid_0 with the start, ctrlid_1 with the end and ctrlid_2
     * with the option, each on its own line.
     */
    public static final String BUTTON_REQUEST_1 = 
        "ctrlcount=3\nctrlid_0=36633\nctrlvalue_0=";
    
    public static final String BUTTON_REQUEST_2 = 
        "\nctrlid_1=36634\nctrlvalue_1=";

    public static final String BUTTON_REQUEST_3 = 
        "\nctrlid_2=2175\nctrlvalue_2=";

    /**
     * What codes for MyHandler: text replies become a dialog, and table replies are drawn into the
     * list.
     */
    private static final int HANDLE_TEXT_TIP = 1;

    private static final int REPUR_TABLE_UPDATE = 7;

    /**
     * Read only by the model constructor as defaults; handleTableData overwrites ids and
     * tableHeads right after it builds a model.
     */
    private int[] defaultMlds;
    
    private String[] table_Heads = null;



    private Button back;
    
    private Button chaxun;
    
    /**
     * Compact yyyyMMdd start date. It stays null until request or the start picker sets it, and
     * onClick parses it as an integer.
     */
    private String mStartTimeStr = null;
    
    private String mEndTimeStr = null;
    
    /**
     * Dashed form of the start date, written into startDateEt whenever mStartTimeStr changes.
     */
    private String displayStartDate = null;
    
    private String displayEndDate = null;

    private TextView jgdView;
    
    private LinearLayout jgdViewLayout;
    
 // 是否开启历史查询：0：不开启，10000：开启
    private boolean isLimitDays;

    /**
     * Both listeners are created in init; each one rewrites its compact string, its display string
     * and its text field together, so the three stay in step.
     */
    private DatePickerDialog.OnDateSetListener mStartDateSetListener;

    private DatePickerDialog.OnDateSetListener mEndDateSetListener;
 // 开启历史查询，对开始日期和结束日期的天数限制
    private int limitDays;

    /**
     * Created only when the day limit is enabled; onClick touches it only under that same flag.
     */
    private SimpleDateFormat sdf;
    
    /**
     * One text colour per column, passed to the header together with the column titles.
     */
    private int[] columnColors;


    private RzrqJiaogedan.MyHandler handler;

    /**
     * Bound to the looper of the thread that runs init, so the view work in handleMessage runs
     * there and not on the thread that called receive.
     */
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_TEXT_TIP: {
                    StuffTextStruct stuffTextStruct = (StuffTextStruct) msg.obj;
                    handleTextTip(stuffTextStruct);
                    break;
                }
                case REPUR_TABLE_UPDATE: {
                    // Anything that is not a table, null included, is ignored, and the no-record
                    // note keeps its current visibility.
                    if (msg.obj instanceof StuffTableStruct) {
                        jgdViewLayout.setVisibility(View.GONE);
                        StuffTableStruct tableStruct = (StuffTableStruct) msg.obj;
                        handleTableData(tableStruct);
                    }
                    break;
                }
                default:
                    break;
            }
        }

    }

    @Override
    protected void onFinishInflate() {
        // Looks up and wires the child views once inflation has added them to this layout.
        init();
        super.onFinishInflate();
    }

    class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel {
        public AndroidMarketOrderTableLandscapeModel() {
            super();
            // Starts with the default columns and titles; handleTableData replaces them with those
            // from the reply.
            ctrlId = 0;
            ids = defaultMlds;
            tableHeads = table_Heads;
        }
    }

    /**
     * Month arrives zero-based, as Calendar and DatePicker give it, so it is shifted by one; for
     * example, month 8 and day 7 append "0907" after the year.
     */
    private String parseDateToString(int year, int month, int day) {
        return year + pad(month + 1) + pad(day);
    }
    
    /**
     * Same as parseDateToString but with dashes, for display only.
     */
    private String parseToDisplayDateString(int year, int month, int day){
    	return year + "-" + pad(month + 1) + "-" + pad(day);
    }
    
    /**
     * Left-pads to two digits: 3 gives "03", and 12 stays "12".
     */
    private static String pad(int c) {  
        if (c >= 10)  
           return String.valueOf(c);  
        else  
           return "0" + String.valueOf(c);  
     }  

    private void init() {

        // Must exist before receive is called, or forwarding a reply would hit a null handler.
        handler = new MyHandler();
        
        jgdView = (TextView) findViewById(R.id.jgd_note);
        jgdViewLayout = (LinearLayout) findViewById(R.id.jgd_note_layout);

        back = (Button) this.findViewById(R.id.btn_back);
        back.setOnClickListener(this);

        chaxun = (Button) this.findViewById(R.id.btn_cx);
        chaxun.setOnClickListener(this);
        
        startImage = (ImageView) findViewById(R.id.start_date_iv);
        startImage.setOnClickListener(this);
        
        endImage = (ImageView) findViewById(R.id.end_date_iv);
        endImage.setOnClickListener(this);
        
        startDateEt = (EditText)findViewById(R.id.start_date_et);
        startDateEt.setOnClickListener(this);
        startDateEt.setOnFocusChangeListener(this);
        
        endDateEt = (EditText)findViewById(R.id.end_date_et);
        endDateEt.setOnClickListener(this);
        endDateEt.setOnFocusChangeListener(this);
        
		// Start-date picker callback; it updates only the start fields and runs no check against
		// the end date.
		mStartDateSetListener = new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				mStartTimeStr = parseDateToString(year, monthOfYear, dayOfMonth);
				displayStartDate = parseToDisplayDateString(year, monthOfYear,
						dayOfMonth);
				startDateEt.setText(displayStartDate);
			}
		};
		mEndDateSetListener = new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				mEndTimeStr = parseDateToString(year, monthOfYear, dayOfMonth);
				displayEndDate = parseToDisplayDateString(year, monthOfYear,
						dayOfMonth);
				endDateEt.setText(displayEndDate);
			}
		};

        // The adapter, list and header fields used here are inherited and wired to this
        // component's scroll, click and drag callbacks.
        simpleListAdapter = new SimpleListAdapter();
        listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);

        listview.setAdapter(simpleListAdapter);
        listview.setOnScrollListener(this);
        listview.setOnItemClickListener(this);
        listview.setDragableListViewTouchListener(this);

        header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
        header.setSortable(false);
        header.setMhandler(mHandler);

        titleString = getResources().getString(R.string.rzrq_jgt_title);
        // Default page id, which parseRuntimeParam may replace for other query kinds.
        pageid = 20115;
        isLimitDays = false;
        // 开启历史查询，对开始日期和结束日期的天数进行限制
		if (MiddlewareProxy.getFunctionManager().getProperty(
				"history_query_is_limit", 0) 
				== 10000) {
			isLimitDays = true;
			
			try {
				// The limit comes from a string resource; if reading or parsing it fails, it falls
				// back to 30 days.
				limitDays = Integer.parseInt(getResources().getString(
						R.string.history_quesy_limit_days));
			} catch (Exception e) {
				limitDays = 30;
			}
			sdf = new SimpleDateFormat("yyyyMMdd");
		}

    }

    @Override
    public void receive(StuffBaseStruct data) {
        // Wraps each reply in a Message for MyHandler; struct types other than table and text are
        // dropped.
        if (data instanceof StuffTableStruct) {
            StuffTableStruct tableStruct = (StuffTableStruct) data;
            Message message = new Message();
            message.what = REPUR_TABLE_UPDATE;
            message.obj = tableStruct;
            handler.sendMessage(message);
        }
        else if (data instanceof StuffTextStruct) {
            StuffTextStruct stuffTextStruct = (StuffTextStruct) data;
            Message message = new Message();
            message.what = HANDLE_TEXT_TIP;
            message.obj = stuffTextStruct;
            handler.sendMessage(message);
        }
    }

    @Override
    public void request() {
        // 请求默认一周历史成交
    	
		Calendar nowCal = Calendar.getInstance();
		int nYear = nowCal.get(Calendar.YEAR);
		int nMonth = nowCal.get(Calendar.MONTH);
		int nDay = nowCal.get(Calendar.DAY_OF_MONTH);
		// Today's fields are read before this call, because add changes nowCal in place. Calendar
		// carries the subtraction across month and year boundaries, so the 3rd of a month steps
		// back into the previous month.
		nowCal.add(Calendar.DAY_OF_MONTH, -7);
		
        int year = nowCal.get(Calendar.YEAR);
        int month = nowCal.get(Calendar.MONTH);
        int day = nowCal.get(Calendar.DAY_OF_MONTH);
        
        int oYear = nYear;
        int oMonth = nMonth;
        int oDay = nDay;
        
        mEndTimeStr = parseDateToString(oYear, oMonth, oDay);
        displayEndDate = parseToDisplayDateString(oYear, oMonth, oDay);
        endDateEt.setText(displayEndDate);
        
        StringBuilder text = new StringBuilder();
        
        mStartTimeStr = parseDateToString(year, month, day);
		displayStartDate = parseToDisplayDateString(year, month, day);
		startDateEt.setText(displayStartDate);

		// Uses the current option, so parseRuntimeParam must already have run for non-default
		// query kinds.
		text.append(BUTTON_REQUEST_1).append(mStartTimeStr).append(
				BUTTON_REQUEST_2).append(mEndTimeStr).append(BUTTON_REQUEST_3)
				.append(option);

        MiddlewareProxy.request(2684, pageid, getInstanceId(), text.toString());
    }

    /**
     * Returns -1 when the queue is full; the request is still sent with that id.
     */
    private int getInstanceId() {
        int instanceId = -1;
        try {
            instanceId = QueueManagement.getId(this);
        }
        catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    @Override
    public void onForeground() {
    	// Hides any no-record note left from an earlier query and re-applies theme backgrounds and
    	// text colours.
    	jgdViewLayout.setVisibility(View.GONE);
        initTheme();
    }

    private void initTheme() {
        chaxun.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_btn_buy_bg));
        ThemeManager.setGlobalBackground(this);
        ThemeManager.setBackgroundDrawableRes(findViewById(R.id.start_date_layout), R.drawable.jiaoyi_input_buy_bg);
        ThemeManager.setBackgroundDrawableRes(findViewById(R.id.end_date_layout), R.drawable.jiaoyi_input_buy_bg);
        ThemeManager.setTextDarkColorIn(endDateEt);
        ThemeManager.setTextDarkColorIn(startDateEt);
        ThemeManager.setTextDarkColorIn((TextView)findViewById(R.id.jgd_note));
    }

    /**
     * Query kind sent as the third control value; 0 and 4 also turn on the day limit in onClick,
     * and 1 makes handleTableData use the column lengths.
     */
    private int option;

    @Override
    public void parseRuntimeParam(EQParam param) {
        // Reset on every call, so a param with no matching case falls back to option 0 while
        // keeping the earlier title and pageid.
        option = 0;
        if (param != null) {
            // The value is unboxed as an Integer; the cases 2997 and 2995 keep option 0, so the
            // day limit still applies to them.
            int value = (Integer) param.getValue();
            switch (value) {
            case 2997:// 港股通交割单
                titleString = getResources().getString(R.string.ggt_jgt_title);
                pageid = 21627;
                break;
            case 2335:// 公告通知
                titleString = "港股通通知信息";
                option = 1;
                pageid = 21627;
                break;
            case 3322:// 历史公司公告
                titleString = getResources().getString(R.string.ggt_query_history_company_declare);
                option = 2;
                pageid = 21627;
                break;
            case 3323:// 历史投票公告
                titleString = getResources().getString(R.string.ggt_query_history_vote_declare);
                option = 3;
                pageid = 21627;
                break;
            case 2336:// 对账单
                titleString = getResources().getString(R.string.ggt_dzd_title);
                option = 4;
                pageid = 21627;
                break;
            case 3188:// 历史成交
                titleString = "港股通历史成交";
                option = 5;
                pageid = 21611;
                break;
            case 3189:// 历史委托
                titleString = "港股通历史委托";
                option = 6;
                pageid = 21612;
                break;
            case 2995:// 融资融券对账单
                titleString = "融资融券对账单";
                pageid = 20290;
                break;
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    	// Focus gained by either date field opens its picker, in the same way a click does.
    	if( hasFocus ){
    		
	    	if( v == startDateEt ){
	    		showDatePickerDialog(DIALOG_STARTTIME);
	    	}else if( v == endDateEt ){
	    		showDatePickerDialog(DIALOG_ENDTIME);
	    	}
    	}
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
        	MiddlewareProxy.executorAction(new EQBackAction(1));
        } else if (v == chaxun) {
        	String orderStartDate = mStartTimeStr;
        	String orderEndDate = mEndTimeStr;
			 // Both strings are eight-digit year-month-day numbers, so a larger integer means a
			 // later day.
			 if (Integer.parseInt(orderStartDate) > Integer
					 .parseInt(orderEndDate)) {// 开始日期不得晚于截止日
				 createMsgDialog(getContext().getResources().getString(R.string.xtts),
						 getContext().getResources().getString(R.string.date_erro));
			 } else {
           // 交割单、对账单 对开始日期和结束日期的天数进行限制
				if (isLimitDays
						&& (option == 0 || option == 4)) {
					try {
						long startTime = sdf.parse(orderStartDate).getTime();
						long endTime = sdf.parse(orderEndDate).getTime();
						// Whole days are found by dividing the millisecond gap by 86,400,000 and
						// truncating; with limitDays 30, a 31-day span is rejected and no request
						// is sent.
						long days = (endTime - startTime) / (1000 * 60 * 60 * 24);
						if (days > limitDays) {
							createMsgDialog("系统信息", "查询日期不得超过" + limitDays + "天");
							return;
						}
					} catch (ParseException e) {
						// A date that cannot be parsed is only logged, and the query still goes
						// ahead.
						e.printStackTrace();
					}
				}
			 
	        	StringBuilder text = new StringBuilder();
				text
						.append(BUTTON_REQUEST_1).append(orderStartDate).append(
								BUTTON_REQUEST_2).append(orderEndDate).append(BUTTON_REQUEST_3)
						.append(option);
	            // Sends the same control-string layout as request, but with the dates the user
	            // chose.
	            MiddlewareProxy.request(2684, pageid, getInstanceId(), text.toString());
			 }
		} else if ( v == startImage || v == startDateEt ){
			
			showDatePickerDialog(DIALOG_STARTTIME);
			
		} else if ( v == endImage || v == endDateEt ){
			
			showDatePickerDialog(DIALOG_ENDTIME);
			
		}

    }

	/**
	 * Seeds the picker from the stored compact date when one exists, otherwise from today.
	 * Characters 0-4 give the year, 4-6 the month (minus one to return to zero-based), and 6-8 the
	 * day.
	 */
	private void showDatePickerDialog(int type) {
		Calendar cal = Calendar.getInstance();
		int mYear = cal.get(Calendar.YEAR);
		int mMonth = cal.get(Calendar.MONTH);
		int mDay = cal.get(Calendar.DAY_OF_MONTH);
		Dialog dialog = null;
		if (type == DIALOG_STARTTIME) {

			if (mStartTimeStr != null) {
				mYear = Integer.parseInt(mStartTimeStr.substring(0, 4));
				mMonth = Integer.parseInt(mStartTimeStr.substring(4, 6)) - 1;
				mDay = Integer.parseInt(mStartTimeStr.substring(6, 8));
			}
			dialog = new DatePickerDialog(getContext(), mStartDateSetListener,
					mYear, mMonth, mDay);
		} else if (type == DIALOG_ENDTIME) {
			if (mEndTimeStr != null) {
				mYear = Integer.parseInt(mEndTimeStr.substring(0, 4));
				mMonth = Integer.parseInt(mEndTimeStr.substring(4, 6)) - 1;
				mDay = Integer.parseInt(mEndTimeStr.substring(6, 8));
			}
			dialog = new DatePickerDialog(getContext(), mEndDateSetListener,
					mYear, mMonth, mDay);
		}
        if( dialog != null ){
        	dialog.show();
        }
	}

   
    /**
     * Turns a column-keyed reply into row-by-column value and colour arrays, installs a new model
     * in the adapter, and then refreshes the header on mHandler.
     */
    private void handleTableData(StuffTableStruct tableStruct) {
        final int rows = tableStruct.getRow();
        final int cols = tableStruct.getCol();
        String[] tableHeads = tableStruct.getTableHead();
        int[] ids = tableStruct.getTableHeadId();
        int[] colLens = null;
        if (option == 1) {
        	// 港股通公告通知信息
        	colLens = tableStruct.getColLens();
		}
        // With no column ids nothing changes, and the previous table stays on screen.
        if (ids == null) {
            return;
        }
        columnColors = new int[ids.length];
        for (int index = 0; index < ids.length; ++index) {
            columnColors[index] = -16777216;
        }

        int allrow = rows;
        int[][] allcolors = new int[allrow][ids.length];
        String[][] allvalues = new String[allrow][ids.length];

        if (rows < 0) {
            return;
        }
        for (int colindex = 0; colindex < ids.length; ++colindex) {
            int id = ids[colindex];
            String[] data = tableStruct.getData(id);
            int intResult[] = tableStruct.getDataColor(id);
            // A column missing either its values or its colours is left with null values and zero
            // colours in every row.
            if (data != null && intResult != null) {
                for (int idx = 0; idx < allrow; ++idx) {
                    // Assumes each column array holds at least rows entries.
                    allvalues[idx][colindex] = data[idx];
                    allcolors[idx][colindex] = intResult[idx];
                }
            }
        }
        final AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
        model.ids = ids;
        model.rows = rows;
        model.cols = cols;
        model.values = allvalues;
        model.colors = allcolors;
        model.colLens = colLens;
        model.tableHeads = tableHeads;
        model.totalSize = rows;
        model.scrollPos = 0;
        simpleListAdapter.setItems(model);
        this.model = model;

        // The header and adapter refresh is posted to mHandler, so it runs after this method
        // returns.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                header.setModel(model);
                header.setValues(model.tableHeads, columnColors, model.colLens);
                listview.setListHeader(header);
                if (simpleListAdapter != null) {
                    simpleListAdapter.notifyDataSetChanged();
                }
            }
        });
        
        // An empty reply still installs the empty model and then shows the no-record note below
        // it.
        if( rows == 0 || cols == 0 ){
        	
        	post(new Runnable() {
				public void run() {
					jgdView.setText(getResources().getString(R.string.no_record_return));
					jgdViewLayout.setVisibility(View.VISIBLE);
				}
			});
        }
    }
    
	/**
	 * Shows a one-button dialog whose OK button only dismisses it.
	 */
	private void createMsgDialog( String title, String msg ){
		
		final Dialog tipDialog = DialogFactory.getOneBtnDialog(getContext(), 
				title, 
				msg,
				getResources().getString(R.string.button_ok));

      tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

          @Override
          public void onDismiss(DialogInterface dialog) {
          }
      });
      tipDialog.findViewById(R.id.ok_btn).setOnClickListener(new OnClickListener() {
          public void onClick(View arg0) {
              tipDialog.dismiss();
          }
      });
      tipDialog.show();
	}

    /**
     * Shows the reply's caption and content; the OK listener is attached after show, and it
     * dismisses the dialog.
     */
    public void handleTextTip(StuffTextStruct stuffTextStruct) {
        String content = stuffTextStruct.getContent();                  
        String title = stuffTextStruct.getCaption();
        final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), title, content, "确定");

        dialog.show();
        ((Button) dialog.findViewById(R.id.ok_btn)).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Background and removal need no cleanup here; the handler and dialogs are left as they are.
     */
    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TextView middleView;
        TitleBarStruct titleStruct = new TitleBarStruct();
        middleView = (TextView) TitleBarViewBuilder.createTextView(getContext(), titleString);
        titleStruct.setMiddleView(middleView);
        return titleStruct;
    }

    private String titleString;

    /**
     * Notifications are not processed and always return 0.
     */
    @Override
    public int OnNotifyProcess(String messageInfo) {
        return 0;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onActivity() {
    }


    /**
     * Lock and unlock have no effect on this screen.
     */
    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

	/**
	 * The container lifecycle hooks are required by ComponentContainer but do nothing here.
	 */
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
