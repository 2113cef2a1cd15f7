/*
 * A list page that asks the middleware for rows of a query table and shows them in a
 * column-draggable table, either for today or for a start/end date range picked by the user.
 * parseRuntimeParam chooses the title and the two page ids, and request fills both date fields
 * with today and asks for the first 20 rows. The query button checks the chosen range and sends a
 * new request. Replies reach receive, pass through MyHandler to handleTableData, which builds the
 * model, and refreshTableItems asks for a new row window when scrolling leaves the loaded one. The
 * isDay flag picks the today page or the history page, and sb keeps the date-range suffix that
 * later paging requests reuse; init must run at inflation before any of this, and both page ids
 * stay 0 until parseRuntimeParam sets them.
 */
package com.evtanix.android.weituo.component.lof;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.component.ListStateStruct;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.lang.reflect.Array;
import java.util.Calendar;

public class LOFListQueryPage extends ColumnDragableTableWeiTuo implements Component, NetWorkClinet, View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Appended after a filled REQUEST_STRING2 to carry the start date in yyyyMMdd form;
     * BUTTON_REQUEST_2 follows it with the end date.
     */
    public static final String BUTTON_REQUEST_1 = "\nctrlid_2=36633\nctrlvalue_2=";
    public static final String BUTTON_REQUEST_2 = "\nctrlid_3=36634\nctrlvalue_3=";
    private static final String Content = "无历史成交数据";
    private static final int DIALOG_ENDTIME = 2;
    private static final int DIALOG_STARTTIME = 1;
    private static final int FRAME_ID_CJ = 3130;
    private static final int PAGE_ID_DRCJ = 22225;
    private static final int PAGE_ID_DRWT = 22221;
    private static final int PAGE_ID_LSCJ = 0;
    private static final int PAGE_ID_LSWT = 22232;
    private static final int REPUR_TABLE_UPDATE = 7;
    /**
     * The two %s slots take the first row index and the number of rows wanted; this form is used
     * for today's page, which sends no dates.
     */
    private static String REQUEST_STRING = "ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=%s\nctrlid_1=36695\nctrlvalue_1=%s";
    /**
     * Same row window as REQUEST_STRING, but used for the history page, where the start/end
     * fragments built in sb are appended after it.
     */
    private static String REQUEST_STRING2 = "ctrlcount=4\nctrlid_0=36694\nctrlvalue_0=%s\nctrlid_1=36695\nctrlvalue_1=%s";
    private Button btnBack;
    private Button chaxun;
    private int[] columnColors;
    private LinearLayout dateLy;
    private int[] defaultMlds;
    private EditText endDateEt;
    private ImageView endImage;
    /**
     * Moves table replies from receive onto the thread that created it in init before they touch
     * the list.
     */
    private MyHandler handler;
    private DatePickerDialog.OnDateSetListener mEndDateSetListener;
    private DatePickerDialog.OnDateSetListener mStartDateSetListener;
    private int pageIdDr;
    private int pageIdLs;
    private EditText startDateEt;
    private ImageView startImage;
    private String strTitle;
    private TextView tvTitle;
    private String[] table_Heads = null;
    private String mStartTimeStr = null;
    private String mEndTimeStr = null;
    private String displayStartDate = null;
    private String displayEndDate = null;
    /**
     * True when the last query was for today only; it picks pageIdDr and REQUEST_STRING, otherwise
     * pageIdLs and REQUEST_STRING2 plus sb.
     */
    private Boolean isDay = Boolean.valueOf(false);
    /**
     * Holds the date-range suffix of the last query, rebuilt by request and by the query button,
     * so getRequestText can repeat the same range when paging.
     */
    StringBuffer sb = null;

    /**
     * Seeds ids and tableHeads from the page's fields; handleTableData overwrites both with the
     * values from each reply.
     */
    class AndroidMarketOrderTableLandscapeModel extends ColumnDragableTableWeiTuo.AndroidColumnDragableTableModel {
        public AndroidMarketOrderTableLandscapeModel() {
            this.ctrlId = 0;
            ids = LOFListQueryPage.this.defaultMlds;
            tableHeads = LOFListQueryPage.this.table_Heads;
        }
    }

    class MyHandler extends Handler {
        MyHandler() {
        }

        /**
         * Only REPUR_TABLE_UPDATE messages carrying a StuffTableStruct are passed on, so the table
         * is built on the handler's thread and not on the caller of receive.
         */
        public void handleMessage(Message msg) {
            // Any other message is ignored.
            if (msg.what == REPUR_TABLE_UPDATE && (msg.obj instanceof StuffTableStruct)) {
                LOFListQueryPage.this.handleTableData((StuffTableStruct) msg.obj);
            }
        }
    }

    public LOFListQueryPage(Context context) {
        super(context);
    }

    public LOFListQueryPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Views, listeners and the handler are bound here, so nothing that uses them may run before
     * inflation has finished.
     */
    protected void onFinishInflate() {
        init();
        super.onFinishInflate();
    }

    public void onRemove() {
    }

    private void init() {
        this.handler = new MyHandler();
        this.btnBack = (Button) findViewById(R.id.btnJs);
        this.btnBack.setOnClickListener(this);
        this.dateLy = (LinearLayout) findViewById(R.id.date_layout);
        this.chaxun = (Button) findViewById(R.id.btn_cx);
        this.chaxun.setOnClickListener(this);
        this.startImage = (ImageView) findViewById(R.id.start_date_iv);
        this.startImage.setOnClickListener(this);
        this.endImage = (ImageView) findViewById(R.id.end_date_iv);
        this.endImage.setOnClickListener(this);
        this.startDateEt = (EditText) findViewById(R.id.start_date_et);
        this.startDateEt.setOnClickListener(this);
        this.startDateEt.setOnFocusChangeListener(this);
        this.endDateEt = (EditText) findViewById(R.id.end_date_et);
        this.endDateEt.setOnClickListener(this);
        this.endDateEt.setOnFocusChangeListener(this);
        this.mStartDateSetListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                LOFListQueryPage.this.mStartTimeStr = LOFListQueryPage.this.parseDateToString(year, monthOfYear, dayOfMonth);
                LOFListQueryPage.this.displayStartDate = LOFListQueryPage.this.parseToDisplayDateString(year, monthOfYear, dayOfMonth);
                LOFListQueryPage.this.startDateEt.setText(LOFListQueryPage.this.displayStartDate);
            }
        };
        this.mEndDateSetListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                LOFListQueryPage.this.mEndTimeStr = LOFListQueryPage.this.parseDateToString(year, monthOfYear, dayOfMonth);
                LOFListQueryPage.this.displayEndDate = LOFListQueryPage.this.parseToDisplayDateString(year, monthOfYear, dayOfMonth);
                LOFListQueryPage.this.endDateEt.setText(LOFListQueryPage.this.displayEndDate);
            }
        };
        this.simpleListAdapter = new SimpleListAdapter();
        this.listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
        this.listview.setAdapter(this.simpleListAdapter);
        this.listview.setOnScrollListener(this);
        this.listview.setOnItemClickListener(this);
        this.listview.setDragableListViewTouchListener(this);
        this.header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
        this.header.setSortable(false);
        this.header.setMhandler(this.mHandler);
        this.tvTitle = (TextView) findViewById(R.id.chicang_set_navi_title);
    }

    /**
     * Calendar months are zero-based, so the month is raised by one; month index 2 and day 5 give
     * the year followed by "0305", an eight-digit yyyyMMdd string.
     */
    private String parseDateToString(int year, int month, int day) {
        month++;
        return new StringBuilder(String.valueOf(year)).append(pad(month)).append(pad(day)).toString();
    }

    /**
     * Same as parseDateToString but with dashes, giving yyyy-MM-dd for the date fields on screen.
     */
    private String parseToDisplayDateString(int year, int month, int day) {
        month++;
        return new StringBuilder(String.valueOf(year)).append("-").append(pad(month)).append("-").append(pad(day)).toString();
    }

    /**
     * Pads to two digits so the date strings keep a fixed width: 7 gives "07", 12 gives "12".
     */
    private static String pad(int c) {
        if (c >= 10) {
            return String.valueOf(c);
        }
        return "0" + String.valueOf(c);
    }

    /**
     * Other struct types are dropped; table replies are queued to the handler rather than handled
     * on the calling thread.
     */
    public void receive(StuffBaseStruct arg0) {
        if (arg0 instanceof StuffTableStruct) {
            StuffTableStruct struct = (StuffTableStruct) arg0;
            Message message = new Message();
            message.what = REPUR_TABLE_UPDATE;
            message.obj = struct;
            this.handler.sendMessage(message);
        }
    }

    /**
     * Resets both dates to today, shows them in the fields and sends the first request for rows 0
     * to 19.
     */
    public void request() {
        Calendar c = Calendar.getInstance();
        int endyear = c.get(Calendar.YEAR);
        int endmonth = c.get(Calendar.MONTH);
        int endday = c.get(Calendar.DAY_OF_MONTH);
        int startyearr = c.get(Calendar.YEAR);
        int startmonth = c.get(Calendar.MONTH);
        int startday = c.get(Calendar.DAY_OF_MONTH);
        this.mEndTimeStr = parseDateToString(endyear, endmonth, endday);
        this.displayEndDate = parseToDisplayDateString(endyear, endmonth, endday);
        this.endDateEt.setText(this.displayEndDate);
        this.mStartTimeStr = parseDateToString(startyearr, startmonth, startday);
        this.displayStartDate = parseToDisplayDateString(startyearr, startmonth, startday);
        this.startDateEt.setText(this.displayStartDate);
        String startStr = this.mStartTimeStr;
        String endStr = this.mEndTimeStr;
        this.sb = new StringBuffer();
        this.sb.append(BUTTON_REQUEST_1);
        this.sb.append(startStr).append(BUTTON_REQUEST_2).append(endStr);
        // Both dates were just set from today, so this sets isDay to true and the request below
        // goes to the today page.
        if (startStr.equals(parseDateToString(endyear, endmonth, endday)) && endStr.equals(parseDateToString(endyear, endmonth, endday))) {
            this.isDay = Boolean.valueOf(true);
        } else {
            this.isDay = Boolean.valueOf(false);
        }
        sendRequest(0, 20, this.sb.toString());
    }

    /**
     * After the base refresh, checks whether the visible rows still fit inside the loaded window
     * and asks for a new window only when they do not.
     */
    protected void refreshTableItems() {
        if (this.model != null) {
            super.refreshTableItems();
            // With scrollPos 0 and rows 20, visible rows 5 to 15 return early; visible rows 18 to
            // 25 pass, since 25 is not below 20.
            int first = this.listview.getFirstVisiblePosition();
            int last = this.listview.getLastVisiblePosition();
            // only reload when the visible rows leave the loaded window
            if (first >= this.model.scrollPos && (last < this.model.scrollPos + this.model.rows || this.model.rows <= 0)) {
                return;
            }
            this.mBusy = true;
            if (this.isDay.booleanValue()) {
                MiddlewareProxy.request(FRAME_ID_CJ, this.pageIdDr, getInstanceId(), getRequestText());
            } else if (this.pageIdLs != 0) {
                MiddlewareProxy.request(FRAME_ID_CJ, this.pageIdLs, getInstanceId(), getRequestText());
            } else {
                post(new Runnable() {
                    public void run() {
                        LOFListQueryPage.this.showRetMsgDialog(LOFListQueryPage.Content);
                    }
                });
            }
        }
    }

    /**
     * Builds the row window for a paging request: it starts 20 rows above the first visible row
     * and spans the visible rows plus 40, capped at 100, or row 0 and 100 rows when nothing is
     * loaded yet.
     */
    private String getRequestText() {
        int row = 0;
        int pageRows = 100;
        if (this.model != null && this.model.rows > 0) {
            int first = listview.getFirstVisiblePosition();
            int last = listview.getLastVisiblePosition();
            // With first 30 and last 45, row is 10 and pageRows is min(15 + 40, 100) = 55; with
            // first 5, row clamps to 0.
            row = Math.max(first - 20, 0);
            pageRows = Math.min(last - first + 40, 100);
        }
        ListStateStruct state = ((HexinApplication) getContext().getApplicationContext()).getMarketListState();
        // A stored list position other than -1 overrides the computed start row, while pageRows is
        // kept.
        if (state != null && state.firstVisiblePosition != -1) {
            row = state.firstVisiblePosition;
        }
        if (this.isDay.booleanValue()) {
            return String.format(REQUEST_STRING, Integer.valueOf(row), Integer.valueOf(pageRows));
        }
        // History requests repeat the date range held in sb, so sb must have been built by request
        // or the query button first.
        return String.format(REQUEST_STRING2, Integer.valueOf(row), Integer.valueOf(pageRows)) + this.sb;
    }

    /**
     * A negative start row is treated as 0 and a negative count as 20; REQUEST_DATA is appended
     * only on the history path.
     */
    private void sendRequest(int firstrow, int realrownumber, String REQUEST_DATA) {
        if (firstrow < 0) {
            firstrow = 0;
        }
        if (realrownumber < 0) {
            realrownumber = 20;
        }
        String request;
        if (this.isDay.booleanValue()) {
            request = String.format(REQUEST_STRING, Integer.valueOf(firstrow), Integer.valueOf(realrownumber));
            MiddlewareProxy.request(FRAME_ID_CJ, this.pageIdDr, getInstanceId(), request);
        } else if (this.pageIdLs != 0) {
            request = String.format(REQUEST_STRING2, Integer.valueOf(firstrow), Integer.valueOf(realrownumber)) + REQUEST_DATA;
            MiddlewareProxy.request(FRAME_ID_CJ, this.pageIdLs, getInstanceId(), request);
        } else {
            post(new Runnable() {
                public void run() {
                    LOFListQueryPage.this.showRetMsgDialog(LOFListQueryPage.Content);
                }
            });
        }
    }

    /**
     * Returns -1 when the queue is full, and that id is then passed on with the request.
     */
    private int getInstanceId() {
        int instanceid = -1;
        try {
            return QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
            return instanceid;
        }
    }

    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    public void lock() {
    }

    public void unlock() {
    }

    public void onActivity() {
    }

    /**
     * Colors come from ThemeManager and are applied again each time the page comes to the
     * foreground.
     */
    public void onForeground() {
        initTheme();
    }

    private void initTheme() {
        int text_dark_color = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        this.startDateEt.setTextColor(text_dark_color);
        this.startDateEt.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.new_while));
        this.endDateEt.setTextColor(text_dark_color);
        this.endDateEt.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.new_while));
        this.chaxun.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_btn_buy_bg));
    }

    public void onBackground() {
    }

    /**
     * The parameter value is read as an integer; text that does not parse leaves reqId at 0, so
     * neither branch runs and the title is set to whatever strTitle already held.
     */
    public void parseRuntimeParam(EQParam param) {
        if (param != null) {
            String paramsString = param.getValue().toString();
            int reqId = 0;
            try {
                reqId = Integer.parseInt(paramsString);
            } catch (Exception e) {
            }
            // This setup has no history page, so the date row and the query button are hidden and
            // only today's data can be fetched.
            if (reqId == 3626) {
                this.strTitle = "成交查询";
                this.pageIdDr = PAGE_ID_DRCJ;
                this.pageIdLs = 0;
                this.dateLy.setVisibility(View.GONE);
                this.chaxun.setVisibility(View.GONE);
            } else if (reqId == 3627) {
                this.strTitle = "委托查询";
                this.pageIdDr = PAGE_ID_DRWT;
                this.pageIdLs = PAGE_ID_LSWT;
            }
            setTitle(this.strTitle);
        }
    }

    /**
     * The title is set through post, so this may be called from a thread other than the UI thread.
     */
    private void setTitle(final String title) {
        post(new Runnable() {
            public void run() {
                LOFListQueryPage.this.tvTitle.setText(title);
            }
        });
    }

    public void onPageFinishInflate() {
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnJs) {
            MiddlewareProxy.executorAction(new EQBackAction(1));
        } else if (id == R.id.btn_cx) {
            String startStr = this.mStartTimeStr;
            String endStr = this.mEndTimeStr;
            // Both dates are fixed-width yyyyMMdd strings, so comparing them as integers orders
            // them by date; a start after the end stops with a toast and sends nothing.
            if (Integer.parseInt(startStr) > Integer.parseInt(endStr)) {
                Toast.makeText(getContext(), "开始时间不能大于结束时间", Toast.LENGTH_LONG).show();
                return;
            }
            // sb is rebuilt before the request is sent so that later paging repeats this new
            // range.
            this.sb = new StringBuffer();
            this.sb.append(BUTTON_REQUEST_1);
            this.sb.append(startStr).append(BUTTON_REQUEST_2).append(endStr);
            // The first history request always asks for rows 0 to 19 of the range.
            StringBuffer jbReq = new StringBuffer(String.format(REQUEST_STRING2, Integer.valueOf(0), Integer.valueOf(20)));
            jbReq.append(BUTTON_REQUEST_1);
            jbReq.append(startStr).append(BUTTON_REQUEST_2).append(endStr);
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // When both dates are today the today page is asked with no request text, and isDay
            // makes later paging use REQUEST_STRING.
            if (startStr.equals(parseDateToString(year, month, day)) && endStr.equals(parseDateToString(year, month, day))) {
                MiddlewareProxy.request(FRAME_ID_CJ, this.pageIdDr, getInstanceId(), null);
                this.isDay = Boolean.valueOf(true);
                return;
            }
            if (this.pageIdLs != 0) {
                MiddlewareProxy.request(FRAME_ID_CJ, this.pageIdLs, getInstanceId(), jbReq.toString());
            } else {
                post(new Runnable() {
                    public void run() {
                        LOFListQueryPage.this.showRetMsgDialog(LOFListQueryPage.Content);
                    }
                });
            }
            this.isDay = Boolean.valueOf(false);
        } else if (id == R.id.start_date_iv || id == R.id.start_date_et) {
            showDatePickerDialog(DIALOG_STARTTIME);
        } else if (id == R.id.end_date_iv || id == R.id.end_date_et) {
            showDatePickerDialog(DIALOG_ENDTIME);
        }
    }

    /**
     * DIALOG_STARTTIME edits the start date and DIALOG_ENDTIME the end date. Any other value shows
     * nothing. With no stored date, the picker opens on today.
     */
    private void showDatePickerDialog(int flag) {
        DatePickerDialog dialog = null;
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        int recommondYear;
        int recommondMonth;
        int recommondDay;
        if (flag == DIALOG_STARTTIME) {
            if (this.mStartTimeStr != null) {
                // The stored date is yyyyMMdd: characters 0-4 are the year, 4-6 the month and 6-8
                // the day, and the month is lowered by one because DatePickerDialog expects
                // zero-based months.
                recommondYear = Integer.parseInt(this.mStartTimeStr.substring(0, 4));
                recommondMonth = Integer.parseInt(this.mStartTimeStr.substring(4, 6)) - 1;
                recommondDay = Integer.parseInt(this.mStartTimeStr.substring(6, 8));
                year = recommondYear;
                month = recommondMonth;
                day = recommondDay;
            }
            dialog = new DatePickerDialog(getContext(), this.mStartDateSetListener, year, month, day);
        } else if (flag == DIALOG_ENDTIME) {
            if (this.mEndTimeStr != null) {
                recommondYear = Integer.parseInt(this.mEndTimeStr.substring(0, 4));
                recommondMonth = Integer.parseInt(this.mEndTimeStr.substring(4, 6)) - 1;
                recommondDay = Integer.parseInt(this.mEndTimeStr.substring(6, 8));
                year = recommondYear;
                month = recommondMonth;
                day = recommondDay;
            }
            dialog = new DatePickerDialog(getContext(), this.mEndDateSetListener, year, month, day);
        }
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Shows tips in a notice dialog whose single button just closes it.
     */
    public void showRetMsgDialog(String tips) {
        new AlertDialog.Builder(getContext()).setTitle(getResources().getString(R.string.revise_notice)).setMessage(tips).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        }).create().show();
    }

    /**
     * Turns a reply into a row-by-column model built from the column ids in the reply, then hands
     * it to the adapter and header on the UI side.
     */
    private void handleTableData(StuffTableStruct struct) {
        int row = struct.getRow();
        int col = struct.getCol();
        final String[] data = struct.getTableHead();
        int[] ids = struct.getTableHeadId();
        // A reply with no column ids is ignored and the current table stays as it is.
        if (ids != null) {
            // Every header column gets -1 as its color, and the same array is passed to the header
            // with the titles.
            this.columnColors = new int[ids.length];
            for (int i = 0; i < ids.length; i++) {
                this.columnColors[i] = -1;
            }
            int mCol = ids.length;
            int scrollPos = 0;
            // The grid has one column per id, so a column whose data or colors are missing stays
            // null in values and 0 in colors.
            int[][] colors = (int[][]) Array.newInstance(Integer.TYPE, new int[]{row, mCol});
            String[][] mdata = (String[][]) Array.newInstance(String.class, new int[]{row, mCol});
            if (row >= 0) {
                for (int j = 0; j < mCol; j++) {
                    int id = ids[j];
                    String[] contents = struct.getData(id);
                    int[] color = struct.getDataColor(id);
                    if (!(contents == null || color == null)) {
                        for (int i2 = 0; i2 < row; i2++) {
                            mdata[i2][j] = contents[i2];
                            colors[i2][j] = color[i2];
                        }
                    }
                }
                final AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
                model.ids = ids;
                model.rows = row;
                model.cols = col;
                model.values = mdata;
                model.colors = colors;
                model.tableHeads = data;
                // The total size and scroll position are read only when the masked data type
                // equals 8192; a missing total gives 0.
                if ((struct.getDataType(34056) & 28672) == 8192) {
                    Object o = struct.getExtData(34056);
                    model.totalSize = o != null ? ((Integer) o).intValue() : 0;
                }
                if ((struct.getDataType(34055) & 28672) == 8192) {
                    Object o2 = struct.getExtData(34055);
                    if (o2 != null) {
                        scrollPos = ((Integer) o2).intValue();
                    }
                    // scrollPos falls back to 0 when the extra data is absent, and
                    // refreshTableItems compares it with the visible rows.
                    model.scrollPos = scrollPos;
                }
                // The adapter and model are replaced here, while the header and list update waits
                // for the posted runnable.
                this.simpleListAdapter.setItems(model);
                this.model = model;
                this.mHandler.post(new Runnable() {
                    public void run() {
                        LOFListQueryPage.this.header.setModel(model);
                        LOFListQueryPage.this.header.setValues(data, LOFListQueryPage.this.columnColors);
                        LOFListQueryPage.this.listview.setListHeader(LOFListQueryPage.this.header);
                        if (LOFListQueryPage.this.simpleListAdapter != null) {
                            LOFListQueryPage.this.simpleListAdapter.notifyDataSetChanged();
                        }
                    }
                });
                // An empty reply still replaces the table, then a toast shows the no-record
                // message.
                if (row == 0 || col == 0) {
                    post(new Runnable() {
                        public void run() {
                            Toast.makeText(LOFListQueryPage.this.getContext(), LOFListQueryPage.this.getResources().getString(R.string.no_record_return), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }
    }

    /**
     * Focus on a date field opens the same picker as a click, so the date can be chosen without
     * tapping twice.
     */
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            int id = v.getId();
            if (id == R.id.start_date_et) {
                showDatePickerDialog(DIALOG_STARTTIME);
            } else if (id == R.id.end_date_et) {
                showDatePickerDialog(DIALOG_ENDTIME);
            }
        }
    }
}
