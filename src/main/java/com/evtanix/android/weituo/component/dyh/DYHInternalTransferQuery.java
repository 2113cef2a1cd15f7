/*
 * Shows a date-range query screen for transfer history: two date fields (defaulting to today), a
 * currency spinner, and back and query buttons. Clicking query builds a control-text request and
 * sends it through MiddlewareProxy. Replies come back through receive: control structs fill the
 * spinner, text structs become alert dialogs through the handler, and table structs go to the
 * data-back listener. onFinishInflate picks the frame from a config property, parseRuntimeParam
 * can replace it and set the page ids and title, and onForeground then applies the title, list
 * header and theme. setDataBackListener must be called before a query is clicked or a table
 * arrives, because both use the listener without a null check.
 */
package com.evtanix.android.weituo.component.dyh;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.plat.android.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DYHInternalTransferQuery extends LinearLayout implements NetWorkClinet, Component, View.OnClickListener, ComponentContainer {
    /**
     * Flags passed to showDatePickerDialog that choose which date listener, start or end, the
     * picker reports to.
     */
    private static final int DIALOG_STARTTIME = 1;
    private static final int DIALOG_ENDTIME = 2;
    /**
     * Value of Message.what that MyHandler turns into a server-text alert dialog.
     */
    private static final int HANDLER_SHOW_ALERTDIALOG = 1;
    /**
     * 银证转账查询最大显示行数
     */
    private static final int MAX_ROW = 20;
    /**
     * 请求币种
     */
    private static final int[] currencyIds = {36714};
    private EditText startDateEt;
    private EditText endDateEt;
    private ImageView startImage;
    private ImageView endImage;
    private Spinner spinner;
    private Button btnBack;
    private Button btnQuery;
    private DYHInternalTransferContainer.DataBackListener dataBackListener;
    /**
     * 请求时需要的参数
     */
    private int frameId;
    private int pageId;
    private int pageHistoryId;
    private String strTtitle;
    private MyHandler handler;
    /**
     * Dates are held as fixed-width yyyyMMdd strings, so String.compareTo orders them the same way
     * as calendar dates.
     */
    private String mStartTimeStr = null;
    private String mEndTimeStr = null;
    private LinearLayout dateTime;
    private LinearLayout listHead;
    private TextView title;
    /**
     * Today's date in yyyyMMdd, captured once by initDateTime; used both as the upper bound for
     * queries and to detect the today-only request.
     */
    private String today;
    /**
     * -1 means no queue id is registered yet; getInstanceid assigns it, and onRemove frees it only
     * when it is not -1.
     */
    private int instanceid = -1;

    public DYHInternalTransferQuery(Context context) {
        super(context);
    }

    public DYHInternalTransferQuery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        dateTime = (LinearLayout) findViewById(R.id.date_time);
        startDateEt = (EditText) findViewById(R.id.start_date_et);
        startDateEt.setOnClickListener(this);
        endDateEt = (EditText) findViewById(R.id.end_date_et);
        endDateEt.setOnClickListener(this);
        startImage = (ImageView) findViewById(R.id.start_date_iv);
        startImage.setOnClickListener(this);
        endImage = (ImageView) findViewById(R.id.end_date_iv);
        endImage.setOnClickListener(this);
        title = (TextView) findViewById(R.id.dyhzj_title);
        listHead = (LinearLayout) findViewById(R.id.dyh_listHead);
        btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        btnQuery = (Button) findViewById(R.id.query);
        btnQuery.setOnClickListener(this);
        spinner = (Spinner) findViewById(R.id.bank_row);
        // Default frame and page. When the property equals 10000, an alternate frame is used, its
        // history page equals its page, and currency selection is hidden.
        frameId = 2907;
        pageId = 20014;
        int config = MiddlewareProxy.getFunctionManager().getProperty("is_yzzz_lscx", 0);
        if (config == 10000){
            frameId = 2621;
            pageId = 20120;
            pageHistoryId = 20120;
            spinner.setVisibility(GONE);
        }
        // Must run after the date EditTexts are looked up, since it writes today into both.
        initDateTime();
        handler = new MyHandler();
        // Recolors the selected item's text with the theme's dark text color each time a currency
        // is picked.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == btnBack) {
            MiddlewareProxy.executorAction(new EQBackAction(1));
        } else if (v == startDateEt || v == startImage) {
            showDatePickerDialog(DIALOG_STARTTIME);
        } else if (v == endDateEt || v == endImage) {
            showDatePickerDialog(DIALOG_ENDTIME);
        } else if (v == btnQuery) {
            // Lexicographic comparison is valid here because both strings are eight-digit yyyyMMdd
            // values.
            if(mStartTimeStr.compareTo(mEndTimeStr) > 0) {
                showAlert("起始日期不能大于截至日期");
                return;
            }
            if(mStartTimeStr.compareTo(today) > 0 || mEndTimeStr.compareTo(today) > 0) {
                showAlert("查询日期大于当前日期");
                return;
            }
            // Both guard checks have passed by this point. The listener is told a request is
            // starting before the request is sent.
            if (mStartTimeStr.compareTo(mEndTimeStr) <= 0) {
                dataBackListener.notifyRequest();
                // A range of exactly today uses the listener's page id; any other range uses
                // pageHistoryId with explicit dates. getRequestText makes the same test.
                if (today.equals(startDateEt.getText().toString()) && today.equals(endDateEt.getText().toString())) {
                    MiddlewareProxy.request(frameId, dataBackListener.getPageId(), instanceid, getRequestText());
                } else {
                    MiddlewareProxy.request(frameId, pageHistoryId, instanceid, getRequestText());
                }
            }
        }
    }

    /**
     * Builds the CRLF-separated body with ctrlcount=5 and five id/value pairs: 3619 and 3620 carry
     * the start and end dates (both empty for a today-only query), 36717 carries the spinner
     * position, 36722 is 0, and 36723 is MAX_ROW. For example, a range query with the first
     * currency selected yields ctrlvalue_2=0 and ctrlvalue_4=20. With no adapter set, the position
     * is AdapterView.INVALID_POSITION, which is -1.
     */
    private String getRequestText() {
        StringBuilder content = new StringBuilder();
        if (today.equals(startDateEt.getText().toString()) && today.equals(endDateEt.getText().toString())) {
            content.append("ctrlcount=5" + "\r\n" + "ctrlid_0=").append(3619).append("\r\n" + "ctrlvalue_0=").append("").append(
                    "\r\n" + "ctrlid_1=").append(3620).append("\r\n" + "ctrlvalue_1=").append("");
        } else {
            content.append("ctrlcount=5" + "\r\n" + "ctrlid_0=").append(3619).append("\r\n" + "ctrlvalue_0=").append(
                    startDateEt.getText()).append("\r\n" + "ctrlid_1=").append(3620).append("\r\n" + "ctrlvalue_1=")
                    .append(endDateEt.getText());
        }
        String textString = content.append("\r\n" + "ctrlid_2=").append(36717).append("\r\n" + "ctrlvalue_2=")
                .append(spinner.getSelectedItemPosition()).append("\r\n" + "ctrlid_3=").append(36722).append("\r\n" + "ctrlvalue_3=")
                .append(0).append("\r\n" + "ctrlid_4=").append(36723).append("\r\n" + "ctrlvalue_4=").append(MAX_ROW).toString();
        return textString;
    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {
        // strTtitle stays null unless setPageId has run for a known frame id.
        title.setText(strTtitle);
        setListHead(frameId);
        initTheme();
    }

    private void initTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        findViewById(R.id.start_date_layout).setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_round_rectangle_bg));
        findViewById(R.id.end_date_layout).setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_round_rectangle_bg));
        startDateEt.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        endDateEt.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        spinner.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_round_rectangle_bg));
        btnQuery.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_btn_buy_bg));
    }

    @Override
    public void onRemove() {
        // Drops the listener and returns the queue id so that no further replies are routed to
        // this view.
        removeDataBackListener();
        if (instanceid != -1) {
            QueueManagement.remove(instanceid);
        }
        handler = null;
    }

    @Override
    public void parseRuntimeParam(EQParam p) {
        // The spinner is shown first because setPageId may hide it again for some frames and
        // configs.
        spinner.setVisibility(VISIBLE);
        // Only value type 5 carries an Integer frame id; other types leave frameId and the page
        // ids unchanged.
        if (p.getValueType() == 5) {
            frameId = (Integer) p.getValue();
            setPageId(frameId);
        }
    }

    public void setDataBackListener(DYHInternalTransferContainer.DataBackListener dataBackListener) {
        this.dataBackListener = dataBackListener;
    }

    public void removeDataBackListener() {
        this.dataBackListener = null;
    }

    @Override
    public void receive(StuffBaseStruct stuffBaseStruct) {
        if (stuffBaseStruct instanceof StuffCtrlStruct) {
            StuffCtrlStruct struct = (StuffCtrlStruct) stuffBaseStruct;
            // Looks up each currency control id in the reply. Only 36714 is listed, and only 36714
            // has a switch case.
            for (int i = 0, length = currencyIds.length; i < length; i++) {
                String content = struct.getCtrlContent(currencyIds[i]);
                if (content != null) {
                    String[] tmp = content.split("\n");
                    // The newline-separated content is used as the spinner entries only when its
                    // first entry is non-empty and not the literal text "null".
                    if (tmp.length >= 1 && tmp[0] != null && !"".equals(tmp[0]) && !"null".equals(tmp[0])) {
                        final int row_id = currencyIds[i];
                        switch (row_id) {
                            case 36714:
                                // Spinner updates are posted to the view's UI thread because
                                // receive is not assumed to run there.
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateSpinner(tmp, spinner);
                                    }
                                });
                                break;
                        }
                    }
                }
            }
        } else if (stuffBaseStruct instanceof StuffTextStruct) {
            final StuffTextStruct struct = (StuffTextStruct) stuffBaseStruct;
            // Text replies go through MyHandler so the dialog is built on the thread that created
            // the handler.
            Message msg = new Message();
            msg.what = HANDLER_SHOW_ALERTDIALOG;
            msg.obj = struct;
            handler.sendMessage(msg);
        } else if (stuffBaseStruct instanceof StuffTableStruct) {
            // Table replies are handed to the listener on the UI thread; the listener must be set
            // by then.
            post(new Runnable() {
                @Override
                public void run() {
                    dataBackListener.setData(stuffBaseStruct);
                }
            });
        }
    }

    @Override
    public void request() {
        // Initial load with an empty body. getInstanceid registers this view with QueueManagement
        // so the reply is routed back to receive.
        MiddlewareProxy.addRequestToBuffer(frameId, pageId, getInstanceid(), "");
    }

    @Override
    public int OnNotifyProcess(String message) {
        return 0;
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

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct title = new TitleBarStruct();
        title.setTitle(strTtitle);
        return title;
    }

    /**
     * Maps a frame id to its current and history page ids and its title. The is_gzzq property, and
     * for frame 2907 also a qsid of "166", hide the date row, query button and spinner. Unknown
     * frame ids leave the page ids and title as they were.
     */
    private void setPageId(int frameId) {
        int pzgdConfig = MiddlewareProxy.getFunctionManager().getProperty("is_gzzq", 0);
        String qsid = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity()).getConfig("qsid");
        switch (frameId) {
            case 2907:
                pageId = 20014;
                pageHistoryId = 20015;
                strTtitle = getResources().getString(R.string.dyhzj_yhzzq_ls);
                if (pzgdConfig != 0 || "166".equals(qsid)) {
                    dateTime.setVisibility(GONE);
                    btnQuery.setVisibility(GONE);
                    spinner.setVisibility(GONE);
                }
                break;
            case 2908:
                pageId = 20016;
                pageHistoryId = 20017;
                strTtitle = getResources().getString(R.string.dyhzj_zjnbhz_ls);
                break;
            case 2910:
                pageId = 20018;
                pageHistoryId = 20020;
                strTtitle = getResources().getString(R.string.dyhzj_zhzjcx_ls);
                if (pzgdConfig != 0) {
                    dateTime.setVisibility(GONE);
                    btnQuery.setVisibility(GONE);
                    spinner.setVisibility(GONE);
                }
                break;
        }

    }

    /**
     * 修改币种的选择显示
     *
     * @param array
     * @param spinner
     */
    private void updateSpinner(String[] array, Spinner spinner) {
        // Builds a fresh adapter on every call, so each currency reply replaces the entries and
        // resets the selection.
        ArrayAdapter<String> spinneradapter = new ArrayAdapter<String>(getContext(),
                R.layout.simple_spinner_item, array);
        spinneradapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinneradapter);
    }

    /**
     * 设置listhead
     *
     * @param frameid
     */
    private void setListHead(int frameid) {
        // Frame 2907 and any unknown frame id fall through to the default header layout.
        View head = null;
        switch (frameid) {
            case 2908:
                head = LayoutInflater.from(getContext()).inflate(R.layout.view_dyh_head_nbhzls, null);
                break;
            case 2910:
                head = LayoutInflater.from(getContext()).inflate(R.layout.view_dyh_head_zjlscx, null);
                break;
            default:
                head = LayoutInflater.from(getContext()).inflate(R.layout.view_dyh_head_yzzhls, null);
                break;
        }

        // The old header is cleared first so that repeated onForeground calls do not stack
        // headers.
        listHead.removeAllViews();
        listHead.addView(head);
    }

    /**
     * Requests an id from QueueManagement on every call. If the queue is full, the exception is
     * printed and the previous value, possibly -1, is returned.
     */
    public int getInstanceid() {
        try {
            instanceid = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceid;
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that runs onFinishInflate, so
     * dialogs are shown on that thread.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_SHOW_ALERTDIALOG:
                    showAlertDialog((StuffTextStruct) (msg.obj));
                    break;
            }
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    /**
     * Null or empty messages are ignored; the single confirm button only closes the dialog.
     */
    private void showAlert(String str) {
        if (str == null || "".equals(str)) {
            return;
        }
        new AlertDialog.Builder(getContext()).setTitle("提示：").setMessage(str).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();
    }

    /**
     * Both range ends start at today, so a query with no date change takes the today-only branch.
     */
    private void initDateTime() {
        Date currentDate = new Date();
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        today = sdf.format(currentDate);
        mStartTimeStr = today;
        mEndTimeStr = today;
        startDateEt.setText(mStartTimeStr);
        endDateEt.setText(mEndTimeStr);

    }

    /**
     * Both pickers open on the current date, not on the date already in the field. Any other flag
     * leaves the dialog null and shows nothing.
     */
    private void showDatePickerDialog(int flag) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = null;
        switch (flag) {
            case DIALOG_STARTTIME:
                dialog = new DatePickerDialog(getContext(), mStartDateSetListener, year, month, day);
                break;
            case DIALOG_ENDTIME:
                dialog = new DatePickerDialog(getContext(), mEndDateSetListener, year, month, day);
                break;
        }
        if (dialog != null) {
            dialog.show();
        }
    }

    private DatePickerDialog.OnDateSetListener mStartDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Stores the picked date in the field that onClick compares and echoes it into the
            // EditText that getRequestText reads.
            mStartTimeStr = parseDateToString(year, monthOfYear, dayOfMonth);
            startDateEt.setText(mStartTimeStr);
        }
    };

    private DatePickerDialog.OnDateSetListener mEndDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mEndTimeStr = parseDateToString(year, monthOfYear, dayOfMonth);
            endDateEt.setText(mEndTimeStr);
        }
    };

    /**
     * DatePicker months are zero-based, hence the +1. For example, monthOfYear 0 and dayOfMonth 5
     * append "01" and "05" after the year.
     */
    private String parseDateToString(int year, int monthOfYear, int dayOfMonth) {
        return new StringBuilder().append(year).append(pad(monthOfYear + 1))
                .append(pad(dayOfMonth)).toString();
    }

    /**
     * Zero-pads to two digits so the result stays fixed-width: 7 becomes "07", and 12 stays "12".
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    /**
     * Nothing is shown unless the struct, its caption and its content are all non-null.
     */
    private void showAlertDialog(StuffTextStruct struct) {
        if (struct == null) {
            return;
        }
        String title = struct.getCaption();
        String content = struct.getContent();
        if (title == null || content == null) {
            return;
        }
        AlertDialog dialog = null;
        int type = struct.getId();
        // Id 3045 gets an OK/Cancel dialog with a fixed title. OK sends an empty request for frame
        // 2902, page 20002 under this view's queue id. Any other id shows the server caption with
        // a single button that only closes.
        if (type == 3045) {
            dialog = new AlertDialog.Builder(getContext()).setTitle(getResources().getString(R.string.revise_notice))
                    .setMessage(content).setPositiveButton(getResources().getString(R.string.button_ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    MiddlewareProxy.request(2902, 20002, instanceid, "");
                                    dialog.dismiss();
                                }
                            }).setNegativeButton(getResources().getString(R.string.button_cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    }).create();
        } else {
            dialog = new AlertDialog.Builder(getContext()).setTitle(title).setMessage(content)
                    .setNegativeButton(getResources().getString(R.string.label_ok_key), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }).create();
        }
        dialog.show();
    }
}
