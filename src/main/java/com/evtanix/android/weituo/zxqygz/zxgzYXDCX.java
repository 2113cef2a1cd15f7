/*
 * Shows a colour-coded code list in a draggable table page and, when a row is tapped, opens an
 * order frame carrying that row's code, name and amounts. parseRuntimeParam sets a trade type; a
 * type of 1 or 2 becomes a B or S flag in the list requests built here. request() sends the first
 * query once, receive() turns each returned table into a model whose rows are painted by their
 * direction column, and requestMoreDataIfNeeded() refetches when scrolling passes the loaded
 * window. IME actions and the clear button lead to requestStockList, directly or through
 * SearchResultHandler. The top search bar, the custom soft keyboard and the search-log list share
 * visibility state switched by togglePanel, and static accessors expose private fields and methods
 * by taking the page as a parameter.
 */
package com.evtanix.android.weituo.zxqygz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.util.regex.Pattern;

import unnamed.SortState;
import com.evtanix.android.component.model.AndroidColumnDragableTableModel;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.SearchLogAdapter;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.component.StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener;
import unnamed.ClearSearchRunnable;
import unnamed.ZxgzYxdcxKeyboardCallback;
import unnamed.HideAnimationListener;
import unnamed.ZxgzSearchItemClickListener;
import unnamed.ZxgzYxdcxBackKeyListener;
import unnamed.KeywordTextWatcher;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.EQGZStockInfo;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.session.HangqingConfigManager;
import unnamed.StockListAdapter;
import com.evtanix.util.EQUtils;
import com.evtanix.util.FileIOUtil;

/**
 * 下单代码搜索列表界面，点击条目跳转到买入或卖出下单
 */
public class zxgzYXDCX extends WeiTuoColumnDragableTable implements View.OnClickListener,
        View.OnFocusChangeListener, View.OnTouchListener, OnHideSoftKeyboardListener {

    /**
     * 数字模式
     */
    private static final Pattern DIGIT_PATTERN = Pattern.compile("[0-9]\\d*");

    /**
     * Written only through the static setKeyword accessor.
     */
    private String stockCode;

    /**
     * 下单搜索列表的适配器
     */
    private StockListAdapter searchAdapter;

    /**
     * 下单搜索历史记录自适应器
     */
    private SearchLogAdapter searchLogAdapter;

    // 下单股票代码
    private AutoCompleteTextView searchInput;

    // 下单搜索列表
    private ListView searchResultList;

    /**
     * 下单搜索面板展示动画
     */
    private Animation slideAnimation;

    /**
     * 代码列表的关键字列索引
     */
    private int nameColumnIndex;

    /**
     * 每列的颜色值
     */
    private int[] rowColors;

    // 交易类型(1.为买入.2.为卖出.0为未指定.)
    private int tradeType;

    /**
     * 系统配置的功能flag
     */
    private int functionFlag;

    /**
     * Fourth value of every list request: requestStockList sets "B" for tradeType 1 and "S" for
     * tradeType 2, and any other type leaves the previous value, which starts empty.
     */
    private String tradeFlag = "";

    /**
     * 买入Item颜色值
     */
    private final int buyColor = Color.rgb(255, 0, 0);

    /**
     * 卖出Item颜色值
     */
    private final int sellColor = Color.rgb(0, 255, 255);

    /**
     * 代码列表的关键字列标识
     */
    private final int directionColumnId = 2109;

    /**
     * 数据表格的关键字列表头
     */
    private String[] keyNames = null;

    // 搜索框及键盘
    private RelativeLayout searchPanel = null;

    /**
     * Its clicks reach onClick, which calls clearSearchResults.
     */
    private ImageView clearButton = null;

    /**
     * Created in initKeyboard and set to null in onRemove; hideSoftKeyboard() returns false while
     * it is null.
     */
    private HexinCommonSoftKeyboard keyboard;

    /**
     * Set true by handler message 2 just before it writes a keyword into searchInput; also exposed
     * through isPanelOpen and setPanelOpen.
     */
    private boolean panelOpen = false;

    /**
     * Makes request() send the defaultKeyword query only once while logged in; nothing in this
     * class sets it back to false.
     */
    private boolean defaultRequested = false;

    /**
     * 自定义Handler对象
     */
    private SearchResultHandler handler = new SearchResultHandler();

    /**
     * 默认的关键字，由页面跳转时携带的参数解析得到
     */
    private String defaultKeyword = "";

    /**
     * One listener instance serves both the autocomplete dropdown and the result list, as wired in
     * init.
     */
    private AdapterView.OnItemClickListener itemClickListener = new ZxgzSearchItemClickListener(this);

    /**
     * Both constructors leave view lookup to onFinishInflate, because child views exist only after
     * inflation.
     */
    public zxgzYXDCX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public zxgzYXDCX(Context context) {
        super(context);
    }

    /**
     * 初始化数据
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // init calls findViewById on children, so it has to run after super.onFinishInflate has
        // finished inflating the layout.
        init();
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // Colours and background are resolved through ThemeManager on every call, so a theme
        // switch re-applies text, hint and background to the input.
        AutoCompleteTextView input = (AutoCompleteTextView) findViewById(R.id.target_stock_code);
        input.setTextColor(ThemeManager.getColor(getContext(), R.color.new_blue));
        input.setHintTextColor(ThemeManager.getColor(getContext(), R.color.text_gray_color));
        input.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.input_bg));
    }

    /**
     * 判断是否是一个数字
     * 
     * @param str 需要判断的字符串
     * @return 是否是一个数字
     */
    public boolean isDigital(String str) {
        // matches() needs the whole string to be ASCII digits, at least one: "007" passes, while
        // "" and "12a" fail.
        return DIGIT_PATTERN.matcher(str).matches();
    }

    /**
     * 清除搜索结果，并重新请求默认列表
     */
    private void clearSearchResults() {
        // The replacement model has no rows, values or colours but keeps the last received
        // headers, so the table shows its headings with no rows.
        AndroidColumnDragableTableModel dataTable = new AndroidColumnDragableTableModel(requestType);
        // Without a model nothing has been loaded, so only the text is reset and no request is
        // sent.
        if (model != null) {
            model.ids = null;
            dataTable.rows = 0;
            dataTable.cols = 0;
            dataTable.values = null;
            dataTable.colors = null;
            dataTable.totalSize = 0;
            dataTable.scrollPos = 0;
            dataTable.tableHeads = keyNames;
            simpleListAdapter.setDataModel(dataTable);
            // The remaining UI cleanup is posted to uiHandler instead of running inline.
            uiHandler.post(new ClearSearchRunnable(this));
            searchInput.setText("");

            // togglePanel(false) hides the keyboard and shows the search bar before the default
            // list, with empty keyword, start 0 and count 20, is requested; requestStockList sends
            // it only when the function flag is 0.
            togglePanel(false, null);
            requestStockList("", 0, 20);
        } else {
            searchInput.setText("");
        }
    }

    private void showEmptyToast() {
        // Empties the field and then shows the short empty-string toast; outside callers reach it
        // through doShowEmptyToast.
        searchInput.setText("");
        Toast.makeText(getContext(), R.string.search_string_empty, Toast.LENGTH_SHORT).show();
    }

    /**
     * 判断是否是新三板代码
     * 
     * @param code 代码
     * @return 是否是新三板代码
     */
    public boolean isXinSBStockCode(String code) {
        // Needs exactly six characters and a prefix accepted by EQUtils.isXinSBStockBeginWith;
        // null returns false before either check runs.
        return code != null && code.length() == 6 && EQUtils.isXinSBStockBeginWith(code);
    }

    /**
     * 保存搜索记录
     * 
     * @param stockInfo 创建的股票对象
     */
    private void saveSearchRecord(EQBasicStockInfo stockInfo) {
        // A null stock info records nothing and leaves the log list as it is.
        if (stockInfo != null) {
            MiddlewareProxy.recordSearchLog(stockInfo);
            // 重新加载历史
            Cursor cursor = getSearchLogCursor();
            searchLogAdapter.changeCursor(cursor);
            FileIOUtil.closeQuietly(cursor);
        }
    }

    /**
     * 得到下单搜索日志游标
     * 
     * @return {@link Cursor}
     */
    public Cursor getSearchLogCursor() {
        // Every reload of the search log, in init, saveSearchRecord and refreshSearchLog, goes
        // through this query with the argument 10.
        return MiddlewareProxy.queryXinSBSearchLog(10);
    }

    /**
     * 发送指令到Handler，通知UI线程
     * 
     * @param keyword 关键字
     * @param what 消息类型
     */
    private void sendKeywordMessage(String keyword, int what) {
        // 隐藏键盘
        keyboard.hideSoftKeyboard();

        // The keyboard is hidden even for a null keyword, but only a non-null keyword reaches
        // SearchResultHandler: what 1 just requests the list, while what 2 also writes the keyword
        // into the field.
        if (keyword != null) {
            Message message = new Message();
            message.what = what;
            message.obj = keyword;
            handler.sendMessage(message);
        }
    }

    /**
     * 初始化键盘
     */
    private void initKeyboard() {
        // 绑定到搜索框
        keyboard = new HexinCommonSoftKeyboard(getContext());
        // searchInput is registered with the keyboard under the second argument 0.
        HexinCommonSoftKeyboard.HexinEditTextHolder field = new HexinCommonSoftKeyboard.HexinEditTextHolder(searchInput, 0);
        keyboard.registeEditToKeyboard(field);
        // 回调到自身
        ZxgzYxdcxKeyboardCallback callback = new ZxgzYxdcxKeyboardCallback(this);
        // Keyboard events come back to this page through ZxgzYxdcxKeyboardCallback; the keyboard
        // is then registered with the current page.
        keyboard.registeHexinEditAndSoftKeyboardListener(callback);

        // 注册到当前的Page
        MiddlewareProxy.registeHexinKeyboardToCurrentPage(keyboard);
    }

    /**
     * 实现页面返回逻辑
     * 
     * @return 是否处理掉了返回按钮
     */
    private boolean handleBackPress() {
        boolean ret = false;
        // With the search bar visible, the back press goes on as an EQBackAction and false is
        // returned; otherwise the bar is restored and true is returned, so the press is consumed.
        if (searchPanel.getVisibility() == View.VISIBLE) {
            keyboard.hideSoftKeyboard();
            MiddlewareProxy.executorAction(new EQBackAction(1));
        } else {
            togglePanel(false, null);

            // Only an empty field triggers the default reload, so results for a typed keyword stay
            // on screen.
            if (searchInput != null
                    && searchInput.getText() != null
                    && (searchInput.getText().toString() == null || ""
                            .equals(searchInput.getText().toString()))) {
                requestStockList("", 0, 20);// 输入框为空时请求默认列表
            }

            ret = true;
        }
        return ret;
    }

    /**
     * 打开/关闭停靠面板
     * 
     * @param isOpen 是否是打开
     * @param view {@link View}
     * @return 始终返回false
     */
    private boolean togglePanel(boolean isOpen, View view) {
        // Opening means typing: the keyboard is shown for the view, the top search bar is hidden
        // and the log reloads. Closing hides the keyboard, shows the bar again, fades a visible
        // log and clears focus.
        if (isOpen) {
            // 切换键盘
            keyboard.showKeyboardByView(view);
            searchPanel.setVisibility(View.GONE);
            closePanel();
        } else {
            keyboard.hideSoftKeyboard();
            searchPanel.setVisibility(View.VISIBLE);
            animateSearchLogIn();
            clearFocus();
        }
        return false;
    }

    private void animateSearchLogIn() {
        LinearLayout searchLog = (LinearLayout) findViewById(R.id.search_log_layout);
        // Only a visible log is animated; each run puts a new HideAnimationListener for the log
        // layout on the shared slideAnimation, replacing any earlier one.
        if (searchLog.getVisibility() == View.VISIBLE) {
            slideAnimation.setAnimationListener(new HideAnimationListener(this, searchLog));
            searchLog.startAnimation(slideAnimation);
        }
    }

    private void openPanel(View view) {
        // Reached from a click on the input and from the input gaining focus.
        togglePanel(true, view);
    }

    /**
     * 初始化
     */
    public void init() {
        clearButton = (ImageView) findViewById(R.id.clear_search_btn);

        // 搜索面板相关对象
        searchPanel = (RelativeLayout) findViewById(R.id.top_search_bar);
        searchInput = (AutoCompleteTextView) findViewById(R.id.target_stock_code);
        searchResultList = (ListView) findViewById(R.id.search_result_list);

        // Divider and selector come from the theme at init time only; applyTheme does not reset
        // them.
        searchResultList.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.global_line)));
        searchResultList.setDividerHeight(1);
        searchResultList.setSelector(ThemeManager.getDrawableRes(getContext(), R.drawable.listview_item_selector));

        clearButton.setOnClickListener(this);

        // The input gets key, focus, item-click, click and text-change listeners; back-key and
        // text handling live in separate classes built with this page.
        searchInput.setOnKeyListener(new ZxgzYxdcxBackKeyListener(this));

        searchInput.setOnFocusChangeListener(this);
        searchInput.setOnItemClickListener(itemClickListener);
        searchInput.setOnClickListener(this);
        searchInput.addTextChangedListener(new KeywordTextWatcher(this));

        // The autocomplete adapter starts with no cursor, hides prices, groups entries by code and
        // reports changes to this page.
        searchAdapter = new StockListAdapter(getContext(), null, true);
        searchAdapter.setShowPrices(false);
        searchAdapter.setChangeListener(this);
        searchAdapter.setGroupByCode(true);
        searchInput.setAdapter(searchAdapter);

        searchResultList.setOnItemClickListener(itemClickListener);
        searchResultList.setOnTouchListener(this);
        // The log cursor gets closeQuietly right after the adapter is built, as in the other log
        // reloads.
        Cursor cursor = getSearchLogCursor();
        searchLogAdapter = new SearchLogAdapter(getContext(), cursor);
        FileIOUtil.closeQuietly(cursor);
        searchResultList.setAdapter(searchLogAdapter);

        // An empty log hides its layout; refreshSearchLog shows it again once the query returns
        // entries.
        if (searchLogAdapter.getCount() <= 0) {
            LinearLayout searchLog = (LinearLayout) findViewById(R.id.search_log_layout);
            searchLog.setVisibility(View.GONE);
        }
        // initKeyboard binds to searchInput, so it has to run after the lookups above.
        initKeyboard();
        slideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_anim);

        // 默认为0,无tradeType
        tradeType = 0;
    }

    @Override
    public void onBackground() {
        super.onBackground();
        // The keyboard is told about backgrounding after the parent's handling.
        keyboard.onBackground();
    }

    /**
     * 界面被移除时
     */
    @Override
    public void onRemove() {
        super.onRemove();
        // 移除自身的注册对象
        keyboard.onRemove();
        // Dropping the reference makes hideSoftKeyboard() return false from now on.
        keyboard = null;
    }

    /**
     * 解析页面跳转参数，确定交易类型及默认关键字
     * 
     */
    @Override
    public void parseRuntimeParam(EQParam info) {
        // 获取后台控制的功能flag
        functionFlag = MiddlewareProxy.getFunctionManager().getFunctionValue("zxqygz_xyd_zqdm", 0);
        // With flag 0, a parameter of value type 0 is matched by its string: "3301" gives
        // tradeType 1, "3302" gives 2, and any other string leaves tradeType unchanged. A null
        // parameter or another value type resets it to 0.
        if (functionFlag == 0) {
            if (info != null && info.getValueType() == 0) {
                String dataValue = info.getValue().toString();
                if ("3301".equals(dataValue)) {
                    tradeType = 1;
                } else if ("3302".equals(dataValue)) {
                    tradeType = 2;
                }
            } else {
                // 默认tradeType为0.
                tradeType = 0;
            }
        } else {
            // Any non-zero flag expects an EQGZStockInfo; its frame id is matched against the same
            // two strings, and any other value object resets tradeType to 0.
            Object object = info != null ? info.getValue() : null;
            if (object instanceof EQGZStockInfo) {
                EQGZStockInfo record = (EQGZStockInfo) object;
                EQGZStockInfo stock = new EQGZStockInfo(record);
                String tradeTypeString = stock.mframeId;
                if ("3301".equals(tradeTypeString)) {
                    tradeType = 1;
                } else if ("3302".equals(tradeTypeString)) {
                    tradeType = 2;
                }

                // This code becomes the keyword of the one-time query in request().
                defaultKeyword = stock.mStockCode;
            } else {
                tradeType = 0;
            }
        }
    }

    @Override
    public void receive(StuffBaseStruct stuff) {
        // Only table results are handled here; any other struct goes to the parent's receive.
        if (stuff instanceof StuffTableStruct) {
            StuffTableStruct data = (StuffTableStruct) stuff;
            int rowCount = data.getRow();
            int colCount = data.getCol();
            keyNames = data.getTableHead();
            int[] keyIds = data.getTableHeadId();
            // A table without header ids builds no model and sends nothing to the UI.
            if (keyIds != null) {
                int columnCount = keyIds.length;
                rowColors = new int[columnCount];
                // -1 为白色
                for (int i = 0; i < columnCount; ++i) {
                    rowColors[i] = -1;
                }

                int rowCount2 = rowCount;
                // Two grids of rows by header columns: text cells, and one colour value per cell
                // from the server.
                int[][] intCells = new int[rowCount2][columnCount];
                String[][] cells = new String[rowCount][columnCount];
                for (int k = 0; k < columnCount && k < keyIds.length; k++) {
                    int keyId = keyIds[k];
                    // The column whose id equals directionColumnId sets nameColumnIndex; if no
                    // column matches, the index keeps its earlier value, which starts at 0.
                    if (keyId == directionColumnId) {
                        nameColumnIndex = k;
                    }
                    String[] values = data.getData(keyId);
                    int[] valueType = data.getDataColor(keyId);

                    if (values != null && valueType != null) {
                        for (int i = 0; i < rowCount; i++) {
                            // Empty strings show as "--"; a column lacking values or colours
                            // leaves its cells null and its colours 0.
                            if ("".equals(values[i])) {
                                cells[i][k] = "--";
                            } else {
                                cells[i][k] = values[i];
                            }
                            intCells[i][k] = valueType[i];
                        }
                    }
                }

                if (cells != null && intCells != null) {
                    for (int rowIdx = 0; rowIdx < cells.length; rowIdx++) {
                        // Rows too short to reach nameColumnIndex keep the server's colours.
                        if (cells[rowIdx].length <= nameColumnIndex) {
                            continue;
                        }

                        String cellStr = cells[rowIdx][nameColumnIndex];
                        // Every cell in a row whose direction text contains 买 gets buyColor; every
                        // other row, including one with a null direction cell, gets sellColor,
                        // overwriting the server colours.
                        if (cellStr != null && cellStr.contains("买")) {
                            for (int k = 0; k < intCells[rowIdx].length; k++) {
                                intCells[rowIdx][k] = buyColor;
                            }
                        } else {
                            for (int k = 0; k < intCells[rowIdx].length; k++) {
                                intCells[rowIdx][k] = sellColor;
                            }
                        }

                    }
                }

                AndroidColumnDragableTableModel dataTable = new AndroidColumnDragableTableModel(requestType);
                dataTable.setIds(keyIds);
                dataTable.setRows(rowCount);
                dataTable.setCols(colCount);
                dataTable.setValues(cells);
                dataTable.setColors(intCells);
                dataTable.setTableHeads(keyNames);
                // The data type of 34056 is masked with 0x7000 and compared with 8192: for type
                // 0x2005 the mask gives 0x2000, which is 8192, so the extra data sets totalSize,
                // and a null extra gives 0. Otherwise totalSize is the row count.
                if ((data.getDataType(34056) & 0x7000) == 8192) {
                    Object object = data.getExtData(34056);
                    dataTable.totalSize = object != null ? (Integer) object : 0;
                } else {
                    dataTable.totalSize = rowCount;
                }
                // scrollPos uses the same test on 34055 and defaults to 0, so the model places its
                // rows from that offset.
                if ((data.getDataType(34055) & 0x7000) == 8192) {
                    Object object = data.getExtData(34055);
                    dataTable.scrollPos = object != null ? (Integer) object : 0;
                } else {
                    dataTable.scrollPos = 0;
                }

                // 和Android UI线程通讯
                Message msg = new Message();
                msg.what = 1;
                msg.obj = dataTable;
                // The model goes to uiHandler2 with what 1 rather than being applied here, so the
                // table update happens on that handler's thread.
                uiHandler2.sendMessage(msg);
            }
        } else {
            super.receive(stuff);
        }
    }

    /**
     * 重写父类的request方法
     * 
     */
    @Override
    public void request() {
        // Logged out, the parent's requestData runs on every call; logged in, only the first call
        // sends the defaultKeyword query with start 0 and count 20.
        if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
            requestData();
        } else {
            if (!defaultRequested) {
                requestStockList(defaultKeyword, 0, 20);
                defaultRequested = true;
            }
        }
    }

    /**
     * 根据关键字请求代码列表
     * 
     * @param keyword 关键字
     * @param start 开始位置
     * @param count 请求个数
     */
    private void requestStockList(String keyword, int start, int count) {
        // 获取后台控制的功能flag
        functionFlag = MiddlewareProxy.getFunctionManager().getFunctionValue("zxqygz_xyd_zqdm", 0);
        // 功能flag为0时，关键字为空也发送请求
        if (functionFlag == 0) {
            // In the flag-0 path a null keyword becomes "", so an empty search still sends a
            // request; a negative start becomes 0 and a negative count becomes 20.
            if (keyword == null) {
                keyword = "";
            }

            if (start < 0) {
                start = 0;
            }
            if (count < 0) {
                count = 20;
            }
            // tradeType 0 leaves tradeFlag as it was, which keeps an earlier B or S.
            if (tradeType == 1) {
                tradeFlag = "B";
            } else if (tradeType == 2) {
                tradeFlag = "S";
            }

            // Four ctrl pairs in order: id 2102 with the keyword, 36694 with start, 36695 with
            // count and 36866 with tradeFlag. Keyword "600", start 0, count 20 and tradeType 1
            // give ctrlvalue_0=600, ctrlvalue_1=0, ctrlvalue_2=20, ctrlvalue_3=B.
            String requestText = String
                    .format(
                            "ctrlcount=4\nctrlid_0=2102\nctrlvalue_0=%s\nctrlid_1=36694\nctrlvalue_1=%s\nctrlid_2=36695\nctrlvalue_2=%s\nctrlid_3=36866\nctrlvalue_3=%s",
                            keyword, start, count, tradeFlag);
            // Uses the same two ids, 3304 and 20108, as the refetch in requestMoreDataIfNeeded.
            MiddlewareProxy.request(3304, 20108, getInstanceId(),
                    requestText.toString());
        }
        // 功能flag不为0时，关键字为空不发送请求
        else {
            // With a non-zero flag a null or empty keyword sends nothing, so clearing the field or
            // an empty defaultKeyword leaves the list as it is.
            if (keyword == null || keyword.equals("")) {
                return;
            }

            if (start < 0) {
                start = 0;
            }
            if (count < 0) {
                count = 20;
            }
            if (tradeType == 1) {
                tradeFlag = "B";
            } else if (tradeType == 2) {
                tradeFlag = "S";
            }

            String requestText = String
                    .format(
                            "ctrlcount=4\nctrlid_0=2102\nctrlvalue_0=%s\nctrlid_1=36694\nctrlvalue_1=%s\nctrlid_2=36695\nctrlvalue_2=%s\nctrlid_3=36866\nctrlvalue_3=%s",
                            keyword, start, count, tradeFlag);
            MiddlewareProxy.request(3304, 20108, getInstanceId(),
                    requestText.toString());
        }
    }

    /**
     * 可见区域超出已加载的数据范围时，重新请求数据
     * 
     */
    @Override
    public void requestMoreDataIfNeeded() {
        // Nothing has loaded yet, so there is no window to compare against.
        if (model == null) {
            return;
        }

        int displayStart = listview.getFirstVisiblePosition();
        int displayEnd = listview.getLastVisiblePosition();
        int dataStart = model.scrollPos;
        // && binds tighter than ||: a refetch happens when the first visible row is above the
        // loaded window, or when the last visible row is past it and the window holds rows. With
        // scrollPos 20, rows 20 and rows 38 to 45 visible, 45 >= 40 triggers it.
        if (displayStart < dataStart || displayEnd >= dataStart + model.rows && model.rows > 0) {
            // The refetch takes the field's current text as its keyword, not the keyword of the
            // last request.
            MiddlewareProxy.request(3304, 20108, getInstanceId(), getRequestText());
        }
    }

    private String getRequestText() {
        // Without a loaded model the request starts at 0 and asks for 20 rows.
        int requestStart = 0;
        int requestCount = 0;
        final int CBAS_STOCKLIST_ITEM_MIN = 20;
        if (model != null && model.rows > 0) {
            int displayStart = listview.getFirstVisiblePosition();
            int displayEnd = listview.getLastVisiblePosition();
            // With the minimum of 20, the start is moved back by 20*3/5 = 12 and the count is
            // 20*6/5 = 24 plus the visible span, capped at 20 unless more are needed to reach the
            // last visible row. For visible rows 30..40 the start is 18 and the count is 23.
            requestStart = Math.max(displayStart - CBAS_STOCKLIST_ITEM_MIN * 3 / 5, 0);
            requestCount = Math.max(Math.min(CBAS_STOCKLIST_ITEM_MIN * 6 / 5 + (displayEnd - displayStart), 20), displayEnd - requestStart + 1);
        } else {
            requestCount = 20;
        }
        // A position saved by savePageState replaces the computed start when its index is not -1;
        // the count stays as computed.
        SortState sortState = ((HexinApplication) getContext().getApplicationContext()).getLandscapePage();
        if (sortState != null && sortState.index != -1) {
            requestStart = sortState.index;
        }
        String requestText = String
                .format(
                        "ctrlcount=4\nctrlid_0=2102\nctrlvalue_0=%s\nctrlid_1=36694\nctrlvalue_1=%s\nctrlid_2=36695\nctrlvalue_2=%s\nctrlid_3=36866\nctrlvalue_3=%s",
                        searchInput.getText().toString(), requestStart, requestCount, tradeFlag);
        return requestText;
    }

    /**
     * Item的点击事件
     * 
     * @param parent 列表
     * @param view {@link View}
     * @param position 位置信息
     * @param id id信息
     */

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        keyboard.hideSoftKeyboard();
        // Only positions inside the loaded window are handled; clicks outside it just hide the
        // keyboard.
        if (model != null && position >= model.scrollPos && position < model.scrollPos + model.rows) {
            EQGotoFrameAction actionRequest = null;
            int dataStartIndex = model.getScrollPos();

            // Turns the list position into a row index within the model: with scrollPos 40,
            // position 45 reads row 5.
            if (dataStartIndex > 0) {
                position = position - dataStartIndex;
            }

            String stockcode = model.getValueById(position, 2102);
            String stockname = model.getValueById(position, 2103);
            String isST = model.getValueById(position, 3813);
            String tradeCode = model.getValueById(position, 3812);
            String buyOrSell = model.getValueById(position, directionColumnId);
            String available_number = model.getValueById(position, 2126);
            String available_money = model.getValueById(position, 2127);

            // The direction text chooses the target frame; text with neither 买 nor 卖 builds no
            // action, so the click does nothing more.
            if (buyOrSell.contains("买")) {
                actionRequest = new EQGotoFrameAction(1, 3302);
            } else if (buyOrSell.contains("卖")) {
                actionRequest = new EQGotoFrameAction(1, 3301);
            }

            if (actionRequest != null) {
                // The record is tagged with "3304" and carries the row's values into the target
                // frame inside an EQGotoParam.
                EQGZStockInfo record = new EQGZStockInfo("3304", stockcode);
                record.mStockName = stockname;
                record.myueDingHao = tradeCode;
                record.mxiWei = isST;
                record.mWtAmount = available_number;
                record.mPrice = available_money;

                actionRequest.setParam(new EQGotoParam(0, record));
                MiddlewareProxy.executorAction(actionRequest);
            }

        }
    }

    /**
     * 按钮的点击事件
     * 
     * @param v {@link View}
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicking the input opens the panel; the clear button empties results and asks for the
        // default list again.
        if (id == R.id.target_stock_code) {
            // 打开
            openPanel(v);
        } else if (id == R.id.clear_search_btn) {
            // 清空搜索结果并重新请求
            clearSearchResults();
        }
    }

    /**
     * 焦点发生变化
     * 
     * @param v {@link View}
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus on searchInput counts: the cursor moves to the end of the current
        // text, then the panel opens.
        if (hasFocus && v == searchInput) {
            Editable e = searchInput.getText();
            if (e != null) {
                String keyword = e.toString();
                if (keyword != null) {
                    Selection.setSelection(e, keyword.length());
                }
            }
            openPanel(v);
        }

    }

    /**
     * 关闭停靠面板
     */
    private void closePanel() {
        // Closing the panel only reloads the search log.
        refreshSearchLog();
    }

    /**
     * 刷新搜索记录
     */
    private void refreshSearchLog() {
        // 重置搜索记录
        Cursor cursor = getSearchLogCursor();
        // Reuses the existing adapter by swapping in the new cursor and builds one only if none
        // exists; closeQuietly is called on the cursor afterwards either way.
        if (searchLogAdapter != null) {
            searchLogAdapter.changeCursor(cursor);
        } else {
            searchLogAdapter = new SearchLogAdapter(getContext(), cursor);
            searchLogAdapter.notifyDataSetChanged();
        }
        FileIOUtil.closeQuietly(cursor);

        // A non-empty log makes its layout visible; an empty one leaves the visibility as it was.
        if (searchLogAdapter.getCount() > 0) {
            LinearLayout searchLog = (LinearLayout) findViewById(R.id.search_log_layout);
            searchLog.setVisibility(View.VISIBLE);
        }
    }

    public void handleOnImeActionEvent(int actionId, View v) {
        // Acts only when the input's IME action id is 7.
        if (searchInput != null && searchInput.getImeActionId() == 7) {
            int stockCount = searchAdapter.getCount();
            String keyword = searchInput.getText().toString();
            // With suggestions and typed text, the first suggestion is saved to the log and
            // searched with message 2.
            if (stockCount > 0 && keyword != null && !"".equals(keyword)) {
                // Any exception from the adapter lookups is swallowed, so nothing is saved or
                // sent.
                try {
                    String stockName = searchAdapter.getNameAt(0);
                    String stockCode = searchAdapter.getCodeAt(0);
                    String stockHead = searchAdapter.getPinyinAt(0);
                    String marketId = String.valueOf(searchAdapter.getMarketAt(0));

                    // If the keyword occurs in the first suggestion's code, name or pinyin, the
                    // name replaces it: typing "600" with first code "600000" searches by that
                    // stock's name.
                    if (stockCode.indexOf(keyword) != -1 || stockName.indexOf(keyword) != -1
                            || stockHead.indexOf(keyword) != -1) {
                        keyword = stockName;
                    }

                    EQBasicStockInfo stockInfo = new EQBasicStockInfo(stockCode, keyword, marketId);
                    saveSearchRecord(stockInfo);
                    sendKeywordMessage(keyword, 2);
                } catch (Exception e) {
                }
            } else {
                // Without suggestions or text, the raw text is searched only if
                // EQUtils.checkStockCode accepts it, through message 1, which leaves the field
                // unchanged.
                keyword = searchInput.getText().toString();
                if (EQUtils.checkStockCode(keyword)) {
                    sendKeywordMessage(keyword, 1);
                }
            }
        }
    }

    /**
     * 保存当前的页面位置状态，以便再次返回时展示原先的页面
     * 
     */
    @Override
    public void savePageState() {
        SortState state = new SortState();
        // The first visible row is stored app-wide only when the list has rows; getRequestText
        // later starts its request from it.
        state.index = listview.getFirstVisiblePosition();
        if (listview.getCount() > 0) {
            ((HexinApplication) getContext().getApplicationContext()).setLandscapePage(state);
        }
    }

    /**
     * 按键处理，返回键只隐藏键盘
     * 
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        boolean handled = false;
        // The back key is always consumed here and only hides the keyboard; other keys go to the
        // parent.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            keyboard.hideSoftKeyboard();
            handled = true;
        } else {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    /**
     * 隐藏键盘
     * 
     * @return 是否隐藏了键盘
     */
    @Override
    public boolean hideSoftKeyboard() {
        if (keyboard != null) {
            return keyboard.hideSoftKeyboard();
        }
        return false;
    }

    /**
     * 触屏事件 {@link View.OnTouchListener#onTouch(View, MotionEvent)}
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // A drag on the result list hides the keyboard; returning false leaves the event to the
        // list so it still scrolls.
        if (v == searchResultList && MotionEvent.ACTION_MOVE == action) {
            // 隐藏键盘
            keyboard.hideSoftKeyboard();
        }
        return false;
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        HangqingConfigManager configReader = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity());
        String requestText = "qsid";
        configReader.getConfig(requestText);
        TitleBarStruct titleStruct = new TitleBarStruct();

        // The title bar carries only the search title string.
        titleStruct.setTitle(getResources().getString(R.string.title_xiadan_search));
        return titleStruct;
    }

    /**
     * 处理关键字搜索消息的Handler
     * 
     */
    @SuppressLint("HandlerLeak")
    class SearchResultHandler extends Handler {
        /**
         * A no-argument Handler binds to the looper of the thread that constructs the page.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Message 1 restores the search bar and requests the keyword's first 20 rows.
                    togglePanel(false, null);
                    requestStockList((String) msg.obj, 0, 20);
                    break;

                case 2:
                    // Message 2 also clears focus and writes the keyword into the field; panelOpen
                    // is set before setText, so it is already true while text watchers see the
                    // change.
                    togglePanel(false, null);
                    clearFocus();
                    if (getSearchInput(zxgzYXDCX.this) != null) {
                        panelOpen = true;
                        getSearchInput(zxgzYXDCX.this).setText((String) msg.obj);
                    }
                    requestStockList((String) msg.obj, 0, 20);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取表格适配器
     * 
     * @return the bulkModel
     */
    public static ColumnDragableTable.SimpleListAdapter getBulkModel(zxgzYXDCX page) {
        // These static accessors take the page as a parameter and expose its private fields and
        // methods to other classes.
        return page.simpleListAdapter;
    }

    /**
     * 设置关键字
     * 
     * @param keyword the stockCode to set
     * @return 设置的值
     */
    public static String setKeyword(zxgzYXDCX page, String keyword) {
        // Stores the keyword in stockCode and returns it unchanged.
        page.stockCode = keyword;
        return keyword;
    }

    /**
     * 保存搜索记录
     */
    public static void doSaveSearchRecord(zxgzYXDCX page, EQBasicStockInfo stockInfo) {
        // Delegates to saveSearchRecord, so a null stock info records nothing.
        page.saveSearchRecord(stockInfo);
    }

    /**
     * 发送关键字消息
     */
    public static void doSendKeywordMessage(zxgzYXDCX page, String keyword, int what) {
        // Delegates to sendKeywordMessage: what 1 only requests, what 2 also fills the field.
        page.sendKeywordMessage(keyword, what);
    }

    /**
     * 设置面板状态
     * 
     * @return 设置的值
     */
    public static boolean setPanelOpen(zxgzYXDCX page, boolean open) {
        // Stores the flag and returns the same value.
        page.panelOpen = open;
        return open;
    }

    /**
     * 获取表格适配器
     * 
     * @return the bulkModel
     */
    public static ColumnDragableTable.SimpleListAdapter getBulkModelCopy(zxgzYXDCX page) {
        // Returns the same adapter as getBulkModel.
        return page.simpleListAdapter;
    }

    /**
     * getter method
     * 
     * @return the searchResultList
     */
    public static ListView getResultList(zxgzYXDCX page) {
        return page.searchResultList;
    }

    /**
     * getter method
     * 
     * @return the searchLogAdapter
     */
    public static SearchLogAdapter getSearchLogAdapter(zxgzYXDCX page) {
        return page.searchLogAdapter;
    }

    /**
     * getter method
     * 
     * @return the searchAdapter
     */
    public static StockListAdapter getSearchAdapter(zxgzYXDCX page) {
        return page.searchAdapter;
    }

    /**
     * getter method
     * 
     * @return the searchInput
     */
    public static AutoCompleteTextView getSearchInput(zxgzYXDCX page) {
        return page.searchInput;
    }

    /**
     * 执行页面返回逻辑
     * 
     * @return 是否处理掉了返回按钮
     */
    public static boolean doHandleBackPress(zxgzYXDCX page) {
        // Returns handleBackPress's result: false while the search bar is visible, true otherwise.
        return page.handleBackPress();
    }

    /**
     * getter method
     * 
     * @return the panelOpen
     */
    public static boolean isPanelOpen(zxgzYXDCX page) {
        return page.panelOpen;
    }

    /**
     * 清空输入并提示
     */
    public static void doShowEmptyToast(zxgzYXDCX page) {
        // Empties the input and shows the empty-string toast.
        page.showEmptyToast();
    }

}
