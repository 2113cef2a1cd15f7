/*
 * Shows the product list from page 20351 in a draggable table, paged in windows around the visible
 * rows, with a search box, suggestion list and search log on top. initViews wires the search
 * widgets and takes the instance id that every list request carries. request sends the base
 * requestData when logged out, or a refresh with an empty keyword when logged in. Search input
 * reaches SearchHandler through sendSearchMessage, which switches back to the content list and may
 * request by keyword. A row click builds a product code and jumps to frame 3081, or to the frame
 * held in pendingParam. onForeground builds the keyboard helper that onBackground, onRemove and
 * hideSoftKeyboard use.
 */
package com.evtanix.android.weituo.yhlc;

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
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.app.FunctionManager;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.component.StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener;
import unnamed.ProductQueryAnimationListener;
import unnamed.ProductQueryDismissClickListener;
import unnamed.ProductQueryTextWatcher;
import unnamed.ProductQueryTouchListener;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;
import unnamed.SearchLogAdapter;
import com.evtanix.app.AppEntryHolder;
import unnamed.SortState;
import unnamed.StockListAdapter;
import com.evtanix.util.EQUtils;
import com.evtanix.util.FileIOUtil;

/**
 * 交易理财产品查询
 * 
 */
public class YhlcProductInfoQuery extends WeiTuoColumnDragableTable implements
        View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener,
        OnHideSoftKeyboardListener {

    /**
     * 理财产品信息 pageid
     */
    public static final int PAGE_ID = 20351;

    /**
     * 理财产品信息 frameid
     */
    public static final int FRAME_ID = 2604;

    /**
     * Sent as control 32657 in every list request and set by parseRuntimeParam or setGmfs; values
     * 1 and 2 also choose the title. Starts at 0.
     */
    private int gmfs = 0;
    /**
     * Null until parseRuntimeParam sees gmfs 1 or 2; getTitleStruct passes it along as it is.
     */
    private String title;

    /**
     * 请求每次请求的大小
     */
    public static final int MAX_REQUEST_COUNT = 40;
    /**
     * Rows asked for before the first visible row and after the last; getRequestText caps the
     * total at MAX_REQUEST_COUNT. requestByRefresh sends it as the first-page count.
     */
    public static final int OFFSET = 20;
    public int mFirstVisibleItem = 0;
    // 列表查询：条目
    private LinearLayout searchLayout;
    // 列表查询：内容
    private RelativeLayout contentLayout;
    // 检索列表相关控件
    private LinearLayout tipLayout;
    private LinearLayout clearButton;
    private AutoCompleteTextView searchEdit; // 检索输入框
    private StockListAdapter searchAdapter;
    private ListView searchLogList; // 检索历史
    private SearchLogAdapter searchLogAdapter;
    private RelativeLayout searchHintLayout; // 搜索提示布局
    private Animation slideAnimation;
    private HexinCommonSoftKeyboard keyboardHelper;
    private SearchHandler searchHandler;
    // 记录上次搜索的关键字
    private String searchText;
    public LayoutInflater inflater;
    /**
     * -1 until initViews fills it from getInstanceId; every list request reuses this one value.
     */
    private int instanceId = -1;
    /**
     * Set to true just before SearchHandler writes a chosen code into the box; outside listeners
     * read and reset it through the static accessors.
     */
    private boolean suppressTextWatch = false;
    /**
     * Set by reset from the current box text and exposed to outside listeners through the
     * accessors.
     */
    private boolean hasSearchText = false;
    // 记录从其他界面跳转过来时携带的参数信息
    private EQParam pendingParam;

    public YhlcProductInfoQuery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YhlcProductInfoQuery(Context context) {
        super(context);
    }

    @Override
    public void onFinishInflate() {
        // ColumnDragableTable.onFinishInflate calls initViews before it gives the list (R.id.list, which the
        // search log shares) the table's adapter; a second call here gave it back to the search log.
        super.onFinishInflate();
    }

    /**
     * Most other methods here use these fields without null checks, for example applyTheme,
     * showContentLayout and onClick, so this has to run before them.
     */
    public void initViews() {
        searchLayout = (LinearLayout) findViewById(R.id.button_bar);
        contentLayout = (RelativeLayout) findViewById(R.id.all);
        tipLayout = (LinearLayout) findViewById(R.id.tip_layout);
        clearButton = (LinearLayout) findViewById(R.id.delete);
        clearButton.setOnClickListener(this);
        searchEdit = (AutoCompleteTextView) findViewById(R.id.edittext);
        searchEdit.addTextChangedListener(new ProductQueryTextWatcher(this));
        searchAdapter = new StockListAdapter(getContext(), null, true);
        // 是否显示价格，先设置false
        searchAdapter.setShowPrices(false);
        searchAdapter.setChangeListener(this);
        searchEdit.setAdapter(searchAdapter);
        searchEdit.setOnClickListener(this);
        searchEdit.setOnItemClickListener(this);
        inflater = LayoutInflater.from(getContext());
        searchLogList = (ListView) findViewById(R.id.list);
        Cursor cursor = getSearchLogCursor();
        searchLogAdapter = new SearchLogAdapter(getContext(), cursor);
        FileIOUtil.closeQuietly(cursor);
        searchLogList.setAdapter(searchLogAdapter);
        searchLogList.setOnItemClickListener(this);
        searchLogList.setOnTouchListener(this);
        slideAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.hexin_slide_hide_top);
        searchHandler = new SearchHandler();
        searchHintLayout = (RelativeLayout) findViewById(R.id.search_hint_layout);
        FunctionManager manager = MiddlewareProxy.getFunctionManager();
        // Only the value 10000 hides the search hint; the default 0 or any other value leaves it
        // as inflated.
        if (manager.getFunctionValue("yhlc_cp_info_show_search", 0) == 10000) {
            searchHintLayout.setVisibility(View.GONE);
        }
        instanceId = getInstanceId();
    }

    @Override
    public String getNoDataTipStr() {
        return getResources().getString(R.string.notice_yhlcll_cpxxcx);
    }

    @Override
    public void reset() {
        // Any non-empty text counts, even spaces alone.
        String textStr = searchEdit.getText().toString();
        if (textStr != null && !"".equals(textStr)) {
            hasSearchText = true;
        }
        else {
            hasSearchText = false;
        }
    }

    @Override
    public void handleTipsMessage(StuffTextStruct dataMessage) {
        // Only tip id 0 empties the table model and shows the text as a short toast; other ids are
        // ignored here.
        if (dataMessage.getId() == 0) {
            simpleListAdapter.clearDataModel();
            Toast.makeText(getContext(), dataMessage.getContent(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 请求数据：重载父类请求事件
     * 
     */
    @Override
    public void request() {
        // Logged out uses the base requestData; logged in sends the first page with an empty
        // keyword.
        if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
            requestData();
        }
        else {
            requestByRefresh("");
        }
    }

    /**
     * 请求数据
     * 
     * @param searchText
     *            搜索关键字（刷新请求时，将搜索关键字设置为空）
     */
    public void requestByRefresh(String searchText) {
        // Fills four controls: keyword 36676, qfsl "0" in 36694, OFFSET in 36695 and gmfs in
        // 32657. For example, keyword "A1" with gmfs 2 gives ctrlvalue_0=A1, ctrlvalue_1=0,
        // ctrlvalue_2=20 and ctrlvalue_3=2. A null keyword would be formatted as "null", but
        // sendSearchMessage drops null before it gets here.
        String qfsl = "0";
        StringBuilder params = new StringBuilder();
        params.append("ctrlcount=4\nctrlid_0=%s\nctrlvalue_0=%s\nctrlid_1=%s\nctrlvalue_1=%s");
        params.append("\nctrlid_2=%s\nctrlvalue_2=%s\nctrlid_3=%s\nctrlvalue_3=%s");

        String text = String.format(params.toString(), "36676", searchText,
                "36694", qfsl, "36695",
                OFFSET, "32657", gmfs);
        MiddlewareProxy.request(3086, PAGE_ID, instanceId, text);
    }

    /**
     * 按关键字请求数据
     * 
     * @param intro
     */
    private void requestBySearchText(String intro) {
        requestByRefresh(intro);
    }

    /**
     * Alert with the shared title and a 确定 button handled by ProductQueryDismissClickListener.
     */
    public void showMsgDialog(int errorCode, String message) {
        new AlertDialog.Builder(getContext())
                .setTitle(getResources().getString(R.string.alert_dialog_title))
                .setMessage(message)
                .setPositiveButton("确定",
                new ProductQueryDismissClickListener(this)).create().show();
    }

    /**
     * what 1 carries the code of the first suggestion and what 2 carries typed text with no
     * suggestion; both first bring the content list back through showContentLayout.
     */
    class SearchHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 展示默认界面
                    showContentLayout(true);
                    // Clears and unfocuses the box, then raises suppressTextWatch before writing
                    // the code back, so the flag is already set when the text listeners fire on
                    // setText. Case 1 sends no request itself.
                    searchEdit.setText(null);
                    searchEdit.clearFocus();
                    if (searchEdit != null) {
                        suppressTextWatch = true;
                        searchEdit.setText((String) msg.obj);
                    }
                    break;
                case 2: // 按关键字检索后切换显示内容列表
                    showContentLayout(true);
                    // Case 2 asks for the list filtered by the typed text.
                    requestBySearchText((String) msg.obj);
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Hides the keyboard first, then empties the box, which fires the
            // ProductQueryTextWatcher added in initViews.
            case R.id.delete: // 清除关键字
                hideSoftKeyboard();
                searchEdit.setText("");
                break;
        }
    }

    /**
     * Registered on both searchEdit and searchLogList in initViews; in either case the position is
     * looked up in the table model.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        this.hideSoftKeyboard();

        FunctionManager manager = MiddlewareProxy.getFunctionManager();
        if (manager != null) {
            int function = manager.getFunctionValue(
                    "yhlc_product_info_not_jump", 0);
            // A value of 10000 for yhlc_product_info_not_jump ends the click here, after the
            // keyboard is hidden.
            if (10000 == function) {
                return;
            }
        }
        if (model == null) {
            return;
        }
        // Only rows inside the loaded window [scrollPos, scrollPos + rows) can be read. For
        // example, with scrollPos 40 and rows 40, positions 40 to 79 pass and position 45 becomes
        // model row 5.
        if (position >= model.scrollPos
                && position < (model.scrollPos + model.rows)) {
            int lastColIndexForLhb = model.getScrollPos();
            // 针对带联合体的列表查询进行的兼容处理
            if (lastColIndexForLhb > 0) {
                position -= lastColIndexForLhb;
            }

            String code;
            FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
            int functionValue = functionManager.getFunctionValue("yhlc_cp_rg_layout_model", 0);

            // With value 10000 the passed code is five fields joined by '|', such as C1|N|M|Q|P. A
            // missing field is appended as "null", because StringBuffer.append writes "null" for a
            // null String.
            if(functionValue == 10000){
                // 代码|名称|市场|期数|产品单号
                code = model.getValueById(position, 2102);
                String mc = model.getValueById(position, 2103);
                String sc = model.getValueById(position, 2623);
                String qs = model.getValueById(position, 3762);
                String cpdh = model.getValueById(position, 2631);
                StringBuffer sb = new StringBuffer();
                sb.append(code).append("|").append(mc).append("|").append(sc).append("|").append(qs).append("|").append(cpdh);
                code = sb.toString();
                HangqingConfigManager cr = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity());
                // A stored qsid of "33" sets pendingParam to frame 3810, which then wins over the
                // default below.
                if("33".equals(cr.getConfig("qsid"))){
                    pendingParam = new EQParam(12, 3810);
                }
            }else{
                // 代码
                code = model.getValueById(position, 2102);
            }
            // The default target is frame 3081. A pendingParam of value type 12, set by
            // parseRuntimeParam or by the branch above, replaces it with its Integer value. The
            // code travels as an EQGotoParam of type 0.
            EQGotoFrameAction request = new EQGotoFrameAction(1, 3081);
            if (pendingParam != null && pendingParam.getValueType() == 12){
                // 从其他界面跳转过来时，按parseRuntimeParam中获取到的界面跳转
                request = new EQGotoFrameAction(1, ((Integer) pendingParam.getValue()).intValue());
            }

            request.setParam(new EQGotoParam(0, code));
            MiddlewareProxy.executorAction(request);
        }

    }

    /**
     * type becomes msg.what, 1 or 2, for SearchHandler. A null text hides the keyboard but posts
     * nothing.
     */
    private void sendSearchMessage(String searchText, int type) {
        this.hideSoftKeyboard();
        if (searchText != null) {
            Message msg = new Message();
            msg.what = type;
            msg.obj = searchText;
            searchHandler.sendMessage(msg);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Dragging the search log hides the keyboard; returning false leaves the touch to the
        // list, so it still scrolls.
        if (v == searchLogList) {
            if (MotionEvent.ACTION_MOVE == action) {
                hideSoftKeyboard();
            }
        }
        return false;
    }

    /**
     * 是否需要请求更多数据
     */
    @Override
    public void requestMoreDataIfNeeded() {
        // Since && binds tighter than ||, a request goes out when the first visible row is above
        // the loaded window, or when the last visible row reaches its end and the window is not
        // empty. For example, with scrollPos 0 and rows 40, a last visible row of 40 fetches and
        // 39 does not.
        if (model == null) {
            return;
        }
        // 当前的可见的第一行
        int firstVisiableRow = listview.getFirstVisiblePosition();
        // 当前的可见的最后一行
        int lastVisiableRow = listview.getLastVisiblePosition();
        int firstRow = model.scrollPos;
        if (firstVisiableRow < firstRow || lastVisiableRow >= firstRow + model.rows && model.rows > 0) {
            MiddlewareProxy.request(3086, PAGE_ID, instanceId, getRequestText());
        }
    }

    /**
     * The start row is firstVisible minus OFFSET when that is positive, otherwise 0. The count is
     * the visible span plus 2 × OFFSET, capped at 40. For example, rows 50 to 60 visible give
     * start 30, and count 50 capped to 40. Rows 10 to 19 give start 0 and count 40. With no rows
     * loaded, the start is 0 and the count is 40.
     */
    private String getRequestText() {
        // 当前的可见的第一行
        int firstVisiableRow = 0;
        // 当前的可见的最后一行
        int lastVisiableRow = 0;
        int startRow = 0;
        int requestCount = 40;
        if (model != null && model.rows > 0) {
            firstVisiableRow = listview.getFirstVisiblePosition();
            lastVisiableRow = listview.getLastVisiblePosition();
            if (firstVisiableRow - OFFSET > 0) {
                startRow = firstVisiableRow - OFFSET;
            }
            requestCount = lastVisiableRow - firstVisiableRow + 2 * OFFSET;
            if (requestCount > MAX_REQUEST_COUNT) {
                requestCount = MAX_REQUEST_COUNT;
            }
        }
        // A SortState stored in the application with an index other than -1 replaces the computed
        // start row; the count is kept.
        HexinApplication app = (HexinApplication) (getContext()
                .getApplicationContext());
        SortState sortState = app.getLandscapePage();
        // 存在排序记录时，从记录的位置开始请求
        if (sortState != null && sortState.index != -1) {
            startRow = sortState.index;
        }

        StringBuilder params = new StringBuilder();
        params.append("ctrlcount=4\nctrlid_0=%s\nctrlvalue_0=%s\nctrlid_1=%s\nctrlvalue_1=%s");
        params.append("\nctrlid_2=%s\nctrlvalue_2=%s\nctrlid_3=%s\nctrlvalue_3=%s");

        // Paging sends an empty keyword, with the start row in 36694 and the count in 36695, the
        // same controls requestByRefresh fills with 0 and OFFSET.
        String text = String.format(params.toString(), "36676", "", "36694",
                startRow, "36695", requestCount, "32657", gmfs);
        return text;
    }

    /**
     * 检索区和内容区之间切换
     * 
     * @return 切换内容后，focus是否有改变
     */
    private boolean showContentLayout(boolean force) {
        // Returns true only when the content list was hidden and is now being shown; force is
        // handed on to the slide listener.
        boolean change = true;
        if (contentLayout.getVisibility() == View.GONE) {
            animateContentLayout(force);
        }
        else {
            change = false;
        }
        return change;
    }

    private void animateContentLayout(final boolean force) {
        // The content list shows at once. The search bar, if visible, slides out with
        // slideAnimation, and ProductQueryAnimationListener is given that bar and force.
        contentLayout.setVisibility(View.VISIBLE);
        // Same view as searchLayout, looked up again by R.id.button_bar.
        final LinearLayout layout = (LinearLayout) findViewById(R.id.button_bar);
        if (layout.getVisibility() == View.VISIBLE) {
            slideAnimation
                    .setAnimationListener(new ProductQueryAnimationListener(this, layout, force));
            layout.startAnimation(slideAnimation);
        }
    }

    // 释放所有adapter的资源
    private void refreshAdapters() {
        // Called from onBackground: closes the suggestion adapter's cursor and empties the search
        // log list.
        if (searchAdapter != null) { // 将数据库cursor关闭
            searchAdapter.closeCursor();
        }
        if (searchLogAdapter != null) {
            searchLogAdapter.clearItems();
            searchLogAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化键盘
     */
    private void initKeyboard() {
        // A new helper is built when none exists or when the current one's keyboard is hidden; a
        // showing keyboard keeps its helper. The new helper is bound to searchEdit, reports to
        // ProductQueryTouchListener and is registered with the current page.
        if (keyboardHelper == null
                || (keyboardHelper != null && keyboardHelper.isSoftKeyboardShowing() == false)) {
            keyboardHelper = new HexinCommonSoftKeyboard(getContext());
            HexinCommonSoftKeyboard.HexinEditTextHolder buySellData = new HexinCommonSoftKeyboard.HexinEditTextHolder(
                    searchEdit, 0);
            keyboardHelper.registeEditToKeyboard(buySellData);
            ProductQueryTouchListener touchListener = new ProductQueryTouchListener(this);
            keyboardHelper.registeHexinEditAndSoftKeyboardListener(touchListener);
            MiddlewareProxy.registeHexinKeyboardToCurrentPage(keyboardHelper);
        }
    }

    public void handleOnImeActionEvent(int id, View v) {
        if (searchEdit == null) {
            return;
        }
        // Acts only on IME action id 7. With suggestions, the first code is posted as type 1 and
        // any exception from getCodeAt is swallowed. With none, typed text that passes
        // EQUtils.checkStockCode is posted as type 2, and anything else does nothing.
        if (searchEdit.getImeActionId() == 7) {
            // 搜索联想匹配中的第一个选项
            if (searchAdapter.getCount() > 0) {
                try {
                    String code = searchAdapter.getCodeAt(0);
                    sendSearchMessage(code, 1);
                }
                catch (Exception e) {
                }
            }
            else {
                // 列表输入无匹配项时
                String intro = searchEdit.getText().toString();
                if (EQUtils.checkStockCode(intro)) {
                    sendSearchMessage(intro,2);
                }
            }
        }
    }

    public boolean handleOnKeyEvent(View v, int keyCode, KeyEvent event) {
        boolean retVal = false;
        // Only key-down events count. For Back with a helper present, the result becomes whether
        // the keyboard was hidden, and when searchEdit holds the keyboard, whether the content
        // list was shown again.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            retVal = super.onKeyDown(keyCode, event);
            if (keyCode == KeyEvent.KEYCODE_BACK && keyboardHelper != null) {
                retVal = keyboardHelper.hideSoftKeyboard();
                // 内容列表显示（且键盘一直处于该控件上）
                if (keyboardHelper.getCurrentEditText() == searchEdit) {
                    retVal = showContentLayout(false);
                }
            }
        }
        return retVal;
    }

    public void handleOnFocusChangeEvent(View v, boolean hasFocus) {
        // Focusing the box hides the content list, shows the search bar and puts the cursor at the
        // end of the text, so three characters leave it at position 3.
        if (hasFocus && v == searchEdit) {
            contentLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            Editable editable = searchEdit.getText();
            if (editable != null) {
                String text = editable.toString();
                if (text != null) {
                    Selection.setSelection(editable, text.length());
                }
            }
        }
    }

    public Cursor getSearchLogCursor() {
        return MiddlewareProxy.querySearchLog(10);
    }

    @Override
    public boolean hideSoftKeyboard() {
        // Returns false while no helper exists, such as before the first onForeground.
        boolean ret = false;
        if (keyboardHelper != null) {
            ret = keyboardHelper.hideSoftKeyboard();
        }
        return ret;
    }

    @Override
    public void onBackground() {
        super.onBackground();
        // keyboardHelper is used here and in onRemove without a null check, so both rely on
        // onForeground having built it.
        keyboardHelper.onBackground();
        refreshAdapters();
    }

    @Override
    public void onForeground() {
        super.onForeground();
        // Drops focus held inside this page before the keyboard helper is checked or rebuilt.
        clearFocus();
        initKeyboard();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        keyboardHelper.onRemove();
        // Cleared so the next onForeground builds a fresh helper.
        keyboardHelper = null;
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // Value type 12 is stored as pendingParam for onItemClick. Any other type has its value
        // parsed as an int into gmfs, and a non-numeric value leaves gmfs as it was. gmfs 1 or 2
        // picks the title, and other values keep the current one.
        if(param != null){
            if(param.getValueType() == 12) {//外部跳转
                pendingParam = param;
            }else {
                try {
                    this.gmfs = Integer.parseInt(param.getValue().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if(gmfs == 1){
                    title = getResources().getString(R.string.anxb_cpcx);
                }else if(gmfs == 2){
                    title = getResources().getString(R.string.monfb_cpcx);
                }
            }
        }
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct config = new TitleBarStruct();
        config.setTitle(title);
        return config;
    }

    public void setGmfs(int gmfs) {
        this.gmfs = gmfs;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        int color = ThemeManager.getColor(getContext(), R.color.new_blue);
        int hintColor = ThemeManager.getColor(getContext(), R.color.search_hint_color);
        searchEdit.setTextColor(color);
        searchEdit.setHintTextColor(hintColor);
        searchLayout
                .setBackgroundColor(ThemeManager.getColor(getContext(), R.color.text_white_color));
        TextView hintTextView = (TextView) findViewById(R.id.search_hint_textview);
        hintTextView.setTextColor(color);
        hintTextView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.shape_search_hint));
    }

    // Accessors for the page's listener and task classes, which live outside this class.
    public static AutoCompleteTextView getSearchEdit(YhlcProductInfoQuery q) { return q.searchEdit; }
    public static LinearLayout getSearchLayout(YhlcProductInfoQuery q) { return q.searchLayout; }
    public static RelativeLayout getContentLayout(YhlcProductInfoQuery q) { return q.contentLayout; }
    public static LinearLayout getTipLayout(YhlcProductInfoQuery q) { return q.tipLayout; }
    /**
     * The same SearchHandler that sendSearchMessage posts to.
     */
    public static Handler getQueryHandler(YhlcProductInfoQuery q) { return q.searchHandler; }
    public static void setSearchText(YhlcProductInfoQuery q, String text) { q.searchText = text; }
    public static boolean getSuppressTextWatch(YhlcProductInfoQuery q) { return q.suppressTextWatch; }
    public static void setSuppressTextWatch(YhlcProductInfoQuery q, boolean suppress) { q.suppressTextWatch = suppress; }
    public static boolean getHasSearchText(YhlcProductInfoQuery q) { return q.hasSearchText; }
    public static void setHasSearchText(YhlcProductInfoQuery q, boolean has) { q.hasSearchText = has; }
    public static boolean switchContentLayout(YhlcProductInfoQuery q, boolean force) { return q.showContentLayout(force); }
    public static void postSearchMessage(YhlcProductInfoQuery q, String text, int type) { q.sendSearchMessage(text, type); }
}
