/*
 * Searches and lists lendable securities for margin trading in one of two modes that
 * parseRuntimeParam picks: the default function/page pair, or 3162/20389, whose title reads 出借利率.
 * Requests are plain ctrlcount/ctrlid/ctrlvalue text carrying a keyword, a start row and a row
 * count; sendQuery sends the first page and stores the keyword, and requestMoreDataIfNeeded
 * resends that keyword for the rows around the visible window as the list scrolls. The search box
 * uses a custom soft keyboard, an autocomplete adapter and a history list, and keyboard events
 * come back through the handle* methods. Search picks reach the UI as SearchHandler messages: what
 * 1 fills the box with a code and what 2 queries by text. The static accessors expose private
 * fields and methods to helper classes that are built with this instance.
 */
package com.evtanix.android.weituo.rzrq;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import unnamed.BdqCodeWatcher;
import unnamed.BdqDialogDismissListener;
import unnamed.BdqEventListener;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.component.StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener;
import unnamed.LayoutHideAnimationListener;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;
import unnamed.SearchLogAdapter;
import com.evtanix.app.AppEntryHolder;
import unnamed.SortState;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import unnamed.StockListAdapter;
import com.evtanix.util.EQUtils;
import com.evtanix.util.FileIOUtil;
import unnamed.TitleBarViewFactory;

/**
 * 融资融券-出借标的券查询
 * 支持出借标的券和出借利率两种标题模式
 */
public class RzrqJcBdq extends WeiTuoColumnDragableTable implements View.OnClickListener,
        View.OnTouchListener, OnHideSoftKeyboardListener {

    /** 请求偏移量 */
    public static final int OFFSET = 20;
    /** 最大请求条数 */
    public static final int MAX_REQUEST_COUNT = 40;

    /** 功能号:出借标的券 */
    private int functionId = 3155;
    /** 页面号 */
    private int pageId = 20388;
    /**
     * Stays -1 until initPageViews stores getInstanceId(), and every request sends this cached
     * value.
     */
    private int instanceId = -1;

    /** 股票搜索下拉适配器 */
    private StockListAdapter searchAdapter;
    /** 历史搜索日志适配器 */
    private SearchLogAdapter historyAdapter;
    /** 虚拟键盘 */
    private HexinCommonSoftKeyboard keyboard;
    /** 股票代码/名称输入 */
    private AutoCompleteTextView searchInput;
    /** 搜索面板布局 */
    private RelativeLayout searchPanel;
    /** 搜索结果布局 */
    private LinearLayout resultLayout;
    /** 历史搜索布局 */
    private LinearLayout historyLayout;
    /** 搜索历史列表 */
    private ListView historyList;
    /** 清空按钮 */
    private LinearLayout clearButtonLayout;
    /** 布局切换动画 */
    private Animation slideAnimation;

    /** 搜索消息处理器 */
    private SearchHandler messageHandler;
    /** 当前搜索关键词 */
    private String keyword;
    /** 输入框有变化时忽略 */
    private boolean ignoreTextChange = false;
    /** 输入框有内容 */
    private boolean hasText = false;
    public LayoutInflater inflater;
    /** 加载中标志 */
    public boolean mBusy;

    /**
     * These static accessors let code outside the class reach private state; the setters return
     * the value they stored.
     */
    public static AutoCompleteTextView getSearchInput(RzrqJcBdq bdq) {
        return bdq.searchInput;
    }

    public static String setKeyword(RzrqJcBdq bdq, String keyword) {
        bdq.keyword = keyword;
        return keyword;
    }

    public static void postSearchMessage(RzrqJcBdq bdq, String query, int sourceType) {
        bdq.sendSearchMessage(query, sourceType);
    }

    public static boolean setIgnoreTextChange(RzrqJcBdq bdq, boolean ignore) {
        bdq.ignoreTextChange = ignore;
        return ignore;
    }

    public static void sendKeywordQuery(RzrqJcBdq bdq, String query) {
        bdq.sendQuery(query);
    }

    public static boolean hasText(RzrqJcBdq bdq) {
        return bdq.hasText;
    }

    public static boolean setHasText(RzrqJcBdq bdq, boolean hasText) {
        bdq.hasText = hasText;
        return hasText;
    }

    public static boolean isIgnoreTextChange(RzrqJcBdq bdq) {
        return bdq.ignoreTextChange;
    }

    public static boolean tryShowSearchPanel(RzrqJcBdq bdq, boolean immediate) {
        return bdq.showSearchPanel(immediate);
    }

    public static Handler getUiHandler(RzrqJcBdq bdq) {
        return bdq.uiHandler;
    }

    public static LinearLayout getHistoryLayout(RzrqJcBdq bdq) {
        return bdq.historyLayout;
    }

    public static RelativeLayout getSearchPanel(RzrqJcBdq bdq) {
        return bdq.searchPanel;
    }

    public static LinearLayout getResultLayout(RzrqJcBdq bdq) {
        return bdq.resultLayout;
    }

    public RzrqJcBdq(Context context) {
        super(context);
    }

    public RzrqJcBdq(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Views are bound here, right after inflation, so applyTheme and the event handlers rely
        // on this having run.
        initPageViews();
    }

    /** 初始化视图控件和事件监听 */
    private void initPageViews() {
        resultLayout = (LinearLayout) findViewById(R.id.rzrq_bdq_result_container);
        searchPanel = (RelativeLayout) findViewById(R.id.rzrq_bdq_input_group);
        historyLayout = (LinearLayout) findViewById(R.id.rzrq_bdq_hist);
        clearButtonLayout = (LinearLayout) findViewById(R.id.clear_button);
        clearButtonLayout.setOnClickListener(this);
        searchInput = (AutoCompleteTextView) findViewById(R.id.ed_rzrq_bdq_search);
        // The watcher is given this instance, which is what the static accessors above serve.
        searchInput.addTextChangedListener(new BdqCodeWatcher(this));
        // 初始化自动补全适配器
        searchAdapter = new StockListAdapter(getContext(), null, true);
        searchAdapter.setShowPrices(false);
        searchAdapter.setChangeListener(this);
        searchInput.setAdapter(searchAdapter);
        searchInput.setOnClickListener(this);
        searchInput.setOnItemClickListener(this);

        inflater = LayoutInflater.from(getContext());
        historyList = (ListView) findViewById(R.id.lv_search_histroy);
        // The cursor is closed as soon as the adapter is built; recordSearchLog repeats the same
        // open, hand over and close steps.
        Cursor cursor = getSearchLogCursor();
        historyAdapter = new SearchLogAdapter(getContext(), cursor);
        FileIOUtil.closeQuietly(cursor);
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener(this);
        historyList.setOnTouchListener(this);

        // This animation is played on the result layout when the search panel is brought back.
        slideAnimation = AnimationUtils.loadAnimation(getContext(), 2130968601);
        messageHandler = new SearchHandler();

        instanceId = getInstanceId();
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        searchInput.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838569));
        searchInput.setTextColor(ThemeManager.getColor(getContext(), 2131493832));
        searchInput.setHintTextColor(ThemeManager.getColor(getContext(), 2131493841));
        resultLayout.setBackgroundColor(ThemeManager.getColor(getContext(), 2131493245));
        TextView hint = (TextView) findViewById(R.id.rzrq_bdq_result);
        hint.setTextColor(ThemeManager.getColor(getContext(), 2131493832));
        hint.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838530));
    }

    @Override
    public void handleTipsMessage(StuffTextStruct errorResponse) {
        // Only id 0 is acted on, by emptying the table model and toasting the server text; other
        // ids are ignored.
        int errorCode = errorResponse.getId();
        if (errorCode == 0) {
            simpleListAdapter.clearDataModel();
            Toast.makeText(getContext(), errorResponse.getContent(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void reset() {
        // hasText is true exactly when the box holds at least one character.
        if (searchInput.getText().toString() == null
                || "".equals(searchInput.getText().toString())) {
            hasText = false;
        } else {
            hasText = true;
        }
    }

    @Override
    public void request() {
        // Logged-out users get the base requestData (the login frame); all others get the first page
        // with an empty keyword.
        if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
            requestData();
        } else {
            sendQuery("");
        }
    }

    /** 发送查询请求 */
    private void sendQuery(String query) {
        // Always starts at row 0 and asks for OFFSET (20) rows. For example, sendQuery("600")
        // sends ctrlcount=3, then ctrlid_0=36676 with ctrlvalue_0=600, ctrlid_1=36694 with
        // ctrlvalue_1=0, and ctrlid_2=36695 with ctrlvalue_2=20, and stores "600" for paging.
        int offset = 0;
        keyword = query;
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("ctrlcount=%d\n", 3));
        sb.append(String.format("ctrlid_0=%d\n", 36676));
        sb.append(String.format("ctrlvalue_0=%s\n", query));
        sb.append(String.format("ctrlid_1=%d\n", 36694));
        sb.append(String.format("ctrlvalue_1=%s\n", offset));
        sb.append(String.format("ctrlid_2=%d\n", 36695));
        sb.append(String.format("ctrlvalue_2=%s", OFFSET));
        MiddlewareProxy.request(functionId, pageId, instanceId, sb.toString());
    }

    private void queryWithText(String text) {
        // Reached from SearchHandler for what 2 messages.
        sendQuery(text);
    }

    /** 显示消息对话框 */
    public void showMsgDialog(int errorCode, String errorMsg) {
        // The positive button's listener is given this instance; errorCode plays no part in the
        // dialog.
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(getResources().getString(2131165241))
                .setMessage(errorMsg)
                .setPositiveButton("确定", new BdqDialogDismissListener(this))
                .create();
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The keyboard is hidden first; setText("") then fires the box's text watcher like any
            // other edit.
            case R.id.clear_button:
                // 清空按钮
                hideSoftKeyboard();
                searchInput.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /** 发送搜索消息 */
    private void sendSearchMessage(String query, int sourceType) {
        // The keyboard is hidden even when query is null, but a null query posts nothing; msg.what
        // selects the SearchHandler branch.
        hideSoftKeyboard();
        if (query != null) {
            Message msg = new Message();
            msg.what = sourceType;
            msg.obj = query;
            messageHandler.sendMessage(msg);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // The keyboard hides once the history list is
        // dragged. Returning false leaves the touch to the list itself.
        if (v == historyList && MotionEvent.ACTION_MOVE == action) {
            hideSoftKeyboard();
        }
        return false;
    }

    @Override
    public void requestMoreDataIfNeeded() {
        // More rows are needed when the first visible row lies above the loaded window or the last
        // visible row reaches its end. For example, with scrollPos 20 and rows 40, firstVisible 15
        // triggers a request, and so does lastVisible 60.
        boolean needMore = false;
        if (model != null) {
            int firstVisible = listview.getFirstVisiblePosition();
            int lastVisible = listview.getLastVisiblePosition();
            int start = model.scrollPos;
            if (firstVisible < start) {
                needMore = true;
            } else if (lastVisible >= start + model.rows && model.rows > 0) {
                needMore = true;
            }
            if (needMore) {
                // mBusy is set before sending; it is not cleared anywhere in this class.
                mBusy = true;
                MiddlewareProxy.request(functionId, pageId, instanceId, getRequestText());
            }
        }
    }

    /** 构建分页请求文本 */
    private String getRequestText() {
        // Starts OFFSET rows above the first visible row, clamped at 0. For example, firstVisible
        // 50 and lastVisible 60 give from 30 and count min(50, 40) = 40; with no rows loaded, from
        // is 0 and count is 40.
        int from = 0;
        int count;
        if (model != null && model.rows > 0) {
            int firstVisible = listview.getFirstVisiblePosition();
            int lastVisible = listview.getLastVisiblePosition();
            from = Math.max(firstVisible - OFFSET, 0);
            count = Math.min(lastVisible - firstVisible + MAX_REQUEST_COUNT, MAX_REQUEST_COUNT);
        } else {
            count = MAX_REQUEST_COUNT;
        }
        HexinApplication app = (HexinApplication) getContext().getApplicationContext();
        SortState sort = app.getLandscapePage();
        // A stored landscape SortState whose index is not -1 replaces the computed start row.
        if (sort != null && sort.index != -1) {
            from = sort.index;
        }
        StringBuilder sb = new StringBuilder();
        // Paging sends the current keyword, so it pages the same filtered list.
        String queryKeyword = keyword == null ? "" : keyword;
        sb.append(String.format("ctrlcount=%d\n", 3));
        sb.append(String.format("ctrlid_0=%d\n", 36676));
        sb.append(String.format("ctrlvalue_0=%s\n", queryKeyword));
        sb.append(String.format("ctrlid_1=%d\n", 36694));
        sb.append(String.format("ctrlvalue_1=%s\n", from));
        sb.append(String.format("ctrlid_2=%d\n", 36695));
        sb.append(String.format("ctrlvalue_2=%s", count));
        return sb.toString();
    }

    /** 显示搜索面板 */
    private boolean showSearchPanel(boolean immediate) {
        // Returns true only when the panel was GONE and has just been brought back; the back-key
        // handler uses this as its result.
        boolean shown = false;
        if (searchPanel.getVisibility() == View.GONE) {
            animateSearchPanel(immediate);
            shown = true;
        }
        return shown;
    }

    /** 执行搜索面板切换动画 */
    private void animateSearchPanel(boolean immediate) {
        // The panel is shown at once; the result layout is animated out only if it is visible, and
        // LayoutHideAnimationListener is given that layout and the immediate flag.
        searchPanel.setVisibility(View.VISIBLE);
        LinearLayout resultLayout = (LinearLayout) findViewById(R.id.rzrq_bdq_result_container);
        if (resultLayout.getVisibility() == View.VISIBLE) {
            slideAnimation.setAnimationListener(new LayoutHideAnimationListener(this, resultLayout, immediate));
            resultLayout.startAnimation(slideAnimation);
        }
    }

    /** 记录搜索日志 */
    private void recordSearchLog(EQBasicStockInfo stock) {
        // A null stock is ignored; otherwise the log is written and then the history adapter is
        // given a fresh cursor.
        if (stock != null) {
            MiddlewareProxy.recordSearchLog(stock);
            Cursor cursor = getSearchLogCursor();
            historyAdapter.changeCursor(cursor);
            FileIOUtil.closeQuietly(cursor);
        }
    }

    /** 刷新适配器 */
    private void refreshAdapters() {
        // Called from onBackground to close the autocomplete cursor and empty the history list.
        if (searchAdapter != null) {
            searchAdapter.closeCursor();
        }
        if (historyAdapter != null) {
            historyAdapter.clearItems();
            historyAdapter.notifyDataSetChanged();
        }
    }

    /** 确保键盘已初始化 */
    private void ensureKeyboard() {
        // A new keyboard is built when there is none or its listeners are gone, as after onRemove
        // nulls it; it is bound to searchInput, to a listener holding this page, and to the
        // current page.
        if (keyboard == null || !keyboard.isListenersExist()) {
            keyboard = new HexinCommonSoftKeyboard(getContext());
            HexinCommonSoftKeyboard.HexinEditTextHolder keyboardField = new HexinCommonSoftKeyboard.HexinEditTextHolder(searchInput, 0);
            keyboard.registeEditToKeyboard(keyboardField);
            BdqEventListener keyboardListener = new BdqEventListener(this);
            keyboard.registeHexinEditAndSoftKeyboardListener(keyboardListener);

            // 注册键盘到当前页面
            MiddlewareProxy.registeHexinKeyboardToCurrentPage(keyboard);
        }
    }

    /** 处理焦点变化事件 */
    public void handleOnFocusChangeEvent(View view, boolean hasFocus) {
        // When the search box gains focus, the panel hides and the results show, and the caret
        // moves to the end of the existing text.
        if (hasFocus && view == searchInput) {
            searchPanel.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
            Editable text = searchInput.getText();
            if (text != null) {
                String content = text.toString();
                if (content != null) {
                    Selection.setSelection(text, content.length());
                }
            }
        }
    }

    /** 处理键盘回车事件 */
    public void handleOnImeActionEvent(int actionId, View view) {
        // Acts only when the box's configured IME action id is 7; the actionId argument is not
        // read.
        if (searchInput != null && searchInput.getImeActionId() == 7) {
            // With suggestions present, the first suggestion's code and market are logged and the
            // code is posted as what 1 to fill the box; without suggestions, raw text that passes
            // checkStockCode is posted as what 2 to query.
            if (searchAdapter.getCount() > 0) {
                try {
                    String code = searchAdapter.getCodeAt(0);
                    int market = searchAdapter.getMarketAt(0);
                    EQBasicStockInfo stock = new EQBasicStockInfo("", code, "" + market);
                    recordSearchLog(stock);
                    sendSearchMessage(code, 1);
                } catch (Exception e) {
                }
            } else {
                String text = searchInput.getText().toString();
                if (EQUtils.checkStockCode(text)) {
                    sendSearchMessage(text, 2);
                }
            }
        }
    }

    /** 处理按键事件 */
    public boolean handleOnKeyEvent(View view, int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only ACTION_DOWN is handled and the superclass goes first; on back with a keyboard
        // present, its result is replaced by the keyboard's hide result and then, if searchInput
        // is the current edit, by whether the panel was shown.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            handled = super.onKeyDown(keyCode, event);
            if (keyCode == KeyEvent.KEYCODE_BACK && keyboard != null) {
                handled = keyboard.hideSoftKeyboard();
                if (keyboard.getCurrentEditText() == searchInput) {
                    handled = showSearchPanel(false);
                }
            }
        }
        return handled;
    }

    /** 获取搜索日志游标 */
    public Cursor getSearchLogCursor() {
        // Callers own the returned cursor, and both callers here close it after handing it to the
        // history adapter.
        return MiddlewareProxy.querySearchLog(10);
    }

    @Override
    public boolean hideSoftKeyboard() {
        // Returns false when no keyboard has been built.
        return keyboard != null ? keyboard.hideSoftKeyboard() : false;
    }

    @Override
    public void onBackground() {
        super.onBackground();
        // Relies on onForeground's ensureKeyboard having created the keyboard.
        keyboard.hideSoftKeyboard();
        refreshAdapters();
    }

    @Override
    public void onForeground() {
        super.onForeground();
        // Focus is cleared before the keyboard is set up, so the search box does not come back
        // focused.
        clearFocus();
        ensureKeyboard();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        // The keyboard is released and nulled, so the next onForeground builds a new one.
        keyboard.onRemove();
        keyboard = null;
        if (searchAdapter != null) {
            searchAdapter.setChangeListener(this);
        }
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // Only a value of type 5 whose menu item type is 3162 switches the function id and page
        // id; any other parameter keeps 3155 and 20388. This must run before request() for the
        // switch to reach the first query.
        if (param != null
                && 5 == param.getValueType()
                && 3162 == ((MenuListViewWeituo.MenuItemData) param.getValue()).type) {
            functionId = 3162;
            pageId = 20389;
        }
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        // The title follows functionId, so it reads 出借利率 only after parseRuntimeParam has switched
        // modes.
        String title = functionId == 3162 ? "出借利率" : "出借标的券";
        TitleBarStruct config = new TitleBarStruct();
        config.setMiddleView(TitleBarViewFactory.createTextView(getContext(), title));
        return config;
    }

    /** 搜索消息处理器 */
    class SearchHandler extends Handler {

        /**
         * Created in initPageViews, so it binds to that thread's Looper and its messages run
         * there.
         */
        private SearchHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // msg.what is the source type passed to sendSearchMessage, and msg.obj is the query
            // text.
            switch (msg.what) {
                case 1:
                    // 填入搜索结果中的股票代码
                    RzrqJcBdq.tryShowSearchPanel(RzrqJcBdq.this, true);
                    RzrqJcBdq.getSearchInput(RzrqJcBdq.this).setText(null);
                    RzrqJcBdq.getSearchInput(RzrqJcBdq.this).clearFocus();
                    if (RzrqJcBdq.getSearchInput(RzrqJcBdq.this) != null) {
                        // The flag is raised before the code is set, so it is already true when
                        // the box's text listeners fire for that change, but not for the
                        // setText(null) above.
                        RzrqJcBdq.setIgnoreTextChange(RzrqJcBdq.this, true);
                        RzrqJcBdq.getSearchInput(RzrqJcBdq.this).setText((String) msg.obj);
                    }
                    break;
                case 2:
                    // 按输入文本查询
                    RzrqJcBdq.tryShowSearchPanel(RzrqJcBdq.this, true);
                    // Shows the panel and then queries with the typed text from row 0.
                    RzrqJcBdq.this.queryWithText((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
}
