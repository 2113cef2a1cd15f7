/*
 * Drives a margin-trading table page whose mode comes from a runtime parameter. The mode sets the
 * function id and a set of flags, and those flags decide the title, which panels show, how
 * requests are built and whether tapping a row opens a stock page. Requests go out through
 * MiddlewareProxy.request as newline-separated ctrlid/ctrlvalue text. sendRefreshRequest sends the
 * first request, getRequestText and requestMoreDataIfNeeded page around the visible rows, and the
 * query button sends a date-range request. A stock search box with suggestions and a history list
 * passes chosen codes back through MessageHandler, and listener classes reach private state
 * through the public static accessors. init runs from onFinishInflate and must finish before
 * anything else, because it creates the views, the handler and the keyboard manager the other
 * methods use.
 */
package com.evtanix.android.weituo.rzrq;

import android.app.DatePickerDialog;
import android.content.Context;
import android.database.Cursor;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.Calendar;

import com.evtanix.android.ui.TitleBarStruct;
import unnamed.SearchLogAdapter;
import unnamed.DialogUtils;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import unnamed.MarkTextWatcher;
import unnamed.MarkStartDateListener;
import unnamed.MarkEndDateListener;
import unnamed.MarkAnimationListener;
import unnamed.MarkImeActionListener;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import unnamed.StockListAdapter;
import unnamed.SortState;
import com.evtanix.util.EQUtils;

/**
 * 两融标的券标记
 * 
 */
public class RzrqFinancingMark extends WeiTuoColumnDragableTable implements View.OnClickListener, View.OnTouchListener {
    // 请求的页面id
    private int functionId = 1990;

    /**
     * Sort parameter text; getRequestText puts this default back if the field has become null.
     */
    private String defaultParams = "sortorder=0\nmarketId=0\nsortid=34818";

    /**
     * Shown by toggleDropdown, which acts only while this container is GONE.
     */
    private RelativeLayout dropdownContainer;
    private LinearLayout resultLayout;
    private LinearLayout listContainer;
    /**
     * Made visible by parseRuntimeParam for any integer parameter, then hidden again by
     * MessageHandler in modes two and three.
     */
    private RelativeLayout tipLayout;
    /**
     * Shown by MessageHandler only in mode two.
     */
    private LinearLayout modeLayout;

    /**
     * Lists earlier searches from getSearchLogCursor; recordSearch refreshes it after each new
     * selection.
     */
    private ListView searchLogList;
    /**
     * Suggestion source for searchInput; its first entry is picked when the IME action fires.
     */
    private StockListAdapter searchAdapter;
    private SearchLogAdapter searchLogAdapter;
    /**
     * Tapping this empties the search input.
     */
    private LinearLayout clearLayout;
    private AutoCompleteTextView searchInput;

    private String lastKeyword;

    private Animation slideAnimation;

    /**
     * Set true just before CLEAR_SEARCH_WORDS writes the chosen code back into the input; other
     * classes read and change it through the static accessors.
     */
    private boolean pendingSearch = false;

    /**
     * reset() sets this from whether the search input holds any text.
     */
    private boolean hasKeyword = false;
    /**
     * Stops sendRefreshRequest from sending again once a logged-in request has gone out;
     * setHasReqFirst(false) allows the next one.
     */
    private boolean hasRequested = false;

    private MessageHandler messageHandler;

    // 软键盘管理器
    private HexinCommonSoftKeyboard keyboardManager;

    /**
     * Message codes for MessageHandler: SHOW_POP_WIN applies the mode's panel visibility,
     * SHOW_POP_WIN_SEARCH_WORDS requests one stock code, and CLEAR_SEARCH_WORDS writes a chosen
     * code back into the input.
     */
    private static final int SHOW_POP_WIN = 1;
    private static final int SHOW_POP_WIN_SEARCH_WORDS = 2;
    private static final int CLEAR_SEARCH_WORDS = 3;
    private static final int SHOW_POP_WIN_SEARCH_WORDS2 = 4;

    private TextView startDateView;
    private TextView endDateView;

    /**
     * Built in init around this view and passed to DatePickerDialog by showDatePicker, type 1 for
     * start and type 2 for end.
     */
    private DatePickerDialog.OnDateSetListener startDateListener;
    private DatePickerDialog.OnDateSetListener endDateListener;
    private ImageView startPickButton;
    private ImageView endPickButton;
    private Button queryButton;

    /**
     * Mode flags set by parseRuntimeParam. resetToDefault clears only this one; the shown code
     * never clears the other two once they are set.
     */
    private boolean isModeOne;

    private boolean isModeTwo = false;

    private boolean isModeThree = false;

    /**
     * Compact year-month-day strings such as a four-digit year followed by 03 and 07. They are
     * sent in requests and compared as strings, and they stay empty until a date is chosen or
     * filled in.
     */
    private String startDateValue = "";
    private String endDateValue = "";
    /**
     * Dashed display forms of the same dates, shown in the date text views.
     */
    private String startDateText = null;
    private String endDateText = null;

    /**
     * Static accessors that let helper listener classes read and change this view's private
     * members; each setter returns the value it stored.
     */
    public static AutoCompleteTextView getSearchInput(RzrqFinancingMark mark) {
        return mark.searchInput;
    }

    public static String formatDate(RzrqFinancingMark mark, int year, int monthIdx, int day) {
        return mark.formatCompactDate(year, monthIdx, day);
    }

    public static String setLastKeyword(RzrqFinancingMark mark, String keyword) {
        mark.lastKeyword = keyword;
        return keyword;
    }

    public static void postMessage(RzrqFinancingMark mark, String value, int what) {
        mark.postMessage(value, what);
    }

    public static boolean setPendingSearch(RzrqFinancingMark mark, boolean pendingSearch) {
        mark.pendingSearch = pendingSearch;
        return pendingSearch;
    }

    public static String formatDisplayDate(RzrqFinancingMark mark, int year, int monthIdx, int day) {
        return mark.formatDashedDate(year, monthIdx, day);
    }

    public static String setStartDateValue(RzrqFinancingMark mark, String value) {
        mark.startDateValue = value;
        return value;
    }

    public static boolean hasKeyword(RzrqFinancingMark mark) {
        return mark.hasKeyword;
    }

    public static boolean setHasKeyword(RzrqFinancingMark mark, boolean keyword) {
        mark.hasKeyword = keyword;
        return keyword;
    }

    public static String setStartDateText(RzrqFinancingMark mark, String value) {
        mark.startDateText = value;
        return value;
    }

    public static boolean isPendingSearch(RzrqFinancingMark mark) {
        return mark.pendingSearch;
    }

    /**
     * Bridge to the private toggleDropdown, so a return of true means the dropdown was hidden and
     * is now being shown.
     */
    public static boolean toggleDropdown(RzrqFinancingMark mark, boolean isAnimated) {
        return mark.toggleDropdown(isAnimated);
    }

    public static int getFunctionId(RzrqFinancingMark mark) {
        return mark.functionId;
    }

    public static String setEndDateValue(RzrqFinancingMark mark, String value) {
        mark.endDateValue = value;
        return value;
    }

    public static HexinCommonSoftKeyboard getKeyboard(RzrqFinancingMark mark) {
        return mark.keyboardManager;
    }

    public static String setEndDateText(RzrqFinancingMark mark, String value) {
        mark.endDateText = value;
        return value;
    }

    public static Handler getUiHandler(RzrqFinancingMark mark) {
        return mark.messageHandler;
    }

    public static String getStartDateText(RzrqFinancingMark mark) {
        return mark.startDateText;
    }

    public static TextView getStartDateView(RzrqFinancingMark mark) {
        return mark.startDateView;
    }

    public static String getEndDateText(RzrqFinancingMark mark) {
        return mark.endDateText;
    }

    public static TextView getEndDateView(RzrqFinancingMark mark) {
        return mark.endDateView;
    }

    public static LinearLayout getListContainer(RzrqFinancingMark mark) {
        return mark.listContainer;
    }

    /**
     * 
     * 构造函数
     * 
     * @param context
     * @param attrs
     */

    public RzrqFinancingMark(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 
     * 构造函数
     * 
     * @param context
     */
    public RzrqFinancingMark(Context context) {
        super(context);
    }

    @Override
    public void onFinishInflate() {
        // Runs after the children are inflated, so init can find them. The request type 4445 set
        // here is the same control id that onItemClick requires of the model before it opens a
        // stock page.
        super.onFinishInflate();
        requestType = 4445;
        init();
    }

    /**
     * 
     * 功能描述: 换肤修改原有逻辑
     * 
     */
    @Override
    public void applyTheme() {
        // Uses views found in init, so it must not run before init.
        super.applyTheme();
        this.setBackgroundColor(ThemeManager.getColor(getContext(), 2131493245));

        // These two colors are shared by the date views, the search input and the delete button.
        int forountColor = ThemeManager.getColor(getContext(), 2131493832);
        int foountHintColor = ThemeManager.getColor(getContext(), 2131493841);

        RelativeLayout searchLayout = (RelativeLayout) findViewById(R.id.search_item_1);
        searchLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838532));
        RelativeLayout searchLayout2 = (RelativeLayout) findViewById(R.id.search_item_2);
        searchLayout2.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838532));
        startDateView.setHintTextColor(foountHintColor);
        startDateView.setTextColor(forountColor);
        endDateView.setHintTextColor(foountHintColor);
        endDateView.setTextColor(forountColor);

        queryButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838486));

        searchInput.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838563));
        searchInput.setTextColor(forountColor);
        searchInput.setHintTextColor(foountHintColor);
        TextView searchDeleteButton = (TextView) findViewById(R.id.search_delete_button);
        searchDeleteButton.setTextColor(forountColor);
        searchDeleteButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838530));
    }

    /**
     * 
     * initDatas: 初始化数据
     * 
     * @return void.
     */
    public void init() {
        this.dropdownContainer = (RelativeLayout) findViewById(R.id.drop_down_container);
        this.resultLayout = (LinearLayout) findViewById(R.id.result_pane);
        this.listContainer = (LinearLayout) findViewById(R.id.list_header_container);
        this.tipLayout = (RelativeLayout) findViewById(R.id.tip_layout);
        this.modeLayout = (LinearLayout) findViewById(R.id.rzrq_rzmx_mode_layout);

        this.searchLogList = (ListView) findViewById(R.id.search_log_list);
        // The cursor is handed to the adapter before being closed.
        Cursor logCursor = getSearchLogCursor();
        this.searchLogAdapter = new SearchLogAdapter(getContext(), logCursor);
        if (logCursor != null) {
            logCursor.close();
        }
        this.searchLogList.setAdapter(searchLogAdapter);
        // Both this list and searchInput send item clicks to onItemClick, which tells them apart
        // by the adapter view it is given.
        this.searchLogList.setOnItemClickListener(this);
        this.searchLogList.setOnTouchListener(this);
        this.clearLayout = (LinearLayout) findViewById(R.id.delete_button);
        this.clearLayout.setOnClickListener(this);

        this.searchInput = (AutoCompleteTextView) findViewById(R.id.multi_search_input);
        this.searchInput.setOnClickListener(this);
        this.searchInput.setOnItemClickListener(this);
        // 设置搜索输入框的输入提示Adapter
        this.searchAdapter = new StockListAdapter(getContext(), null, true);
        // Suggestions are shown without price columns.
        this.searchAdapter.setShowPrices(false);
        this.searchInput.setAdapter(this.searchAdapter);
        this.searchInput.addTextChangedListener(new MarkTextWatcher(this));

        // 初始化下拉框显示动画
        this.slideAnimation = AnimationUtils.loadAnimation(getContext(), 2130968601);
        // 初始化Message处理
        this.messageHandler = new MessageHandler();

        // 初始化软键盘管理器
        setupKeyboard();

        this.startDateView = (TextView) findViewById(R.id.start_text);
        this.startDateView.setOnClickListener(this);
        this.endDateView = (TextView) findViewById(R.id.end_text);
        this.endDateView.setOnClickListener(this);
        this.startDateListener = new MarkStartDateListener(this);
        this.endDateListener = new MarkEndDateListener(this);
        this.startPickButton = (ImageView) findViewById(R.id.start_date_pick);
        this.startPickButton.setOnClickListener(this);
        this.endPickButton = (ImageView) findViewById(R.id.end_date_pick);
        this.endPickButton.setOnClickListener(this);
        this.queryButton = (Button) findViewById(R.id.date_query_btn);
        this.queryButton.setOnClickListener(this);

        // Must come after messageHandler is created, because resetToDefault posts SHOW_POP_WIN to
        // it.
        resetToDefault();
        // The search log adapter is registered for self-stock changes once init has finished
        // building it, and unregistered in onRemove.
        MiddlewareProxy.addSelfStockChangeListener(this.searchLogAdapter);
    }

    @Override
    public String getNoDataTipStr() {
        return getResources().getString(2131167552);
    }

    /**
     * Default mode: mode one is off and function id 1970 makes sendRefreshRequest build its
     * request through getRequestText. The posted message is handled later on the handler's thread,
     * after the current call returns.
     */
    private void resetToDefault() {
        isModeOne = false;
        functionId = 1970;

        Message msg = new Message();
        msg.what = SHOW_POP_WIN;
        messageHandler.sendMessage(msg);
    }

    @Override
    public void onBackground() {
        super.onBackground();
        // 清除弹出的软键盘
        keyboardManager.hideSoftKeyboard();
    }

    @Override
    public void onRemove() {
        // keyboardManager is set to null here, so onClick, postMessage and the key, touch and
        // focus handlers must not run after removal.
        super.onRemove();
        // 注销软键盘
        keyboardManager.onRemove();
        keyboardManager = null;
        MiddlewareProxy.removeSelfStockChangeListener(this.searchLogAdapter);
    }

    /**
     * Passing false lets the next sendRefreshRequest send its first request again.
     */
    public void setHasReqFirst(boolean hasReqFirst) {
        this.hasRequested = hasReqFirst;
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // Only an integer parameter (value type 5) is read. Any value shows the tip layout, and -1
        // stops there. For example, 2672 turns on mode two with function id 2017, and the posted
        // SHOW_POP_WIN then hides the tip and shows modeLayout. A value not in the three cases
        // keeps the current mode but still posts the message.
        if ((param != null) && (param.getValueType() == 5)) {
            int mark = ((Integer) param.getValue()).intValue();
            tipLayout.setVisibility(View.VISIBLE);
            if (mark != -1) {
                if (mark == 2670) {
                    isModeOne = true;
                    this.functionId = 1990;
                } else if (mark == 2672) {
                    this.isModeTwo = true;
                    this.functionId = 2017;
                } else if (mark == 2673) {
                    this.isModeThree = true;
                    this.functionId = 2018;
                }
                Message msg = new Message();
                msg.what = SHOW_POP_WIN;
                messageHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public void reset() {
        // hasKeyword follows whether the search input is empty.
        if (null == searchInput.getText().toString() || "".equals(searchInput.getText().toString())) {
            hasKeyword = false;
        } else {
            hasKeyword = true;
        }
    }

    @Override
    public void request() {
        this.sendRefreshRequest();
    }

    /**
     * 
     * sendRequest: 发送请求
     * 
     * @return void.
     */
    public void sendRefreshRequest() {
        // 首先判断用户是否登录
        if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
            // When not logged in, the superclass requestData runs instead, and hasRequested stays
            // false so a later call can still send.
            requestData();
            return;
        }
        if (hasRequested) {
            return;
        }

        StringBuffer sb = null;
        // Mode two fills the end date with today and the start date with today or a shifted day.
        // The end date is formatted before currentDate is moved, so it stays today.
        if (this.isModeTwo) {
            Calendar currentDate = Calendar.getInstance();
            int year = currentDate.get(Calendar.YEAR);
            int month = currentDate.get(Calendar.MONTH);
            int day = currentDate.get(Calendar.DAY_OF_MONTH);

            // 设置标的日期为当前时间
            endDateValue = formatCompactDate(year, month, day);
            endDateText = formatDashedDate(year, month, day);
            endDateView.setText(endDateText);

            // The day shift comes from an integer resource. When both this condition and the next
            // hold, the shift is applied twice to the same Calendar.
            if ("75".equals(MiddlewareProxy.getLastLoginAccountQsId())) {
                currentDate.add(Calendar.DAY_OF_MONTH, getResources().getInteger(2131623995));
                year = currentDate.get(Calendar.YEAR);
                month = currentDate.get(Calendar.MONTH);
                day = currentDate.get(Calendar.DAY_OF_MONTH);
            }
            if (MiddlewareProxy.getFunctionManager().getIntValue("rzrq_query_date_type", 0) == 10000) {
                currentDate.add(Calendar.DAY_OF_MONTH, getResources().getInteger(2131623995));
                year = currentDate.get(Calendar.YEAR);
                month = currentDate.get(Calendar.MONTH);
                day = currentDate.get(Calendar.DAY_OF_MONTH);
            }

            // 设置请求开始日期
            startDateValue = formatCompactDate(year, month, day);
            startDateText = formatDashedDate(year, month, day);
            startDateView.setText(startDateText);

            // This first mode-two request leaves both date control values empty. The dates
            // computed above only fill the views and the stored values later used by the query
            // button.
            sb = new StringBuffer("reqctrl=2027");
            sb.append("\nctrlcount=2");
            sb.append("\nctrlid_0=36633\nctrlvalue_0=");
            sb.append("\nctrlid_1=36634\nctrlvalue_1=");
        } else if (this.isModeThree) {
            // Mode three asks for rows from 0, 20 at a time, without the reqctrl line.
            sb = new StringBuffer("ctrlcount=2");
            sb.append("\nctrlid_0=36694\nctrlvalue_0=").append(0);
            sb.append("\nctrlid_1=36695\nctrlvalue_1=").append(20);
        } else {
            if (functionId == 1990) {
                // Function id 1990 requests a fixed first page, start 0 and count 20, with an
                // empty code in control 2102.
                sb = new StringBuffer("reqctrl=5100");
                sb.append("\nctrlcount=5");
                sb.append("\nctrlid_0=2102\nctrlvalue_0=");
                sb.append("\nctrlid_1=36694\nctrlvalue_1=").append(0);
                sb.append("\nctrlid_2=36695\nctrlvalue_2=").append(20);
            } else if (functionId == 1970) {
                sb = new StringBuffer(getRequestText());
            }
        }

        MiddlewareProxy.request(2604, functionId, getInstanceId(), sb.toString());
        // Set only after a request has been sent, so the not-logged-in path never blocks a later
        // send.
        hasRequested = true;
    }

    /**
     * 判断查询的时间段是否满足
     * 
     * @return true 满足，false 不满足
     */
    private boolean isDateRangeValid() {
        // Compact strings have a fixed width with a four-digit year, so string comparison follows
        // date order. An empty value sorts before today, so unset dates pass the future check.
        Calendar currentDate = Calendar.getInstance();
        int year = currentDate.get(Calendar.YEAR);
        int month = currentDate.get(Calendar.MONTH);
        int day = currentDate.get(Calendar.DAY_OF_MONTH);
        String today = formatCompactDate(year, month, day);
        if (this.endDateValue.compareTo(today) > 0 || this.startDateValue.compareTo(today) > 0) {
            String warningText = getResources().getString(2131165843);
            DialogUtils.showMessage(getContext(), warningText);
            return false;
        } else if (this.startDateValue.compareTo(this.endDateValue) > 0) {
            String warningText = getResources().getString(2131165842);
            DialogUtils.showMessage(getContext(), warningText);
            return false;
        }
        return true;
    }

    /**
     * Builds the paged request around the visible rows. For example, with first visible 30 and
     * last visible 40, start is max(30-12, 0) = 18 and count is max(10+24, 20) = 34. Count is
     * never below 20. Before any rows are loaded, start 0 and count 20 are used.
     */
    private String getRequestText() {
        int start = 0;
        int count = 20;
        StringBuilder requestBuilder = new StringBuilder();
        // 判断当前的items的size是否大于0
        if (model != null && model.rows > 0) {
            int firstVisibleItemIndex = listview.getFirstVisiblePosition();
            int currentPageRows = listview.getLastVisiblePosition() - firstVisibleItemIndex;
            start = Math.max(firstVisibleItemIndex - 12, 0);
            count = Math.max(currentPageRows + 24, 20);
        }
        
        // 没有排序参数时使用默认值
        if (null == defaultParams) {
            defaultParams = "sortorder=0\nmarketId=0\nsortid=34818";
        }
        // The landscape sort state comes from the application object and is shared outside this
        // view.
        SortState landscapeSort = ((HexinApplication) getContext().getApplicationContext()).getLandscapePage();
        // A landscape sort state with an index other than -1 overrides the computed start. The
        // count is kept.
        if (null != landscapeSort && landscapeSort.index != -1) {
            start = landscapeSort.index;
        }

        // Mode three sends only start and count. Every other mode also sends the stored start and
        // end dates, which may still be empty strings.
        if (isModeThree) {
            requestBuilder.append("ctrlcount=2");
            requestBuilder.append("\nctrlid_0=36694\nctrlvalue_0=").append(start);
            requestBuilder.append("\nctrlid_1=36695\nctrlvalue_1=").append(count);
        } else {

            requestBuilder.append("reqctrl=5100");
            requestBuilder.append("\nctrlcount=5");
            requestBuilder.append("\nctrlid_0=2102\nctrlvalue_0=");
            requestBuilder.append("\nctrlid_1=36694\nctrlvalue_1=").append(start);
            requestBuilder.append("\nctrlid_2=36695\nctrlvalue_2=").append(count);

            requestBuilder.append("\nctrlid_3=36633\nctrlvalue_3=").append(startDateValue);
            requestBuilder.append("\nctrlid_4=36634\nctrlvalue_4=").append(endDateValue);

        }

        return requestBuilder.toString();
    }

    @Override
    public void requestMoreDataIfNeeded() {
        // Mode two never pages.
        if (model == null || this.isModeTwo) {
            return;
        }
        // Example: with scrollPos 20 and rows 40, rows 20 to 59 are loaded. A last visible row of
        // 60, or a first visible row of 15, sends a new getRequestText request. This check runs
        // again on every call, so the request can repeat while the condition holds.
        int visibleFirst = listview.getFirstVisiblePosition();
        int visibleLast = listview.getLastVisiblePosition();
        // 可见行超出已加载数据的范围时请求后续数据
        boolean needPreLoadNext = visibleLast >= model.scrollPos + model.rows && model.rows > 0;
        if (visibleFirst < model.scrollPos || needPreLoadNext) {
            MiddlewareProxy.request(2604, functionId, getInstanceId(), getRequestText());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The main table ignores clicks in modes two and three and when no data has loaded.
        if (adapterView == listview) {
            if (isModeTwo || isModeThree || model == null) {
                return;
            }
            keyboardManager.hideSoftKeyboard();
            // Acts only when the position lies inside the loaded window and the model's control id
            // is 4445, the request type set in onFinishInflate.
            if (!(position < model.scrollPos || position >= model.scrollPos + model.rows || model.getCtrlId() != 4445)) {
                int walkCount = this.model.getScrollPos();
                // Converts the list position into a row index within the model. For example,
                // scrollPos 20 and position 25 read model row 5.
                if (walkCount > 0) {
                    position -= walkCount;
                }
                String stockCode = model.getValueById(position, 2102);
                String marketCode = MiddlewareProxy.getMarketNameFromList(model, position);
                EQBasicStockInfo curStockInfo = null;
                // An empty code leaves curStockInfo null, and the frame action is still sent with
                // that null stock.
                if (stockCode != null && !"".equals(stockCode)) {
                    curStockInfo = new EQBasicStockInfo(null, stockCode);
                    curStockInfo.mMarket = marketCode;
                }

                EQGotoFrameAction request = null;
                // Mode one opens frame 2649; every other mode that reaches here opens 2650.
                if (isModeOne) {
                    request = new EQGotoFrameAction(1, 2649);
                } else {
                    request = new EQGotoFrameAction(1, 2650);
                }
                request.setParam(new EQGotoParam(0, curStockInfo));
                MiddlewareProxy.executorAction(request);
            }
        } else {
            String selectItem = null;
            // History rows supply a name, while suggestion rows supply a code and a market number.
            // Both are recorded in the search log and then posted as CLEAR_SEARCH_WORDS.
            if (adapterView == searchLogList) {
                if (searchLogAdapter == null) {
                    return;
                }
                selectItem = searchLogAdapter.getNameAt(position);
                recordSearch((EQBasicStockInfo) searchLogAdapter.getItem(position));
            } else {
                if (searchAdapter == null) {
                    return;
                }
                selectItem = searchAdapter.getCodeAt(position);
                int newConnectionMarket = searchAdapter.getMarketAt(position);
                recordSearch(new EQBasicStockInfo("", selectItem, newConnectionMarket + ""));
            }
            postMessage(selectItem, CLEAR_SEARCH_WORDS);
        }
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        if (viewId == R.id.delete_button) {
            // 清空输入框
            keyboardManager.hideSoftKeyboard();
            searchInput.setText("");
        } else if (viewId == R.id.start_date_pick || viewId == R.id.start_text) {
            showDatePicker(1);
        } else if (viewId == R.id.end_date_pick || viewId == R.id.end_text) {
            showDatePicker(2);
        } else if (viewId == R.id.date_query_btn) {
            // The stored dates are copied before validation; isDateRangeValid reads the same
            // fields.
            final String startTime = this.startDateValue;
            final String endTime = this.endDateValue;
            if (isDateRangeValid()) {
                StringBuffer sb = new StringBuffer("reqctrl=2027");
                sb.append("\nctrlcount=2");
                sb.append("\nctrlid_0=36633\nctrlvalue_0=");
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                // When both chosen dates equal today, the date control values are left empty.
                // Otherwise both are filled in. The dates are compared as compact date strings.
                String today = formatCompactDate(year, month, day);
                // For example, picking today for both dates gives two empty date controls, while
                // any other valid pair sends both compact dates. The request goes to the current
                // functionId.
                if (today.equals(startTime) && today.equals(endTime)) {
                    sb.append("\nctrlid_1=36634\nctrlvalue_1=");
                } else {
                    sb.append(startTime);
                    sb.append("\nctrlid_1=36634\nctrlvalue_1=");
                    sb.append(endTime);
                }
                MiddlewareProxy.request(2604, functionId, getInstanceId(), sb.toString());
            }
        }
        return;
    }

    public void handleOnFocusChangeEvent(View v, boolean hasFocus) {
        // Focus events also hide the soft keyboard first. Focus on the search input moves the
        // cursor to the end of its text, and focus on a date text opens its picker just as a tap
        // does.
        if (hasFocus) {
            keyboardManager.hideSoftKeyboard();
            final int viewId = v.getId();
            if (viewId == R.id.multi_search_input) {
                Editable etext = this.searchInput.getText();
                if (etext != null) {
                    String editValue = etext.toString();
                    if (editValue != null) {
                        Selection.setSelection(etext, editValue.length());
                    }
                }
            } else if (viewId == R.id.start_text) {
                showDatePicker(1);
            } else if (viewId == R.id.end_text) {
                showDatePicker(2);
            }
        }
        return;
    }

    public boolean handleOnKeyEvent(View view, int jet, KeyEvent event) {
        boolean hasMethodExecute = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            hasMethodExecute = super.onKeyDown(jet, event);
            // 处理返回键
            if (jet == KeyEvent.KEYCODE_BACK) {
                // For the back key, the superclass result is replaced by whether the keyboard was
                // hidden. When the search input is the keyboard's current field, it is replaced
                // again by whether the dropdown was just shown.
                hasMethodExecute = keyboardManager.hideSoftKeyboard();
                if (keyboardManager.getCurrentEditText() == this.searchInput) {
                    hasMethodExecute = toggleDropdown(false);
                }
            }
        }
        return hasMethodExecute;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int action = event.getAction();
        if (v == searchLogList) {
            // 在监听list view滑动事件的时候，只收起键盘，不做收起下拉框的动作
            int actionType = action;
            // Returning false leaves scrolling and clicks to the list itself; a drag only hides
            // the keyboard.
            switch (actionType) {
            case MotionEvent.ACTION_MOVE:
                keyboardManager.hideSoftKeyboard();
                break;
            }
        }
        return false;
    }

    public void handleOnImeActionEvent(int loseKey, View view) {
        if (null != this.searchInput) {
            // Only IME action id 7 is handled.
            if (this.searchInput.getImeActionId() == 7) {
                int adapterCount = this.searchAdapter.getCount();
                String editValue = this.searchInput.getText().toString();
                // With suggestions present and text entered, the first suggestion is taken. If
                // anything fails while reading it, the exception is dropped and nothing is posted.
                if (adapterCount > 0 && editValue != null && !"".equals(editValue)) {
                    try {
                        String setCode = this.searchAdapter.getCodeAt(0);
                        int newConnectionMarket = this.searchAdapter.getMarketAt(0);
                        recordSearch(new EQBasicStockInfo("", setCode, newConnectionMarket + ""));
                        postMessage(setCode, CLEAR_SEARCH_WORDS);
                    } catch (Exception e) {
                    }
                } else {
                    String value = this.searchInput.getText().toString();
                    // Otherwise text that EQUtils accepts as a stock code is requested directly
                    // through SHOW_POP_WIN_SEARCH_WORDS.
                    if (EQUtils.checkStockCode(value)) {
                        Message message = new Message();
                        message.what = SHOW_POP_WIN_SEARCH_WORDS;
                        message.obj = value;
                        messageHandler.sendMessage(message);
                    }
                }
            }
        }
    }

    /**
     * 获得搜索记录cursor
     * 
     * @return 搜索记录cursor
     */
    public Cursor getSearchLogCursor() {
        return MiddlewareProxy.querySearchLog(10);
    }

    /**
     * 记录搜索记录
     * 
     * @param stock 搜索的股票
     */
    private void recordSearch(EQBasicStockInfo stock) {
        // A null stock records nothing and leaves the history list as it is.
        if (null != stock) {
            MiddlewareProxy.recordSearchLog(stock);
            Cursor logCursor = getSearchLogCursor();
            searchLogAdapter.changeCursor(logCursor);
            if (logCursor != null) {
                logCursor.close();
            }
        }
    }

    /**
     * 发送消息
     * 
     * @param value 数据
     * @param what 处理类别
     */
    private void postMessage(final String value, final int what) {
        // The keyboard is hidden even when value is null, but a null value posts no message.
        keyboardManager.hideSoftKeyboard();
        if (value != null) {
            Message msg = new Message();
            msg.what = what;
            msg.obj = value;
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * 切换输入框展示下拉结果框状态
     * 
     * @param isAnimated 是否执行ANIMATION
     * @return true 下拉结果框将被展示否则false
     */
    private boolean toggleDropdown(final boolean isAnimated) {
        // Only a hidden dropdown is opened; an already visible one is left as it is and false is
        // returned.
        if (dropdownContainer.getVisibility() == View.GONE) {
            animateDropdown(isAnimated);
            return true;
        }
        return false;
    }

    /**
     * 展示下拉框
     * 
     * @param isAnimated 是否执行ANIMATION
     */
    private void animateDropdown(final boolean isAnimated) {
        dropdownContainer.setVisibility(View.VISIBLE);
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.result_pane);
        // The slide animation runs only when the result pane is visible. MarkAnimationListener
        // receives the pane and the isAnimated flag.
        if (contentLayout.getVisibility() == View.VISIBLE) {
            slideAnimation.setAnimationListener(new MarkAnimationListener(this, contentLayout, isAnimated));
            contentLayout.startAnimation(slideAnimation);
        }
    }

    /**
     * 配置软键盘
     */
    private void setupKeyboard() {
        keyboardManager = new HexinCommonSoftKeyboard(getContext());
        // The search input is the only field registered here, with 0 as its holder argument; the
        // keyboard is then attached to the current page.
        HexinCommonSoftKeyboard.HexinEditTextHolder field = new HexinCommonSoftKeyboard.HexinEditTextHolder(this.searchInput, 0);
        keyboardManager.registeEditToKeyboard(field);

        MarkImeActionListener listener = new MarkImeActionListener(this);
        keyboardManager.registeHexinEditAndSoftKeyboardListener(listener);
        MiddlewareProxy.registeHexinKeyboardToCurrentPage(keyboardManager);
    }

    private String formatCompactDate(int year, int monthIdx, int day) {
        StringBuilder formatBuilder = new StringBuilder();
        // monthIdx is zero-based as Calendar gives it, so monthIdx 2 and day 7 append 03 and 07
        // after the year.
        formatBuilder.append(year).append(padTwoDigits(monthIdx + 1)).append(padTwoDigits(day));
        return formatBuilder.toString();
    }

    private String formatDashedDate(int year, int monthIdx, int day) {
        StringBuilder formatBuilder = new StringBuilder();
        formatBuilder.append(year).append("-").append(padTwoDigits(monthIdx + 1)).append("-")
                .append(padTwoDigits(day));
        return formatBuilder.toString();
    }

    /**
     * Adds a leading zero below 10, so 7 becomes 07 and 12 stays 12.
     */
    private static String padTwoDigits(final int v) {
        if (v >= 10) {
            return String.valueOf(v);
        }
        return "0" + String.valueOf(v);
    }

    private void showDatePicker(final int type) {
        Calendar currentDate = Calendar.getInstance();
        int year = currentDate.get(Calendar.YEAR);
        int monthIdx = currentDate.get(Calendar.MONTH);
        int day = currentDate.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog picker = null;
        // The picker opens on the stored date when one is set, otherwise on today. Parsing expects
        // the eight-character form produced by formatCompactDate. A type other than 1 or 2 opens
        // no dialog.
        if (type == 1) {
            if (this.startDateValue != null && !"".equals(this.startDateValue)) {
                year = Integer.parseInt(this.startDateValue.substring(0, 4));
                monthIdx = Integer.parseInt(this.startDateValue.substring(4, 6)) - 1;
                day = Integer.parseInt(this.startDateValue.substring(6, 8));
            }
            picker = new DatePickerDialog(getContext(), HexinUtils.getDatePickerTheme(), this.startDateListener, year,
                    monthIdx, day);
        } else if (type == 2) {
            if (this.endDateValue != null && !"".equals(this.endDateValue)) {
                year = Integer.parseInt(this.endDateValue.substring(0, 4));
                monthIdx = Integer.parseInt(this.endDateValue.substring(4, 6)) - 1;
                day = Integer.parseInt(this.endDateValue.substring(6, 8));
            }
            picker = new DatePickerDialog(getContext(), HexinUtils.getDatePickerTheme(), this.endDateListener, year,
                    monthIdx, day);
        }
        if (picker != null) {
            picker.show();
        }
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct config = new TitleBarStruct();
        // Modes two and three and the default mode each have their own title string; mode one
        // returns no title structure at all.
        if (isModeTwo) {
            config.setTitle(getContext().getResources().getString(2131168179));
        } else if (isModeThree) {
            config.setTitle(getContext().getResources().getString(2131168158));
        } else if (!isModeOne) {
            config.setTitle(getContext().getResources().getString(2131168148));
        } else {
            config = null;
        }
        return config;
    }

    @Override
    public void savePageState() {
    }

    /**
     * Runs on the thread whose Looper was current when init created it, so the view changes here
     * happen on that thread.
     */
    class MessageHandler extends Handler {
        private MessageHandler() {
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
            case SHOW_POP_WIN:
                // In the default mode this case changes nothing.
                if (isModeTwo) {
                    RzrqFinancingMark.this.tipLayout.setVisibility(View.GONE);
                    RzrqFinancingMark.this.modeLayout.setVisibility(View.VISIBLE);
                } else if (isModeThree) {
                    RzrqFinancingMark.this.tipLayout.setVisibility(View.GONE);
                } else if (!RzrqFinancingMark.this.isModeOne) {
                }
                break;
            case SHOW_POP_WIN_SEARCH_WORDS: {
                // 查询对应的股票资料
                RzrqFinancingMark.getKeyboard(RzrqFinancingMark.this).hideSoftKeyboard();
                RzrqFinancingMark.toggleDropdown(RzrqFinancingMark.this, true);

                // Puts the typed code in control 2102 and leaves start and count empty, using the
                // current function id.
                StringBuffer sb = new StringBuffer("reqctrl=5100");
                sb.append("\nctrlcount=5");
                sb.append("\nctrlid_0=2102\nctrlvalue_0=").append((String) message.obj);
                sb.append("\nctrlid_1=36694\nctrlvalue_1=");
                sb.append("\nctrlid_2=36695\nctrlvalue_2=");

                MiddlewareProxy.request(2604, RzrqFinancingMark.getFunctionId(RzrqFinancingMark.this), getInstanceId(), sb
                        .toString());
            }
                break;
            case CLEAR_SEARCH_WORDS: {
                RzrqFinancingMark.toggleDropdown(RzrqFinancingMark.this, true);
                // 清空输入框内容
                RzrqFinancingMark.getSearchInput(RzrqFinancingMark.this).setText(null);
                // 让搜索框失去焦点
                RzrqFinancingMark.getSearchInput(RzrqFinancingMark.this).clearFocus();
                // 自动查询
                if (RzrqFinancingMark.getSearchInput(RzrqFinancingMark.this) != null) {
                    RzrqFinancingMark.setPendingSearch(RzrqFinancingMark.this, true);
                    RzrqFinancingMark.getSearchInput(RzrqFinancingMark.this).setText((String) message.obj);
                }
            }
                break;
            case SHOW_POP_WIN_SEARCH_WORDS2: {
                RzrqFinancingMark.toggleDropdown(RzrqFinancingMark.this, true);
            }
                break;
            default:
                break;
            }
        }
    }

}
