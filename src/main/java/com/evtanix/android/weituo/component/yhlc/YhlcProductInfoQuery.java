/*
 * Shows a paged, column-draggable table that the middleware returns for request 3086, with an
 * auto-complete field that narrows the list by a typed six-character code and opens another frame
 * when a row is tapped. init wires the views once after inflation. request() either sends the
 * first page or redirects to login. receive() turns each StuffTableStruct reply into a new model
 * that is posted to the list adapter and header. Scrolling past the loaded window makes
 * refreshTableItems ask for another window built by getRequestText. A custom SoftKeyboard, rebuilt
 * in onForeground and destroyed in onBackground, replaces the system keyboard for the query field.
 * The fields model, gmfs, hasSearch and enlager carry state between these paths.
 */
package com.evtanix.android.weituo.component.yhlc;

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
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.component.ListStateStruct;
import com.evtanix.android.component.StockSearchAutoCompleteTextView;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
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
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.database.StockListAdapter;
import com.evtanix.util.EQUtils;

import java.util.ArrayList;

/**
 * Besides being the table view, the class is the listener for its own search field, history list,
 * table list, scroll and key events, so most callbacks check which view fired before acting.
 */
public class YhlcProductInfoQuery extends ColumnDragableTableWeiTuo implements Component, NetWorkClinet, AbsListView.OnScrollListener,
        StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener, SoftKeyboard.OnImeActionListener, AdapterView.OnItemClickListener,
        View.OnKeyListener, View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener, ComponentContainer {

    /**
     * Sent as the page id with every MiddlewareProxy.request from this class, on the first load
     * and on each paging request.
     */
    public final static int PAGE_ID = 0x4f7f;
    public final static int FRAME_ID = 2604;

    /**
     * Template for four control id/value pairs, filled by String.format in the order code, first
     * row index, row count, gmfs; for example code "123456", start 0, count 20 and gmfs 1 give
     * ctrlvalue_0=123456, ctrlvalue_1=0, ctrlvalue_2=20 and ctrlvalue_3=1, and %s prints the int
     * arguments as decimal text.
     */
    private final static String REQUEST_STOCK_CODE = "ctrlcount=4\n" + "ctrlid_0=36676\n" + "ctrlvalue_0=%s\n" + "ctrlid_1=36694\n"
            + "ctrlvalue_1=%s\n" + "ctrlid_2=36695\n" + "ctrlvalue_2=%s\n" + "ctrlid_3=32657\n" + "ctrlvalue_3=%s";

    /**
     * Row count of the first page in requestByRefresh, and the number of rows getRequestText steps
     * back before the first visible row when paging.
     */
    public final static int OFFSET = 20;
    /**
     * Upper bound on the row count of a paging request built by getRequestText, and the count used
     * when no rows are loaded yet.
     */
    public final static int MAX_REQUEST_COUNT = 40;

    private static final int HANDLER_CTRL_UPDATE = 1;

    /**
     * Message code for MyHandler that puts a chosen code into the query field, which then starts
     * an auto-search through the text watcher.
     */
    private static final int HANDLER_SET_EDIT_CODE_FROM_LIST = 6;

    /**
     * Message code for MyHandler that restores the list layout and requests rows for the code in
     * msg.obj.
     */
    private static final int HANDLER_AUTO_SEARCH = 8;

    private LinearLayout btnSearch;
    private AutoCompleteTextView queryAuto;
    private LinearLayout focusView;
    private LinearLayout normalLayout;
    private LinearLayout searchHistoryLayout;
    private ListView historyListView;
    public LayoutInflater inflater;
    public boolean mBusy;
    private StockListAdapter stockListAdapter;
    private SearchLogListAdapter searchLogListAdapter;
    private ArrayList<EditSoftKayBoard> editSoftKayBoardList;// 涉及到键盘切换的页面，一般都需要，用来管理编辑框与键盘的联动关系

    /**
     * Last first-visible list position recorded when scrolling stops.
     */
    public int mFirstVisibleItem = 0;

    private Animation hiddenAnimation;

    private MyHandler handler;
    private String textViewRecentText;
    /**
     * Sent as the fourth control value of every request; set by parseRuntimeParam or setGmfs,
     * where the values 1 and 2 also choose the title.
     */
    private int gmfs = 0;
    /**
     * Stays -1 if QueueManagement.getId throws in init, and is then still passed to every request.
     */
    private int instanceid = -1;
    /**
     * Armed whenever the query text is shorter than six characters and disarmed when an
     * auto-search fires, so reaching six characters starts only one search until the text is
     * shortened again.
     */
    private boolean enlager = false;
    /**
     * A runtime parameter of value type 12; onItemClick uses its Integer value as the frame to
     * open instead of the default.
     */
    private EQParam param;
    private String titleStr;
    private RelativeLayout searchPcLayout;
    private int[] columnColors;
    /**
     * Held in a field so the posted toast Runnable can read the text of the last StuffTextStruct
     * reply.
     */
    private String content;
    private String[] table_Heads = null;

    /**
     * True when the last table arrived while the query field held text; it lets a cleared field
     * send one reset request for the full list.
     */
    private boolean hasSearch = false;

    public YhlcProductInfoQuery(Context context) {
        super(context);
    }

    public YhlcProductInfoQuery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Child views can only be found after inflation, so all wiring happens here rather than in the
     * constructors.
     */
    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();
        init();
    }

    /**
     * Must run before any callback fires, since the listeners, adapters, handler and queue id set
     * here are used by every other method without null checks on most of them.
     */
    private void init() {
        searchHistoryLayout = (LinearLayout) findViewById(R.id.stock_search);
        normalLayout = (LinearLayout) findViewById(R.id.normal_layout);

        focusView = (LinearLayout) findViewById(R.id.focus_view);
        focusView.setOnFocusChangeListener(this);

        btnSearch = (LinearLayout) findViewById(R.id.btn_Search);
        btnSearch.setOnClickListener(this);

        queryAuto = (AutoCompleteTextView) findViewById(R.id.auto_query);

        queryAuto.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                textViewRecentText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trace: typing 1,2,3,4,5 keeps enlager true; the sixth character reaches length 6
                // and posts HANDLER_AUTO_SEARCH once; a seventh character neither re-arms nor
                // searches; deleting back to five re-arms it.
                if (queryAuto.getText() == null) {
                    return;
                }
                String queryText = queryAuto.getText().toString();
                if (queryText.length() < 6) {
                    enlager = true;
                }
                // Clearing the field after a filtered result has arrived hides the keyboards,
                // brings back the normal layout and reloads the unfiltered first page; hasSearch
                // is reset first so only one reload is sent.
                if (hasSearch && queryText.length() == 0 && enlager) {
                    hasSearch = false;
                    hideSoftKeyBoards();
                    setCtrlVisibility(true);
                    requestByRefresh("");
                }
                if (queryText.length() == 6 && enlager) {
                    enlager = false;
                    handleCode(queryText, HANDLER_AUTO_SEARCH);
                }
            }
        });
        // Starts with no cursor; the adapter is given this view as its keyboard listener so it can
        // ask for the custom keyboard to be hidden.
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
        // The history list is filled from the search-log cursor once here; closeSqlite closes that
        // cursor when the page goes to the background.
        Cursor cursor = getSearchLogCursor();
        searchLogListAdapter = new SearchLogListAdapter(getContext(), cursor);
        historyListView.setAdapter(searchLogListAdapter);
        historyListView.setOnItemClickListener(this);
        historyListView.setOnTouchListener(this);

        // Slide-out animation played on the history panel by hiddenListView.
        hiddenAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out);
        handler = new MyHandler();

        // An empty model is installed so paging and tap handling have a model before the first
        // reply arrives.
        model = new AndroidMarketOrderTableLandscapeModel();
        simpleListAdapter = new SimpleListAdapter();
        listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
        listview.setAdapter(simpleListAdapter);
        listview.setOnItemClickListener(this);
        listview.setOnScrollListener(this);
        listview.setDragableListViewTouchListener(this);

        header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
        // Sorting is turned off so rows stay in the order the server returns, which the window
        // arithmetic with scrollPos depends on.
        header.setSortable(false);// 不可排序
        header.setMhandler(mHandler);
        // 提示文字
        toast = getResources().getString(R.string.list_notice);
        loading = getResources().getString(R.string.list_loading);

        searchPcLayout = (RelativeLayout) findViewById(R.id.serach_pc_layout);
        // The search bar is hidden only when the function manager's property equals 10000; the
        // default 0 keeps it visible.
        if (MiddlewareProxy.getFunctionManager().getProperty("yhlc_cp_info_show_search", 0) == 10000) {
            searchPcLayout.setVisibility(View.GONE);
        }

        // If the queue is full the exception is only logged and instanceid keeps its initial -1.
        try {
            instanceid = QueueManagement.getId(this);
        } catch (QueueFullException ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void receive(StuffBaseStruct mStuffBaseStruct) {
        if (mStuffBaseStruct != null) {
            if (mStuffBaseStruct instanceof StuffTableStruct) {
                StuffTableStruct mStuffTableStruct = (StuffTableStruct) mStuffBaseStruct;

                final int row = mStuffTableStruct.getRow();
                final int col = mStuffTableStruct.getCol();
                final String[] columnNames = mStuffTableStruct.getTableHead();
                int[] ids = mStuffTableStruct.getTableHeadId();
                // 当ids为空时直接返回，
                if (ids == null) {
                    return;
                }
                // Every header column gets 0xffffffff, which is opaque white as an Android ARGB
                // color.
                columnColors = new int[ids.length];
                for (int i = 0; i < ids.length; i++) {
                    columnColors[i] = 0xffffffff;
                }
                // Both arrays are indexed [row][column], with the column order taken from ids.
                int[][] colors = new int[row][ids.length];
                final String[][] values = new String[row][ids.length];

                for (int i = 0; i < ids.length; i++) {
                    int curid = ids[i];
                    String[] data = mStuffTableStruct.getData(curid);
                    int[] color = mStuffTableStruct.getDataColor(curid);
                    // A column whose data or colors are missing is skipped, leaving null values
                    // and color 0 in that column.
                    if (data == null || color == null) {
                        continue;
                    }
                    for (int j = 0; j < row; j++) {
                        // Empty cells are shown as "--" rather than blank.
                        if ("".equals(data[j])) {
                            values[j][i] = "--";
                        } else {
                            values[j][i] = data[j];
                        }
                        colors[j][i] = color[j];
                    }
                }
                final AndroidColumnDragableTableModel model = new AndroidMarketOrderTableLandscapeModel();
                model.ids = ids;
                model.rows = row;
                model.cols = col;
                model.values = values;
                model.colors = colors;

                model.tableHeads = columnNames;
                model.colLens = mStuffTableStruct.getColLens();
                int currentCBRecord = 0;
                // The extra values 34056 and 34055 are read only when their type bits masked with
                // 0x7000 equal 0x2000; otherwise totalSize and scrollPos keep the model's
                // defaults.
                int type = mStuffTableStruct.getDataType(34056) & 0x7000;
                if (type == 0x2000) {
                    Object obj = mStuffTableStruct.getExtData(34056);
                    currentCBRecord = (obj != null) ? ((Integer) obj).intValue() : 0;
                    model.totalSize = currentCBRecord;
                }
                // scrollPos is the list position of the first row in values; with scrollPos 20 and
                // 40 rows, positions 20 to 59 are loaded.
                int currentScrollPos = 0;
                type = mStuffTableStruct.getDataType(34055) & 0x7000;
                if (type == 0x2000) {
                    Object obj = mStuffTableStruct.getExtData(34055);
                    currentScrollPos = (obj != null) ? ((Integer) obj).intValue() : 0;
                    model.scrollPos = currentScrollPos;
                }

                // Whether the reply answers a filtered query is judged by the field's text at
                // arrival time, not by the request that was sent.
                if (queryAuto.getText().toString() == null || "".equals(queryAuto.getText().toString())) {
                    hasSearch = false;
                } else {
                    hasSearch = true;
                }
                this.model = model;
                mHandler.post(new Runnable() {
                    public void run() {
                        if (simpleListAdapter != null) {
                            simpleListAdapter.setItems(model);
                            header.setModel(model);
                            header.setValues(columnNames, columnColors, model.colLens);
                            listview.setListHeader(header);
                            if (simpleListAdapter != null) {
                                simpleListAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
                // An empty table still replaces the old model; the no-record toast is posted to
                // the UI thread through View.post.
                if (row == 0 || col == 0) {
                    post(new Runnable() {
                        public void run() {
                            Toast.makeText(getContext(), getResources().getString(R.string.no_record_return), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } else if (mStuffBaseStruct instanceof StuffTextStruct) {
                StuffTextStruct mStuffTextStruct = (StuffTextStruct) mStuffBaseStruct;

                // Only a text reply with id 0 is handled: the table is cleared to an empty model
                // and the reply text is shown in a toast; other ids are ignored.
                if (mStuffTextStruct.getId() == 0) {
                    final AndroidColumnDragableTableModel model = new AndroidMarketOrderTableLandscapeModel();
                    model.ids = null;
                    model.rows = 0;
                    model.cols = 0;
                    model.values = null;
                    model.colors = null;
                    model.totalSize = 0;
                    model.scrollPos = 0;
                    model.tableHeads = table_Heads;
                    content = mStuffTextStruct.getContent();
                    this.model = model;
                    mHandler.post(new Runnable() {
                        public void run() {
                            if (simpleListAdapter != null) {
                                simpleListAdapter.setItems(model);
                                simpleListAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                    post(new Runnable() {
                        public void run() {
                            Toast.makeText(getContext(), content, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void request() {
        if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
            gotoWeituoLoginFirst();
        } else {
            requestByRefresh("");
        }
    }

    /**
     * Always asks for rows starting at 0 with OFFSET rows, so a new code or a reset restarts the
     * list from the top.
     */
    public void requestByRefresh(String code) {
        String requestText = String.format(REQUEST_STOCK_CODE, code, 0, OFFSET, gmfs);
        MiddlewareProxy.request(3086, PAGE_ID, instanceid, requestText);
    }

    private void requestByCode(String code) {
        requestByRefresh(code);
    }

    public void showMsgDialog(int type, String message) {
        new AlertDialog.Builder(getContext()).setTitle(getResources().getString(R.string.revise_notice)).setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            handleSoftKeyBoard(v);
            if (v == queryAuto) {
                normalLayout.setVisibility(View.GONE);
                searchHistoryLayout.setVisibility(View.VISIBLE);

                Editable editable = queryAuto.getText();
                if (editable != null) {
                    String text = editable.toString();
                    if (text != null) {
                        Selection.setSelection(editable, text.length());
                    }
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.auto_query: {
                handleSoftKeyBoard(v);
                normalLayout.setVisibility(View.GONE);
                searchHistoryLayout.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.btnFh: {
                closeSoftKeyBoards();
                EQBackAction action = new EQBackAction(1);
                MiddlewareProxy.executorAction(action);
                break;
            }
            case R.id.btn_Search: {
                hideSoftKeyBoards();
                queryAuto.setText("");
                break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        closeSoftKeyBoards();
        if (model == null || position < model.scrollPos || position >= model.scrollPos + model.rows) {
            return;
        }
        int s_pos = model.getScrollPos();
        if (s_pos > 0) {
            position = position - s_pos;
        }
        int layoutMode = MiddlewareProxy.getFunctionManager().getProperty("yhlc_cp_rg_layout_model", 0);
        String productCode = model.getValueById(position, 2102);
        // With layout mode 10000 the product code is sent as five fields joined by "|", and the
        // configured qsid "33" sets a type-12 param that redirects to frame 3810; the param stays
        // in the field, so later taps keep using it.
        if (layoutMode == 10000) {
            String sgje = model.getValueById(position, 2103);
            String rgqxInfoStr = model.getValueById(position, 2623);
            String orderInfo = model.getValueById(position, 3762);
            String svrSubaccountCode = model.getValueById(position, 2631);
            StringBuffer sBuffer = new StringBuffer();
            sBuffer.append(productCode).append("|").append(sgje).append("|").append(rgqxInfoStr).append("|").append(orderInfo).append("|")
                    .append(svrSubaccountCode);
            productCode = sBuffer.toString();
            HangqingConfigManager mHangqingConfigManager = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager()
                    .getActivity());
            String qsid = mHangqingConfigManager.getConfig("qsid");
            if ("33".equals(qsid)) {
                param = new EQParam(12, 3810);
            }
        }

        // The default target is frame 3081; a type-12 param from here or from parseRuntimeParam
        // replaces it with its Integer value.
        EQGotoFrameAction action = new EQGotoFrameAction(1, 3081);
        if (param != null && param.getValueType() == 12) {
            action = new EQGotoFrameAction(1, ((Integer) param.getValue()).intValue());
        }
        action.setParam(new EQGotoParam(0, productCode));
        MiddlewareProxy.executorAction(action);
    }

    /**
     * Passing null to handleSoftKeyBoard matches no entry and so hides every custom keyboard
     * before the message is sent; a null code sends nothing.
     */
    private void handleCode(String code, int what) {
        handleSoftKeyBoard(null);
        if (code != null) {
            Message msg = new Message();
            msg.what = what;
            msg.obj = code;
            handler.sendMessage(msg);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (v == historyListView) {
            if (MotionEvent.ACTION_MOVE == action) {
                handleSoftKeyBoard(null);
            }
        }
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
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
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                mBusy = true;
                break;
            default:
                mBusy = false;
        }

    }

    @Override
    protected void refreshTableItems() {
        if (model == null) {
            return;
        }
        super.refreshTableItems();
        int firstVisibleIndex = listview.getFirstVisiblePosition();
        int lastVisibleIndex = listview.getLastVisiblePosition();
        final int scrollPos = model.scrollPos;

        if (firstVisibleIndex < scrollPos || (lastVisibleIndex >= scrollPos + model.rows && model.rows > 0)) {
            mBusy = true;
            MiddlewareProxy.request(3086, PAGE_ID, instanceid, getRequestText());
        }
    }

    /**
     * Starts OFFSET rows before the first visible row, floored at 0, and asks for the visible span
     * plus MAX_REQUEST_COUNT capped at MAX_REQUEST_COUNT; first 50 and last 60 give start 30 and
     * count min(10 + 40, 40) = 40. With no rows loaded it asks for rows 0 to 39.
     */
    private String getRequestText() {
        final int offset = OFFSET;

        int firstVisibleIndex = 0;
        int count = MAX_REQUEST_COUNT;

        if (model != null && model.rows > 0) {
            firstVisibleIndex = listview.getFirstVisiblePosition();
            int lastVisibleIndex = listview.getLastVisiblePosition();

            firstVisibleIndex = Math.max(firstVisibleIndex - offset, 0);
            count = lastVisibleIndex - listview.getFirstVisiblePosition() + MAX_REQUEST_COUNT;
            count = Math.min(count, MAX_REQUEST_COUNT);
        }
        ListStateStruct struct = ((HexinApplication) getContext().getApplicationContext()).getMarketListState();
        // A saved list state whose firstVisiblePosition is not -1 overrides the computed start
        // row.
        if (struct != null && struct.firstVisiblePosition != -1) {
            firstVisibleIndex = struct.firstVisiblePosition;
        }

        return String.format(REQUEST_STOCK_CODE, "", firstVisibleIndex, count, gmfs);
    }

    /**
     * Returns true only when the history panel was open and has been closed, which lets onKey
     * consume the Back key in that case.
     */
    private boolean setCtrlVisibility(boolean changeForce) {
        boolean change = false;// 记录ctrl隐藏显示状态是否改变

        if (normalLayout.getVisibility() == View.GONE) {
            hiddenListView(changeForce);
            change = true;
        }
        return change;
    }

    /**
     * The table layout is shown at once, while the history panel slides out and becomes GONE only
     * when the animation ends; with changeForce, focus then moves to focusView, and onFocusChange
     * hides the keyboards.
     */
    private void hiddenListView(final boolean changeForce) {
        normalLayout.setVisibility(View.VISIBLE);
        final LinearLayout llayout = (LinearLayout) findViewById(R.id.stock_search);
        if (llayout.getVisibility() == View.VISIBLE) {
            // The listener is set again on each call so the final callback captures the current
            // changeForce.
            hiddenAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {}

                public void onAnimationRepeat(Animation animation) {}

                public void onAnimationEnd(Animation animation) {
                    llayout.setVisibility(View.GONE);
                    if (changeForce) {
                        focusView.requestFocus();
                    }
                }
            });
            llayout.startAnimation(hiddenAnimation);
        }
    }

    private void gotoWeituoLoginFirst() {
        post(new Runnable() {
            public void run() {
                HXToast.makeText(getContext(), getContext().getResources().getString(R.string.login_first), 4000, 1).show();
            }
        });

        EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
        action.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(action);
    }

    /**
     * Hides and destroys each keyboard but keeps the entries; initSoftKeyBoard replaces them the
     * next time the page comes to the foreground.
     */
    private void closeSoftKeyBoards() {
        if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
            for (int i = 0; i < editSoftKayBoardList.size(); i++) {
                EditSoftKayBoard temp = editSoftKayBoardList.get(i);
                if (temp != null) {
                    SoftKeyboard softKeyBoard = temp.softKeyBoard;
                    if (softKeyBoard != null) {
                        softKeyBoard.hideWindow();
                        softKeyBoard.onDestroy();
                    }
                }
            }
        }
    }

    /**
     * Closes both adapters' cursors when the page goes to the background; notifyDataSetChanged
     * lets the history list redraw after its cursor is closed.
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
     * The list is cleared before the new entry is added, so repeated foreground calls leave
     * exactly one entry, tied to queryAuto with kbId STOCK_CODE_ID.
     */
    private void initSoftKeyBoard() {
        if (editSoftKayBoardList == null) {
            editSoftKayBoardList = new ArrayList<EditSoftKayBoard>();
        }
        editSoftKayBoardList.clear();
        SoftKeyboard softKeyBoard = new SoftKeyboard(getContext(), 0);
        softKeyBoard.setEdit(queryAuto);
        softKeyBoard.setOnImeActionListener(this);// 当键盘显示搜索按钮时，点击搜索按钮会触发该方法
        EditSoftKayBoard mEditSoftKayBoard = new EditSoftKayBoard();
        mEditSoftKayBoard.view = queryAuto;
        mEditSoftKayBoard.softKeyBoard = softKeyBoard;
        mEditSoftKayBoard.kbId = EditSoftKayBoard.STOCK_CODE_ID;
        editSoftKayBoardList.add(mEditSoftKayBoard);
    }

    /**
     * Shows the custom keyboard whose entry view matches view and hides the system keyboard for
     * it; every other entry's keyboard is hidden. Returns the kbId of the last keyboard that was
     * actually visible and got hidden, or -1 if none, and null hides all.
     */
    private int handleSoftKeyBoard(final View view) {
        int retValue = -1;
        if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
            for (int i = 0; i < editSoftKayBoardList.size(); i++) {
                EditSoftKayBoard temp = editSoftKayBoardList.get(i);
                if (temp != null) {
                    final SoftKeyboard softKeyBoard = temp.softKeyBoard;
                    if (softKeyBoard != null) {
                        if (temp.view == view) {
                            // The system keyboard is hidden in a posted Runnable, so it runs after
                            // the current event has finished.
                            post(new Runnable() {
                                public void run() {
                                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                }
                            });

                            displaySoftKeyBoard(softKeyBoard);

                            // TYPE_NULL is applied only below Ice Cream
                            // Sandwich.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                                if (view instanceof AutoCompleteTextView) {
                                    AutoCompleteTextView tempView = (AutoCompleteTextView) view;
                                    tempView.setRawInputType(InputType.TYPE_NULL);
                                } else if (view instanceof EditText) {
                                    EditText tempView = (EditText) view;
                                    tempView.setRawInputType(InputType.TYPE_NULL);
                                }
                            }
                        } else {
                            boolean result = hideSoftKeyBoard(softKeyBoard);
                            if (result) {
                                retValue = temp.kbId;
                            }
                        }
                    }
                }
            }
        }
        return retValue;
    }

    private void displaySoftKeyBoard(SoftKeyboard softKeyBoard) {
        if (softKeyBoard.isInputViewShown() == false) {
            softKeyBoard.showWindow(true, getContext());
        }
    }

    private boolean hideSoftKeyBoard(SoftKeyboard softKeyBoard) {
        boolean retValue = false;
        if (softKeyBoard.isInputViewShown()) {
            softKeyBoard.hideWindow();
            retValue = true;
        }
        return retValue;
    }

    /**
     * Unlike closeSoftKeyBoards this only hides the windows, so the keyboards can be shown again
     * without rebuilding.
     */
    private void hideSoftKeyBoards() {
        if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
            for (int i = 0; i < editSoftKayBoardList.size(); i++) {
                EditSoftKayBoard temp = editSoftKayBoardList.get(i);
                if (temp != null) {
                    SoftKeyboard softKeyBoard = temp.softKeyBoard;
                    if (softKeyBoard != null) {
                        softKeyBoard.hideWindow();
                    }
                }
            }
        }
    }

    /**
     * Created in init with the no-argument Handler constructor, so messages run on the looper of
     * the thread that ran init.
     */
    private class MyHandler extends Handler {
        public void handleMessage(final Message m) {
            switch (m.what) {
                case HANDLER_AUTO_SEARCH:
                    setCtrlVisibility(true);
                    requestByCode((String) m.obj);
                    break;
                case HANDLER_CTRL_UPDATE:
                    break;
                case HANDLER_SET_EDIT_CODE_FROM_LIST:
                    // The text is cleared and focus dropped first, then enlager is re-armed before
                    // the code is set, so the text watcher treats a six-character code as fresh
                    // input and starts an auto-search.
                    setCtrlVisibility(true);
                    queryAuto.setText(null);
                    queryAuto.clearFocus();
                    if (queryAuto != null) {
                        enlager = true;
                        queryAuto.setText((String) m.obj);
                    }
                    break;
            }
        }
    }

    /**
     * 放置编辑宽与键盘联动的数据结构
     */
    private class EditSoftKayBoard {
        /**
         * The only kbId given out by initSoftKeyBoard; onKey compares against it.
         */
        public static final int STOCK_CODE_ID = 0;

        View view;
        SoftKeyboard softKeyBoard;
        int kbId;
    }

    public Cursor getSearchLogCursor() {
        Cursor cursor = MiddlewareProxy.querySearchLog(10);
        return cursor;
    }

    @Override
    public boolean hideSoftKeyboard() {
        handleSoftKeyBoard(null);
        return false;
    }

    @Override
    public void onBackground() {
        closeSoftKeyBoards();
        closeSqlite();
    }

    @Override
    public void onForeground() {
        clearFocus();
        initSoftKeyBoard();
    }

    @Override
    public void onRemove() {
        QueueManagement.remove(this);
        if (stockListAdapter != null) {
            stockListAdapter.setKeyboardListener(this);
        }
    }

    @Override
    public void onImeAction(int actionId, View edit) {
        if (queryAuto == null) {
            return;
        }
        if (queryAuto.getImeActionId() == 7) {
            if (stockListAdapter.getCount() > 0) {
                try {
                    String stockcode = stockListAdapter.getStockCode(0);
                    handleCode(stockcode, HANDLER_SET_EDIT_CODE_FROM_LIST);
                } catch (Exception e) {

                }
            } else {
                String stockCode = queryAuto.getText().toString();
                if (EQUtils.checkStockCode(stockCode)) {
                    handleCode(stockCode, HANDLER_AUTO_SEARCH);
                }
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean result = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            result = super.onKeyDown(keyCode, event);
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                int softKeyboardIdx = handleSoftKeyBoard(null);

                if (softKeyboardIdx != -1 && softKeyboardIdx != EditSoftKayBoard.STOCK_CODE_ID) {
                    result = true;
                } else {
                    result = setCtrlVisibility(false);
                }
            }
        }
        return result;
    }

    class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel {

    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        if (param != null) {
            int valueType = param.getValueType();
            if (valueType == 12) {
                this.param = param;
            } else {
                try {
                    gmfs = Integer.parseInt(param.getValue().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (gmfs == 1) {
                    titleStr = getResources().getString(R.string.yhlc_rgcpcx_title);
                } else if (gmfs == 2) {
                    titleStr = getResources().getString(R.string.yhlc_sgcpcx_title);
                }
            }
        }
    }

    @Override
    public int OnNotifyProcess(String id) {
        return 0;
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct str = new TitleBarStruct();
        str.setTitle(titleStr);
        return str;
    }

    @Override
    public void onPageFinishInflate() {
    }

    /**
     * Affects only requests sent after this call; the rows already shown are not reloaded.
     */
    public void setGmfs(int gmfs) {
        this.gmfs = gmfs;
    }

    @Override
    public void onActivity() {

    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {

        return false;
    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public boolean getBottomVisiable() {

        return false;
    }

    @Override
    public void onComponentContainerRemove() {

    }

    @Override
    public void lock() {

    }
}
