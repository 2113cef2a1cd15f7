/*
 * Shows a liabilities table in one of two modes, fetched over the middleware. By default, request
 * fills the date fields with the last seven days and sends a date-range query. The query button
 * repeats that query for dates picked in two DatePickerDialogs. A runtime parameter of 2685
 * switches to a paged mode that hides the date inputs and fetches rows in windows as the list
 * scrolls. Replies reach receive and go to MyHandler as REPUR_TABLE_UPDATE messages, where
 * handleTableData builds the table model, refreshes the header through mHandler and shows a
 * no-record note when the reply is empty; queryType is the switch read by request,
 * refreshTableItems, getTitleStruct and handleTableData.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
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
import com.evtanix.plat.android.R;

import java.lang.reflect.Array;
import java.util.Calendar;

public class RzrqLiabilities extends ColumnDragableTableWeiTuo
    implements Component, NetWorkClinet, View.OnClickListener, View.OnFocusChangeListener, ComponentContainer
{

    /**
     * Table model for this view: it starts with control id 0 and the view's defaultMlds and
     * table_Heads, and handleTableData overwrites ids, heads, values, colors and sizes on each
     * reply.
     */
    class AndroidMarketOrderTableLandscapeModel extends com.evtanix.android.component.ColumnDragableTableWeiTuo.AndroidColumnDragableTableModel
    {

        public AndroidMarketOrderTableLandscapeModel()
        {
            super();
            ctrlId = 0;
            ids = defaultMlds;
            tableHeads = table_Heads;
        }
    }

    /**
     * Created in init, so it is bound to the looper of the thread that runs onFinishInflate. Only
     * message REPUR_TABLE_UPDATE carrying a StuffTableStruct is acted on.
     */
    class MyHandler extends Handler
    {

        public void handleMessage(Message message)
        {
            switch (message.what)
            {
            default:
                return;

            case REPUR_TABLE_UPDATE:
                break;
            }
            // Other payload types are dropped, so the table keeps its previous contents.
            if (message.obj instanceof StuffTableStruct)
            {
                // This hides any earlier no-record note before the new table is
                // shown.
                jgdViewLayout.setVisibility(View.GONE);
                jgdView.setVisibility(View.GONE);
                handleTableData((StuffTableStruct)message.obj);
                return;
            }
        }

    }


    /**
     * The picker opens when a date field gains focus as well as on click, so a tap that only moves
     * focus into the field still shows the dialog; losing focus does nothing.
     */
    public void onFocusChange(View view, boolean flag)
    {
        if (flag)
        {
            if (view == startDateEt)
            {
                showDatePickerDialog(DIALOG_STARTTIME);
                return;
            }
            if (view == endDateEt)
                showDatePickerDialog(DIALOG_ENDTIME);
        }
    }

    public boolean getBottomVisiable()
    {
        return false;
    }

    /**
     * Registers this view with QueueManagement to get the id sent with each request; if the queue
     * is full, the exception is printed and -1 is sent instead.
     */
    private int getInstanceId()
    {
        int j;
        try
        {
            j = QueueManagement.getId(this);
        }
        catch (QueueFullException queuefullexception)
        {
            queuefullexception.printStackTrace();
            j = -1;
        }
        return j;
    }

    /**
     * Only the paged mode (queryType 1) pulls more rows while scrolling; the date-range mode shows
     * one reply as a whole.
     */
    protected void refreshTableItems()
    {
        if (model != null && queryType == 1)
        {
            super.refreshTableItems();
            int i = listview.getFirstVisiblePosition();
            int j = listview.getLastVisiblePosition();
            // && binds tighter than ||, so the end-of-window test needs rows above zero while the
            // i < scrollPos test stands on its own. Example: with scrollPos 0 and rows 20, a last
            // visible row of 20 gives 20 >= 0 + 20, so a new window chosen by getRequestText is
            // requested.
            int scrollPos = model.scrollPos;
            // load another page once the visible rows leave the loaded range
            if (i < scrollPos || j >= scrollPos + model.rows && model.rows > 0)
            {
                mBusy = true;
                MiddlewareProxy.request(2685, 20118, getInstanceId(), getRequestText());
            }
        }
    }

    /**
     * Builds the paging text, where ctrlvalue_0 is the first row to fetch and ctrlvalue_1 the row
     * count. With rows loaded, the window starts 20 rows above the first visible row (never below
     * 0) and covers the visible span plus 40, capped at 100. For example, first 50 and last 59
     * give start 30 and count 49. Before any rows are loaded, it asks for 100 rows from 0.
     */
    private String getRequestText()
    {
        StringBuilder stringbuilder = new StringBuilder();
        int start = 0;
        int count = 100;
        if (model != null && model.rows > 0)
        {
            int i = listview.getFirstVisiblePosition();
            int j = listview.getLastVisiblePosition();
            start = Math.max(i - 20, 0);
            count = Math.min(40 + (j - i), 100);
        }
        return stringbuilder.append("ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=").append(start).append("\nctrlid_1=36695\nctrlvalue_1=").append(count).toString();
    }

    /**
     * The title follows queryType, so it shows the paged title only after parseRuntimeParam has
     * set it.
     */
    public TitleBarStruct getTitleStruct()
    {
        TitleBarStruct titlebarstruct = new TitleBarStruct();
        String s = null;
        if (queryType == 1)
            s = getContext().getResources().getString(R.string.xyfz_title);
        else
            s = getContext().getResources().getString(R.string.liabilities);
        titlebarstruct.setTitle(s);
        return titlebarstruct;
    }

    /**
     * Turns a reply into a row-major table. For each header column id, getData and getDataColor
     * give that column's values and colors, which are copied into values[row][column] and
     * colors[row][column]. A column whose data or color array is null keeps null strings and zero
     * colors. A reply with no header ids leaves the current table as it is.
     */
    private void handleTableData(StuffTableStruct stufftablestruct)
    {
        int row = stufftablestruct.getRow();
        int col = stufftablestruct.getCol();
        String[] tableHeads = stufftablestruct.getTableHead();
        int[] ids = stufftablestruct.getTableHeadId();
        if (ids == null)
            return;
        // Every header column gets opaque black; these colors are passed to header.setValues
        // below.
        columnColors = new int[ids.length];
        for (int i = 0; i < ids.length; i++)
            columnColors[i] = 0xff000000;
        int ai[] = new int[2];
        ai[0] = row;
        ai[1] = ids.length;
        String as[][] = (String[][])Array.newInstance(String.class, ai);
        int ai1[] = new int[2];
        ai1[0] = row;
        ai1[1] = ids.length;
        int ai2[][] = (int[][])Array.newInstance(Integer.TYPE, ai1);
        if (row < 0)
            return;
        for (int j = 0; j < ids.length; j++)
        {
            int k = ids[j];
            String as1[] = stufftablestruct.getData(k);
            int ai3[] = stufftablestruct.getDataColor(k);
            if (as1 != null && ai3 != null)
            {
                for (int l = 0; l < row; l++)
                {
                    as[l][j] = as1[l];
                    ai2[l][j] = ai3[l];
                }

            }
        }

        final AndroidMarketOrderTableLandscapeModel data = new AndroidMarketOrderTableLandscapeModel();
        data.ids = ids;
        data.rows = row;
        data.cols = col;
        data.values = as;
        data.colors = ai2;
        data.tableHeads = tableHeads;
        // In date-range mode the whole reply is the table, so totalSize equals row and scrollPos
        // is 0; paged mode may replace both below.
        data.totalSize = row;
        data.scrollPos = 0;
        if (queryType == 1)
        {
            // paged query: total row count and scroll position come as extra data
            if ((stufftablestruct.getDataType(34056) & 0x7000) == 0x2000)
            {
                Object obj = stufftablestruct.getExtData(34056);
                // Each value is read only when its masked data type matches, and a missing value
                // counts as 0; refreshTableItems later compares the visible rows against scrollPos
                // and rows.
                data.totalSize = obj != null ? ((Integer)obj).intValue() : 0;
            }
            if ((stufftablestruct.getDataType(34055) & 0x7000) == 0x2000)
            {
                Object obj1 = stufftablestruct.getExtData(34055);
                data.scrollPos = obj1 != null ? ((Integer)obj1).intValue() : 0;
            }
        }
        // Adapter items and model are swapped on the handler's thread, while the header and list
        // refresh are queued through mHandler.
        simpleListAdapter.setItems(data);
        model = data;
        mHandler.post(new Runnable() {

            public void run()
            {
                header.setModel(data);
                header.setValues(data.tableHeads, columnColors);
                listview.setListHeader(header);
                if (simpleListAdapter != null)
                    simpleListAdapter.notifyDataSetChanged();
            }
        });
        // Either dimension being zero counts as no data: the empty table is still installed, and
        // the no-record note is shown via View.post.
        if (row == 0 || col == 0)
            post(new Runnable() {

                public void run()
                {
                    jgdView.setText(getResources().getString(R.string.no_record_return));
                    jgdViewLayout.setVisibility(View.VISIBLE);
                    jgdView.setVisibility(View.VISIBLE);
                }
            });
    }

    /**
     * Posted to the view's queue, so callers on any thread may use it. A null title or message
     * shows as an empty string, and the OK button only dismisses the dialog.
     */
    private void createMsgDialog(final String title, final String msg)
    {
        post(new Runnable() {

            public void run()
            {
                String s = getResources().getString(R.string.button_ok);
                final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), title == null ? "" : title.toString(), msg != null ? msg.toString() : "", s);
                ((Button)dialog.findViewById(R.id.ok_btn)).setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view)
                    {
                        if (dialog != null)
                            dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Runs from onFinishInflate before the parent's handling, so every child view below is looked
     * up once the layout is complete. The handler created here receives table replies, while
     * mHandler, which carries header updates, is given to the header.
     */
    private void init()
    {
        handler = new MyHandler();
        jgdView = (TextView)findViewById(R.id.jgd_note);
        jgdViewLayout = (LinearLayout)findViewById(R.id.jgd_note_layout);
        dataViewLayout = (LinearLayout)findViewById(R.id.ph_data_layout);
        back = (Button)findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        chaxun = (Button)findViewById(R.id.btn_cx);
        chaxun.setOnClickListener(this);
        startImage = (ImageView)findViewById(R.id.start_date_iv);
        startImage.setOnClickListener(this);
        endImage = (ImageView)findViewById(R.id.end_date_iv);
        endImage.setOnClickListener(this);
        startDateEt = (EditText)findViewById(R.id.start_date_et);
        startDateEt.setOnClickListener(this);
        startDateEt.setOnFocusChangeListener(this);
        endDateEt = (EditText)findViewById(R.id.end_date_et);
        endDateEt.setOnClickListener(this);
        endDateEt.setOnFocusChangeListener(this);
        mStartDateSetListener = new android.app.DatePickerDialog.OnDateSetListener() {

            // Month arrives 0-based from the picker; mStartTimeStr keeps yyyyMMdd for requests and
            // displayStartDate keeps yyyy-MM-dd for the field.
            public void onDateSet(DatePicker datepicker, int i, int j, int k)
            {
                mStartTimeStr = parseDateToString(i, j, k);
                displayStartDate = parseToDisplayDateString(i, j, k);
                startDateEt.setText(displayStartDate);
            }
        };
        mEndDateSetListener = new android.app.DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker datepicker, int i, int j, int k)
            {
                mEndTimeStr = parseDateToString(i, j, k);
                displayEndDate = parseToDisplayDateString(i, j, k);
                endDateEt.setText(displayEndDate);
            }
        };
        simpleListAdapter = new com.evtanix.android.component.ColumnDragableTableWeiTuo.SimpleListAdapter();
        listview = (ColumnDragableListView)findViewById(R.id.dragable_listview);
        listview.setAdapter(simpleListAdapter);
        listview.setOnScrollListener(this);
        listview.setOnItemClickListener(this);
        listview.setDragableListViewTouchListener(this);
        header = (DragableListViewItemExtWeiTuo)findViewById(R.id.dragable_listview_header);
        header.setSortable(false);
        header.setMhandler(mHandler);
    }

    /**
     * onForeground calls this each time the view comes to the front, so theme backgrounds and text
     * colors are reapplied on every return.
     */
    private void initTheme()
    {
        chaxun.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_btn_buy_bg));
        ThemeManager.setGlobalBackground(this);
        ThemeManager.setBackgroundDrawableRes(findViewById(R.id.start_date_layout), R.drawable.jiaoyi_input_buy_bg);
        ThemeManager.setBackgroundDrawableRes(findViewById(R.id.end_date_layout), R.drawable.jiaoyi_input_buy_bg);
        ThemeManager.setTextDarkColorIn(endDateEt);
        ThemeManager.setTextDarkColorIn(startDateEt);
        ThemeManager.setTextDarkColorIn((TextView)findViewById(R.id.jgd_note));
    }

    public void lock()
    {
    }

    public void onActivity()
    {
    }

    public void onBackground()
    {
    }

    /**
     * Back leaves through EQBackAction, the query button sends the date-range request on
     * 2685/20114, and the icons and fields open the matching date picker.
     */
    public void onClick(View view)
    {
        if (view == back)
        {
            MiddlewareProxy.executorAction(new EQBackAction(1));
            return;
        }
        if (view == chaxun)
        {
            String s = mStartTimeStr;
            String s1 = mEndTimeStr;
            // Both strings are yyyyMMdd, so their numeric order is their date order; a start after
            // the end shows an error dialog and sends nothing.
            if (Integer.parseInt(s) > Integer.parseInt(s1))
            {
                createMsgDialog(getContext().getResources().getString(R.string.xtts), getContext().getResources().getString(R.string.date_erro));
                return;
            }
            String s2 = (new StringBuffer()).append("ctrlcount=2\nctrlid_0=36633\nctrlvalue_0=").append(s).append("\nctrlid_1=36634").append("\nctrlvalue_1=").append(s1).toString();
            MiddlewareProxy.request(2685, 20114, getInstanceId(), s2);
            return;
        }
        if (view == startImage || view == startDateEt)
        {
            showDatePickerDialog(DIALOG_STARTTIME);
            return;
        }
        if (view == endImage || view == endDateEt)
            showDatePickerDialog(DIALOG_ENDTIME);
    }

    public void onComponentContainerBackground()
    {
    }

    public void onComponentContainerForeground()
    {
    }

    public void onComponentContainerRemove()
    {
    }

    protected void onFinishInflate()
    {
        init();
        super.onFinishInflate();
    }

    /**
     * Hides any no-record note left from an earlier reply before the view is shown again.
     */
    public void onForeground()
    {
        jgdViewLayout.setVisibility(View.GONE);
        jgdView.setVisibility(View.GONE);
        initTheme();
    }

    public boolean onMenuItemSelected(MenuItem menuitem)
    {
        return false;
    }

    public void onPageFinishInflate()
    {
    }

    public void onRemove()
    {
    }

    public int OnNotifyProcess(String s)
    {
        return 0;
    }

    /**
     * Only an integer parameter (value type 5) is read; -1 and any value other than 2685 leave the
     * default date-range mode. 2685 sets queryType to 1, which nothing here resets, and hides the
     * date inputs and the query button.
     */
    public void parseRuntimeParam(EQParam eqparam)
    {
        if (eqparam == null || eqparam.getValueType() != 5)
            return;
        int i = ((Integer)eqparam.getValue()).intValue();
        if (i == -1)
            return;
        if (i == 2685)
        {
            queryType = 1;
            dataViewLayout.setVisibility(View.GONE);
            chaxun.setVisibility(View.GONE);
        }
    }

    /**
     * Table data is handed to MyHandler as REPUR_TABLE_UPDATE so it is processed on the handler's
     * thread; other reply types are ignored.
     */
    public void receive(StuffBaseStruct stuffbasestruct)
    {
        if (stuffbasestruct instanceof StuffTableStruct)
        {
            StuffTableStruct stufftablestruct = (StuffTableStruct)stuffbasestruct;
            Message message = new Message();
            message.what = REPUR_TABLE_UPDATE;
            message.obj = stufftablestruct;
            handler.sendMessage(message);
        }
    }

    /**
     * Paged mode asks for the first 20 rows, the same text as BUTTON_REQUEST_3; otherwise a
     * date-range query for the last week is sent.
     */
    public void request()
    {
        if (queryType == 1)
        {
            String s1 = "ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=0\nctrlid_1=36695\nctrlvalue_1=20";
            MiddlewareProxy.request(2685, 20118, getInstanceId(), s1);
            return;
        } else
        {
            requestFZBDLS();
            return;
        }
    }

    /**
     * Sets the end date to today and the start to seven days earlier, writes both into the fields
     * and sends the date-range query. Calendar.add rolls the month and year as needed, so on day 3
     * of a month the start falls in the previous month.
     */
    private void requestFZBDLS()
    {
        // MONTH is 0-based.
        Calendar calendar = Calendar.getInstance();
        int i = calendar.get(Calendar.YEAR);
        int j = calendar.get(Calendar.MONTH);
        int k = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.add(Calendar.DAY_OF_MONTH, -7);
        int l = calendar.get(Calendar.YEAR);
        int i1 = calendar.get(Calendar.MONTH);
        int j1 = calendar.get(Calendar.DAY_OF_MONTH);
        mEndTimeStr = parseDateToString(i, j, k);
        displayEndDate = parseToDisplayDateString(i, j, k);
        endDateEt.setText(displayEndDate);
        mStartTimeStr = parseDateToString(l, i1, j1);
        displayStartDate = parseToDisplayDateString(l, i1, j1);
        startDateEt.setText(displayStartDate);
        String s = mStartTimeStr;
        String s1 = mEndTimeStr;
        // Same text as BUTTON_REQUEST_1 + start + BUTTON_REQUEST_2 + end.
        StringBuffer stringbuffer = (new StringBuffer()).append("ctrlcount=2\nctrlid_0=36633\nctrlvalue_0=");
        StringBuffer stringbuffer1 = stringbuffer.append(s).append("\nctrlid_1=36634");
        StringBuffer stringbuffer2 = stringbuffer1.append("\nctrlvalue_1=").append(s1);
        String s5 = stringbuffer2.toString();
        MiddlewareProxy.request(2685, 20114, getInstanceId(), s5);
    }

    /**
     * DIALOG_STARTTIME opens the start picker and DIALOG_ENDTIME the end picker; any other value
     * shows nothing. With no stored date the picker opens on today.
     */
    private void showDatePickerDialog(int i)
    {
        Object obj = null;
        Calendar calendar = Calendar.getInstance();
        int j = calendar.get(Calendar.YEAR);
        int k = calendar.get(Calendar.MONTH);
        int l = calendar.get(Calendar.DAY_OF_MONTH);
        if (i == DIALOG_STARTTIME)
        {
            if (mStartTimeStr != null)
            {
                // Stored dates are yyyyMMdd: characters 0-4 are the year, 4-6 the month (minus 1
                // for the picker's 0-based month) and 6-8 the day.
                String s = mStartTimeStr.substring(0, 4);
                j = Integer.parseInt(s);
                k = Integer.parseInt(mStartTimeStr.substring(4, 6)) - 1;
                l = Integer.parseInt(mStartTimeStr.substring(6, 8));
            }
            obj = new DatePickerDialog(getContext(), mStartDateSetListener, j, k, l);
        } else
        if (i == DIALOG_ENDTIME)
        {
            if (mEndTimeStr != null)
            {
                String s1 = mEndTimeStr.substring(0, 4);
                j = Integer.parseInt(s1);
                k = Integer.parseInt(mEndTimeStr.substring(4, 6)) - 1;
                l = Integer.parseInt(mEndTimeStr.substring(6, 8));
            }
            obj = new DatePickerDialog(getContext(), mEndDateSetListener, j, k, l);
        }
        if (obj != null)
            ((Dialog) (obj)).show();
    }

    /**
     * These hold the same texts that onClick, requestFZBDLS and request build inline.
     */
    public static final String BUTTON_REQUEST_1 = "ctrlcount=2\nctrlid_0=36633\nctrlvalue_0=";
    public static final String BUTTON_REQUEST_2 = "\nctrlid_1=36634\nctrlvalue_1=";
    public static final String BUTTON_REQUEST_3 = "ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=0\nctrlid_1=36695\nctrlvalue_1=20";
    private static final int DIALOG_ENDTIME = 2;
    private static final int DIALOG_STARTTIME = 1;
    private static final int REPUR_TABLE_UPDATE = 7;
    private Button back;
    private Button chaxun;
    private int columnColors[];
    private LinearLayout dataViewLayout;
    private int defaultMlds[];
    private EditText startDateEt,endDateEt;
    private ImageView startImage,endImage;
    private RzrqLiabilities.MyHandler handler;
    private DatePickerDialog.OnDateSetListener mStartDateSetListener;
    private DatePickerDialog.OnDateSetListener mEndDateSetListener;
    private String table_Heads[] = null;
    /**
     * yyyyMMdd strings sent in requests; they stay null until requestFZBDLS or a picker sets them.
     */
    private String mStartTimeStr;
    private String mEndTimeStr;
    private String displayStartDate;
    private String displayEndDate;
    private TextView jgdView;
    private LinearLayout jgdViewLayout;
    /**
     * 0 is the date-range mode and 1 the paged mode set by parseRuntimeParam.
     */
    private int queryType = 0;




    public RzrqLiabilities(Context context)
    {
        super(context);
        mStartTimeStr = null;
        mEndTimeStr = null;
        displayStartDate = null;
        displayEndDate = null;
    }

    public RzrqLiabilities(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        mStartTimeStr = null;
        mEndTimeStr = null;
        displayStartDate = null;
        displayEndDate = null;
    }

    /**
     * Month index j is 0-based, so it is shifted by one, and both month and day are padded: year
     * y, j 0 and k 5 give y followed by 0105.
     */
    private String parseDateToString(int i, int j, int k)
    {
        return (new StringBuilder()).append((new StringBuilder()).append((new StringBuilder()).append(i).append(pad(j + 1)).toString()).append(pad(k)).toString()).toString();
    }

    /**
     * Same fields as parseDateToString joined with dashes, so j 10 and k 3 give y-11-03.
     */
    private String parseToDisplayDateString(int i, int j, int k)
    {
        return (new StringBuilder()).append((new StringBuilder()).append((new StringBuilder()).append((new StringBuilder()).append((new StringBuilder()).append(i).append("-").toString()).append(pad(j + 1)).toString()).append("-").toString()).append(pad(k)).toString()).toString();
    }

    /**
     * Adds a leading zero to a single digit: 7 becomes 07 and 12 stays 12.
     */
    private static String pad(int i)
    {
        if (i < 10)
            return (new StringBuilder()).append("0").append(String.valueOf(i)).toString();
        else
            return String.valueOf(i);
    }
}
