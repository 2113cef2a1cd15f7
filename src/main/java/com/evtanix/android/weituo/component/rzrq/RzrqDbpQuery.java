/*
 * Shows a paged table of rows fetched from the middleware, with a search box that narrows the
 * request to one six-character code typed, picked from suggestions, or picked from the search
 * history. request() or a code search sends MiddlewareProxy.request with FRAME_ID and instanceid;
 * receive() forwards each reply to MyHandler, and analysisRecivedData builds a new table model and
 * refreshes the header and list. Tapping a table row opens one of two other frames with that row's
 * code, and parseRuntimeParam sets which one. The flags enlager and hasSearch gate when text edits
 * start a search or reload the full list. editSoftKayBoardList holds the custom keyboard built in
 * onForeground, and handleSoftKeyBoard opens or hides it.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.component.StockSearchAutoCompleteTextView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.SearchLogListAdapter;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.database.StockListAdapter;
import com.evtanix.util.EQUtils;

import java.util.ArrayList;

/**
 * 融资融劵打包平仓查询
 */

public class RzrqDbpQuery extends ColumnDragableTableWeiTuo implements Component, NetWorkClinet, StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener, SoftKeyboard.OnImeActionListener, AdapterView.OnItemClickListener, View.OnKeyListener, View.OnClickListener,
        View.OnFocusChangeListener, View.OnTouchListener {


    /**
     * 编辑框与其键盘的对应项
     *
     */
    private class EditSoftKayBoard {
        /**
         * The only kbId that initSoftKeyBoard assigns; handleKeyDown compares the id returned by
         * handleSoftKeyBoard against it.
         */
        public static final int STOCK_CODE_ID = 0;

        SoftKeyboard softKeyBoard;// 键盘
        /**
         * Returned by handleSoftKeyBoard when this keyboard was open and had to be hidden.
         */
        int kbId;// 不同的键盘对应的id（目前为股票代码id）
        /**
         * Compared by identity with the view passed to handleSoftKeyBoard to decide whether this
         * keyboard opens or closes.
         */
        View view;// 键盘对应的view
    }

    /**
     * Adds nothing; analysisRecivedData fills its inherited fields (ids, rows, cols, values,
     * colors, tableHeads, totalSize, scrollPos) for each reply.
     */
    class AndroidMarketOrderTableLandscapeModel extends ColumnDragableTableWeiTuo.AndroidColumnDragableTableModel {

    }

    /**
     * 基金列表行对象定义
     */
    class DbpListItem {
        public String fundCode;
        public int fundCodeCol;

        public String fundName;
        public int fundNameCol;

        public String dbpRate;
        public int dbpRateCol;
    }

    /**
     * 默认组件id
     */
    public static final int FRAME_ID = 2604;

    /**
     * Created in init; receive() hands every table and text reply to it, so model, list and dialog
     * changes run on the thread whose looper it bound to.
     */
    private RzrqDbpQuery.MyHandler handler;

    private StockListAdapter stockListAdapter;
    private SearchLogListAdapter searchLogListAdapter;
    private LinearLayout searchHistoryLayout;
    private AutoCompleteTextView queryAuto;
    /**
     * One colour per header id, all opaque black, rebuilt on every table reply and passed to
     * header.setValues.
     */
    private int[] columnColors;
    private ListView historyListView;
    private LinearLayout focusView;
    private LinearLayout normalLayout;
    private LinearLayout btnSearch;
    private Button btnBack;
    private ArrayList<EditSoftKayBoard> editSoftKayBoardList;
    /**
     * Loaded once in init and reused by hiddenListView, which replaces its listener on every run.
     */
    private Animation hiddenAnimation;

    /**
     * Text of the box just before the latest edit, captured in beforeTextChanged and logged with
     * the saved code in saveCodeToSeachLog.
     */
    private String textViewRecentText;
    /**
     * Stays -1 if QueueManagement.getId throws; requests are then still sent with -1.
     */
    private int instanceid = -1;

    public boolean mBusy;
    public int mFirstVisibleItem = 0;

    public RzrqDbpQuery(Context context) {
        super(context);
    }

    public RzrqDbpQuery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // init must run first, because initTheme styles queryAuto, which init looks up.
        this.init();
        initTheme();
    }

    private void initTheme() {
        ThemeManager.setGlobalBackground(this);
        ThemeManager.setBackgroundDrawableRes(queryAuto, R.drawable.jiaoyi_login_round_rectangle_bg);
        ThemeManager.setTextColor(queryAuto, R.color.text_dark_color);
        ThemeManager.setBackgroundDrawableRes(this.findViewById(R.id.tip), R.drawable.jiaoyi_fenlei_title_bar_bg);
    }

    private void init() {
        //股票查询辅助列表
        searchHistoryLayout = (LinearLayout) findViewById(R.id.stock_search);
        //正常显示
        normalLayout = (LinearLayout) findViewById(R.id.normal_layout);
        // 配合edittext 获取焦点事件
        focusView = (LinearLayout) findViewById(R.id.focus_view);
        // This view takes focus after the search layout hides (hiddenListView with changeForce),
        // drawing focus away from the search box.
        focusView.setOnFocusChangeListener(this);
        btnBack = (Button) findViewById(R.id.btnFh);
        btnBack.setOnClickListener(this);
        btnSearch = (LinearLayout) findViewById(R.id.btn_Search);
        btnSearch.setOnClickListener(this);
        queryAuto = (AutoCompleteTextView) findViewById(R.id.auto_dbp_query);
        // The watcher is the auto-search trigger: reaching six characters searches once, and
        // clearing the box after a search reloads the full list.
        queryAuto.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence text, int start,
                                          int count, int after) {
                // Kept for the behaviour log written in saveCodeToSeachLog.
                textViewRecentText = text.toString();

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (queryAuto.getText() != null) {
                    String searchText = queryAuto.getText().toString();
                    // Any text shorter than six re-arms the search. Typing "12345" arms it, and a
                    // sixth character then searches once. Deleting back to five characters arms it
                    // again.
                    if (searchText.length() < 6) {
                        enlager = true;
                    }
                    // Clearing the box after a completed search (hasSearch) closes the keyboards,
                    // restores the normal layout and asks again for the unfiltered list.
                    if (hasSearch && searchText.length() == 0 && enlager) {
                        hasSearch = false;
                        hideSoftKeyBoards();
                        setCtrlVisibility(true);
                        StringBuffer param2 = new StringBuffer();
                        // Empty code, start 0 and count OFFSET give the same first-page request
                        // that request() sends: prefix, "", middle, "0", suffix, "20".
                        param2.append(DBP_CODEREQUEST_1).append("").append(DBP_CODEREQUEST_2).append(0).append(DBP_CODEREQUEST_3).append(OFFSET);
                        MiddlewareProxy.request(FRAME_ID,
                                1991,
                                instanceid,
                                param2.toString());
                    } else if (searchText.length() == 6 && enlager) {
                        // Disarms so the same six-character text does not search again until the
                        // text gets shorter.
                        enlager = false;
                        // The code goes into the history before HANDLER_AUTO_SEARCH sends the
                        // query through the handler.
                        saveCodeToSeachLog(searchText);
                        handleCode(searchText, HANDLER_AUTO_SEARCH);
                    }
                }
            }
        });

        // Suggestion adapter for the search box. It starts with no cursor, its toast is off, and
        // this component is passed in as its keyboard listener.
        stockListAdapter = new StockListAdapter(getContext(), null, true);
        stockListAdapter.setShowTost(false);
        stockListAdapter.setKeyboardListener(this);
        queryAuto.setAdapter(stockListAdapter);//自动完成 资源适配器
        queryAuto.setOnClickListener(this);
        queryAuto.setOnFocusChangeListener(this);
        queryAuto.setOnItemClickListener(this);
        queryAuto.setOnKeyListener(this);
        //子类对象赋值
        model = new AndroidMarketOrderTableLandscapeModel();
        simpleListAdapter = new ColumnDragableTableWeiTuo.SimpleListAdapter();

        listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);

        listview.setAdapter(simpleListAdapter);
        // The table, the history list and the search box share one onItemClick, which tells them
        // apart by parent.
        listview.setOnItemClickListener(this);
        listview.setOnScrollListener(this);
        //添加本行触摸监听，以便更过的触摸事件拦截
        listview.setDragableListViewTouchListener(this);
        //初始化表头列拖住事件
        header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
        header.setSortable(false);
        header.setMhandler(mHandler);

        //历史列表显示
        historyListView = (ListView) findViewById(R.id.history_listView);
        // History cursor from getSearchLogCursor; saveCodeToSeachLog swaps in a fresh one after
        // each save, and closeSqlite closes it.
        Cursor cursor = getSearchLogCursor();
        searchLogListAdapter = new SearchLogListAdapter(getContext(), cursor);
        historyListView.setAdapter(searchLogListAdapter);
        historyListView.setOnItemClickListener(this);
        historyListView.setOnTouchListener(this);
        hiddenAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out);

        //初始handler 用来接受显示
        this.handler = new RzrqDbpQuery.MyHandler();
        try {
            // The queue id tags every request sent from this component, and onRemove unregisters
            // it.
            instanceid = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void receive(StuffBaseStruct struct) {

        // Only table and text replies are handled; any other StuffBaseStruct type is ignored.
        if (struct instanceof StuffTableStruct) {
            Message msg = new Message();
            msg.what = HANDLER_TABLE_UPDATE;
            msg.obj = struct;
            this.handler.sendMessage(msg);
        } else if (struct instanceof StuffTextStruct) {
            StuffTextStruct textStuff = (StuffTextStruct) struct;
            Message msg = new Message();
            msg.what = HANDLER_TEXT_UPDATE;
            msg.obj = textStuff;
            this.handler.sendMessage(msg);
        }

    }

    @Override
    public void request() {
        // When not logged in, a toast is shown and the login frame is opened instead of sending
        // any request.
        if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
            gotoWeituoLoginFirst();
        } else {
            StringBuffer param = new StringBuffer();
            // First page: empty code, start 0, count OFFSET (20).
            param.append(DBP_CODEREQUEST_1).append("").append(DBP_CODEREQUEST_2).append(0).append(DBP_CODEREQUEST_3).append(OFFSET);
            //请求打包证券平仓查询数据
            MiddlewareProxy.request(FRAME_ID, 1991, instanceid,
                    param.toString());
        }
    }

    private void requestByCode(String code) {
        StringBuffer param = new StringBuffer();
        // A single control carrying the code (ctrlcount=1), so no start or count is sent with a
        // code search.
        param.append("reqctrl=5100\nctrlcount=1\nctrlid_0=2102\nctrlvalue_0=").append(code);
        MiddlewareProxy.request(FRAME_ID, 1991,
                instanceid,
                param.toString());

    }

    /**
     * Message codes for MyHandler: 6 puts a picked code into the box, 8 sends a code query at
     * once, and 2 and 7 carry replies.
     */
    private static final int HANDLER_TEXT_UPDATE = 2;
    private static final int HANDLER_SET_EDIT_CODE_FROM_LIST = 6;
    private static final int HANDLER_TABLE_UPDATE = 7;
    private static final int HANDLER_AUTO_SEARCH = 8;

    /**
     * The three fragments are joined as prefix + code + middle + start row + suffix + row count,
     * as getRequestText shows.
     */
    private static final String DBP_CODEREQUEST_1 = "reqctrl=5100\nctrlcount=3\nctrlid_0=2102\nctrlvalue_0=";
    private static final String DBP_CODEREQUEST_2 = "\nctrlid_1=36694\nctrlvalue_1=";
    private static final String DBP_CODEREQUEST_3 = "\nctrlid_2=36695\nctrlvalue_2=";



    /**
     * Armed whenever the text is shorter than six; a six-character text searches only while armed.
     * HANDLER_SET_EDIT_CODE_FROM_LIST arms it before setting a picked code so that the pick also
     * searches.
     */
    private boolean enlager = false;
    /**
     * True when the latest table reply came while the box held text; it lets a later clear of the
     * box reload the full list.
     */
    private boolean hasSearch = false;

    /**
     * 分析数据
     *
     * @param stuff
     */
    private void analysisRecivedData(final StuffTableStruct stuff) {

        int row = stuff.getRow();
        int col = stuff.getCol();
        String[] tableHead = stuff.getTableHead();
        int[] ids = stuff.getTableHeadId();
        // A reply without header ids is dropped, and the current model stays in place.
        if (ids == null) {
            return;
        }
        //默认列颜色
        columnColors = new int[ids.length];
        for (int i = 0; i < ids.length; i++) {
            columnColors[i] = 0xFF000000;
        }

        // Cells are indexed [row][header position]; the header order decides the column order.
        int[][] colors = new int[row][ids.length];
        String[][] values = new String[row][ids.length];

        int idNum = ids.length;

        String[] content = null;
        int[] tmpColor = null;
        for (int k = 0; k < idNum; k++) {
            content = stuff.getData(ids[k]);
            tmpColor = stuff.getDataColor(ids[k]);
            // A column with no data or no colours keeps null text and colour 0 in every row.
            if (content == null || tmpColor == null) {
                continue;
            }
            for (int m = 0; m < row; m++) {
                values[m][k] = content[m];
                colors[m][k] = tmpColor[m];
            }
        }

        final AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
        model.ids = ids;
        model.rows = row;
        model.cols = col;
        model.values = values;
        model.colors = colors;
        model.tableHeads = tableHead;

        //从数据包中解析列表数据的条目数
        if ((stuff.getDataType(34056) & 0x7000) == 8192) {
            Object resultCount = stuff.getExtData(34056);
            model.totalSize = resultCount != null ? (Integer) resultCount : 0;
        }

        // Posted so the dialog appears after the table update. It warns when the total is -1 or 0,
        // or when the reply has no rows.
        post(new Runnable() {
            @Override
            public void run() {
                int stkCount = model.totalSize;
                if (stkCount == -1 || stkCount == 0 || model.rows <= 0) {
                    showMsgDialog(0, "没有查询到符合条件的数据");
                }
            }
        });

        // 解析起始偏移位置
        if ((stuff.getDataType(34055) & 0x7000) == 8192) {
            Object scrollPos = stuff.getExtData(34055);
            // Row offset of this batch within the full list. onItemClick and refreshTableItems
            // treat rows scrollPos to scrollPos+rows-1 as loaded.
            model.scrollPos = scrollPos != null ? (Integer) scrollPos : 0;
        }

        simpleListAdapter.setItems(model);

        // toString() never returns null, so only an empty box clears hasSearch.
        if (this.queryAuto.getText().toString() == null || "".equals(this.queryAuto.getText().toString())) {
            hasSearch = false;
        } else {
            hasSearch = true;
        }

        //先创建表头数据模型并进行赋值
        this.model = model;

        header.setModel(model);//header为父类的变量
        header.setValues(tableHead, columnColors);
        listview.setListHeader(header);
        //刷新列表
        if (this.simpleListAdapter != null) {
            this.simpleListAdapter.notifyDataSetChanged();
        }
    }

    public void showMsgDialog(int executeAction, String msg) {

        // Single-button notice dialog; the button only dismisses it.
        new AlertDialog.Builder(getContext())
                .setTitle(getResources().getString(R.string.revise_notice))
                .setMessage(msg)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                dialog.dismiss();

                            }
                        }).create().show();

    }

    @Override
    public int OnNotifyProcess(String data) {
        // Nothing is processed here, and 0 is returned.
        return 0;
    }


    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // On gaining focus, the custom keyboard for this view opens and any other keyboard closes.
        // For the search box, the history layout also replaces the normal one.
        if (hasFocus) {
            // 如果有软键盘 展开状态，关闭；
            handleSoftKeyBoard(view);
            switch (view.getId()) {
                case R.id.auto_dbp_query:
                    //显示查询列表
                    normalLayout.setVisibility(View.GONE);
                    searchHistoryLayout.setVisibility(View.VISIBLE);
                    Editable editable = queryAuto.getText();
                    if (editable != null) {
                        String charSequence = editable.toString();
                        if (charSequence != null) {
                            // Puts the cursor at the end so new digits are appended to the
                            // existing text.
                            Selection.setSelection(editable, charSequence.length());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.auto_dbp_query:
                //输入框单击事件
                handleSoftKeyBoard(view);
                normalLayout.setVisibility(View.GONE);
                searchHistoryLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.btnFh:
                //返回
                closeSoftKeyBoards();
                EQBackAction back = new EQBackAction(1);
                MiddlewareProxy.executorAction(back);
                break;
            case R.id.btn_Search:
                //搜索
                hideSoftKeyBoards();
                // Clearing runs the text watcher, which reloads the full list if a search was
                // active.
                queryAuto.setText("");
                break;
            default:
                break;

        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        //列表区域
        if (parent == listview) {
            closeSoftKeyBoards();//关闭键盘
            // Taps outside the loaded window are ignored. For example, with scrollPos 20 and rows
            // 40, only positions 20 to 59 pass.
            if (position < model.scrollPos || position >= model.scrollPos + model.rows) {
                return;
            }

            //重新计算请求项
            int scrollPos = model.getScrollPos();
            // Turns the list position into a model row: with scrollPos 20, position 25 becomes row
            // 5.
            position = scrollPos > 0 ? position - scrollPos : position;

            // The value in column id 2102 is passed on as the goto parameter, and isFromDBPSell
            // picks the target frame.
            String fundCode = model.getValueById(position, 2102);
            if (isFromDBPSell) {
                //跳转到打包证券平仓卖出界面
                EQGotoFrameAction action = new EQGotoFrameAction(1, 2650);
                EQGotoParam param = new EQGotoParam(6, "DBPSELL=" + fundCode);
                action.setParam(param);
                MiddlewareProxy.executorAction(action);
            } else {
                //跳转到打包证券平仓买入界面
                EQGotoFrameAction action = new EQGotoFrameAction(1, 2649);
                EQGotoParam param = new EQGotoParam(6, "DBPBUY=" + fundCode);
                action.setParam(param);
                MiddlewareProxy.executorAction(action);
            }

        }
        else {
            // History and suggestion picks are saved and then put into the box. Setting a
            // six-character code there runs the watcher, which starts the search.
            String code = null;
            if (parent == historyListView) {
                if (searchLogListAdapter == null) {
                    return;
                }
                code = searchLogListAdapter.getStockCode(position);
                saveCodeToSeachLog(code);
            } else {
                if (stockListAdapter == null) {
                    return;
                }
                code = stockListAdapter.getStockCode(position);
                saveCodeToSeachLog(code);
            }

            handleCode(code, HANDLER_SET_EDIT_CODE_FROM_LIST);

        }


    }

    /**
     * Passing null to handleSoftKeyBoard matches no keyboard, so every open keyboard is hidden. A
     * null code stops after that.
     */
    private void handleCode(String code, int msgType) {
        handleSoftKeyBoard(null);
        if (code == null) {
            return;
        }
        Message message = new Message();
        message.what = msgType;
        message.obj = code;
        this.handler.sendMessage(message);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        int action = event.getAction();
        if (view == historyListView) {
            // Scrolling the history list hides the keyboards.
            if (MotionEvent.ACTION_MOVE == action) {
                // Only move events act here; downs and ups pass through untouched.
                handleSoftKeyBoard(null);
            }
        }
        //返回false,否则onclick时间不触发
        return false;
    }

    /**
     * Returns true only when the normal layout was hidden (search mode) and is now being restored;
     * handleKeyDown uses this to consume the back key.
     */
    private boolean setCtrlVisibility(boolean changeFouce) {
        boolean ret = false;
        if (normalLayout.getVisibility() == View.GONE) {
            //隐藏 搜索补充列表
            hiddenListView(changeFouce);
            ret = true;
        }
        return ret;
    }

    /**
     * The normal layout shows at once, while the search layout disappears only when the slide-out
     * animation ends. If the search layout is already hidden, nothing animates.
     */
    private void hiddenListView(final boolean changeForce) {
        normalLayout.setVisibility(View.VISIBLE);
        // Same view as searchHistoryLayout, found by the same id.
        final LinearLayout searchLayout = (LinearLayout) findViewById(R.id.stock_search);
        if (searchLayout.getVisibility() == View.VISIBLE) {
            hiddenAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    searchLayout.setVisibility(View.GONE);
                    if (changeForce) {
                        // Moving focus to focusView means the next tap on the search box raises
                        // onFocusChange again.
                        focusView.requestFocus();
                    }
                }
            });
            searchLayout.startAnimation(hiddenAnimation);
        }
    }

    /**
     * Records the code, refreshes the history list with a new cursor, and logs the code with the
     * previous box text; a null code does none of these.
     */
    private void saveCodeToSeachLog(String code) {
        if (code == null) {
            return;
        }
        MiddlewareProxy.recordSearchLog(code);
        searchLogListAdapter.changeCursor(getSearchLogCursor());
        MiddlewareProxy.getUserBehaviorInstance().saveSearchOperation(code, textViewRecentText);
    }

    //最大预加载条目数
    public static final int MAX_REQUEST_COUNT = 40;
    //预加载位置相对于当前第一个显示条目的偏移量，20
    public static final int OFFSET = 20;


    /**
     * With data loaded: first visible 50, last 58 gives start 30 and count min(8 + 40, 40) = 40.
     * First visible 5 gives start max(-15, 0) = 0. Without rows: start 0, count 40.
     */
    private String getRequestText() {
        StringBuilder builder = new StringBuilder();
        int scrollPos = 0;
        int requestCount = MAX_REQUEST_COUNT;
        //如果model不为空，则说明有数据，那么可以做预加载请求
        if (model != null && model.rows > 0) {
            //查询当前第一个显示条目和最后一个显示条目
            int firstVisibleItem = listview.getFirstVisiblePosition();
            int lastVisibleItem = listview.getLastVisiblePosition();
            //计算第一个预加载条目的位置，如果小于0，则为0
            scrollPos = Math.max(firstVisibleItem - OFFSET, 0);
            //计算预加载条目数，为显示条目数 + 前后偏移量，但是不能超过最大预加载条目数
            requestCount = Math.min(lastVisibleItem - firstVisibleItem + 2 * OFFSET, MAX_REQUEST_COUNT);
        }
        builder.append(DBP_CODEREQUEST_1)
                .append("")
                .append(DBP_CODEREQUEST_2)
                .append(scrollPos)
                .append(DBP_CODEREQUEST_3)
                .append(requestCount);
        return builder.toString();
    }

    /**
     * No request goes out while every visible row lies inside the loaded window. With scrollPos 20
     * and rows 40, showing 25 to 33 sends nothing, while showing 15 to 23 asks getRequestText for
     * a new window.
     */
    @Override
    protected void refreshTableItems() {
        if (model == null) {
            return;
        }
        super.refreshTableItems();
        int firstVisibleItem = listview.getFirstVisiblePosition();
        int lastVisibleItem = listview.getLastVisiblePosition();
        int scrollPos = model.scrollPos;

        if (firstVisibleItem >= scrollPos && (lastVisibleItem < scrollPos + model.rows
                || model.rows <= 0)) {
            //在需要处理的缓冲区范围内，则不发送请求
            return;
        }
        // Set before the paging request.
        mBusy = true;
        MiddlewareProxy.request(FRAME_ID, 1991,
                instanceid,
                getRequestText());
    }

    /**
     * 跳转登陆界面
     */
    private void gotoWeituoLoginFirst() {
        // Posted so the toast is shown on the view's thread; the login frame action is queued with
        // setRuningInUIThread(false).
        post(new Runnable() {
            public void run() {
                HXToast.makeText(getContext(), getContext()
                        .getResources()
                        .getString(R.string.login_first), 4000, 1)
                        .show();
            }
        });

        EQGotoFrameAction myaction = new EQGotoFrameAction(0, 2602);
        myaction.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(myaction);
    }

    /**
     * Each keyboard is hidden and destroyed, but the list keeps its entries until initSoftKeyBoard
     * clears them.
     */
    private void closeSoftKeyBoards() {
        if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
            EditSoftKayBoard eskb;
            int length = editSoftKayBoardList.size();
            for (int i = 0; i < length; i++) {
                eskb = editSoftKayBoardList.get(i);
                if (eskb != null) {
                    SoftKeyboard softKeyBoard = eskb.softKeyBoard;
                    if (softKeyBoard != null) {
                        softKeyBoard.hideWindow();
                        softKeyBoard.onDestroy();
                    }
                }
            }
        }
    }

    /**
     * Closes the database cursors of both adapters; onBackground calls it together with
     * closeSoftKeyBoards.
     */
    private void closeSqlite() {

        if (stockListAdapter != null) {
            stockListAdapter.closeCursor();
        }
        if (searchLogListAdapter != null) {
            searchLogListAdapter.closeCursor();
            searchLogListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * <p>
     * 创建编辑框键盘 <br>
     */
    private void initSoftKeyBoard() {
        if (editSoftKayBoardList == null) {
            editSoftKayBoardList = new ArrayList<EditSoftKayBoard>();
        }
        // Cleared on every call, so repeated onForeground calls leave exactly one entry.
        editSoftKayBoardList.clear();

        EditSoftKayBoard eskbCode = null;

        // The only keyboard; it edits queryAuto and reports its action key to onImeAction.
        SoftKeyboard keyboardCode = new SoftKeyboard(getContext(), 0);
        keyboardCode.setEdit(queryAuto);
        keyboardCode.setOnImeActionListener(this);

        eskbCode = new EditSoftKayBoard();
        eskbCode.view = queryAuto;
        eskbCode.softKeyBoard = keyboardCode;
        eskbCode.kbId = EditSoftKayBoard.STOCK_CODE_ID;
        editSoftKayBoardList.add(eskbCode);


    }

    /**
     * 根据view判断要展开键盘
     *
     * @param theView
     * @return 关闭键盘id
     */
    private int handleSoftKeyBoard(final View theView) {
        // Opens the keyboard whose view equals theView and hides every other open one. Returns the
        // kbId of the last keyboard it hid, or -1. With null, it only hides.
        int closekbId = -1;
        if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
            EditSoftKayBoard eskb;
            int length = editSoftKayBoardList.size();
            View view = null;
            for (int i = 0; i < length; i++) {
                eskb = editSoftKayBoardList.get(i);
                if (eskb != null) {
                    SoftKeyboard softKeyBoard = eskb.softKeyBoard;
                    if (softKeyBoard != null) {
                        view = eskb.view;
                        if (view == theView) {// 需要展开键盘的view
                            // Posted to hide the system input method for that window so it does
                            // not cover the custom keyboard.
                            post(new Runnable() {

                                @Override
                                public void run() {
                                    InputMethodManager mInputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    mInputMethodManager.hideSoftInputFromWindow(theView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                }
                            });
                            // 展开键盘
                            displaySoftKeyBoard(softKeyBoard);
                            // On API levels below 14, input type TYPE_NULL is forced so the
                            // system keyboard does not appear over the custom one.
                            if (Build.VERSION.SDK_INT < 14) {
                                if (theView instanceof AutoCompleteTextView) {
                                    ((AutoCompleteTextView) theView).setRawInputType(InputType.TYPE_NULL);
                                } else if (theView instanceof EditText) {
                                    ((EditText) theView).setRawInputType(InputType.TYPE_NULL);
                                }
                            }
                        } else {
                            // 其他键盘有可能处于打开状态，需要一一判断
                            if (hideSoftKeyBoard(softKeyBoard)) {
                                // 该键盘处于打开状态要关闭
                                closekbId = eskb.kbId;
                            }
                        }
                    }
                }
            }
        }
        return closekbId;
    }

    /**
     * 展开键盘
     *
     * @param theSoftKeyBoard 键盘
     */
    private void displaySoftKeyBoard(SoftKeyboard theSoftKeyBoard) {
        // Showing is skipped when the keyboard is already up.
        if (!theSoftKeyBoard.isInputViewShown()) {
            theSoftKeyBoard.showWindow(true, getContext());
        }
    }

    /**
     * 关闭键盘
     *
     * @param theSoftKeyBoard 键盘
     */
    private boolean hideSoftKeyBoard(SoftKeyboard theSoftKeyBoard) {
        // The return value reports whether the keyboard was open, which handleSoftKeyBoard turns
        // into a kbId.
        if (theSoftKeyBoard.isInputViewShown()) {
            theSoftKeyBoard.hideWindow();
            return true;
        }
        return false;
    }


    /**
     * Hides without destroying, so the keyboards stay usable, unlike in closeSoftKeyBoards.
     */
    private void hideSoftKeyBoards() {
        if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
            EditSoftKayBoard eskb;
            int length = editSoftKayBoardList.size();
            for (int i = 0; i < length; i++) {
                eskb = editSoftKayBoardList.get(i);
                if (eskb != null) {
                    SoftKeyboard softKeyBoard = eskb.softKeyBoard;
                    if (softKeyBoard != null) {
                        softKeyBoard.hideWindow();
                    }
                }
            }
        }
    }


    /**
     * 从数据库获取历史记录游标对象
     *
     * @return Cursor
     */

    public Cursor getSearchLogCursor() {
        // Passes 10 to querySearchLog; the returned cursor backs the history list.
        return MiddlewareProxy.querySearchLog(10);
    }

    @Override
    public boolean hideSoftKeyboard() {
        // Hides every open custom keyboard; false is returned.
        handleSoftKeyBoard(null);
        return false;
    }


    @Override
    public void onForeground() {
        // Focus is cleared before the keyboard is rebuilt, so the search box must be focused again
        // to open it.
        this.clearFocus();
        initSoftKeyBoard();
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void onRemove() {
        // After this, no further requests from this instance are tagged through the queue. The
        // model and list adapter are dropped.
        QueueManagement.remove(this);
        if (stockListAdapter != null) {
            stockListAdapter.setKeyboardListener(this);
        }
        if (model != null) {
            model = null;
        }
        if (simpleListAdapter != null) {
            simpleListAdapter = null;
        }

    }

    @Override
    public void onBackground() {
        // Keyboards and cursors are released when the component leaves the screen.
        closeSoftKeyBoards();
        closeSqlite();
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onPageFinishInflate() {
    }


    @Override
    public void onImeAction(int actionCode, View v) {
        // 确定 按键事件
        if (queryAuto == null) {
            return;
        }
        // Only action id 7 runs a query. The first suggestion takes priority. If reading it
        // fails, the typed text is used as below.
        int id = queryAuto.getImeActionId();
        // With suggestions showing, the first one wins. Otherwise the typed text is used only if
        // EQUtils.checkStockCode accepts it, and then it is queried at once.
        if (id == 7) {
            //查询
            if (stockListAdapter.getCount() > 0) {
                //跳转到首选的代码
                String code;
                try {
                    code = stockListAdapter.getStockCode(0);
                    saveCodeToSeachLog(code);
                    handleCode(code, HANDLER_SET_EDIT_CODE_FROM_LIST);
                } catch (Exception e) {
                    e.printStackTrace();
                    code = queryAuto.getText().toString();
                    if (EQUtils.checkStockCode(code)) {
                        handleCode(code, HANDLER_AUTO_SEARCH);
                    }
                }
            } else {
                String code = queryAuto.getText().toString();
                if (EQUtils.checkStockCode(code)) {
                    //跳转到查询界面
                    handleCode(code, HANDLER_AUTO_SEARCH);
                }
            }
        }
    }

    private boolean handleKeyDown(int keyCode, KeyEvent event) {
        // The parent handles the key first, and its result is returned for every key other than
        // back.
        boolean ret = super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //收起键盘，但是不进行查询
            int closekbId = handleSoftKeyBoard(null);
            // The only registered keyboard has id STOCK_CODE_ID, so back normally lands here.
            // It swaps back to the normal layout and consumes the key only if the search layout
            // was showing.
            if (closekbId == -1 || closekbId == EditSoftKayBoard.STOCK_CODE_ID) {
                return setCtrlVisibility(false);
            }
            ret = true;
        }

        return ret;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only key-down events are handled; key-up events return false without handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            return handleKeyDown(keyCode, event);
        }
        return false;
    }

    private class MyHandler extends Handler {

        public MyHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {

            // Runs on the handler's thread for every message that receive, handleCode and the text
            // watcher send.
            switch (msg.what) {
                case HANDLER_TEXT_UPDATE:
                    //弹出文字当窗口
                    StuffTextStruct textStuff = (StuffTextStruct) msg.obj;
                    if (textStuff != null) {
                        showMsgDialog(0, textStuff.getContent());
                    }
                    break;
                case HANDLER_TABLE_UPDATE:
                    StuffTableStruct table = (StuffTableStruct) msg.obj;
                    analysisRecivedData(table);
                    break;
                case HANDLER_SET_EDIT_CODE_FROM_LIST:
                    setCtrlVisibility(true);
                    // Clearing first runs the watcher with empty text. This re-arms enlager and,
                    // if hasSearch is set, also sends the full-list request. Setting the code then
                    // runs the watcher again, which searches if the code has six characters.
                    queryAuto.setText(null);
                    queryAuto.clearFocus();
                    if (queryAuto != null) {
                        enlager = true;
                        queryAuto.setText((String) msg.obj);
                    }
                    break;
                case HANDLER_AUTO_SEARCH:
                    // Leaves search mode and sends a single-code query without touching the box
                    // text.
                    setCtrlVisibility(true);
                    requestByCode((String) msg.obj);
                    break;
            }
        }
    }

    /**
     * Set to true by parseRuntimeParam for value 2660; no method in this class sets it back to
     * false.
     */
    private boolean isFromDBPSell = false;

    @Override
    public void parseRuntimeParam(EQParam param) {
        // Only value type 0 is read, and its value is cast to Integer. Here 2660 marks the request
        // as coming from the sell screen, while -1, 2659 and other values change nothing.
        if (param != null && param.getValueType() == 0) {
            Object value = param.getValue();
            int fid = (Integer) value;

            switch (fid) {
                case -1:
                case 2659:
                    break;
                case 2660://查询从打包证券卖出界面执行查询
                    isFromDBPSell = true;
                    break;
                default:
                    break;
            }
        }
    }

}
