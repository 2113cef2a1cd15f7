/*
 * Shows a date-range history table of orders fetched from the middleware, in a scrollable list
 * with a draggable-column header. request() fills both date fields with the last week, and the
 * query button resends the chosen range; each request goes through MiddlewareProxy with one of two
 * id pairs chosen by isDay. Replies arrive in receive(), pass through MyHandler, and
 * handleTableData turns them into a table model that the adapter and header display. The fields
 * sb, isDay, mStartTimeStr and mEndTimeStr are shared state: refreshTableItems reuses the values
 * from the last request() or query to page through the same range as the list scrolls.
 */
package com.evtanix.android.weituo.component.bjhg;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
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
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.action.EQGotoFrameAction;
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
 * Acts as both view and network client: it takes an instance id from QueueManagement for each
 * request, and receive() takes the replies.
 */
public class TransactionLSWeiTuoPage extends ColumnDragableTableWeiTuo implements Component, NetWorkClinet, View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Appended after REQUEST_STRING2 to add the third and fourth control pairs, carrying the start
     * and end dates in yyyyMMdd form, so the text holds the four pairs its ctrlcount announces.
     */
    public final static String BUTTON_REQUEST_1 = "\nctrlid_2=3619\nctrlvalue_2=";
    public final static String BUTTON_REQUEST_2 = "\nctrlid_3=3620\nctrlvalue_3=";

    /**
     * Message code that receive() uses to hand a reply table to MyHandler.
     */
    private static final int REPUR_TABLE_UPDATE = 7;
    /**
     * Paging header for the single-day query: the two %s slots take the start row and the row
     * count.
     */
    private static String REQUEST_STRING = "ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=%s\nctrlid_1=36695\nctrlvalue_1=%s";
    /**
     * Announces four controls but holds only the first two; the date pairs come from
     * BUTTON_REQUEST_1 and BUTTON_REQUEST_2.
     */
    private static String REQUEST_STRING2 = "ctrlcount=4\nctrlid_0=36694\nctrlvalue_0=%s\nctrlid_1=36695\nctrlvalue_1=%s";// 3619开始日期，3620结束日期
    private String[] table_Heads = null;
    private int[] defaultMlds;
    private int[] columnColors;

    private MyHandler handler;
    private Button btnBack, chaxun;
    private ImageView startImage, endImage;
    private EditText startDateEt, endDateEt;
    private static final int DIALOG_STARTTIME = 1;
    private static final int DIALOG_ENDTIME = 2;
    private DatePickerDialog.OnDateSetListener mStartDateSetListener;
    private DatePickerDialog.OnDateSetListener mEndDateSetListener;
    /**
     * Dates in yyyyMMdd form; null until request() or a picker sets them.
     */
    private String mStartTimeStr = null;
    private String mEndTimeStr = null;
    private String displayStartDate = null;
    private String displayEndDate = null;
    /**
     * True when the range is today only; in every request path it selects ids 2988/2041 and
     * REQUEST_STRING instead of 2989/2042 and REQUEST_STRING2.
     */
    private Boolean isDay = false;
    /**
     * Date suffix built from BUTTON_REQUEST_1 and BUTTON_REQUEST_2; getRequestText appends it to
     * each ranged paging request.
     */
    StringBuffer sb = null;

    public TransactionLSWeiTuoPage(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public TransactionLSWeiTuoPage(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        // init() looks up child views, which exist once inflation has finished; it runs before the
        // superclass call.
        init();
        super.onFinishInflate();
    }

    private void init() {
        // The handler binds to the looper of the thread running this, so replies from receive()
        // are handled on that thread.
        handler = new MyHandler();

        btnBack = (Button) findViewById(R.id.btnJs);
        btnBack.setOnClickListener(this);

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

        // The picker callbacks store both the yyyyMMdd value used in requests and the dashed value
        // shown in the field; picking a date sends nothing until the query button is pressed.
        mStartDateSetListener = new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mStartTimeStr = parseDateToString(year, monthOfYear, dayOfMonth);
                displayStartDate = parseToDisplayDateString(year, monthOfYear, dayOfMonth);
                startDateEt.setText(displayStartDate);

            }

        };

        mEndDateSetListener = new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mEndTimeStr = parseDateToString(year, monthOfYear, dayOfMonth);
                displayEndDate = parseToDisplayDateString(year, monthOfYear, dayOfMonth);
                endDateEt.setText(displayEndDate);
            }

        };

        // The list, adapter and header fields are inherited; the header is not sortable and
        // reports through the parent's mHandler.
        simpleListAdapter = new SimpleListAdapter();
        listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
        listview.setAdapter(simpleListAdapter);
        listview.setOnScrollListener(this);
        listview.setOnItemClickListener(this);
        listview.setDragableListViewTouchListener(this);
        header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
        header.setSortable(false);
        header.setMhandler(mHandler);
    }

    /**
     * Builds yyyyMMdd from the zero-based Calendar month, so month index 2 and day 7 give the
     * suffix 0307. The fixed eight digits let onClick compare dates as integers and
     * showDatePickerDialog cut them by position.
     */
    private String parseDateToString(int year, int month, int days) {
        return year + pad(month + 1) + pad(days);
    }

    /**
     * Same fields as parseDateToString joined with dashes, used only for the text fields.
     */
    private String parseToDisplayDateString(int year, int month, int days) {
        return year + "-" + pad(month + 1) + "-" + pad(days);
    }

    /**
     * Return given number formatted as a two-digit pad string.
     * 
     * @param n
     */
    private static String pad(int n) {
        // Inputs here are months 1 to 12 and days 1 to 31, so one leading zero is enough: 9
        // becomes 09, 12 stays 12.
        if (n >= 10) {
            return String.valueOf(n);
        } else {
            return "0" + String.valueOf(n);
        }
    }

    /**
     * Views are not touched here; the table is passed through MyHandler to handleTableData, and
     * other reply types are dropped.
     */
    @Override
    public void receive(final StuffBaseStruct stuff) {
        if (stuff instanceof StuffTableStruct) {
            StuffTableStruct table = (StuffTableStruct) stuff;
            Message msg = new Message();
            msg.what = REPUR_TABLE_UPDATE;
            msg.obj = table;
            handler.sendMessage(msg);
        }

    }

    /**
     * Sets the default range to the seven days ending today, shows it in both fields, stores the
     * date suffix in sb and asks for the first 20 rows.
     */
    @Override
    public void request() {
        // current date
        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);
        int month = ca.get(Calendar.MONTH);
        int day = ca.get(Calendar.DATE);

        // 计算最近一个星期前的日期
        ca.add(Calendar.DAY_OF_MONTH, -7);
        int startYear = ca.get(Calendar.YEAR);
        int startMonth = ca.get(Calendar.MONTH);
        int startDay = ca.get(Calendar.DATE);

        mEndTimeStr = parseDateToString(year, month, day);
        displayEndDate = parseToDisplayDateString(year, month, day);
        endDateEt.setText(displayEndDate);
        mStartTimeStr = parseDateToString(startYear, startMonth, startDay);
        displayStartDate = parseToDisplayDateString(startYear, startMonth, startDay);
        startDateEt.setText(displayStartDate);
        String startTime = mStartTimeStr;
        String endTime = mEndTimeStr;
        sb = new StringBuffer(BUTTON_REQUEST_1).append(startTime).append(BUTTON_REQUEST_2).append(endTime);

        // Start is a week before today here, so this test leaves isDay false and the ranged ids
        // are used.
        if (startTime.equals(parseDateToString(year, month, day)) && endTime.equals(parseDateToString(year, month, day))) {
            isDay = true;
        }
        else {
            isDay = false;
        }

        sendRequest(0, 20, sb.toString());

    }

    /**
     * After the parent redraws, fetches a new window when the visible rows leave the loaded one,
     * which covers rows scrollPos to scrollPos + rows - 1.
     */
    @Override
    protected void refreshTableItems() {

        if (model == null) {
            return;
        }

        super.refreshTableItems();

        int firstItem = listview.getFirstVisiblePosition();
        int lastItem = listview.getLastVisiblePosition();
        int scrollpos = model.scrollPos;
        // Example: scrollPos 20 and rows 40 load rows 20 to 59; a first visible row of 15, or a
        // last visible row of 60, triggers a request. With no rows only the first test can fire.
        if (firstItem < scrollpos || (lastItem >= scrollpos + model.rows && model.rows > 0)) {
            mBusy = true;
            if (isDay) {
                MiddlewareProxy.request(2988, 2041, getInstanceId(), getRequestText());
            }
            else {
                MiddlewareProxy.request(2989, 2042, getInstanceId(), getRequestText());
            }
        }

    }

    /**
     * Starts the window 20 rows above the first visible row and asks for the visible span plus 40,
     * capped at 100. First 50 and last 60 give start 30 and count 50; with no rows it asks for
     * rows 0 to 99.
     */
    private String getRequestText() {
        int startIndex = 0;
        int count = 100;

        AndroidColumnDragableTableModel tmpModel = model;
        if (tmpModel != null && tmpModel.rows > 0) {
            int first = listview.getFirstVisiblePosition();
            int last = listview.getLastVisiblePosition();
            startIndex = Math.max(first - 20, 0);

            count = Math.min(last - first + 20 * 2, 100);
        }

        ListStateStruct liststate = ((HexinApplication) getContext().getApplicationContext()).getMarketListState();
        // A saved position in the market list state overrides the computed start while no rows are
        // loaded; -1 means none is saved.
        if (liststate != null && liststate.firstVisiblePosition != -1 && (model == null || model.rows <= 0)) {
            startIndex = liststate.firstVisiblePosition;
        }
        String textdata = null;
        if (isDay) {
            textdata = String.format(REQUEST_STRING, startIndex, count);
        }
        else {
            textdata = String.format(REQUEST_STRING2, startIndex, count);

            // sb holds the dates from the last request() or query, so paging stays on the same
            // range.
            textdata += sb;
        }
        return textdata;
    }

    /**
     * 发送请求
     * 
     * @param startIndex
     * @param count
     */
    private void sendRequest(int startIndex, int count, String ss) {
        if (startIndex < 0) {
            startIndex = 0;
        }
        if (count < 0) {
            count = 20;
        }
        String textdata = null;
        if (isDay) {
            textdata = String.format(REQUEST_STRING, startIndex, count);
            MiddlewareProxy.request(2988, 2041, getInstanceId(), textdata);
        }
        else {
            textdata = String.format(REQUEST_STRING2, startIndex, count);
            textdata += ss;
            MiddlewareProxy.request(2989, 2042, getInstanceId(), textdata);
        }
    }

    /**
     * Returns -1 when QueueManagement throws QueueFullException, and callers still send their
     * request with that id.
     */
    private int getInstanceId() {
        int id = -1;
        try {
            id = QueueManagement.getId(this);
        }
        catch (QueueFullException e) {
            e.printStackTrace();
        }
        return id;
    }

    @Override
    public int OnNotifyProcess(String messageID) {
        return 0;
    }

    /**
     * Back moves to frame 2978 through EQGotoFrameAction, the query button checks and resends the
     * range, and each date image or field opens its own picker.
     */
    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.btnJs) {// 返回
            MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2978));
        }
        else if (vid == R.id.btn_cx) {// 查询
            String startTime = mStartTimeStr;
            String endTime = mEndTimeStr;
            // yyyyMMdd strings compare correctly as integers because year, month and day sit in
            // falling order of weight.
            int start = Integer.parseInt(startTime);
            int end = Integer.parseInt(endTime);
            // 点击时大于结束时间显示以下提示：
            if (start > end) {
                Toast.makeText(getContext(), "开始时间不能大于结束时间", Toast.LENGTH_LONG).show();
                return;
            }

            // A new query always starts again from row 0 with 20 rows.
            String nRequestText = String.format(REQUEST_STRING2, 0, 20);
            // This local buffer shadows the field sb. The field, which paging requests append,
            // takes the chosen dates here, and isDay is set below.
            this.sb = new StringBuffer(BUTTON_REQUEST_1).append(startTime).append(BUTTON_REQUEST_2).append(endTime);
            StringBuffer sb = new StringBuffer(nRequestText);
            sb.append(BUTTON_REQUEST_1).append(startTime).append(BUTTON_REQUEST_2).append(endTime);
            // current date
            Calendar ca = Calendar.getInstance();
            int year = ca.get(Calendar.YEAR);
            int month = ca.get(Calendar.MONTH);
            int day = ca.get(Calendar.DATE);
            if (startTime.equals(parseDateToString(year, month, day)) && endTime.equals(parseDateToString(year, month, day))) {
                isDay = true;
                // The single-day query goes out with null text, carrying no paging header or
                // dates; later paging through getRequestText adds REQUEST_STRING.
                MiddlewareProxy.request(2988, 2041, getInstanceId(), null);
            }
            else {
                isDay = false;
                MiddlewareProxy.request(2989, 2042, getInstanceId(), sb.toString());
            }
        }
        else if (vid == R.id.start_date_iv || vid == R.id.start_date_et) {// 开始时间
            showDatePickerDialog(DIALOG_STARTTIME);
        }
        else if (vid == R.id.end_date_iv || vid == R.id.end_date_et) {// 结束时间
            showDatePickerDialog(DIALOG_ENDTIME);
        }
    }

    /**
     * Opens the picker at the stored date when one is set, otherwise at today, so reopening shows
     * the last choice.
     */
    private void showDatePickerDialog(int id) {
        DatePickerDialog da = null;
        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);
        int month = ca.get(Calendar.MONTH);
        int day = ca.get(Calendar.DATE);
        switch (id) {
            case DIALOG_STARTTIME:
                if (mStartTimeStr != null) {
                    String tempStartTime = mStartTimeStr;
                    // Cuts the yyyyMMdd string by position: characters 0 to 3 are the year, 4 to 5
                    // the month and 6 to 7 the day.
                    year = Integer.parseInt(tempStartTime.substring(0, 4));
                    // Java中0-11代表1-12月
                    month = Integer.parseInt(tempStartTime.substring(4, 6)) - 1;
                    day = Integer.parseInt(tempStartTime.substring(6, 8));
                }
                da = new DatePickerDialog(getContext(), mStartDateSetListener, year, month, day);
                break;
            case DIALOG_ENDTIME:
                if (mEndTimeStr != null) {
                    String temtImeStr = mEndTimeStr;
                    year = Integer.parseInt(temtImeStr.substring(0, 4));
                    // Java中0-11代表1-12月
                    month = Integer.parseInt(temtImeStr.substring(4, 6)) - 1;
                    day = Integer.parseInt(temtImeStr.substring(6, 8));
                }
                da = new DatePickerDialog(getContext(), mEndDateSetListener, year, month, day);
                break;
            default:
                break;
        }
        if (da != null) {
            da.show();
        }

    }

    /**
     * The Component hooks below are empty, so loading is driven only by request(), the query
     * button and list scrolling.
     */
    @Override
    public void lock() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void parseRuntimeParam(EQParam arg0) {
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void unlock() {

    }

    /**
     * Runs handleTableData for REPUR_TABLE_UPDATE messages that carry a StuffTableStruct; any
     * other message is ignored.
     */
    class MyHandler extends Handler {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REPUR_TABLE_UPDATE:
                    if (msg.obj instanceof StuffTableStruct) {
                        handleTableData((StuffTableStruct) msg.obj);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Table model for this page; handleTableData overwrites ids and tableHeads right after
     * construction.
     */
    class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel {
        AndroidMarketOrderTableLandscapeModel() {
            ctrlId = 0;
            ids = defaultMlds;
            tableHeads = table_Heads;
        }
    }

    /**
     * Copies the reply column by column into row-major value and color arrays, reads the total row
     * count and scroll position from the extra fields 34056 and 34055, then swaps the model in and
     * asks the UI to redraw.
     */
    private void handleTableData(StuffTableStruct table) {
        final int row = table.getRow();
        int col = table.getCol();
        final String[] tableHeads = table.getTableHead();

        int[] stuffTableColumnId = table.getTableHeadId();
        if (stuffTableColumnId == null) {
            return;
        }
        // One header color per reply column, each reset to -1.
        columnColors = new int[stuffTableColumnId.length];
        // 初始化颜色
        for (int k = 0; k < stuffTableColumnId.length; k++) {
            columnColors[k] = -1;
        }

        // A negative row count ends here, leaving the current model in place.
        if (row < 0) {
            return;
        }
        int[][] colors = new int[row][stuffTableColumnId.length];
        String[][] value = new String[row][stuffTableColumnId.length];
        int count = 0;
        for (int j = 0; j < stuffTableColumnId.length; j++) {
            count = j;
            if (count >= stuffTableColumnId.length || count >= stuffTableColumnId.length) {
                break;
            }
            int columnId = stuffTableColumnId[count];
            String[] columnData = table.getData(columnId);
            int[] colorData = table.getDataColor(columnId);
            // A column missing data or colors is skipped, leaving null text and color 0 in its
            // cells.
            if (columnData == null || colorData == null) {
                continue;
            }
            for (int i = 0; i < row; i++) {
                // Each column must hold at least row entries for this copy.
                value[i][count] = columnData[i];
                colors[i][count] = colorData[i];
            }
        }
        final AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
        model.ids = stuffTableColumnId;
        model.rows = row;
        model.cols = col;
        model.values = value;
        model.colors = colors;
        model.tableHeads = tableHeads;
        int dataType = table.getDataType(34056);
        // The extra value is read as an Integer only when the bits under 0x7000 equal 0x2000;
        // otherwise totalSize keeps its initial value.
        if ((dataType & 0x7000) == 0x2000) {
            Object obj = table.getExtData(34056);
            model.totalSize = (obj != null) ? (Integer) obj : 0;
        }

        dataType = table.getDataType(34055);
        if ((dataType & 0x7000) == 0x2000) {
            Object obj = table.getExtData(34055);
            model.scrollPos = (obj != null) ? (Integer) obj : 0;
        }

        // The adapter gets the model before the field is replaced; the header and list refresh are
        // posted to mHandler.
        simpleListAdapter.setItems(model);
        this.model = model;
        mHandler.post(new Runnable() {
            public void run() {
                header.setModel(model);
                header.setValues(tableHeads, columnColors);
                listview.setListHeader(header);
                if (simpleListAdapter != null) {
                    simpleListAdapter.notifyDataSetChanged();
                }

            }
        });
        // An empty reply still installs the empty model above, then shows a no-records toast
        // through the view's post().
        if (row == 0 || col == 0) {
            post(new Runnable() {
                @Override
                public void run() {

                    Toast.makeText(getContext(), getResources().getString(R.string.no_record_return), Toast.LENGTH_LONG).show();

                }
            });
        }

    }

    /**
     * Focusing a date field opens its picker as well, so the dialog appears both on click and when
     * focus arrives.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            int vid = v.getId();
            switch (vid) {
                case R.id.start_date_et:
                    showDatePickerDialog(DIALOG_STARTTIME);
                    break;

                case R.id.end_date_et:
                    showDatePickerDialog(DIALOG_ENDTIME);
                    break;
            }
        }

    }
}
