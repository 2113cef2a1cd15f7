/*
 * Date-range query table: two fields hold a start and an end date, and results arrive as table
 * pages. request() checks the login state, then sets the range from the first of the current month
 * to today and sends the query; the query button resends whatever range the pickers have set. Each
 * date is kept twice, as yyyyMMdd in mStartTimeStr and mEndTimeStr for requests and pickers, and
 * as yyyy-MM-dd for display. receive forwards table pages through MyHandler and shows text replies
 * in an alert, and scrolling past the loaded rows asks for more. init, run from
 * onPageFinishInflate, must come before request because it finds the fields and creates the
 * handler.
 */
package com.evtanix.android.weituo.component;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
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
import com.evtanix.plat.android.R;

import java.util.Calendar;

public class WeituoLsComponentBase extends ColumnDragableTableWeiTuo implements Component,
        NetWorkClinet, View.OnClickListener, AdapterView.OnItemClickListener, View.OnFocusChangeListener
{
    /**
     * Frame and page ids used by every request this class sends, both the date query and the
     * scroll reload.
     */
    public static int DRWT_FRAME_ID = 2604;
    public static int DRWT_PAGE_ID = 2032;

    /**
     * The two halves of the date-range request; getRequestDateInterval builds the same text with
     * start and end filled in, using plain newline separators.
     */
    public static final String BUTTON_REQUEST_1 = "reqctrl=2032\nctrlcount=2\nctrlid_0=36633\nctrlvalue_0=";
    public static final String BUTTON_REQUEST_2 = "\nctrlid_1=36634\nctrlvalue_1=";

    /**
     * Message codes for MyHandler: a table page to render, or the login-first toast.
     */
    public static final int UPDATE_TABLE_DATA = 1;
    public static final int HANDLER_LOGIN_FIRST = 2;

    /**
     * 控件
     */
    private Button btnCx;
    private ImageView startImage;
    private ImageView endImage;
    private EditText startDateEt;
    private EditText endDateEt;

    private static final int DIALOG_STARTTIME = 1;
    private static final int DIALOG_ENDTIME = 2;
    private DatePickerDialog.OnDateSetListener mStartDateSetListener;
    private DatePickerDialog.OnDateSetListener mEndDateSetListener;
    /**
     * yyyyMMdd values sent with the query and used to seed the pickers; they stay null until
     * request() or a picker sets them, and each write goes through parseDateToString.
     */
    private String mStartTimeStr = null;
    private String mEndTimeStr = null;
    /**
     * The same dates as yyyy-MM-dd, used only for the text shown in the fields.
     */
    private String displayStartDate = null;
    private String displayEndDate = null;

    private MyHandler handler;

    private String content = "";

    /**
     * 表格
     */
    private AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();

    public WeituoLsComponentBase(Context context)
    {
        this(context, null);
    }

    public WeituoLsComponentBase(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Creates handler and the picker listeners that write the date fields and both time strings;
     * it also fills the inherited listview, adapter and header fields and hands the inherited
     * mHandler to the header.
     */
    private void init()
    {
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
        btnCx = (Button) findViewById(R.id.btn_cx);
        btnCx.setOnClickListener(this);
        simpleListAdapter = new SimpleListAdapter();
        listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
        listview.setAdapter(simpleListAdapter);
        listview.setOnScrollListener(this);
        listview.setOnItemClickListener(this);
        listview.setDragableListViewTouchListener(this);
        header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
        header.setSortable(false);
        header.setMhandler(mHandler);
        // The no-argument Handler binds to the looper of the thread running onPageFinishInflate,
        // so messages sent from receive are handled on that thread.
        handler = new MyHandler();
        /**
         * 日期选择
         */
        mStartDateSetListener = new DatePickerDialog.OnDateSetListener()
        {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                mStartTimeStr = parseDateToString(year, monthOfYear, dayOfMonth);
                displayStartDate = parseToDisplayDateString(year, monthOfYear, dayOfMonth);
                startDateEt.setText(displayStartDate);
            }
        };
        mEndDateSetListener = new DatePickerDialog.OnDateSetListener()
        {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                mEndTimeStr = parseDateToString(year, monthOfYear, dayOfMonth);
                displayEndDate = parseToDisplayDateString(year, monthOfYear, dayOfMonth);
                endDateEt.setText(displayEndDate);
            }
        };
    }

    /**
     * Request and picker form: month + 1 from the zero-based month, then two-digit month and day,
     * so month 2 and day 9 give the year followed by "0309".
     */
    private String parseDateToString(final int year, final int month, final int day)
    {
        final StringBuilder sb = new StringBuilder().append(year).append(pad(month + 1)).append(
                pad(day));
        return sb.toString();
    }

    /**
     * Display form with dashes, so month 11 and day 4 give the year followed by "-12-04".
     */
    private String parseToDisplayDateString(final int year, final int month, final int day)
    {
        final StringBuilder sb = new StringBuilder().append(year).append("-").append(
                pad(month + 1)).append("-").append(pad(day));
        return sb.toString();
    }

    /**
     * Two-digit pad: 5 gives "05", while 10 and above are returned as they are.
     */
    private static String pad(int c)
    {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    @Override
    public void onPageFinishInflate()
    {
        // View lookups and listeners are set here rather than in the constructors, because the
        // child views exist only after inflation.
        init();
    }

    @Override
    public void onRemove()
    {
        QueueManagement.remove(this);
    }

    @Override
    public void onClick(View v)
    {
        // Dispatch is by view id, so the icon and the text field of each date open the same
        // picker.
        int vId = v.getId();
        if (vId == R.id.btnFh)
        {
            MiddlewareProxy.executorAction(new EQBackAction(1));
        }
        else if (vId == R.id.btn_cx)
        {
            RequestFromMiddlewareProxy();
        }
        else if (vId == R.id.start_date_iv || vId == R.id.start_date_et)
        {
            showDatePickerDialog(DIALOG_STARTTIME);
        }
        else if (vId == R.id.end_date_iv || vId == R.id.end_date_et)
        {
            showDatePickerDialog(DIALOG_ENDTIME);
        }
    }

    @Override
    public void receive(StuffBaseStruct stuffBaseStruct)
    {

        // Table pages are not applied here but passed to handler, so handleTableDataReply runs on
        // the handler's thread.
        if (stuffBaseStruct instanceof StuffTableStruct)
        {

            StuffTableStruct page = (StuffTableStruct) stuffBaseStruct;
            Message msg = new Message();
            msg.what = UPDATE_TABLE_DATA;
            msg.obj = page;
            handler.sendMessage(msg);
        }
        else if (stuffBaseStruct instanceof StuffTextStruct)
        {
            StuffTextStruct stuff = (StuffTextStruct) stuffBaseStruct;
            // Kept in a field, and copied to a local so each runnable shows its own reply.
            content = stuff.getContent();
            final String message = content;

            // post runs the dialog on the UI thread.
            post(new Runnable()
            {

                @Override
                public void run()
                {
                    new AlertDialog.Builder(getContext())
                            .setTitle(getResources().getString(R.string.revise_notice))
                            .setMessage(message)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener()
                            {

                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                }
                            }).create().show();
                }
            });
        }
    }

    @Override
    public void request()
    {

        // When not logged in, no dates are set and nothing is requested; the user is sent to the
        // login frame instead.
        if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState())
        {
            gotoWeituoLoginFirst();
            return;
        }

        getInstanceId();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        mEndTimeStr = parseDateToString(year, month, day);
        displayEndDate = parseToDisplayDateString(year, month, day);
        endDateEt.setText(displayEndDate);
        // Start is the first of the same month: on the 15th the range is the 1st to the 15th, and
        // on the 1st both ends are equal, which passes the start-after-end check.
        day = 1;
        mStartTimeStr = parseDateToString(year, month, day);
        displayStartDate = parseToDisplayDateString(year, month, day);
        startDateEt.setText(displayStartDate);
        RequestFromMiddlewareProxy();

    }

    /**
     * Both strings must already be set, because Integer.parseInt throws on null. Comparing
     * yyyyMMdd as integers orders dates correctly since fixed-width digits sort like dates: month
     * 1 day 31 (…0131) is below month 2 day 1 (…0201). Equal dates are sent.
     */
    private void RequestFromMiddlewareProxy()
    {
        String start = mStartTimeStr;
        String end = mEndTimeStr;
        int s = Integer.parseInt(start);
        int e = Integer.parseInt(end);
        if (s > e)
        {
            Toast.makeText(getContext(), "开始时间不能大于结束时间", Toast.LENGTH_LONG).show();
        }
        else
        {
            middlewareRequest(start, end);
        }
    }

    protected void middlewareRequest(String start, String end)
    {
        MiddlewareProxy.request(DRWT_FRAME_ID, DRWT_PAGE_ID, getInstanceId(),
                getRequestDateInterval(start, end).toString());
    }

    /**
     * Puts start under control 36633 and end under 36634, with newline separators.
     */
    protected StringBuffer getRequestDateInterval(String start, String end)
    {
        StringBuffer sb = new StringBuffer("reqctrl=2032\nctrlcount=2\nctrlid_0=36633\nctrlvalue_0=");
        sb.append(start).append("\nctrlid_1=36634\nctrlvalue_1=").append(end);
        return sb;
    }

    /**
     * 通知主线程更改状态切换到登录界面
     */
    private void gotoWeituoLoginFirst()
    {
        // The toast goes through handler to reach the handler's thread, while the frame switch is
        // dispatched with setRuningInUIThread(false).
        Message msg = new Message();
        msg.what = HANDLER_LOGIN_FIRST;
        handler.sendMessage(msg);
        EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
        action.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(action);
    }

    @Override
    public void onActivity()
    {

    }

    // 获取每个控件唯一的ID
    protected int getInstanceId()
    {
        // Returns -1 when QueueManagement throws QueueFullException; the exception is only
        // printed, and callers still pass the id on.
        int id = -1;
        try
        {
            id = QueueManagement.getId(this);
        }
        catch (QueueFullException exception)
        {
            exception.printStackTrace();
        }
        return id;
    }

    @Override
    public void parseRuntimeParam(EQParam param)
    {

    }

    @Override
    public void onForeground()
    {

    }

    @Override
    public void onBackground()
    {

    }

    /**
     * 滑动到新的一批数据 需要在子类中进行处理
     */
    @Override
    protected void refreshTableItems()
    {
        if (model == null)
            return;
        super.refreshTableItems();
        int first = listview.getFirstVisiblePosition();
        int last = listview.getLastVisiblePosition();
        // Requests again when the visible rows leave the loaded window from scrollPos up to
        // scrollPos + rows. With scrollPos 20 and rows 30, a first visible row of 15 or a last
        // visible row of 50 triggers a request. With rows 0, only scrolling above scrollPos does.
        if (first < model.scrollPos || (last >= model.scrollPos + model.rows && model.rows > 0))
        {
            mBusy = true;
            MiddlewareProxy.request(DRWT_FRAME_ID, DRWT_PAGE_ID, getInstanceId(),
                    getRequestText());
        }
    }

    /**
     * Returns null in this class; refreshTableItems sends whatever this returns as the request
     * text.
     */
    protected String getRequestText()
    {
        return null;
    }

    class MyHandler extends Handler
    {
        /**
         * 忽略内存泄露警告 此handler由于没有delayed任务所以会随message一起释放
         */
        @Override
        public void handleMessage(Message msg)
        {
            // Only receive and gotoWeituoLoginFirst send messages to this handler; any other code
            // falls through to the default case and is ignored.
            switch (msg.what)
            {
                case UPDATE_TABLE_DATA:
                    if (msg.obj instanceof StuffTableStruct)
                    {
                        StuffTableStruct page = (StuffTableStruct) msg.obj;
                        handleTableDataReply(page, model);
                    }
                    break;
                case HANDLER_LOGIN_FIRST:
                    HXToast.makeText(getContext(),
                            getContext().getResources().getString(R.string.login_first), 4000,
                            1).show();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        // Only gaining focus opens a picker, and losing focus does nothing; clicks on the same
        // fields open one through onClick.
        if (hasFocus)
        {
            int vId = v.getId();
            if (vId == R.id.start_date_et)
            {
                showDatePickerDialog(DIALOG_STARTTIME);
            }
            else if (vId == R.id.end_date_et)
            {
                showDatePickerDialog(DIALOG_ENDTIME);
            }
        }
    }

    /**
     * Shows a date picker for the start or end date
     * 
     * @param type
     *            DIALOG_STARTTIME : start date, DIALOG_ENDTIME : end date
     */
    @SuppressWarnings("deprecation")
    private void showDatePickerDialog(int type)
    {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = null;
        switch (type)
        {
            case DIALOG_STARTTIME:
                // A null string falls back to today; otherwise the 8-digit value is split, with
                // the month turned back to zero-based for DatePickerDialog ("03" becomes 2).
                if (mStartTimeStr != null)
                {
                    year = Integer.parseInt(mStartTimeStr.substring(0, 4));
                    month = Integer.parseInt(mStartTimeStr.substring(4, 6)) - 1;
                    day = Integer.parseInt(mStartTimeStr.substring(6, 8));
                }
                dialog = new DatePickerDialog(getContext(), mStartDateSetListener, year, month, day);
                break;
            case DIALOG_ENDTIME:
                if (mEndTimeStr != null)
                {
                    year = Integer.parseInt(mEndTimeStr.substring(0, 4));
                    month = Integer.parseInt(mEndTimeStr.substring(4, 6)) - 1;
                    day = Integer.parseInt(mEndTimeStr.substring(6, 8));
                }
                dialog = new DatePickerDialog(getContext(), mEndDateSetListener, year, month, day);
                break;
            default:
                break;
        }
        if (null != dialog)
        {
            dialog.show();
        }
    }

    @Override
    public void lock()
    {

    }

    @Override
    public void unlock()
    {

    }

    /**
     * Returns 0 without reading the JSON.
     */
    @Override
    public int OnNotifyProcess(String json)
    {
        return 0;
    }

    /**
     * Adds nothing to AndroidColumnDragableTableModel; refreshTableItems reads its scrollPos and
     * rows, and it goes to handleTableDataReply with each table page.
     */
    class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel
    {

        public AndroidMarketOrderTableLandscapeModel()
        {
            super();
        }
    }
}
