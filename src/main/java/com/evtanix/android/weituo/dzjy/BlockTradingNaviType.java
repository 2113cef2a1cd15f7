/*
 * Drives a block-trade order screen in one custom layout: the page type passed in at runtime picks
 * the buy or sell side and one of two label and field sets, and the nav bar can flip it to the
 * other side later. Picking a stock from the autocomplete list or the recent-search list records
 * the search, clears the inputs and posts message 1 to a main-looper handler, which sends a query;
 * control replies then fill in the latest price, the price and the available quantity. Submit
 * validates the inputs, shows a themed confirm dialog, and builds the order request from the same
 * fields. tradeType and buyMode are shared by labelling, theming and both request builders, while
 * priceStep and priceFormat are reset by resetInputs and replaced from each price reply.
 * initDefaults creates uiHandler and orderTypeNames, so stock selection and request building rely
 * on it having run first.
 */
package com.evtanix.android.weituo.dzjy;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.param.ParamEnum;
import com.evtanix.util.FileIOUtil;

import java.text.DecimalFormat;

import unnamed.BaseStuffPage;
import unnamed.BlockTradingNaviConfirmListener;
import unnamed.BlockTradingNaviDismissListener;
import unnamed.BlockTradingNaviItemListener;
import unnamed.BlockTradingNaviPriceWatcher;
import unnamed.BlockTradingNaviQuoteRequester;
import unnamed.BlockTradingNaviRefreshTask;
import unnamed.BlockTradingNaviStockCodeWatcher;
import unnamed.BlockTradingNaviTouchListener;
import unnamed.BlockTradingNaviViewListener;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import unnamed.DialogUtils;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import unnamed.RequestParam;
import unnamed.RequestParamFactory;
import com.evtanix.app.event.param.EQParam;
import unnamed.SafeDialog;
import unnamed.SearchLogAdapter;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import unnamed.StockListAdapter;

/**
 * 大宗交易委托页面，支持买入和卖出
 */
public class BlockTradingNaviType extends MLinearLayout implements
        View.OnClickListener, View.OnFocusChangeListener,
        AdapterView.OnItemClickListener,
        BlockTradingNaviBar.OnSelectListener {

    // 当前大宗交易委托的页面类型
    //  3895、3897 为买入，3896、3900 为卖出
    //  3895 与 3896、3897 与 3900 分别为同一类交易的买入与卖出
    private int tradeType;
    /**
     * True for types 3895 and 3897, false for 3896 and 3900; parseRuntimeParam and onSelectChange
     * keep it in step with tradeType, and a type outside those four leaves it as it was.
     */
    private boolean buyMode;

    // 标签栏
    private BlockTradingNaviBar navBar;

    // 主输入区域
    private int buySellFlag;
    private TextView labelStock;
    private AutoCompleteTextView editStockCode;
    private TextView labelStockName;
    private TextView textLatestPrice;
    private TextView labelPrice;
    private TextView btnSubtract;
    private TextView btnAdd;
    private EditText editPrice;
    /**
     * Pattern "#0.###" shows at most three decimals and drops trailing zeros, so 12.3 plus a 0.1
     * step is shown as 12.4 even if the double sum is slightly off.
     */
    private DecimalFormat priceFormat;
    /**
     * Amount the add and subtract buttons move the price by; resetInputs puts it back to 0.01 and
     * setAddAndSubButtonText replaces it from the decimals of a replied price.
     */
    private double priceStep = 0.01;
    private RelativeLayout layoutPrice;
    private TextView labelQuantity;
    private EditText editQuantity;
    private TextView textAvailable;
    private TextView labelAmount;
    private EditText editAmount;
    private TextView labelAmountAlt;
    private EditText editAmountAlt;

    // 标签切换区域
    private LinearLayout layoutExtra;
    private LinearLayout layoutBuyTab;
    private LinearLayout layoutSellTab;
    private RadioButton radioBuy;
    private RadioButton radioSell;

    // 下单输入区域
    private LinearLayout layoutInput;

    // 搜索结果区域
    private LinearLayout layoutSearchLog;
    private ListView listSearchLog;

    private LinearLayout layoutFooter;
    private TextView labelTotal;
    private Button btnSubmit;

    // 上次自动补全选中项
    private EQBasicStockInfo lastSearchItem;

    // 数据源
    private SearchLogAdapter logAdapter;
    /**
     * Starts with no cursor; it feeds the stock code dropdown, and handleImeAction and onItemClick
     * read names, codes and markets from it by position.
     */
    private StockListAdapter searchAdapter;
    /**
     * Created lazily by showPopupKeyboard and reused while its listeners still exist;
     * hideKeyboards and onFocusChange use it without a null check.
     */
    private HexinCommonSoftKeyboard keyboardPopup;

    /**
     * Created in initDefaults; onItemClick sends message 1 through it so the quote request runs on
     * the main looper.
     */
    private BlockTradingNaviType.MainThreadHandler uiHandler;

    /**
     * Read by getWTLXByPageType at indexes 0 to 3, so the string array must hold at least four
     * entries.
     */
    private String[] orderTypeNames;
    /**
     * Set true by handleCtrlDataReply when a reply carries a price; other classes read and write
     * it through isPriceSet and setPriceSet.
     */
    private boolean priceSet;

    /**
     * Built around this view at construction time and handed out through getKeyboardListener.
     */
    private BaseStuffPage keyboardListener = new BlockTradingNaviQuoteRequester(this);

    // 供外部回调类访问的方法
    public static String callBuildColoredPrice(BlockTradingNaviType type, String label, String text) {
        // Like the other static helpers around it, this only forwards to a private member, so
        // classes that hold a reference to this view can reach it.
        return type.buildColoredPrice(label, text);
    }

    public static void callInitDefaults(BlockTradingNaviType type) {
        type.initDefaults();
    }

    public static void callHandleImeAction(BlockTradingNaviType type, int actionId, View view) {
        type.handleImeAction(actionId, view);
    }

    public static void callHideKeyboard(BlockTradingNaviType type, View view) {
        type.hideKeyboard(view);
    }

    public static boolean setPriceSet(BlockTradingNaviType type, boolean priceSet) {
        // Returns the value it stores, not the previous one.
        type.priceSet = priceSet;
        return priceSet;
    }

    public static String callBuildOrderQuery(BlockTradingNaviType type, boolean ignoreStockCode) {
        return type.buildOrderQuery(ignoreStockCode);
    }

    public static void callBindListeners(BlockTradingNaviType type) {
        type.bindListeners();
    }

    public static void callShowPopupKeyboard(BlockTradingNaviType type) {
        type.showPopupKeyboard();
    }

    public static void callInitSearchAdapters(BlockTradingNaviType type) {
        type.initSearchAdapters();
    }

    public static void callResetInputs(BlockTradingNaviType type) {
        type.resetInputs();
    }

    public static StockListAdapter getSearchAdapter(BlockTradingNaviType type) {
        return type.searchAdapter;
    }

    public static BaseStuffPage getKeyboardListener(BlockTradingNaviType type) {
        return type.keyboardListener;
    }

    public static AutoCompleteTextView getStockCodeEdit(BlockTradingNaviType type) {
        return type.editStockCode;
    }

    public static void callCollapseInputPanel(BlockTradingNaviType type) {
        type.collapseInputPanel();
    }

    public static void callExpandInputPanel(BlockTradingNaviType type) {
        type.expandInputPanel();
    }

    public static void callSubmitOrder(BlockTradingNaviType type) {
        type.submitOrder();
    }

    public static boolean isPriceSet(BlockTradingNaviType type) {
        return type.priceSet;
    }

    public static int getTradeType(BlockTradingNaviType type) {
        return type.tradeType;
    }

    public static boolean isBuyMode(BlockTradingNaviType type) {
        return type.buyMode;
    }

    public static TextView getAvailableText(BlockTradingNaviType type) {
        return type.textAvailable;
    }

    /**
     * Inflation constructor; no child views exist yet, so fields stay null until onFinishInflate
     * binds them.
     */
    public BlockTradingNaviType(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Children only exist once inflation finishes, so bindViews runs here; the refresh task is
        // posted rather than run at once, so it executes on a later pass of the UI thread's
        // message queue.
        super.onFinishInflate();
        bindViews();
        post(new BlockTradingNaviRefreshTask(this));
    }

    @Override
    public void initRequest() {
    }

    /**
     * 初始化component，findViewById
     */
    private void bindViews() {
        // Every other method uses these fields, so this lookup must run before any of them.
        navBar = (BlockTradingNaviBar) findViewById(2131561030);

        layoutExtra = (LinearLayout) findViewById(2131561011);
        layoutBuyTab = (LinearLayout) findViewById(2131561012);

        layoutSellTab = (LinearLayout) findViewById(2131561014);
        radioBuy = (RadioButton) findViewById(2131561013);

        radioSell = (RadioButton) findViewById(2131561015);

        labelStock = (TextView) findViewById(2131558657);
        editStockCode = (AutoCompleteTextView) findViewById(2131561017);
        labelStockName = (TextView) findViewById(2131558659);
        textLatestPrice = (TextView) findViewById(2131561019);
        labelPrice = (TextView) findViewById(2131558661);
        btnAdd = (TextView) findViewById(2131561021);
        btnSubtract = (TextView) findViewById(2131561020);
        editPrice = (EditText) findViewById(2131561022);
        layoutPrice = (RelativeLayout) findViewById(2131561023);
        labelQuantity = (TextView) findViewById(2131558663);
        editQuantity = (EditText) findViewById(2131561024);
        textAvailable = (TextView) findViewById(2131561025);
        labelAmount = (TextView) findViewById(2131558665);
        editAmount = (EditText) findViewById(2131561026);
        labelAmountAlt = (TextView) findViewById(2131558667);
        editAmountAlt = (EditText) findViewById(2131561027);
        labelTotal = (TextView) findViewById(2131558668);

        layoutInput = (LinearLayout) findViewById(2131561016);

        layoutFooter = (LinearLayout) findViewById(2131561018);

        layoutSearchLog = (LinearLayout) findViewById(2131561028);
        listSearchLog = (ListView) findViewById(2131561029);

        btnSubmit = (Button) findViewById(2131558670);
    }

    /**
     * The add and subtract buttons show the 0.01 step until a price reply sets a new one.
     */
    private void initDefaults() {
        uiHandler = new BlockTradingNaviType.MainThreadHandler();
        orderTypeNames = getResources().getStringArray(2131427340);
        buySellFlag = 1;  //默认是买入

        btnAdd.setText(String.valueOf(priceStep));
        btnSubtract.setText(String.valueOf(priceStep));
    }

    /**
     * The two amount fields get focus listeners instead of popup registration, so onFocusChange
     * can hide the popup keyboard when either gains focus.
     */
    private void bindListeners() {
        // 标签栏回调
        navBar.setOnSelectListener(this);

        // 买入卖出切换回调
        layoutBuyTab.setOnClickListener(this);
        layoutSellTab.setOnClickListener(this);

        // 输入回调
        editStockCode.addTextChangedListener(new BlockTradingNaviStockCodeWatcher(this));
        editPrice.addTextChangedListener(new BlockTradingNaviPriceWatcher(this));

        btnSubtract.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        editAmount.setOnFocusChangeListener(this);
        editAmountAlt.setOnFocusChangeListener(this);

        // 提交按钮回调
        btnSubmit.setOnClickListener(this);
    }

    /**
     * 如果没有弹出键盘 全新创建
     * 否则 复用
     */
    private void showPopupKeyboard() {
        // Only the code, price and quantity fields are registered with the popup keyboard; the two
        // amount fields are not, and the popup is registered with the current page only when it is
        // newly built.
        if(keyboardPopup == null || !keyboardPopup.isListenersExist()) {
            keyboardPopup = new HexinCommonSoftKeyboard(getContext());
            keyboardPopup.registeHexinEditAndSoftKeyboardListener(new BlockTradingNaviTouchListener(this));
            keyboardPopup.registeOnKeyboardListener(new BlockTradingNaviViewListener(this));


            // 代码输入框
            HexinCommonSoftKeyboard.HexinEditTextHolder nameField = new HexinCommonSoftKeyboard.HexinEditTextHolder(
                    editStockCode, 0);
            keyboardPopup.registeEditToKeyboard(nameField);

            // 价格输入框
            HexinCommonSoftKeyboard.HexinEditTextHolder priceField = new HexinCommonSoftKeyboard.HexinEditTextHolder(
                    editPrice, 2);
            keyboardPopup.registeEditToKeyboard(priceField);

            // 数量输入框
            HexinCommonSoftKeyboard.HexinEditTextHolder quantityField = new HexinCommonSoftKeyboard.HexinEditTextHolder(
                    editQuantity, 3);
            keyboardPopup.registeEditToKeyboard(quantityField);

            // 注册数字键盘到当前页面
            MiddlewareProxy.registeHexinKeyboardToCurrentPage(keyboardPopup);
        }
    }

    /**
     * 处理键盘动作：代码输入框有候选项时选中第一项
     * @param actionId 键盘动作
     * @param view 当前输入框
     */
    private void handleImeAction(int actionId, View view) {
        // Only the stock code field reacts, and only when its IME action id equals 7 and the
        // dropdown has at least one entry; it then picks entry 0 by calling onItemClick with a
        // null parent, which takes the autocomplete branch.
        if (view == editStockCode) {
            int imeActionId = editStockCode.getImeActionId();
            if (imeActionId == 7) {
                if (searchAdapter.getCount() > 0) {
                    onItemClick(null, null, 0, -1);
                }
            }
        }
    }

    /**
     * 初始化自动补全 + 搜索关键字列表
     */
    private void initSearchAdapters() {
        // Both the dropdown and the history list send clicks to onItemClick, which tells them
        // apart by the parent argument.
        searchAdapter = new StockListAdapter(getContext(), null, false);
        searchAdapter.setShowPrices(false);
        searchAdapter.setIgnoreSelf(true);
        searchAdapter.positionListener = new BlockTradingNaviItemListener(this);

        // The history cursor is closed right after the adapter is built on it, and recordSearchLog
        // follows the same pattern when it swaps cursors.
        Cursor logCursor = getSearchLogCursor();
        logAdapter = new SearchLogAdapter(getContext(), logCursor);
        FileIOUtil.closeQuietly(logCursor);

        editStockCode.setOnItemClickListener(this);
        editStockCode.setAdapter(searchAdapter);

        listSearchLog.setOnItemClickListener(this);
        listSearchLog.setAdapter(logAdapter);
    }

    /**
     * 进入搜索界面
     */
    private void collapseInputPanel() {
        // Acts only while the order inputs are visible, so repeated calls do nothing; it swaps the
        // inputs for the history list and hides submit, the buy and sell tabs and the footer.
        if (layoutInput.getVisibility() == View.VISIBLE) {
            layoutInput.setVisibility(View.GONE);
            layoutSearchLog.setVisibility(View.VISIBLE);

            btnSubmit.setVisibility(View.GONE);
            layoutExtra.setVisibility(View.GONE);
            layoutFooter.setVisibility(View.GONE);
        }
    }

    /**
     * 回到股票下单界面
     */
    private void expandInputPanel(){
        // Mirrors collapseInputPanel and acts only while the inputs are hidden; six characters is
        // the same code length validateOrder requires.
        if (layoutInput.getVisibility() == View.GONE) {
            layoutInput.setVisibility(View.VISIBLE);
            layoutSearchLog.setVisibility(View.GONE);

            if (editStockCode.length() < 6) {
                // 如果用户尚未输入完成，则将自动补全列表清空
                searchAdapter.closeCursor();
                searchAdapter.notifyDataSetChanged();
            }

            layoutExtra.setVisibility(View.VISIBLE);
            btnSubmit.setVisibility(View.VISIBLE);
            layoutFooter.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View selectedView, int pos, long id) {
        EQBasicStockInfo stock = new EQBasicStockInfo();
        if (parent == listSearchLog) {
            stock.mStockName = logAdapter.getNameAt(pos);
            stock.mStockCode = logAdapter.getCodeAt(pos);
            stock.mMarket = String.valueOf(logAdapter.getMarketAt(pos));
            searchAdapter.setIgnoreSelf(false);
        }
        else {
            if (searchAdapter == null) {
                return;
            }
            stock.mStockName = searchAdapter.getNameAt(pos);
            stock.mStockCode = searchAdapter.getCodeAt(pos);
            stock.mMarket = String.valueOf(searchAdapter.getMarketAt(pos));
        }
        // The code field is given the stock name, not the code, and validateOrder and submitOrder
        // later read this same field.
        editStockCode.setText(stock.mStockName);

        // 记录搜索历史
        recordSearchLog(stock);

        // 选中的股票记录下来
        lastSearchItem = stock;

        // 隐藏键盘
        if (keyboardPopup != null) {
            keyboardPopup.hideSoftKeyboard();
        }

        // 清空
        resetInputs();

        // 发送请求
        uiHandler.sendEmptyMessage(1);
    }

    /**
     * A null stock is ignored; otherwise the search is recorded first and the history cursor
     * reloaded, so the list shows the new entry.
     */
    private void recordSearchLog(EQBasicStockInfo stock) {
        if (stock != null) {
            MiddlewareProxy.recordSearchLog(stock);
            Cursor logCursor = getSearchLogCursor();
            logAdapter.changeCursor(logCursor);
            FileIOUtil.closeQuietly(logCursor);
        }
    }

    private Cursor getSearchLogCursor() {
        return MiddlewareProxy.querySearchLog(5);
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public int OnNotifyProcess(String pageStuff) {
        return 0;
    }

    /**
     * 到后台
     */
    @Override
    public void onBackground() {
        // Hides both the system keyboard and the popup keyboard when the page goes to the
        // background.
        hideKeyboards();
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        super.setOnClickListener(listener);
    }

    /**
     * 到前台
     */
    @Override
    public void onForeground() {
        // Re-reads all theme colors and drawables each time the page comes to the foreground.
        applyTheme();
    }

    /**
     * Buy-side resources are loaded first and the sell side overrides only the input, minus, add
     * and submit backgrounds; text colors, total background, divider and list selector are the
     * same for both sides.
     */
    private void applyTheme() {
        // 更新标签栏
        navBar.initTheme();

        // 更新背景
        setBackgroundColor(ThemeManager.getColor(getContext(),
                2131493245));

        // 准备更新的属性值
        int textColor;
        int hintTextColor;
        int bgInput;
        int bgMinus;
        int bgAdd;
        int bgSubmit;
        int bgTotal;
        int bgSelector;
        ColorDrawable divider;

        // 更新颜色和drawable
        textColor = ThemeManager.getColor(getContext(), 2131493832);
        hintTextColor = ThemeManager.getColor(getContext(), 2131493841);
        bgInput = ThemeManager.getDrawableRes(getContext(), 2130838532);
        bgMinus = ThemeManager.getDrawableRes(getContext(), 2130838505);
        bgAdd = ThemeManager.getDrawableRes(getContext(), 2130838517);
        bgSubmit = ThemeManager.getDrawableRes(getContext(), 2130838486);
        bgTotal = ThemeManager.getDrawableRes(getContext(), 2130838530);
        bgSelector = ThemeManager.getDrawableRes(getContext(), 2130838752);
        divider = new ColorDrawable(ThemeManager.getColor(getContext(), 2131493505));

        if (!buyMode) {
            bgInput = ThemeManager.getDrawableRes(getContext(), 2130838535);
            bgMinus = ThemeManager.getDrawableRes(getContext(), 2130838591);
            bgAdd = ThemeManager.getDrawableRes(getContext(), 2130838601);
            bgSubmit = ThemeManager.getDrawableRes(getContext(), 2130838497);
        }

        // 执行换肤操作
        radioBuy.setTextColor(textColor);
        radioSell.setTextColor(textColor);
        labelStock.setTextColor(textColor);
        editStockCode.setTextColor(textColor);
        editStockCode.setHintTextColor(hintTextColor);
        editStockCode.setBackgroundResource(bgInput);
        labelStockName.setTextColor(textColor);
        textLatestPrice.setTextColor(textColor);
        labelPrice.setTextColor(textColor);
        editPrice.setTextColor(textColor);
        editPrice.setHintTextColor(hintTextColor);
        editPrice.setBackgroundResource(bgInput);
        btnSubtract.setBackgroundResource(bgMinus);
        btnAdd.setBackgroundResource(bgAdd);
        labelQuantity.setTextColor(textColor);
        editQuantity.setTextColor(textColor);
        editQuantity.setHintTextColor(hintTextColor);
        layoutPrice.setBackgroundResource(bgInput);
        textAvailable.setTextColor(textColor);
        labelAmount.setTextColor(textColor);
        editAmount.setTextColor(textColor);
        editAmount.setHintTextColor(hintTextColor);
        editAmount.setBackgroundResource(bgInput);
        labelAmountAlt.setTextColor(textColor);
        editAmountAlt.setTextColor(textColor);
        editAmountAlt.setHintTextColor(hintTextColor);
        editAmountAlt.setBackgroundResource(bgInput);
        labelTotal.setTextColor(textColor);
        labelTotal.setBackgroundResource(bgTotal);
        listSearchLog.setDivider(divider);
        listSearchLog.setDividerHeight(1);
        listSearchLog.setSelector(bgSelector);
        btnSubmit.setBackgroundResource(bgSubmit);
    }

    @Override
    public void onRemove() {
        if (keyboardPopup != null) {
            keyboardPopup.onRemove();
        }
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // Only a parameter of value type 5 is read, as an Integer page type; any other parameter
        // leaves the page as it was.
        if (param != null && param.getValueType() == 5) {
            tradeType = (Integer) param.getValue();

            if (tradeType == 3895
                    || tradeType == 3897) {
                buyMode = true;
            }
            else if (tradeType == 3896
                    || tradeType == 3900) {
                buyMode = false;
            }

            refreshLabels();
            updateLabelsByType();
        }
    }

    /**
     * 刷新引导栏，买入卖出
     */
    private void refreshLabels() {
        // Labels stay empty for a type outside the four known ones; the bar selects tab 0 for buy
        // and tab 1 for sell.
        String text1 = "";
        String text2 = "";

        if (tradeType == 3895
                || tradeType == 3896) {
            text1 = getResources().getString(2131165522);
            text2 = getResources().getString(2131165523);
        }
        if (tradeType == 3897
                || tradeType == 3900) {
            text1 = getResources().getString(2131165511);
            text2 = getResources().getString(2131165512);
        }

        // 根据买入卖出设置标签栏选中项
        navBar.init(buyMode ? 0 : 1);
        navBar.setText(text1, text2);
    }

    /**
     * 标签栏选中项切换
     */
    @Override
    public void onSelectChange(int index) {
        // Maps the type to its counterpart on the chosen side, for example 3895 becomes 3896 on
        // index 1 and 3900 becomes 3897 on index 0; a type already on that side is kept.
        if (index == 0) {
            if (tradeType == 3896) {
                tradeType = 3895;
            }
            else if (tradeType == 3900) {
                tradeType = 3897;
            }
            buyMode = true;
        }
        else if (index == 1) {
            if (tradeType == 3895) {
                tradeType = 3896;
            }
            else if (tradeType == 3897) {
                tradeType = 3900;
            }
            buyMode = false;
        }

        // 隐藏键盘
        clearFocus();
        hideKeyboards();

        applyTheme();
        updateLabelsByType();
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard(View view) {
        // Hides the system keyboard only when the input method is active for the given view; the
        // manager comes from the activity held by the UI manager.
        InputMethodManager imm = (InputMethodManager) MiddlewareProxy.getUiManager().getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive(view)) {
            imm.hideSoftInputFromWindow(view.getWindowToken(),  InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboards() {
        // At most one system keyboard hide is issued, checking the two amount fields first and
        // then the popup's current field; the popup keyboard itself is hidden in every case.
        InputMethodManager imm = (InputMethodManager) MiddlewareProxy.getUiManager().getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive(editAmount)) {
            imm.hideSoftInputFromWindow(editAmount.getWindowToken(),  InputMethodManager.HIDE_NOT_ALWAYS);
        }
        else if (imm.isActive(editAmountAlt)) {
            imm.hideSoftInputFromWindow(editAmountAlt.getWindowToken(),  InputMethodManager.HIDE_NOT_ALWAYS);
        }
        else if (keyboardPopup.getCurrentEditText() != null
                && imm.isActive(keyboardPopup.getCurrentEditText())) {
            imm.hideSoftInputFromWindow(keyboardPopup.getCurrentEditText().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        keyboardPopup.hideSoftKeyboard();
    }

    /**
     * 根据买入卖出还有类型更新标签的文字内容和hint
     */
    private void updateLabelsByType() {
        // Inputs are reset first; amount labels and hints follow the type pair (3895/3896 or
        // 3897/3900), while price, quantity and submit texts follow buyMode.
        resetInputs();

        if (tradeType == 3895
                || tradeType == 3896) {
            labelAmount.setText(getResources().getString(2131165509));
            editAmount.setHint(getResources().getString(2131165510));

            labelAmountAlt.setText(getResources().getString(2131165505));
            editAmountAlt.setHint(getResources().getString(2131165506));
        }
        else if (tradeType == 3897
                || tradeType == 3900) {
            labelAmount.setText(getResources().getString(2131165533));
            editAmount.setHint(getResources().getString(2131165534));

            labelAmountAlt.setText(getResources().getString(2131165507));
            editAmountAlt.setHint(getResources().getString(2131165508));
        }

        if (buyMode) {
            labelPrice.setText(getResources().getString(2131165484));
            editPrice.setHint(getResources().getString(2131165485));

            labelQuantity.setText(getResources().getString(2131165482));
            editQuantity.setHint(getResources().getString(2131165483));

            btnSubmit.setText(getResources().getString(2131165480));
        }
        // 如果是卖出，就换个标签显示
        else {
            labelPrice.setText(getResources().getString(2131165530));
            editPrice.setHint(getResources().getString(2131165531));

            labelQuantity.setText(getResources().getString(2131165528));
            editQuantity.setHint(getResources().getString(2131165529));

            btnSubmit.setText(getResources().getString(2131165526));
        }

        // 默认选中买入标签
        buySellFlag = 1;
        radioBuy.setChecked(true);
        radioSell.setChecked(false);

        // 清空股票代码输入框
        editStockCode.setText("");
    }

    /**
     * 重置各输入项和价格步长
     */
    private void resetInputs() {
        // Clears the latest price, price, quantity, available and both amounts, and restores the
        // 0.01 step; the stock code field and lastSearchItem are left untouched.
        textLatestPrice.setText("");

        // 价格
        editPrice.setText("");
        priceStep = 0.01;
        priceFormat = new DecimalFormat("#0.###");
        btnAdd.setText(String.valueOf(priceStep));
        btnSubtract.setText(String.valueOf(priceStep));

        // 数量
        editQuantity.setText("");

        // 可用
        textAvailable.setText("");

        editAmount.setText("");

        editAmountAlt.setText("");
    }

    /**
     * The buy and sell tabs only change buySellFlag, 1 for buy and 2 for sell, and the radio
     * buttons; tradeType and buyMode stay as they are.
     */
    @Override
    public void onClick(View view) {
        if (view == layoutBuyTab) {
            buySellFlag = 1;
            radioBuy.setChecked(true);
            radioSell.setChecked(false);
        }
        else if (view == layoutSellTab) {
            buySellFlag = 2;
            radioBuy.setChecked(false);
            radioSell.setChecked(true);
        }
        else if (view == btnSubmit) {
            // 数据校验
            if (validateOrder()) {
                showConfirmDialog();
            }
        }
        else if (view == btnAdd) {
            // An empty price is ignored; text that fails to parse is left unchanged, but the
            // cursor still moves to the end and the field takes focus. Example: 9.98 with step
            // 0.01 becomes 9.99.
            String s = editPrice.getText().toString();
            if (s.length() > 0) {
                try {
                    double userPrice = Double.parseDouble(s);
                    userPrice += priceStep;
                    editPrice.setText(priceFormat.format(userPrice));
                }
                catch (Exception ignore) {

                }
                editPrice.setSelection(editPrice.length());
                editPrice.requestFocus();
            }
        }
        else if (view == btnSubtract) {
            String s = editPrice.getText().toString();
            if (s.length() > 0) {
                try {
                    double userPrice = Double.parseDouble(s);
                    userPrice -= priceStep;
                    // Subtracting never goes below zero, so 0.005 minus a 0.01 step shows 0.
                    if (userPrice < 0) {
                        userPrice = 0;
                    }
                    editPrice.setText(priceFormat.format(userPrice));
                }
                catch (Exception ignore) {

                }
                editPrice.setSelection(editPrice.length());
                editPrice.requestFocus();
            }
        }
    }

    /**
     * Checks run in a fixed order and the first failure's message is shown: code length under six,
     * then empty price, quantity, amount and second amount, then number parsing. The amount fields
     * are only checked for being non-empty.
     */
    private boolean validateOrder() {
        hideKeyboards();

        // 1. 对用户输入的校验
        String validationMsg = null;
        if (editStockCode.getText().toString().length() < 6) {
            validationMsg = getResources().getString(2131165513);
        }
        else if (editPrice.getText().toString().length() < 1) {
            validationMsg = getResources().getString(2131165514);
        }
        else if (editQuantity.getText().toString().length() < 1) {
            validationMsg = getResources().getString(2131165516);
        }
        else if (editAmount.getText().toString().length() < 1) {
            if (tradeType == 3895
                    || tradeType == 3896) {
                validationMsg = getResources().getString(2131165518);
            }
            else if (tradeType == 3897
                    || tradeType == 3900) {
                validationMsg = getResources().getString(2131165520);
            }
        }
        else if (editAmountAlt.getText().toString().length() < 1) {
            if (tradeType == 3895
                    || tradeType == 3896) {
                validationMsg = getResources().getString(2131165519);
            }
            else if (tradeType == 3897
                    || tradeType == 3900) {
                validationMsg = getResources().getString(2131165521);
            }
        }
        else {
            try {
                validationMsg = getResources().getString(2131165515);
                // Each message is set before the parse it guards, so an exception leaves the
                // message for the field that failed; a quantity that parses to 0 gets the same
                // message as an empty quantity.
                Double.parseDouble(editPrice.getText().toString());
                validationMsg = getResources().getString(2131165517);
                double quantity = Double.parseDouble(editQuantity.getText().toString());
                if(quantity==0){
                    validationMsg = getResources().getString(2131165516);
                }else{
                    validationMsg = null;
                }
            }
            catch (Exception ignore) {
            }
        }

        // 2. 弹popup提示校验结果
        if (validationMsg != null) {
            DialogUtils.showMessage(getContext(), validationMsg);
            return false;
        }
        else {
            return true;
        }

    }

    /**
     * Copies the current field texts into an inflated layout, themes every label and divider, and
     * shows it in a dialog whose width comes from a dimension resource and whose height wraps its
     * content.
     */
    private void showConfirmDialog() {
        // 通过布局文件来创建一个View对象
        View layout = LayoutInflater.from(getContext()).inflate(2130903058, null);
        // 创建自定义样式的Dialog
        Dialog dialog = new SafeDialog(getContext(), 2131296265);

        // 标签颜色
        int titleColor = ThemeManager.getColor(getContext(), 2131493832);

        // 分割线颜色
        int dividerColor =ThemeManager.getColor(getContext(), 2131493505);

        // 按钮颜色
        int buttonColor = ThemeManager.getColor(getContext(), 2131493639);
        int cancelButtonColor = ThemeManager.getColor(getContext(), 2131493841);

        // 按钮背景
        int buttonRes = ThemeManager.getDrawableRes(getContext(), 2130838528);

        // 头部
        layout.findViewById(2131558652).setBackgroundResource(
                ThemeManager.getDrawableRes(getContext(), 2130839698));
        TextView textViewTitle = (TextView) layout.findViewById(2131558653);
        textViewTitle.setTextColor(titleColor);

        // 以下是让预设的Dialog中的内容 label view 等换肤
        TextView labelStockCode = (TextView) layout.findViewById(2131558656);
        labelStockCode.setTextColor(titleColor);
        TextView textViewStockCode = (TextView) layout.findViewById(2131558657);
        textViewStockCode.setTextColor(titleColor);
        textViewStockCode.setText(editStockCode.getText());

        TextView labelStockName = (TextView) layout.findViewById(2131558658);
        labelStockName.setTextColor(titleColor);
        TextView textViewStockName = (TextView) layout.findViewById(2131558659);
        textViewStockName.setTextColor(titleColor);
        textViewStockName.setText(textLatestPrice.getText());

        TextView labelPrice = (TextView) layout.findViewById(2131558660);
        labelPrice.setTextColor(titleColor);
        TextView textViewPrice = (TextView) layout.findViewById(2131558661);
        textViewPrice.setTextColor(titleColor);
        textViewPrice.setText(editPrice.getText());

        TextView labelQuantity = (TextView) layout.findViewById(2131558662);
        labelQuantity.setTextColor(titleColor);
        TextView textViewQuantity = (TextView) layout.findViewById(2131558663);
        textViewQuantity.setTextColor(titleColor);
        textViewQuantity.setText(editQuantity.getText());

        TextView labelAmount = (TextView) layout.findViewById(2131558664);
        labelAmount.setTextColor(titleColor);
        TextView textViewAmount = (TextView) layout.findViewById(2131558665);
        textViewAmount.setTextColor(titleColor);
        textViewAmount.setText(editAmount.getText());

        TextView labelAmountAlt = (TextView) layout.findViewById(2131558666);
        labelAmountAlt.setTextColor(titleColor);
        TextView textViewAmountAlt = (TextView) layout.findViewById(2131558667);
        textViewAmountAlt.setTextColor(titleColor);
        textViewAmountAlt.setText(editAmountAlt.getText());

        TextView hintTV = (TextView) layout
                .findViewById(2131558668);
        hintTV.setTextColor(buttonColor);

        // 按钮框
        layout.findViewById(2131558654).setBackgroundColor(dividerColor);
        layout.findViewById(2131558669).setBackgroundColor(dividerColor);
        layout.findViewById(2131558671).setBackgroundColor(dividerColor);


        // The title depends on both the type pair and buyMode, while the two amount labels depend
        // on the type pair only.
        String title = "";
        String label1 = "", label2 = "";
        if (tradeType == 3895
                || tradeType == 3896) {
            title = buyMode ? getResources().getString(2131165501)
                    : getResources().getString(2131165502);
            label1 = getResources().getString(2131165492);
            label2 = getResources().getString(2131165490);
        }
        else if (tradeType == 3897
                || tradeType == 3900) {
            title = buyMode ? getResources().getString(2131165499)
                    : getResources().getString(2131165500);
            label1 = getResources().getString(2131165493);
            label2 = getResources().getString(2131165491);
        }

        textViewTitle.setText(title);
        labelAmount.setText(label1);
        labelAmountAlt.setText(label2);

        Button positiveButton = (Button) layout.findViewById(2131558670);
        Button negativeButton = (Button) layout.findViewById(2131558672);
        positiveButton.setTextColor(buttonColor);
        positiveButton.setBackgroundResource(buttonRes);
        negativeButton.setTextColor(cancelButtonColor);
        negativeButton.setBackgroundResource(buttonRes);

        // Both button listeners receive this view and the dialog.
        positiveButton.setOnClickListener(new BlockTradingNaviConfirmListener(this, dialog));
        negativeButton.setOnClickListener(new BlockTradingNaviDismissListener(this, dialog));

        int width = (int)this.getContext().getResources().getDimension(2131231173);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(layout, layoutParams);
        dialog.show();
    }

    /**
     * Builds request "2029" from the raw field texts and sends it with tradeType as the page id,
     * the same target requestQuote uses.
     */
    private void submitOrder() {
        RequestParam request = RequestParamFactory.create(ParamEnum.Reqctrl,
                "2029");
        request.putCtrl(2102, editStockCode.getText().toString());
        request.putCtrl(2127, editPrice.getText().toString());
        request.putCtrl(36615, editQuantity.getText().toString());
        request.putCtrl(2109, "" + buySellFlag);
        String amount = editAmount.getText().toString();
        String amountAlt = editAmountAlt.getText().toString();
        // Types 3895 and 3896 put the amounts under ctrls 3691 and 3814; every other type uses
        // 3812 and 3813.
        if (tradeType == 3895
                || tradeType == 3896) {
            request.putCtrl(3691, amount);
            request.putCtrl(3814, amountAlt);
        }
        else {
            request.putCtrl(3812, amount);
            request.putCtrl(3813, amountAlt);
        }

        // Side and order type come from tradeType, not buySellFlag, which is sent separately as
        // ctrl 2109.
        request.putCtrl(3019, getMMLBStrs());
        request.putCtrl(2219, getWTLXByPageType());
        MiddlewareProxy.request(tradeType, 22400, getInstanceId(), request.build());
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (view == editAmount && hasFocus) {
            // 获取焦点时隐藏数字键盘
            if (keyboardPopup.isSoftKeyboardShowing()) {
                keyboardPopup.hideSoftKeyboard();
            }
        }
        else if (view == editAmountAlt && hasFocus) {
            // 获取焦点时隐藏数字键盘
            if (keyboardPopup.isSoftKeyboardShowing()) {
                keyboardPopup.hideSoftKeyboard();
            }
        }
    }


    /**
     * 根据所选股票发起查询请求
     */
    private void requestQuote() {
        // Sends the query built with the stock code included, to the same page id and target as
        // submitOrder.
        MiddlewareProxy.request(tradeType, 22400,
                getInstanceId(), buildOrderQuery(false));
    }

    /**
     * 组装请求报文
     */
    private String buildOrderQuery(boolean ignoreStockCode) {
        // Builds request "2026"; ignoreStockCode omits ctrl 2102. lastSearchItem must already be
        // set by onItemClick, since its market is read without a check.
        RequestParam request = RequestParamFactory.create(ParamEnum.Reqctrl,
                "2026");
        if (!ignoreStockCode) {
            request.putCtrl(2102, editStockCode.getText().toString());
        }
        request.putCtrl(2109, "" + buySellFlag);
        request.putCtrl(2127, editPrice.getText().toString());
        request.putCtrl(3019, getMMLBStrs());
        request.putCtrl(2219, getWTLXByPageType());
        request.putCtrl(2168, "");
        // The market is sent in hex, for example market "33" becomes "21".
        request.putCtrl(2167, convertToHex(lastSearchItem.mMarket));
        return request.build();
    }

    /**
     * 获取买入卖出flag
     */
    private String getMMLBStrs() {
        // Returns "B" for the buy types, "S" for the sell types, and an empty string for any other
        // type.
        String ret = "";
        if (tradeType == 3895
                || tradeType == 3897) {
            // 买入
            ret = "B";
        }
        else if (tradeType == 3896
                || tradeType == 3900) {
            // 卖出
            ret = "S";
        }
        return ret;
    }


    /**
     * 获取操作名称
     */
    private String getWTLXByPageType() {
        // The two if chains cover distinct values, so each known type gets one index: 3895 to 0,
        // 3896 to 1, 3897 to 2, 3900 to 3; any other type returns an empty string.
        int index = -1;
        if (tradeType == 3895) {
            index = 0;
        }
        else if (tradeType == 3896) {
            index = 1;
        }
        if (tradeType == 3897) {
            index = 2;
        }
        else if (tradeType == 3900) {
            index = 3;
        }
        return index < 0 ? "" : orderTypeNames[index];
    }

    /**
     * 十进制数转为十六进制字符串
     */
    private String convertToHex(String market) {
        // Null or empty input gives an empty string, as does text that is not a decimal integer
        // after its stack trace is printed; a negative number gives its two's-complement form, for
        // example -1 becomes ffffffff.
        if (!TextUtils.isEmpty(market)) {
            try {
                return Integer.toHexString(Integer.parseInt(market));
            }
            catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 收到文本回复时清空股票代码输入框
     */
    @Override
    public boolean handleTextDataReply(StuffTextStruct reply) {
        // The stock code field is cleared before the base class handles the text reply.
        editStockCode.setText("");
        return super.handleTextDataReply(reply);
    }

    @Override
    public void handleCtrlDataReply(StuffCtrlStruct reply) {
        // Each of the three ctrls is applied only if the reply carries it, so a partial reply
        // leaves the other fields as they were.
        String value = reply.getCtrlContent(2103);
        if (value != null) {
            textLatestPrice.setText(value);
        }
        // A replied price also sets priceSet and derives a new step from its decimals.
        value = reply.getCtrlContent(2127);
        if (value != null) {
            priceSet = true;
            editPrice.setText(value);

            setAddAndSubButtonText(value);
        }
        // The label switches between buy and sell wording on buyMode, and the value is shown with
        // the 股 suffix in the accent color.
        value = reply.getCtrlContent(36614);
        if (value != null) {
            textAvailable.setText(Html.fromHtml(buildColoredPrice(
                    buyMode ? "可买量" : "可卖量", value + "股")));
        }
    }

    /**
     * Step is 1 divided by 10 once for each digit after the point: "12.345" gives 0.001, while
     * "12" and "12." both give 1.
     */
    private void setAddAndSubButtonText(String mdzsText) {
        int index = mdzsText.indexOf(".");
        int v = index < 0 ? 0 : mdzsText.substring(index + 1).length();
        double mdzsTmp = 1;
        for (int i = 0; i < v; i++) {
            mdzsTmp = mdzsTmp / 10;
        }
        priceStep = mdzsTmp;
        btnSubtract.setText(String.valueOf(priceStep));
        btnAdd.setText(String.valueOf(priceStep));
    }

    /**
     * Wraps the label and the text in font tags, putting the two theme color ints into the color
     * attributes as plain numbers.
     */
    private String buildColoredPrice(String label, String text) {
        return "<font color=\"" + ThemeManager.getColor(getContext(), 2131493832) + "\">"
                + label + "</font><font color=\"" + ThemeManager.getColor(getContext(), 2131493639) + "\">"
                + text + "</font>";
    }

    /**
     * Bound to the main looper, so its messages are handled on the UI thread whatever thread sends
     * them.
     */
    class MainThreadHandler extends Handler {

        MainThreadHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Only message 1 is handled, clearing focus and then requesting a quote; any other
            // message is ignored.
            switch (msg.what) {
                case 1:
                    clearFocus();
                    requestQuote();
                    break;
            }
        }
    }
}
