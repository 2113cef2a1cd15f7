/*
 * Runs a screen for booking, changing and deleting scheduled cash withdrawals, and lists existing
 * bookings in a draggable table. request() buffers an empty request for the list page, and
 * receive() routes each reply: table replies fill the table model, the product spinner and the
 * fund fields, or the date spinner while isGetTableDate is set; text replies open a message dialog
 * that can reload the list. Button, row and dialog handlers build key/value request text with
 * getRequestText and send it to the balance page. The property jhlc_cash_appointment_style picks
 * the mode: 0 uses server-supplied dates and an add button, and 10000 uses a free date picker with
 * a confirmation dialog. The handlers share the model, productNeiMa, avaliableFund, pagetype,
 * isDelete and isGetTableDate.
 */
package com.evtanix.android.weituo.component.jhlc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class JhlcAppointmentWithdrawals extends ColumnDragableTableWeiTuo implements Component, NetWorkClinet, AdapterView.OnItemSelectedListener,
        View.OnClickListener, View.OnTouchListener, View.OnFocusChangeListener, ComponentContainer {

    /**
     * Request fragments: each one opens a new control id/value pair on CRLF-separated lines, and
     * getRequestText appends a value after each. For example, PART_0 + "X" + PART_1 + "100" gives
     * "ctrlcount=8\r\nctrlid_0=36814\r\nctrlvalue_0=X\r\nctrlid_1=1000\r\nctrlvalue_1=100".
     */
    private static String REQUEST_TEXT_PART_0 = "ctrlcount=8\r\nctrlid_0=36814\r\nctrlvalue_0=";
    private static String REQUEST_TEXT_PART_1 = "\r\nctrlid_1=1000\r\nctrlvalue_1=";
    private static String REQUEST_TEXT_PART_2 = "\r\nctrlid_2=36900\r\nctrlvalue_2=";
    private static String REQUEST_TEXT_PART_3 = "\r\nctrlid_3=36901\r\nctrlvalue_3=";
    private static String REQUEST_TEXT_PART_4 = "\r\nctrlid_4=36903\r\nctrlvalue_4=";
    private static String REQUEST_TEXT_PART_5 = "\r\nctrlid_5=36902\r\nctrlvalue_5=";
    private static String REQUEST_TEXT_PART_6 = "\r\nctrlid_6=36801\r\nctrlvalue_6=";
    private static String REQUEST_TEXT_PART_7 = "\r\nctrlid_7=36821\r\nctrlvalue_7=";
    /**
     * The information page is what request() and the reload after a text reply ask for. The date
     * page is requested by the add button, and its reply fills the date spinner. The balance page
     * receives every add, update and delete submission.
     */
    public static final int PAGE_ID_CASH_INFORMATIONWITHDRAW = 20260;
    public static final int PAGE_ID_CASH_WITHDRAWDATE = 20261;
    public static final int PAGE_ID_CASH_WITHDRAWBALANCE = 20262;
    /**
     * Action codes passed to getRequestText and recorded in pagetype; action_type_data matches
     * none of its branches, so it sends only the two leading pairs.
     */
    private static int action_type_add = 0;
    private static int action_type_update = 1;
    private static int action_type_del = 2;
    private static int action_type_data = 3;

    /**
     * Handed to the table model's constructor; receive replaces the model's ids and tableHeads
     * with the reply's header right after construction.
     */
    private String[] table_Heads = null;
    private int[] defaultMlds;

    /**
     * Single-item placeholder arrays for the spinners; the text of defaultNoProduct also serves as
     * a marker in onClick for "no real product selected".
     */
    private String[] defaultNoData = { "" };
    private String[] defaultNoProduct = { "无可预约取款产品" };

    // 预约取款
    private Button btnAddWithdrawals;
    /**
     * Hidden in init when the property weituo_xjb_yyqk_kyyy_isneed equals 10000.
     */
    private RelativeLayout availableLayout;
    private TextView availableAmount;

    private EditText getAmount;
    private Spinner productName;
    private Spinner getTimeSpinner;
    // 现金产品取现附加信息
    private RelativeLayout amountCashLayout = null;
    private Spinner amountCashSpinneer;
    private EditText getAmountTimeValue = null;
    private TextView promptTv;

    /**
     * Overwritten on every getInstanceId call rather than cached.
     */
    private int instanceid;
    private int frameId = 3043;
    private int pageId = PAGE_ID_CASH_INFORMATIONWITHDRAW;
    private int[] columnColors;

    /**
     * Set only by the delete choice in the row menu; the OK handler in showAlert sends a delete
     * only while it is true, and the dismiss listener clears it, so cancelling or any other alert
     * sends nothing.
     */
    private boolean isDelete = false;

    /**
     * In mode 0 these are refreshed from the ext data of table replies; productNeiMa and
     * avaliableFund are echoed into every request built by getRequestText except the mode-10000
     * add, which omits the fund.
     */
    private String avaliableFund = null;
    private String nameProduct = null;
    /**
     * True only from the add-button press until the next table reply, which then goes to the date
     * spinner instead of the table and leaves the fund and product fields untouched.
     */
    private boolean isGetTableDate = false;
    private String productNeiMa = null;

    // 预约取款/修改取款金额按钮
    private Button btnOption;

    /** 删除数据的日期 **/
    private String dataDel = null;
    /** 删除数据的金额 **/
    private String amountDel = null;
    /**
     * Last position picked in any of the three spinners or in the table; updateSpinner reapplies
     * it to the date spinner whenever that spinner gets a new adapter and the position is still in
     * range.
     */
    private int selectPositionHis = 0;

    /**
     * Last submitted action code; read only when a text reply with id 3094 is acknowledged.
     */
    private int pagetype = -1;
    /** 取现方式 */
    private int appointmentType = -1;

    public JhlcAppointmentWithdrawals(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JhlcAppointmentWithdrawals(Context context) {
        super(context);
    }

    /**
     * Columns 2607 and 2606 of the latest table reply; DelArrayRepeat combines them into
     * productSpinnerShow for the product spinner.
     */
    private String[] productNameList = { "" };
    private String[] productCodeList = { "" };
    /** 拼接后的产品名称 */
    private String[] productSpinnerShow;

    /**
     * Checks run in order: amount first, then the date for the current mode; only after that does
     * the button text decide between add and update.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button_option) {
            if (getAmount.getText().toString() == null || "".equals(getAmount.getText().toString())) {
                showAlert("请输入取款金额!");
                return;
            } else if (appointmentType == 0) {
                // In mode 0 the date can only come from the spinner, so a negative position means
                // no date is chosen.
                if (getTimeSpinner.getSelectedItemPosition() < 0) {
                    showAlert("请选择取款日期!");
                    return;
                }
            } else if (appointmentType == 10000) {
                if ("".equals(getAmountTimeValue.getText().toString()) || getAmountTimeValue.getText().toString() == null) {
                    showAlert("请选择取款日期!");
                    return;
                }
            }

            // The button text doubles as the form's state: the add button sets it to 预约取款, and the
            // modify choice in the row menu sets it to 修改取款金额.
            if ("预约取款".equals(btnOption.getText())) {
                // 产品为空，提示
                int productPosition = productName.getSelectedItemPosition();
                // The placeholder counts as no product, because it is a real spinner entry with a
                // non-negative position.
                if (productPosition < 0 || productName.getSelectedItem().toString().equals(defaultNoProduct[0])) {
                    showAlert("请选择产品!");
                    return;
                }
                // Mode 10000 submits only after the user confirms a summary; mode 0 submits at
                // once.
                if (appointmentType == 10000) {
                    showConfirmAlert(productPosition);
                } else if (appointmentType == 0) {
                    MiddlewareProxy.request(frameId, PAGE_ID_CASH_WITHDRAWBALANCE, getInstanceId(), getRequestText(action_type_add));
                    pagetype = action_type_add;
                }
            } else if ("修改取款金额".equals(btnOption.getText())) {
                // 提交修改取款金额
                MiddlewareProxy.request(frameId, PAGE_ID_CASH_WITHDRAWBALANCE, getInstanceId(), getRequestText(action_type_update));
                pagetype = action_type_update;
            }
        } else if (view == btnAddWithdrawals) {
            // Re-enables the date spinner, which the modify path disables. isGetTableDate is set
            // before the date request so that its reply fills the date spinner rather than the
            // table.
            getTimeSpinner.setClickable(true);
            btnOption.setText("预约取款");
            isGetTableDate = true;
            if (nameProduct != null && !"".equals(nameProduct)) {
                updateSpinner(new String[] { nameProduct }, productName.getId());
            } else {
                updateSpinner(defaultNoProduct, productName.getId());
            }
            // Shows the fund kept from the last mode-0 reply and resets the amount to "0" for a
            // new booking.
            availableAmount.setText(avaliableFund);
            getAmount.setText("0");
            MiddlewareProxy.request(frameId, PAGE_ID_CASH_WITHDRAWDATE, getInstanceId(), getRequestText(action_type_data));
        } else if (view == getAmountTimeValue) {
            showDatePickerDialog();
        }
    }

    /**
     * Opens the picker on the date already in the field when it parses as yyyy-MM-dd, and on today
     * otherwise. Calendar months are zero-based, so a field month of 03 becomes 2 here and is
     * turned back into 03 by parseDateToString.
     */
    private void showDatePickerDialog() {
        int year = 0;
        int month = 0;
        int day = 0;
        boolean isDate = false;
        // 优先使用输入框中的日期，解析失败时使用当前日期
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            Date date = dateFormat.parse(getAmountTimeValue.getText().toString());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            isDate = true;
        } catch (ParseException e) {
        } catch (IllegalArgumentException ee) {
        }

        if (!isDate) {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }
        DatePickerDialog dialog = new DatePickerDialog(getContext(), mDateSetListener, year, month, day);
        dialog.show();
    }

    /**
     * Writes the picked date back into the field as yyyy-MM-dd.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0, int year, int month, int day) {
            setDate(parseDateToString(year, month, day));
        }
    };

    private void setDate(String date) {
        getAmountTimeValue.setText(date);
    }

    /**
     * Adds one to the zero-based month and pads both parts, e.g. month 0 and day 5 with year Y
     * give "Y-01-05".
     */
    private String parseDateToString(int year, int month, int day) {
        StringBuilder builder = new StringBuilder();
        builder.append(year).append("-").append(pad(month + 1)).append("-").append(pad(day));
        return builder.toString();
    }

    /**
     * Values 10 and above are returned as they are; smaller ones get a leading zero, e.g. 7 gives
     * "07".
     */
    private static String pad(int c) {
        if (c >= 10) {
            return String.valueOf(c);
        } else {
            return "0" + String.valueOf(c);
        }
    }

    /**
     * View updates are posted to the view's queue instead of being applied inline; the model field
     * itself is assigned immediately.
     */
    @Override
    public void receive(StuffBaseStruct response) {
        if (response instanceof StuffTableStruct) {
            StuffTableStruct table = (StuffTableStruct) response;
            final int rows = table.getRow();
            final int cols = table.getCol();
            final String[] columnNames = table.getTableHead();
            final int[] columnIds = table.getTableHeadId();
            // A reply without header ids is dropped entirely, ext data included.
            if (columnIds == null) {
                return;
            }
            // Every header column gets -1 as its header color.
            columnColors = new int[columnIds.length];
            for (int j = 0; j < columnIds.length; ++j) {
                columnColors[j] = -1;
            }

            // The grid is rows × header columns. A column whose data or colors are null is
            // skipped, leaving null values and zero colors in it.
            final int[][] colors = new int[rows][columnIds.length];
            final String[][] values = new String[rows][columnIds.length];
            // In mode 0, every reply except the date-list reply refreshes the fund, product name
            // and inner code. These are sent back in every request. Mode 10000 takes only the
            // inner code, which its appointment sends.
            if (!isGetTableDate && appointmentType == 0) {
                avaliableFund = table.getExtData(1000).toString();
                nameProduct = table.getExtData(36817).toString();
                productNeiMa = table.getExtData(36814).toString();
                post(new Runnable() {
                    @Override
                    public void run() {
                        availableAmount.setText(avaliableFund);
                    }
                });
            } else if (appointmentType == 10000) {
                productNeiMa = table.getExtData(36814).toString();
            }
            // Taken from every table reply, date-list replies included. If column 2607 is missing,
            // DelArrayRepeat returns early and productSpinnerShow keeps its previous labels.
            productNameList = table.getData(2607);
            productCodeList = table.getData(2606);
            DelArrayRepeat(productNameList, productCodeList);
            for (int i = 0; i < columnIds.length; ++i) {
                int key = columnIds[i];
                String[] data = table.getData(key);
                int[] color = table.getDataColor(key);
                if (data == null || color == null) continue;
                for (int j = 0; j < rows; ++j) {
                    values[j][i] = data[j];
                    colors[j][i] = color[j];
                }
            }
            // Each row's first column becomes one date option in the spinner.
            if (isGetTableDate) { // 当有数据时，更新取款时间的spinner
                if (rows > 0) {
                    final String[] texts = new String[rows];
                    for (int j = 0; j < rows; ++j) {
                        texts[j] = values[j][0];
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            updateSpinner(texts, getTimeSpinner.getId());
                        }
                    });
                } else { // 存在反馈，却没有返回数据的时候，提示无记录
                    post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getContext(), getResources().getString(R.string.no_record_return), Toast.LENGTH_LONG).show();
                        }
                    });
                }
                // Cleared here so that the next table reply refreshes the table again.
                isGetTableDate = false;
            } else { // 当并非添加新记录数据返回时候，刷新表格数据
                // The constructor fills ids and tableHeads from fields, so they are replaced
                // straight away with the reply's header.
                final AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
                model.ids = columnIds;
                model.rows = rows;
                model.cols = cols;
                model.values = values;
                model.colors = colors;
                model.tableHeads = columnNames;
                // Assigned before the posted refresh runs; onItemClick, onItemSelected,
                // showConfirmAlert and getRequestText all read this.model.
                this.model = model;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        simpleListAdapter.setItems(model);
                        header.setModel(model);
                        header.setValues(columnNames, columnColors);
                        // Refills the product spinner with the code-name labels, so spinner index
                        // i matches table row i of the same reply.
                        updateSpinner(productSpinnerShow, productName.getId());
                        listview.setListHeader(header);
                        if (simpleListAdapter != null) {
                            simpleListAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
            // Checked apart from the branch above: any empty reply shows a toast and resets both
            // the product and date spinners to placeholders.
            if (rows == 0 || cols == 0) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(), getResources().getString(com.evtanix.plat.android.R.string.no_record_return), Toast.LENGTH_LONG).show();
                        updateSpinner(defaultNoProduct, productName.getId());
                        updateSpinner(defaultNoData, getTimeSpinner.getId());
                    }
                });
            }
        } else if (response instanceof StuffTextStruct) {
            // Text replies are shown in a dialog; see showTransferConfirmAlert(StuffBaseStruct).
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showTransferConfirmAlert(response);
                }
            });
        }
    }

    /**
     * Builds one label per name as "code-name", e.g. code A1 and name Fund give "A1-Fund". A
     * missing or too-short code array falls back to the bare name. The output has the same length
     * as name, and a null name leaves productSpinnerShow unchanged.
     */
    public void DelArrayRepeat(String[] name, String[] productCode) {
        if (name == null) return;
        productSpinnerShow = new String[name.length];

        for (int i = 0; i < name.length; i++) {
            if (productCode == null || productCode.length <= i) {
                productSpinnerShow[i] = name[i];
            } else {
                productSpinnerShow[i] = productCode[i] + "-" + name[i];
            }
        }
    }

    @Override
    public void request() {
        // The initial list load is buffered with an empty body; its table reply fills the table
        // and the product data.
        MiddlewareProxy.addRequestToBuffer(frameId, pageId, getInstanceId(), "");
    }

    // 参数：列表中选中的操作类型
    private String getRequestText(int action_type) {
        StringBuffer requestTextSB = new StringBuffer();
        requestTextSB.append(REQUEST_TEXT_PART_0);
        requestTextSB.append(productNeiMa);

        requestTextSB.append(REQUEST_TEXT_PART_1);
        requestTextSB.append(avaliableFund);
        if (action_type == action_type_add && appointmentType == 0) { // 添加新数据
            requestTextSB.append(REQUEST_TEXT_PART_2); // 取款日期
            // onClick has already required a non-negative date position in mode 0.
            requestTextSB.append(getTimeSpinner.getSelectedItem().toString());
            requestTextSB.append(REQUEST_TEXT_PART_3);
            requestTextSB.append(getAmount.getText());

            requestTextSB.append(REQUEST_TEXT_PART_5); // 操作方式
            requestTextSB.append(0);
        } else if (appointmentType == 10000 && action_type == action_type_add) {
            // Reads column 2606 from the model row at the product spinner's index; this relies on
            // the spinner and the model coming from the same reply.
            String ProductPos = this.model.getValueById(productName.getSelectedItemPosition(), 2606);
            requestTextSB = new StringBuffer();
            requestTextSB.append(REQUEST_TEXT_PART_0);
            // 产品代码,内码
            requestTextSB.append(productNeiMa);
            requestTextSB.append(REQUEST_TEXT_PART_6);
            // 产品代码
            requestTextSB.append(ProductPos);
            requestTextSB.append(REQUEST_TEXT_PART_2); // 取款日期
            requestTextSB.append(getAmountTimeValue.getText());
            requestTextSB.append(REQUEST_TEXT_PART_3);
            requestTextSB.append(getAmount.getText());
            requestTextSB.append(REQUEST_TEXT_PART_7);
            // Sends the cash spinner's index, not its text.
            requestTextSB.append(amountCashSpinneer.getSelectedItemPosition());
            requestTextSB.append(REQUEST_TEXT_PART_5); // 操作方式
            requestTextSB.append(0);
            return requestTextSB.toString();
        } else if (action_type == action_type_update) { // 修改金额
            requestTextSB.append(REQUEST_TEXT_PART_4); // 日期
            requestTextSB.append(getTimeSpinner.getSelectedItem().toString());

            requestTextSB.append(REQUEST_TEXT_PART_3); // 金额
            requestTextSB.append(getAmount.getText());

            requestTextSB.append(REQUEST_TEXT_PART_5); // 操作方式
            requestTextSB.append(1);
        } else if (action_type == action_type_del) { // 删除
            requestTextSB.append(REQUEST_TEXT_PART_4); // 日期
            requestTextSB.append(dataDel);

            requestTextSB.append(REQUEST_TEXT_PART_3); // 金额
            requestTextSB.append(amountDel);

            requestTextSB.append(REQUEST_TEXT_PART_5); // 操作方式
            requestTextSB.append(2);
        }
        return requestTextSB.toString();
    }

    /**
     * Looks up or registers this component in QueueManagement. When the queue is full, the trace
     * is printed and -1 is returned, and callers pass it on to the request.
     */
    private int getInstanceId() {
        instanceid = -1;
        try {
            instanceid = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceid;
    }

    @Override
    public int OnNotifyProcess(String p_String) {
        return 0;
    }

    @Override
    public void onPageFinishInflate() {
        init();
    }

    /**
     * Must run before any handler, since every view field is assigned here. It wires the list and
     * header, picks the widgets for the mode, and seeds the spinners with placeholders.
     */
    private void init() {
        simpleListAdapter = new SimpleListAdapter();
        listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
        listview.setAdapter(simpleListAdapter);
        listview.setOnScrollListener(this);
        listview.setOnItemClickListener(this);
        listview.setDragableListViewTouchListener(this);
        header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);

        header.setSortable(false);
        header.setMhandler(mHandler);

        btnAddWithdrawals = (Button) findViewById(R.id.btnAddWithdrawas); // 添加数据按钮
        btnAddWithdrawals.setOnClickListener(this);
        productName = (Spinner) findViewById(R.id.product_code_value);
        productName.setOnItemSelectedListener(this);
        productName.setOnTouchListener(this);
        availableLayout = (RelativeLayout) findViewById(R.id.acalilable_amount_layout);
        if (MiddlewareProxy.getFunctionManager().getProperty("weituo_xjb_yyqk_kyyy_isneed", 0) == 10000) {
            availableLayout.setVisibility(View.GONE);
        }

        availableAmount = (TextView) findViewById(R.id.available_amount_value);
        getAmount = (EditText) findViewById(R.id.get_amount_value);
        btnOption = (Button) findViewById(R.id.button_option); // 添加取款按钮
        btnOption.setOnClickListener(this);
        getTimeSpinner = (Spinner) findViewById(R.id.amount_time_spinner);
        getTimeSpinner.setOnItemSelectedListener(this);
        getTimeSpinner.setOnTouchListener(this);
        // 现金产品取现附加信息
        amountCashLayout = (RelativeLayout) findViewById(R.id.amount_cash_layout);
        getAmountTimeValue = (EditText) findViewById(R.id.get_amount_time_value);
        getAmountTimeValue.setOnClickListener(this);
        getAmountTimeValue.setOnFocusChangeListener(this);
        amountCashSpinneer = (Spinner) findViewById(R.id.amount_cash_spinner);
        amountCashSpinneer.setOnItemSelectedListener(this);
        amountCashSpinneer.setOnTouchListener(this);

        // Only 0 and 10000 have their own paths in the handlers; the visibility setup here treats
        // any value other than 10000 like 0.
        appointmentType = MiddlewareProxy.getFunctionManager().getProperty("jhlc_cash_appointment_style", 0);
        if (appointmentType == 10000) {
            getTimeSpinner.setVisibility(View.GONE);
            getAmountTimeValue.setVisibility(View.VISIBLE);
            // The cash-spinner block is hidden in both modes.
            amountCashLayout.setVisibility(View.GONE);
            btnAddWithdrawals.setVisibility(View.GONE);
            pageId = PAGE_ID_CASH_INFORMATIONWITHDRAW;
        } else {
            getTimeSpinner.setVisibility(View.VISIBLE);
            getAmountTimeValue.setVisibility(View.GONE);
            amountCashLayout.setVisibility(View.GONE);
            btnAddWithdrawals.setVisibility(View.VISIBLE);
            // In mode 0 the product spinner shows only one product, so tapping it is disabled.
            productName.setClickable(false);
            pageId = PAGE_ID_CASH_INFORMATIONWITHDRAW;
        }

        promptTv = (TextView) findViewById(R.id.prompt_str);
        String prompt = getContext().getResources().getString(R.string.xjb_yyqk_prompt);
        // The prompt row stays hidden when the resource text is empty or "--".
        if (!"".equals(prompt) && !"--".equals(prompt)) {
            promptTv.setText(prompt);
            promptTv.setVisibility(View.VISIBLE);
        }

        // Spinner组件的初始化
        updateSpinner(defaultNoData, getTimeSpinner.getId());
        updateSpinner(defaultNoProduct, productName.getId());
    }

    /**
     * Builds a new adapter on each call and routes it by view id; an id that matches none of the
     * three spinners, or a null array, changes nothing. For the date spinner, a stored position of
     * 2 is reselected when 3 entries arrive, and with one entry it stays at 0.
     */
    private void updateSpinner(String[] elements, int id) {
        if (elements == null) return;
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.simple_spinner_item, elements);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        if (id == getTimeSpinner.getId()) {
            getTimeSpinner.setAdapter(adapter);
            if (elements.length > selectPositionHis) {
                getTimeSpinner.setSelection(selectPositionHis);
            }
        } else if (id == amountCashSpinneer.getId()) {
            amountCashSpinneer.setAdapter(adapter);
        } else if (id == productName.getId()) {
            productName.setAdapter(adapter);
        }
    }

    @Override
    public void unlock() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void onForeground() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        // 当离开界面时，隐藏软键盘
        InputMethodManager imm = null;
        // Hides the soft keyboard only if the activity has a focused view.
        Activity activity = AppEntryHolder.getEQAppFrame().getUIManager().getActivity();
        View view = activity.getCurrentFocus();
        if (view != null) {
            imm = (InputMethodManager) getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Unregisters from the queue and drops the table model when the screen is removed.
        QueueManagement.remove(this);
        if (this.model != null) model = null;
    }

    /**
     * Shared by all three spinners, so a choice in any of them overwrites selectPositionHis.
     * Outside mode 0, column 2616 of the model row at that index is shown as the available amount
     * when it is not empty.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        this.selectPositionHis = position;
        if (this.model != null && this.model.rows > position && position >= -1) {
            String ableAmount = this.model.getValueById(position, 2616);
            if (ableAmount != null && !"".equals(ableAmount) && appointmentType != 0) {
                availableAmount.setText(ableAmount);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }

    @Override
    public void parseRuntimeParam(EQParam eqParam) {
    }

    @Override
    public void onDragableItemSelect(int position) {
        // Keeps the date spinner's selection in step with the chosen table row.
        getTimeSpinner.setSelection(position);
        selectPositionHis = position;
        super.onDragableItemSelect(position);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, final int position, long l) {
        // In mode 0 a row opens a choice between changing the amount and deleting the booking; the
        // other mode only shows the row's available amount and selects the matching product.
        if (appointmentType == 0) {
            new AlertDialog.Builder(getContext()).setTitle("请选择").setSingleChoiceItems(new String[] { "修改取款金额", "删除" }, 0, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            // 修改预约取款数据
                            if (model != null && model.rows > position && position >= -1) {
                                // Switches the form to update mode. The date spinner is locked to
                                // the row's single date (column 2944), and the amount is taken
                                // from column 2110.
                                btnOption.setText("修改取款金额");
                                getTimeSpinner.setClickable(false);
                                updateSpinner(defaultNoData, getTimeSpinner.getId());
                                String nameProductM = model.getValueById(position, 2606);
                                // A product name already taken from ext data is kept; the row's
                                // column 2606 is used only when none exists.
                                if (nameProduct == null) {
                                    nameProduct = nameProductM;
                                }
                                updateSpinner(new String[] { nameProduct }, productName.getId());
                                // 金额
                                String amountM = model.getValueById(position, 2110);
                                getAmount.setText(amountM);
                                String getTimeM = model.getValueById(position, 2944);
                                updateSpinner(new String[] { getTimeM }, getTimeSpinner.getId());
                                dialog.dismiss();
                            }
                            break;
                        case 1:
                            // 删除选中的数据
                            isDelete = true;
                            // The row's date and amount are stored for getRequestText, and the
                            // confirmation sends the delete only because isDelete is now set.
                            dataDel = model.getValueById(position, 2944);
                            amountDel = model.getValueById(position, 2110);
                            showAlert("您确认删除此条预约取款信息吗?");
                            dialog.dismiss();
                            break;
                        default:
                            dialog.dismiss();
                            break;
                    }
                }
            }).setNegativeButton("取消", null).show();
        } else if (this.model != null && this.model.rows > position && position >= -1) {
            String ableAmount = this.model.getValueById(position, 2616);
            if (ableAmount != null && !"".equals(ableAmount)) {
                availableAmount.setText(ableAmount);
            }
            // Selects the product entry at the same index as the clicked row.
            if (productNameList.length > position) productName.setSelection(position);
        }
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct titleBarStruct = new TitleBarStruct();
        // Detaches the add button from its layout parent before handing it to the title bar, since
        // an Android view can have only one parent.
        if (btnAddWithdrawals.getParent() != null) ((ViewGroup) btnAddWithdrawals.getParent()).removeView(btnAddWithdrawals);
        titleBarStruct.setRightView(btnAddWithdrawals);
        titleBarStruct.setTitleBarMiddleVisible(true);
        titleBarStruct.setTitleBarVisible(true);
        return titleBarStruct;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public void onComponentContainerRemove() {
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onActivity() {
    }

    /**
     * Confirmation dialog for mode-10000 adds. The request text is built before the dialog opens,
     * so edits made while it is showing are not sent.
     */
    private void showTransferConfirmAlert(String title, String content, final String requestString) {
        new AlertDialog.Builder(getContext()).setTitle(title).setMessage(content).setPositiveButton(getResources().getString(R.string.button_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MiddlewareProxy.request(frameId, PAGE_ID_CASH_WITHDRAWBALANCE, getInstanceId(), requestString);
                pagetype = action_type_add;
            }
        }).setNegativeButton(getResources().getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Shows a text reply with "提示:" as the default caption; a reply without content shows nothing.
     * Pressing OK on a reply with id 3094 clears the inputs for the current mode and reloads the
     * list page, which refreshes the table.
     */
    private void showTransferConfirmAlert(StuffBaseStruct response) {
        if (response == null) return;
        if (response instanceof StuffTextStruct) {
            final StuffTextStruct textStruct = (StuffTextStruct) response;
            final String caption = textStruct.getCaption();
            final String content = textStruct.getContent();
            final int textId = textStruct.getId();
            if (content == null) return;
            String title = caption;
            if (caption == null) title = "提示:";
            new AlertDialog.Builder(getContext()).setTitle(title).setMessage(content).setNegativeButton(getResources().getString(R.string.label_ok_key), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface p_Dialog, int p_Which) {
                    if (textId == 3094) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (appointmentType == 0) {
                                    updateSpinner(defaultNoData, productName.getId());
                                    availableAmount.setText("");
                                    getAmount.setText("");
                                    if (pagetype == action_type_add) {
                                        availableAmount.setText("");
                                        getAmount.setText("");
                                    }
                                } else {
                                    getAmount.setText("");
                                    getAmountTimeValue.setText("");
                                }
                            }
                        });
                        // Sent directly from the button handler; only the field clearing is
                        // posted.
                        MiddlewareProxy.request(frameId, pageId, getInstanceId(), "");
                    }
                }
            }).create().show();
        }
    }

    /**
     * Used both for validation messages and for the delete confirmation; its OK button sends a
     * delete only while isDelete is set.
     */
    private void showAlert(String alert) {
        if (alert == null || "".equals(alert)) return;
        Dialog dialog = new AlertDialog.Builder(getContext()).setTitle("提示！").setMessage(alert).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface p_Dialog, int p_Which) {
                if (isDelete) { // 删除选中的数据
                    MiddlewareProxy.request(frameId, PAGE_ID_CASH_WITHDRAWBALANCE, getInstanceId(), getRequestText(action_type_del));
                    isDelete = false;
                    pagetype = action_type_del;
                }
            }
        }).create();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                isDelete = false;
            }
        });
        dialog.show();
    }

    /**
     * Table model tagged with control id 5000; receive replaces its ids, tableHeads and data.
     */
    class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel {
        public AndroidMarketOrderTableLandscapeModel() {
            ctrlId = 5000;
            ids = defaultMlds;
            tableHeads = table_Heads;
        }
    }

    /**
     * Builds the summary from the model row at the product spinner's index (code 2606, name 2607)
     * plus the date and amount typed into the form. A null model or an out-of-range index shows
     * nothing.
     */
    private void showConfirmAlert(int position) {
        if (this.model == null || this.model.rows <= position || position < -1) return;
        String selectedProductName = this.model.getValueById(position, 2607);
        String selectedProduct = this.model.getValueById(position, 2606);
        String selectAmount = getAmount.getText().toString();
        String selectDatetime = getAmountTimeValue.getText().toString();

        StringBuffer title = new StringBuffer();
        title.append("操作类型：").append("现金产品取现").append("\n");
        title.append(getResources().getString(R.string.product_code)).append(selectedProduct);
        title.append(getResources().getString(R.string.product_name)).append(selectedProductName).append("\n");
        title.append("预约日期：").append(selectDatetime).append("\n");
        title.append("取现金额：").append(selectAmount).append("\n");

        if (this.model.rows > 0) showTransferConfirmAlert("现金产品取现", title.toString(), getRequestText(action_type_add));
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Opens the picker when the date field gains focus, which covers the first tap on an
        // unfocused field; onClick covers later taps once it is focused.
        if (hasFocus) {
            if (v.getId() == R.id.get_amount_time_value) {
                showDatePickerDialog();
            }
        }
    }
}
