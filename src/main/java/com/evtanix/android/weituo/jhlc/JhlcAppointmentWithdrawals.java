/*
 * Lets the user book or change a cash withdrawal on a page backed by a draggable table of
 * middleware rows. initViews3 reads the "jhlc_cash_appointment_style" setting (0 or 10000), which
 * decides the visible controls and the branch taken in onClick, buildRequest and onItemClick.
 * request() asks for page data; interceptTableData caches product code and balance, rebuilds the
 * product display names and, after a title-button request, posts a refresh task. Submitting
 * validates the fields, then sends a buildRequest string or, in style 10000, shows a confirmation
 * dialog that carries it. Listener and task classes outside this class reach private state through
 * the static accessors at the end.
 */
package com.evtanix.android.weituo.jhlc;

import com.evtanix.plat.android.R;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.android.weituo.component.HexinSpinnerView;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.AppointmentDismissListener;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.JhlcWithdrawalDateSetListener;
import unnamed.JhlcResultDismissOnClickListener;
import unnamed.DialogFactory;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.NetWorkClinet;
import unnamed.UpdateDateTextTask;
import unnamed.WithdrawalConfirmClickListener;
import unnamed.WithdrawalDismissClickListener;
import unnamed.WithdrawalDismissListener;
import unnamed.WithdrawalEditClickListener;
import unnamed.WithdrawalRequestClickListener;
import unnamed.WithdrawalsRefreshTask;

/**
 * 预约取款页面
 */
public class JhlcAppointmentWithdrawals extends WeiTuoColumnDragableTable implements View.OnFocusChangeListener,
        View.OnClickListener, View.OnTouchListener, AdapterView.OnItemSelectedListener, Component, ComponentContainer, NetWorkClinet,
        HexinSpinnerExpandView.SpinnerExpandListener {

    /**
     * Mode tags passed to HexinSpinnerView.updateSpinner and handed back in the five-argument
     * onItemClick. They tell which spinner produced a pick: 0 product, 1 account, 2 cash.
     */
    public static final int PRODUCT_NAME_TEXT = 0;
    public static final int TIME_TEXT = 1;
    public static final int CASH_TEXT = 2;

    /**
     * 20260 is the page id used by request() in both styles, 20261 receives the title-button
     * request and 20262 receives the submit requests.
     */
    public static final int PAGE_ID_CASH_INFORMATIONWITHDRAW = 20260;
    public static final int PAGE_ID_CASH_WITHDRAWDATE = 20261;
    public static final int PAGE_ID_CASH_WITHDRAWBALANCE = 20262;

    /**
     * 请求字符串中各ctrl_id的前缀
     */
    private final static String ctrlPrefixProduct = "ctrlcount=8\r\nctrlid_0=36814\r\nctrlvalue_0=";
    /**
     * Each prefix ends in "ctrlvalue_N=", so buildRequest appends the value straight after it. The
     * result is CRLF-separated "ctrlid_N=<id>" and "ctrlvalue_N=<value>" pairs, and
     * ctrlPrefixProduct also carries the leading ctrlcount line.
     */
    private final static String ctrlPrefixAccount = "\r\nctrlid_1=1000\r\nctrlvalue_1=";
    private final static String ctrlPrefixAmountType = "\r\nctrlid_2=36900\r\nctrlvalue_2=";
    private final static String ctrlPrefixAmount = "\r\nctrlid_3=36901\r\nctrlvalue_3=";
    private final static String ctrlPrefixCashAccount = "\r\nctrlid_4=36903\r\nctrlvalue_4=";
    private final static String ctrlPrefixFlag = "\r\nctrlid_5=36902\r\nctrlvalue_5=";

    /**
     * These two prefixes are used only by the style 10000 branch of buildRequest.
     */
    private final static String ctrlPrefixCapacity = "\r\nctrlid_6=36801\r\nctrlvalue_6=";
    private final static String ctrlPrefixSequence = "\r\nctrlid_7=36821\r\nctrlvalue_7=";

    /**
     * 拼装请求字符串时的模式
     */
    private static int MODE_PRODUCT = 0;
    private static int MODE_AMOUNT = 1;
    private static int MODE_CASH_ACCOUNT = 2;
    /**
     * MODE_DATE matches no branch in buildRequest, so a request in this mode carries only the
     * product and balance pairs.
     */
    private static int MODE_DATE = 3;

    private EditText amountEdit; // 输入金额框
    private EditText dateEdit = null; // 预约日期框
    private Button submitButton; // 预约取款或修改取款金额
    private TextView tipText; // 提示框
    private Button titleButton; // 标题栏按钮

    private String[] productValues;
    private String[] accountValues;
    private String[] productDisplayNames;
    private HexinSpinnerView productSpinner; // 产品下拉列表
    private HexinSpinnerView accountSpinner; // 下拉选择列表
    private HexinSpinnerView cashSpinner; // 下拉选择列表
    private TextView balanceText; // 可转余额
    private String[] cashValues;
    private RelativeLayout dateLayout = null;
    private RelativeLayout reasonLayout;
    /**
     * Replaced by table column 2607 on every interceptTableData call. The four-argument
     * onItemClick compares its length with a clicked position.
     */
    private String[] maxAmounts = { "" };

    /**
     * Read and written only through isLoaded and setLoaded.
     */
    private boolean loaded = false;

    private String balance = null; // 可转余额
    private String maxAmount = null;
    /**
     * Set by the title button and cleared in interceptTableData once the refresh task is posted.
     * Only while it is set does interceptTableData return true.
     */
    private boolean appointing = false; // 预约请求标志

    /**
     * initViews3 sets this to PAGE_ID_CASH_INFORMATIONWITHDRAW in both styles, so request() always
     * uses 20260.
     */
    private int pageId = 20260; // 当期页面的id
    private int functionId = 3043; // 当前页面对应的功能号
    private String productCode = null; // 产品代码

    private String cashAccount = null;
    private String cashAccountName = null;

    private int selectedAccount = 0;
    private int selectedProduct = 0;
    private int selectedCash = 0;
    private int productIndex = 0;
    /**
     * Records which submit request was last sent, MODE_PRODUCT or MODE_AMOUNT. Classes outside
     * read and change it through getPendingAction and setPendingAction.
     */
    private int pendingAction = -1; // 系统要执行动作的标志符
    private int appointStyle = -1; // 预约风格，值为10000是预约清盘方式，0为预约取款方式

    private String[] defaultAccounts = { "" };
    /**
     * Also works as a marker: onClick refuses to submit while the product spinner shows this text.
     */
    private String[] defaultProducts = { "无可预约取款产品" }; // 默认的产品数据
    private String[] productCodes = { "" }; // 产品代码

    public JhlcAppointmentWithdrawals(Context paramContext) {
        super(paramContext);
    }

    public JhlcAppointmentWithdrawals(Context context, AttributeSet paramAttributeSet) {
        super(context, paramAttributeSet);
    }

    @Override
    public void onClick(View view) {
        /*
         * 提交按钮控制的判断
         */
        if (view.getId() == R.id.transferin_or_transferout) {
            //判断取款金额不为空
            if (amountEdit.getText().toString() == null || "".equals(amountEdit.getText().toString())) {
                // Only emptiness is checked here; the amount text is sent as typed.
                showAlert("请输入取款金额!");
            }
            else {
                // Style 0 checks the account selection index, while style 10000 requires a
                // non-empty date field instead.
                if (appointStyle == 0) {
                    if (selectedAccount < 0) {
                        showAlert("请选择取款日期!");
                        return;
                    }
                }
                else if (appointStyle == 10000) {
                    if ("".equals(dateEdit.getText().toString()) || dateEdit.getText().toString() == null) {
                        showAlert("请选择取款日期!");
                        return;
                    }
                }
                // The button label doubles as the form state. The title button sets "预约取款" for a
                // new appointment, and picking a product row sets "修改取款金额" for an amendment.
                if ("预约取款".equals(submitButton.getText())) {
                    if (selectedProduct < 0 || productSpinner.getSpinnerText().equals(defaultProducts[0])) {
                        showAlert("请选择产品!");
                    }
                    else {
                        if (appointStyle == 10000) {
                            // Style 10000 sends nothing here. showWithdrawConfirm builds the
                            // request and sends it only through the dialog's confirm button.
                            showWithdrawConfirm(selectedProduct);
                        }
                        else if (appointStyle == 0) {
                            String request = buildRequest(MODE_PRODUCT);
                            // 参数：reqctrl = 3043;请求页面的功能号
                            MiddlewareProxy.request(functionId, PAGE_ID_CASH_WITHDRAWBALANCE, getInstanceId(), request);
                            // Set after the request so that the response handling outside this
                            // class can tell a new appointment from an amendment.
                            pendingAction = MODE_PRODUCT;
                        }
                    }
                }
                else if ("修改取款金额".equals(submitButton.getText())) {
                    String request = buildRequest(MODE_AMOUNT);
                    // 参数：reqctrl = 3043;请求页面的功能号
                    // 参数：paseId = PAGE_ID_CASH_WITHDRAWBALANCE;请求页面的id
                    // 参数：instanceId = getInstanceId();请求页面的实例id
                    MiddlewareProxy.request(functionId, PAGE_ID_CASH_WITHDRAWBALANCE, getInstanceId(), request);
                    pendingAction = MODE_AMOUNT;
                }
            }
        }
        else if (view == titleButton) {
            // Enters new-appointment mode. It unlocks the account spinner, relabels the submit
            // button and raises appointing, so the next table data posts a refresh task. The
            // product spinner shows maxAmount, or a placeholder when none is cached.
            accountSpinner.setClickable(true);
            submitButton.setText("预约取款");
            appointing = true;
            if (maxAmount == null || "".equals(maxAmount)) {
                updateSpinner(new String[] { "示例现金产品" }, productSpinner.getId());
            }
            else {
                updateSpinner(new String[] { maxAmount }, productSpinner.getId());
            }
            balanceText.setText(balance);
            // The amount is reset to "0" before asking page 20261 for data. A MODE_DATE request
            // carries only product code and balance.
            amountEdit.setText("0");
            String request = buildRequest(MODE_DATE);
            MiddlewareProxy.request(functionId, PAGE_ID_CASH_WITHDRAWDATE, getInstanceId(), request);
        }
        else if (view == dateEdit) {
            // The date field opens the picker on click and, through onFocusChange, on gaining
            // focus.
            showDatePicker();
        }
        else if (view == productSpinner) {
            // Each spinner pops up its current value list tagged with its mode. The pick comes
            // back through onItemClick(..., mode).
            productSpinner.updateSpinner(productValues, PRODUCT_NAME_TEXT, this);
        }
        else if (view == accountSpinner) {
            accountSpinner.updateSpinner(accountValues, TIME_TEXT, this);
        }
        else if (view == cashSpinner) {
            cashSpinner.updateSpinner(cashValues, CASH_TEXT, this);
        }
    }

    /**
     * 显示日期选择框
     */
    private void showDatePicker() {
        // The picker is preset to the date in the field when the field parses as yyyy-MM-dd,
        // otherwise to today. Calendar.MONTH is 0-based, which matches what DatePickerDialog
        // expects.
        boolean isParsed = false;
        int yy = 0;
        int mm = 0;
        int dd = 0;
        try {
            // An empty or malformed field makes parse throw ParseException, which falls through to
            // today's date.
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(dateEdit.getText().toString());
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            yy = c.get(Calendar.YEAR);
            mm = c.get(Calendar.MONTH);
            dd = c.get(Calendar.DAY_OF_MONTH);
            isParsed = true;
        }
        catch (IllegalArgumentException e) {
            isParsed = false;
        }
        catch (ParseException e) {
            isParsed = false;
        }

        if (!isParsed) {
            Calendar c = Calendar.getInstance();
            yy = c.get(Calendar.YEAR);
            mm = c.get(Calendar.MONTH);
            dd = c.get(Calendar.DAY_OF_MONTH);
        }
        DatePickerDialog dateDialog = new DatePickerDialog(this.getContext(), dateSetListener, yy, mm, dd);
        if (dateDialog != null) {
            dateDialog.show();
        }
    }

    /**
     * 设置日期的显示框
     * @param date
     */
    private void setDate(String date) {
        dateEdit.setText(date);
    }

    /**
     * mm arrives 0-based, as DatePickerDialog reports it, so 1 is added. Month and day are
     * zero-padded to two digits: mm=2, dd=5 gives "<yy>-03-05", the same pattern showDatePicker
     * parses back.
     */
    private String formatDate(int yy, int mm, int dd) {
        StringBuilder sb = new StringBuilder();
        String mmStr = mm + 1 >= 10 ? (mm + 1) + "" : "0" + (mm + 1);
        String ddStr = dd >= 10 ? dd + "" : "0" + dd;
        sb.append(yy).append("-").append(mmStr).append("-").append(ddStr);
        return sb.toString();
    }

    /**
     * Built during field initialisation with a reference to this page, so it works before any view
     * lookups.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new JhlcWithdrawalDateSetListener(this);

    /**
     * 拦截从中间件获得的数据
     */
    @Override
    public boolean interceptTableData(StuffTableStruct table) {
        boolean result = false;
        // Only in style 0 and outside a title-button request are balance, maxAmount and
        // productCode cached from ext data 1000, 36817 and 36814; style 10000 caches productCode
        // alone. buildRequest prefixes every request with productCode and balance. View.post runs
        // the text update on the UI thread.
        if (!appointing && appointStyle == 0) {
            // 取得contrlId 1000的可用余额
            balance = table.getExtData(1000).toString();
            maxAmount = table.getExtData(36817).toString();
            productCode = table.getExtData(36814).toString();
            // 更新ui界面
            post(new UpdateDateTextTask(this));
        } else if (appointStyle == 10000) {
            productCode = table.getExtData(36814).toString();
        }
        // Both arrays are overwritten on every data arrival, possibly with null, which
        // DelArrayRepeat tolerates.
        maxAmounts = table.getData(2607);
        productCodes = table.getData(2606);
        int row = table.getRow();
        int[] confirmDataIds = table.getTableDataIds();
        // The display names are rebuilt unless the first data id is 3832; when there are no data
        // ids they are not rebuilt either.
        if (null != confirmDataIds && confirmDataIds[0] != 3832) {
            DelArrayRepeat(maxAmounts, productCodes);
        }
        if (appointing) {
            // Only after a title-button request: the refresh task goes to uiHandler with the ids,
            // table and row count. The flag is then cleared, so a later arrival is not treated as
            // a second refresh.
            uiHandler.post(new WithdrawalsRefreshTask(this, confirmDataIds, table, row));
            appointing = false;
            result = true;
        }
        return result;
    }

    @Override
    public void reset() {
        // With rows present, only the product spinner is refreshed. Without rows, both spinners
        // fall back to their defaults. updateSpinner ignores a null productDisplayNames.
        if (model.getRows() > 0) {
            updateSpinner(productDisplayNames, productSpinner.getId());
        }
        else {
            updateSpinner(defaultProducts, productSpinner.getId());
            updateSpinner(defaultAccounts, accountSpinner.getId());
        }
    }

    @Override
    public void handleTipsMessage(StuffTextStruct message) {
        // Tips are shown as a result dialog; showResultDialog ignores messages whose content is
        // null.
        showResultDialog((StuffBaseStruct) message);
    }

    @Override
    public String getNoDataTipStr() {
        return getResources().getString(R.string.weituo_refreshdata_nodata);
    }

    /**
     * 
     * 函数说明：生成产品下拉框的显示内容
     * @param product
     */
    public void DelArrayRepeat(String[] product, String[] productCode) {
        // Style 0 shows the column 2606 values as they are, or the default text when that column
        // is missing. Other styles pair each entry as code + "-" + product, e.g. code "X" and
        // product "A" give "X-A". Products with no matching code keep their bare name, and a null
        // product array leaves the previous names unchanged.
        if (appointStyle == 0) {
            if (productCode == null) {
                productDisplayNames = defaultProducts;
            }
            else {
                productDisplayNames = productCode.clone();
            }
        }
        else {
            if (product != null) {
                productDisplayNames = new String[product.length];
                for (int i = 0; i < product.length; i++) {
                    if (productCode != null && productCode.length > i) {
                        productDisplayNames[i] = productCode[i] + "-" + product[i];
                    }
                    else {
                        productDisplayNames[i] = product[i];
                    }
                }
            }
        }
    }

    /**
     * 发送页面请求参数
     */
    @Override
    public void request() {
        // The page request carries an empty control string; the answer arrives through
        // interceptTableData.
        MiddlewareProxy.addRequestToBuffer(functionId, pageId, getInstanceId(), "");
    }

    /**
     * 创建向中间件请求的字符串
     * @return
     */
    private String buildRequest(int mode) {
        // Every mode starts with the product-code and balance pairs. A null productCode or balance
        // is appended as the text "null" by StringBuffer.
        StringBuffer sb = new StringBuffer();
        // 产品代码
        sb.append(ctrlPrefixProduct).append(productCode);
        // 可用余额
        sb.append(ctrlPrefixAccount).append(balance);
        if (mode == MODE_PRODUCT) {
            // 取款金额
            if (appointStyle == 0) {
                // Style 0 appointment request: pairs 0, 1, 2 (account spinner text), 3 (amount)
                // and 5 with value 0.
                sb.append(ctrlPrefixAmountType).append(accountSpinner.getSpinnerText()).append(ctrlPrefixAmount).append(amountEdit.getText())
                        .append(ctrlPrefixFlag).append(0);
            }
            else if (appointStyle == 10000) {
                // Style 10000 discards sb and builds a separate string in the order 0, 6, 2, 3, 7,
                // 5. Pair 6 is column 2606 of the selected row, pair 2 is the date text and pair 7
                // is the cash spinner index.
                String capacity = model.getValueById(selectedProduct, 2606);
                StringBuffer sb_s = new StringBuffer();
                sb_s.append(ctrlPrefixProduct).append(productCode);
                sb_s.append(ctrlPrefixCapacity).append(capacity);
                sb_s.append(ctrlPrefixAmountType).append(dateEdit.getText());
                sb_s.append(ctrlPrefixAmount).append(amountEdit.getText());
                sb_s.append(ctrlPrefixSequence).append(selectedCash);
                sb_s.append(ctrlPrefixFlag).append(0);
                return sb_s.toString();
            }
        }
        else if (mode == MODE_AMOUNT) {
            // Amendment request: pairs 0, 1, 4 (account spinner text), 3 (amount) and 5 with value
            // 1.
            sb.append(ctrlPrefixCashAccount).append(accountSpinner.getSpinnerText()).append(ctrlPrefixAmount).append(amountEdit.getText())
                    .append(ctrlPrefixFlag).append(1);
        }
        else if (mode == MODE_CASH_ACCOUNT) {
            // Cash-account request: pair 4 is cashAccount, pair 3 is cashAccountName and pair 5
            // has value 2. Both values are set only through the static setters.
            sb.append(ctrlPrefixCashAccount).append(cashAccount).append(ctrlPrefixAmount).append(cashAccountName).append(ctrlPrefixFlag).append(2);
        }
        return sb.toString();
    }

    /**
     * 页面的初始化，添加，开放页面标准接口
     */
    @Override
    public void onPageFinishInflate() {
        // This is the only place the view fields are assigned. Before it runs, onClick, applyTheme
        // and getTitleStruct would find them null.
        initViews3();
    }

    /**
     * 函数说明：初始化子控件汇总选择
     */
    private void initViews3() {
        titleButton = (Button) findViewById(R.id.pre_appointment_btn);
        titleButton.setOnClickListener(this);
        productSpinner = (HexinSpinnerView) findViewById(R.id.withdrawals_money);
        productSpinner.setOnClickListener(this);
        reasonLayout = (RelativeLayout) findViewById(R.id.layout_appintment_reason);
        int option = -1;
        // A value of 10000 for this setting hides the reason row; the default 0 keeps it.
        option = MiddlewareProxy.getFunctionManager().getFunctionValue("weituo_xjb_yyqk_kyyy_isneed", 0);
        if (option == 10000) {
            reasonLayout.setVisibility(View.GONE);
        }
        balanceText = (TextView) findViewById(R.id.balance_money);
        amountEdit = (EditText) findViewById(R.id.transfer_money);
        submitButton = (Button) findViewById(R.id.transferin_or_transferout);
        submitButton.setOnClickListener(this);
        accountSpinner = (HexinSpinnerView) findViewById(R.id.appointment_account);
        accountSpinner.setOnClickListener(this);
        dateLayout = (RelativeLayout) findViewById(R.id.layout_appintment_date);
        dateEdit = (EditText) findViewById(R.id.date_edit);
        dateEdit.setOnClickListener(this);
        dateEdit.setOnFocusChangeListener(this);
        cashSpinner = (HexinSpinnerView) findViewById(R.id.appointment_cash);
        cashSpinner.setOnClickListener(this);
        // Defaults to 0 when the setting is absent. Style 10000 hides the account spinner and the
        // title button and makes the date edit visible. Style 0 shows the account spinner and the
        // title button.
        appointStyle = MiddlewareProxy.getFunctionManager().getFunctionValue("jhlc_cash_appointment_style", 0);
        if (appointStyle == 10000) {
            accountSpinner.setVisibility(View.GONE);
            dateEdit.setVisibility(View.VISIBLE);
            dateLayout.setVisibility(View.GONE);
            titleButton.setVisibility(View.GONE);
            pageId = PAGE_ID_CASH_INFORMATIONWITHDRAW;
        }
        else {
            accountSpinner.setVisibility(View.VISIBLE);
            dateEdit.setVisibility(View.GONE);
            dateLayout.setVisibility(View.GONE);
            titleButton.setVisibility(View.VISIBLE);
            productSpinner.setClickable(true);
            pageId = PAGE_ID_CASH_INFORMATIONWITHDRAW;
        }

        tipText = (TextView) findViewById(R.id.manager);

        // 底部提示框
        String tipContent = getContext().getResources().getString(R.string.jhlc_tip);
        // The tip row stays in its layout state when the resource text is empty or "--".
        if (!"".equals(tipContent) && !"--".equals(tipContent)) {
            tipText.setText(tipContent);
            tipText.setVisibility(View.VISIBLE);
        }

        // Account is set first. Its update selects entry productIndex (0 at this point) through
        // the TIME_TEXT path, leaving selectedAccount at 0.
        updateSpinner(defaultAccounts, accountSpinner.getId());
        updateSpinner(defaultProducts, productSpinner.getId());
    }

    /**
     * 函数说明：根据主题设置颜色和背景
     */
    @Override
    public void applyTheme() {
        // Relies on initViews3 having run, since amountEdit, dateEdit and submitButton are used
        // directly. The text views are looked up again on each call.
        super.applyTheme();
        int textColor = ThemeManager.getColor(getContext(), R.color.keyTextColor);
        int hintColor = ThemeManager.getColor(getContext(), R.color.tipTextColor);
        int textEditBG = ThemeManager.getDrawableRes(getContext(), R.drawable.text_field_bg);
        int spinnerBG = ThemeManager.getDrawableRes(getContext(), R.drawable.spinner_selector);
        int bg1 = ThemeManager.getColor(getContext(), R.color.trade_tab_bgcolor);
        setBackgroundColor(bg1);// 背景颜色
        amountEdit.setTextColor(textColor);// 输入框文字颜色
        amountEdit.setHintTextColor(hintColor);// 输入框提示文字颜色
        amountEdit.setBackgroundResource(textEditBG);// 输入框背景图
        dateEdit.setTextColor(textColor);// 输入框文字颜色
        dateEdit.setHintTextColor(hintColor);// 输入框提示文字颜色
        dateEdit.setBackgroundResource(textEditBG);// 输入框背景图
        submitButton.setBackgroundResource(spinnerBG);// 按钮背景图
        TextView text1 = (TextView) findViewById(R.id.appointment_detail);
        text1.setTextColor(textColor);
        TextView text2 = (TextView) findViewById(R.id.balance_text);
        text2.setTextColor(textColor);
        TextView text3 = (TextView) findViewById(R.id.datetext);
        text3.setTextColor(textColor);
        TextView text4 = (TextView) findViewById(R.id.amonttext);
        text4.setTextColor(textColor);
        TextView text5 = (TextView) findViewById(R.id.appointmenttext);
        text5.setTextColor(textColor);
        TextView text6 = (TextView) findViewById(R.id.available_balance);
        text6.setTextColor(textColor);
        TextView text7 = (TextView) findViewById(R.id.balance_money);
        text7.setTextColor(textColor);
        TextView tipText = (TextView) findViewById(R.id.manager);
        tipText.setTextColor(textColor);
    }

    @Override
    public int OnNotifyProcess(String instanceId) {
        return 0;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only focus gained on the date field opens the picker; losing focus does nothing.
        if (hasFocus) {
            if (v.getId() == R.id.date_edit) {
                showDatePicker();
            }
        }
    }

    /**
     * 函数说明：更新下拉框的内容
     * @param adapterValues
     * @param adapterId
     */
    private void updateSpinner(String[] adapterValues, int adapterId) {
        // adapterValues needs at least one element, because its first entry becomes the spinner
        // text. Each list is stored as a clone, so later changes to the caller's array do not
        // alter it.
        if (adapterValues == null) {
            return;
        }
        if (adapterId == accountSpinner.getId()) {
            accountSpinner.updateSpinnerText(adapterValues[0]);
            accountValues = adapterValues.clone();
            // The account spinner re-selects entry productIndex when it exists. For example,
            // productIndex 2 with a one-element list skips the reselect and leaves selectedAccount
            // unchanged.
            if (adapterValues.length > productIndex) {
                onItemClick(null, null, productIndex, 0, TIME_TEXT);
            }
        }
        else if (adapterId == cashSpinner.getId()) {
            cashSpinner.updateSpinnerText(adapterValues[0]);
            cashValues = adapterValues.clone();
        }
        else if (adapterId == productSpinner.getId()) {
            productSpinner.updateSpinnerText(adapterValues[0]);
            productValues = adapterValues.clone();
        }
    }

    @Override
    public void onBackground() {
        // Hides the soft keyboard when the page goes to the background.
        HexinUtils.hideSystemSoftInput();
    }

    /**
     * 函数说明：预约赎回取款金额得更改以及删除
     * @param position
     */
    private void editOrDelettheAppointmentData(final int position) {
        String[] items = new String[] { "修改取款金额", "删除" };
        // The chosen row position goes to WithdrawalEditClickListener, which acts on the selected
        // option; "取消" just closes the dialog.
        new AlertDialog.Builder(getContext()).setTitle("请选择").setSingleChoiceItems(items, 0, new WithdrawalEditClickListener(this,position))
                .setNegativeButton("取消", null).show();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
        // In style 0 a row tap opens the amend/delete choice. Other styles show the row's column
        // 2616 balance and forward to the product-pick path when position is within maxAmounts.
        if (appointStyle == 0) {
            editOrDelettheAppointmentData(position);
        }
        else {
            // Returns early when there is no model, the position is at or past the row count, or
            // the position is below -1.
            if (model == null || model.rows <= position || position < -1) {
                return;
            }
            /* 可转余额 */
            String balance = model.getValueById(position, 2616);
            if (balance != null && !"".equals(balance)) {
                balanceText.setText(balance);
            }
            if (maxAmounts.length > position) {
                onItemClick(null, null, position, 0, PRODUCT_NAME_TEXT);
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent paramMotionEvent) {

        // Returning false leaves every touch to the normal view handling.
        return false;
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct pageViewConfig = new TitleBarStruct();
        // The title button is detached from its current parent before the title bar adopts it,
        // because a view can have only one parent.
        if (titleButton.getParent() != null) {
            ((ViewGroup) titleButton.getParent()).removeView(titleButton);
        }

        pageViewConfig.setRightView(titleButton);
        titleButton.setTextColor(ThemeManager.getColor(getContext(), R.color.jhlc_menu_text));
        pageViewConfig.setTitleBarVisible(true);
        pageViewConfig.setTitleBarLeftVisible(true);
        String PreWithDraw = MiddlewareProxy.getLastLoginAccountQsId();
        // The title text is set only when getLastLoginAccountQsId returns "75"; otherwise this
        // method leaves it unset.
        if ("75".equals(PreWithDraw)) {
            pageViewConfig.setTitle("预约取款");
        }
        return pageViewConfig;
    }

    /**
     * 
     * 函数说明：预约清盘确认提示框
     * @param title
     * @param message
     * @param confirmValue
     */
    private void showConfirmDialog(String title, String message, String confirmValue) {
        // confirmValue is the request string built when the dialog was opened, so edits made while
        // it is showing do not change what is sent. Cancel goes to WithdrawalDismissClickListener.
        Dialog dialog = new AlertDialog.Builder(this.getContext()).setTitle(title).setMessage(message)
                .setPositiveButton(getResources().getString(R.string.button_ok), new WithdrawalRequestClickListener(this,confirmValue))
                .setNegativeButton(getResources().getString(R.string.button_cancle), new WithdrawalDismissClickListener(this)).create();
        dialog.show();
    }

    /**
     * 显示返回的结果
     * @param dm
     */
    private void showResultDialog(StuffBaseStruct dm) {
        if (dm != null && dm instanceof StuffTextStruct) {
            StuffTextStruct response = (StuffTextStruct) dm;
            String title = response.getCaption();
            String content = response.getContent();
            // This is the response's own id, not the page's functionId field; it is passed to the
            // dismiss listener.
            int functionId = response.getId();
            if (content != null) {
                // A missing caption falls back to "提示:"; a missing content shows no dialog at all.
                if (title == null) {
                    title = "提示:";
                }
                Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(), title, content, getResources().getString(R.string.cancel));
                dialog.findViewById(R.id.btn_left).setOnClickListener(new JhlcResultDismissOnClickListener(this,dialog));
                dialog.setOnDismissListener( new WithdrawalDismissListener(this,functionId) ) ;
                dialog.show();
            }
        }
    }

    /**
     * 显示警告框
     * @param message
     */
    private void showAlert(String message) {
        // A null or empty message shows nothing. Both the button and the dismiss handling are
        // delegated to listener classes that receive this page.
        if (message != null && !"".equals(message)) {
            Dialog dialog = new AlertDialog.Builder(this.getContext()).setTitle("提示！").setMessage(message)
                    .setPositiveButton("确定", new WithdrawalConfirmClickListener(this)).create();
            dialog.setOnDismissListener(new AppointmentDismissListener(this));
            dialog.show();
        }
    }

    /**
     * 
     * 函数说明：进行预约清盘
     */
    private void showWithdrawConfirm(int position) {
        if (model == null || model.rows <= position || position < -1) {
            return;
        }
        // The dialog text takes column 2607 as the balance and column 2606 as the product code for
        // the row. Date and amount are taken from the form fields as typed.
        String balance = model.getValueById(position, 2607);
        String productCode = model.getValueById(position, 2606);

        String capacity = amountEdit.getText().toString();
        String time = dateEdit.getText().toString();
        if (model.rows > 0) {
            String title = "现金产品取现";
            StringBuffer sb = new StringBuffer();
            sb.append("操作类型：现金产品取现").append("\n");
            sb.append(getResources().getString(R.string.trust_batch_withdrawal_code)).append(productCode);
            sb.append(getResources().getString(R.string.trust_details_balance)).append(balance + "\n");
            sb.append("预约日期：").append(time + "\n");
            sb.append("取现金额：").append(capacity + "\n");
            String message = sb.toString();
            // The request is built at this point, so selectedProduct, dateEdit and amountEdit are
            // captured as they are when the dialog opens.
            showConfirmDialog(title, message, buildRequest(MODE_PRODUCT));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3, int mode) {
        // Product pick: productValues[position] is read before the model bounds check. The index
        // is then stored in both productIndex and selectedProduct.
        if (mode == PRODUCT_NAME_TEXT) {
            productSpinner.dismissPop();
            String chosenProduct = productValues[position];
            productSpinner.updateSpinnerText(chosenProduct);
            productIndex = position;
            selectedProduct = position;
            if (model == null || model.rows <= position || position < -1) {
                return;
            }
            /* 可转余额 */
            String balance = model.getValueById(position, 2616);
            // The row balance replaces the shown balance only outside style 0; style 0 shows the
            // balance cached by interceptTableData.
            if (balance != null && !"".equals(balance) && appointStyle != 0) {
                balanceText.setText(balance);
            }
            // Refreshing the product list resets the spinner text to its first entry, so the
            // chosen text is written back right after.
            updateSpinner(productDisplayNames, productSpinner.getId());
            productSpinner.updateSpinnerText(chosenProduct);
            // Switches the form to amendment mode and locks the account spinner. The account is
            // cleared to the default and then set to the row's column 2944 value; the amount comes
            // from column 2110.
            submitButton.setText("修改取款金额");
            accountSpinner.setClickable(false);
            updateSpinner(defaultAccounts, accountSpinner.getId());
            String capacity = model.getValueById(position, 2110);
            amountEdit.setText(capacity);
            updateSpinner(new String[] { model.getValueById(position, 2944) }, accountSpinner.getId());
        }
        else if (mode == TIME_TEXT) {
            accountSpinner.dismissPop();
            accountSpinner.updateSpinnerText(accountValues[position]);
            // The index is checked by onClick in style 0 and is not sent by buildRequest.
            selectedAccount = position;
        }
        else if (mode == CASH_TEXT) {
            cashSpinner.dismissPop();
            cashSpinner.updateSpinnerText(cashValues[position]);
            // In style 10000, buildRequest sends this index as pair 7.
            selectedCash = position;
        }
    }

    // Accessors for the page's listener and task classes, which live outside this class.
    public static String buildRequestFor(JhlcAppointmentWithdrawals w, int mode) { return w.buildRequest(mode); }
    public static String formatDateOf(JhlcAppointmentWithdrawals w, int yy, int mm, int dd) { return w.formatDate(yy, mm, dd); }
    public static void setDateText(JhlcAppointmentWithdrawals w, String date) { w.setDate(date); }
    public static void updateSpinnerValues(JhlcAppointmentWithdrawals w, String[] values, int adapterId) { w.updateSpinner(values, adapterId); }
    public static void showAlertOf(JhlcAppointmentWithdrawals w, String message) { w.showAlert(message); }
    public static HexinSpinnerView getAccountSpinner(JhlcAppointmentWithdrawals w) { return w.accountSpinner; }
    public static HexinSpinnerView getProductSpinner(JhlcAppointmentWithdrawals w) { return w.productSpinner; }
    public static EditText getAmountEdit(JhlcAppointmentWithdrawals w) { return w.amountEdit; }
    public static EditText getDateEdit(JhlcAppointmentWithdrawals w) { return w.dateEdit; }
    public static TextView getBalanceView(JhlcAppointmentWithdrawals w) { return w.balanceText; }
    public static String getBalance(JhlcAppointmentWithdrawals w) { return w.balance; }
    public static Button getSubmitButton(JhlcAppointmentWithdrawals w) { return w.submitButton; }
    public static int getAppointStyle(JhlcAppointmentWithdrawals w) { return w.appointStyle; }
    public static String[] getDefaultAccounts(JhlcAppointmentWithdrawals w) { return w.defaultAccounts; }
    public static String[] getDefaultProducts(JhlcAppointmentWithdrawals w) { return w.defaultProducts; }
    public static String[] getProductDisplayNames(JhlcAppointmentWithdrawals w) { return w.productDisplayNames; }
    public static int getFunctionId(JhlcAppointmentWithdrawals w) { return w.functionId; }
    public static int getPageId(JhlcAppointmentWithdrawals w) { return w.pageId; }
    public static int getModeProduct() { return MODE_PRODUCT; }
    /**
     * Returns MODE_CASH_ACCOUNT (2), the mode that sends cashAccount and cashAccountName.
     */
    public static int getModeAccount() { return MODE_CASH_ACCOUNT; }
    public static int getPendingAction(JhlcAppointmentWithdrawals w) { return w.pendingAction; }
    public static void setPendingAction(JhlcAppointmentWithdrawals w, int action) { w.pendingAction = action; }
    public static boolean isLoaded(JhlcAppointmentWithdrawals w) { return w.loaded; }
    public static void setLoaded(JhlcAppointmentWithdrawals w, boolean loaded) { w.loaded = loaded; }
    /**
     * These two setters are the only writers of the values used by a MODE_CASH_ACCOUNT request.
     */
    public static void setCashAccount(JhlcAppointmentWithdrawals w, String account) { w.cashAccount = account; }
    public static void setCashAccountName(JhlcAppointmentWithdrawals w, String name) { w.cashAccountName = name; }
}
