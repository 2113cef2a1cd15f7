/*
 * Shows a stock code search box above a server-paged result table, and switches between a search
 * panel (soft keyboard plus recent-search log) and the content layout that holds the table.
 * setPanelVisible is the single switch between the two states, and clearInput, onBackAction, the
 * focus and click handlers and SearchHandler all go through it. A chosen code goes through
 * sendSearchMessage as a queued message, and SearchHandler then closes the panel and calls
 * requestSearchPage with the code, start row 0, count 20 and the current tradeType. Scrolling the
 * table builds its paging request in getRequestText instead, which leaves the code slot empty. The
 * static accessors let the listener objects built in the constructors and in init reach private
 * state, so init (run from onFinishInflate) must finish before any of those listeners fire.
 */
package com.evtanix.android.weituo.zxqygz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.util.regex.Pattern;

import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.app.FunctionManager;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import unnamed.HideAnimationListener;
import unnamed.InputEventHandler;
import unnamed.InputKeyHandler;
import unnamed.ItemClickHandler;
import unnamed.KeyboardActionHandler;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.component.StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener;
import unnamed.SearchLogAdapter;
import com.evtanix.app.AppEntryHolder;
import unnamed.SortState;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import unnamed.StockListAdapter;
import com.evtanix.util.EQUtils;
import com.evtanix.util.FileIOUtil;
import unnamed.TextChangeWatcher;

public class zxgzGPGPQuery extends WeiTuoColumnDragableTable implements View.OnClickListener, View.OnTouchListener, PopupWindow.OnDismissListener, OnHideSoftKeyboardListener, HexinSpinnerExpandView.SpinnerExpandListener {
    /**
     * With matches() the whole string must be one or more ASCII digits: "123" and "007" match,
     * while "" and "12a" do not.
     */
    private static final Pattern DIGIT_PATTERN = Pattern.compile("[0-9]\\d*");
    /**
     * Labels for spinner index 0 and 1, which onItemClick pairs with trade types "B" and "S".
     */
    private static final String[] TRADE_TYPE_NAMES = {"买", "卖"};
    private ImageView clearButton = null;
    private RelativeLayout contentLayout = null;
    private AutoCompleteTextView input;
    private ListView searchLogList;
    private SearchLogAdapter searchLogAdapter;
    private StockListAdapter stockListAdapter;
    private RelativeLayout tradeTypeLayout;
    private TextView tradeTypeText;
    private PopupWindow popupWindow;
    private HexinSpinnerExpandView spinnerExpandView;
    private Animation hideAnimation;
    private HexinCommonSoftKeyboard keyboard;
    private String currentText;
    /**
     * One-shot flag, so request() sends the initial empty search only once while logged in.
     */
    private boolean hasRequested;
    /**
     * SearchHandler sets this to true just before it writes a chosen code into input, so code that
     * reads it through isIgnoreTextChange can tell that edit apart from one made by the user.
     */
    private boolean ignoreTextChange;
    private SearchHandler searchHandler;
    /**
     * Sent as ctrlvalue_3 in every search and paging request. It stays "" unless init's config
     * branch sets "B", and the spinner then switches it between "B" and "S".
     */
    private String tradeType;
    /**
     * Spinner index picked last. Picking the same index again is ignored in onItemClick.
     */
    private int selectedIndex;
    private HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardInterface inputEventListener;
    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * Static bridges for the helper listener classes. Each one only reads or writes one private
     * field, or forwards to one private method.
     */
    public static AutoCompleteTextView getInput(zxgzGPGPQuery query) {
        return query.input;
    }

    /**
     * Returns the value it stores, so a caller can assign and use it in one expression.
     */
    public static String setCurrentText(zxgzGPGPQuery query, String text) {
        query.currentText = text;
        return text;
    }

    public static void recordStock(zxgzGPGPQuery query, EQBasicStockInfo stockInfo) {
        query.saveSearchLog(stockInfo);
    }

    public static void postSearchMessage(zxgzGPGPQuery query, String code, int what) {
        query.sendSearchMessage(code, what);
    }

    public static boolean setIgnoreTextChange(zxgzGPGPQuery query, boolean ignore) {
        query.ignoreTextChange = ignore;
        return ignore;
    }

    public static void resetInput(zxgzGPGPQuery query) {
        query.clearInput();
    }

    public static ListView getSearchLogList(zxgzGPGPQuery query) {
        return query.searchLogList;
    }

    public static SearchLogAdapter getSearchLogAdapter(zxgzGPGPQuery query) {
        return query.searchLogAdapter;
    }

    public static StockListAdapter getStockListAdapter(zxgzGPGPQuery query) {
        return query.stockListAdapter;
    }

    public static boolean performBackAction(zxgzGPGPQuery query) {
        return query.onBackAction();
    }

    public static boolean isIgnoreTextChange(zxgzGPGPQuery query) {
        return query.ignoreTextChange;
    }

    public static void showStockNotFound(zxgzGPGPQuery query) {
        query.showNotInHouseToast();
    }

    /**
     * Both constructors set the same defaults. The listeners are created here, before inflation,
     * but are only attached to views in init.
     */
    public zxgzGPGPQuery(Context context) {
        super(context);
        this.hasRequested = false;
        this.ignoreTextChange = false;
        this.searchHandler = new SearchHandler();
        this.tradeType = "";
        this.selectedIndex = 0;
        this.inputEventListener = new InputEventHandler(this);
        this.itemClickListener = new ItemClickHandler(this);
    }

    public zxgzGPGPQuery(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.hasRequested = false;
        this.ignoreTextChange = false;
        this.searchHandler = new SearchHandler();
        this.tradeType = "";
        this.selectedIndex = 0;
        this.inputEventListener = new InputEventHandler(this);
        this.itemClickListener = new ItemClickHandler(this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
        // When the function manager returns 10000 for this key, the inherited scrollRequestEnabled
        // flag is turned off. Any other value, or a null manager, leaves the flag as inherited.
        if (functionManager != null && functionManager.getValue("list_refreshdata_when_scroll", 0) == 10000) {
            scrollRequestEnabled = false;
        }
        // Runs after super.onFinishInflate so the inflated child views exist for the findViewById
        // calls in init.
        init();
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.input);
        autoCompleteTextView.setTextColor(ThemeManager.getColor(getContext(), R.color.new_blue));
        autoCompleteTextView.setHintTextColor(ThemeManager.getColor(getContext(), R.color.new_gray));
        autoCompleteTextView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.edittext_bg));
    }

    public boolean isDigital(String str) {
        return DIGIT_PATTERN.matcher(str).matches();
    }

    private void clearInput() {
        // Empties the box, returns to the table and re-requests the first 20 rows with no code
        // filter.
        this.input.setText("");
        setPanelVisible(false, null);
        requestSearchPage("", 0, 20);
    }

    private void showNotInHouseToast() {
        this.input.setText("");
        Toast.makeText(getContext(), R.string.stock_is_not_in_house, Toast.LENGTH_SHORT).show();
    }

    public boolean isXinSBStockCode(String str) {
        // Null, or any length other than 6, returns false before the prefix check runs.
        return str != null && str.length() == 6 && EQUtils.isXinSBStockBeginWith(str);
    }

    private void saveSearchLog(EQBasicStockInfo stockInfo) {
        // A null stock is ignored. Otherwise the entry is recorded, and the log is queried again
        // and handed to the adapter so the list shows the new entry.
        if (stockInfo != null) {
            MiddlewareProxy.recordSearchLog(stockInfo);
            Cursor searchLogCursor = getSearchLogCursor();
            this.searchLogAdapter.changeCursor(searchLogCursor);
            FileIOUtil.closeQuietly(searchLogCursor);
        }
    }

    public Cursor getSearchLogCursor() {
        return MiddlewareProxy.queryXinSBSearchLog(10);
    }

    private void sendSearchMessage(String str, int i) {
        // The keyboard is hidden even when str is null. The message is queued, so the panel change
        // and the request happen on a later pass of the handler's looper. what 1 searches with the
        // code, and what 2 also writes the code into the box.
        this.keyboard.hideSoftKeyboard();
        if (str != null) {
            Message message = new Message();
            message.what = i;
            message.obj = str;
            this.searchHandler.sendMessage(message);
        }
    }

    private void initKeyboard() {
        // Binds input (index 0) to the custom keyboard, registers the action and edit listeners,
        // and registers the keyboard with the current page. This needs input to be set, so init
        // calls it last.
        this.keyboard = new HexinCommonSoftKeyboard(getContext());
        HexinCommonSoftKeyboard.HexinEditTextHolder keyboardField = new HexinCommonSoftKeyboard.HexinEditTextHolder(this.input, 0);
        this.keyboard.registeEditToKeyboard(keyboardField);
        KeyboardActionHandler keyboardActionHandler = new KeyboardActionHandler(this);
        this.keyboard.registeOnKeyboardListener(keyboardActionHandler);
        this.keyboard.registeHexinEditAndSoftKeyboardListener(this.inputEventListener);
        MiddlewareProxy.registeHexinKeyboardToCurrentPage(this.keyboard);
    }

    private boolean onBackAction() {
        // The content layout is visible when the search panel is closed. In that case the back
        // action leaves the page and returns false. Otherwise the panel is closed and the method
        // returns true.
        if (this.contentLayout.getVisibility() == View.VISIBLE) {
            this.keyboard.hideSoftKeyboard();
            MiddlewareProxy.executorAction(new EQBackAction(1));
            return false;
        }
        setPanelVisible(false, null);
        // The unfiltered first page is re-requested only when the box is empty. A non-empty box
        // keeps the results already shown.
        if (this.input != null && this.input.getText() != null && (this.input.getText().toString() == null || "".equals(this.input.getText().toString()))) {
            requestSearchPage("", 0, 20);
        }
        return true;
    }

    /**
     * true: show the keyboard, hide the panel and reload the log. false: the
     * reverse, with an animated log hide and focus cleared. Always returns false.
     */
    private boolean setPanelVisible(boolean z, View view) {
        if (z) {
            this.keyboard.showKeyboardByView(view);
            this.contentLayout.setVisibility(View.GONE);
            refreshSearchLog();
        } else {
            this.keyboard.hideSoftKeyboard();
            this.contentLayout.setVisibility(View.VISIBLE);
            hideSearchLogAnimated();
            // Dropping focus means the next focus gain on input reopens the panel through
            // handleOnFocusChange.
            clearFocus();
        }
        return false;
    }

    private void hideSearchLogAnimated() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.result_list_layout);
        // The hide animation runs only if the log layout is currently visible, so a log that is
        // already hidden is not animated again.
        if (linearLayout.getVisibility() == View.VISIBLE) {
            this.hideAnimation.setAnimationListener(new HideAnimationListener(this, linearLayout));
            linearLayout.startAnimation(this.hideAnimation);
        }
    }

    private void showPanel(View view) {
        setPanelVisible(true, view);
    }

    public void init() {
        // Order matters: views are found first, then listeners and adapters are attached, then the
        // log is loaded, then the trade-type UI is set up, and the keyboard is set up last.
        this.clearButton = (ImageView) findViewById(R.id.clear_btn);
        this.contentLayout = (RelativeLayout) findViewById(R.id.search_panel);
        this.input = (AutoCompleteTextView) findViewById(R.id.input);
        this.searchLogList = (ListView) findViewById(R.id.result_list);
        this.searchLogList.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.hxColorSeparate)));
        this.searchLogList.setDividerHeight(1);
        this.searchLogList.setSelector(ThemeManager.getDrawableRes(getContext(), R.drawable.search_list_selector));
        this.clearButton.setOnClickListener(this);
        this.input.setOnKeyListener(new InputKeyHandler(this));
        this.input.setOnItemClickListener(this.itemClickListener);
        this.input.setOnClickListener(this);
        this.input.addTextChangedListener(new TextChangeWatcher(this));
        this.stockListAdapter = new StockListAdapter(getContext(), null, true);
        this.stockListAdapter.setShowPrices(false);
        this.stockListAdapter.setChangeListener(this);
        this.stockListAdapter.setGroupByCode(true);
        // Suggestions for the input come from stockListAdapter, which handleOnImeActionEvent reads
        // row 0 from.
        this.input.setAdapter(this.stockListAdapter);
        this.searchLogList.setOnItemClickListener(this.itemClickListener);
        this.searchLogList.setOnTouchListener(this);
        Cursor searchLogCursor = getSearchLogCursor();
        this.searchLogAdapter = new SearchLogAdapter(getContext(), searchLogCursor);
        FileIOUtil.closeQuietly(searchLogCursor);
        this.searchLogList.setAdapter(this.searchLogAdapter);
        int count = this.searchLogAdapter.getCount();
        // With no log entries the log layout starts hidden. reloadSearchLog can only make it
        // visible again, and only when entries exist.
        if (count <= 0) {
            ((LinearLayout) findViewById(R.id.result_list_layout)).setVisibility(View.GONE);
        }
        this.hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.searchlog_hide_animation);
        this.tradeTypeLayout = (RelativeLayout) findViewById(R.id.trade_type_layout);
        this.tradeTypeLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.popmeum_bg_pressed));
        this.tradeTypeLayout.setOnClickListener(this);
        this.tradeTypeText = (TextView) findViewById(R.id.trade_type_text);
        // When the "qsid" config equals "166", the trade-type selector is shown, tradeType
        // defaults to "B" and the hint is cleared. Otherwise tradeType stays "" and the selector
        // keeps its layout visibility.
        if ("166".equals(new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity()).getConfig("qsid"))) {
            this.tradeTypeLayout.setVisibility(View.VISIBLE);
            this.tradeType = "B";
            this.input.setHint("");
        }
        initKeyboard();
    }

    @Override
    public void onBackground() {
        super.onBackground();
        this.keyboard.onBackground();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        this.keyboard.onRemove();
        // The keyboard is released here, and the methods that call this.keyboard expect the view
        // not to be used after removal.
        this.keyboard = null;
    }

    @Override
    public void request() {
        // Without a trade login the base request (the login) runs. Logged in, only the first call
        // sends the empty search for rows 0 to 20, and later calls send nothing.
        if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
            requestData();
        } else if (!this.hasRequested) {
            requestSearchPage("", 0, 20);
            this.hasRequested = true;
        }
    }

    /**
     * Normalises the arguments before building four control pairs: 2102 gets the code, 36694 the
     * start row, 36695 the count and 36866 the trade type. Example: (null, -5, -1) sends code "",
     * start 0, count 20.
     */
    private void requestSearchPage(String str, int i, int i2) {
        String str2 = str == null ? "" : str;
        int i3 = i < 0 ? 0 : i;
        if (i2 < 0) {
            i2 = 20;
        }
        MiddlewareProxy.request(3305, 21802, getInstanceId(), "ctrlcount=4\nctrlid_0=2102\nctrlvalue_0=" + str2 + "\nctrlid_1=36694\nctrlvalue_1=" + i3 + "\nctrlid_2=36695\nctrlvalue_2=" + i2 + "\nctrlid_3=36866\nctrlvalue_3=" + this.tradeType);
    }

    private String getRequestText() {
        int max;
        int i2;
        // With no model, or a model with no rows, paging starts at row 0 with count 20.
        if (this.model == null || this.model.rows <= 0) {
            max = 0;
            i2 = 20;
        } else {
            int firstVisiblePosition = this.listview.getFirstVisiblePosition();
            int lastVisiblePosition = this.listview.getLastVisiblePosition();
            // The start is two rows above the first visible one, clamped at 0. The count is at
            // least 20. Example: rows 5 to 15 visible give start 3 and count max(34, 20) = 34.
            max = Math.max(firstVisiblePosition - 2, 0);
            i2 = Math.max((lastVisiblePosition - firstVisiblePosition) + 24, 20);
        }
        SortState sortState = ((HexinApplication) getContext().getApplicationContext()).getLandscapePage();
        int i3 = max;
        // A saved page state with an index other than -1 replaces the computed start. For example,
        // a saved index 40 sends start 40 whatever rows are visible.
        if (sortState != null && sortState.index != -1) {
            i3 = sortState.index;
        }
        // The code slot is always empty here, so paging requests carry no typed code, only the
        // start, the count and the trade type.
        return "ctrlcount=4\nctrlid_0=2102\nctrlvalue_0=" + "" + "\nctrlid_1=36694\nctrlvalue_1=" + i3 + "\nctrlid_2=36695\nctrlvalue_2=" + i2 + "\nctrlid_3=36866\nctrlvalue_3=" + this.tradeType;
    }

    @Override
    public void requestMoreDataIfNeeded() {
        if (this.model != null) {
            int firstVisiblePosition = this.listview.getFirstVisiblePosition();
            int lastVisiblePosition = this.listview.getLastVisiblePosition();
            int i = this.model.scrollPos;
            // && binds tighter than ||, so this requests when the first visible row is above the
            // loaded window, or when the window is non-empty and the last visible row is at or
            // past its end. Example: scrollPos 20 and rows 20, with rows 38 to 41 visible,
            // triggers because 41 >= 40.
            if (firstVisiblePosition < i || lastVisiblePosition >= this.model.rows + i && this.model.rows > 0) {
                MiddlewareProxy.request(3305, 21802, getInstanceId(), getRequestText());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        this.keyboard.hideSoftKeyboard();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the clear button and the input react. A tap on the input opens the search
            // panel.
            case R.id.clear_btn /* 2131563221 */:
                clearInput();
                return;
            case R.id.input /* 2131558945 */:
                showPanel(view);
                return;
            default:
                return;
        }
    }

    private void refreshSearchLog() {
        reloadSearchLog();
    }

    private void reloadSearchLog() {
        Cursor searchLogCursor = getSearchLogCursor();
        // An existing adapter swaps to the new cursor, and a null adapter is created from it. The
        // log layout is only ever made visible here, never hidden.
        if (this.searchLogAdapter != null) {
            this.searchLogAdapter.changeCursor(searchLogCursor);
        } else {
            this.searchLogAdapter = new SearchLogAdapter(getContext(), searchLogCursor);
            this.searchLogAdapter.notifyDataSetChanged();
        }
        FileIOUtil.closeQuietly(searchLogCursor);
        int count = this.searchLogAdapter.getCount();
        if (count > 0) {
            ((LinearLayout) findViewById(R.id.result_list_layout)).setVisibility(View.VISIBLE);
        }
    }

    public void handleOnFocusChange(View view, boolean z) {
        // Only focus gained by input counts: the caret moves to the end of the text and the panel
        // opens. Losing focus does nothing.
        if (z && view == this.input) {
            Editable text = this.input.getText();
            if (text != null) {
                String obj = text.toString();
                if (obj != null) {
                    Selection.setSelection(text, obj.length());
                }
            }
            setPanelVisible(true, view);
        }
    }

    public void handleOnImeActionEvent(int i, View view) {
        // Acts only when the input's IME action id is 7. With suggestions shown and non-empty
        // text, the first suggestion is logged and sent as what 2. Otherwise the raw text is sent
        // as what 1, but only if checkStockCode accepts it.
        if (this.input != null && this.input.getImeActionId() == 7) {
            int count = this.stockListAdapter.getCount();
            String obj = this.input.getText().toString();
            if (count <= 0 || obj == null || "".equals(obj)) {
                String obj2 = this.input.getText().toString();
                if (EQUtils.checkStockCode(obj2)) {
                    sendSearchMessage(obj2, 1);
                    return;
                }
                return;
            }
            try {
                String codeAt = this.stockListAdapter.getCodeAt(0);
                String nameAt = this.stockListAdapter.getNameAt(0);
                int marketAt = this.stockListAdapter.getMarketAt(0);
                // The market int becomes a string by concatenation, so 17 becomes "17".
                EQBasicStockInfo stockInfo = new EQBasicStockInfo(nameAt, codeAt, marketAt + "");
                saveSearchLog(stockInfo);
                sendSearchMessage(codeAt, 2);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void savePageState() {
        SortState sortState = new SortState();
        // Saves the first visible row only when the list has rows. getRequestText later uses it as
        // the start override.
        sortState.index = this.listview.getFirstVisiblePosition();
        if (this.listview.getCount() > 0) {
            ((HexinApplication) getContext().getApplicationContext()).setLandscapePage(sortState);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Back is consumed on both down and up and only hides the keyboard, so
        // it never reaches super.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            this.keyboard.hideSoftKeyboard();
            return true;
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public boolean hideSoftKeyboard() {
        this.keyboard.hideSoftKeyboard();
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // Dragging the log hides the keyboard, and returning false lets
        // the list still scroll.
        if (view == this.searchLogList && MotionEvent.ACTION_MOVE == action) {
            this.keyboard.hideSoftKeyboard();
            return false;
        }
        return false;
    }

    private void setTradeTypeText(int i) {
        // Indexes of 2 or more leave the label unchanged.
        if (i < 2) {
            this.tradeTypeText.setText(TRADE_TYPE_NAMES[i]);
        }
    }

    @Override
    public void onDismiss() {
        // Releases the spinner view's data when the popup closes, so a later open starts fresh.
        if (this.spinnerExpandView != null) {
            this.spinnerExpandView.clearData();
            this.spinnerExpandView = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j, int i2) {
        // Re-picking the current index does nothing. The box text is kept as a code filter only if
        // it is exactly 6 characters, so "600000" is kept and "600" is sent as "". Index 0 maps to
        // "B", 1 to "S", and any other index keeps the current type. selectedIndex is updated
        // after the request is sent.
        if (i != this.selectedIndex) {
            String obj = this.input.getText().toString();
            if (obj == null || obj.length() != 6) {
                obj = "";
            }
            if (i == 0) {
                this.tradeType = "B";
            } else if (i == 1) {
                this.tradeType = "S";
            }
            setTradeTypeText(i);
            this.popupWindow.dismiss();
            requestSearchPage(obj, 0, 20);
            this.selectedIndex = i;
        }
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        // Returns null, so there is no custom title, unless the same "qsid" config check used in
        // init passes.
        TitleBarStruct pageViewConfig = null;
        if ("166".equals(new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity()).getConfig("qsid"))) {
            pageViewConfig = new TitleBarStruct();
            pageViewConfig.setTitle("报价行情查询");
        }
        return pageViewConfig;
    }

    @SuppressLint({"HandlerLeak"})
    class SearchHandler extends Handler {
        SearchHandler() {
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    zxgzGPGPQuery.this.setPanelVisible(false, null);
                    zxgzGPGPQuery.this.requestSearchPage((String) message.obj, 0, 20);
                    return;
                case 2:
                    zxgzGPGPQuery.this.setPanelVisible(false, null);
                    zxgzGPGPQuery.this.clearFocus();
                    if (zxgzGPGPQuery.this.input != null) {
                        // Set before setText so that the text change caused here can be told apart
                        // from typing.
                        zxgzGPGPQuery.this.ignoreTextChange = true;
                        zxgzGPGPQuery.this.input.setText((String) message.obj);
                    }
                    zxgzGPGPQuery.this.requestSearchPage((String) message.obj, 0, 20);
                    return;
                default:
                    return;
            }
        }
    }
}
