/*
 * A Java view for entering a repurchase purchase order: it shows a table of products, fills a form
 * from the middleware's replies, and submits the order. Clicking a row sends a product query. The
 * control reply then drives handleAlertMessage, which fills the code, amount-related labels, the
 * auto-extend checkbox and the end date. The buy button checks the form and sends a four-field
 * request whose date comes from selectedDate. selectedDate is written by findView,
 * handleAlertMessage and, through the static accessors, by the listeners this page creates. Server
 * settings read through the function manager decide which of the auto-extend and end-date controls
 * are visible and clickable.
 */
package com.evtanix.android.weituo.bjhg;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.InputType;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.ToastWindow;
import unnamed.DialogUtils;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import unnamed.RepurchaseItem;
import unnamed.RepurchaseCheckListener;
import unnamed.RepurchaseDateSetListener;
import unnamed.AccountCodeTextWatcher;
import unnamed.LeadingZeroTextWatcher;
import unnamed.ConfirmDialogTask;
import com.evtanix.app.AppEntryHolder;
import unnamed.InstanceIdManager;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;

/**
 * All middleware requests go to page 2979 with this page's instance id: 2000 and 2002 load data,
 * and 2001 carries both the row query and the buy order.
 */
public class RePurChaseBuyPage extends WeiTuoColumnDragableTable implements View.OnClickListener {

    private HexinCommonSoftKeyboard softKeyboard;
    private EditText codeEdit;
    private EditText amountEdit;
    private Button buyButton;

    private TextView codeLabel;
    private TextView capitalNumText;
    private TextView amountLabel;
    private TextView checkboxLabel;
    private TextView endDateText;
    private TextView earnNumText;
    private TextView earnRateText;
    private TextView endDateEdit;// 到期日
    private CheckBox checkBox;
    /**
     * Read and written only through isAutoChecked and setAutoChecked by the listeners in package
     * unnamed.
     */
    private boolean autoExtendChecked = false;// 自动展期状态
    /**
     * Compact end date (year, two-digit month, two-digit day) that is sent as ctrlvalue_3 and
     * parsed back by showDatePicker. It must keep that eight-character form.
     */
    private String selectedDate = null;
    /**
     * Same date as selectedDate but with dashes; it is the text shown in endDateEdit.
     */
    private String displayDate = null;
    private DatePickerDialog.OnDateSetListener dateListener;


    /**
     * Whole code column of the latest table, compared against by decideCode. It stays null until
     * the first table arrives, so decideCode rejects nothing before then.
     */
    private String[] productCodes;
    /**
     * Filled by parseTableData in table order; onItemClick indexes it by list position, so both
     * must describe the same rows.
     */
    private List<RepurchaseItem> items = new ArrayList();
    private String title;
    private String content;
    private int termType;// 期限类型
    /**
     * Server setting that defaults to 10000 when unset. Only the value 0 matters here: it inverts
     * which term shows the auto-extend controls and picks ctrl 2281 instead of 36670 for the
     * auto-extend flag.
     */
    private int autoExtendType;
    /**
     * When nonzero, onItemClick leaves the checkbox alone and setEndDateUi does nothing.
     */
    private int autoExtendTypeAll;
    private int availableQuotaType;
    private LinearLayout endTimeLayout;
    private String extendDay;// 展期天数
    /**
     * Length of the code in the last parsed row. onClick cuts the code field to this many
     * characters.
     */
    private int codeLength;
    private String termVal;// 期限值

    public RePurChaseBuyPage(Context context) {
        super(context);
    }

    public RePurChaseBuyPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        // requestType is set before findView and the base inflate, so both already see this page's type.
        requestType = 4444;
        findView();
        super.onFinishInflate();
    }

    /**
     * Binds views, reads the server settings, seeds both date fields with today, and wires the
     * listeners and soft keyboard. It runs once from onFinishInflate before the base class
     * inflates.
     */
    private void findView() {
        simpleListAdapter = new ColumnDragableTable.SimpleListAdapter();
        capitalNumText = (TextView) findViewById(2131560043);
        amountLabel = (TextView) findViewById(2131560729);
        earnNumText = (TextView) findViewById(2131560734);
        earnRateText = (TextView) findViewById(2131560732);
        endTimeLayout = (LinearLayout) findViewById(2131560730);
        // The function manager returns the given default when a setting is absent, so an unset
        // setting here counts as 10000, not 0.
        autoExtendType = MiddlewareProxy.getFunctionManager().getFunctionValue("weituo_bjhg_wtsg_zdxztype", 10000);
        autoExtendTypeAll = MiddlewareProxy.getFunctionManager().getFunctionValue("weituo_bjhg_wtsg_zdxztype_all", 0);
        availableQuotaType = MiddlewareProxy.getFunctionManager().getFunctionValue("weituo_bjhg_wtsg_zjkyed", 0);
        if (availableQuotaType == 10000) {
            endTimeLayout.setVisibility(View.INVISIBLE);
        }
        codeLabel = (TextView) findViewById(2131560727);
        checkboxLabel = (TextView) findViewById(2131560736);
        checkBox = (CheckBox) findViewById(2131560737);
        checkBox.setOnCheckedChangeListener(new RepurchaseCheckListener(this));
        codeEdit = (EditText) findViewById(2131560726);
        codeEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        endDateEdit = (TextView) findViewById(2131559377);
        endDateEdit.setOnClickListener(this);
        endDateText = (TextView) findViewById(2131560735);
        // The two set calls write back the values the calendar already holds, so the first end
        // date shown is today.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        calendar.set(Calendar.DATE, calendar.get(Calendar.DAY_OF_MONTH));
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar months are zero-based; the format helpers add one. A month index of 2 is
        // written as "03".
        this.selectedDate = formatCompactDate(year, month, dayOfMonth);
        this.displayDate = formatDisplayDate(year, month, dayOfMonth);
        endDateEdit.setText(displayDate);
        dateListener = new RepurchaseDateSetListener(this);
        amountEdit = (EditText) findViewById(2131560728);
        // Only the value 0 swaps the code label, amount hint and amount label for alternative
        // strings. Any other value keeps the layout's own text.
        int inputstatus = MiddlewareProxy.getFunctionManager().getFunctionValue("weituo_bjhg_wtsg_inputtype", 10000);
        if (inputstatus == 0) {
            codeLabel.setText(getContext().getResources().getString(2131168006));
            amountEdit.setHint(getContext().getResources().getString(2131168007));
            amountLabel.setText(getContext().getResources().getString(2131168005));
        }
        amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        buyButton = (Button) findViewById(2131560738);
        buyButton.setOnClickListener(this);
        // These watchers hold this page and reach its fields through the static accessors at the
        // end of the class.
        codeEdit.addTextChangedListener(new AccountCodeTextWatcher(this));
        amountEdit.addTextChangedListener(new LeadingZeroTextWatcher(this));
        initSoftKeyboard();
    }


    @Override
    public void applyTheme() {
        super.applyTheme();
        Context context = getContext();
        int textColor = ThemeManager.getColor(context, 2131493832);
        int hintTextColor = ThemeManager.getColor(context, 2131493841);
        int inputDrawId = ThemeManager.getDrawableRes(context, 2130838563);
        codeEdit.setTextColor(textColor);
        codeEdit.setHintTextColor(hintTextColor);
        codeEdit.setBackgroundResource(inputDrawId);
        amountEdit.setTextColor(textColor);
        amountEdit.setHintTextColor(hintTextColor);
        amountEdit.setBackgroundResource(inputDrawId);
        endDateEdit.setTextColor(textColor);
        endDateEdit.setHintTextColor(hintTextColor);
        endDateEdit.setBackgroundResource(inputDrawId);
        codeLabel.setTextColor(textColor);
        amountLabel.setTextColor(textColor);
        capitalNumText.setTextColor(textColor);
        earnRateText.setTextColor(textColor);
        earnNumText.setTextColor(textColor);
        endDateText.setTextColor(textColor);
        checkboxLabel.setTextColor(textColor);
        checkBox.setTextColor(textColor);
        buyButton.setBackgroundResource(ThemeManager.getDrawableRes(context, 2130838486));
        TextView deadLine = (TextView) findViewById(2131560725);
        TextView termTextView = (TextView) findViewById(2131560731);
        TextView totalTextView = (TextView) findViewById(2131560733);
        deadLine.setTextColor(textColor);
        termTextView.setTextColor(textColor);
        totalTextView.setTextColor(textColor);
    }

    /**
     * Plain concatenation with no separators, so the day and month must be padded to keep a fixed
     * eight characters that showDatePicker can cut at 4, 6 and 8.
     */
    private String formatCompactDate(int year, int month, int dayOfMonth) {
        return year + padTwoDigits(month + 1) + padTwoDigits(dayOfMonth);
    }

    private String formatDisplayDate(int year, int month, int dayOfMonth) {
        return year + "-" + padTwoDigits(month + 1) + "-" + padTwoDigits(dayOfMonth);
    }

    /**
     * Pads to two characters: 7 gives "07", 12 stays "12". Only non-negative values below 100 give
     * two digits.
     */
    private static String padTwoDigits(int value) {
        return value >= 10 ? String.valueOf(value) : "0" + String.valueOf(value);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();

        // Checks run in order: empty code, then a code not found among the table's codes, then an
        // empty amount. Each failure shows a two-second toast and sends nothing.
        if (id == 2131560738) {
            softKeyboard.hideSoftKeyboard();
            if (codeEdit.getText().toString().equals("")) {
                ToastWindow.makeToast(getContext(), getResources().getString(2131167995), 2000, 0).showAndScheduleHide();
            } else if (decideCode(codeEdit.getText().toString())) {
                ToastWindow.makeToast(getContext(), getResources().getString(2131167994), 2000, 0).showAndScheduleHide();
            } else if (amountEdit.getText().toString().equals("")) {
                ToastWindow.makeToast(getContext(), getResources().getString(2131167996), 2000, 0).showAndScheduleHide();
            } else {
                int isAuto = 0;
                // A checked box that is hidden still sends 0, because onItemClick checks the box
                // before it may hide it.
                if (checkBox.getVisibility() == View.VISIBLE && checkBox.isChecked()) {
                    isAuto = 1;
                } else {
                    isAuto = 0;
                }
                String dateStr = selectedDate;
                // The request is "\r\n"-separated key=value lines, and ctrlcount must equal the
                // number of ctrlid/ctrlvalue pairs that follow.
                StringBuffer sb = new StringBuffer();
                sb.append("\r\nreqctrl=5113");
                sb.append("\r\nctrlcount=4");
                sb.append("\r\nctrlid_0=2102");//代码
                // handleAlertMessage writes "code  name" into this field, so keeping the first
                // codeLength characters sends only the code. If the product is 6 characters long,
                // "123456  Name" becomes "123456".
                String code = codeEdit.getText().toString().substring(0, codeLength);
                sb.append("\r\nctrlvalue_0=" + code);
                sb.append("\r\nctrlid_1=36666");//资金
                sb.append("\r\nctrlvalue_1=" + amountEdit.getText().toString());
                sb.append("\r\nctrlid_2=36670");//是否自动展期
                sb.append("\r\nctrlvalue_2=" + isAuto);
                sb.append("\r\nctrlid_3=2278");//日期
                sb.append("\r\nctrlvalue_3=" + dateStr);
                String paramString = sb.toString();
                MiddlewareProxy.request(2979, 2001, getInstanceId(), paramString);
            }
        }
        // The setting is read again on each click. The picker opens when the setting is 0, or when
        // the auto-extend box is both visible and checked.
        if (id == 2131559377) {
            termType = MiddlewareProxy.getFunctionManager().getFunctionValue("weituo_bjhg_wtsg_zjxzqx", 0);
            if ((termType == 0) || (checkBox.getVisibility() == View.VISIBLE && checkBox.isChecked())) {
                showDatePicker();
            }
        }

    }

    /**
     * Opens the picker on selectedDate when set, else on today. Chosen dates reach dateListener,
     * which is created in findView.
     */
    private void showDatePicker() {
        int mYear, mMonth, mDay;
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // Parses the compact form: characters 0–4 are the year, 4–6 are the month, and 6–8 are the
        // day. One is subtracted from the month to return to Calendar's zero-based index.
        if (this.selectedDate != null) {
            mYear = Integer.parseInt(selectedDate.substring(0, 4));
            mMonth = Integer.parseInt(selectedDate.substring(4, 6)) - 1;
            mDay = Integer.parseInt(selectedDate.substring(6, 8));
        }
        DatePickerDialog dialog = new DatePickerDialog(getContext(), dateListener, mYear, mMonth, mDay);
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Attaches the shared soft keyboard to the code and amount inputs. onClick and onBackground
     * hide it, and onRemove disposes of it.
     */
    private void initSoftKeyboard() {
        softKeyboard = new HexinCommonSoftKeyboard(getContext());
        HexinCommonSoftKeyboard.HexinEditTextHolder keyboardField = new HexinCommonSoftKeyboard.HexinEditTextHolder(codeEdit, 0);
        softKeyboard.registeEditToKeyboard(keyboardField);
        HexinCommonSoftKeyboard.HexinEditTextHolder keyboardField2 = new HexinCommonSoftKeyboard.HexinEditTextHolder(amountEdit, 2);
        softKeyboard.registeEditToKeyboard(keyboardField2);
    }

    /**
     * Returns true when the first space-separated token matches none of productCodes, and also
     * when productCodes is null. onClick treats true as a reason to block the order.
     */
    public boolean decideCode(String str) {//产品代码输入判断
        boolean isRight = true;
        // Only the text before the first space is compared, so the "code  name" form written by
        // handleAlertMessage still matches.
        String[] str1 = str.split(" ");
        String compStr = str1[0];
        int i = 0;
        while (productCodes != null && i < productCodes.length) {
            if (compStr.equals(productCodes[i])) {
                isRight = false;
                break;
            }
            i++;
        }
        return isRight;
    }

    @Override
    public void onBackground() {
        super.onBackground();
        softKeyboard.hideSoftKeyboard();
    }

    /**
     * Releases the instance id and drops the keyboard. After this, onClick and onBackground must
     * not run, since both call softKeyboard.
     */
    @Override
    public void onRemove() {
        InstanceIdManager.releaseInstanceId(this);
        softKeyboard.onRemove();
        softKeyboard = null;
    }

    public void showDialog(String title1, String content1, Context context) {
        post(new ConfirmDialogTask(this, title1, content1));
    }

    /**
     * Like requestData but sends only request 2000. handleTipsMessage calls it after a matching
     * tips caption.
     */
    public void _request() {
        if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
            super.requestData();
        } else {

            MiddlewareProxy.request(2979,
                    2000,
                    getInstanceId(), null);
        }
    }

    @Override
    public void request() {
        requestData();
    }

    /**
     * When logged out, it falls back to the base class request. When logged in, it sends 2002 and
     * then 2000 to page 2979.
     */
    public void requestData() {
        if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
            super.requestData();
        } else {
            MiddlewareProxy.request(2979,
                    2002,
                    getInstanceId(), null);
            MiddlewareProxy.request(2979,
                    2000,
                    getInstanceId(), null);
        }
    }

    /**
     * Reacts to a row click by setting the auto-extend controls for that row's term, then asking
     * the middleware about that product.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // An empty list means no table has been parsed yet, so there is no row to read.
        if (items.size() == 0) {
            return;
        }
        RepurchaseItem item = items.get(position);
        // With the setting at 0, the box is always checked and is shown only for term "1". If
        // autoExtendType is also 0, the rule flips and the box is shown only for terms other than
        // "1".
        if (autoExtendTypeAll == 0) {
            checkBox.setChecked(true);
            if (item.getTerm().equals("1")) {
                checkboxLabel.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkboxLabel.setVisibility(View.INVISIBLE);
                checkBox.setVisibility(View.INVISIBLE);
            }
            if (autoExtendType == 0) {
                if (!item.getTerm().equals("1")) {
                    checkboxLabel.setVisibility(View.VISIBLE);
                    checkBox.setVisibility(View.VISIBLE);
                } else {
                    checkboxLabel.setVisibility(View.INVISIBLE);
                    checkBox.setVisibility(View.INVISIBLE);
                }
            }
        }

        // This query uses "\n" separators and a reqtype key, unlike the "\r\n" reqctrl form of the
        // buy order. 0x40000 is 262144 in decimal.
        String cpdm = item.getCode();
        String par = "reqtype=" + 0x40000
                + "\n"
                + "ctrlcount=" + 1
                + "\n" + "ctrlid_0=" + 2102 + "\n"
                + "ctrlvalue_0=" + cpdm;
        MiddlewareProxy.request(2979, 2001,
                getInstanceId(),
                par);
    }

    /**
     * Rebuilds items from the table, one RepurchaseItem per row, using columns 2102, 2103, 2280,
     * 2276 and 2277. Columns that are missing or empty give null; null cells in the later columns
     * become "".
     */
    private void parseTableData(StuffTableStruct struct) {
        int rowNum = struct.getRow();
        items.clear();
        for (int i = 0; i < rowNum; i++) {
            String[] value = null;
            String cell;
            RepurchaseItem item = new RepurchaseItem();

            value = struct.getData(2102);
            // productCodes and codeLength are reassigned on every row, so after the loop they come
            // from the whole column and from the last row.
            productCodes = value;
            if (value != null && value.length > 0) {
                cell = value[i];
                codeLength = cell.length();
            } else {
                cell = null;
            }
            item.setCode(cell);

            value = struct.getData(2103);
            if (value != null && value.length > 0) {
                cell = value[i];
                if (cell == null)
                    cell = "";
            } else {
                cell = null;
            }
            item.setName(cell);

            value = struct.getData(2280);
            if (value != null && value.length > 0) {
                cell = value[i];
                if (cell == null)
                    cell = "";
            } else {
                cell = null;
            }
            item.setTerm(cell);
            value = struct.getData(2276);
            if (value != null && value.length > 0) {
                cell = value[i];
                if (cell == null)
                    cell = "";
            } else {
                cell = null;
            }
            item.setMaturityYield(cell);

            value = struct.getData(2277);
            if (value != null && value.length > 0) {
                cell = value[i];
                if (cell == null)
                    cell = "";
            } else {
                cell = null;
            }
            item.setEarlyYield(cell);

            items.add(item);
        }
    }

    /**
     * Returns today plus the given number of days as "yyyy-MM-dd". For 7, it adds 7 × 86,400,000 =
     * 604,800,000 ms to the current time.
     */
    public String extendDate(long date) {
        Calendar calendar = Calendar.getInstance();
        long milliSeconds = calendar.getTimeInMillis();
        milliSeconds += (DateUtils.DAY_IN_MILLIS) * date;
        calendar.setTimeInMillis(milliSeconds);
        return formatDisplayDate(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Same day arithmetic as extendDate, but in the compact form stored in selectedDate, so the
     * shown and sent dates stay on the same day.
     */
    public String extendDateString(long date) {
        Calendar calendar = Calendar.getInstance();
        long milliSeconds = calendar.getTimeInMillis();
        milliSeconds += (DateUtils.DAY_IN_MILLIS) * date;
        calendar.setTimeInMillis(milliSeconds);
        return formatCompactDate(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Shows or hides the end-date and auto-extend controls together. It has no effect unless
     * autoExtendTypeAll is 0.
     */
    private void setEndDateUi(int status) {
        if (autoExtendTypeAll == 0) {
            setEndDateVisiblility(status);
            setAutoMaticallyVisibility(status);
        }
    }

    private void setAutoMaticallyVisibility(int status) {
        checkboxLabel.setVisibility(status);
        checkBox.setVisibility(status);
    }

    private void setEndDateVisiblility(int status) {
        endDateEdit.setVisibility(status);
        endDateText.setVisibility(status);
    }

    /**
     * Fills the form from a control reply. It sets the code text, three value labels, the
     * auto-extend box and the end date, with each field changed only when its ctrl id is present.
     */
    @Override
    public void handleAlertMessage(StuffCtrlStruct ctrlReply) {
        super.handleAlertMessage(ctrlReply);
        if (ctrlReply != null) {
            String value1 = null;
            StringBuilder sb = new StringBuilder();
            value1 = ctrlReply.getCtrlContent(2102);
            if (value1 != null) {
                sb.append(value1.trim()).append("  ");
            }
            value1 = ctrlReply.getCtrlContent(2103);
            if (value1 != null && !value1.equals("")) {
                sb.append(value1.trim());
            }
            // This gives "code  name", or just the code once trim removes the two trailing spaces
            // when there is no name.
            codeEdit.setText(sb.toString().trim());

            value1 = ctrlReply.getCtrlContent(36667);
            if (value1 != null) {
                earnNumText.setText(value1.trim());
            }

            value1 = ctrlReply.getCtrlContent(36668);
            if (value1 != null) {
                capitalNumText.setText(value1.trim());
            }

            value1 = ctrlReply.getCtrlContent(36669);
            if (value1 != null) {
                earnRateText.setText(value1.trim());
            }

            // 是否自动展期，字段 id 由配置决定
            String idx = null;
            // The auto-extend flag is read from ctrl 2281 when autoExtendType is 0, and from 36670
            // otherwise.
            if (autoExtendType == 0) {
                idx = "2281";
            } else {
                idx = "36670";
            }
            // Both branches below behave the same: "1" shows and checks the box, and anything else
            // hides and unchecks it.
            value1 = ctrlReply.getCtrlContent(Integer.parseInt(idx));
            if (value1 != null) {
                value1 = value1.trim();
                if (autoExtendTypeAll == 0) {
                    if (value1.equals("1")) {
                        checkboxLabel.setVisibility(View.VISIBLE);
                        checkBox.setVisibility(View.VISIBLE);
                        checkBox.setChecked(true);
                    } else {
                        checkboxLabel.setVisibility(View.INVISIBLE);
                        checkBox.setVisibility(View.INVISIBLE);
                        checkBox.setChecked(false);
                    }
                } else {
                    if (value1.equals("1")) {
                        checkboxLabel.setVisibility(View.VISIBLE);
                        checkBox.setVisibility(View.VISIBLE);
                        checkBox.setChecked(true);
                    } else {
                        checkboxLabel.setVisibility(View.INVISIBLE);
                        checkBox.setVisibility(View.INVISIBLE);
                        checkBox.setChecked(false);
                    }
                }
            }

            // The term controls the end date only when ctrl 2280 is present; otherwise the date
            // fields keep their previous state.
            termVal = ctrlReply.getCtrlContent(2280);
            if (termVal != null) {
                termVal = termVal.trim();
                // With this setting at 0, the term only decides visibility: term "1" shows the
                // controls unless autoExtendType is 0, which flips it. Any other setting value
                // also computes the date below.
                termType = MiddlewareProxy.getFunctionManager().getFunctionValue("weituo_bjhg_wtsg_zjxzqx", 0);
                if (termType == 0) {
                    if ("1".equals(termVal)) {
                        setEndDateUi(View.VISIBLE);
                    } else {
                        setEndDateUi(View.INVISIBLE);
                    }
                    if (autoExtendType == 0) {//weituo_bjhg_wtsg_zdxztype 自动展期
                        if (!"1".equals(termVal)) {
                            setEndDateUi(View.VISIBLE);
                        } else {
                            setEndDateUi(View.INVISIBLE);
                        }
                    }
                } else {
                    // Term "1" takes the day count from ctrl 2139 and leaves the date open to
                    // editing. A missing or non-numeric count is caught, and selectedDate keeps
                    // its old value.
                    if ("1".equals(termVal)) {
                        setEndDateUi(View.VISIBLE);
                        if (autoExtendTypeAll == 0) {
                            checkBox.setClickable(false);
                        }
                        endDateEdit.setFocusableInTouchMode(true);
                        endDateEdit.setClickable(true);
                        // 此处说明返回的日期是期限时间 展期时间天数
                        extendDay = ctrlReply.getCtrlContent(2139);
                        try {
                            extendDay = extendDay.trim();
                            long date = Integer.parseInt(extendDay);
                            endDateEdit.setText(extendDate(date));
                            this.selectedDate = extendDateString(date);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // Other terms hide both groups, then show the end date again when
                        // autoExtendTypeAll is 0. The date is fixed at today plus the term in
                        // days, and editing is disabled.
                        setEndDateUi(View.INVISIBLE);
                        if (autoExtendTypeAll == 0) {
                            setEndDateVisiblility(View.VISIBLE);
                        }

                        endDateEdit.setFocusableInTouchMode(false);
                        endDateEdit.setClickable(false);
                        try {
                            long date = Integer.parseInt(termVal);
                            endDateEdit.setText(extendDate(date));
                            this.selectedDate = extendDateString(date);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        }
    }

    /**
     * When the caption matches one stored string, it shows the content as a message and reloads
     * with _request. Any other caption gets the confirm dialog posted through showDialog.
     */
    @Override
    public void handleTipsMessage(StuffTextStruct errorResponse) {
        content = errorResponse.getContent();
        title = errorResponse.getCaption();
        if (title != null && title.equals(getResources().getString(2131168000))) {
            DialogUtils.showMessage(getContext(), content);
            _request();
        } else {
            showDialog(title, content, getContext());
        }
    }


    /**
     * The table is parsed before the base class handles it, so items, productCodes and codeLength
     * already describe the new rows during that handling.
     */
    @Override
    public void handleTableData(StuffTableStruct stuffTableStruct) {
        parseTableData(stuffTableStruct);
        super.handleTableData(stuffTableStruct);
    }

    // ---- Static accessors for the listeners in package unnamed that this page creates ----

    public static EditText getCodeEdit(RePurChaseBuyPage page) {
        // These accessors return the live fields, not copies. The listeners that change them are
        // changing this page's own state.
        return page.codeEdit;
    }

    public static EditText getAmountEdit(RePurChaseBuyPage page) {
        return page.amountEdit;
    }

    public static CheckBox getAutoCheckBox(RePurChaseBuyPage page) {
        return page.checkBox;
    }

    public static TextView getEndDateView(RePurChaseBuyPage page) {
        return page.endDateEdit;
    }

    /**
     * earnRateText is filled from ctrl 36669, and earnNumText from ctrl 36667.
     */
    public static TextView getYearRateLabel(RePurChaseBuyPage page) {
        return page.earnRateText;
    }

    public static TextView getProfitLabel(RePurChaseBuyPage page) {
        return page.earnNumText;
    }

    /**
     * Returns capitalNumText, which handleAlertMessage fills from ctrl 36668.
     */
    public static TextView getTermLabel(RePurChaseBuyPage page) {
        return page.capitalNumText;
    }

    /**
     * Returns the list itself, which parseTableData clears and refills on each table.
     */
    public static List<RepurchaseItem> getStockList(RePurChaseBuyPage page) {
        return page.items;
    }

    /**
     * The code watcher's flag: armed while the code is shorter than six characters.
     */
    public static boolean isAutoChecked(RePurChaseBuyPage page) {
        return page.autoExtendChecked;
    }

    public static void setAutoChecked(RePurChaseBuyPage page, boolean checked) {
        page.autoExtendChecked = checked;
    }

    public static String getDisplayDate(RePurChaseBuyPage page) {
        return page.displayDate;
    }

    public static void setDisplayDate(RePurChaseBuyPage page, String date) {
        page.displayDate = date;
    }

    public static void setSelectedDate(RePurChaseBuyPage page, String date) {
        page.selectedDate = date;
    }

    public static String formatCompactDateFor(RePurChaseBuyPage page, int year, int month, int dayOfMonth) {
        return page.formatCompactDate(year, month, dayOfMonth);
    }

    public static String formatDisplayDateFor(RePurChaseBuyPage page, int year, int month, int dayOfMonth) {
        return page.formatDisplayDate(year, month, dayOfMonth);
    }

    /**
     * These wrappers let the listeners call the two private visibility helpers directly, without
     * the autoExtendTypeAll check that setEndDateUi applies.
     */
    public static void applyEndDateVisibility(RePurChaseBuyPage page, int status) {
        page.setEndDateVisiblility(status);
    }

    public static void applyAutoVisibility(RePurChaseBuyPage page, int status) {
        page.setAutoMaticallyVisibility(status);
    }
}
