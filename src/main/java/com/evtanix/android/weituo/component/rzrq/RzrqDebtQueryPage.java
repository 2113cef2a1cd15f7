/*
 * Shows a table of financing and securities-lending debt rows fetched from the server and, in some
 * modes, passes a tapped row on to another frame. parseRuntimeParam receives a frame id, and
 * setTableModel turns it into a page id, a canghuan_Type value and one of several mode flags.
 * request and sendRefreshRequest build a control string from the date range and those values and
 * send it through MiddlewareProxy. receive turns the returned StuffTableStruct into a row-major
 * model and refreshes the header and adapter on the handler thread, or shows a text reply in a
 * one-button dialog. The mode flags are only ever set to true by setTableModel, so the branch
 * order in onItemClick decides which target frame is used.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.component.ListStateStruct;
import com.evtanix.android.component.StockSearchAutoCompleteTextView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ISavePageState;
import com.evtanix.plat.android.R;

import java.math.BigDecimal;
import java.util.Calendar;

/**
 * 融资负债查询/融券负债查询
 */
public class RzrqDebtQueryPage extends ColumnDragableTableWeiTuo implements View.OnClickListener, Component,
        NetWorkClinet, ISavePageState, View.OnFocusChangeListener, SoftKeyboard.OnImeActionListener,
        StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener, View.OnKeyListener, View.OnTouchListener,
        ComponentContainer {
    private final static int HANDLER_CODE_REQUEST = 4;                                             // tableview的request
    /**
     * Every model built by AndroidMarketOrderTableLandscapeModel gets this ctrlId, and onItemClick
     * acts only when the current model reports it.
     */
    private final static int CTRL_ID = 4445;                                                       // 替换列的控件id
    private final static int RZFZQUERY_PAGEID = 1975;                                              // 返回需要数据的page值
    private final static int RQFZQUERY_PAGEID = 1978;                                              // 返回需要数据的page值
    private final static int HANDLER_AUTO_SEARCH = 2;                                              // 自动执行搜索
    private final static int HANDLER_SET_EDIT_CODE_FROM_LIST = 3;                                  // 由列表发起查询， 设置查询信息
    private static final int FRAME_ID = 2604;                                                      // 表格 frameId
    private final static int UPDATE_VIEW = 1;                                                       // 更新视图
    private final static int DIALOG_STARTTIME = 1;                                                //开始时间对话框标志
    private final static int DIALOG_ENDTIME = 2;                                                //结束时间对话框标志

    /**
     * sendRefreshRequest joins these four fragments in order, putting a value right after each
     * trailing "ctrlvalue_n=": start date, end date, canghuan_Type and, in some modes, a
     * one-letter code.
     */
    private final static String RZFZ_BTN_QUERY_1 = "reqctrl=5113\nctrlcount=4\nctrlid_0=36633\nctrlvalue_0=";                //融资负债查询请求串
    private final static String RZFZ_BTN_QUERY_2 = "\nctrlid_1=36634\nctrlvalue_1=";                                                 //融资负债查询请求串
    private final static String RZFZ_BTN_QUERY_3 = "\nctrlid_2=36647\nctrlvalue_2=";                                                 //融资负债查询请求串
    private final static String RZFZ_BTN_QUERY_4 = "\nctrlid_3=3744\nctrlvalue_3=";                                                 //融资负债查询请求串

    /**
     * Static, so every instance shares it. onItemClick sets it to the row index inside the loaded
     * model window, and onRemove resets it to -1.
     */
    public static int listViewSelPos = -1;                                        // 选中listview行号

    /**
     * Both stay null here. The model constructor reads them, so the initial model has no ids or
     * heads until receive replaces it.
     */
    private String[] table_Heads = null;                                    //列表头
    private int[] defaultMlds;


    /**
     * Sent as the third control value: 0 for the unrepaid queries and 1 for the overdue ones, as
     * set in setTableModel.
     */
    private int canghuan_Type = 0;                                //融券创建一个canghuan_Type,0：未还（包括未到期的和逾期的）；1：逾期未还

    /**
     * Page id sent with every request. setTableModel chooses it by frame id, and
     * sendRefreshRequest may change it again in buy-to-repay mode.
     */
    private int PAGE_ID = RQFZQUERY_PAGEID;                                              //融券返回需要数据的page值

    private int[] columnColors;                                    //记录列头颜色
    private Button queryBtn;                                    //查询按钮
    private Button btnBack;                                        //返回按钮
    private EditText startDateEt;                                //融资负债查询开始时间选择框
    private EditText endDateEt;                                //融资负债查询结束时间选择框
    private ImageView startImage;                                //开始日期选择框
    private ImageView endImage;                                    //结束日期选择框

    /**
     * Paging request text sent by refreshTableItems and dataSetChanged through getRequestText. It
     * is separate from the date-range query built in sendRefreshRequest.
     */
    private String sendToServerMessage = "sortorder=0\nmarketId=0\nsortid=34818";    //默认的请求
    private final static int UNREPAY = 0;                        //未还
    private final static int REPAY = 1;                          //逾期未还

    /**
     * Each listener writes both date forms, the yyyyMMdd request string and the yyyy-MM-dd display
     * string, so the field text and the value sent always agree.
     */
    private DatePickerDialog.OnDateSetListener mStartDateSetListener;                                //融资负债查询开始日期设置
    private DatePickerDialog.OnDateSetListener mEndDateSetListener;                                //融资负债查询结束日期设置
    private LinearLayout param2;                                    //隐藏开始时间与结束时间
    private LinearLayout param3;                                    //隐藏开始时间与结束时间

    /**
     * An empty string means the bound is unset. The query button then skips the order check, and
     * the date picker opens on today.
     */
    private String mStartTimeStr = "";                                //融资负债查询开始时间
    private String mEndTimeStr = "";                                //融资负债查询结束时间
    private String content = "";                                //提示信息字段

    private String displayStartDate = null;                        //显示时间格式
    private String displayEndDate = null;                        //显示时间格式


    private RzrqDebtQueryPage.MyHandler myHandler;                //创建handler
    /**
     * Mode flags are set in setTableModel and never cleared by this class. onItemClick forwards
     * rows only when at least one of them is true.
     */
    private boolean isRQMC = false;                                //记录是否是融券卖出负债
    private boolean isZJHQ = false;
    private boolean isMQHK = false;                                //记录是否是买券还卷负债
    private boolean isDBPMC = false;                                //记录是否是融券备兑品卖出负债
    private boolean isZJHK = false;                             //卖券偿还融资负债
    private boolean isZxZJHK = false;                            //直接还款
    int frameId = -1;
    /**
     * Set from outside through setMQHKHY. It switches buy-to-repay mode to the per-contract query
     * and to the extra row highlighting on tap.
     */
    private boolean isMQHKByHy = false;
    /**
     * Decided in init from two feature properties. When true, buy-to-repay requests use the
     * financing page and code "A" instead of page 2010 and "B".
     */
    private boolean isMqhkListType = false; // 是否由单选改为列表形式
    private boolean isRzrqYchHaveDate = false; // 是否有日期
    /**
     * dataSetChanged re-requests only while this is true.
     */
    private boolean isFinancingMarkPage;
    /**
     * Row index of the last tapped row, relative to the model window. getKCRQ and getMKCD read it,
     * and the next tap uses it to redraw the previously chosen row.
     */
    private int position;                                        // 上次选中的行号

    /**
     * Available amount stored by setValue. getDefaulthkje uses it to cap the default repayment.
     */
    private String zjhk_kyje;

    public RzrqDebtQueryPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RzrqDebtQueryPage(Context context) {
        super(context);
    }

    /**
     * init must run before initTheme, because initTheme uses queryBtn and the date fields that
     * init looks up.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        init();
        initTheme();
    }

    private void initTheme() {
        ThemeManager.setGlobalBackground(this);
        ThemeManager.setBackgroundDrawableRes(findViewById(R.id.start_date_layout), R.drawable.jiaoyi_input_buy_bg);
        ThemeManager.setBackgroundDrawableRes(findViewById(R.id.end_date_layout), R.drawable.jiaoyi_input_buy_bg);
        // Drawable ids are resolved through ThemeManager so the button follows the active theme.
        queryBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_btn_buy_bg));

        ThemeManager.setTextDarkColorIn(endDateEt);
        ThemeManager.setTextDarkColorIn(startDateEt);
    }


    public void init() {
        // A placeholder model exists from the start, so code that checks model before any data
        // arrives finds an empty one rather than null.
        model = new AndroidMarketOrderTableLandscapeModel();
        btnBack = (Button) findViewById(R.id.btnFh);
        btnBack.setOnClickListener(this);

        simpleListAdapter = new SimpleListAdapter();

        listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
        listview.setAdapter(simpleListAdapter);
        listview.setOnItemClickListener(this);
        listview.setOnScrollListener(this);
        listview.setDragableListViewTouchListener(this);

        header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
        // Sorting is turned off in the header. The row order is the server's.
        header.setSortable(false);
        header.setMhandler(mHandler);
        toast = getResources().getString(R.string.list_notice);
        loading = getResources().getString(R.string.list_loading);


        myHandler = new RzrqDebtQueryPage.MyHandler();            //新建handler
        startDateEt = (EditText) findViewById(R.id.start_date_et);    //初始化开始日期选择
        startDateEt.setOnClickListener(this);
        startDateEt.setOnFocusChangeListener(this);

        endDateEt = (EditText) findViewById(R.id.end_date_et);        //初始化结束日期选择
        endDateEt.setOnClickListener(this);
        endDateEt.setOnFocusChangeListener(this);


        // DatePicker months are zero-based. The parse helpers add one, so the stored strings carry
        // months 01–12.
        mStartDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                //设置开始日期
                mStartTimeStr = parseDateToString(year, monthOfYear, dayOfMonth);
                displayStartDate = parseToDisplayDateString(year, monthOfYear, dayOfMonth);
                startDateEt.setText(displayStartDate);
            }
        };
        mEndDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                //设置结束日期
                mEndTimeStr = parseDateToString(year, monthOfYear, dayOfMonth);
                displayEndDate = parseToDisplayDateString(year, monthOfYear, dayOfMonth);
                endDateEt.setText(displayEndDate);
            }
        };

        param2 = (LinearLayout) findViewById(R.id.sendlinecontent);
        param3 = (LinearLayout) findViewById(R.id.thirdtitlecontent);
        startImage = (ImageView) findViewById(R.id.start_date_iv);
        startImage.setOnClickListener(this);
        endImage = (ImageView) findViewById(R.id.end_date_iv);
        endImage.setOnClickListener(this);
        queryBtn = (Button) findViewById(R.id.btn_cx);
        queryBtn.setOnClickListener(this);

        // The order of these two checks matters. If both properties equal 10000, the second one
        // wins and isMqhkListType ends up false.
        if (MiddlewareProxy.getFunctionManager().getProperty("rzrq_mqhk_list_type", 0) == 10000) {
            isMqhkListType = true;
        }

        if (MiddlewareProxy.getFunctionManager().getProperty("rzrq_mqhk_is_show_zdhk", 0) == 10000) {
            isMqhkListType = false;
        }

        // Only the overdue frames, 2666 and 2667, use this flag, in setTableModel and in request.
        if (MiddlewareProxy.getFunctionManager().getProperty("rzrq_ychmx_show_date", 0) == 10000) {
            isRzrqYchHaveDate = true;
        } else {
            isRzrqYchHaveDate = false;
        }

    }

    /**
     * Returns -1 when the queue throws QueueFullException. The caught exception is only printed,
     * so the request still goes out with -1.
     */
    public int getInstanceId() {
        int instanceId = -1;
        try {
            instanceId = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    /**
     * Drops the model and adapter and unregisters from QueueManagement. refreshTableItems checks
     * model for null, and the posted UI update in receive checks the adapter for null.
     */
    @Override
    public void onRemove() {
        if (model != null) {
            model = null;
        }

        if (simpleListAdapter != null) {
            simpleListAdapter = null;
        }
        QueueManagement.remove(this);
        listViewSelPos = -1;
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        if (param != null) {
            int valueType = param.getValueType();
            if (valueType == 5) {
                showLayouts();
                frameId = (Integer) param.getValue();
                if (frameId != -1) {
                    setTableModel(frameId);
                }
            }
        }
    }

    private void showLayouts() {
        // When gzzq_rzrq_fzchcx is 1, the two date rows are hidden. request then also clears the
        // dates for most frames, so the hidden fields and the query stay consistent.
        if (MiddlewareProxy.getFunctionManager().getProperty("gzzq_rzrq_fzchcx", 0) == 1) {
            param2.setVisibility(View.GONE);
            param3.setVisibility(View.GONE);
        } else {
            param2.setVisibility(View.VISIBLE);
            param3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps a frame id to PAGE_ID, canghuan_Type and a mode flag. For example, 2678 gives page 1975
     * with type 0, and 2667 gives page 1978 with type 1. Ids not listed keep the current values,
     * which start as 1978 and 0.
     */
    public void setTableModel(int frameId) {
        switch (frameId) {
            // Case 6 has no break, so after setting isRQMC it also applies the 2679 settings:
            // securities page and type 0.
            case 6:
                isRQMC = true;
            case 2679: // 融券负债未偿还明细
                if (MiddlewareProxy.getFunctionManager().getProperty("rzrq_wchmx_datepick_isneed", 0) == 10000) {
                    param2.setVisibility(View.GONE);
                    param3.setVisibility(View.GONE);
                }
                PAGE_ID = RQFZQUERY_PAGEID;
                canghuan_Type = 0;
                break;
            case 2678: // 融资负债未偿还明细
                if (MiddlewareProxy.getFunctionManager().getProperty("rzrq_wchmx_datepick_isneed", 0) == 10000) {
                    param2.setVisibility(View.GONE);
                    param3.setVisibility(View.GONE);
                }
                PAGE_ID = RZFZQUERY_PAGEID;
                canghuan_Type = 0;
                break;
            case 2667: // 融券逾期未还明细
                PAGE_ID = RQFZQUERY_PAGEID;
                canghuan_Type = 1;
                // For the overdue frames the date rows are shown again when the date property is
                // on, which undoes any hiding done by showLayouts.
                if (isRzrqYchHaveDate) {
                    param2.setVisibility(View.VISIBLE);
                    param3.setVisibility(View.VISIBLE);
                }
                break;
            case 2666: // 融资负债逾期未还明细
                PAGE_ID = RZFZQUERY_PAGEID;
                canghuan_Type = 1;
                if (isRzrqYchHaveDate) {
                    param2.setVisibility(View.VISIBLE);
                    param3.setVisibility(View.VISIBLE);
                }
                break;
            // canghuan_Type is left unchanged here, so it keeps its previous value, which starts
            // at 0.
            case 13:
                isDBPMC = true;
                PAGE_ID = 2010;
                break;
            case 12: // 买券还券
                isMQHK = true;
                PAGE_ID = 2010;
                // setMQHKHY has to be called before this runs to take the contract branch.
                // sendRefreshRequest recomputes PAGE_ID for this mode anyway.
                if (isMQHKByHy) {
                    PAGE_ID = RZFZQUERY_PAGEID;
                    canghuan_Type = 0;
                }
                break;
            case 2681:
                PAGE_ID = RZFZQUERY_PAGEID;
                canghuan_Type = 0;
                isZJHK = true;
                break;
            case 2653:
                param2.setVisibility(View.GONE);
                param3.setVisibility(View.GONE);
                isZJHQ = true;
                PAGE_ID = RQFZQUERY_PAGEID;
                canghuan_Type = 0;
                break;
            case 3146:
                PAGE_ID = RZFZQUERY_PAGEID;
                canghuan_Type = 0;
                isZxZJHK = true;
                break;
        }
        // Posts UPDATE_VIEW to myHandler. MyHandler currently does nothing for it.
        Message m = new Message();
        m.what = UPDATE_VIEW;
        myHandler.sendMessage(m);
    }

    /**
     * The table data is stored column by column. Each head id fetches one column of strings and
     * colors, which are copied into [row][column] arrays. For example, with 2 rows and ids {a,b},
     * _values[1][0] is data(a)[1].
     */
    public void receive(StuffBaseStruct struct) {
        if (struct != null) {
            if (struct instanceof StuffTableStruct) {
                final StuffTableStruct tableStruct = (StuffTableStruct) struct;
                int row = tableStruct.getRow();
                int col = tableStruct.getCol();
                final String[] columnNames = tableStruct.getTableHead();
                int[] columnIndexs = tableStruct.getTableHeadId();
                // Without head ids the reply is ignored and the previous model stays in place.
                if (columnIndexs == null) {
                    return;
                }
                columnColors = new int[columnIndexs.length];
                for (int i = 0; i < columnIndexs.length; i++) {
                    columnColors[i] = Color.BLACK;
                }

                int length = columnIndexs.length;
                String[][] _values = new String[row][length];
                int[][] _colors = new int[row][length];

                for (int i = 0; i < length; i++) {
                    int index = columnIndexs[i];
                    String[] strData = tableStruct.getData(index);
                    int[] intColorData = tableStruct.getDataColor(index);
                    // A column missing its strings or its colors is skipped. Its cells stay null
                    // and its colors stay 0.
                    if (strData == null || intColorData == null) {
                        continue;
                    }
                    for (int j = 0; j < row; j++) {
                        _values[j][i] = strData[j];
                        _colors[j][i] = intColorData[j];
                    }
                }

                final AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
                model.ids = columnIndexs;

                model.rows = row;
                model.cols = col;
                model.values = _values;
                model.colors = _colors;
                model.tableHeads = columnNames;
                // The new model is swapped in before the UI update runs, so onItemClick and
                // getKCRQ already see the new rows.
                this.model = model;
                // View updates are posted to mHandler because receive may be called off the UI
                // thread.
                mHandler.post(new Runnable() {
                    public void run() {
                        header.setModel(model);
                        header.setValues(columnNames, columnColors);
                        listview.setListHeader(header);
                        if (simpleListAdapter != null) {
                            simpleListAdapter.setItems(model);
                            simpleListAdapter.notifyDataSetChanged();
                        }
                    }
                });
                // An empty reply still replaces the model, and an empty table is shown together
                // with the "no record" dialog.
                if (row == 0 || col == 0)
                    post(new Runnable() {
                        public void run() {
                            showMsgDialog(0, getResources().getString(
                                    R.string.no_security_return));
                        }
                    });

            } else if (struct instanceof StuffTextStruct) {
                // The text goes into a field that the posted runnable reads later. If a second
                // text reply arrives before it runs, the dialog shows the newer text.
                content = ((StuffTextStruct) struct).getContent();
                post(new Runnable() {
                    public void run() {
                        showMsgDialog(0, content);
                    }

                });
            }
        }
    }

    /**
     * type is not used. A null message becomes empty text. The dialog layout has to contain
     * R.id.ok_btn, whose click only dismisses the dialog.
     */
    public void showMsgDialog(int type, String message) {
        String okText = getResources().getString(R.string.button_ok);
        String title = getResources().getString(R.string.revise_notice);
        if (message == null) {
            message = "";
        }
        final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), title, message
                .toString(), okText);
        OnClickListener onClickListener = new OnClickListener() {
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };
        Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(onClickListener);
        dialog.show();
    }

    public void request() {
        // With gzzq_rzrq_fzchcx equal to 1, only the overdue frames 2666 and 2667 with the date
        // property on get default dates. Every other frame sends empty date values. Without that
        // property, the last seven days are always filled in.
        if (MiddlewareProxy.getFunctionManager().getProperty("gzzq_rzrq_fzchcx", 0) == 1) {
            if (isRzrqYchHaveDate &&(frameId == 2666||frameId ==2667) ) {
                initDate();
            }else{
                mStartTimeStr = "";
                mEndTimeStr = "";
            }
        } else {
            initDate();
        }
        sendRefreshRequest();
    }

    /**
     * 设置默认日期
     */
    private void initDate() {
        // Sets the end date to today and the start date to seven days earlier, updating both the
        // request strings and the visible fields.
        Calendar calendar = Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH);
        int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
        mEndTimeStr = parseDateToString(nowYear, nowMonth, nowDay);
        displayEndDate = parseToDisplayDateString(nowYear, nowMonth, nowDay);
        endDateEt.setText(displayEndDate);
        // Calendar.add handles the move across month and year ends, so the start date stays a
        // valid day.
        calendar.add(Calendar.DATE, -7);
        nowYear = calendar.get(Calendar.YEAR);
        nowMonth = calendar.get(Calendar.MONTH);
        nowDay = calendar.get(Calendar.DAY_OF_MONTH);
        mStartTimeStr = parseDateToString(nowYear, nowMonth, nowDay);
        displayStartDate = parseToDisplayDateString(nowYear, nowMonth, nowDay);
        startDateEt.setText(displayStartDate);
    }

    public void sendRefreshRequest() {
        // When logged out, no request is sent. The user sees a toast and is moved to the login
        // frame.
        if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
            gotoWeituoLoginFirst();
            return;
        }

        // The append order must match the ctrlid order inside the fragments. Each value sits right
        // after its own "ctrlvalue_n=".
        StringBuffer buf = new StringBuffer();
        buf.append(RZFZ_BTN_QUERY_1);
        buf.append(mStartTimeStr);
        buf.append(RZFZ_BTN_QUERY_2);
        buf.append(mEndTimeStr);
        buf.append(RZFZ_BTN_QUERY_3);
        buf.append(canghuan_Type);
        if (isZJHK) {
            buf.append(RZFZ_BTN_QUERY_4);
            buf.append("A");
        }
        // The page id is chosen again on every request in this mode, so the request follows the
        // current isMQHKByHy and isMqhkListType values rather than the value set by setTableModel.
        if (isMQHK) {
            if (isMQHKByHy || isMqhkListType) {
                buf.append(RZFZ_BTN_QUERY_4);
                buf.append("A");
                PAGE_ID = RZFZQUERY_PAGEID;
            } else {
                PAGE_ID = 2010;
                buf.append(RZFZ_BTN_QUERY_4);
                buf.append("B");
            }
        }
        if (isZxZJHK) {
            buf.append(RZFZ_BTN_QUERY_4);
            buf.append("C");
        }

        // Uses getInstanceId, so a full queue makes the request go out with instance id -1.
        MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), buf.toString());
    }

    private void gotoWeituoLoginFirst() {
        // The toast is posted so that it shows on the UI thread. The frame change then runs
        // through MiddlewareProxy with setRuningInUIThread(false).
        post(new Runnable() {
            @Override
            public void run() {
                HXToast.makeText(getContext(), getContext().getResources().getString(R.string.login_first), 4000, 1).show();
            }
        });
        EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
        action.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(action);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // 向下一页转发必要的参数
        if ((isRQMC || isZJHQ || isMQHK || isDBPMC || isZJHK || isZxZJHK) && model != null && position >= model.scrollPos && position < (model.scrollPos + model.rows) && model.getCtrlId() == CTRL_ID) {
            // Turns the list position into a model row. For example, scrollPos 20 and position 25
            // give p = 5.
            int scrollPos = model.getScrollPos(); //默认0
            int p = position;
            if (scrollPos > 0)
                p -= scrollPos;
            listViewSelPos = p;
            String stockId = model.getValueById(p, 2102);
            String stockName = model.getValueById(p, 2103);
            EQGotoFrameAction action = null;
            EQGotoParam param = null;
            EQBasicStockInfo info = new EQBasicStockInfo(stockName, stockId);
            info.mFzAmount = model.getValueById(p, 3663);
            // Branches are tried in this order, so if more than one flag is true the first match
            // picks the target frame.
            if (isRQMC) {
                action = new EQGotoFrameAction(1, 2654);
                param = new EQGotoParam(0, info);
            } else if (isZJHQ) {
                action = new EQGotoFrameAction(1, 2653);
                String parametes = stockId + ":" + model.getValueById(p, 3663);
                param = new EQGotoParam(0, parametes);
            } else if (isMQHK) {
                if (isMQHKByHy) {//买券还券合约的明细
                    String hytybh = model.getValueById(p, 2135);
                    info.setHtbh(hytybh);
                    // Child views are indexed from the first visible item. The previous row adds
                    // scrollPos back to its model index, while the new row uses the raw position.
                    // Both are redrawn so that the chosen state moves.
                    int firstVisible = listview.getFirstVisiblePosition();
                    if (listview.getChildAt(this.position + scrollPos - firstVisible) != null) {
                        simpleListAdapter.updateItem(listview.getChildAt(this.position + scrollPos - firstVisible), this.position);
                    }
                    if (listview.getChildAt(position - firstVisible) != null) {
                        simpleListAdapter.updateItem(listview.getChildAt(position - firstVisible), p);
                    }
                }
                action = new EQGotoFrameAction(1, 2652);
                param = new EQGotoParam(0, info);
            } else if (isDBPMC) {
                action = new EQGotoFrameAction(1, 2650);
                param = new EQGotoParam(0, info);
            } else if (isZJHK) {
                action = new EQGotoFrameAction(1, 2653);
                String hytybh = model.getValueById(p, 2135);
                String hyMykcje = model.getValueById(p, 3662);
                String yjqxrq = model.getValueById(p, 3642);
                String wekcje = model.getValueById(p, 3644);
                String zjhkje = model.getValueById(p, 2112);
                // A missing or "--" amount is rebuilt as principal + column 3642 + column 3644.
                // For example, "100.5", "2.25" and "--" give "102.75".
                if (zjhkje == null || "--".equals(zjhkje)) {
                    zjhkje = getRepayment(getRepayment(hyMykcje, yjqxrq),wekcje);
                }
                String zjlx = yjqxrq;
                // The two properties are applied in order. With both on, the principal replaces
                // the amount and is then capped by the available amount.
                if (MiddlewareProxy.getFunctionManager().getProperty("zjhk_abhk_fzje_need_plus", 0) == 10000) {
                    zjhkje = hyMykcje;
                }
                if (MiddlewareProxy.getFunctionManager().getProperty("zjhk_abhk_fzzje", 0) == 10000) {
                    zjhkje = getDefaulthkje(zjhkje);
                }
                // Five colon-joined fields. The fourth is the sum of column 3642 and column 3644,
                // rounded by getRepayment.
                String parametes = stockId + ":" + hytybh + ":" + hyMykcje + ":" + getRepayment(zjlx,wekcje) + ":" + zjhkje;
                param = new EQGotoParam(0, parametes);
            } else if (isZxZJHK) { // 直接还款
                action = new EQGotoFrameAction(1, 3146);
                String hytybh = model.getValueById(p, 2135);
                String hyMykcje = model.getValueById(p, 3662);
                String yjqxrq = model.getValueById(p, 3642);
                String wekcje = model.getValueById(p, 3644);
                String zjhkje = model.getValueById(p, 2112);
                if (zjhkje == null || "--".equals(zjhkje)) {
                    zjhkje = getRepayment(getRepayment(hyMykcje, yjqxrq),wekcje);
                }
                // Same fallback as the branch above, but with four fields and no property
                // overrides.
                String parametes = stockId + ":" + hytybh + ":" + hyMykcje + ":" + zjhkje;
                param = new EQGotoParam(0, parametes);
            }
            // The new row is stored only after the branches, so the redraw above still used the
            // previous row.
            this.position = p;
            // action is never null here, because the guard requires one flag and every branch
            // assigns an action.
            action.setParam(param);
            MiddlewareProxy.executorAction(action);
        }
    }

    /**
     * Returns the smaller of the given amount and zjhk_kyje, formatted to two decimals. For
     * example, "150.456" and "100" give "100.00", and "80" and "100" give "80.00". A
     * NumberFormatException makes the available amount 0, so the result is "0.00" or a negative
     * value.
     */
    public String getDefaulthkje(String zjhk_defaultje) {
        double laozxBigDecimal;
        double zjhkBigDecimal = 0.0f;
        try {
            zjhkBigDecimal = Double.valueOf(zjhk_defaultje);

            laozxBigDecimal = Double.valueOf(zjhk_kyje);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            laozxBigDecimal = 0.0f;
        }
        // 取默认还款金额与可用金额中的较小值
        zjhkBigDecimal = zjhkBigDecimal < laozxBigDecimal ? zjhkBigDecimal : laozxBigDecimal;
        String result = String.format("%.2f", zjhkBigDecimal);
        return result;
    }

    /**
     * A null input is stored as "0.0", so getDefaulthkje then caps any positive amount to "0.00".
     */
    public void setValue(String laozx) {

        if (laozx != null) {
            zjhk_kyje = laozx;
        } else {
            zjhk_kyje = "0.0";
        }
    }

    /**
     * Adds the two doubles, rounds half-up to two places, then converts back to double. Trailing
     * zeros are therefore dropped: "1.5" + "1" gives "2.5", and "10.125" + "0" gives "10.13".
     */
    public String getRepayment(String major, String interest) {
        return String.valueOf(new BigDecimal(parseData(major) + parseData(interest)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
    }

    /**
     * null, "" and "--" count as 0. Any other non-numeric text throws NumberFormatException.
     */
    public double parseData(String param) {
        if (param == null || "".equals(param) || "--".equals(param))
            return 0;
        return Double.valueOf(param);
    }

    private String getRequestText() {
        StringBuilder paramSb = new StringBuilder();
        // Puts back the default paging request if the field was set to null.
        if (sendToServerMessage == null) {
            sendToServerMessage = "sortorder=0\nmarketId=0\nsortid=34818";
        }
        paramSb.append(sendToServerMessage);
        return paramSb.toString();
    }

    /**
     * The fields are read when the object is built, so later changes to table_Heads or defaultMlds
     * do not reach existing models.
     */
    class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel {

        public AndroidMarketOrderTableLandscapeModel() {
            this.ctrlId = CTRL_ID;
            this.ids = defaultMlds;
            this.tableHeads = table_Heads;
        }
    }

    @Override
    protected void refreshTableItems() {
        if (model == null) {
            return;
        }
        super.refreshTableItems();

        int firstVisiblePosition = listview.getFirstVisiblePosition();
        int lastVisiblePosition = listview.getLastVisiblePosition();

        // Requests more data when the visible range runs past the loaded window. For example, with
        // scrollPos 0 and rows 30, showing item 30 starts a request, and mBusy is set while it is
        // pending.
        if ((firstVisiblePosition < model.scrollPos)
                || (lastVisiblePosition >= (model.scrollPos + model.rows) && model.rows > 0)) {
            mBusy = true;
            MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), getRequestText());
        }
    }


    @Override
    public void dataSetChanged() {
        // The re-request and adapter refresh happen only on the financing-mark page.
        if (isFinancingMarkPage) {
            MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), getRequestText());
            if (simpleListAdapter != null) {
                simpleListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onForeground() {
    }


    @Override
    public void onActivity() {
    }

    public void onClick(View arg) {
        int id = arg.getId();
        // The keyboard is hidden before going back, so it does not stay over the previous frame.
        if (id == R.id.btnFh) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(arg.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // 键盘消失
            EQBackAction action = new EQBackAction(1);
            MiddlewareProxy.executorAction(action);
            return;
        } else if (id == R.id.start_date_iv || id == R.id.start_date_et) {
            showDatePickerDialog(DIALOG_STARTTIME);
        } else if (id == R.id.end_date_iv || id == R.id.end_date_et) {
            showDatePickerDialog(DIALOG_ENDTIME);
        } else if (id == R.id.btn_cx) {
            String startStr = mStartTimeStr;
            String endStr = mEndTimeStr;
            // yyyyMMdd strings compare correctly as integers, because year, month and day run from
            // most to least significant. The check is skipped if either bound is empty.
            if (startStr != null && !"".equals(startStr) && endStr != null && !"".equals(endStr)
                    && (Integer.parseInt(startStr) > Integer.parseInt(endStr))) {
                showMsgDialog(0, "开始时间不能大于结束时间");
                return;
            }
            sendRefreshRequest();
        }
    }

    @Override
    public void onFocusChange(View arg, boolean hasfocus) {
        // Gaining focus also opens the picker, so moving into a date field without a tap still
        // shows it.
        if (hasfocus) {
            int id = arg.getId();
            if (id == R.id.start_date_et) {
                showDatePickerDialog(DIALOG_STARTTIME);
            } else if (id == R.id.end_date_et) {
                showDatePickerDialog(DIALOG_ENDTIME);
            }
        }

    }

    @Override
    public void onImeAction(int imeActionId, View classView) {
    }

    @Override
    public boolean hideSoftKeyboard() {
        return false;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public int OnNotifyProcess(String notify) {
        return 0;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    /**
     * Month arrives zero-based and is shifted to 01–12. The year is not padded, so the
     * eight-character layout read by showDatePickerDialog assumes a four-digit year.
     */
    private String parseDateToString(int year, int month, int day) {        //请求用
        return year + pad(month + 1) + pad(day);
    }

    private String parseToDisplayDateString(int year, int month, int day) {    //EditText显示用
        return year + "-" + pad(month + 1) + "-" + pad(day);
    }

    /**
     * Adds a leading zero below 10. For example, 7 gives "07" and 12 gives "12".
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    /**
     * Opens the picker on the stored date if there is one, otherwise on today. The substrings read
     * year, month and day from the yyyyMMdd form, and the month is shifted back to zero-based.
     * Unknown ids show nothing.
     */
    private void showDatePickerDialog(int id) {
        DatePickerDialog datePickerDialog = null;
        int year = 0;
        int month = 0;
        int day = 0;
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
        if (id == DIALOG_STARTTIME) {
            if (mStartTimeStr != null && !"".equals(mStartTimeStr)) {
                year = Integer.parseInt(mStartTimeStr.substring(0, 4));
                month = Integer.parseInt(mStartTimeStr.substring(4, 6)) - 1;
                day = Integer.parseInt(mStartTimeStr.substring(6, 8));
            }
            datePickerDialog = new DatePickerDialog(getContext(), mStartDateSetListener, year, month, day);
        } else if (id == DIALOG_ENDTIME) {
            if (mEndTimeStr != null && !"".equals(mEndTimeStr)) {
                year = Integer.parseInt(mEndTimeStr.substring(0, 4));
                month = Integer.parseInt(mEndTimeStr.substring(4, 6)) - 1;
                day = Integer.parseInt(mEndTimeStr.substring(6, 8));
            }
            datePickerDialog = new DatePickerDialog(getContext(), mEndDateSetListener, year, month, day);
        }
        if (datePickerDialog != null)
            datePickerDialog.show();
    }

    /************************************************************************
     * 处理handler的内部类
     *
     *************************************************************************/
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            int handlerMsgID = msg.what;
            switch (handlerMsgID) {
                case UPDATE_VIEW:
                    break;
            }
        }
    }

    @Override
    public void savePageState() {
        ListStateStruct state = new ListStateStruct();


        state.firstVisiblePosition = listview.getFirstVisiblePosition();

        if (listview.getCount() > 0) {
            HexinApplication app = (HexinApplication) getContext().getApplicationContext();
            app.setMarketListState(state);
        }
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerForeground() {
    }


    @Override
    public void onComponentContainerRemove() {
    }

    /**
     * Only frames 2678 and 2679 get a title. Others get an empty TitleBarStruct.
     */
    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct titlebarStruct = new TitleBarStruct();
        if (frameId == 2678) {
            titlebarStruct.setTitle(getContext().getResources().getString(R.string.rzrq_rzfzwchmx));
        } else if (frameId == 2679) {
            titlebarStruct.setTitle(getContext().getResources().getString(R.string.rzrq_rqfzwchmx));
        }
        return titlebarStruct;
    }

    @Override
    public void onPageFinishInflate() {
    }

    /**
     * Read by setTableModel for frame 12, by sendRefreshRequest and by onItemClick, so it has to
     * be set before those run to take effect.
     */
    public void setMQHKHY(boolean flag) {
        isMQHKByHy = flag;
    }

    /**
     * Reads column 2104 of the last tapped row. It relies on model being non-null, which is not
     * the case after onRemove.
     */
    public String getKCRQ() {
        String crckrq = model.getValueById(position, 2104);
        return crckrq;
    }


    /**
     * Reads column 2167 of the last tapped row, with the same non-null model requirement as
     * getKCRQ.
     */
    public String getMKCD() {
        String ckcd = model.getValueById(position, 2167);
        return ckcd;
    }

}
