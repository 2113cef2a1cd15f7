/*
 * Drives a form for setting a retained cash amount and date on a chosen product.
 * interceptTableData turns the middleware table into the product dropdown's labels, and reset
 * rebuilds one CashLimitItem per table row. Choosing a product fills the amount and date inputs.
 * The submit button runs validateInput and then a confirm dialog. Listener classes in another
 * package reach the private members through the static ...For helpers, for example to send
 * buildRequestParams text through sendQuery. parseRuntimeParam must set functionId and requestId4
 * before request or sendTradeRequest use them, and onPageFinishInflate must bind the views before
 * any handler touches them.
 */
package com.evtanix.android.weituo.jhlc;

import com.evtanix.plat.android.R;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.android.weituo.component.HexinSpinnerView;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.CashLimitConfirmClickListener;
import unnamed.CashLimitDateSetListener;
import unnamed.CashLimitDismissClickListener;
import unnamed.CashLimitDismissListener;
import unnamed.CashLimitEmptyClickListener;
import unnamed.CashLimitRefreshTask;
import unnamed.CashLimitTypeClickListener;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.InstanceIdManager;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.util.EQUtils;

/**
 * One view is the table, the click, focus and touch listener and the dropdown callback, so the
 * handlers below tell events apart by comparing the source view or the from code.
 */
public class JhlcCashLimitSet extends WeiTuoColumnDragableTable
        implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener,
        AdapterView.OnItemSelectedListener, HexinSpinnerExpandView.SpinnerExpandListener
{
    /**
     * A one-entry list shown in the dropdown while no product rows exist, both at inflation and
     * when reset finds an empty model.
     */
    private String[] emptyPlaceholder = {"没有可设置产品"};
    private Button submitButton; // 确定
    private HexinSpinnerView productSpinner; // 产品选择
    /**
     * The entries currently offered by the dropdown popup; updateSpinnerSelection replaces it with
     * a copy of the array it is given.
     */
    private String[] spinnerItems; // 产品数据
    /**
     * A single blank entry that clearInputs shows after the form is reset.
     */
    private String[] emptySpinnerItems = {""};
    private EditText retainedAmountInput; // 保留额度
    private EditText dateInput; // 保留日期
    private ColumnDragableTable.SimpleListAdapter tableListener;

    /**
     * Holds one item per model row, in row order; dropdown position p maps to item p - 1 because
     * position 0 is the prompt entry.
     */
    private List<CashLimitItem> cashLimitItems = new ArrayList<CashLimitItem>(); // 表格数据

    private String[] productNames; // 产品名称
    public static final int PRODUCT_NAME_TEXT = 0;

    private TextView extraLabel1;
    private TextView extraLabel2;

    private String[] termLabels;
    private String[] termValues;

    /**
     * A separate listener object that receives the date picked in showDatePicker; setDateFor and
     * formatDateFor let it write the result back.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new CashLimitDateSetListener(this);
    /**
     * The zero-based index into cashLimitItems of the chosen product; showConfirmDialog uses it as
     * a model row index.
     */
    private int selectedIndex = 0;

    /**
     * Read from configuration in initViews5; the value "85" hides the date row and changes the
     * term column that CashLimitItem reads.
     */
    private String qsid;

    /**
     * The eight segments form CRLF-separated key=value lines; ctrlcount=8 matches controls 0
     * through 7, and buildRequestParams appends exactly one value after each segment.
     */
    private static String paramHead = "ctrlcount=8\r\nctrlid_0=36801\r\nctrlvalue_0=";
    private static String paramSeg1 = "\r\nctrlid_1=36814\r\nctrlvalue_1=";
    private static String paramSeg2 = "\r\nctrlid_2=36817\r\nctrlvalue_2=";
    private static String paramSeg3 = "\r\nctrlid_3=36818\r\nctrlvalue_3=";
    private static String paramSeg4 = "\r\nctrlid_4=36819\r\nctrlvalue_4=";
    private static String paramSeg5 = "\r\nctrlid_5=36820\r\nctrlvalue_5=";
    private static String paramSeg6 = "\r\nctrlid_6=36823\r\nctrlvalue_6=";
    private static String paramSeg7 = "\r\nctrlid_7=36809\r\nctrlvalue_7=";

    /**
     * Both stay 0 until parseRuntimeParam sees menu type 3044, so request and sendTradeRequest
     * send zeros if that parameter never arrived.
     */
    private int functionId;
    private int requestId4;

    public JhlcCashLimitSet(Context context) {
        super(context);
    }

    public JhlcCashLimitSet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The static helpers exist so the listener classes, which cannot call private members, can
     * drive queries, dates, form resets and reads of selection state.
     */
    public static void sendQueryFor(JhlcCashLimitSet target, String str) {
        target.sendQuery(str);
    }

    public static void sendTradeRequestFor(JhlcCashLimitSet target) {
        target.sendTradeRequest();
    }

    public static void applySpinnerItemsFor(JhlcCashLimitSet target, String[] items) {
        target.updateSpinnerSelection(items);
    }

    public static void setDateFor(JhlcCashLimitSet target, String date) {
        target.setDate(date);
    }

    public static void resetFormFor(JhlcCashLimitSet target) {
        target.clearInputs();
    }

    public static String buildRequestParamsFor(JhlcCashLimitSet target, CashLimitItem item) {
        return target.buildRequestParams(item);
    }

    public static String formatDateFor(JhlcCashLimitSet target, int year, int month, int day) {
        return target.formatDate(year, month, day);
    }

    public static int getSelectedIndex(JhlcCashLimitSet target) {
        return target.selectedIndex;
    }

    public static List getCashLimitItems(JhlcCashLimitSet target) {
        return target.cashLimitItems;
    }

    public static String[] getProductDisplayItems(JhlcCashLimitSet target) {
        return target.productDisplayItems;
    }

    @Override
    public void onClick(View v) {
        // The submit button only opens the confirm dialog; any request is left to the listener on
        // that dialog's positive button.
        if (v == submitButton) {
            boolean check = validateInput();

            if (check) {
                showConfirmDialog(selectedIndex);
            }

        } else if (v == dateInput) {
            showDatePicker();
        } else if (v == productSpinner) {
            // The popup always opens with the current spinnerItems, and choices come back through
            // onItemClick with from = PRODUCT_NAME_TEXT.
            productSpinner.updateSpinner(spinnerItems, 0, this);
        }
    }

    /**
     * Runs the checks in order and alerts on the first failure. It returns true only when a
     * product list exists, a real product is chosen, the amount is a decimal number with fewer
     * than ten integer digits, and a date is present.
     */
    private boolean validateInput() {
        boolean check = false; // 判断输入是否有效
        try {

            if (cashLimitItems.size() == 0) {
                showAlert("没有获取到产品列表!");
            } else if (!hasSelection || spinnerPosition == 0) {
                showAlert("请选择合约!");
            } else if (!(HexinUtils.isNumberDecimal(retainedAmountInput.getText().toString()))) {
                showAlert("保留额度有误!");
            } else if (dateInput.getText().length() == 0) {
                showAlert("请输入保留日期!");

            } else {
                String retainedAmount = retainedAmountInput.getText().toString();
                // Only the digits before the decimal point are counted: "123456789.99" has nine
                // and passes, and "1234567890" has ten and is rejected.
                int intEnd = retainedAmount.indexOf(".");
                intEnd = intEnd < 0 ? retainedAmount.length() : intEnd;
                if (retainedAmount.substring(0, intEnd).length() >= 10) {
                    showAlert("保留额度超过上限(上限10亿),请重新输入!");
                } else {
                    check = true;
                }
            }

        } catch (Exception e) {
            System.out.print(e);
            check = true;
        }
        return check;
    }

    /**
     * Both are set in onItemClick; clearInputs clears hasSelection but leaves spinnerPosition as
     * it was.
     */
    private int spinnerPosition = 0;
    private boolean hasSelection = false;

    /**
     * 日期选择
     */
    private void showDatePicker() {

        boolean succ = false;
        int formatYear = 0;
        int formatMonth = 0;
        int formatDay = 0;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            Date date = formatter.parse(dateInput.getText().toString());
            // Date.getYear counts from 1900 and getMonth is zero-based, which matches the month
            // index DatePickerDialog expects.
            formatYear = date.getYear() + 1900;
            formatMonth = date.getMonth();
            formatDay = date.getDate();
            succ = true;
        } catch (IllegalArgumentException e) {
            // Illegal date
        } catch (ParseException e) {
            // Illegal date
        }

        // Reached when the text is empty or malformed and parse throws, so the picker never starts
        // on an unset date.
        if (!succ) {
            // 默认今天的日期
            Calendar c = Calendar.getInstance();
            formatYear = c.get(Calendar.YEAR);
            formatMonth = c.get(Calendar.MONTH);
            formatDay = c.get(Calendar.DAY_OF_MONTH);
        }

        DatePickerDialog dialog = new DatePickerDialog(getContext(), getDatePickerTheme(), dateSetListener,
                formatYear, formatMonth,
                formatDay);

        if (dialog != null) {
            // The title comes from the tag set in initViews5, so the tag must be in place before
            // the picker can open.
            dialog.setTitle(dateInput.getTag().toString());
            dialog.show();
        }

    }

    /**
     * Below API level 11 this returns 0, which gives the dialog its default theme.
     */
    protected int getDatePickerTheme() {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion >= 11) {
            return android.R.style.Theme_Holo_Panel;
        }
        return 0;
    }

    /**
     * Sends requestId4 with empty parameters straight away, unlike request, which only buffers the
     * same call.
     */
    private void sendTradeRequest() {
        MiddlewareProxy.request(functionId, requestId4, getInstanceId(),
                "");
    }

    // 日期拼接为yyyyMMdd
    private String formatDate(int year, int monthOfYear, int dayOfMonth) {
        return String.valueOf(year)
                + padZero(monthOfYear + 1)
                + padZero(dayOfMonth);
    }

    /**
     * Pads one-digit values to two characters: 7 becomes "07" and 12 stays "12".
     */
    private static String padZero(int val) {
        return (val >= 10) ? String.valueOf(val) : "0" + String.valueOf(val);
    }

    @Override
    public void request() {
        MiddlewareProxy.addRequestToBuffer(functionId, requestId4, getInstanceId(), "");
    }

    // 查询网络数据
    private void sendQuery(String str) {
        MiddlewareProxy.request(functionId, 0x4f23, getInstanceId(),
                str);
    }

    /*
     * 请求参数
     */
    private String buildRequestParams(CashLimitItem info) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(paramHead).append(info.getProductCode())
                .append(paramSeg1).append(info.getContractCode())
                .append(paramSeg2).append(info.getProductName())
                .append(paramSeg3).append(retainedAmountInput.getText().toString())
                .append(paramSeg4).append(dateInput.getText().toString())
                .append(paramSeg5).append(info.getExtraInfo())
                .append(paramSeg6).append(info.getTermOptions())
                .append(paramSeg7).append(info.getBranchCode());
        return buffer.toString();
    }

    /**
     * Binds every view field, registers this as click and focus listener and reads qsid. Every
     * other method that touches the views depends on this having run.
     */
    private void initViews5() {
        submitButton = (Button) findViewById(R.id.quxi_yuGou);
        submitButton.setOnClickListener(this);
        productSpinner = (HexinSpinnerView) findViewById(R.id.baoliuedu_product);
        productSpinner.setOnClickListener(this);
        retainedAmountInput = (EditText) findViewById(R.id.baoliuedu_input);
        dateInput = (EditText) findViewById(R.id.yugouriqi_input);
        dateInput.setTag("保留日期");
        extraLabel1 = (TextView) findViewById(R.id.yugou_extra1);
        extraLabel2 = (TextView) findViewById(R.id.yugou_extra2);
        dateInput.setOnClickListener(this); // 点击显示
        dateInput.setOnFocusChangeListener(this); // 获得焦点时显示
        HangqingConfigManager reader = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity());
        String qsid = reader.getConfig("qsid");
        this.qsid = qsid;
        // Shows the placeholder entry until reset delivers product rows.
        updateSpinnerSelection(emptyPlaceholder);
    }

    @Override
    public void onPageFinishInflate() {
        initViews5();
        // For this qsid the date input and its label are hidden and the two extra labels take
        // their place.
        if ("85".equals(qsid)) {
            dateInput.setVisibility(View.GONE);
            findViewById(R.id.yugou_label5).setVisibility(View.GONE);
            extraLabel1.setVisibility(View.VISIBLE);
            extraLabel2.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void applyTheme() {

        // The superclass applies its own theme first; the rest only recolours this form's inputs,
        // button and labels.
        super.applyTheme();
        int color1 = ThemeManager.getColor(getContext(), R.color.weituo_text_color_1);
        int color2 = ThemeManager.getColor(getContext(), R.color.text_keywords_color);
        int drawableId = ThemeManager.getDrawableRes(getContext(), R.drawable.selector_button_bg);
        int drawableId1 = ThemeManager.getDrawableRes(getContext(), R.drawable.select_stock_group_bg);
        this.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.bg_weixntuo_color));
        this.submitButton.setBackgroundResource(drawableId1);

        retainedAmountInput.setHintTextColor(color2);
        retainedAmountInput.setTextColor(color1);
        retainedAmountInput.setBackgroundResource(drawableId);

        dateInput.setHintTextColor(color2);
        dateInput.setTextColor(color1);
        dateInput.setBackgroundResource(drawableId);
        ((TextView) findViewById(R.id.yugou_label1)).setTextColor(color1);
        ((TextView) findViewById(R.id.yugou_label3)).setTextColor(color1);
        ((TextView) findViewById(R.id.yugou_label5)).setTextColor(color1);
        ((TextView) findViewById(R.id.yugou_label7)).setTextColor(color1);
        ((TextView) findViewById(R.id.yugou_label9)).setTextColor(color1);
        ((TextView) findViewById(R.id.yugou_extra1)).setTextColor(color1);
        ((TextView) findViewById(R.id.yugou_extra2)).setTextColor(color1);

    }

    private String[] productCodes = {""};

    private boolean inBackground = false;

    @Override
    public void onBackground() {
        // Only this flag changes; no request is cancelled or paused here.
        inBackground = true;
    }

    @Override
    public void onForeground() {
        super.onForeground();
        inBackground = false;
    }

    @Override
    public void onRemove() {
        // Drops the adapter and item list and releases the instance id. reset recreates the list
        // if it is used again, and onItemClick checks for null.
        if (tableListener != null) {
            tableListener = null;
        }
        cashLimitItems = null;
        InstanceIdManager.releaseInstanceId(JhlcCashLimitSet.this);
    }


    @Override
    public void parseRuntimeParam(EQParam param) {
        // Value type 5 carries the menu list's item or, from the collective-products first page, the
        // bare frame id. Only menu type 3044 sets the ids; otherwise functionId and requestId4 stay 0.
        if (param != null && param.getValueType() == 5) {

            Object value = param.getValue();
            int type = value instanceof Integer ? (Integer) value : ((MenuListViewWeituo.MenuItemData) value).type;
            if (type == 3044) {
                functionId = 3044;
                requestId4 = 0x4f22;
            }

        }

    }

    /**
     * Parses "value|label|value|label" pairs into termValues and termLabels, so "a|A|b|B" gives
     * [a, b] and [A, B]. An empty string or an odd number of parts returns false and leaves both
     * arrays as they were.
     */
    public boolean setSpinner(String data) {
        boolean canSetExtra = false;
        if (!TextUtils.isEmpty(data)) {
            String value = data;
            String[] values = EQUtils.split(value, "|");
            if (values.length % 2 == 0) {
                termValues = new String[(values.length / 2)];
                termLabels = new String[(values.length / 2)];
                canSetExtra = true;
                for (int i = 0; i < values.length; i++) {
                    if (i % 2 == 0) {
                        termValues[i / 2] = values[i];
                    } else {
                        termLabels[i / 2] = values[i];
                    }
                }
            }
        }
        return canSetExtra;
    }

    /**
     * items must have at least one entry: the first becomes the visible text and the whole array,
     * copied, becomes the popup list.
     */
    private void updateSpinnerSelection(String[] items) {
        productSpinner.updateSpinnerText(items[0]);
        spinnerItems = items.clone();

    }

    /**
     * Shows a server tip only when it has content, falling back to a default title. The button
     * listener receives the message id so it can act on it.
     */
    private void showErrorDialog3(StuffBaseStruct dataMessage) {
        if (dataMessage != null) {
            final StuffTextStruct errorResponse = (StuffTextStruct) dataMessage;
            String title = errorResponse.getCaption();
            String text = errorResponse.getContent();
            final int gotoType = errorResponse.getId();
            if (text != null) {
                if (title == null) {
                    title = "提示:";
                }

                Dialog dialog = new AlertDialog.Builder(getContext()).setTitle(title)
                        .setMessage(text)
                        .setNegativeButton(getResources().getString(R.string.label_ok_key),
                                new CashLimitConfirmClickListener(this, gotoType)).create();
                dialog.show();
            }
        }
    }

    /*
     * 设置保留额度
     */
    private void showConfirmDialog(int index) {
        // Returns quietly when there is no table model or the index is past the last row.
        if (model == null || model.rows <= index || index < -1) {
            return;
        }

        // The product name and code come from model columns 2607 and 2606 of that row, not from
        // the cashLimitItems entry.
        String productName = model.getValueById(index, 2607);
        String productCode = model.getValueById(index, 2606);
        String retainedAmount = retainedAmountInput.getText().toString();
        String retainedDate = dateInput.getText().toString();
        // Hyphens are removed so the confirm text shows the date as digits only.
        retainedDate = retainedDate.replace("-", "");

        if (model.rows > 0) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(getResources().getString(R.string.baiyingbao_confirm_message));
            buffer.append(getResources().getString(R.string.contract_title)).append(productCode)
                    .append(getResources().getString(R.string.product_title)).append(productName)
                    .append("\n保留额度：").append(retainedAmount)
                    .append("\n保留期限：").append(retainedDate);
            showChoiceDialog("提示", buffer.toString());
        }
    }

    /**
     * The positive button's listener carries the flow on after confirmation, and the negative
     * button's listener handles cancelling.
     */
    private void showChoiceDialog(String title, String message) {

        new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(getResources().getString(R.string.button_ok),
                        new CashLimitTypeClickListener(this))
                .setNegativeButton(getResources().getString(R.string.button_cancel),
                        new CashLimitDismissClickListener(this))
                .create().show();
    }

    @Override
    public String getNoDataTipStr() {
        return getResources().getString(R.string.weituo_baiyingbao_notip);
    }

    @Override
    public void handleTipsMessage(StuffTextStruct errorResponse) {
        showErrorDialog3(errorResponse);
    }

    @Override
    public boolean interceptTableData(StuffTableStruct stuff) {
        productNames = stuff.getData(2607);
        productCodes = stuff.getData(2606);
        DelArrayRepeat(productNames, productCodes);
        return false;
    }

    @Override
    public void reset() {
        JhlcCashLimitSet.CashLimitItem cashLimitItem = null;

        // model is dereferenced before any check, so reset needs a model to be set.
        int[] ids = model.ids;
        int length = ids.length;
        int sortId = model.rows;
        if (cashLimitItems == null) {
            cashLimitItems = new ArrayList<CashLimitItem>();
        }
        cashLimitItems.clear();
        if (model.rows == 0 || model.cols == 0) {
            productSpinner.setClickable(false);
            updateSpinnerSelection(emptyPlaceholder);
            return;
        }

        for (int i = 0; i < model.rows; i++) {
            // A column the model lacks leaves that field at its "D_" default, which fillFields
            // recognises for the date.
            cashLimitItem = new CashLimitItem();
            for (int j = 0; j < length; j++) {
                if (2606 == ids[j]) {
                    String productCode = model.getValueById(i, ids[j]);
                    cashLimitItem.setProductCode(productCode);

                } else if (2607 == ids[j]) {
                    String productName = model.getValueById(i, ids[j]);
                    cashLimitItem.setProductName(productName);

                } else if (2122 == ids[j]) {
                    String contractCode = model.getValueById(i, ids[j]);
                    cashLimitItem.setContractCode(contractCode);

                } else if (2109 == ids[j]) {
                    String retainedAmount = model.getValueById(i, ids[j]);
                    cashLimitItem.setRetainedAmount(retainedAmount);

                } else if (2192 == ids[j]) {
                    String retainedDate = model.getValueById(i, ids[j]);
                    cashLimitItem.setRetainedDate(retainedDate);

                } else if (cashLimitItem.termFieldId == ids[j]) {
                    String termOptions = model.getValueById(i, ids[j]);
                    cashLimitItem.setTermOptions(termOptions);

                } else if (3619 == ids[j]) {
                    String extraInfo = model.getValueById(i, ids[j]);
                    cashLimitItem.setExtraInfo(extraInfo);

                } else if (2135 == ids[j]) {
                    String branchCode = model.getValueById(i, ids[j]);
                    cashLimitItem.setBranchCode(branchCode);

                }
            }
            cashLimitItems.add(cashLimitItem);
        }
        uiHandler.post(new CashLimitRefreshTask(this));
    }

    private String[] productDisplayItems;

    /**
     * 生成产品下拉列表的显示数据
     *
     * @param productStr  产品字符串
     * @param contractStr 合约号字符串
     */
    public void DelArrayRepeat(String[] productStr, String[] contractStr) {
        if (productStr != null) {
            productDisplayItems = new String[(productStr.length + 1)];
            productDisplayItems[0] = "请选择产品";
            for (int i = 0; i < productStr.length; i++) {
                if (contractStr != null && contractStr.length > i) {
                    productDisplayItems[i + 1] = contractStr[i] + '-' + productStr[i];
                } else {
                    productDisplayItems[i + 1] = productStr[i];
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id,
                            int from) {
        switch (from) {

            case PRODUCT_NAME_TEXT:
                productSpinner.dismissPop();
                productSpinner.updateSpinnerText(spinnerItems[position]);
                spinnerPosition = position;
                hasSelection = true;
                if ((cashLimitItems != null) && (!cashLimitItems.isEmpty()) && hasSelection) {
                    // Items are looked up by position - 1, so this relies on cashLimitItems and
                    // the dropdown labels having the same row order.
                    if (position >= 1) {
                        fillFields(cashLimitItems.get(position - 1), true);
                        selectedIndex = position - 1;
                    } else {
                        dateInput.setText("");
                        retainedAmountInput.setText("");
                        selectedIndex = 0;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if ((cashLimitItems == null) || (cashLimitItems.isEmpty())) {
            return;
        }
        onItemClick(null, null, position + 1, 0, PRODUCT_NAME_TEXT);
        fillFields(cashLimitItems.get(position), true);
        selectedIndex = position;
        hasSelection = true;
    }

    // 请选择合约时的数据填充
    private void fillFields(CashLimitItem info, boolean fillDate) {
        String retainedDate = "";
        if (fillDate) {
            retainedAmountInput.setText(info.getRetainedAmount());
            if ("D_2192".equals(info.getRetainedDate())) {
                Date date = new Date(System.currentTimeMillis());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                retainedDate = sdf.format(date);
                dateInput.setText(retainedDate);
            } else {
                retainedDate = info.getRetainedDate();
                dateInput.setText(retainedDate);
            }
        }
        // termLabels is only read after setSpinner returns true, because only then are the arrays
        // rebuilt for this item.
        if (setSpinner(info.getTermOptions()) && termLabels.length > 0) {
            extraLabel2.setText(termLabels[0]);
        }
    }

    /**
     * Shows the blank entry and empties both inputs, so validateInput will fail until a product is
     * chosen again.
     */
    private void clearInputs() {
        hasSelection = false;
        updateSpinnerSelection(emptySpinnerItems);
        retainedAmountInput.setText("");
        dateInput.setText("");
    }

    private void setDate(String str) {
        dateInput.setText(str);
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    /**
     * Empty or null text shows nothing; otherwise a one-button alert is shown with listeners for
     * both the button and the dismissal.
     */
    private void showAlert(String content) {
        if ((content == null) || ("".equals(content))) {
            return;
        }
        Dialog dialog = new AlertDialog.Builder(getContext())
                .setTitle("提示！").setMessage(content)
                .setPositiveButton("确定", new CashLimitEmptyClickListener(this)).create();
        dialog.setOnDismissListener(new CashLimitDismissListener(this));
        dialog.show();

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus opens the picker as well as a click, so a typed date is not needed to
        // reach it.
        if (hasFocus && v.getId() == R.id.yugouriqi_input) {
            showDatePicker();
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * An inner, non-static class: its constructor reads the outer qsid, so items must be created
     * after initViews5 has run. Each field starts as a "D_" plus column id default until reset
     * copies a value into it.
     */
    public class CashLimitItem {

        private String productCode = "D_2606";
        private String productName = "D_2607";
        private String contractCode = "D_2122";
        private String retainedAmount = "D_2109";
        private String retainedDate = "D_2192";
        private String termOptions = "D_2194";
        private String extraInfo = "D_3619";
        private String branchCode = "D_2135";
        public int termFieldId = 2194;

        private CashLimitItem() {
            if ("85".equals(qsid)) {
                // This qsid takes the term options from column 2684 instead of 2194.
                termFieldId = 2684;
            }
        }

        public String getProductCode() {
            return productCode;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getContractCode() {
            return contractCode;
        }

        public void setContractCode(String contractCode) {
            this.contractCode = contractCode;
        }

        public String getRetainedAmount() {
            return retainedAmount;
        }

        public void setRetainedAmount(String retainedAmount) {
            this.retainedAmount = retainedAmount;
        }

        public String getRetainedDate() {
            return retainedDate;
        }

        public void setRetainedDate(String retainedDate) {
            this.retainedDate = retainedDate;
        }

        public String getTermOptions() {
            return termOptions;
        }

        public void setTermOptions(String termOptions) {
            this.termOptions = termOptions;
        }

        public String getExtraInfo() {
            return extraInfo;
        }

        public void setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
        }

        public String getBranchCode() {
            return branchCode;
        }

        public void setBranchCode(String branchCode) {
            this.branchCode = branchCode;
        }
    }
}
