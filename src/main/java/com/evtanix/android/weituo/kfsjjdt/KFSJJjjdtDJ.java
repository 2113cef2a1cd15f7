/*
 * Builds one fund periodic-investment form that serves three modes: PAGE_TYPE_DJ, PAGE_TYPE_BY and
 * PAGE_TYPE_QX, chosen by a styled attribute of the view. onFinishInflate wires up the views and
 * then themes them. Switches read from MiddlewareProxy's function manager, each tested against
 * 10000, swap option lists, hide sections, lock inputs or take the start date from a server
 * response header. The confirm click checks the code, the amount and the date order, then packs
 * the fields into a ctrlid/ctrlvalue text sent through MiddlewareProxy.request. Control and table
 * replies pass through MessageHandler, runtime parameters preset the fields, and static accessors
 * expose private state to the separate listener and runnable classes.
 */
package com.evtanix.android.weituo.kfsjjdt;

import unnamed.ToastWindow;
import com.evtanix.plat.android.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.android.weituo.component.HexinSpinnerView;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.ui.Component;
import unnamed.KfsjjDtConfirmDialogRunnable;
import com.evtanix.android.ui.NetWorkClinet;
import unnamed.KfsjjDtMsgDismissClickListener;
import unnamed.KfsjjDtdjEndDateSetListener;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.FundCodeLengthWatcher;
import unnamed.FundCodeTruncateWatcher;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.QueueManagement;
import unnamed.ResetFieldsRunnable;
import unnamed.RiskWarningRequest;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.param.EQParam;
import unnamed.ShowRetMsgRunnable;
import unnamed.KfsjjDtStartDateSetListener;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.ToastWindow;
import com.evtanix.android.ui.ComponentContainer;

/**
 * 开放式基金定投
 */
public class KFSJJjjdtDJ extends LinearLayout implements View.OnClickListener,
        View.OnFocusChangeListener, Component, ComponentContainer,
        NetWorkClinet, HexinSpinnerExpandView.SpinnerExpandListener {

    /**
     * Compact yyyyMMdd start date. onClick sends it as ctrlvalue_6 and compares it with endDate as
     * integers, and showDatePicker slices it at offsets 4, 6 and 8 to seed the dialog.
     */
    private String startDate = null;
    private String endDate = null;
    /**
     * Dashed form of startDate shown in startDateView; normalizeDate, refreshDates and the date
     * listeners keep the two in step.
     */
    private String startDateText = null;
    private String endDateText = null;
    /**
     * Callbacks built in initViews and handed to the DatePickerDialog by showDatePicker for the
     * end and start dates respectively.
     */
    private DatePickerDialog.OnDateSetListener enddataListener;
    private DatePickerDialog.OnDateSetListener startdataListener;

    /**
     * MessageHandler answers this code with the login_first toast shown for 4000 ms.
     */
    public static final int HANDLER_LOGIN_FIRST = 6;// 前端请求后台先登陆

    /** ("初始化界面数据") */
    public static final int UPDATE_CTRL_DATA = 4;
    public static final int UPDATE_TEXT_DATA = 5;
    /** ("更新table数据") */
    public static final int UPDATE_TABLE_DATA = 7;
    /** 更新定投起始日期 */
    public static final int UPDATE_DJ_START_DATE = 13;
    public static final int SHOW_CONFIRM_DIALOG = 10;
    public static final int SHOW_ERROR_DIALOG = 11;

    public static final int RUNTIME_XCODE = 12;

    private Button closeButton; // 返回按钮
    private Button historyButton; // 历史查询按钮
    private Button confirmButton; // 确认
    private Button codeSelectButton;// 代码选择按钮
    private TextView codeHintView; // 代码输入框右侧提示
    private EditText codeInput; // 代码输入框
    private EditText amountInput;// 申请数量
    private EditText netValueInput;// 基金净值

    private HexinSpinnerView feeTypeSpinner; // 收费类型
    /**
     * Position of the chosen fee type, not its text; onClick sends this number as ctrlvalue_8.
     */
    private int feeTypeIndex; // 收费类型
    /**
     * Copy installed by setSpinnerItems tag 0, replaced by the server's fee list in
     * handleQueryResult; onItemClick reads the chosen text from it.
     */
    private String[] feeTypeItems;

    private HexinSpinnerView dateRangeSpinner; // 日期区间
    /**
     * dateRangeIndex is reset by setSpinnerItems and set by onItemClick, but no request in this
     * class reads it.
     */
    private int dateRangeIndex;
    private String[] dateRangeItems;

    /**
     * The displayed text of this spinner, not its index, is sent as ctrlvalue_9.
     */
    private HexinSpinnerView periodSpinner;// 期间类型
    private int periodIndex;
    private String[] periodItems;

    /**
     * The displayed text of this spinner is sent as ctrlvalue_1; its list can come from
     * defaultDayItems or from a table column in applyProductTable.
     */
    private HexinSpinnerView dayOfMonthSpinner;// 每月日期
    private int dayOfMonthIndex;
    private String[] dayOfMonthItems;

    /**
     * Items have the form code, two tab characters, name; onClick keeps the part before the first
     * double tab as productCode.
     */
    private HexinSpinnerView productSpinner; // 品种代码
    private int productIndex;
    private String[] productItems;

    /**
     * Both icons get the matching label text as their tag in applyThemeColors, and showDatePicker
     * uses that tag as the dialog title.
     */
    private ImageView startDateIcon; // 布局里的输入界面里的日历按钮
    private ImageView endDateIcon;
    private TextView startDateView; // 日期文本框
    private TextView endDateView;

    private RelativeLayout tipLayout; // 温馨提示布局部分
    private TextView tipText;

    /**
     * Parsed from the kfsjj_year_span string resource; refreshDates and the UPDATE_DJ_START_DATE
     * case add this many years to the start date to get the end date.
     */
    private int yearSpan; // 终止日期相对起始日期的年数

    /**
     * Toast text for a missing or short code on the change and cancel pages; the DJ page shows
     * weituo_kfsjj_token_notice instead.
     */
    private String missingCodeHint;

    private String[] emptyItems = new String[] { "" };

    /**
     * Read from styled attribute index 0 with default 1 in loadAttributes; the Context-only
     * constructor skips that, so such views stay PAGE_TYPE_DJ.
     */
    private int pageType = PAGE_TYPE_DJ; // 页面类型 1 定投 2变更 3定投取消

    public static final int PAGE_TYPE_DJ = 1; // 1 定投
    public static final int PAGE_TYPE_BY = 2; // 变更
    public static final int PAGE_TYPE_QX = 3; // 定投取消

    /**
     * Single placeholder entry; setSpinnerItems tag 1 and onItemClick case 1 both read this array.
     */
    private String[] defaultDateRangeItems = { "日期区间" };
    /**
     * Replaced by alternatePeriodItems when kfsjj_jjdt_dj_array_is_alter is 10000.
     */
    private String[] defaultPeriodItems = { "每月" };
    /**
     * Full 1 to 31 list. initViews replaces it with the alternate list or with a list built from
     * the resource range, and setSpinner and parseRuntimeParam search it.
     */
    private String[] defaultDayItems = { "1", "2", "3", "4", "5", "6", "7", "8",
            "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19",
            "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30",
            "31" };

    /**
     * Alternate period list with a second, weekly option, used only with its matching day list
     * below.
     */
    private String[] alternatePeriodItems = { "每月", "每周" };

    /**
     * Day list of 26 entries that goes with alternatePeriodItems.
     */
    private String[] alternateDayItems = { "1", "2", "3", "4", "5", "6", "7",
            "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18",
            "19", "20", "21", "22", "23", "24", "25", "26" };
    /**
     * Initial fee list; the first reply that carries ctrl 36684 replaces it, unless a runtime
     * parameter preset the fee type.
     */
    private String[] defaultFeeTypes = { "前端收费", "后端收费", "平行收费" };

    /**
     * Placeholder shown until applyProductTable installs the rows from the server table.
     */
    private String[] defaultProductItems = { "请选择品种代码", };
    /**
     * Set by kfsjj_jjdt_pzdm_show; when true, initViews shows the product section, and
     * handleQueryResult asks for details by code.
     */
    private boolean productCodeShown = false;
    /**
     * Filled from the product spinner at confirm time or from field 3 of a runtime record, and
     * sent as ctrlvalue_4.
     */
    private String productCode = ""; // 品种代码
    /**
     * Field 4 of a runtime record; onClick sends it twice, as ctrlvalue_5 and as ctrlvalue_11.
     */
    private String extraCode = "";
    /**
     * Field 5 of a runtime record; getJjjzFromTable copies it into amountInput on the change and
     * cancel pages.
     */
    private String savedAmount = "";// 申请数量
    private String productName = ""; // 产品简称

    /**
     * Field 9 of a runtime record when the record has more than nine fields; sent last as
     * ctrlvalue_12 without a trailing newline.
     */
    private String extraInfo = ""; // 附加信息

    /**
     * Taken from ctrl 36685 of a reply; sent as ctrlvalue_10 in place of startDate when
     * jjdt_dj_is_need_fun_code is 10000.
     */
    private String fundCode = ""; // 基金产品代码
    /**
     * Set when parseRuntimeParam writes a code into codeInput; the code watchers read and reset it
     * through the static accessors.
     */
    private boolean presetCodeFilled = false;// 基金代码是否有预置值
    /**
     * True when a runtime record fixed the fee type text, so the next handleQueryResult keeps the
     * current fee list; that call then clears the flag.
     */
    private boolean spinnerPresetByServer = false;

    /**
     * Created in initValidators and released and set to null in onRemove.
     */
    private HexinCommonSoftKeyboard inputMonitor = null;
    /**
     * Code taken from a runtime parameter; on the cancel page handleQueryResult rebuilds the
     * selection button text from its first six characters.
     */
    private String fullCode = "";
    /**
     * Only while this is true does parseRuntimeParam accept a pipe-separated record; onForeground
     * and an accepted record clear it.
     */
    private boolean awaitingResult = false; // 是否点击了代码选择按钮
    private boolean startDateEditable = false;// 是否起始日期可编辑
    private boolean onlyAmountEditable = false;// 是否数量之外不能编辑

    /**
     * Static, so it is shared by every instance. The history button sets it, and parseRuntimeParam
     * on the DJ page consumes it, treating the next parameter as a bare code.
     */
    public static boolean hasClickMbtcx = false;

    /**
     * Attached to codeSelectButton. handleQueryResult detaches it around its own setText so that a
     * programmatic change does not reach the watcher.
     */
    private TextWatcher codeWatcher = new FundCodeTruncateWatcher(this);
    /**
     * Created in initViews during inflation; it delivers the reply data and the server time on the
     * thread that created it.
     */
    private MessageHandler uiHandler;

    private TextView startDateLabel;
    private TextView endDateLabel;
    private RiskWarningRequest riskRequest;
    private RelativeLayout riskLevelLayout;
    private TextView riskLevelView;

    /**
     * With no attributes, pageType keeps its field default, PAGE_TYPE_DJ.
     */
    public KFSJJjjdtDJ(Context context) {

        super(context);
    }

    public KFSJJjjdtDJ(Context context, AttributeSet attrs) {

        super(context, attrs);
        // Reads the page type before onFinishInflate runs, so initViews already sees the right
        // mode.
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        // Only index 0 of the KFSJJTransaction styleable is read; recycle returns the TypedArray
        // to the framework pool.
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs,
                R.styleable.KFSJJTransaction);
        pageType = styledAttributes.getInt(0, 1);
        styledAttributes.recycle();
    }

    /**
     * Must run after initViews, because it uses the buttons, inputs and views that initViews looks
     * up.
     */
    private void applyThemeColors() {
        int weituo_listview_bg = ThemeManager.getColor(getContext(),
                R.color.white_FFFFFF);
        this.setBackgroundColor(weituo_listview_bg);

        // 输入框等
        int text_dark_color = ThemeManager.getColor(getContext(),
                R.color.text_dark_color);
        int text_light_color = ThemeManager.getColor(getContext(),
                R.color.text_light_color);
        int info_bar_title_text_color = ThemeManager.getColor(getContext(),
                R.color.kfs_info_bar_title_text_color);

        // These labels are looked up here rather than in initViews; their text also becomes the
        // date picker titles through the tags set below.
        startDateLabel = (TextView) findViewById(R.id.tz_blq_startDate_label);
        endDateLabel = (TextView) findViewById(R.id.tz_blq_endDate_label);

        historyButton.setBackgroundResource(ThemeManager.getDrawableRes(
                getContext(), R.drawable.weituo_history_query_button_bg));
        historyButton.setTextColor(ThemeManager.getColor(getContext(),
                R.color.button_text));
        confirmButton.setBackgroundResource(ThemeManager.getDrawableRes(
                getContext(), R.drawable.dt_btn));
        codeSelectButton.setTextColor(info_bar_title_text_color);
        codeInput.setTextColor(text_dark_color);
        codeInput.setHintTextColor(text_light_color);
        netValueInput.setTextColor(text_dark_color);
        netValueInput.setHintTextColor(text_light_color);
        amountInput.setTextColor(text_dark_color);
        amountInput.setHintTextColor(text_light_color);
        startDateView.setTextColor(text_dark_color);
        startDateView.setHintTextColor(text_light_color);
        // The tags set on the date views and icons are required: showDatePicker calls
        // getTag().toString() on the clicked view for the dialog title.
        startDateView.setTag(startDateLabel.getText().toString());
        endDateView.setTextColor(text_dark_color);
        endDateView.setHintTextColor(text_light_color);
        endDateView.setTag(endDateLabel.getText().toString());
        startDateIcon.setTag(startDateLabel.getText().toString());
        endDateIcon.setTag(endDateLabel.getText().toString());

        codeHintView.setTextColor(text_dark_color);
        riskLevelView.setTextColor(text_dark_color);

        ((TextView) findViewById(R.id.feetType_label))
                .setTextColor(text_dark_color);
        ((TextView) findViewById(R.id.feetType_label))
                .setTextColor(text_dark_color);
        ((TextView) findViewById(R.id.feetype_shuoming))
                .setTextColor(text_dark_color);
        ((TextView) findViewById(R.id.product_code_shuoming))
                .setTextColor(text_dark_color);
        ((TextView) findViewById(R.id.qx_kfsjj_sprice_label))
                .setTextColor(text_dark_color);
        ((TextView) findViewById(R.id.qx_kfsjj_stype_label))
                .setTextColor(text_dark_color);
        ((TextView) findViewById(R.id.weituo_kfsjj_hint))
                .setTextColor(text_dark_color);
        ((TextView) findViewById(R.id.qx_kfsjj_sdate_label))
                .setTextColor(text_dark_color);
        ((TextView) findViewById(R.id.qx_kfsjj_edate_label))
                .setTextColor(text_dark_color);
        ((TextView) findViewById(R.id.weituo_kfsjj_code_label))
                .setTextColor(text_dark_color);

        // Date and schedule labels are dark on the DJ page and light on the change and cancel
        // pages.
        if (pageType == PAGE_TYPE_DJ) {
            startDateLabel.setTextColor(text_dark_color);
            endDateLabel.setTextColor(text_dark_color);
            ((TextView) findViewById(R.id.qx_kfsjj_cqbz_dt_label)).setTextColor(text_dark_color);
            ((TextView) findViewById(R.id.qx_kfsjj_stype_dt_label)).setTextColor(text_dark_color);
            ((TextView) findViewById(R.id.qx_kfsjj_cycle_dt_label)).setTextColor(text_dark_color);
            ((TextView) findViewById(R.id.qx_kfsjj_cyc_spec_dt_label)).setTextColor(text_dark_color);
        } else {
            // 变更、 定投取消
            startDateLabel.setTextColor(text_light_color);
            endDateLabel.setTextColor(text_light_color);
            ((TextView) findViewById(R.id.qx_kfsjj_cqbz_dt_label))
                    .setTextColor(text_light_color);
            ((TextView) findViewById(R.id.qx_kfsjj_stype_dt_label))
                    .setTextColor(text_light_color);
            ((TextView) findViewById(R.id.qx_kfsjj_cycle_dt_label))
                    .setTextColor(text_light_color);
            ((TextView) findViewById(R.id.qx_kfsjj_cyc_spec_dt_label))
                    .setTextColor(text_light_color);
        }

    }

    /**
     * initViews must come before applyThemeColors, which dereferences the fields initViews
     * assigns.
     */
    @Override
    protected void onFinishInflate() {
        initViews();
        applyThemeColors();
        super.onFinishInflate();
    }

    private void initViews() {
        // Created first so that the handler exists before the ServerTimeFetcher thread started
        // further down can post to it.
        uiHandler = new MessageHandler();

        closeButton = (Button) findViewById(R.id.upbar_close_btn);
        this.closeButton.setOnClickListener(this);
        this.confirmButton = (Button) findViewById(R.id.dt_confirm);
        this.confirmButton.setOnClickListener(this);
        this.historyButton = (Button) findViewById(R.id.dt_history_query);
        this.historyButton.setOnClickListener(this);
        this.codeHintView = (TextView) findViewById(R.id.weituo_kfsjj_code_mode);
        this.amountInput = (EditText) findViewById(R.id.dt_value);

        codeInput = (EditText) findViewById(R.id.weituo_kfsjj_code);
        netValueInput = (EditText) findViewById(R.id.dt_jjjz);
        // On the DJ page codeInput is the code source at confirm time; its own length watcher
        // holds this page for the static accessors.
        codeInput.addTextChangedListener(new FundCodeLengthWatcher(this));

        codeSelectButton = (Button) findViewById(R.id.weituo_kfsjj_code_select_dj);
        codeSelectButton.setOnClickListener(this);
        // The selection button's text carries the code on the change and cancel pages, so the
        // watcher follows its text rather than an input field.
        codeSelectButton.addTextChangedListener(codeWatcher);

        this.feeTypeSpinner = (HexinSpinnerView) findViewById(R.id.dt_fee_type);
        this.feeTypeSpinner.setOnClickListener(this);
        // The tags 0, 1, 3, 4 and 5 passed here must match the tags used by showSpinnerPopup and
        // onItemClick; tag 2 is not used.
        setSpinnerItems(feeTypeSpinner, defaultFeeTypes, 0);

        this.dateRangeSpinner = (HexinSpinnerView) findViewById(R.id.dt_date_range);
        this.dateRangeSpinner.setOnClickListener(this);
        setSpinnerItems(dateRangeSpinner, defaultDateRangeItems, 1);
        this.dayOfMonthSpinner = (HexinSpinnerView) findViewById(R.id.dt_day_of_month);
        this.dayOfMonthSpinner.setOnClickListener(this);
        this.productSpinner = (HexinSpinnerView) findViewById(R.id.dt_product);
        this.productSpinner.setOnClickListener(this);
        setSpinnerItems(productSpinner, defaultProductItems, 5);

        // 配置开启时改用包含每周的周期选项及对应的日期选项
        int value_isAlter = MiddlewareProxy.getFunctionManager().getFunctionValue(
                "kfsjj_jjdt_dj_array_is_alter", 0);
        // The period and day lists are swapped together, so that the weekly option comes with its
        // 26-entry day list.
        if (value_isAlter == 10000) {
            defaultPeriodItems = alternatePeriodItems;
            defaultDayItems = alternateDayItems;
        }

        // 读取扣款日期的起止范围
        int fristDay = getResources().getInteger(
                R.integer.jjdt_start_date_limit_array_first);
        // The resource range replaces the list only when it does not span 31 days. For example,
        // first 5 and last 28 give datas 24 and items "5" to "28". A 31-day range keeps whichever
        // list, default or alternate, is already in place.
        int lastDay = getResources().getInteger(
                R.integer.jjdt_start_date_limit_array_last);
        int datas = lastDay - fristDay + 1;
        if (datas != 31) {
            defaultDayItems = new String[datas];
            for (int i = 0; i < datas; i++) {
                defaultDayItems[i] = "" + (i + fristDay);
            }
        }
        // Installed only after the day list is final, because setSpinnerItems stores a copy of the
        // array it receives.
        setSpinnerItems(dayOfMonthSpinner, defaultDayItems, 4);
        this.periodSpinner = (HexinSpinnerView) findViewById(R.id.dt_period);
        this.periodSpinner.setOnClickListener(this);
        setSpinnerItems(periodSpinner, defaultPeriodItems, 3);
        this.startDateIcon = (ImageView) findViewById(R.id.kfs_date_icon);
        this.startDateIcon.setOnClickListener(this);
        this.endDateIcon = (ImageView) findViewById(R.id.kfs_date_icon2);
        this.endDateIcon.setOnClickListener(this);
        this.startDateView = (TextView) findViewById(R.id.dt_start_date);
        this.startDateView.setOnClickListener(this);
        this.startDateView.setOnFocusChangeListener(this);
        this.endDateView = (TextView) findViewById(R.id.dt_end_date);
        this.endDateView.setOnClickListener(this);
        this.endDateView.setOnFocusChangeListener(this);
        // The resource must hold an integer string, or Integer.parseInt throws during inflation.
        this.yearSpan = Integer.parseInt(getResources().getString(
                R.string.kfsjj_year_span));
        // startDateEditable is still false at this point, so refreshDates always fills both dates
        // from the device clock here; the server fetch below can overwrite them later.
        refreshDates();

        startdataListener = new KfsjjDtStartDateSetListener(this);

        enddataListener = new KfsjjDtdjEndDateSetListener(this);
        this.tipLayout = (RelativeLayout) findViewById(R.id.tip_layout);
        this.tipText = (TextView) findViewById(R.id.weituo_kfsjj_hint);

        int value_is_only = MiddlewareProxy.getFunctionManager().getFunctionValue(
                "jjdt_by_is_only_dtje_editable", 0);
        // When this switch is 10000, lockInputs leaves only the amount editable on the change and
        // cancel pages.
        if (value_is_only == 10000) {
            onlyAmountEditable = true;
        } else {
            onlyAmountEditable = false;
        }

        if (onlyAmountEditable && (pageType == PAGE_TYPE_BY || pageType == PAGE_TYPE_QX)) {
            lockInputs();
        }

        // 隐藏收费方式和期满处理方式配置
        if (MiddlewareProxy.getFunctionManager().getFunctionValue(
                "jjdt_hide_sffs_and_qmlx", 0) == 10000) {
            // Hides the fee type and date range groups; the fields still keep their defaults and
            // are still sent.
            findViewById(R.id.dt_feetype_all).setVisibility(View.GONE);
            findViewById(R.id.dt_fee_date_range_all).setVisibility(View.GONE);
        }

        int value_isStartDateEditable = MiddlewareProxy.getFunctionManager()
                .getFunctionValue("jjdt_dj_is_start_date_editable", 0);
        // When this is on for the DJ page, the start date can no longer be picked.
        // ServerTimeFetcher fetches it on a worker thread from the server's Date response header,
        // and MessageHandler applies it.
        if (value_isStartDateEditable == 10000 && pageType == PAGE_TYPE_DJ) {
            startDateEditable = true;
            startDateIcon.setClickable(false);
            startDateView.setOnClickListener(null);
            startDateView.setOnFocusChangeListener(null);
            new Thread(new ServerTimeFetcher()).start();
        } else {
            startDateEditable = false;
        }

        missingCodeHint = getResources().getString(
                R.string.weituo_kfsjj_jjdt_code_notice);

        // Must follow the lookups of codeInput and amountInput, because both are registered with
        // the soft keyboard.
        initValidators();

        int value_pzdm_isAlter = MiddlewareProxy.getFunctionManager().getFunctionValue(
                "kfsjj_jjdt_pzdm_show", 0);
        if (10000 == value_pzdm_isAlter) {
            productCodeShown = true;
        }
        // The product mode hides the date range and net value groups, and disables the net value
        // field and the day spinner.
        if (productCodeShown) {
            findViewById(R.id.dt_fee_date_range_all).setVisibility(View.GONE);
            findViewById(R.id.dt_jjjz_all).setVisibility(View.GONE);
            findViewById(R.id.dt_product_all).setVisibility(View.VISIBLE);
            netValueInput.setEnabled(false);
            dayOfMonthSpinner.setEnabled(false);
        }
        riskLevelLayout = (RelativeLayout) findViewById(R.id.dt_risk_level_group_layout);
        riskLevelView = (TextView) findViewById(R.id.dt_risk_level_tv);
        // The risk level row can also become visible later, when a reply carries ctrl 65328.
        if (MiddlewareProxy.getFunctionManager().getFunctionValue(
                "fund_is_show_risk_level_data", 0) == 10000) {
            riskLevelLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 变更、取消页面只允许修改定投金额时，锁定其余输入
     */
    private void lockInputs() {
        // Clearing both the click listener and the focus listener closes each route by which a
        // date view reaches showDatePicker.
        startDateIcon.setClickable(false);
        endDateIcon.setClickable(false);
        startDateView.setOnClickListener(null);
        startDateView.setOnFocusChangeListener(null);
        endDateView.setOnClickListener(null);
        endDateView.setOnFocusChangeListener(null);
        feeTypeSpinner.setEnabled(false);
        dateRangeSpinner.setEnabled(false);
        dayOfMonthSpinner.setEnabled(false);
        periodSpinner.setEnabled(false);
    }

    /**
     * Dispatches on the view id. The confirm branch checks the input and sends the submission, and
     * the date views open pickers. The code button, history button and spinners each open their
     * own screen or popup.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.upbar_close_btn) { // 返回菜单
            inputMonitor.hideSoftKeyboard();
            MiddlewareProxy.executorAction(new EQBackAction(1));
        } else if (id == R.id.weituo_kfsjj_code_select_hangqing) { // 行情
            /* 进入基金行情 */
            MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2644));

        } else if (id == R.id.dt_history_query) { // 查询历史委托
            // Marks that the next runtime parameter comes back from the history screen as a bare
            // code.
            hasClickMbtcx = true;
            EQGotoFrameAction actionRequest2 = new EQGotoFrameAction(7501, 3824);
            actionRequest2.setParam(new EQGotoParam(5, "jjdtdj"));
            MiddlewareProxy.executorAction(actionRequest2);
        } else if (id == R.id.dt_confirm) { // 确定
            if (null != inputMonitor) {
                inputMonitor.hideSoftKeyboard();
            }
            // With the risk check switch on and no valid risk level in the runtime data, a
            // RiskWarningRequest is sent and the submission is dropped.
            int judgeRiskLevel = MiddlewareProxy.getFunctionManager().getFunctionValue(
                    "pass_judge_risk_level", 0);
            RuntimeDataManager rd = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
            if (judgeRiskLevel == 10000 && !rd.isRiskLevelRight()) { // 尚未进行风险测评
                riskRequest = new RiskWarningRequest();
                riskRequest.request();
                return;
            }
            // The DJ page takes the typed code. The other pages take the first six characters of
            // the button text, which parseRuntimeParam writes as the code, three spaces and the
            // name. Shorter text leaves code empty, and the toast below fires.
            String code = "";
            if (pageType == PAGE_TYPE_DJ) {
                code = codeInput.getText().toString();
            } else {
                String edValue = codeSelectButton.getText().toString();
                if (edValue.length() >= 6) {
                    code = edValue.substring(0, 6);
                }
            }
            String amount = amountInput.getText().toString();
            String feeIndex = "" + feeTypeIndex;
            // Example: a spinner text of C, two tabs and then a name gives productCode C; without
            // a double tab, productCode keeps its previous value.
            if (productCodeShown && productSpinner != null) {
                String product = productSpinner.getSpinnerText();
                int tabIndex = product.indexOf("\t\t");
                if (tabIndex >= 0) {
                    productCode = product.substring(0, tabIndex);
                }
            }

            String periodtext = periodSpinner.getSpinnerText();
            String field_8 = "";
            if (periodtext instanceof String) {
                field_8 = periodtext;
            }
            // The code must be exactly six characters long.
            if (code == null || code.equals("") || code.length() != 6) {
                String alert = missingCodeHint;
                if (pageType == PAGE_TYPE_DJ) {
                    alert = getResources().getString(
                            R.string.weituo_kfsjj_token_notice);
                }
                Toast.makeText(getContext(), alert, Toast.LENGTH_SHORT).show();
            } else if (amount == null || amount.equals("")
                    || amount.equals("0")) {
                Toast.makeText(getContext(),
                        getResources().getString(R.string.weituo_kfsjj_sl_tip),
                        Toast.LENGTH_SHORT).show();
            } else {
                // The loop stops at the first dot. A dot at index 0 fails with nodecimal_tip;
                // otherwise a second dot later in the string fails with duoge_decimal_tip. For
                // example, ".5" and "1.2.3" are rejected, while "1.25" and "12" pass.
                boolean isAmountNotNative = false;
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < amount.length(); i++) {
                    if (amount.charAt(i) == '.') {
                        if (i == 0) {
                            buffer.append(getResources().getString(
                                    R.string.kfsjj_nodecimal_tip));
                            isAmountNotNative = true;
                            break;
                        }
                    }
                    if (amount.charAt(i) == '.') {
                        for (int j = i + 1; j < amount.length(); j++) {
                            if (amount.charAt(j) == '.') {
                                buffer.append(getResources().getString(
                                        R.string.kfsjj_duoge_decimal_tip));
                                isAmountNotNative = true;
                                break;
                            }
                        }
                        break;
                    }
                }

                if (isAmountNotNative) {
                    Toast.makeText(getContext(), buffer.toString(),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // Eight-digit yyyyMMdd values order as integers in calendar order, because the
                // year, month and day sit in fixed positions. If either date is null or not
                // numeric, the parse throws and the check is skipped.
                try {
                    int stratDateInt = Integer.parseInt(startDate);
                    int endDateInt = Integer.parseInt(endDate);
                    if (stratDateInt > endDateInt) {
                        Toast.makeText(getContext(),
                                "起始日期不能大于终止日期",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception e) {
                }

                if (code.length() >= 6) {
                    code = code.substring(0, 6);

                    String request = "";
                    // ctrlvalue_10 carries the start date by default, or fundCode when
                    // jjdt_dj_is_need_fun_code is 10000.
                    String value = (startDate);
                    if (MiddlewareProxy.getFunctionManager().getFunctionValue(
                            "jjdt_dj_is_need_fun_code", 0) == 10000) {
                        value = fundCode;
                    }

                    // Thirteen index pairs, 0 to 12, are written. Each ctrlvalue_n belongs to the
                    // ctrlid_n with the same index, even though the pairs are appended out of
                    // index order. Every line ends in a newline except the last one.
                    StringBuffer buff = new StringBuffer();
                    buff.append("ctrlcount=13\n");
                    buff.append("ctrlid_0=36676\n");
                    buff.append("ctrlvalue_0=" + code + "\n");
                    buff.append("ctrlid_6=36633\n");
                    buff.append("ctrlvalue_6=" + startDate + "\n");
                    buff.append("ctrlid_7=36634\n");
                    buff.append("ctrlvalue_7=" + endDate + "\n");
                    buff.append("ctrlid_2=34072\n");
                    buff.append("ctrlvalue_2=" + amount + "\n");
                    buff.append("ctrlid_4=34074\n");
                    buff.append("ctrlvalue_4=" + productCode + "\n");
                    buff.append("ctrlid_5=34075\n");
                    buff.append("ctrlvalue_5=" + extraCode + "\n");
                    buff.append("ctrlid_8=36684\n");
                    buff.append("ctrlvalue_8=" + feeIndex + "\n");
                    buff.append("ctrlid_3=34073\n");
                    buff.append("ctrlvalue_3=" + pageType + "\n");
                    buff.append("ctrlid_1=34070\n");
                    buff.append("ctrlvalue_1=" + dayOfMonthSpinner.getSpinnerText() + "\n");
                    buff.append("ctrlid_9=34071\n");
                    buff.append("ctrlvalue_9=" + field_8 + "\n");

                    buff.append("ctrlid_10=36685\n");
                    buff.append("ctrlvalue_10=" + value + "\n");

                    buff.append("ctrlid_11=36724\n");
                    buff.append("ctrlvalue_11=" + extraCode + "\n");
                    buff.append("ctrlid_12=2135\n");
                    buff.append("ctrlvalue_12=" + extraInfo);
                    request = buff.toString();
                    // getInstanceId returns -1 when the queue is full; that value is passed on
                    // unchanged.
                    int instanceId = getInstanceId();
                    MiddlewareProxy.request(3119, 20467, instanceId, request);
                }
            }
        } else if (id == R.id.kfs_date_icon || id == R.id.dt_start_date) {
            // The cancel page never opens a date picker, whether from an icon or from a text view.
            if (pageType != PAGE_TYPE_QX) {
                showDatePicker(8, v);
            }

        } else if (id == R.id.kfs_date_icon2 || id == R.id.dt_end_date) {
            if (pageType != PAGE_TYPE_QX) {
                showDatePicker(9, v);
            }
        } else if (id == R.id.weituo_kfsjj_code_select_dj) {
            // The flag lets parseRuntimeParam accept the pipe-separated record that the selection
            // screen returns.
            awaitingResult = true;
            EQGotoFrameAction actionRequest2 = new EQGotoFrameAction(7501, 3824);
            actionRequest2.setParam(new EQGotoParam(5, "jjdtbyqx"));
            MiddlewareProxy.executorAction(actionRequest2);
        } else if (id == R.id.dt_fee_type) {
            // The tag given here comes back to onItemClick and selects which spinner and list to
            // update.
            showSpinnerPopup(feeTypeSpinner, feeTypeItems, 0);
        } else if (id == R.id.dt_date_range) {
            showSpinnerPopup(dateRangeSpinner, dateRangeItems, 1);
        } else if (id == R.id.dt_day_of_month) {
            showSpinnerPopup(dayOfMonthSpinner, dayOfMonthItems, 4);
        } else if (id == R.id.dt_product) {
            showSpinnerPopup(productSpinner, productItems, 5);
        } else if (id == R.id.dt_period) {
            showSpinnerPopup(periodSpinner, periodItems, 3);
        }
    }

    /**
     * Selects entry pos of defaultDayItems, not of the list currently installed, and ignores
     * positions at or past its end; the callers in parseRuntimeParam pass only non-negative
     * indices.
     */
    private void setSpinner(int pos) {
        if (pos < defaultDayItems.length) {
            dayOfMonthIndex = pos;
            dayOfMonthSpinner.updateSpinnerText(defaultDayItems[pos]);
        }
    }

    /**
     * Shows the first item, or an empty string when the array is null or empty. For tags 0, 1, 3,
     * 4 and 5 it also resets that spinner's index to 0 and keeps a clone, so later changes to the
     * caller's array do not alter the stored list. Any other tag only updates the shown text.
     */
    private void setSpinnerItems(HexinSpinnerView spinner, String[] items,
                                 int inner) {
        if (items != null && items.length >= 1) {
            spinner.updateSpinnerText(items[0]);
        } else {
            spinner.updateSpinnerText("");
        }
        switch (inner) {
        case 0:
            feeTypeIndex = 0;
            feeTypeItems = items.clone();
            break;
        case 1:
            dateRangeIndex = 0;
            dateRangeItems = items.clone();
            break;
        case 3:
            periodIndex = 0;
            periodItems = items.clone();
            break;
        case 4:
            dayOfMonthIndex = 0;
            dayOfMonthItems = items.clone();
            break;
        case 5:
            productIndex = 0;
            productItems = items.clone();
            break;
        default:
            break;
        }
    }

    /**
     * Unless the DJ page takes its start date from the server, the start date is today on the
     * device clock and the end date is the same day yearSpan years later. Calendar.add pins a 29
     * February start to 28 February in a non-leap target year.
     */
    private void refreshDates() {
        if (!startDateEditable || pageType != PAGE_TYPE_DJ) {
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            startDate = formatCompactDate(year, month, day);
            startDateText = formatDashDate(year, month, day);
            startDateView.setText(startDateText);
            c.add(Calendar.YEAR, yearSpan);
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
            endDate = formatCompactDate(year, month, day);
            endDateText = formatDashDate(year, month, day);
            endDateView.setText(endDateText);
        }


    }

    /**
     * i 8 opens the start date picker and i 9 the end date picker; any other value shows nothing.
     * A stored compact date seeds the dialog: characters 0 to 4 give the year, 4 to 6 minus one
     * give the zero-based month, and 6 to 8 give the day.
     */
    private void showDatePicker(int i, View v) {

        DatePickerDialog datepickerDialog = null;
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        if (i == 8) {
            if (startDate != null) {
                year = Integer.parseInt(startDate.substring(0, 4));
                month = Integer.parseInt(startDate.substring(4, 6)) - 1;
                day = Integer.parseInt(startDate.substring(6, 8));
            }
            datepickerDialog = new DatePickerDialog(getContext(),
                    getDatePickerTheme(), startdataListener, year, month,
                    day);

        } else if (i == 9) {
            if (endDate != null) {
                year = Integer.parseInt(endDate.substring(0, 4));
                month = Integer.parseInt(endDate.substring(4, 6)) - 1;
                day = Integer.parseInt(endDate.substring(6, 8));
            }
            datepickerDialog = new DatePickerDialog(getContext(),
                    getDatePickerTheme(), enddataListener, year, month,
                    day);
        }
        // The context must be an Activity for this cast. A dialog is not shown while the activity
        // is finishing, because its window would already be going away.
        boolean isFinish = ((Activity) getContext()).isFinishing();
        if (!isFinish && datepickerDialog != null) {
            datepickerDialog.setTitle(v.getTag().toString());
            datepickerDialog.show();
        }
    }


    private String formatCompactDate(int year, int month, int day) {
        // Takes the zero-based month used by Calendar. For example, month 0 and day 5 append
        // "0105" to the year.
        return year + padTwoDigits(month + 1) + padTwoDigits(day);
    }

    /**
     * @return 形如2012-12-01
     */
    private String formatDashDate(int year, int month, int day) {
        // Same input as formatCompactDate; month 0 and day 5 give the year followed by "-01-05".
        return year + "-" + padTwoDigits(month + 1) + "-" + padTwoDigits(day);
    }

    /**
     * A ten-character value is kept as it is, an eight-character value is split 4, 2, 2 with
     * dashes, and anything else becomes "". For example, abcdefgh becomes abcd-ef-gh.
     */
    private String normalizeDate(String date) {
        String result = "";
        if (date.length() == 10) { // yyyy-MM-dd格式
            result = date;
        } else if (date == null || "".equals(date) || date.length() != 8) {
            result = "";
        } else {
            // yyyyMMdd---->yyyy-MM-dd
            result = date.substring(0,4)+"-"+date.substring(4,6)+"-"+date.substring(6, 8);
        }

        return result;
    }

    /**
     * Left-pads one-digit values with a zero: 7 gives "07", and 12 stays "12".
     */
    private static String padTwoDigits(int value) {
        return value >= 10 ? String.valueOf(value) : "0"
                + String.valueOf(value);
    }

    /**
     * The code field is always registered with keyboard type 0. The amount field is registered
     * with type 3 except on the cancel page, where the amount is not edited.
     */
    private void initValidators() {
        // 增加输入框键盘监听类，并增加验证。
        this.inputMonitor = new HexinCommonSoftKeyboard(getContext());
        HexinCommonSoftKeyboard.HexinEditTextHolder code = new HexinCommonSoftKeyboard.HexinEditTextHolder(
                this.codeInput, 0);
        this.inputMonitor.registeEditToKeyboard(code);
        if (pageType != PAGE_TYPE_QX) {
            HexinCommonSoftKeyboard.HexinEditTextHolder number = new HexinCommonSoftKeyboard.HexinEditTextHolder(
                    this.amountInput, 3);
            this.inputMonitor.registeEditToKeyboard(number);
        }

    }

    /**
     * The tag travels with the popup and is handed back to onItemClick together with the chosen
     * position.
     */
    private void showSpinnerPopup(final HexinSpinnerView spinner,
                                  String[] texts, int tag) {
        spinner.updateSpinner(texts, tag, this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onPageFinishInflate() {
        System.out.print("d");
    }

    /**
     * Always returns 0 and keeps no state.
     */
    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    /**
     * Posts a field reset with enable true and resetAll false, then hides the keyboard.
     */
    @Override
    public void onBackground() {
        postVisibilityUpdate(true, false);
        this.inputMonitor.hideSoftKeyboard();
    }

    /**
     * Change and cancel pages show the selection button in place of the code input. The DJ page
     * clears the tip and shows the input. The cancel page disables the day spinner again on each
     * return to the foreground.
     */
    @Override
    public void onForeground() {
        awaitingResult = false;
        if (pageType == PAGE_TYPE_BY || pageType == PAGE_TYPE_QX) {
            switchInputVisibility(false, true);
        } else {
            this.tipLayout.setVisibility(View.GONE);
            this.tipText.setText("");
            switchInputVisibility(true, false);
        }
        if (pageType == PAGE_TYPE_QX) {
            dayOfMonthSpinner.setEnabled(false);
        }
    }

    /**
     * Unregisters this page from QueueManagement and releases the keyboard helper; inputMonitor is
     * null afterwards.
     */
    @Override
    public void onRemove() {
        QueueManagement.remove(this);
        inputMonitor.onRemove();
        inputMonitor = null;
    }

    @Override
    public void onActivity() {
        System.out.print("d");
    }

    @Override
    public void lock() {
        System.out.print("d");
    }

    @Override
    public void unlock() {
        System.out.print("d");
    }

    /**
     * Reads only parameters of value type 0, as a String. Right after the history button on the DJ
     * page, the whole string is taken as the code. Otherwise it must be a pipe-separated record of
     * at least seven fields that arrives while awaitingResult is set.
     */
    @Override
    public void parseRuntimeParam(EQParam param) {
        if (param != null && param.getValueType() == 0) {
            String xcode = (String) param.getValue();
            if (xcode != null) {
                if (pageType == PAGE_TYPE_DJ && hasClickMbtcx) {
                    fullCode = xcode;
                    presetCodeFilled = true;
                    codeInput.setText(fullCode);
                    hasClickMbtcx = false;
                } else {
                    // The pipe is escaped because split takes a regular expression; trailing empty
                    // fields are dropped, so fewer fields than sent can remain.
                    String[] values = xcode.split("\\|");
                    if (values.length > 6 && awaitingResult) {
                        fullCode = values[0];
                        startDate = values[1];
                        endDate = values[2];
                        productCode = values[3];
                        extraCode = values[4];
                        savedAmount = values[5];
                        productName = values[6];
                        try {
                            // 定投扣缴日
                            String tempDate = values[7].trim();
                            // A non-numeric day throws here and skips both the day and the fee
                            // type. So does a record of exactly seven fields, because values[7]
                            // does not exist; the catch absorbs both.
                            int dayIndex = Integer.parseInt(tempDate) - 1;

                            // 返回的日期与对应位置的选项不一致时，在待选日期中查找该日期
                            if (!TextUtils.isEmpty(tempDate)) {

                                // When the day does not sit at its natural position, the list is
                                // searched. For example, with the list "5" to "28", day 12 gives
                                // index 11, which holds "16", so the loop finds "12" at index 7.
                                if (dayIndex < 0 || dayIndex >= defaultDayItems.length
                                        || !tempDate.equals(defaultDayItems[dayIndex])) {
                                    for (int i = 0; i < defaultDayItems.length; i++) {
                                        if (tempDate.equals(defaultDayItems[i])) {
                                            setSpinner(i);
                                            break;
                                        }
                                    }
                                } else {
                                    setSpinner(dayIndex);
                                }
                            }
                            // Setting the fee type text here marks it as preset, so the next
                            // handleQueryResult keeps it instead of installing the server's fee
                            // list.
                            String tempType = values[8].trim();
                            // 在此处设定收费类型
                            if (!TextUtils.isEmpty(tempType)) {
                                this.feeTypeSpinner
                                        .updateSpinnerText(tempType);
                                spinnerPresetByServer = true;
                            }

                        } catch (Exception e) {
                        }
                        if (values.length > 9) {
                            extraInfo = values[9];
                        }
                        // The code, three spaces and the name; onClick relies on the code being
                        // the first six characters of this text.
                        codeSelectButton.setText(fullCode + "   " + productName);
                        awaitingResult = false;
                    }
                }
            }
        }
    }

    /**
     * Text replies with a non-null content and caption show either the confirm dialog (id 3016) or
     * a posted result message. Id 0x0bbc also posts a full field reset. Control and table replies
     * are forwarded to uiHandler, so the views are updated on the handler's thread.
     */
    @Override
    public void receive(StuffBaseStruct res) {
        if (res instanceof StuffTextStruct) {
            StuffTextStruct errorInfo = (StuffTextStruct) res;
            String msg = errorInfo.getContent();
            final String title = errorInfo.getCaption();
            final int errorCode = errorInfo.getId();
            if (msg != null && title != null) {
                if (3016 == errorInfo.getId()) {
                    showDialog(title, msg, this.getContext());
                } else {
                    post(new ShowRetMsgRunnable(this, errorCode, msg));
                }
            }
            int clearSession = 0x0bbc;
            if (clearSession == errorInfo.getId()) {
                postVisibilityUpdate(true, true);
            }
        } else if (res instanceof StuffCtrlStruct) {
            StuffCtrlStruct netDataMessage = (StuffCtrlStruct) res;
            Message msg = new Message();
            msg.what = UPDATE_CTRL_DATA;
            msg.obj = netDataMessage;
            uiHandler.sendMessage(msg);
        } else if (res instanceof StuffTableStruct) {
            Message msg = new Message();
            msg.what = UPDATE_TABLE_DATA;
            StuffTableStruct stuffTableStruct = (StuffTableStruct) res;
            msg.obj = stuffTableStruct;
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * The title and context arguments are not used beyond the runnable; posting builds the dialog
     * through the view's message queue.
     */
    public void showDialog(String title, String message, final Context context) {
        post(new KfsjjDtConfirmDialogRunnable(this, title, message));
    }

    /**
     * Builds and shows the dialog at once, so it must be called on the UI thread; the OK button's
     * listener holds this page.
     */
    public void showRetMsgDialog(int code_id, String resultMsg) {
        AlertDialog retMsgDialog = new AlertDialog.Builder(getContext())
                .setTitle(getResources().getString(R.string.alert_dialog_tip))
                .setMessage(resultMsg)
                .setPositiveButton("确定", new KfsjjDtMsgDismissClickListener(this))
                .create();
        retMsgDialog.show();
    }

    /**
     * Queues the login toast through the handler, then starts the navigation action with
     * setRuningInUIThread(false).
     */
    private void requestLoginFirst() {
        Message message = new Message();
        message.what = HANDLER_LOGIN_FIRST;
        uiHandler.sendMessage(message);
        // 要求去登陆
        EQGotoFrameAction record = new EQGotoFrameAction(
                0, 0x0a2a);
        // The action is started with setRuningInUIThread(false), so it does not run on the UI
        // thread.
        record.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(record);
    }

    /**
     * Posting runs the reset after any work already queued on the view, even when called from a
     * non-UI thread.
     */
    private void postVisibilityUpdate(final boolean enable, final boolean resetAll) {
        post(new ResetFieldsRunnable(this, enable, resetAll));
    }

    /**
     * 未登录时提示并跳转登录
     */
    @Override
    public void request() {
        // Only a logged-out state triggers the prompt; when logged in, this does nothing.
        RuntimeDataManager rd = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
        boolean loginFlag = rd.isLoginState();
        if(!loginFlag){
            requestLoginFirst();
        }

    }

    /**
     * 申请请求实例id
     * 
     * @return 实例id，队列已满时为-1
     */
    private int getInstanceId() {
        // -1 when QueueManagement is full; the exception is only printed.
        int instanceId = -1;
        try {
            instanceId = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    /**
     * Applies one control reply: amount from 36677, net value from 36680, risk level from 65328,
     * fees from 36684, fundCode from 36685, hint from 36686 and tip from 36678. The trimmed code
     * from 36676 triggers a detail request when product mode is on.
     */
    private void handleQueryResult(StuffCtrlStruct msg) {

        if (msg != null) {
            String code = msg.getCtrlContent(36676);
            if (code != null && !code.equals("")) {
                code = code.trim();
            }

            String value = msg.getCtrlContent(36677);
            if (value != null && !value.equals("")) {
                value = value.trim();
                if ("null".equals(value)) {
                    // The literal text "null" from the server clears the amount field.
                    amountInput.setText("");
                } else {
                    amountInput.setText(value);
                }
            }
            value = msg.getCtrlContent(36680);
            if (value != null && !value.equals("")) {
                value = value.trim();
                netValueInput.setText(value);
                // getJjjzFromTable runs after the amount above is set. On the change and cancel
                // pages it puts savedAmount into the field, replacing the server amount.
                getJjjzFromTable();
            }

            // 处理风险等级
            String fundDjingseInfo = msg.getCtrlContent(65328);
            if (!TextUtils.isEmpty(fundDjingseInfo)) {
                riskLevelLayout.setVisibility(View.VISIBLE);
                fundDjingseInfo = fundDjingseInfo.trim();
                riskLevelView.setText(fundDjingseInfo);
            }
            // 处理收费方式
            String fees = msg.getCtrlContent(36684);
            // The fee list is replaced only when no runtime record preset the fee type; the flag
            // is cleared after this one reply either way.
            if (!spinnerPresetByServer) {
                if (!(fees == null || "".equals(fees))) {
                    // Each newline-separated entry becomes one fee option, and feeTypeIndex resets
                    // to 0.
                    String splitsfs[] = fees.trim().split("\n");
                    setSpinnerItems(feeTypeSpinner, splitsfs, 0);
                }
            }
            spinnerPresetByServer = false;
            value = msg.getCtrlContent(36685);
            if (value != null && !value.equals("")) {
                fundCode = value.trim();
            }

            value = msg.getCtrlContent(36686);
            if (value != null && !"".equals(value)) {
                value = value.trim();
                codeHintView.setText(value);
                if (pageType == PAGE_TYPE_QX) {
                    // Detaching the watcher keeps this programmatic setText from reaching it;
                    // fullCode must hold at least six characters here.
                    codeSelectButton.removeTextChangedListener(codeWatcher);
                    codeSelectButton.setText(fullCode.subSequence(0, 6) + "   "
                            + value);
                    codeSelectButton.addTextChangedListener(codeWatcher);
                }
            }
            value = msg.getCtrlContent(36678);
            // Any non-null value, even an empty one, makes the tip area visible.
            if (value != null && tipText != null) {
                tipLayout.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.VISIBLE);
                tipText.setText(value);
            }

            // 查询结果的代码不为空且显示品种代码时，按代码刷新详情
            if (code != null && !"".equals(code) && productCodeShown) {
                requestDetailByCode(code);
            }
        }

    }

    /**
     * 根据代码查详情
     * 
     * @param value
     *            基金代码
     */
    private void requestDetailByCode(String value) {
        // Sends a single pair with the code under ctrl 36676 to function 20475; replies come back
        // through receive.
        StringBuffer buff = new StringBuffer();
        buff.append("ctrlcount=1\n");
        buff.append("ctrlid_0=36676\n");
        buff.append("ctrlvalue_0=" + value);
        inputMonitor.hideSoftKeyboard();
        MiddlewareProxy.request(3119, 20475, getInstanceId(), buff.toString());

    }

    /**
     * Rewrites both date views from the compact dates via normalizeDate. On the change and cancel
     * pages it also restores the amount saved from the runtime record.
     */
    private void getJjjzFromTable() {
        startDateText = normalizeDate(startDate);
        startDateView.setText(startDateText);
        endDateText = normalizeDate(endDate);
        endDateView.setText(endDateText);

        if (pageType == PAGE_TYPE_QX || pageType == PAGE_TYPE_BY) {
            amountInput.setText(savedAmount);
        }
    }

    private void applyProductTable(StuffTableStruct stuffTableStruct) {

        if (stuffTableStruct != null) {
            // Each row pairs column 3711 with column 3717, joined by two tabs so onClick can split
            // off the code. Column 3684 replaces the day list, and both spinners reset to their
            // first entry.
            int length = stuffTableStruct.getRow();
            if (length > 0) {
                String[] pzdmTexts = stuffTableStruct.getData(3711);
                String[] jjjcTexts = stuffTableStruct.getData(3717);
                String[] future = stuffTableStruct.getData(3684);
                if (pzdmTexts != null && jjjcTexts != null) {
                    String[] pzdm = new String[length];
                    for (int i = 0; i < length; i++) {
                        pzdm[i] = pzdmTexts[i] + "\t\t" + jjjcTexts[i];
                    }
                    setSpinnerItems(productSpinner, pzdm, 5);
                    setSpinnerItems(dayOfMonthSpinner, future, 4);
                }
            }
        }
    }

    /**
     * 根据代码查询基金信息
     * 
     * @param value
     *            基金代码
     */
    private void requestCodeQuery(String value) {
        // Sends the code under ctrl 36676 to function 20466; the static accessCodeQuery lets the
        // code watchers call it.
        StringBuffer buff = new StringBuffer();
        buff.append("ctrlcount=1\n");
        buff.append("ctrlid_0=36676\n");
        buff.append("ctrlvalue_0=" + value);
        inputMonitor.hideSoftKeyboard();
        MiddlewareProxy.request(3119, 20466, getInstanceId(), buff.toString());
    }

    private void switchInputVisibility(boolean enable, boolean showSelectButton) {
        // enable keeps the button's space with INVISIBLE, while showSelectButton removes the input
        // and hint with GONE. When both are true the second block wins, and when both are false
        // nothing changes.
        if (enable) {
            codeInput.setVisibility(View.VISIBLE);
            codeHintView.setVisibility(View.VISIBLE);
            codeSelectButton.setVisibility(View.INVISIBLE);
        }
        if (showSelectButton) {
            codeInput.setVisibility(View.GONE);
            codeHintView.setVisibility(View.GONE);
            codeSelectButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirrors the click route, so that moving focus onto a date view opens its picker; the cancel
     * page is excluded here too.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            switch (view.getId()) {
            case R.id.dt_start_date:
                if (pageType != PAGE_TYPE_QX) {
                    showDatePicker(8, view);
                }

                break;
            case R.id.dt_end_date:
                if (pageType != PAGE_TYPE_QX) {
                    showDatePicker(9, view);
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * 从服务器响应头中读取当前日期，作为定投起始日期
     */
    class ServerTimeFetcher implements Runnable {

        ServerTimeFetcher() {
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            try {
                URL url = null;
                // The server URL comes from a string resource; connecting waits up to 8000 ms and
                // reading up to 4000 ms.
                url = new URL(getResources().getString(R.string.server_url));
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(8000);
                connection.setReadTimeout(4000);
                connection.connect();
                int iStatusCode = connection.getResponseCode();
                // Only an HTTP 200 response is used. getDate returns the Date header in epoch
                // milliseconds, or 0 when the header is absent.
                if (iStatusCode == HttpURLConnection.HTTP_OK) {
                    Date serverTime = new Date(connection.getDate());
                    Message msg = new Message();
                    msg.what = UPDATE_DJ_START_DATE;
                    msg.obj = serverTime;
                    uiHandler.sendMessage(msg);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The connection is closed in every case, including after an exception.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

    }

    /**
     * Uses the no-argument Handler constructor, so it binds to the looper of the thread that
     * created it in initViews.
     */
    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
            case UPDATE_CTRL_DATA:
                if (message.obj instanceof StuffCtrlStruct) {
                    handleQueryResult((StuffCtrlStruct) message.obj);
                }
                break;
            case UPDATE_TABLE_DATA:
                if (message.obj instanceof StuffTableStruct) {
                    applyProductTable((StuffTableStruct) message.obj);
                }
                break;
            // Same steps as refreshDates, but based on the server's date: the start date, then the
            // end date yearSpan years later.
            case UPDATE_DJ_START_DATE:
                if (message.obj instanceof Date) {
                    Calendar c = Calendar.getInstance();
                    Date tempDate = (Date) message.obj;

                    c.setTime(tempDate);
                    int year = c.get(Calendar.YEAR);
                    int month = c.get(Calendar.MONTH);
                    int day = c.get(Calendar.DAY_OF_MONTH);

                    startDate = formatCompactDate(year, month, day);
                    startDateText = formatDashDate(year, month, day);
                    startDateView.setText(startDateText);

                    c.add(Calendar.YEAR, yearSpan);
                    year = c.get(Calendar.YEAR);
                    month = c.get(Calendar.MONTH);
                    day = c.get(Calendar.DAY_OF_MONTH);
                    endDate = formatCompactDate(year, month, day);
                    endDateText = formatDashDate(year, month, day);
                    endDateView.setText(endDateText);
                }
                break;
            case HANDLER_LOGIN_FIRST:
                // This case then reaches default, which only breaks.
                ToastWindow.makeToast(getContext(),getContext().getResources().getString(R.string.login_first),4000,1).show();
            default:
                break;
            }
        }
    }

    /**
     * A View can have only one parent, so historyButton is removed from its current parent before
     * the title bar takes it. Only the DJ page puts it back as the title bar's right view.
     */
    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct ts = new TitleBarStruct();
        if (historyButton.getParent() != null)
            ((ViewGroup) historyButton.getParent()).removeView(historyButton);
        if (pageType == PAGE_TYPE_DJ) {
            ts.setTitle(getResources().getString(R.string.kfsjj_jjdt_title_dj));
            ts.setRightView(historyButton);
        } else if (pageType == PAGE_TYPE_BY) {
            ts.setTitle(getResources().getString(R.string.kfsjj_jjdt_title_bg));
        } else if (pageType == PAGE_TYPE_QX) {
            ts.setTitle(getResources().getString(R.string.kfsjj_jjdt_title_qx));
        }
        ts.setTitleBarMiddleVisible(true);
        ts.setTitleBarVisible(true);
        return ts;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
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
     * The tag selects the spinner. Cases 0 and 5 read the stored copies, while cases 1, 3 and 4
     * read the default arrays, so the position must lie within those arrays.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id, int tag) {
        switch (tag) {
        case 0:
            feeTypeIndex = position;
            feeTypeSpinner.updateSpinnerText(feeTypeItems[position]);
            feeTypeSpinner.dismissPop();
            break;
        case 1:
            dateRangeIndex = position;
            dateRangeSpinner.updateSpinnerText(defaultDateRangeItems[position]);
            dateRangeSpinner.dismissPop();
            break;
        case 3:
            periodIndex = position;
            periodSpinner.updateSpinnerText(defaultPeriodItems[position]);
            periodSpinner.dismissPop();
            break;
        case 4:
            dayOfMonthIndex = position;
            dayOfMonthSpinner.updateSpinnerText(defaultDayItems[position]);
            dayOfMonthSpinner.dismissPop();
            break;
        case 5:
            productIndex = position;
            productSpinner.updateSpinnerText(productItems[position]);
            productSpinner.dismissPop();
            break;
        default:
            break;
        }
    }

    /**
     * From API 11 on, the dialog uses the Holo panel style; earlier, 0 leaves the dialog's default
     * theme.
     */
    protected int getDatePickerTheme() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ?
                android.R.style.Theme_Holo_Panel : 0;
    }

    /*
     * Static accessors for the separate date listeners, code watchers, reset runnable and confirm
     * dialog of this page (unnamed.*); the setters return the value they store.
     */
    public static String setStartDate(KFSJJjjdtDJ page, String date) {
        // Writes the private field directly; the date listeners are expected to set the matching
        // text field and view as well.
        page.startDate = date;
        return date;
    }

    public static String setStartDateText(KFSJJjjdtDJ page, String text) {
        page.startDateText = text;
        return text;
    }

    public static String getStartDateText(KFSJJjjdtDJ page) {
        return page.startDateText;
    }

    public static TextView getStartDateView(KFSJJjjdtDJ page) {
        return page.startDateView;
    }

    public static String setEndDate(KFSJJjjdtDJ page, String date) {
        page.endDate = date;
        return date;
    }

    public static String setEndDateText(KFSJJjjdtDJ page, String text) {
        page.endDateText = text;
        return text;
    }

    public static String getEndDateText(KFSJJjjdtDJ page) {
        return page.endDateText;
    }

    public static TextView getEndDateView(KFSJJjjdtDJ page) {
        return page.endDateView;
    }

    public static String accessCompactDate(KFSJJjjdtDJ page, int year, int month, int day) {
        // Expects a zero-based month, as delivered by DatePickerDialog.OnDateSetListener.
        return page.formatCompactDate(year, month, day);
    }

    public static String accessDashDate(KFSJJjjdtDJ page, int year, int month, int day) {
        return page.formatDashDate(year, month, day);
    }

    public static EditText getCodeInput(KFSJJjjdtDJ page) {
        return page.codeInput;
    }

    public static Button getCodeSelectButton(KFSJJjjdtDJ page) {
        return page.codeSelectButton;
    }

    public static TextView getCodeHintView(KFSJJjjdtDJ page) {
        return page.codeHintView;
    }

    public static TextView getRiskLevelView(KFSJJjjdtDJ page) {
        return page.riskLevelView;
    }

    public static boolean getPresetCodeFilled(KFSJJjjdtDJ page) {
        return page.presetCodeFilled;
    }

    public static boolean setPresetCodeFilled(KFSJJjjdtDJ page, boolean filled) {
        page.presetCodeFilled = filled;
        return filled;
    }

    public static void accessCodeQuery(KFSJJjjdtDJ page, String code) {
        page.requestCodeQuery(code);
    }

    public static int accessInstanceId(KFSJJjjdtDJ page) {
        // Returns -1 when QueueManagement is full, as getInstanceId does.
        return page.getInstanceId();
    }

    public static String getMissingCodeHint(KFSJJjjdtDJ page) {
        return page.missingCodeHint;
    }

    public static void accessSpinnerItems(KFSJJjjdtDJ page, HexinSpinnerView spinner, String[] items, int tag) {
        page.setSpinnerItems(spinner, items, tag);
    }

    public static HexinSpinnerView getDateRangeSpinner(KFSJJjjdtDJ page) {
        return page.dateRangeSpinner;
    }

    public static String[] getDefaultDateRangeItems(KFSJJjjdtDJ page) {
        return page.defaultDateRangeItems;
    }

    public static HexinSpinnerView getDayOfMonthSpinner(KFSJJjjdtDJ page) {
        return page.dayOfMonthSpinner;
    }

    public static String[] getDefaultDayItems(KFSJJjjdtDJ page) {
        // Returns the live array, not a copy, so callers see any replacement made in initViews.
        return page.defaultDayItems;
    }

    public static HexinSpinnerView getPeriodSpinner(KFSJJjjdtDJ page) {
        return page.periodSpinner;
    }

    public static String[] getDefaultPeriodItems(KFSJJjjdtDJ page) {
        return page.defaultPeriodItems;
    }

    public static HexinSpinnerView getFeeTypeSpinner(KFSJJjjdtDJ page) {
        return page.feeTypeSpinner;
    }

    public static String[] getDefaultFeeTypes(KFSJJjjdtDJ page) {
        return page.defaultFeeTypes;
    }

    public static EditText getNetValueInput(KFSJJjjdtDJ page) {
        return page.netValueInput;
    }

    public static EditText getAmountInput(KFSJJjjdtDJ page) {
        return page.amountInput;
    }

    public static String setProductCode(KFSJJjjdtDJ page, String code) {
        page.productCode = code;
        return code;
    }

    public static String setExtraCode(KFSJJjjdtDJ page, String code) {
        page.extraCode = code;
        return code;
    }

    public static String setSavedAmount(KFSJJjjdtDJ page, String amount) {
        page.savedAmount = amount;
        return amount;
    }

    public static void accessRefreshDates(KFSJJjjdtDJ page) {
        // Recomputes the device-clock dates unless the DJ page takes its start date from the
        // server.
        page.refreshDates();
    }
}
