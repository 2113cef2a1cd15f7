/*
 * Shows a pageable table of securities for two page types, T0 and T1, together with a stock-code
 * search box that uses a custom soft keyboard and a list of recent searches. init wires the
 * inflated views. request checks the login state and asks the middleware for rows of the current
 * page type. receive turns each table or text reply into a model, then posts it to the list
 * adapter and header. Typing a six-character code, picking a suggestion or history entry, or the
 * keyboard's action key all route through handleCode and MyHandler, which restore the normal
 * layout and request by code. When scrolling stops outside the rows held, a new window of rows is
 * fetched. The soft keyboard list is built on foreground and torn down on background.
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.component.ListStateStruct;
import com.evtanix.android.component.StockSearchAutoCompleteTextView;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.SearchLogListAdapter;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.database.StockListAdapter;
import com.evtanix.util.EQUtils;

import java.util.ArrayList;

/**
 * 转融通融券头寸
 * 
 */
public class RzrqZrtYyjeBookableSecurities extends
        ColumnDragableTableWeiTuo implements Component, NetWorkClinet,
        AbsListView.OnScrollListener, StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener,
        SoftKeyboard.OnImeActionListener,
        AdapterView.OnItemClickListener, View.OnKeyListener, View.OnClickListener,
        View.OnFocusChangeListener, View.OnTouchListener {
    public static final int FRAME_ID = 2604;

    public static final int PAGE_ID = 2604;

    /**
     * 控件ID
     */
    private static final int CTRL_ID = 4445;

    /**
     * 转融通融券头寸(T+0)
     */
    public static final int PAGE_TYPE_T0 = 0;

    /**
     * 转融通融券头寸(T1)
     */
    public static final int PAGE_TYPE_T1 = 1;

    /**
     * 向服务器请求 数量MAX_REQUEST_COUNT 的cacheBuffer 偏移量OFFSET
     */
    public static final int MAX_REQUEST_COUNT = 40;

    /**
     * Used two ways. It is the row count of a fresh request by code (position 0, 20 rows). It is
     * also how many rows before the first visible one a scroll refetch starts.
     */
    public static final int OFFSET = 20;



    /**
     * Set true while the list flings or is touch-scrolled, and while a refetch from
     * refreshTableItems is sent. Set false when scrolling goes idle.
     */
    public boolean mBusy;

    /**
     * Tracks the list's first visible position, refreshed each time scrolling goes idle.
     */
    public int mFirstVisibleItem = 0;

    /**
     * Passed as the instance id of every middleware request made here. Stays -1 if
     * QueueManagement.getId throws because the queue is full.
     */
    private int instanceid = -1;

    /**
     * Arms the six-character auto search. The text falling below six characters, or a list pick,
     * sets it. Firing the search clears it, so the same six characters cannot search again until
     * the flag is re-armed.
     */
    private boolean enlager = false;

    /**
     * True when the last table reply arrived while the search box held text. Clearing the box then
     * reloads the unfiltered list.
     */
    private boolean hasSearch = false;

    private StockListAdapter stockListAdapter;

    private ListView historyListView;

    private SearchLogListAdapter searchLogListAdapter;

    private AutoCompleteTextView queryAuto;

    /**
     * Text as it was just before the latest edit. It is sent to the user behaviour stats alongside
     * each saved code.
     */
    private String textViewRecentText;

    private String[] table_Heads = null;

    private Button changeToT0Btn;

    private Button changeToT1Btn;

    /**
     * One entry per returned column, all -1. Rebuilt on every table reply and handed to the header
     * with the column names.
     */
    private int[] columnColors;

    private LinearLayout normalLayout;

    private LinearLayout focusView;

    private Animation hiddenAnimation;

    private LinearLayout btnSearch;

    private LinearLayout searchHistoryLayout;

    public LayoutInflater inflater;

    private ArrayList<EditSoftKayBoard> editSoftKayBoardList;

    /**
     * Kept in a field so the toast runnable posted from receive can read the reply text later.
     */
    private String content;

    private MyHandler handler;

    class AndroidMarketOrderTableLandscapeModel extends
            AndroidColumnDragableTableModel {

        /**
         * Every model gets CTRL_ID and the current table_Heads at construction. receive replaces
         * tableHeads with the names from the reply.
         */
        public AndroidMarketOrderTableLandscapeModel() {
            super();
            ctrlId = CTRL_ID;
            tableHeads = table_Heads;
        }
    }

    /**
     * 以页为单位来回切换
     */
    private int pageType = PAGE_TYPE_T0;

    /**
     * 0:股票代码
     */
    private class EditSoftKayBoard {
        /**
         * The kbId of the single entry that initSoftKeyBoard registers. onKey treats a returned 0
         * like -1, so hiding this keyboard alone does not consume Back.
         */
        public static final int STOCK_CODE_ID = 0;

        /**
         * Returned by handleSoftKeyBoard when this entry's keyboard was the one hidden.
         */
        int kbId;

        /**
         * The view whose focus selects this keyboard. handleSoftKeyBoard compares it by reference.
         */
        View view;

        SoftKeyboard softKeyBoard;
    }

    public RzrqZrtYyjeBookableSecurities(Context context) {
        super(context);
    }

    public RzrqZrtYyjeBookableSecurities(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void unlock() {

    }

    @Override
    public void lock() {

    }

    @Override
    protected void onFinishInflate() {
        // init runs only after inflation finishes, because every findViewById lookup in it needs
        // the child views to exist.
        super.onFinishInflate();
        init();
    }

    /**
     * Must run before any other method here, since the listeners, adapters, model, handler and
     * instance id all come from it. The soft keyboards are not created here; onForeground creates
     * them.
     */
    private void init() {
        searchHistoryLayout = (LinearLayout) this
                .findViewById(R.id.stock_search);
        normalLayout = (LinearLayout) this.findViewById(R.id.normal_layout);
        focusView = (LinearLayout) findViewById(R.id.focus_view);
        focusView.setOnFocusChangeListener(this);
        changeToT0Btn = (Button) findViewById(R.id.change_to_t0_btn);
        // The T0 button starts highlighted to match pageType starting at PAGE_TYPE_T0.
        changeToT0Btn.setBackgroundResource(R.drawable.button_middle_selected);
        changeToT0Btn.setOnClickListener(this);
        changeToT1Btn = (Button) findViewById(R.id.change_to_t1_btn);
        changeToT1Btn.setOnClickListener(this);

        btnSearch = (LinearLayout) findViewById(R.id.btn_Search);
        btnSearch.setOnClickListener(this);
        queryAuto = (AutoCompleteTextView) findViewById(R.id.auto_query);
        queryAuto.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Keeps the pre-edit text for saveCodeToSeachLog's behaviour record.
                textViewRecentText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trace: typing "60051" (5 chars) arms enlager, and "600519" then hits the
                // six-char branch once, saving the code and queuing HANDLER_AUTO_SEARCH. Deleting
                // back to "" after a filtered result hides the keyboards, restores the layout and
                // reloads the whole list for the current page type.
                if (queryAuto.getText() != null) {
                    String code = queryAuto.getText().toString();
                    if (code.length() < 6) {
                        // 长度小于6，则设置为可扩大
                        enlager = true;
                    }
                    // Length 0 is always below 6, so enlager is already armed here. hasSearch is
                    // what decides whether clearing reloads.
                    if (hasSearch && code.length() == 0 && enlager) {
                        // 长度小于等于0，可扩大且已经查询过，并且扩大
                        hasSearch = false;
                        hideSoftKeyBoards();
                        setCtrlVisibility(true);
                        if (pageType == PAGE_TYPE_T0) {
                            requestT0("");
                        } else if (pageType == PAGE_TYPE_T1) {
                            requestT1("");
                        }
                    } else if (code.length() == 6 && enlager) {
                        // 长度为6,并且可扩大，则全部缩小
                        // 长度为6 并且 扩大 则发出请求
                        enlager = false;
                        // 缩小后记住这个历史 然后发请求
                        saveCodeToSeachLog(code);
                        // Goes through the handler, so the search runs after this text-change
                        // callback returns.
                        handleCode(code, HANDLER_AUTO_SEARCH);
                    }
                }
            }
        });

        // Starts without a cursor. The adapter reports hide-keyboard events back through this
        // view's hideSoftKeyboard.
        stockListAdapter = new StockListAdapter(getContext(), null, true);
        stockListAdapter.setShowTost(false);
        stockListAdapter.setKeyboardListener(this);
        queryAuto.setAdapter(stockListAdapter);
        queryAuto.setOnClickListener(this);
        queryAuto.setOnFocusChangeListener(this);
        queryAuto.setOnItemClickListener(this);
        queryAuto.setOnKeyListener(this);
        inflater = LayoutInflater.from(getContext());
        historyListView = (ListView) findViewById(R.id.history_listView);
        // Loads the saved search history into the history list. saveCodeToSeachLog swaps in a
        // fresh cursor after each save.
        Cursor cs = getSearchLogCursor();
        searchLogListAdapter = new SearchLogListAdapter(getContext(), cs);
        historyListView.setAdapter(searchLogListAdapter);
        historyListView.setOnItemClickListener(this);
        historyListView.setOnTouchListener(this);
        // Played on the search layout by hiddenListView when it slides away.
        hiddenAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.push_left_out);
        // Created here during inflation, so it is bound to that thread's looper and its messages
        // run there.
        handler = new MyHandler();
        // 获取股票列表框
        model = new AndroidMarketOrderTableLandscapeModel();
        // Listens on the same object as the search list views, so onItemClick tells them apart by
        // parent.
        simpleListAdapter = new SimpleListAdapter();
        listview = (ColumnDragableListView) this
                .findViewById(R.id.dragable_listview);
        listview.setAdapter(simpleListAdapter);
        listview.setOnItemClickListener(this);
        listview.setOnScrollListener(this);
        listview.setDragableListViewTouchListener(this);

        header = (DragableListViewItemExtWeiTuo) this
                .findViewById(R.id.dragable_listview_header);
        // Sorting is turned off, since rows are paged from the server by position.
        header.setSortable(false);
        header.setMhandler(mHandler);

        toast = this.getResources().getString(R.string.list_notice);
        loading = this.getResources().getString(R.string.list_loading);

        // If the queue is full, the stack trace is printed and instanceid stays -1.
        try {
            instanceid = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void receive(StuffBaseStruct stuff) {
        if (stuff != null) {
            if (stuff instanceof StuffTableStruct) {
                // 解析到表格数据
                StuffTableStruct data = (StuffTableStruct) stuff;
                int row = data.getRow();
                int col = data.getCol();
                final String[] columnNames = data.getTableHead();
                final int[] headerIds = data.getTableHeadId();
                // Without header ids the columns cannot be laid out, so the reply is dropped and
                // the current model stays.
                if (headerIds == null) {
                    return;
                }
                columnColors = new int[headerIds.length];
                for (int i = 0; i < headerIds.length; i++) {
                    columnColors[i] = -1;
                }
                // Cells of any column whose data or color array is null stay null. Each non-null
                // array must hold at least row entries.
                String[][] values = new String[row][headerIds.length];
                int[][] colors = new int[row][headerIds.length];

                for (int i = 0; i < headerIds.length; i++) {
                    int id = headerIds[i];
                    String[] ids = data.getData(id);
                    int[] colorIds = data.getDataColor(id);
                    if (ids == null || colorIds == null) {
                        continue;
                    }
                    for (int j = 0; j < row; j++) {
                        // Empty strings are shown as "--" so blank cells stay visible.
                        if ("".equals(ids[j])) {
                            values[j][i] = "--";
                        } else {
                            values[j][i] = ids[j];
                        }
                        colors[j][i] = colorIds[j];
                    }
                }
                // A new model, rather than changes to this.model, means the posted runnable always
                // sees a complete table.
                final AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
                model.ids = headerIds;
                model.rows = row;
                model.cols = col;
                model.values = values;
                model.colors = colors;
                model.tableHeads = columnNames;

                // 获取ctrl数据
                int type = data.getDataType(34056);
                // The extra data is read as an Integer only when the masked type equals 0x2000.
                // Otherwise totalSize keeps the model's default.
                if ((type & 0x7000) == 0x2000) {
                    Object obj = data.getExtData(34056);
                    model.totalSize = obj != null ? ((Integer) obj).intValue()
                            : 0;
                }
                // A totalSize of 0 or -1 raises the no-match toast. With zero rows as well, the
                // no-record toast below follows it.
                if (model.totalSize == -1 || model.totalSize == 0) {
                    this.post(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(getContext(), "没有查询到符合条件的股票",
                                    Toast.LENGTH_LONG).show();
                        }

                    });
                }
                type = data.getDataType(34055);
                // scrollPos is the list position of the first held row. onItemClick and
                // refreshTableItems map list positions through it.
                if ((type & 0x7000) == 0x2000) {
                    Object obj = data.getExtData(34055);
                    model.scrollPos = obj != null ? ((Integer) obj).intValue()
                            : 0;
                }
                // Records whether this result was filtered, so that emptying the box later knows
                // to reload.
                if (queryAuto.getText().toString() == null
                        || "".equals(queryAuto.getText().toString())) {
                    hasSearch = false;
                } else {
                    hasSearch = true;
                }

                // 更新model
                this.model = model;
                // The model is swapped in before this post, so the empty-table return below still
                // leaves the new empty model installed.
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // 当前有数据
                        if (simpleListAdapter != null) {
                            simpleListAdapter.setItems(model);
                            header.setModel(model);
                            header.setValues(columnNames, columnColors);
                            listview.setListHeader(header);
                            if (simpleListAdapter != null) {
                                simpleListAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
                // Rows or columns of 0 mean nothing to list. The model was already posted, so this
                // only adds the toast.
                if (row == 0 || col == 0) {
                    // 行列0，说明无数据，显示提示
                    this.post(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(
                                    getContext(),
                                    getResources().getString(
                                            R.string.no_record_return),
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                    return;
                }
            } else if (stuff instanceof StuffTextStruct) {
                StuffTextStruct textStuff = (StuffTextStruct) stuff;
                int id = textStuff.getId();
                // Only text id 0 is handled. It replaces the table with an empty model and shows
                // the reply text as a toast.
                if (id == 0) {
                    final AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
                    model.ids = null;
                    model.rows = 0;
                    model.cols = 0;
                    model.values = null;
                    model.colors = null;
                    model.totalSize = 0;
                    model.scrollPos = 0;
                    model.tableHeads = table_Heads;
                    content = textStuff.getContent();
                    this.model = model;
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (simpleListAdapter != null) {
                                simpleListAdapter.setItems(model);
                                if (simpleListAdapter != null) {
                                    simpleListAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                    this.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getContext(), content,
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void request() {
        // Not logged in leads to the login frame. Otherwise the current page type is loaded
        // unfiltered from position 0.
        boolean isLogin = AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState();
        // 用户账户未登录,跳转到登陆界面
        if (!isLogin) {
            gotoWeituoLoginFirst();
        } else {
            requestByCode("");
        }
    }

    /**
     * 请求数据
     */
    private void requestT0(String code) {
        // For example, code "600519" gives ctrlvalue_0=600519, ctrlvalue_1=0 and ctrlvalue_2=20,
        // so the first 20 rows are requested.
        String requestText = String.format(REQUEST_STOCK_CODE, code, 0,
                OFFSET);

        // T0 and T1 differ only in the second id, 20720 here and 20721 in requestT1.
        // refreshTableItems uses the same pair.
        MiddlewareProxy.request(3131, 20720, instanceid, requestText);
    }

    /**
     * 请求数据
     */
    private void requestT1(String code) {
        String requestText = String.format(REQUEST_STOCK_CODE, code, 0,
                OFFSET);

        MiddlewareProxy.request(3131, 20721, instanceid, requestText);
    }

    /**
     * 按照代码请求
     *
     * @param code
     */
    private void requestByCode(String code) {
        // Any other pageType value sends nothing.
        if (pageType == PAGE_TYPE_T0) {
            requestT0(code);
        } else if (pageType == PAGE_TYPE_T1) {
            requestT1(code);
        }
    }

    public void showMsgDialog(int requestType, String str) {
        // Uses the revise-notice title and a single confirm button that only dismisses the dialog.
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(getResources().getString(R.string.revise_notice))
                .setMessage(str)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    // 请求报价
    private final static String REQUEST_STOCK_CODE = "ctrlcount=3\n"
            + "ctrlid_0=2102\n"
            // 代码
            + "ctrlvalue_0=%s\n"
            + "ctrlid_1=36694\n"
            // 位置
            + "ctrlvalue_1=%s\n"
            + "ctrlid_2=36695\n"
            // 数目
            + "ctrlvalue_2=%s";

    /**
     * 光标改变来唤起和关闭对应的软键盘键盘
     */
    public void onFocusChange(View view, boolean bool) {
        // Losing focus does nothing. When focusView gains focus, no keyboard entry matches it, so
        // handleSoftKeyBoard hides every keyboard. Focus on the search box also swaps in the
        // history layout and puts the cursor after the last character.
        if (bool) {
            handleSoftKeyBoard(view);
            if (view == queryAuto) {
                normalLayout.setVisibility(View.GONE);
                searchHistoryLayout.setVisibility(View.VISIBLE);
                Editable etext = queryAuto.getText();
                if (etext != null) {
                    String str = etext.toString();
                    if (str != null) {
                        Selection.setSelection(etext, str.length());
                    }
                }
            }
        }
    }

    public void onClick(View v) {
        int id = v.getId();
        // Same swap as onFocusChange, for taps on a box that already has focus.
        if (id == R.id.auto_query) {
            // 搜索框 只是获取焦点
            handleSoftKeyBoard(v);
            normalLayout.setVisibility(View.GONE);
            searchHistoryLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_Search) {
            // 取消则显示正常按钮，隐藏历史搜索
            hideSoftKeyBoards();
            // Emptying the box goes through the text watcher, which reloads the full list only if
            // the last result was filtered.
            queryAuto.setText("");
        } else if (id == R.id.change_to_t0_btn) {
            // Tapping the tab already shown does nothing. Switching recolors both buttons and
            // reloads the new type unfiltered.
            if (pageType != PAGE_TYPE_T0) {
                pageType = PAGE_TYPE_T0;
                changeToT0Btn
                        .setBackgroundResource(R.drawable.button_middle_selected);
                changeToT1Btn.setBackgroundResource(R.drawable.button_bar_right);
                requestT0("");
            }
        } else if (id == R.id.change_to_t1_btn) {
            if (pageType != PAGE_TYPE_T1) {
                pageType = PAGE_TYPE_T1;
                changeToT0Btn.setBackgroundResource(R.drawable.button_bar_left);
                changeToT1Btn
                        .setBackgroundResource(R.drawable.button_right_selected);
                requestT1("");
            }
        }
    }

    /**
     * itemclick 处理方法
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only rows held by the model can open a stock. For example, with scrollPos 40 and rows
        // 40, list positions 40 to 79 are accepted. Tapping 45 reads model row 5 and opens frame
        // 3121 with "T0&code&market" or "T1&code&market".
        if (parent == listview) {
            // 列表中的股票
            if (position < model.scrollPos
                    || position >= model.scrollPos + model.rows) {
                return;
            }
            // 切换到查看股票
            EQGotoFrameAction action = null;
            EQGotoParam param = null;
            action = new EQGotoFrameAction(0, 3121);
            int firstvisableonscreen = model.getScrollPos();
            if (firstvisableonscreen > 0) {
                position -= firstvisableonscreen;
            }
            // 2102 is the code control id also used in REQUEST_STOCK_CODE.
            String code = model.getValueById(position, 2102);
            String market = model.getValueById(position, 3836);
            if (pageType == PAGE_TYPE_T0) {
                param = new EQGotoParam(6,
                        "T0&" + code + "&" + market);
            } else if (pageType == PAGE_TYPE_T1) {
                param = new EQGotoParam(6,
                        "T1&" + code + "&" + market);
            }
            action.setParam(param);
            MiddlewareProxy.executorAction(action);
        } else {
            // 选择历史记录
            String code = null;
            // History rows and suggestion rows are both saved to the log, then handed to
            // handleCode to fill the box.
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
     * No action is taken for this message.
     */
    final private static int HANDLER_CTRL_UPDATE = 1;

    final private static int HANDLER_SET_EDIT_CODE_FROM_LIST = 6;

    final private static int HANDLER_AUTO_SEARCH = 8;

    /**
     * 处理代码结果
     *
     * @param code
     * @param type
     */
    private void handleCode(String code, int type) {
        // Every soft keyboard is hidden first, even when code is null and no message is sent.
        handleSoftKeyBoard(null);
        if (code != null) {
            Message msg = new Message();
            msg.what = type;
            msg.obj = code;
            handler.sendMessage(msg);
        }
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_CTRL_UPDATE:
                    break;
                // Clearing the text first lets the watcher reload if the last result was filtered.
                // enlager is then armed, so setting a six-character code makes the watcher save
                // and search it. A shorter code only fills the box.
                case HANDLER_SET_EDIT_CODE_FROM_LIST:
                    setCtrlVisibility(true);
                    queryAuto.setText(null);
                    queryAuto.clearFocus();
                    if (queryAuto != null) {
                        enlager = true;
                        queryAuto.setText((String) msg.obj);
                    }
                    break;
                // Restores the normal layout, then requests the current page type filtered by the
                // code.
                case HANDLER_AUTO_SEARCH:
                    setCtrlVisibility(true);
                    requestByCode((String) msg.obj);
                    break;
            }
        }
    }

    /***
     * 触屏时键盘消失
     */
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        // Dragging the history list hides the keyboards.
        // Returning false leaves the list free to scroll.
        if (view == historyListView && MotionEvent.ACTION_MOVE == action) {
            handleSoftKeyBoard(null);
        }
        return false;
    }

    /**
     * Only the idle state checks whether a refetch is needed, which avoids requests during a
     * fling.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                mBusy = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                mBusy = false;
                refreshTableItems();
                if (mFirstVisibleItem != listview.getFirstVisiblePosition()) {
                    mFirstVisibleItem = listview.getFirstVisiblePosition();
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                mBusy = true;
                break;
            default:
                mBusy = false;
                break;
        }
    }

    /**
     * Refetches when the visible range leaves the held window. For example, with scrollPos 0 and
     * rows 20, showing positions 15 to 24 triggers a fetch because 24 >= 20. An empty model never
     * triggers on the lower edge.
     */
    protected void refreshTableItems() {
        if (model == null) {
            return;
        }
        super.refreshTableItems();
        int firstVisiblePosition = listview.getFirstVisiblePosition();
        int lastVisiblePosition = listview.getLastVisiblePosition();
        if (firstVisiblePosition < model.getScrollPos()
                || (lastVisiblePosition >= (model.getScrollPos() + model
                .rows) && model.rows > 0)) {
            mBusy = true;
            if (pageType == PAGE_TYPE_T0) {
                MiddlewareProxy.request(3131, 20720, instanceid,
                        getRequestText());
            } else if (pageType == PAGE_TYPE_T1) {
                MiddlewareProxy.request(3131, 20721, instanceid,
                        getRequestText());
            }
        }
    }

    /**
     * With a non-empty model, showing positions 30 to 40 gives start max(30 - 20, 0) = 10 and
     * count min(40 + 10, 40) = 40. A stored market list state with a position other than -1
     * replaces the start. The code field is sent empty.
     */
    private String getRequestText() {
        // 拉去部分数据
        int startRequestPosition = 0;
        int requestCount = MAX_REQUEST_COUNT;
        if (model != null && model.rows > 0) {
            int firstvisableonscreen = listview.getFirstVisiblePosition();
            int lastvisableonscreen = listview.getLastVisiblePosition();
            startRequestPosition = Math.max(firstvisableonscreen - OFFSET, 0);
            requestCount = Math.min(MAX_REQUEST_COUNT
                    + (lastvisableonscreen - firstvisableonscreen),
                    MAX_REQUEST_COUNT);
        }
        ListStateStruct struct = ((HexinApplication) getContext()
                .getApplicationContext()).getMarketListState();
        // struct有数据并且有上次数据，取上次数据
        if (struct != null && struct.firstVisiblePosition != -1) {
            startRequestPosition = struct.firstVisiblePosition;
        }
        String code = "";
        String requestText = String.format(REQUEST_STOCK_CODE, code,
                startRequestPosition, requestCount);
        return requestText;
    }

    /**
     * 用于切换正常界面与历史搜索界面 true则切换界面，false则不进行切换
     *
     * @param changeForce
     * @return 如果改过界面，则为true
     */
    private boolean setCtrlVisibility(boolean changeForce) {
        // Acts only when the normal layout is hidden, and reports whether it acted. onKey returns
        // that result for Back.
        boolean result = false;
        if (normalLayout.getVisibility() == View.GONE) {
            hiddenListView(changeForce);
            result = true;
        }
        return result;
    }

    /**
     * 隐藏搜索界面，显示正常界面
     */
    private void hiddenListView(final boolean changeForce) {
        // The normal layout shows at once, while the search layout slides out and is set GONE when
        // the animation ends. With changeForce, focus moves to focusView, whose focus change hides
        // all keyboards.
        normalLayout.setVisibility(View.VISIBLE);
        final LinearLayout llayout = (LinearLayout) findViewById(R.id.stock_search);
        if (llayout.getVisibility() == View.VISIBLE) {
            hiddenAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    llayout.setVisibility(View.GONE);
                    if (changeForce) {
                        focusView.requestFocus();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
            llayout.startAnimation(hiddenAnimation);
        }
    }

    /**
     * 保存股票代码到本地数据库
     *
     * @param stockCode
     */
    private void saveCodeToSeachLog(String stockCode) {
        // A null code is skipped. Otherwise the code is recorded, the history list gets a new
        // cursor, and the code is sent to behaviour stats with the pre-edit text.
        if (null == stockCode) {
            return;
        }
        MiddlewareProxy.recordSearchLog(stockCode);
        Cursor newcursor = getSearchLogCursor();
        searchLogListAdapter.changeCursor(newcursor);
        // 将搜索记录发送给用户行为统计
        MiddlewareProxy.getUserBehaviorInstance().saveSearchOperation(
                stockCode, textViewRecentText);
    }

    /**
     * 用户帐号未登录，跳转到外围登陆界面
     */
    private void gotoWeituoLoginFirst() {
        // The toast is posted to the view, and the jump to frame 2602 is run without the UI-thread
        // flag.
        post(new Runnable() {

            @Override
            public void run() {
                HXToast.makeText(getContext(),
                        getContext().getResources().getString(R.string.login_first),
                        4000,
                        1).show();
            }
        });
        EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(
                0,
                2602);
        gotoFrameAction.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(gotoFrameAction);
    }

    /**
     * 关闭键盘
     */
    private void closeSoftKeyBoards() {
        // Hides and destroys every keyboard but keeps the entries. onForeground rebuilds the list
        // through initSoftKeyBoard.
        if (editSoftKayBoardList == null || editSoftKayBoardList.size() <= 0) {
            return;
        }
        EditSoftKayBoard mcode = null;
        for (int i = 0; i < editSoftKayBoardList.size(); i++) {
            mcode = editSoftKayBoardList.get(i);
            if (mcode == null) {
                continue;
            }
            SoftKeyboard mSoftBoard = mcode.softKeyBoard;
            if (mSoftBoard == null) {
                continue;
            }
            mSoftBoard.hideWindow();
            mSoftBoard.onDestroy();
        }
    }

    /**
     * 隐藏软键盘时释放cursor
     */
    private void closeSqlite() {
        // 关闭代码列表本地数据库
        if (stockListAdapter != null) {
            // Cursors are closed while in background. The history adapter is then refreshed so it
            // stops showing closed data.
            stockListAdapter.closeCursor();
        }
        if (searchLogListAdapter != null) {
            searchLogListAdapter.closeCursor();
            searchLogListAdapter.notifyDataSetChanged();// 数据删除时，手动刷新
        }
    }

    /**
     * 初始化软键盘
     */
    private void initSoftKeyBoard() {
        // Clearing first keeps repeated foreground calls from piling up entries. Exactly one
        // entry, the search box with id STOCK_CODE_ID, is registered.
        if (editSoftKayBoardList == null) {
            editSoftKayBoardList = new ArrayList<EditSoftKayBoard>();
        }
        editSoftKayBoardList.clear();
        SoftKeyboard sb = null;
        sb = new SoftKeyboard(getContext(), 0);
        sb.setEdit(queryAuto);
        sb.setOnImeActionListener(this);
        EditSoftKayBoard ebd = new EditSoftKayBoard();
        ebd.view = queryAuto;
        ebd.softKeyBoard = sb;
        ebd.kbId = EditSoftKayBoard.STOCK_CODE_ID;
        editSoftKayBoardList.add(ebd);
    }

    /**
     * 处理软键盘显示与隐藏,如果是要显示editText对应的软键盘，则传入该editText，否则传入 null
     * 如果隐藏了软键盘，则返回其id，否则返回-1
     */
    private int handleSoftKeyBoard(final View editText) {
        // With a view, its keyboard is shown and the others hidden. With null, every shown
        // keyboard is hidden. The return is the kbId of the last keyboard hidden, or -1. With the
        // single registered entry that means 0 or -1.
        int result = -1;
        if (editSoftKayBoardList == null || editSoftKayBoardList.size() <= 0) {
            return result;
        }
        SoftKeyboard mSoftBoard = null;
        EditSoftKayBoard mcode = null;
        for (int i = 0; i < editSoftKayBoardList.size(); i++) {
            mcode = editSoftKayBoardList.get(i);
            if (mcode == null) {
                continue;
            }
            mSoftBoard = mcode.softKeyBoard;
            if (mSoftBoard == null) {
                continue;
            }
            if (mcode.view == editText) {
                // The system input method is hidden in a posted runnable, so it runs after the
                // current focus or click event finishes.
                post(new Runnable() {
                    public void run() {
                        InputMethodManager manager = (InputMethodManager) getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        manager.hideSoftInputFromWindow(
                                editText.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                });
                displaySoftKeyBoard(mSoftBoard);
                // On API levels below 14, the raw input type is set to TYPE_NULL so the system
                // keyboard stays away from the field.
                if (Build.VERSION.SDK_INT < 14) {
                    // 对于2.x和3.x需要设置edit的属性
                    if (editText instanceof AutoCompleteTextView) {
                        ((AutoCompleteTextView) editText)
                                .setRawInputType(InputType.TYPE_NULL);
                    } else if (editText instanceof EditText) {
                        ((EditText) editText)
                                .setRawInputType(InputType.TYPE_NULL);
                    }
                }
            } else {
                if (hideSoftKeyBoard(mSoftBoard)) {
                    result = mcode.kbId;
                }
            }
        }
        return result;
    }

    /**
     * 显示键盘
     */
    private void displaySoftKeyBoard(SoftKeyboard softBoard) {
        if (softBoard.isInputViewShown() == false) {
            softBoard.showWindow(true, getContext());
        }
    }

    /**
     * 隐藏键盘，如果隐藏则返回true，否则返回false 此过程，如果找对应的调用了隐藏方法，则返回true，否则false
     */
    private boolean hideSoftKeyBoard(SoftKeyboard softBoard) {
        boolean result = false;
        if (softBoard.isInputViewShown()) {
            softBoard.hideWindow();
            result = true;
        }
        return result;
    }

    /**
     * Calls hideWindow on each keyboard whether or not it is shown, and returns no id.
     */
    private void hideSoftKeyBoards() {
        if (editSoftKayBoardList == null || editSoftKayBoardList.size() <= 0) {
            return;
        }
        SoftKeyboard mSoftBoard = null;
        EditSoftKayBoard mcode = null;
        for (int i = 0; i < editSoftKayBoardList.size(); i++) {
            mcode = editSoftKayBoardList.get(i);
            if (mcode == null) {
                continue;
            }
            mSoftBoard = mcode.softKeyBoard;
            if (mSoftBoard == null) {
                continue;
            }
            mSoftBoard.hideWindow();
        }
    }

    public Cursor getSearchLogCursor() {
        return MiddlewareProxy
                .querySearchLog(10);
    }

    @Override
    public boolean hideSoftKeyboard() {
        handleSoftKeyBoard(null);
        return false;
    }

    @Override
    public void onBackground() {
        // Keyboards and cursors are released here. onForeground only rebuilds the keyboards.
        closeSoftKeyBoards();
        closeSqlite();
    }

    @Override
    public void onForeground() {
        // Clears focus before rebuilding the keyboards.
        this.clearFocus();
        initSoftKeyBoard();
    }

    @Override
    public void onRemove() {
        // Unregisters this view from QueueManagement.
        QueueManagement.remove(this);
        if (stockListAdapter != null) {
            stockListAdapter.setKeyboardListener(this);
        }
    }

    /**
     * 键盘完成事件发生时候的动作，如果键盘是主键盘，那么此时会进行默认搜素等
     */
    public void onImeAction(int mPrimaryCode, View view) {
        // Only the action id 7 from the search box acts. A non-empty suggestion list wins, using
        // its first code. Otherwise the typed text is searched only if EQUtils.checkStockCode
        // accepts it. Exceptions while reading the first suggestion are swallowed, and the method
        // returns.
        if (queryAuto == null) {
            return;
        }
        if (queryAuto.getImeActionId() == 7) {
            if (stockListAdapter.getCount() > 0) {
                try {
                    String code = stockListAdapter.getStockCode(0);
                    saveCodeToSeachLog(code);
                    handleCode(code, HANDLER_SET_EDIT_CODE_FROM_LIST);
                } catch (Exception e) {
                }
                return;
            }
            String code = queryAuto.getText().toString();
            if (EQUtils.checkStockCode(code)) {
                handleCode(code, HANDLER_AUTO_SEARCH);
            }
        }
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down events are handled. Other keys return what super.onKeyDown returns.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            boolean result = super.onKeyDown(keyCode, event);
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                // Only the id-0 keyboard is registered, so this never consumes Back by itself.
                // Back then closes the search layout if it is showing and reports whether it did.
                int modelResult = handleSoftKeyBoard(null);
                if (modelResult != -1 && modelResult != 0) {
                    // 隐藏软件盘
                    result = true;
                }
                // 键盘没有隐藏，则隐藏listview
                else {
                    result = setCtrlVisibility(false);
                }
            }
            return result;
        }
        return false;
    }

    @Override
    public void parseRuntimeParam(EQParam param) {

    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public int OnNotifyProcess(String notMsg) {
        return 0;
    }

}
