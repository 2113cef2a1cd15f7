/*
 * Shows a scrollable table of records fetched from the middleware for one of several frame ids
 * chosen at runtime, plus optional date-range inputs for some of them. parseRuntimeParam passes
 * the frame id to setTableModel, which sets frameId, pageId and the title. request() fills a
 * default seven-day window and calls sendRefreshRequest. Replies arrive in receive(), which
 * forwards them through MyHandler: tables go to setTableStruct and text replies go to
 * handleTextStruct. Row clicks and the confirm dialog send follow-up requests on the same frameId
 * and pageId. init() runs from onFinishInflate and must come first, because later calls use the
 * views and myHandler it sets.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.TextView;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.component.ListStateStruct;
import com.evtanix.android.component.StockSearchAutoCompleteTextView;
import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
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

import java.lang.reflect.Array;
import java.util.Calendar;

public class RzrqZrtYyjrListQuery extends ColumnDragableTableWeiTuo implements View.OnClickListener, Component,
        NetWorkClinet, ISavePageState, View.OnFocusChangeListener, SoftKeyboard.OnImeActionListener,
        StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener, View.OnKeyListener, View.OnTouchListener,
        ComponentContainer {
    /**
     * Control id given to every table model this view builds, through
     * AndroidMarketOrderTableLandscapeModel.
     */
    private static final int CTRL_ID = 4445;
    /**
     * Passed to showDatePickerDialog to choose which date field the picker edits.
     */
    private static final int DIALOG_ENDTIME = 2;

    private static final int DIALOG_STARTTIME = 1;

    private static final int HANDLER_AUTO_SEARCH = 2;

    private static final int HANDLER_CODE_REQUEST = 4;

    private static final int HANDLER_SET_EDIT_CODE_FROM_LIST = 3;

    // 表格刷新
    private static final int HANDLER_TABLE_UPDATE = 5;

    // 文本刷新
    private static final int HANDLER_TEXT_UPDATE = 6;

    /**
     * Combined with HISTORY_QUERY_2 and the two yyyyMMdd dates, this forms the request body
     * ctrlcount=2, ctrlid_0=36633 with the start date, and ctrlid_1=36634 with the end date, one
     * key per line.
     */
    private static final String HISTORY_QUERY_1 = "ctrlcount=2\nctrlid_0=36633\nctrlvalue_0=";

    private static final String HISTORY_QUERY_2 = "\nctrlid_1=36634\nctrlvalue_1=";

    private static final int UPDATE_VIEW = 1;

    private Button btnChangeToFancing;

    private Button btnChangeToSecurities;

    private LinearLayout changeRzrqLayout;

    private int[] columnColors;

    private int[] defaultMlds;

    private LinearLayout datePickerLayout;

    private EditText endDateEt;

    private ImageView endImage;

    /**
     * Read only by dataSetChanged, which sends a request only when this is true.
     */
    private boolean isFinancingMarkPage;

    /**
     * Writes the end date into mEndTimeStr, displayEndDate and endDateEt. Created in init.
     */
    private DatePickerDialog.OnDateSetListener mEndDateSetListener;

    /**
     * Handler that moves table and text replies from receive() into setTableStruct or
     * handleTextStruct.
     */
    private MyHandler myHandler;

    private Button queryBtn;

    private LinearLayout queryButtonLayout;

    private EditText startDateEt;

    private ImageView startImage;

    private String[] table_Heads = null;
    /**
     * 业务菜单ID
     */
    private int pageId = 20711;
    /**
     * 数据请求的类型
     */
    private int frameId = 3124;
    /**
     * Title shown by getTitleStruct. setTableModel replaces it for every known frame except 3141.
     */
    private String pageTitleStr = "撤单";
    /**
     * Start of the query range in yyyyMMdd form. Sent in history requests and parsed back by
     * showDatePickerDialog and the btn_cx check.
     */
    private String mStartTimeStr = "";
    private DatePickerDialog.OnDateSetListener mStartDateSetListener;
    private String mEndTimeStr = "";
    /**
     * Last text reply body, stored by handleTextStruct.
     */
    private String content = "";
    /**
     * Same dates as mStartTimeStr and mEndTimeStr, in yyyy-MM-dd form for the edit fields.
     */
    private String displayStartDate = null;
    private String displayEndDate = null;

    /**
     * Tracks which switch button was last used. Starts true, which matches the financing button,
     * so only a click that changes the side clears the list.
     */
    private boolean flag = true;

    public RzrqZrtYyjrListQuery(Context context) {
        super(context);
    }

    public RzrqZrtYyjrListQuery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * Finds the views and attaches this object as the listener for clicks, focus, item clicks and
     * scrolling. Both date listeners write the machine string and the display string together, so
     * the two stay in step.
     */
    public void init() {
        changeRzrqLayout = (LinearLayout) findViewById(R.id.change_rz_rq_layout);
        // Property values 1 and 2 both hide the financing/securities switch row. Any other value,
        // including the default 0, leaves it as the layout sets it.
        int layoutState = MiddlewareProxy.getFunctionManager().getProperty("rzrq_zrt_page_type", 0);
        switch (layoutState) {
            case 1:
                changeRzrqLayout.setVisibility(View.GONE);
                break;
            case 2:
                changeRzrqLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Starts with an empty model so refreshTableItems and onItemClick have a model to check
        // before the first reply arrives.
        model = new AndroidMarketOrderTableLandscapeModel();
        btnChangeToFancing = (Button) findViewById(R.id.change_to_fancing_btn);
        btnChangeToFancing.setOnClickListener(this);
        btnChangeToSecurities = (Button) findViewById(R.id.change_to_securities_btn);
        btnChangeToSecurities.setOnClickListener(this);
        simpleListAdapter = new SimpleListAdapter();
        listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
        listview.setAdapter(simpleListAdapter);
        // OnItemClickListener
        listview.setOnItemClickListener(this);
        // 滑屏监听
        listview.setOnScrollListener(this);
        listview.setDragableListViewTouchListener(this);

        // 列头
        header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
        header.setSortable(false);
        // The header shares the base class handler mHandler, which setTableStruct also uses to
        // update the header and adapter.
        header.setMhandler(mHandler);
        toast = getResources().getString(R.string.list_notice);
        loading = getResources().getString(R.string.list_loading);

        // Created with no looper argument, so it binds to the looper of the thread running init.
        // Messages from receive() are therefore handled on that thread.
        myHandler = new MyHandler();

        startDateEt = (EditText) findViewById(R.id.start_date_et);
        startDateEt.setOnClickListener(this);
        startDateEt.setOnFocusChangeListener(this);
        endDateEt = (EditText) findViewById(R.id.end_date_et);
        endDateEt.setOnClickListener(this);
        endDateEt.setOnFocusChangeListener(this);

        mStartDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mStartTimeStr = parseDateToString(year, monthOfYear, dayOfMonth);
                displayStartDate = parseToDisplayDateString(year, monthOfYear, dayOfMonth);
                startDateEt.setText(displayStartDate);
            }
        };

        mEndDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mEndTimeStr = parseDateToString(year, monthOfYear, dayOfMonth);
                displayEndDate = parseToDisplayDateString(year, monthOfYear, dayOfMonth);
                endDateEt.setText(displayEndDate);
            }
        };

        datePickerLayout = (LinearLayout) findViewById(R.id.sendlinecontent);
        queryButtonLayout = (LinearLayout) findViewById(R.id.thirdtitlecontent);
        startImage = (ImageView) findViewById(R.id.start_date_iv);
        startImage.setOnClickListener(this);
        endImage = (ImageView) findViewById(R.id.end_date_iv);
        endImage.setOnClickListener(this);
        queryBtn = (Button) findViewById(R.id.btn_cx);
        queryBtn.setOnClickListener(this);
    }

    /**
     * Table model whose constructor copies the outer defaultMlds and table_Heads at creation time.
     * Later changes to those fields do not reach models that already exist.
     */
    class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel {
        public AndroidMarketOrderTableLandscapeModel() {
            super();
            ctrlId = CTRL_ID;
            ids = RzrqZrtYyjrListQuery.this.defaultMlds;
            tableHeads = RzrqZrtYyjrListQuery.this.table_Heads;
        }
    }

    /**
     * Returns the queue id of this view, or -1 when QueueManagement throws QueueFullException.
     * Every request in this view uses this id so replies come back to receive().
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

    @Override
    public void onRemove() {
        // Drops the model and adapter and leaves the queue, so replies that arrive after removal
        // are not routed here.
        if (model != null) {
            model = null;
        }
        if (simpleListAdapter != null) {
            simpleListAdapter = null;
        }
        QueueManagement.remove(this);
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // Only value type 5 is handled. Its value is cast to Integer, and -1 means the page keeps
        // its current frame.
        if (param == null || param.getValueType() != 5) {
            return;
        }
        Object value = param.getValue();
        int typeFlag = (Integer) value;
        if (typeFlag == -1) {
            return;
        }
        setTableModel(typeFlag);
    }

    /**
     * Maps a frame id to its page id and title. Frames 3126, 3128 and 3130 also show the date row
     * and the query button. Nothing here hides them again. Unknown ids leave every field
     * unchanged. 3141 shares page id 20714 with 3125 and keeps the previous title.
     */
    public void setTableModel(int typeFlag) {
        switch (typeFlag) {
            case 3124:
                frameId = 3124;
                pageId = 20711;
                pageTitleStr = "撤单";
                break;
            case 3122:
                frameId = 3122;
                pageId = 20705;
                pageTitleStr = "预约展期申请";
                break;
            case 3130:
                frameId = 3130;
                pageId = 20719;
                datePickerLayout.setVisibility(View.VISIBLE);
                queryButtonLayout.setVisibility(View.VISIBLE);
                pageTitleStr = "历史合约查询";
                break;
            case 3129:
                frameId = 3129;
                pageId = 20718;
                pageTitleStr = "当日合约查询";
                break;
            case 3128:
                frameId = 3128;
                pageId = 20717;
                datePickerLayout.setVisibility(View.VISIBLE);
                queryButtonLayout.setVisibility(View.VISIBLE);
                pageTitleStr = "历史委托查询";
                break;
            case 3127:
                frameId = 3127;
                pageId = 20716;
                pageTitleStr = "当日委托查询";
                break;
            case 3126:
                frameId = 3126;
                datePickerLayout.setVisibility(View.VISIBLE);
                queryButtonLayout.setVisibility(View.VISIBLE);
                pageId = 20715;
                pageTitleStr = "已了结合约查询";
                break;
            case 3125:
                frameId = 3125;
                pageId = 20714;
                pageTitleStr = "未了结合约查询";
                break;
            case 3141:
                frameId = 3141;
                pageId = 20714;
                break;
            case 3133:
                frameId = 3133;
                pageId = 20723;
                pageTitleStr = "未合单申请查询";
                break;
            case 3132:
                frameId = 3132;
                pageId = 20722;
                pageTitleStr = "意向行情查询";
                break;
            default:
                break;
        }
        // UPDATE_VIEW is sent to myHandler, whose switch has no case for it, so it ends in the
        // default branch.
        Message msg = new Message();
        msg.what = UPDATE_VIEW;
        myHandler.sendMessage(msg);
    }

    @Override
    public void receive(StuffBaseStruct structBase) {
        if (structBase == null) {
            return;
        }
        if (structBase instanceof StuffTableStruct) {
            StuffTableStruct mStableStruct = (StuffTableStruct) structBase;
            Message msg = new Message();
            msg.what = HANDLER_TABLE_UPDATE;
            msg.obj = mStableStruct;
            myHandler.sendMessage(msg);
        } else if (structBase instanceof StuffTextStruct) {
            StuffTextStruct mTextStruct = (StuffTextStruct) structBase;
            Message msg2 = new Message();
            msg2.what = HANDLER_TEXT_UPDATE;
            msg2.obj = mTextStruct;
            myHandler.sendMessage(msg2);
        }
    }

    /**
     * Rebuilds the model from a table reply. The reply stores data by column id, and this
     * transposes it into row-major values[row][col] and colors[row][col]. A column with a missing
     * value or color array stays null or 0 in every row. If the header ids are null, the reply is
     * ignored.
     */
    private void setTableStruct(StuffTableStruct tableStruct) {
        int row = tableStruct.getRow();
        int col = tableStruct.getCol();
        final String[] columnNames = tableStruct.getTableHead();

        int[] ids = tableStruct.getTableHeadId();
        if (ids == null) {
            return;
        }
        // Every header column gets color -1, the white default noted below.
        columnColors = new int[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // 默认白色
            columnColors[i] = -1;
        }
        int[][] colors = (int[][]) Array.newInstance(int.class, new int[] {row, ids.length});
        String[][] values = (String[][]) Array.newInstance(String.class, new int[] {row, ids.length});
        for (int i = 0; i < ids.length && i < ids.length; i++) {
            int mId = ids[i];
            String[] value_row = tableStruct.getData(mId);
            int[] color_row = tableStruct.getDataColor(mId);
            if (value_row != null && color_row != null) {
                for (int j = 0; j < row; j++) {
                    values[j][i] = value_row[j];
                    colors[j][i] = color_row[j];
                }
            }
        }

        // A new model replaces the old one, so onItemClick and refreshTableItems see the new rows
        // and scrollPos only after this assignment.
        final AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
        model.ids = ids;
        model.rows = row;
        model.cols = col;
        model.values = values;
        model.colors = colors;
        model.tableHeads = columnNames;

        simpleListAdapter.setItems(model);
        this.model = model;

        // Header and adapter refresh are posted to mHandler so they run after the new model is in
        // place.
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
        // An empty result still installs the empty model above and then posts the no-data notice.
        if (row == 0 || col == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    showMsgDialog(0, getResources().getString(R.string.no_security_return));
                }
            });
        }
    }

    /**
     * Text ids 3024 and 3068 open the confirm dialog. 3008 sends a fresh query and then shows the
     * text. Any other id only shows the text in an alert.
     */
    private void handleTextStruct(StuffTextStruct mTextStruct) {
        content = mTextStruct.getContent();
        int id = mTextStruct.getId();
        switch (id) {

            case 3024:
                showDialog(mTextStruct);
                break;
            case 3008:
                sendRefreshRequest();
                showMsgDialog(0, content);
                break;
            case 3068:
                showDialog(mTextStruct);
                break;
            default:
                showMsgDialog(0, content);
                break;
        }
    }

    /**
     * Does nothing when both the caption and the body are null. Otherwise it posts a two-button
     * dialog to the view's thread.
     */
    private void showDialog(final StuffTextStruct mTextStruct) {
        final String title = mTextStruct.getCaption();
        final String content = mTextStruct.getContent();
        if (title == null && content == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(getContext(), R.style.WeituoConfirmDialog);
                dialog.setContentView(R.layout.component_repurchase_confirm);
                TextView top = (TextView) dialog.findViewById(R.id.weituo_confirm_type);
                TextView txt = (TextView) dialog.findViewById(R.id.weituo_confirm_text);
                txt.setLineSpacing(3.4f, 2f);
                top.setText(title);
                txt.setText(content);
                Button btnCancle = (Button) dialog.findViewById(R.id.dialog_button_cancle);
                btnCancle.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                Button btnOk = (Button) dialog.findViewById(R.id.dialog_button_ok);
                btnOk.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only frames 3122 and 3124 send the keydown=ok confirmation with reqtype
                        // 196608. For other frames, OK just closes the dialog.
                        if (frameId == 3122 || frameId == 3124) {
                            StringBuffer sb = new StringBuffer();
                            sb.append("reqtype=").append(196608);
                            sb.append("\n").append("keydown=ok");
                            MiddlewareProxy.request(frameId, pageId, getInstanceId(), sb.toString());
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * The type argument is not read. Every message appears in the same alert with one dismiss
     * button.
     */
    public void showMsgDialog(int type, String message) {
        new AlertDialog.Builder(getContext()).setTitle(getResources().getString(R.string.revise_notice)).setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    @Override
    public void request() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        mEndTimeStr = parseDateToString(year, month, day);
        displayEndDate = parseToDisplayDateString(year, month, day);
        endDateEt.setText(displayEndDate);
        calendar.add(Calendar.DATE, -6);
        int startyear = calendar.get(Calendar.YEAR);
        int startMonth = calendar.get(Calendar.MONTH);
        int startday = calendar.get(Calendar.DAY_OF_MONTH);
        mStartTimeStr = parseDateToString(startyear, startMonth, startday);
        displayStartDate = parseToDisplayDateString(startyear, startMonth, startday);
        startDateEt.setText(displayStartDate);

        sendRefreshRequest();
    }

    /**
     * When not logged in, it shows a toast and goes to frame 2602 instead of querying. Only frames
     * 3128 and 3130 put dates in the body. Every other frame, including 3126, sends an empty body.
     */
    public void sendRefreshRequest() {
        boolean isLogin = AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState();
        if (!isLogin) {
            gotoWeituoLoginFirst();
            return;
        }

        StringBuffer sb = new StringBuffer("");
        if (frameId == 3128 || frameId == 3130) {
            sb.append(HISTORY_QUERY_1);
            sb.append(mStartTimeStr);
            sb.append(HISTORY_QUERY_2);
            sb.append(mEndTimeStr);
        }
        MiddlewareProxy.request(frameId, pageId, getInstanceId(), sb.toString());
    }

    private void gotoWeituoLoginFirst() {
        post(new Runnable() {
            @Override
            public void run() {
                HXToast.makeText(getContext(), getContext().getResources().getString(R.string.login_first),
                        4000, 1).show();
            }
        });
        // setRuningInUIThread(false) is set before the action runs, and the toast is posted
        // separately.
        final EQGotoFrameAction eqGotoFrameAction = new EQGotoFrameAction(0, 2602);
        eqGotoFrameAction.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(eqGotoFrameAction);
    }

    /**
     * Routes the text and table messages sent by receive(). Any other what value, including
     * UPDATE_VIEW, is ignored.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_TEXT_UPDATE:
                    StuffTextStruct text = (StuffTextStruct) msg.obj;
                    handleTextStruct(text);
                    break;
                case HANDLER_TABLE_UPDATE:
                    StuffTableStruct table = (StuffTableStruct) msg.obj;
                    setTableStruct(table);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (model == null) {
            return;
        }
        int from = model.scrollPos;
        int selectIndex = position;
        if (selectIndex >= from && selectIndex < from + model.rows) {
            // Frame 3122 sends the row's value in column id 999 as the index. Frame 3124 sends the
            // row number itself. Both use reqtype 196608 on the current frame and page.
            if (frameId == 3122) {
                int count = model.getScrollPos();
                if (count > 0) {
                    selectIndex = selectIndex - count;
                }
                String value = model.getValueById(selectIndex, 999);
                StringBuffer sb = new StringBuffer();
                sb.append("reqtype=").append(196608).append("\n")
                        .append("index=").append(value);
                MiddlewareProxy.request(frameId, pageId, getInstanceId(), sb.toString());
            } else if (frameId == 3124) {
                int count = model.getScrollPos();
                if (count > 0) {
                    selectIndex = selectIndex - count;
                }
                StringBuffer sb1 = new StringBuffer();
                sb1.append("reqtype=").append(196608).append("\n")
                        .append("index=").append(selectIndex);
                MiddlewareProxy.request(frameId, pageId, getInstanceId(), sb1.toString());
            } else if (frameId == 3141) {
                String value = model.getValueById(selectIndex - from, 2102);
                EQBasicStockInfo basicStockInfo = new EQBasicStockInfo(null, value);
                EQGotoFrameAction afa = new EQGotoFrameAction(1, 3140);
                EQGotoParam ep = new EQGotoParam(0, basicStockInfo);
                afa.setParam(ep);
                MiddlewareProxy.executorAction(afa);
            }
        }
    }

    @Override
    protected void refreshTableItems() {
        if (model == null) {
            return;
        }
        super.refreshTableItems();
        int first = listview.getFirstVisiblePosition();
        int last = listview.getLastVisiblePosition();
        int scrollPos = model.scrollPos;
        if (first < scrollPos || (last >= scrollPos + model.rows && model.rows > 0)) {
            mBusy = true;
            MiddlewareProxy.request(frameId, pageId, getInstanceId(), "");
        }
    }

    @Override
    public void dataSetChanged() {
        if (isFinancingMarkPage) {
            MiddlewareProxy.request(frameId, pageId, getInstanceId(), "");
            if (simpleListAdapter != null) {
                simpleListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * These lifecycle callbacks are required by the interfaces and do nothing here.
     */
    @Override
    public void lock() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void onBackground() {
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
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.btnFh:
                // Hides the soft keyboard before going back, so it does not stay open over the
                // previous page.
                InputMethodManager inputMgr = (InputMethodManager) getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputMgr.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                MiddlewareProxy.executorAction(new EQBackAction(1));
                break;
            case R.id.start_date_iv:
            case R.id.start_date_et:
                showDatePickerDialog(DIALOG_STARTTIME);
                break;
            case R.id.end_date_iv:
            case R.id.end_date_et:
                showDatePickerDialog(DIALOG_ENDTIME);
                break;
            case R.id.btn_cx:
                // The range is checked only when both dates are set. Fixed-width yyyyMMdd strings
                // compare correctly as integers, and a start later than the end stops the query
                // with a message.
                String startTime = mStartTimeStr;
                String endTime = mEndTimeStr;
                if(startTime!=null&&!"".equals(startTime)&&endTime!=null&&!"".equals(endTime)){
                    int startTimeInt = Integer.parseInt(startTime);
                    int endTimeInt = Integer.parseInt(endTime);
                    if (startTimeInt > endTimeInt) {
                        showMsgDialog(0,"开始时间不能大于结束时间");
                        return;
                    }
                }
                sendRefreshRequest();
                break;
            case R.id.change_to_fancing_btn:
                // Clears the list only when switching sides. Pressing the active side's button
                // again leaves the data in place.
                if (flag == false) {
                    clearListData();
                    flag = true;
                }
                break;
            case R.id.change_to_securities_btn:
                if (flag == true) {
                    clearListData();
                    flag = false;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            int viewId = v.getId();
            switch (viewId) {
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
     * Installs an empty model with zero rows, columns, size and scroll position, so onItemClick
     * ignores every click and refreshTableItems sees an empty window. The adapter refresh is
     * posted to mHandler.
     */
    private void clearListData() {
        model = new AndroidMarketOrderTableLandscapeModel();
        model.ids = null;
        model.rows = 0;
        model.cols = 0;
        model.values = null;
        model.colors = null;
        model.totalSize = 0;
        model.scrollPos = 0;
        model.tableHeads = null;
        simpleListAdapter.setItems(model);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (simpleListAdapter != null) {
                    simpleListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Builds yyyyMMdd from a zero-based month. Month index 0 and day 5 append 01 and 05 after the
     * year.
     */
    private String parseDateToString(int year, int monthOfYear, int dayOfMonth) {
        StringBuilder result = new StringBuilder();
        result.append(year);
        result.append(pad(monthOfYear + 1));
        result.append(pad(dayOfMonth));
        return result.toString();
    }

    /**
     * Same as parseDateToString but with dashes, used only for display in the edit fields.
     */
    private String parseToDisplayDateString(int year, int monthOfYear, int dayOfMonth) {
        StringBuilder result = new StringBuilder();
        result.append(year);
        result.append("-").append(pad(monthOfYear + 1));
        result.append("-").append(pad(dayOfMonth));
        return result.toString();
    }

    /**
     * Zero-pads values below 10 to two digits, so 7 becomes 07 and 12 stays 12.
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    /**
     * The picker opens on the stored yyyyMMdd date when there is one, or on today. The string's
     * month is converted back to the zero-based index DatePickerDialog expects. Any other
     * dialogType shows nothing.
     */
    private void showDatePickerDialog(int dialogType) {
        DatePickerDialog datePickerDialog = null;
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (dialogType == DIALOG_STARTTIME) {
            if (mStartTimeStr != null && !"".equals(mStartTimeStr)) {
                year = Integer.parseInt(mStartTimeStr.substring(0, 4));
                month = Integer.parseInt(mStartTimeStr.substring(4, 6)) - 1;
                day = Integer.parseInt(mStartTimeStr.substring(6, 8));
            }
            datePickerDialog = new DatePickerDialog(getContext(), mStartDateSetListener, year, month, day);
        } else if (dialogType == DIALOG_ENDTIME) {
            if (mEndTimeStr != null && !"".equals(mEndTimeStr)) {
                year = Integer.parseInt(mEndTimeStr.substring(0, 4));
                month = Integer.parseInt(mEndTimeStr.substring(4, 6)) - 1;
                day = Integer.parseInt(mEndTimeStr.substring(6, 8));
            }
            datePickerDialog = new DatePickerDialog(getContext(), mEndDateSetListener, year, month, day);
        }
        if (null != datePickerDialog) {
            datePickerDialog.show();
        }
    }

    @Override
    public boolean hideSoftKeyboard() {
        return false;
    }

    @Override
    public void onImeAction(int actionId, View v) {

    }

    @Override
    public void savePageState() {
        ListStateStruct lastStateStruct = new ListStateStruct();
        lastStateStruct.firstVisiblePosition = listview.getFirstVisiblePosition();
        if (listview.getCount() > 0) {
            ((HexinApplication) getContext().getApplicationContext()).setMarketListState(lastStateStruct);
        }
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct struct = new TitleBarStruct();
        struct.setMiddleView(TitleBarViewBuilder.createTextView(getContext(), pageTitleStr));
        return struct;
    }

    @Override
    public int OnNotifyProcess(String content) {
        return 0;
    }

    @Override
    public boolean getBottomVisiable() {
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

}
