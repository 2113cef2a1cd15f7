/*
 * Shows a scrollable, column-draggable table of query results for one of four screen variants,
 * chosen at runtime by an integer parameter, with optional start and end date fields.
 * onPageFinishInflate must wire the views before parseRuntimeParam runs, because parseRuntimeParam
 * picks frameId and pageId, hides views and seeds the dates through those views. Queries go out
 * through MiddlewareProxy as a text of four control values, and replies come back in receive(). A
 * table reply becomes a model pushed to the list on the handler thread, and a text reply becomes a
 * dialog. The yyyyMMdd strings in mStartTimeStr and mEndTimeStr are shared by the date pickers,
 * the query button and the paging requests in refreshTableItems.
 */
package com.evtanix.android.weituo.component.jhlc;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.MenuItem;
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
import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ISavePageState;
import com.evtanix.plat.android.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class JhlcProductQuery extends ColumnDragableTableWeiTuo implements Component, ComponentContainer, NetWorkClinet, View.OnClickListener, ISavePageState, View.OnFocusChangeListener
{
    /**
     * Request template pieces: each ends with "ctrlvalue_n=", so the value appended right after it
     * fills that slot, and the four slots match "ctrlcount=4".
     */
    private static String CREL_0 = "ctrlcount=4\r\nctrlid_0=2922\r\nctrlvalue_0=";
    private static String CREL_1 = "\r\nctrlid_1=2923\r\nctrlvalue_1=";
    private static String CREL_2 = "\r\nctrlid_2=36694\r\nctrlvalue_2=";
    private static String CREL_3 = "\r\nctrlid_3=36695\r\nctrlvalue_3=";
    private String[] table_Heads = null;
    private int frameId = -1;
    private int pageId = -1;
    /**
     * Holds the id from QueueManagement, or -1 if the queue was full. It is set only by
     * getInstanceId, which request() calls, and the query button and paging requests reuse it.
     */
    private int instanceid;
    /**
     * Filled from the reply's extra data in receive, and 0 when the reply does not carry it.
     */
    private int totalSize;
    private Button btnQuery;
    /**
     * Dates as fixed-width yyyyMMdd strings. They stay null until initDateTime or a picker sets
     * them, and paging for frame 3016 may blank them to "".
     */
    private String mStartTimeStr = null;
    private String mEndTimeStr = null;

    private LinearLayout timeSelectLayout = null;

    /**
     * True when the function property "contract_query_time_select" is 0. It is read in init and
     * only consulted for frame 3021, to decide whether the date row stays visible.
     */
    private boolean IstimeSelectLayoutShow = false;

    private EditText startDateEt;
    private EditText endDateEt;
    private ImageView startImage;
    private ImageView endImage;

    /**
     * Current date in yyyyMMdd, set by initDateTime and compared against the start date on a query
     * and during paging.
     */
    private String today;

    private static final int DIALOG_STARTTIME = 1; // 起始时间
    private static final int DIALOG_ENDTIME = 2; // 结束时间
    //日期变量设置
    /**
     * 用户设置日期后更新显示的时间
     */
    private DatePickerDialog.OnDateSetListener mStartDateSetListener = new DatePickerDialog.OnDateSetListener()
    {
        // Only stores and shows the chosen date; nothing is sent until the query button is
        // pressed. DatePicker months are zero-based, and parseDateToString adds one.
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                int dayOfMonth)
        {
            mStartTimeStr = parseDateToString(year, monthOfYear, dayOfMonth);
            startDateEt.setText(mStartTimeStr);
        }
    };

    private DatePickerDialog.OnDateSetListener mEndDateSetListener = new DatePickerDialog.OnDateSetListener()
    {
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                int dayOfMonth)
        {
            mEndTimeStr = parseDateToString(year, monthOfYear, dayOfMonth);
            endDateEt.setText(mEndTimeStr);
        }
    };

    public JhlcProductQuery(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public JhlcProductQuery(Context context)
    {
        super(context);
    }

    /**
     * Sets ctrlId 5000 and takes defaults from the enclosing fields at construction time; receive
     * overwrites ids and tableHeads right after building one.
     */
    class AndroidMarketOrderTableLandscapeModel extends
            AndroidColumnDragableTableModel
    {
        public AndroidMarketOrderTableLandscapeModel()
        {
            super();
            ctrlId = 5000;
            ids = defaultMlds;
            tableHeads = table_Heads;
        }
    }

    /**
     * One entry per returned column, all -1, handed to the header as its column colours.
     */
    private int[] columnColors;

    private int[] defaultMlds;

    @Override
    public void onClick(View v)
    {
        if(v.getId()==R.id.btnMore)
        {
            MiddlewareProxy.executorAction(new EQBackAction(1));
        }
        else if(v.getId() == R.id.query)
        {
            // Because both strings are fixed-width yyyyMMdd, string order equals date order. A
            // start after the end shows an alert and sends nothing.
            if(mStartTimeStr.compareTo(mEndTimeStr) > 0)
            {
                showAlert("起始日期不能大于截至日期");
                return;
            }
            // Only the start date is checked against today; an end date in the future passes.
            if(mStartTimeStr.compareTo(today) > 0)
            {
                showAlert("查询日期大于当前日期");
                return;
            }
            // A start strictly before the end asks for the first 100 rows in that range, using the
            // instance id already stored.
            if(mStartTimeStr.compareTo(mEndTimeStr) < 0)
            {
                MiddlewareProxy.request(frameId, pageId,
                        instanceid,
                        getRequestText(mStartTimeStr, mEndTimeStr, 0, 100));
            }
            else if(mStartTimeStr.compareTo(mEndTimeStr) == 0)
            {
                // Equal dates go through request(), which sends empty date values and takes a
                // fresh instance id. So picking the same day twice queries with no date limit.
                request();
            }
        }
        else if(v==startDateEt||v==startImage)
        {
            showDatePickerDialog(DIALOG_STARTTIME);
        }
        else if(v==endDateEt||v==endImage)
        {
            showDatePickerDialog(DIALOG_ENDTIME);
        }
    }

    @Override
    public void receive(final StuffBaseStruct struct)
    {
        if(struct instanceof StuffTableStruct)
        {
            StuffTableStruct table = (StuffTableStruct) struct;
            final int row = table.getRow();
            final int col = table.getCol();
            final String[] columnNames = table.getTableHead();
            final int[] columnIds = table.getTableHeadId();
            // Without column ids no table can be laid out, so the reply is dropped and the current
            // model stays on screen.
            if(columnIds == null)
            {
                return;
            }
            columnColors = new int[columnIds.length];
            for(int i = 0; i < columnIds.length; i++)
            {
                columnColors[i] = -1;
            }

            // Cells are indexed [row][column]. A column whose data or colour array is missing
            // keeps null text and colour 0.
            final String[][] datas = new String[row][columnIds.length];
            final int[][] color = new int[row][columnIds.length];

            for(int i = 0; i < columnIds.length; i++)
            {
                if(i >= columnIds.length)
                {
                    break;
                }
                String[] tempData = table
                        .getData(columnIds[i]);
                int[] tempColor = table.getDataColor(columnIds[i]);

                if(tempData == null || tempColor == null)
                {
                    continue;
                }
                // Copies exactly row entries per column, so each returned column array must hold
                // at least row values.
                for(int j = 0; j < row; j++)
                {
                    datas[j][i] = tempData[j];

                    color[j][i] = tempColor[j];
                }
            }
            Object obj = table.getExtData(34056);
            totalSize = obj != null ? ((Integer) obj).intValue() : 0;
            // The scroll position is where this slice starts in the full result. refreshTableItems
            // compares it with the visible rows to decide whether another slice is needed.
            Object scrollPosObj = table
                    .getExtData(34055);
            final int scrollPos = scrollPosObj != null ? ((Integer) scrollPosObj)
                    .intValue() : 0;

            final AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
            model.ids = columnIds;
            model.rows = row;
            model.cols = col;
            model.values = datas;
            model.colors = color;
            model.totalSize = totalSize;
            model.scrollPos = scrollPos;
            model.tableHeads = columnNames;

            // Assigned before the UI post so that refreshTableItems already sees the new window
            // when the list next scrolls.
            this.model = model;

            mHandler.post(new Runnable()
            {

                @Override
                public void run()
                {
                    simpleListAdapter.setItems(model);
                    header.setModel(model);
                    header.setValues(columnNames,
                            columnColors);
                    listview.setListHeader(header);
                    if(simpleListAdapter != null)
                    {
                        simpleListAdapter.notifyDataSetChanged();
                        // A saved list position is applied once and then cleared in the
                        // application object, so later replies do not jump the list back.
                        ListStateStruct marketListState = ((HexinApplication) getContext()
                                .getApplicationContext()).getMarketListState();
                        if(marketListState != null
                                && marketListState.firstVisiblePosition != -1)
                        {
                            listview.setSelection(marketListState.firstVisiblePosition);
                            ((HexinApplication) getContext()
                                    .getApplicationContext())
                                    .setMarketListState(null);
                        }
                    }
                }

            });
            // An empty reply still replaces the model above, clearing the table, and additionally
            // shows a no-records toast.
            if(row == 0 || col == 0)
            {
                post(new Runnable()
                {
                    public void run()
                    {
                        Toast.makeText(getContext(),
                                getResources().getString(R.string.no_record_return),
                                Toast.LENGTH_LONG).show();
                    }
                });
					
			}
			
		}
		else if(struct instanceof StuffTextStruct){
			// Text replies are shown as a dialog on the handler thread.
			mHandler.post(new Runnable(){
				@Override
				public void run() {
					showTransferConfirmAlert(struct);
				}
				
			});
		}
	}	

    @Override
    public void request()
    {
        // Registers a fresh instance id and asks for rows from index 0, at most 100, with both
        // date values empty.
        MiddlewareProxy.request(frameId, pageId,
                getInstanceId(),
                getRequestText("", "", 0, 100));
    }

    /**
     * Example: getRequestText("", "", 0, 100) leaves ctrlvalue_0 and ctrlvalue_1 empty and puts 0
     * in ctrlvalue_2 and 100 in ctrlvalue_3. The parts are joined with CRLF as in the CREL
     * templates.
     */
    private String getRequestText(String stdate, String endDate, int startIndex,
            int colCount)
    {
        StringBuffer result = new StringBuffer();
        result.append(CREL_0).append(stdate);
        result.append(CREL_1).append(endDate);
        result.append(CREL_2).append(startIndex);
        result.append(CREL_3).append(colCount);
        return result.toString();
    }

    private int getInstanceId()
    {
        // Reset first so that a QueueFullException leaves -1 both in the field and in the return
        // value rather than an older id.
        instanceid = -1;
        try
        {
            instanceid = QueueManagement.getId(this);
        }

        catch(QueueFullException e)
        {
            e.printStackTrace();
        }

        return instanceid;
    }

    @Override
    public void onPageFinishInflate()
    {
        init();
    }

    private void init()
    {
        // Views are looked up here, so parseRuntimeParam and initDateTime, which touch
        // timeSelectLayout, btnQuery and the date fields, must run after this.
        simpleListAdapter = new SimpleListAdapter();
        listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
        listview.setAdapter(simpleListAdapter);
        listview.setOnScrollListener(this);
        listview.setOnItemClickListener(this);
        listview.setDragableListViewTouchListener(this);

        header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
        header.setSortable(false);
        header.setMhandler(mHandler);
        btnQuery = ((Button) findViewById(R.id.query));
        btnQuery.setOnClickListener(this);

        timeSelectLayout = (LinearLayout) findViewById(R.id.time_layout);
        startDateEt = (EditText) findViewById(R.id.start_date_et);
        startDateEt.setOnClickListener(this);
        startDateEt.setOnFocusChangeListener(this);
        endDateEt = (EditText) findViewById(R.id.end_date_et);
        endDateEt.setOnClickListener(this);
        endDateEt.setOnFocusChangeListener(this);
        startImage = (ImageView) findViewById(R.id.start_date_iv);
        startImage.setOnClickListener(this);
        endImage = (ImageView) findViewById(R.id.end_date_iv);
        endImage.setOnClickListener(this);

        IstimeSelectLayoutShow = MiddlewareProxy.getFunctionManager()
                .getProperty("contract_query_time_select", 0)==0;
    }

    private void initDateTime()
    {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        today = format.format(date);
        // Frames 3021, 3016 and 3048 start with both dates on today, and 3017 covers the month so
        // far. Any other frame leaves the dates as they were, null on first use.
        if(frameId == 3021
                ||frameId == 3016
                || frameId == 3048)
        {
            mEndTimeStr = today;
            mStartTimeStr = today;
            endDateEt.setText(mEndTimeStr);
            startDateEt.setText(mStartTimeStr);
        }
        else if(frameId == 3017)
        {
            mEndTimeStr = today;
            endDateEt.setText(mEndTimeStr);
            // 起始日期为本月1日
            Calendar c = Calendar.getInstance();
            // Example: on the 17th of a month, day 1 of the same month and year becomes the start
            // date.
            c.set(Calendar.DAY_OF_MONTH, 1);
            mStartTimeStr = format.format(c.getTime());
            startDateEt.setText(mStartTimeStr);
        }
    }

    @Override
    public void onForeground()
    {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
    }

    @Override
    public void lock()
    {
    }

    @Override
    public void unlock()
    {
    }

    @Override
    public void onActivity()
    {
    }

    @Override
    public void onBackground()
    {
    }

    @Override
    public void onRemove()
    {
        // Leaving the queue stops further replies reaching this view, and dropping the model makes
        // refreshTableItems return at once.
        QueueManagement.remove(this);

        if(model != null)
        {
            model = null;
        }
    }

    @Override
    public void onComponentContainerForeground()
    {
    }

    @Override
    public boolean getBottomVisiable()
    {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item)
    {
        return false;
    }

    @Override
    public void onComponentContainerBackground()
    {
    }

    @Override
    public void onComponentContainerRemove()
    {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        // Opens the same pickers on focus as the click handler does, so keyboard or focus
        // navigation into a date field also brings up a picker.
        if(hasFocus)
        {
            if(v == startDateEt)
            {
                showDatePickerDialog(DIALOG_STARTTIME);
            }
            else if(v == endDateEt)
            {
                showDatePickerDialog(DIALOG_ENDTIME);
            }
        }

    }

    @Override
    protected void refreshTableItems()
    {
        // Nothing is loaded yet, so there is no window to compare against.
        if(model == null)
        {
            return;
        }
        super.refreshTableItems();

        int vStart = listview.getFirstVisiblePosition();
        int vEnd = listview.getLastVisiblePosition();
        int pageStart = model.scrollPos;
        int pageEnd = pageStart + model.rows;
        // && binds tighter than ||, so a request goes out when rows above the loaded slice are
        // visible, or when rows past its end are visible and the slice is non-empty. Example:
        // scrollPos 0, rows 40, visible 50..60 gives pageEnd 40, so a request is sent.
        if(vStart < pageStart || vEnd >= pageEnd && model.rows > 0)
        {
            mBusy = true;
            int offStart = 20;
            int offEnd = 20;
            int realStart = Math.max(vStart - offStart, 0);
            // Pads 20 rows on each side and caps at 100. Continuing the example gives realStart 30
            // and count min(10+40, 100) = 50.
            int colCount = Math.min(vEnd - vStart + offStart + offEnd, 100);

            //特殊处理，当开始时间与结束时间重合时应该没有时间段约束
            if(frameId == 3016)
            {
                // When both dates are today for frame 3016, they are cleared for good. This and
                // later pages go out without a date range, and a later query click then sees two
                // equal empty strings and takes the request() path.
                if(today.equals(mEndTimeStr) && today.equals(mStartTimeStr))
                {
                    mStartTimeStr = "";
                    mEndTimeStr = "";
                }
            }
            MiddlewareProxy.request(frameId, pageId, instanceid,
                    getRequestText(mStartTimeStr, mEndTimeStr, realStart, colCount));
        }
    }

    @Override
    public void parseRuntimeParam(EQParam param)
    {
        // Only value type 5 is handled, and its value must be an Integer. An unknown id leaves
        // frameId and pageId unchanged but still reseeds the dates.
        if(param != null && param.getValueType() == 5)
        {
            int id = ((Integer) param.getValue()).intValue();
            switch(id)
            {
            case 3016:
                frameId = 3016;
                pageId = 20215;
                break;
                
            case 3021:
                frameId = 3021;
                pageId = 20223;
                // Frame 3021 hides the date row and query button only when the property disables
                // them, while 3048 always hides them.
                if(!IstimeSelectLayoutShow)
                {
                    timeSelectLayout.setVisibility(View.GONE);
                    btnQuery.setVisibility(View.GONE);
                }
                break;

            case 3017:
                frameId = 3017;
                pageId = 20216;
                break;
            case 3048:
            	frameId = 3048;
                pageId = 20272;
            	timeSelectLayout.setVisibility(View.GONE);
            	btnQuery.setVisibility(View.GONE);
            	break;
            default:
                break;
            }
            // Runs after the switch because initDateTime branches on the frameId just chosen.
            initDateTime();

        }
    }

    @Override
    public TitleBarStruct getTitleStruct()
    {
        String titleString = null;
        switch(frameId)
        {
        case 3016:
            titleString = getResources().getString(R.string.jhlc_weituochaxun);
            break;
        case 3017:
            titleString = getResources().getString(R.string.jhlc_chengjiaochaxun);
            break;
        case 3021:
        	titleString = getResources().getString(R.string.jhlc_liushuichaxun);
        	break;
        case 3048:
        	titleString = getResources().getString(R.string.jhlc_withdrawals_query);
        	break;
        }
        // Any frame not listed gets no title, and null is returned so no title bar is built.
        if(titleString == null || "".equals(titleString))
        {
            return null;
        }
        TitleBarStruct titleBar = new TitleBarStruct();
        titleBar.setMiddleView(TitleBarViewBuilder.createTextView(getContext(),
                titleString));
        return titleBar;

    }
	
	private void showTransferConfirmAlert(StuffBaseStruct struct){
		// Only a text reply with content produces a dialog, and a missing caption falls back to a
		// default prompt title.
		if(struct == null){
			return;
		}
		String content = null;
		String caption = null;
		if(struct instanceof StuffTextStruct){
			StuffTextStruct textStruct = (StuffTextStruct)struct;
			caption = textStruct.getCaption();
			content = textStruct.getContent();
			if(content == null){
				return;
			}
			if(caption == null){
				caption = "提示:";
			}
			AlertDialog dialog = new AlertDialog.Builder(getContext())
			.setTitle(caption)
			.setMessage(content)
			.setNegativeButton(getResources().getString(R.string.label_ok_key),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
						}

					}).create();
				dialog.show();

		}

	}

	private void showAlert(String content)
	{
	    // Null or empty messages are ignored rather than showing a blank dialog.
	    if(content != null && !"".equals(content))
        {
            AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle(
                    "提示：").setMessage(content).setPositiveButton("确定",
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                        }

                    }).create();
            dialog.show();
        }
	}
	
    private void showDatePickerDialog(int id)
    {
        DatePickerDialog dpd = null;
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        switch(id)
        {
        case DIALOG_STARTTIME:
        {
            // Opens on the stored date when it has at least eight characters, otherwise on today.
            // The stored month is one-based, so "05" becomes 4 for DatePickerDialog.
            if(mStartTimeStr != null && mStartTimeStr.length() >= 8)
            {
                year = Integer.parseInt(mStartTimeStr.substring(0, 4));
                month = Integer.parseInt(mStartTimeStr.substring(4, 6)) - 1;
                day = Integer.parseInt(mStartTimeStr.substring(6, 8));
            }
            dpd = new DatePickerDialog(getContext(), mStartDateSetListener, year, month, day);
            break;
        }
        case DIALOG_ENDTIME:
        {
            if(mEndTimeStr != null && mEndTimeStr.length() >= 8)
            {
                year = Integer.parseInt(mEndTimeStr.substring(0, 4));
                month = Integer.parseInt(mEndTimeStr.substring(4, 6)) - 1;
                day = Integer.parseInt(mEndTimeStr.substring(6, 8));
            }
            dpd = new DatePickerDialog(getContext(), mEndDateSetListener, year, month, day);
            break;
        }
        }
        if(dpd != null)
        {
            dpd.show(); //显示DatePickerDialog组件
        }
    }

    /**
     * Example: monthOfYear 0 and dayOfMonth 5 give the year followed by "01" and "05". The year is
     * appended unpadded, so four-digit years keep the yyyyMMdd width.
     */
    private String parseDateToString(int year, int monthOfYear, int dayOfMonth)
    {
        return year + pad(monthOfYear + 1) + pad(dayOfMonth);
    }

    private static String pad(int c)
    {
        // Adds a leading zero to single-digit values: 7 becomes "07" while 12 stays "12".
        return (c >= 10) ? String.valueOf(c) : "0" + String.valueOf(c);
    }

    @Override
    public void savePageState()
    {
        // The first visible row is saved in the application object only when the list has rows;
        // receive restores it after the next table reply.
        ListStateStruct state = new ListStateStruct();
        state.firstVisiblePosition = listview.getFirstVisiblePosition();
        if(listview.getCount() > 0)
        {
            ((HexinApplication) getContext().getApplicationContext()).setMarketListState(state);
        }
    }

    @Override
    public int OnNotifyProcess(String message)
    {
        // Returns 0 without acting on the message.
        return 0;
    }
}
