/*
 * Drives a margin-account repayment screen: it binds the inflated views, collects a stock code,
 * quantity, amount and repayment value, and sends them as "reqctrl=5113" control-field requests
 * through MiddlewareProxy.request, on either channel 1966 or channel 1968. Replies arrive in
 * receive(), which wraps each one in a Message for UiHandler, so every view update happens on the
 * handler's thread. UiHandler then fills fields through setCtrlStruct, handleResponseError or
 * handleTableData. The flags isDebtMode, designatedRepay and fromSuggestion are shared by all of
 * these paths. They are set by parseRuntimeParam, onCheckedChanged and the external accessors, and
 * they decide which request is built and which reply branch runs. onFinishInflate must run before
 * any callback, because every view field and the handler stay null until initViews; onRemove later
 * releases the keyboard helper, the instance id and the delayed requester.
 */
package com.evtanix.android.weituo.rzrq;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.kfsjj.KFSJJList;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;

import java.util.HashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.common.net.NetWorkClientTask;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.DialogFactory;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard.HexinEditTextHolder;
import unnamed.InstanceIdManager;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import unnamed.RzrqZjhkAnimationEndListener;
import unnamed.RzrqZjhkConfirmDialogTask;
import unnamed.RzrqZjhkConfirmListener;
import unnamed.RzrqZjhkDismissListener;
import unnamed.RzrqZjhkInputWatcher;
import unnamed.RzrqZjhkRefreshTask;
import unnamed.SearchLogAdapter;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import unnamed.StockListAdapter;
import com.evtanix.util.EQUtils;
import com.evtanix.util.FileIOUtil;
import com.evtanix.util.HexinThreadPool;
import unnamed.ToastWindow;

/**
 * 融资融券资金还款界面
 */
public class RzrqZjhk extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener,
        View.OnKeyListener, View.OnTouchListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener,
        Component, ComponentContainer, NetWorkClinet, SoftKeyboard.OnImeActionListener,
        KFSJJList.ColumnSelectListener {

    /**
     * Repayment amount. In debt mode it is filled from control 2103 or from the third segment of a
     * selection string, and the rzrqchQuery click sends its text as control 2103.
     */
    private TextView amountView;

    /**
     * Shows the value for the chosen stock. The value comes from the second selection segment,
     * pendingSelection, fzslCache or control 36638; its integer part also pre-fills quantityInput.
     */
    private TextView balanceView;

    /**
     * Second line of control 36696, written only outside debt mode.
     */
    private TextView costView;

    /**
     * Only its text colour is set in this class.
     */
    private TextView rateView;

    /**
     * Second line of control 36700, written only outside debt mode.
     */
    private TextView rateHintView;

    /**
     * Stock code entry with suggestions. Only its first six characters are sent, as control 2102,
     * so a shorter entry is rejected before sending.
     */
    private AutoCompleteTextView stockInput;

    /**
     * Quantity entry. It must be non-empty and contain no decimal part before rzrqchQuery sends it
     * as control 2111.
     */
    private EditText quantityInput;

    /**
     * Shows control 36728 in debt mode, or the 2121 column of a matching table row, or "0" when no
     * row matches.
     */
    private TextView priceView;

    private TextView marketView;

    private TextView valueView;

    /**
     * Repayment value. It is checked by validateNumberInput and sent as control 36645; it is
     * filled from fillButton's text, from control 36645, or from the fifth selection segment.
     */
    private EditText priceInput;

    /**
     * Its label is the second line of control 36697, and tapping it copies that label into
     * priceInput.
     */
    private Button fillButton;

    /**
     * Its view id is confirmSell; clicking it sends the 5113 request on channel 1966.
     */
    private Button submitButton;

    /**
     * Its view id is rzrqchQuery; clicking it validates the stock, quantity and amount and sends
     * them on channel 1968.
     */
    private Button alternateButton;

    private Button confirmButton;

    /**
     * Receives the fourth segment of a selection string when designated repay takes a five-segment
     * selection.
     */
    private TextView feeView;

    private TextView interestView;

    /**
     * Receives the third segment of a five-segment selection string in designated repay.
     */
    private TextView quantityView;

    /**
     * Mirrors priceInput with the fifth segment of a five-segment selection string.
     */
    private TextView infoView2;

    private LinearLayout topLayout;

    private LinearLayout resultLayout;

    private LinearLayout hqLayout;

    /**
     * Holds the contract id from weituoRecord in debt mode with designated repay; the rzrqchQuery
     * request sends it as control 2135.
     */
    private TextView contractIdView;

    private TextView mxView;

    private RelativeLayout amountLayout;

    private TextView holdingView;

    /**
     * 还款选项框
     */
    private RadioGroup modeGroup;

    /**
     * In debt mode, INIT_FIELDS relabels it with alternateTitle.
     */
    private RadioButton RepayRadio;

    /**
     * 指定还券选项
     */
    private RadioButton designatedRadio;

    private TextView statusView;

    /**
     * Second line of control 36865, unless that line is the text "null".
     */
    private TextView modeTextView;

    private TextView totalView;

    private LinearLayout headerLayout;

    private LinearLayout sideLayout;

    private LinearLayout inputPanel;

    private TextView labelView;

    /**
     * Disabled, so the user cannot type into it; it is filled from the second selection segment.
     * When non-empty in designated repay it is sent as control 36760, and validateNumberInput
     * rejects the submit while it is empty.
     */
    private EditText codeInput;

    private ListView searchLogList;

    private LinearLayout bottomLayout;

    private SearchLogAdapter searchLogAdapter;

    private StockListAdapter suggestAdapter;

    private Animation slideAnimation;

    private TextView bottomHint;

    private TextView infoView1;

    private TextView remarkView;

    /**
     * Debounces the refresh that designated repay needs; onRemove cancels it and sets it to null.
     */
    private DelayedRequester delayRequester;

    /**
     * Created inside initViews, so it is bound to the looper of the thread that inflates the page.
     */
    private UiHandler uiHandler;

    /**
     * Read by notifySelectColumn at the same index as columnValues; the label found there becomes
     * pendingSelection.
     */
    private String[] columnLabels;

    /**
     * Read by notifySelectColumn; the value at the tapped index becomes the selection that is sent
     * as STOCK_SELECTED.
     */
    private String[] columnValues;

    /**
     * A column label waiting to be shown. The next STOCK_SELECTED writes it into balanceView and
     * sets it back to null.
     */
    private String pendingSelection;
    /**
     * Written only through the static setLastInput accessor.
     */
    private String lastInput;

    /**
     * Title for the default mode, used on the title bar and on submitButton; it starts as the
     * percent-repay string.
     */
    private String defaultTitle;

    /**
     * Title for the debt mode. INIT_FIELDS also writes it into balanceHintView, and later code
     * compares that text with it to tell which layout is active.
     */
    private String alternateTitle;

    /**
     * Selects the branch of request(), setCtrlStruct and validateNumberInput. parseRuntimeParam
     * sets it, and a five-segment selection in designated repay clears it.
     */
    private boolean isDebtMode = false;

    /**
     * Raised on STOCK_SELECTED; in this class it is read only through the isSelecting accessor.
     */
    private boolean isSelecting = false;

    /**
     * When true, HIDE_INPUTS_AND_SEARCH clears the amount and balance and looks the code up in
     * fzslCache; parseRuntimeParam and notifySelectColumn reset it.
     */
    private boolean fromSuggestion = false;

    /**
     * 指定还券是否选中
     */
    private boolean designatedRepay = false;

    /**
     * Config value read before initViews. When it is 10000, designated repay shows abhkLayout in
     * place of hqLayout.
     */
    private int abhkShowMode = 0;

    /**
     * Maps stock codes to integer quantities for HIDE_INPUTS_AND_SEARCH; onRemove clears it.
     */
    private HashMap<String, Integer> fzslCache;

    /**
     * Embedded record view. It provides GDZH, KCRQ and the contract id for requests, and in debt
     * mode request() delegates to it.
     */
    private RzrqWeituoRecord weituoRecord;

    /**
     * Embedded table set to model 2681. It supplies the KCRQ value sent by confirmSell and
     * receives the rate line from control 36643.
     */
    private RzrqDebtQueryPage debtQueryPage;

    private LinearLayout debtQueryLayout;

    /**
     * Caption of the last error reply; showInfoDialog reads it as the dialog title.
     */
    private String dialogTitle;

    /**
     * Content of the last error reply that is shown in an info dialog.
     */
    private String dialogContent;

    /**
     * Second line of control 2102 from a debt-mode reply; it is only stored here.
     */
    private String stockCode;

    /**
     * Owns the soft keyboard for the four registered inputs; onRemove sets it to null.
     */
    private HexinCommonSoftKeyboard keyboardHelper;

    /**
     * Hidden in favour of hideLayoutB when rzrq_zjhk_is_show_zhongtou is 10000.
     */
    private RelativeLayout hideLayoutA;

    private RelativeLayout hideLayoutB;

    private LinearLayout abhkLayout;

    private TextView priceHintView;

    private TextView repayTitleView;

    private TextView balanceHintView;

    private LinearLayout mxLayout;

    private TextView summaryView;

    public RzrqZjhk(Context context) {
        super(context);
    }

    /**
     * Views are not looked up here; every view field stays null until onFinishInflate runs.
     */
    public RzrqZjhk(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Read before the views are bound; only onCheckedChanged uses this value later.
        abhkShowMode = MiddlewareProxy.getFunctionManager().getInt("rzrq_zjhk_abhk_is_need_show_sqje", 0);
        initViews();
        super.onFinishInflate();
    }

    /**
     * Looks up every child view, registers this page as listener, and builds the adapters,
     * keyboard helper, handler and delayed requester that the other methods assume are present.
     */
    private void initViews() {
        defaultTitle = getResources().getString(R.string.mode_repay_percent);

        HangqingConfigManager config = new HangqingConfigManager(MiddlewareProxy.getUiManager().getActivity());

        // When the config value qsid equals "36", the plain repay title replaces the percent
        // title; it is used on the title bar and on submitButton.
        String profession_id_sm = config.getConfig("qsid");
        if ("36".equals(profession_id_sm)) {
            defaultTitle = getResources().getString(R.string.mode_repay);
        }

        alternateTitle = getResources().getString(R.string.mode_lend_ratio);

        topLayout = (LinearLayout) findViewById(R.id.Page_Main_ZhuShuJu);

        headerLayout = (LinearLayout) findViewById(R.id.Page_Main_Search);
        sideLayout = (LinearLayout) findViewById(R.id.page_main_balance_float);
        resultLayout = (LinearLayout) findViewById(R.id.Page_Main_Result);

        inputPanel = (LinearLayout) findViewById(R.id.Page_Main_Input);
        amountLayout = (RelativeLayout) findViewById(R.id.AmountView);
        bottomLayout = (LinearLayout) findViewById(R.id.Page_Main_BottomBar);
        confirmButton = (Button) findViewById(R.id.Button2);
        confirmButton.setOnClickListener(this);
        fillButton = (Button) findViewById(R.id.ResultButton);
        fillButton.setOnClickListener(this);

        submitButton = (Button) findViewById(R.id.confirmSell);
        submitButton.setText(defaultTitle);
        submitButton.setOnClickListener(this);

        alternateButton = (Button) findViewById(R.id.rzrqchQuery);
        alternateButton.setText(alternateTitle);
        alternateButton.setOnClickListener(this);

        modeTextView = (TextView) findViewById(R.id.rzrqzjhk_mode);
        balanceHintView = (TextView) findViewById(R.id.funcName);
        costView = (TextView) findViewById(R.id.widget_dzhh_item7_main);
        rateHintView = (TextView) findViewById(R.id.StockPriceView2);
        priceHintView = (TextView) findViewById(R.id.stockUnit);
        balanceView = (TextView) findViewById(R.id.myForm);
        priceView = (TextView) findViewById(R.id.priceView);
        amountView = (TextView) findViewById(R.id.wtAmountCount);
        // The record view may be missing from the layout, so it is only started and flagged when
        // found.
        weituoRecord = (RzrqWeituoRecord) findViewById(R.id.Page_RzrqWeituo_Contract);
        if (weituoRecord != null) {
            weituoRecord.onForeground();
            weituoRecord.setInZJHQPage(true);
        }
        labelView = (TextView) findViewById(R.id.Layout_EditText_Label);
        codeInput = (EditText) findViewById(R.id.Layout_EditText_Input);
        // Disabled, so only a selection string can fill it.
        codeInput.setEnabled(false);
        codeInput.setOnFocusChangeListener(this);

        priceInput = (EditText) findViewById(R.id.etStockPrice);
        priceInput.setOnClickListener(this);
        priceInput.setOnKeyListener(this);
        priceInput.setOnFocusChangeListener(this);

        quantityInput = (EditText) findViewById(R.id.QuitAmount);
        quantityInput.setOnClickListener(this);
        quantityInput.setOnKeyListener(this);
        quantityInput.setOnFocusChangeListener(this);

        stockInput = (AutoCompleteTextView) findViewById(R.id.InputTextView);
        stockInput.setOnTouchListener(this);
        stockInput.setOnItemClickListener(this);
        stockInput.setOnKeyListener(this);
        stockInput.setOnClickListener(this);
        stockInput.setOnFocusChangeListener(this);
        // The watcher gets this page and reaches its state through the static accessors at the end
        // of the class.
        stockInput.addTextChangedListener(new RzrqZjhkInputWatcher(this));

        hideLayoutA = (RelativeLayout) findViewById(R.id.Layout_CheckedProperty_A);
        hideLayoutB = (RelativeLayout) findViewById(R.id.Layout_CheckedProperty_B);

        // Shows layout B and hides layout A only for the exact value 10000.
        int isShowZhongtou = MiddlewareProxy.getFunctionManager().getInt("rzrq_zjhk_is_show_zhongtou", 0);
        if (isShowZhongtou == 10000) {
            hideLayoutB.setVisibility(VISIBLE);
            hideLayoutA.setVisibility(GONE);
        }

        int isShowZjhkKhje = MiddlewareProxy.getFunctionManager().getInt("is_show_zjhk_khje", 0);
        if (isShowZjhkKhje == 10000) {
            amountLayout.setVisibility(VISIBLE);
        }

        // The suggestion adapter starts with no cursor and without prices.
        suggestAdapter = new StockListAdapter(getContext(), null, true);
        suggestAdapter.setShowPrices(false);
        stockInput.setAdapter(suggestAdapter);

        searchLogList = (ListView) findViewById(R.id.Page_Main_Search_Log);
        // The cursor is closed right after the adapter is built; recordSearch follows the same
        // pattern when it refreshes.
        Cursor searchLogCursor = getSearchLogCursor();
        searchLogAdapter = new SearchLogAdapter(getContext(), searchLogCursor);
        FileIOUtil.closeQuietly(searchLogCursor);
        searchLogList.setAdapter(searchLogAdapter);
        searchLogList.setOnItemClickListener(this);
        searchLogList.setOnTouchListener(this);
        slideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.tran_left_to_center);

        uiHandler = new UiHandler();

        // Must run after the four EditText fields are found, because it registers them with the
        // keyboard.
        initInputHelper();

        modeGroup = (RadioGroup) findViewById(R.id.repayment_options);
        modeGroup.setOnCheckedChangeListener(this);
        RepayRadio = (RadioButton) findViewById(R.id.repayment);
        designatedRadio = (RadioButton) findViewById(R.id.rzrqdesignated);
        mxLayout = (LinearLayout) findViewById(R.id.rzrqzjhk_mx_layout);
        contractIdView = (TextView) findViewById(R.id.rzrqzjhk_mx_value);
        summaryView = (TextView) findViewById(R.id.rzrqzjhk_mx_title);

        // Defaults to 10000, so the radio group stays hidden unless the config sets another value.
        int is_show_abhk = MiddlewareProxy.getFunctionManager().getInt("rzrq_zjhk_is_show_abhk", 10000);
        if (is_show_abhk == 10000) {
            modeGroup.setVisibility(GONE);
        }

        hqLayout = (LinearLayout) findViewById(R.id.rzrqzjhk_hq_layout);
        debtQueryLayout = (LinearLayout) findViewById(R.id.rzrqzjhk_hq_ghiqh_layout);
        debtQueryPage = (RzrqDebtQueryPage) findViewById(R.id.rzrqzjhk_hq_ghiqh);

        // The debt table is started and given model 2681 right away, before the mode is known.
        debtQueryPage.onForeground();
        debtQueryPage.setTableModel(2681);
        delayRequester = new DelayedRequester();

        repayTitleView = (TextView) findViewById(R.id.rzrqzjhk_hq_name);
        quantityView = (TextView) findViewById(R.id.rzrqzjhk_hq_qty);
        feeView = (TextView) findViewById(R.id.rzrqzjhk_hq_fees);
        interestView = (TextView) findViewById(R.id.rzrqzjhk_hq_lx);
        // Starts empty; HIDE_INPUTS_AND_SEARCH may replace it with the record view's map.
        fzslCache = new HashMap<String, Integer>();

        rateView = (TextView) findViewById(R.id.rzrqzjhk_rate);
        marketView = (TextView) findViewById(R.id.RateView);
        valueView = (TextView) findViewById(R.id.StockPriceView);
        totalView = (TextView) findViewById(R.id.wtGetAmountCount);
        mxView = (TextView) findViewById(2131562837);
        holdingView = (TextView) findViewById(R.id.rzrqzjhq_holding_num);
        statusView = (TextView) findViewById(R.id.tv_aval_status);
        bottomHint = (TextView) findViewById(R.id.Page_Main_BottomInfo_Type1_Hint);
        abhkLayout = (LinearLayout) findViewById(R.id.rzrqzjhk_abhk_layout);
        infoView1 = (TextView) findViewById(R.id.rzrqzjhk_abhk_info_view1);
        infoView2 = (TextView) findViewById(R.id.rzrqzjhk_abhk_info_view2);
        remarkView = (TextView) findViewById(R.id.ExplainTextView);
    }

    /**
     * Called from every onForeground, so colours and backgrounds follow the current theme each
     * time the page comes back.
     */
    private void applyTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.bggray));
        int colorMain = ThemeManager.getColor(getContext(), R.color.text_title_dark_gray);
        int colorHint = ThemeManager.getColor(getContext(), R.color.text_light_gray);
        int colorDivider = ThemeManager.getColor(getContext(), R.color.ashlight);

        rateView.setTextColor(colorMain);
        marketView.setTextColor(colorMain);
        valueView.setTextColor(colorMain);
        costView.setTextColor(colorMain);
        priceHintView.setTextColor(colorMain);

        priceInput.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.bggray));
        priceInput.setTextColor(colorMain);
        priceInput.setHintTextColor(colorHint);
        topLayout.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.bggray));
        fillButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.trade_button_bg_selector));

        submitButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.trade_button_bg_selector));
        labelView.setTextColor(colorMain);
        codeInput.setHintTextColor(colorHint);
        codeInput.setTextColor(colorMain);

        RepayRadio.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.trade_rzrq_radio_button_bg_selector));
        designatedRadio.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.trade_rzrq_radio_button_bg_selector));
        RepayRadio.setTextColor(ThemeManager.getColor(getContext(), R.color.text_title_dark_gray));
        designatedRadio.setTextColor(ThemeManager.getColor(getContext(), R.color.text_title_dark_gray));

        // Found again on each call, since no field holds this view.
        TextView weihao = (TextView) findViewById(R.id.rzrqzjhk_mx_ph);
        weihao.setTextColor(colorMain);

        contractIdView.setHintTextColor(colorHint);
        contractIdView.setTextColor(colorMain);
        headerLayout.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.bggray));
        mxView.setTextColor(colorMain);
        totalView.setTextColor(colorMain);
        stockInput.setTextColor(colorMain);
        stockInput.setHintTextColor(colorHint);

        feeView.setTextColor(colorMain);
        interestView.setTextColor(colorMain);
        infoView1.setTextColor(colorMain);
        infoView2.setTextColor(colorMain);
        quantityView.setTextColor(colorMain);
        repayTitleView.setTextColor(colorMain);
        amountView.setTextColor(colorMain);

        quantityInput.setTextColor(colorMain);
        quantityInput.setHintTextColor(colorHint);
        statusView.setTextColor(colorMain);
        balanceView.setHintTextColor(colorHint);
        balanceView.setTextColor(colorMain);
        holdingView.setTextColor(colorMain);
        priceView.setTextColor(colorMain);
        priceView.setHintTextColor(colorHint);
        statusView.setTextColor(colorMain);
        bottomHint.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.trade_bottom_button_bg_selector));

        alternateButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.trade_button_bg_selector));

        // dividers
        findViewById(R.id.ImageView1).setBackgroundColor(colorDivider);
        findViewById(R.id.explaindiv).setBackgroundColor(colorDivider);
        findViewById(R.id.rzrqZjhkDiv5).setBackgroundColor(colorDivider);
        findViewById(R.id.rzrqzjhk_mode_layout).setBackgroundColor(colorDivider);
        findViewById(R.id.myFormlayout).setBackgroundColor(colorDivider);
        findViewById(R.id.rzrqzjhk_Mortgage).setBackgroundColor(colorDivider);
        findViewById(R.id.Layout_EditText).setBackgroundColor(colorDivider);
        findViewById(R.id.CheckedProperty_A).setBackgroundColor(colorDivider);
        findViewById(R.id.CheckedProperty_B).setBackgroundColor(colorDivider);
        findViewById(R.id.hbInfo_fund).setBackgroundColor(colorDivider);
        findViewById(R.id.rzrqyhk_balance1).setBackgroundColor(colorDivider);
        findViewById(2131562843).setBackgroundColor(colorDivider);
        findViewById(R.id.rzrqzjhk_rate_layout).setBackgroundColor(colorDivider);
        findViewById(R.id.rzrq_layout_contract_id).setBackgroundColor(colorDivider);
    }

    /**
     * Runs on whatever thread delivers the reply. It only wraps the reply in a Message for
     * uiHandler, so the views are touched on the handler's thread; null and unknown types are
     * dropped.
     */
    @Override
    public void receive(StuffBaseStruct response) {
        if (response == null)
            return;
        if (response instanceof StuffCtrlStruct) {
            StuffCtrlStruct value = (StuffCtrlStruct) response;
            Message msg = new Message();
            msg.what = UiHandler.DATA_REFRESH;
            msg.obj = value;
            uiHandler.sendMessage(msg);
        } else if (response instanceof StuffTextStruct) {
            StuffTextStruct value = (StuffTextStruct) response;
            Message msg = new Message();
            msg.what = UiHandler.DATA_ERROR;
            msg.obj = value;
            uiHandler.sendMessage(msg);
        } else if (response instanceof StuffTableStruct) {
            StuffTableStruct value = (StuffTableStruct) response;
            Message msg = new Message();
            msg.what = UiHandler.SET_FZSL;
            msg.obj = value;
            // Only a table captioned exactly 信用资金股票查询 goes to handleTableData; any other table
            // goes to SET_FZSL, which does nothing.
            if (value.getCaption().equals("信用资金股票查询")) {
                msg.what = UiHandler.SET_JY_INFO;
            }
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * Sends the login flow first when the runtime data manager reports no login. Otherwise the
     * default mode asks channel 1966 for the 5118 control page, and debt mode lets the record view
     * request its own data.
     */
    @Override
    public void request() {
        if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
            requestLogin();
        } else {
            if (!isDebtMode) {
                MiddlewareProxy.request(2604, 1966, getInstanceId(), "reqctrl=5118");
            } else {
                weituoRecord.request();
            }
        }
    }

    @Override
    public void onPageFinishInflate() {
    }

    /**
     * Always reports 0 and takes no action for the filter.
     */
    public int OnNotifyProcess(String filter) {

        return 0;

    }

    /**
     * Only the keyboard helper reacts to going to the background.
     */
    @Override
    public void onBackground() {
        keyboardHelper.onBackground();
    }

    /**
     * Debt mode refreshes the record view each time the page returns; the default mode relies on
     * request().
     */
    @Override
    public void onForeground() {
        applyTheme();
        if (isDebtMode) {
            weituoRecord.request();
        }
    }

    /**
     * The keyboard helper is released and set to null first, then the instance id is freed. The
     * pending delayed refresh is cancelled so that no task runs after removal.
     */
    @Override
    public void onRemove() {
        keyboardHelper.onRemove();
        keyboardHelper = null;
        InstanceIdManager.releaseInstanceId(this);
        if (delayRequester != null) {
            delayRequester.cancelRequest();
            delayRequester = null;
        }
        fzslCache.clear();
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

    /**
     * Value type 5 carries menu data; menu type 2655 enters debt mode and runs INIT_FIELDS at once
     * through handleMessage, so the layout switches before this call returns. Value type 0 carries
     * a colon-separated selection.
     */
    @Override
    public void parseRuntimeParam(EQParam param) {
        if (param != null && param.getValueType() == 5) {
            if (2655 == ((MenuListViewWeituo.MenuItemData) param.getValue()).type) {
                isDebtMode = true;
                Message msg = new Message();
                msg.what = UiHandler.INIT_FIELDS;
                uiHandler.handleMessage(msg);
            } else {
                isDebtMode = false;
            }
        }
        if (param != null && param.getValueType() == 0) {
            fromSuggestion = false;
            isDebtMode = true;
            // Debt mode is kept unless designated repay is on and the string has more than four
            // segments. For example, "600000:100" keeps debt mode, while "600000:a:b:c:d" with
            // designatedRepay leaves it.
            if (param.getValue() != null && param.getValue() instanceof String) {
                String params = (String) param.getValue();
                String[] item = params.split(":");
                if (designatedRepay && item.length > 4) {
                    isDebtMode = false;
                }
            }

            // The selection itself is queued, unlike INIT_FIELDS, so it is applied after the mode
            // change above.
            Message msg = new Message();
            msg.what = UiHandler.STOCK_SELECTED;
            msg.obj = param.getValue();
            uiHandler.sendMessage(msg);
        }
    }

    @Override
    public void onClick(View v) {
        int mId = v.getId();

        // A tap on the code box swaps the result area for the input panel and moves the caret to
        // the end of the current text.
        if (mId == R.id.InputTextView) {
            resultLayout.setVisibility(GONE);
            inputPanel.setVisibility(VISIBLE);
            String stockCode = stockInput.getText().toString();
            stockInput.setSelection(stockCode.length());
            return;
        } else if (mId == R.id.ResultButton) {
            Editable text;
            String number = fillButton.getText().toString();
            if (!"".equals(number) && number != null) {
                priceInput.setText(number);
                text = priceInput.getText();
                if (text != null)
                    Selection.setSelection(text, number.length());
            }
            return;
        } else if (mId == R.id.confirmSell) {
            // Hides the keyboard, then stops if validateNumberInput has already shown a dialog.
            keyboardHelper.hideSoftKeyboard();

            String rate = priceInput.getText().toString();
            String number = codeInput.getText().toString();
            if (!validateNumberInput(rate)) {
                return;
            }

            // Builds pairs such as "ctrlid_0=36645 / ctrlvalue_0=1000.5" and "ctrlid_1=2195 /
            // ctrlvalue_1=<debt table KCRQ>". The second value has no trailing newline, so the
            // optional third pair begins with one.
            final StringBuilder request = new StringBuilder();
            request.append("reqctrl=5113\n");
            request.append("ctrlcount=3\n");
            request.append("ctrlid_0=36645\n");
            request.append("ctrlvalue_0=" + rate + "\n");
            request.append("ctrlid_1=2195\n");
            request.append("ctrlvalue_1=" + debtQueryPage.getKCRQ());

            // Only designated repay appends the codeInput text as control 36760; the ctrlcount
            // line says 3 in both cases.
            if (designatedRepay) {
                request.append("\nctrlid_2=36760\n");
                request.append("ctrlvalue_2=" + number);
            }
            MiddlewareProxy.request(2604, 1966, getInstanceId(), request.toString());
            return;
        } else if (mId == R.id.rzrqchQuery) {
            // Checks run in order and only the first failure is shown: stock empty, quantity
            // empty, quantity with a decimal part, code shorter than six characters, then amount
            // empty in designated mode.
            keyboardHelper.hideSoftKeyboard();
            int messageId = 0;
            boolean showHintDialog = false;
            String StockName = stockInput.getText().toString();
            String amount = quantityInput.getText().toString();
            String balance = amountView.getText().toString();
            String str = contractIdView.getText().toString();

            if (StockName == null || "".equals(StockName)) {
                showHintDialog = true;
                messageId = R.string.hint_stock2;
            } else if (amount == null || "".equals(amount)) {
                showHintDialog = true;
                messageId = R.string.hint_quantity;
            } else {
                // "100.5" splits into two parts and is rejected. "100." splits into one part,
                // because String.split drops trailing empty strings, so it passes.
                String[] split = amount.split("\\.");

                if (split.length > 1) {
                    messageId = R.string.hint_quantity_int;
                    showHintDialog = true;
                } else if (StockName.length() < 6) {
                    showHintDialog = true;
                    messageId = R.string.hint_stock1;
                } else if (designatedRadio.isChecked() && balance.equals("")) {
                    showHintDialog = true;
                    messageId = R.string.hint_quantity1;
                }
            }

            if (showHintDialog) {
                showMsgDialog(0, getContext().getResources().getString(messageId));
            } else {
                try {
                    // Sends the first six characters of the code as 2102, the quantity as 2111,
                    // amountView's text as 2103 and the record view's GDZH as 2106. For example,
                    // "600000 X" is sent as 600000.
                    final StringBuilder request = new StringBuilder();
                    request.append("reqctrl=5113\n");
                    request.append("ctrlcount=6\n");
                    request.append("ctrlid_0=2102\n");
                    request.append("ctrlvalue_0=" + StockName.substring(0, 6) + "\n");
                    request.append("ctrlid_1=2111\n");
                    request.append("ctrlvalue_1=" + amount + "\n");
                    request.append("ctrlid_2=2103\n");
                    request.append("ctrlvalue_2=" + balance + "\n");
                    request.append("ctrlid_3=2106\n");
                    request.append("ctrlvalue_3=" + weituoRecord.getGDZH());
                    // A checked designated radio adds the record view's KCRQ as 2195 and the
                    // contract id as 2135; the ctrlcount line says 6 in both cases.
                    if (designatedRadio.isChecked()) {
                        request.append("\nctrlid_4=2195\n");
                        request.append("ctrlvalue_4=" + weituoRecord.getKCRQ() + "\n");
                        request.append("ctrlid_5=2135\n");
                        request.append("ctrlvalue_5=" + str);
                    }
                    MiddlewareProxy.request(2604, 1968, getInstanceId(), request.toString());
                } catch (Exception ex) {
                    ToastWindow.makeToast(getContext(), "数据传输中，请稍后重试！", 2000, 3).show();
                }
            }
        }

    }

    /**
     * custId is not read. A null message is shown as empty text, and the single button gets a
     * RzrqZjhkDismissListener bound to this page and the dialog.
     */
    public void showMsgDialog(int custId, String msg) {
        String title = getResources().getString(R.string.label_known);
        Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(),
                getResources().getString(R.string.label_notice), msg == null ? "" : msg.toString(), title);

        Button confirmBtn = (Button) dialog.findViewById(R.id.btn_left);
        confirmBtn.setOnClickListener(new RzrqZjhkDismissListener(this, dialog));

        dialog.show();
    }

    /**
     * A tap in the search log records that entry again. A tap on a suggestion records a new entry
     * built from its code and market id, with an empty name. Both then send the code as
     * STOCK_SELECTED, which also hides the keyboard.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
        String stockName;
        if (parent == searchLogList) {
            if (searchLogAdapter == null)
                return;
            stockName = searchLogAdapter.getCodeAt(position);

            EQBasicStockInfo AdapterStockInfo = (EQBasicStockInfo) (searchLogAdapter.getItem(position));
            recordSearch(AdapterStockInfo);

        } else {
            if (suggestAdapter == null)
                return;
            stockName = suggestAdapter.getCodeAt(position);

            int marketId = suggestAdapter.getMarketAt(position);
            recordSearch(new EQBasicStockInfo("", stockName, marketId + ""));

        }

        sendSelectionMessage(stockName, UiHandler.STOCK_SELECTED);
    }

    /**
     * Returns false, so the touched view still handles the event normally after focus is requested
     * or the keyboard is hidden.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();

        // 触摸输入框时主动获取焦点
        if (v == stockInput)
            stockInput.requestFocus();

        // 滑动搜索记录时隐藏键盘
        if (v == searchLogList && MotionEvent.ACTION_MOVE == action) {
            keyboardHelper.hideSoftKeyboard();
        }

        return false;

    }

    /**
     * When the code box gains focus, the input panel and the detail row switch places. Text of six
     * or more characters is all selected, so the next key replaces a complete code.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (hasFocus && v == stockInput) {
            resultLayout.setVisibility(GONE);
            inputPanel.setVisibility(VISIBLE);
            this.mxLayout.setVisibility(GONE);

            String content = stockInput.getText().toString();

            if (content.length() >= 6) {
                stockInput.selectAll();
            }
        }
    }

    /**
     * Only ACTION_DOWN is handled. Back hides the keyboard and is consumed unless the code box
     * holds focus; in that case the result is true only when hideResultPanel brings the result
     * area back.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean result = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            result = super.onKeyDown(keyCode, event);

            if ((keyCode == KeyEvent.KEYCODE_BACK) && keyboardHelper != null) {
                keyboardHelper.hideSoftKeyboard();
                if (keyboardHelper.getCurrentEditText() != stockInput) {
                    return true;
                }
                return hideResultPanel(false);
            }
        }

        return result;
    }

    /**
     * Acts only when stockInput's IME action id is 7 and its text passes EQUtils.checkStockCode;
     * the code is then queued as HIDE_INPUTS_AND_SEARCH.
     */
    @Override
    public void onImeAction(int actionId, View v) {
        if (stockInput == null) {
            return;
        }
        if (stockInput.getImeActionId() == 7) {
            String number = stockInput.getText().toString();
            if (EQUtils.checkStockCode(number)) {

                Message msg = new Message();
                msg.what = UiHandler.HIDE_INPUTS_AND_SEARCH;
                msg.obj = number;
                uiHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Both arrays are bounds-checked against the index. An empty or missing value sends nothing,
     * but a label found at that index still becomes pendingSelection for the next selection.
     */
    @Override
    public void notifySelectColumn(int itemIndex) {
        fromSuggestion = false;
        String stockName = (columnValues != null && columnValues.length > itemIndex) ? columnValues[itemIndex] : null;
        if (columnLabels != null && columnLabels.length > itemIndex)
            pendingSelection = columnLabels[itemIndex];

        if (stockName != null && !"".equals(stockName)) {
            Message msg = new Message();
            msg.what = UiHandler.STOCK_SELECTED;
            msg.obj = stockName;
            uiHandler.sendMessage(msg);
        }

    }

    @Override
    public void notifyDialogClick(boolean change, int position) {

    }

    @Override
    public void requestHelp(StuffBaseStruct message) {
    }

    /**
     * The caller owns the returned cursor and closes it after use.
     */
    public Cursor getSearchLogCursor() {
        return MiddlewareProxy.querySearchLog(10);
    }

    /**
     * The keyboard is hidden even when the name is null; only a non-null name is queued under the
     * given message id.
     */
    private void sendSelectionMessage(String StockName, int msgId) {
        keyboardHelper.hideSoftKeyboard();
        if (StockName != null) {
            Message msg = new Message();
            msg.what = msgId;
            msg.obj = StockName;
            uiHandler.sendMessage(msg);
        }

    }

    /**
     * Returns true only when the result area was gone and showResultPanel has just made it visible
     * again; a visible result area leaves everything unchanged.
     */
    private boolean hideResultPanel(boolean showLog) {
        boolean flag = false;
        if (resultLayout.getVisibility() == GONE) // 隐藏
        {
            showResultPanel(showLog);
            flag = true;
        }
        return flag;
    }

    /**
     * 显示结果区域并收起输入区域
     */
    private void showResultPanel(boolean showLog) {

        resultLayout.setVisibility(VISIBLE);

        String fundStr = balanceHintView.getText().toString();

        if (fundStr.equals(alternateTitle) && designatedRadio.isChecked()) {
            this.mxLayout.setVisibility(VISIBLE);
        }

        LinearLayout inputLayout = (LinearLayout) findViewById(R.id.Page_Main_Input);

        if (inputLayout.getVisibility() == VISIBLE) {
            slideAnimation.setAnimationListener(new RzrqZjhkAnimationEndListener(this, inputLayout, showLog));
            inputLayout.startAnimation(slideAnimation);
        }
    }

    /**
     * A null entry is ignored. Otherwise the entry is stored and the adapter switches to a fresh
     * cursor, which is closed right after, as in initViews.
     */
    private void recordSearch(EQBasicStockInfo stockInfo) {
        if (stockInfo != null) {
            MiddlewareProxy.recordSearchLog(stockInfo);
            Cursor searchLogCursor = getSearchLogCursor();
            searchLogAdapter.changeCursor(searchLogCursor);
            FileIOUtil.closeQuietly(searchLogCursor);
        }
    }

    /**
     * Allocates an id on every call. If the allocator throws QueueFullException, the trace is
     * printed and -1 is returned and passed on in the request.
     */
    private int getInstanceId() {
        int insid = -1;
        try {
            insid = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return insid;
    }

    /**
     * Every reply and every selection becomes one of these message ids, and all view updates for
     * them run on this handler's looper.
     */
    public class UiHandler extends Handler {
        static final int DATA_REFRESH = 2;

        static final int REQUEST_LOGIN = 4;

        static final int INIT_FIELDS = 1; // 界面初始化

        static final int DATA_ERROR = 3;

        static final int STOCK_SELECTED = 5;

        static final int CLEAR_FIELDS = 6;

        static final int HIDE_INPUTS_AND_SEARCH = 7;

        static final int CLEAR_ALL_FIELDS = 8;

        static final int SET_FZSL = 9;

        static final int SET_JY_INFO = 10;

        UiHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Switches to the debt layout. alternateTitle in balanceHintView marks that layout for
            // later checks; the radio group is hidden when rzrq_zjhq_is_show_abhq is 0, otherwise
            // it is relabelled.
            case INIT_FIELDS:
                topLayout.setVisibility(GONE);
                headerLayout.setVisibility(VISIBLE);
                sideLayout.setVisibility(VISIBLE);
                balanceHintView.setText(alternateTitle);
                if (MiddlewareProxy.getFunctionManager().getInt("rzrq_zjhq_is_show_abhq", 0) == 0) {
                    modeGroup.setVisibility(GONE);
                } else {
                    RepayRadio.setText(alternateTitle);
                    designatedRadio.setText("指定还券");
                }

                break;

            case DATA_REFRESH:
                // In the default mode with designated repay checked, a delayed refresh is
                // scheduled before the reply is applied.
                if (!isDebtMode && designatedRadio.isChecked()) {
                    delayRequester.request();
                }
                StuffCtrlStruct value = (StuffCtrlStruct) msg.obj;
                setCtrlStruct(value);
                break;
            case REQUEST_LOGIN:
                ToastWindow
                        .makeToast(getContext(), getContext().getResources().getString(R.string.transaction_warning_login), 4000, 1)
                        .show();
                break;
            case DATA_ERROR:
                final StuffTextStruct errorValue = (StuffTextStruct) msg.obj;
                handleResponseError(errorValue);
                break;
            // Shows the result area, clears the code box and raises isSelecting before the
            // selected code is written back. The payload is split on colons.
            case STOCK_SELECTED:
                hideResultPanel(true);
                if (stockInput != null) {
                    stockInput.setText(null);
                    stockInput.clearFocus();
                    isSelecting = true;
                    String temp = (String) msg.obj;
                    // 格式：代码:数值[:数值...]
                    String[] item = temp.split(":");

                    // With designated repay, "c:a:b:d:e" fills codeInput=a, quantityView=b,
                    // feeView=d, and priceInput and infoView2=e, and leaves debt mode.
                    if (designatedRepay && item.length > 4) {
                        isDebtMode = false;
                        codeInput.setText(item[1]);
                        quantityView.setText(item[2]);
                        feeView.setText(item[3]);
                        priceInput.setText(item[4]);
                        infoView2.setText(item[4]);
                    } else {
                        quantityInput.setText("");
                    }

                    // "600000:1500.00:3" sets the code, balanceView=1500.00 and amountView=3.
                    // "600000:1500" leaves amountView unchanged, and a single segment sets only
                    // the code.
                    if (item.length > 1) {
                        stockInput.setText(item[0]);
                        balanceView.setText(item[1]);
                        balanceView.setTextColor(ThemeManager.getColor(getContext(), 2131493639));
                        if (item.length == 3) {
                            amountView.setText(item[2]);
                        }
                    } else if (item.length == 1) {
                        stockInput.setText(item[0]);
                    }
                }
                // A column label waiting in pendingSelection overrides the balance just written,
                // and is then consumed.
                if (pendingSelection != null && !"".equals(pendingSelection)) {
                    balanceView.setText(pendingSelection);
                    balanceView.setTextColor(ThemeManager.getColor(getContext(), 2131493639));
                    pendingSelection = null;
                }
                // In debt mode with designated repay, the contract id is copied from the record
                // view; focus then moves to the record view.
                if (isDebtMode && designatedRadio.isChecked()) {
                    contractIdView.setText(weituoRecord.getContractId());
                }

                weituoRecord.requestFocus();
                break;
            case CLEAR_FIELDS:
                resetAndRequest();
                break;
            case HIDE_INPUTS_AND_SEARCH:
                // A code that came from suggestions first clears the amount and balance, so stale
                // values do not stay when the code has no cached entry.
                if (fromSuggestion) {
                    amountView.setText("");
                    balanceView.setText("");
                }
                keyboardHelper.hideSoftKeyboard();
                hideResultPanel(true);
                if (fromSuggestion) {
                    // The cache is taken from the record view only while it is empty; a known code
                    // then shows its cached integer as the balance.
                    if (fzslCache.isEmpty()) {
                        fzslCache = weituoRecord.hmzjhqFzsl;
                    }
                    String st = (String) msg.obj;
                    if (fzslCache.containsKey(st)) {
                        int fzsl = fzslCache.get(st);
                        balanceView.setText("" + fzsl);
                        balanceView.setTextColor(ThemeManager.getColor(getContext(), 2131493639));
                    }

                }

                // In debt mode, a one-field query (reqtype 262144, control 2102) for the code is
                // sent on channel 1968.
                if (isDebtMode) {
                    StringBuilder request = new StringBuilder();
                    request.append("reqtype=262144\n");
                    request.append("ctrlcount=1\n");
                    request.append("ctrlid_0=2102\n");
                    request.append("ctrlvalue_0=" + (String) msg.obj);
                    MiddlewareProxy.request(2604, 1968, getInstanceId(), request.toString());
                }
                break;
            // Queued by the default branch of handleResponseError; it blanks the stock, quantity,
            // amount, balance and price fields.
            case CLEAR_ALL_FIELDS:
                stockInput.setText("");
                quantityInput.setText("");
                amountView.setText("");
                balanceView.setText("");
                priceView.setText("");
                break;

            // Tables with other captions arrive here and are ignored.
            case SET_FZSL:
                break;
            case SET_JY_INFO:
                StuffTableStruct stuff = (StuffTableStruct) msg.obj;
                handleTableData(stuff);
                break;
            }
        }
    }

    /**
     * Clears the fields, marks the record view as not yet requested, and calls request() again.
     */
    private void resetAndRequest() {
        clearFields();
        weituoRecord.setHasRequest(false);
        request();
    }

    /**
     * Clears only the default-mode and designated fields; the stock, quantity, balance and amount
     * fields keep their text.
     */
    private void clearFields() {

        costView.setText("");
        rateHintView.setText("");
        fillButton.setText("");

        priceInput.setText("");
        priceHintView.setText("");

        codeInput.setText("");
        quantityView.setText("");
        feeView.setText("");
        infoView2.setText("");

        contractIdView.setText("");
    }

    // 各字段内容为"名称\n值"，取第二行作为显示值
    private void setCtrlStruct(StuffCtrlStruct value) {

        if (value == null)
            return;
        if (!isDebtMode) {
            String text = value.getCtrlContent(36696);

            String[] ids;
            String valStr;

            if (text != null) {
                ids = text.split("\n");
                if (ids.length > 1) {
                    valStr = ids[1];
                    if (valStr != null) {
                        costView.setText(valStr);
                    }
                }
            }

            text = value.getCtrlContent(36700);
            if (text != null) {
                ids = text.split("\n");
                if (ids.length > 1) {
                    valStr = ids[1];
                    if (valStr != null) {
                        rateHintView.setText(valStr);
                    }
                }
            }

            // rate keeps the raw content when there is no second line, and that raw text still
            // reaches debtQueryPage.setValue below.
            String rate = value.getCtrlContent(36643);
            if (rate != null) {
                ids = rate.split("\n");
                if (ids.length > 1) {
                    rate = ids[1];
                    if (rate != null) {
                        priceHintView.setText(rate);
                    }
                }
            }

            if (rate != null) {
                debtQueryPage.setValue(rate);
            }

            String remark = value.getCtrlContent(36867);
            if (remark != null) {
                ids = remark.split("\n");
                if (ids.length > 1) {
                    valStr = ids[1];
                    if (valStr != null) {
                        remarkView.setText(valStr);
                    }
                }
            }

            // The fill button is made visible only when control 36697 has a second line.
            String fillButtonText = value.getCtrlContent(36697);
            if (fillButtonText != null) {
                ids = fillButtonText.split("\n");
                if (ids.length > 1) {
                    valStr = ids[1];
                    if (valStr != null) {
                        fillButton.setText(valStr);
                        fillButton.setVisibility(VISIBLE);
                    }
                }
            }

            // The text "null" is filtered out, so an empty server value leaves the user's input as
            // it is.
            String loanPrice = value.getCtrlContent(36645);
            if (loanPrice != null) {
                ids = loanPrice.split("\n");
                if (ids.length > 1) {
                    valStr = ids[1];
                    if (valStr != null && !"null".equals(valStr)) {
                        priceInput.setText(valStr);
                    }
                }
            }

            String repaymentTitle = value.getCtrlContent(36865);
            if (repaymentTitle != null) {
                ids = repaymentTitle.split("\n");
                if (ids.length > 1) {
                    valStr = ids[1];
                    if (valStr != null && !"null".equals(valStr)) {
                        modeTextView.setText(valStr);
                    }
                }
            }
        } else {
            // Debt-mode replies carry the stock code in 2102; only its second line is kept.
            stockCode = value.getCtrlContent(2102);
            if (stockCode != null) {
                String[] ids = stockCode.split("\n");
                if (ids.length > 1) {
                    stockCode = ids[1];
                }
            }

            // If there is no second line, the whole content is shown, unless it is exactly "null".
            String balance = value.getCtrlContent(2103);
            if (balance != null) {
                String[] ids = balance.split("\n");
                if (ids.length > 1) {
                    balance = ids[1];
                }
                if (balance != null && !"null".equals(balance)) {
                    if (amountView != null) {
                        amountView.setText(balance);
                    }
                }

            }
            String loanPrice = value.getCtrlContent(36728);
            if (loanPrice != null) {
                String[] ids = loanPrice.split("\n");
                if (ids.length > 1) {
                    loanPrice = ids[1];
                    if (loanPrice != null) {
                        priceView.setText(loanPrice);
                    }
                }
            }

            // In debt mode with designated repay, the quantity is the integer part of the shown
            // balance; for example "1500.75" gives "1500".
            if (isDebtMode && designatedRadio.isChecked()) {
                loanPrice = balanceView.getText().toString();
                quantityInput.setText(getIntegerPart(loanPrice));
            } else {
                // Otherwise, control 36638 sets the balance first. Control 2111 then sets the
                // quantity, and when that value is "null" or the control is missing, the integer
                // part of the balance is used instead.
                String fundStr = value.getCtrlContent(36638);
                if (fundStr != null) {
                    String[] ids = fundStr.split("\n");
                    if (ids.length > 1) {
                        fundStr = ids[1];
                        if (fundStr != null && !"null".equals(fundStr)) {
                            balanceView.setText(fundStr);
                            balanceView.setTextColor(ThemeManager.getColor(getContext(), 2131493639));
                        }
                    }

                }

                loanPrice = value.getCtrlContent(2111);
                if (loanPrice != null) {
                    String[] ids = loanPrice.split("\n");
                    if (ids.length > 1) {
                        loanPrice = ids[1];
                        if (loanPrice != null && !"null".equals(loanPrice)) {
                            quantityInput.setText(loanPrice);
                        } else {
                            fundStr = balanceView.getText().toString();
                            quantityInput.setText(getIntegerPart(fundStr));
                        }
                    }

                } else {
                    fundStr = balanceView.getText().toString();
                    quantityInput.setText(getIntegerPart(fundStr));
                }
            }

        }

    }

    /**
     * Splits on the point and keeps the first part: "1500.75" gives "1500", "1500" stays "1500",
     * and "" stays "".
     */
    private String getIntegerPart(String value) {
        String[] decimal = value.split("\\.");
        return decimal[0];
    }

    /**
     * 错误处理
     */
    private void handleResponseError(StuffTextStruct value) {
        // Ids 3004 and 3006 show an info dialog. 3016 and 3020 post a confirm dialog tied to
        // request ids 1967 and 1969. Any other id also queues CLEAR_ALL_FIELDS, which runs after
        // the current message.
        final int paramName = value.getId();

        switch (paramName) {
        case 3004:
            dialogTitle = value.getCaption();
            dialogContent = value.getContent();

            showInfoDialog(dialogTitle, dialogContent, paramName);

            break;

        case 3006:
            dialogTitle = value.getCaption();
            dialogContent = value.getContent();

            showInfoDialog(dialogTitle, dialogContent, paramName);
            break;

        case 3016:
            showDialog(value, 1967);
            break;
        case 3020:
            showDialog(value, 1969);
            break;

        default:
            uiHandler.sendEmptyMessage(UiHandler.CLEAR_ALL_FIELDS);

            dialogTitle = value.getCaption();
            dialogContent = value.getContent();

            showInfoDialog(dialogTitle, dialogContent, paramName);
            break;
        }
    }

    /**
     * 显示错误响应（服务器返回）
     */
    private void showInfoDialog(String error, String content, int paramName) {
        // The title comes from the dialogTitle field, which every caller sets just before calling;
        // null title or content is shown as empty text.
        String title = getResources().getString(R.string.label_known);
        Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(),
                dialogTitle == null ? "" : dialogTitle.toString(), content == null ? "" : content.toString(), title);

        Button confirmBtn = (Button) dialog.findViewById(R.id.btn_left);
        confirmBtn.setOnClickListener(new RzrqZjhkConfirmListener(this, dialog));

        dialog.show();
    }

    /**
     * 错误响应弹框
     */
    public void showDialog(StuffTextStruct error, int reqid) {
        // The dialog is posted to this view's queue, not shown at once, and it is skipped only
        // when both caption and content are null.
        String title = error.getCaption();
        String message = error.getContent();
        if (title != null || message != null) {
            post(new RzrqZjhkConfirmDialogTask(this, title, message, reqid));
        }
    }

    /**
     * 输入数据有效性检测 参数：strValue：用户输入数据
     */
    private boolean validateNumberInput(String strValue) {
        // Returns false after showing one dialog. In the default mode with designated repay, an
        // empty codeInput is checked first, then an empty value, then a leading point, then a
        // second point.
        String message = "";
        boolean error = false;

        if ((!isDebtMode) && designatedRadio.isChecked()
                && "".equals(codeInput.getText().toString())) {
            message = getResources().getString(R.string.hint_percent_input);
            showMsgDialog(0, message);
            return false;
        } else {
            if (strValue == null || "".equals(strValue)) {
                message = getResources().getString(R.string.hint_repaymentamont);
                showMsgDialog(0, message);
                return false;
            } else {
                int pointCount = 0;
                StringBuffer msgBuffer = new StringBuffer();
                // Only points are examined: ".5" fails at index 0, "1.2.3" fails at the second
                // point, and "12a" passes. The message text depends on isDebtMode.
                for (int i = 0; i < strValue.length(); i++) {
                    char c = strValue.charAt(i);
                    if (c == '.') {
                        if (i == 0) {
                            // 开头不能是小数点
                            error = true;
                            if (isDebtMode) {
                                message = getResources().getString(R.string.hint_joc_quantity_num0);
                            } else {
                                message = getResources().getString(R.string.hint_jyzjhq_num0);
                            }
                            msgBuffer.append(message);
                            break;
                        } else {
                            pointCount++;
                        }
                    }
                    // 小数点多于一个
                    if (pointCount > 1) {
                        error = true;
                        if (isDebtMode) {
                            message = getResources().getString(R.string.hint_joc_quantity_num1);
                            msgBuffer.append(message);
                        } else {
                            message = getResources().getString(R.string.hint_jyzjhq_num1);
                            msgBuffer.append(message);
                        }
                        break;
                    }
                }
                if (error) {
                    showMsgDialog(0, msgBuffer.toString());
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Queues the login toast, then runs the frame-2602 action with setRuningInUIThread(false).
     */
    private void requestLogin() {
        Message msg = new Message();
        msg.what = UiHandler.REQUEST_LOGIN;
        uiHandler.sendMessage(msg);
        EQGotoFrameAction actionRequest = new EQGotoFrameAction(0, 2602);
        actionRequest.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(actionRequest);
    }

    /**
     * 延迟发送请求
     */
    public class DelayedRequester extends NetWorkClientTask {
        /**
         * Gives the refresh task, which is outside this class, a reference to the page.
         */
        public final RzrqZjhk zjhk = RzrqZjhk.this;
        private ScheduledFuture<?> scheduledTask = null;

        private long delayMillis = 20;

        private TimeUnit timeUnit = TimeUnit.MILLISECONDS;

        @Override
        public void request() {

            RzrqZjhkRefreshTask task = new RzrqZjhkRefreshTask(this);
            HexinThreadPool.cancelTaskFuture(scheduledTask, true);
            scheduledTask = HexinThreadPool.getThreadPool().schedule(task, delayMillis, timeUnit);
        }

        /**
         * Frees the requester's instance id and cancels the pending task; onRemove calls it before
         * dropping the requester.
         */
        public void cancelRequest() {
            InstanceIdManager.releaseInstanceId(this);
            HexinThreadPool.cancelTaskFuture(scheduledTask, true);
            scheduledTask = null;
        }
    }

    /**
     * Each input is registered with its own keyboard type number. quantityInput and codeInput
     * share type 3, and the price field uses 2.
     */
    private void initInputHelper() {

        keyboardHelper = new HexinCommonSoftKeyboard(getContext());
        HexinEditTextHolder stockCodeField;
        stockCodeField = new HexinEditTextHolder(stockInput, 0);
        keyboardHelper.registeEditToKeyboard(stockCodeField);

        HexinEditTextHolder ll = new HexinEditTextHolder(priceInput, 2);
        keyboardHelper.registeEditToKeyboard(ll);

        HexinEditTextHolder sellField = new HexinEditTextHolder(quantityInput, 3);
        keyboardHelper.registeEditToKeyboard(sellField);

        HexinEditTextHolder codefield = new HexinEditTextHolder(codeInput, 3);
        keyboardHelper.registeEditToKeyboard(codefield);
    }

    /**
     * The title follows the current mode each time it is asked for.
     */
    @Override
    public TitleBarStruct getTitleStruct() {
        if (isDebtMode) {
            TitleBarStruct struct = new TitleBarStruct();
            struct.setTitle(alternateTitle);
            return struct;
        } else {
            TitleBarStruct struct = new TitleBarStruct();
            struct.setTitle(defaultTitle);
            return struct;
        }

    }

    @Override
    public boolean getBottomVisiable() {
        // The page asks for no bottom bar.
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        // Reports every menu item as not handled.
        return false;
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

    /**
     * 按输入的证券代码在表格中查找并显示对应值，找不到时显示0
     * 
     * @param data
     */
    public void handleTableData(StuffTableStruct data) {

        String content = stockInput.getText().toString();
        String[] cCode = data.getData(2102);
        String[] fundStr = null;

        if (cCode != null && content.length() >= 1) {
            String Code = "";
            for (int i = 0; i < cCode.length; i++) {
                Code = cCode[i];
                if (content.equals(Code)) {
                    fundStr = data.getData(2121);
                    priceView.setText(fundStr[i]);
                    return;
                }
            }

            priceView.setText("0");
        }

    }

    @Override
    public void requestNextPage(int v) {
    }

    /**
     * The two branches first check balanceHintView against alternateTitle, which tells whether
     * INIT_FIELDS set up the debt layout.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.repayment) { // 还款

            // In the debt layout, repay clears the stock fields and asks the record view for
            // summary rows, without detail, again.
            if (balanceHintView.getText().toString().equals(alternateTitle)) {
                this.mxLayout.setVisibility(GONE);
                contractIdView.setText("");
                stockInput.setText("");
                balanceView.setText("");
                priceView.setText("");
                amountView.setText("");

                weituoRecord.setIsMx(false);
                weituoRecord._request();

                summaryView.setText("融券负债汇总");
                quantityInput.setText("");
            }
            // Repay always hides the designated panels, clears priceInput and turns
            // designatedRepay off.
            codeInput.setVisibility(GONE);
            bottomLayout.setVisibility(GONE);
            hqLayout.setVisibility(GONE);
            abhkLayout.setVisibility(GONE);
            debtQueryLayout.setVisibility(GONE);
            priceInput.setText("");
            designatedRepay = false;
        } else if (checkedId == R.id.rzrqdesignated) { // 指定还券

            // In the debt layout, designated repay asks the record view for detail rows and leaves
            // designatedRepay unchanged.
            if (balanceHintView.getText().toString().equals(alternateTitle)) {
                this.mxLayout.setVisibility(VISIBLE);
                stockInput.setText("");
                balanceView.setText("");
                priceView.setText("");
                amountView.setText("");

                weituoRecord.setIsMx(true);
                weituoRecord._request();

                summaryView.setText("融券负债未偿还明细");
                quantityInput.setText("");
            } else {
                // In the default layout, designated repay shows the code box and bottom bar, and
                // abhkLayout or hqLayout depending on abhkShowMode. It also schedules a refresh
                // and turns designatedRepay on.
                codeInput.setVisibility(VISIBLE);
                bottomLayout.setVisibility(VISIBLE);
                if (10000 == abhkShowMode) {
                    abhkLayout.setVisibility(VISIBLE);
                    hqLayout.setVisibility(GONE);
                } else {
                    hqLayout.setVisibility(VISIBLE);
                }

                debtQueryLayout.setVisibility(VISIBLE);
                delayRequester.request();
                designatedRepay = true;
                priceInput.setText("");

            }
        }
    }

    // Accessors for the page's listener and task classes, which live outside this class.
    public static AutoCompleteTextView getStockInput(RzrqZjhk z) { return z.stockInput; }
    /**
     * These return the page's own views and flags, so changes made by callers act directly on this
     * screen. setFromSuggestion changes what the next HIDE_INPUTS_AND_SEARCH does.
     */
    public static EditText getQuantityInput(RzrqZjhk z) { return z.quantityInput; }
    public static TextView getAmountView(RzrqZjhk z) { return z.amountView; }
    public static TextView getPriceView(RzrqZjhk z) { return z.priceView; }
    public static TextView getBalanceView(RzrqZjhk z) { return z.balanceView; }
    public static boolean isSelecting(RzrqZjhk z) { return z.isSelecting; }
    public static void setLastInput(RzrqZjhk z, String text) { z.lastInput = text; }
    public static void setSelecting(RzrqZjhk z, boolean selecting) { z.isSelecting = selecting; }
    public static void setFromSuggestion(RzrqZjhk z, boolean fromSuggestion) { z.fromSuggestion = fromSuggestion; }
    /**
     * Also hides the keyboard, as sendSelectionMessage always does.
     */
    public static void sendSelection(RzrqZjhk z, String stockName, int msgId) { z.sendSelectionMessage(stockName, msgId); }
    /**
     * Clears the fields and sends request() again.
     */
    public static void triggerReset(RzrqZjhk z) { z.resetAndRequest(); }
    /**
     * Allocates through getInstanceId, so callers get -1 when the allocator's queue is full.
     */
    public static int getInstanceIdOf(RzrqZjhk z) { return z.getInstanceId(); }
    public static UiHandler getUiHandler(RzrqZjhk z) { return z.uiHandler; }
    public static LinearLayout getDebtQueryLayout(RzrqZjhk z) { return z.debtQueryLayout; }
    public static RzrqDebtQueryPage getDebtQueryPage(RzrqZjhk z) { return z.debtQueryPage; }
}
