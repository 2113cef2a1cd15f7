/*
 * Shows a draggable table of rows received from the middleware and lets the user pick one row
 * through a product spinner and a linked company spinner, enter a trigger amount and submit it.
 * request() buffers the initial page request and records the queue instance id. receive() turns a
 * table reply into the shared model, the two name arrays and the spinner contents, and turns a
 * text reply into a dialog. A submit validates the inputs, builds a four-control request string
 * from the chosen row and sends it; a text reply with id 3016 offers a confirm step that sends a
 * second, empty request. onRemove releases the queue slot and clears the model and maps.
 */
package com.evtanix.android.component.jhlc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as its own listener for the spinners, the submit button, list touches and middleware
 * replies, so all callbacks share the fields below.
 */
public class JhlcCashProductRegister extends ColumnDragableTableWeiTuo
        implements Component, NetWorkClinet, AdapterView.OnItemSelectedListener, View.OnClickListener,
        View.OnTouchListener, ComponentContainer {

    /**
     * Request type for a submit; getPageId maps it, like REQUEST_SHUHUI_CONFIRM, to page 20225.
     */
    private static final int REQUEST_SHUHUI = 0;

    private static final int REQUEST_SHUHUI_CONFIRM = 1;

    /**
     * CREL_0 to CREL_3 are the fixed parts of the submit text; getRequestText puts one row or
     * input value after each, so they must be appended in this order to pair each ctrlvalue with
     * its ctrlid.
     */
    private static String CREL_0 = "ctrlcount=4\r\nctrlid_0=36801\r\nctrlvalue_0=";

    private static String CREL_1 = "\r\nctrlid_1=36803\r\nctrlvalue_1=";

    private static String CREL_2 = "\r\nctrlid_2=36804\r\nctrlvalue_2=";

    private static String CREL_3 = "\r\nctrlid_3=36802\r\nctrlvalue_3=";

    /**
     * Per-column colors for the header, filled with -1 for every column on each table reply.
     */
    private int[] columnColors;

    private String[] table_Heads = null;

    /**
     * Single-entry placeholder arrays shown in the spinners before data arrives or when a reply
     * has no rows.
     */
    private String[] defaultChooseProducet = new String[] { "请选择产品名称" };

    private String[] defaultChooseCompany = new String[] { "请选择产品公司" };

    private String[] defaultNoData = new String[] { "没有可登记产品" };

    private int[] defaultMlds;

    /**
     * Raw column 2607 of the last table reply, one entry per row, so a product spinner position
     * equals a model row.
     */
    private String[] productNameList;

    /**
     * Starts as raw column 2623, then parseModelData replaces it with a copy that has the company
     * placeholder at position 0, shifting every entry up by one.
     */
    private String[] companyNameList;

    /**
     * Raw company and product columns captured before the placeholder is added; getCompanyIndex
     * and getRequestText index them by row.
     */
    private String[] preCompanyNameList;

    private String[] preProductNameList;

    private Button btnOption;

    /**
     * Set to false after a product choice moves the company spinner.
     */
    private Boolean handle = true;

    /**
     * When false, the next product selection is skipped once and the flag is set back to true.
     */
    private Boolean handle2 = true;

    /**
     * Frame and page for the initial buffered request; submits and confirms use the same frame
     * with the page from getPageId.
     */
    private int frameId = 3022;

    private int pageId = 20224;

    /**
     * Queue id from the last request(); submit and confirm requests reuse it, so it keeps its
     * default 0 until request() has run, and is -1 when the queue was full.
     */
    private int instanceid;

    private Spinner productList;

    private Spinner companyList;

    private EditText triggerMoney;

    /**
     * Built by parseModelData: for each company, the products of its rows and the matching row
     * indices, in row order. onRemove sets both maps to null.
     */
    private HashMap<String, ArrayList<String>> productHashMap = new HashMap<String, ArrayList<String>>();

    private HashMap<String, ArrayList<Integer>> productIndexMap = new HashMap<String, ArrayList<Integer>>();

    public JhlcCashProductRegister(Context context) {
        super(context);
    }

    public JhlcCashProductRegister(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The back button fires EQBackAction(1). The submit button runs its checks in order (empty
     * amount, product, company, then an empty table), and each failed check shows one alert and
     * sends nothing.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnMore) {
            MiddlewareProxy.executorAction(new EQBackAction(1));
        }
        else if (view.getId() == R.id.button_option) {
            if (triggerMoney.getText().toString() == null
                    || "".equals(triggerMoney.getText().toString())) {
                showAlert("请输入触发金额!");
            }
            else {
                if (productList.getSelectedItemPosition() < 0) {
                    showAlert("请选择产品代码!");
                    return;
                }
                // Position 0 holds the company placeholder, so a real company needs position 1 or
                // higher.
                if (companyList.getSelectedItemPosition() < 1) {
                    showAlert("请选择产品公司!");
                    return;
                }
                // A loaded model with zero rows blocks the submit.
                if (model != null && model.rows < 1) {
                    showAlert("没有可登记的现金产品!");
                }
                else {
                    // getRequestText can still return null when no row matches, and requestRenGou
                    // then sends nothing.
                    requestRenGou(REQUEST_SHUHUI);
                }
            }
        }
    }

    /**
     * Only text replies with content produce a dialog, and a missing caption falls back to a
     * default. Id 3016 gets OK and cancel, where OK sends the confirm request with empty text on
     * the stored instance id; any other id gets one button that only closes the dialog.
     */
    private void showTransferConfirmAlert(final StuffBaseStruct struct) {
        if (struct == null) {
            return;
        }
        boolean isShowCancleBox = false;
        AlertDialog.Builder builder = null;
        String button_ok = getResources().getString(R.string.button_ok);
        String button_cancel = getResources().getString(R.string.button_cancel);
        if (struct instanceof StuffTextStruct) {
            final StuffTextStruct textStruct = (StuffTextStruct) struct;
            String caption = textStruct.getCaption();
            final String content = textStruct.getContent();
            if (content == null) {
                return;
            }
            if (caption == null) {
                caption = "提示:";
            }
            if (textStruct.getId() == 3016) {
                isShowCancleBox = true;
            }
            else {
                isShowCancleBox = false;
            }
            if (isShowCancleBox) {
                builder = new AlertDialog.Builder(getContext()).setTitle(caption).setMessage(content)
                        .setPositiveButton(button_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                MiddlewareProxy.request(frameId,
                                                        getPageId(REQUEST_SHUHUI_CONFIRM), instanceid, "");
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(button_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            }
            else {
                builder = new AlertDialog.Builder(getContext()).setTitle(caption).setMessage(content)
                        .setNegativeButton(
                                getResources().getString(R.string.label_ok_key),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });

            }
            Dialog processDialog = builder.create();
            processDialog.show();
        }

    }

    /**
     * Ignores null or empty messages; otherwise shows a one-button dialog whose button just closes
     * it.
     */
    private void showAlert(String message) {
        if (message == null || "".equals(message)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setTitle("提示！").setMessage(message)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
        Dialog processDialog = builder.create();
        processDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        processDialog.show();
    }

    /**
     * Called when a table row is picked; indices from -1 up to rows - 1 pass the check. It
     * rebuilds the product spinner from the raw list and selects that position, which is the row
     * itself because product positions match model rows; the selection can then reach
     * onItemSelected, which moves the company spinner.
     */
    private void setDetailData(int clickIndex) {
        if (model == null) {
            return;
        }
        if (model.rows <= clickIndex || clickIndex < -1) {
            return;
        }
        updateProductSpinner(productNameList);
        productList.setSelection(clickIndex);
    }

    /**
     * Returns 0 without acting on the notification.
     */
    @Override
    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    /**
     * Both spinners recolor the shown item. A product choice also selects the company of that row,
     * unless handle2 asks to skip it.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent == companyList) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(ThemeManager.getColor(getContext(),
                        R.color.text_dark_color));
            }
        }
        else if (parent == productList) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(ThemeManager.getColor(getContext(),
                        R.color.text_dark_color));
            }
            if (!handle2) {
                handle2 = true;
            }
            else {
                // A position of -1 means the company spinner has no item selected.
                if (companyList.getSelectedItemPosition() == -1) {
                    showAlert("请先选择产品公司");
                }
                else {
                    int index = getCompanyIndex(productList.getSelectedItemPosition());
                    if (index != -1) {
                        companyList.setSelection(index);
                        handle = false;
                    }
                }
            }
        }
    }

    /**
     * Reads the raw company of the given row and returns the first equal position in
     * companyNameList, or -1. Example: raw companies A, B, A become placeholder, A, B, A; product
     * position 2 reads A and returns 1. It expects a table reply to have set preCompanyNameList.
     */
    public int getCompanyIndex(int indexProductList) {
        int index = -1;
        if (this.companyNameList == null) {
            return index;
        }
        for (int i = 0; i < this.companyNameList.length; i++) {
            if (this.companyNameList[i].equals(preCompanyNameList[indexProductList])) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onBackground() {
    }

    /**
     * Reapplies theme colors and backgrounds each time the component comes to the front.
     */
    @Override
    public void onForeground() {
        initTheme();
    }

    /**
     * Hides the soft keyboard when a view has focus, gives the queue id back and drops the model
     * and maps; parseModelData then returns early on any later reply.
     */
    @Override
    public void onRemove() {

        View currentFocus = AppEntryHolder.getEQAppFrame().getUIManager().getActivity()
                .getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);

        }
        QueueManagement.remove(this);
        productHashMap = null;
        productIndexMap = null;
        model = null;
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerRemove() {
    }

    @Override
    public void parseRuntimeParam(EQParam arg0) {

    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {

    }

    /**
     * A table reply is copied column by column into value and color grids sized rows by header
     * ids, and columns missing data or colors stay null and 0. The model field is replaced at
     * once, while adapter, header and spinner updates run on the handler.
     */
    @Override
    public void receive(StuffBaseStruct stuffValue) {

        if (stuffValue instanceof StuffTableStruct) {
            StuffTableStruct simpleTable = (StuffTableStruct) stuffValue;
            final int rowNum = simpleTable.getRow();
            final int columnNum = simpleTable.getCol();
            final String[] heads = simpleTable.getTableHead();
            int[] ids = simpleTable.getTableHeadId();
            // Without header ids there are no columns to fill, so the reply is ignored.
            if (ids == null) {
                return;
            }

            this.columnColors = new int[ids.length];
            for (int i = 0; i < ids.length; i++) {
                columnColors[i] = -1;
            }

            int[][] colors = new int[rowNum][ids.length];
            String[][] values = new String[rowNum][ids.length];

            productNameList = simpleTable.getData(2607);
            companyNameList = simpleTable.getData(2623);
            // Captured here, before parseModelData prepends the placeholder, so the pre lists stay
            // aligned with model rows.
            preCompanyNameList = companyNameList;
            preProductNameList = productNameList;
            for (int i = 0; i < ids.length; i++) {
                String[] columnData = simpleTable.getData(ids[i]);
                int[] colorsData = simpleTable.getDataColor(ids[i]);

                if (columnData == null || colorsData == null) {
                    continue;
                }
                for (int j = 0; j < rowNum; j++) {
                    values[j][i] = columnData[j];
                    colors[j][i] = colorsData[j];
                }
            }
            final AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
            model.ids = ids;
            model.rows = rowNum;
            model.cols = columnNum;
            model.values = values;
            model.colors = colors;
            model.tableHeads = heads;
            this.model = model;
            mHandler.post(new Runnable() {
                public void run() {
                    simpleListAdapter.setItems(model);
                    header.setModel(model);
                    header.setValues(heads, columnColors);
                    listview.setListHeader(header);
                    if (simpleListAdapter != null) {
                        simpleListAdapter.notifyDataSetChanged();
                    }
                    // parseModelData must run before updateCompanySpinner because it swaps in the
                    // placeholder-prefixed company list. Example: one raw company gives
                    // placeholder plus that company, length 2, so position 1, the real company, is
                    // selected.
                    parseModelData(companyNameList);
                    updateProductSpinner(productNameList);
                    if (companyNameList != null && companyNameList.length > 1) {
                        updateCompanySpinner(companyNameList, 1);
                    }
                    else {
                        updateCompanySpinner(companyNameList, 0);
                    }

                }
            });
            // An empty reply shows a toast and puts the no-data entry in both spinners.
            if (rowNum == 0 || columnNum == 0) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(),
                                getResources().getString(R.string.no_record_return), Toast.LENGTH_LONG).show();
                        updateCompanySpinner(defaultNoData, 0);
                        updateProductSpinner(defaultNoData);
                    }
                });
                return;

            }
        }
        else if (stuffValue instanceof StuffTextStruct) {
            final StuffBaseStruct struct = stuffValue;
            mHandler.post(new Runnable() {
                public void run() {
                    showTransferConfirmAlert(struct);
                }
            });
        }

    }

    /**
     * For each model row, reads its company and product and, for each position in companyNameList
     * equal to that company, appends the product and row index under that company, creating the
     * lists on first sight. The continue statements only move to the next position, so a row is
     * added once per matching position.
     */
    private void parseModelData(String[] companyStrings) {
        if (model == null || productHashMap == null || productIndexMap == null) {
            return;
        }
        removeRepeatCompanys(companyStrings);
        String[] newStrings = this.companyNameList;
        for (int i = 0; i < model.rows; i++) {

            String company = model.getValueById(i, 2623);
            String product = model.getValueById(i, 2607);
            for (int j = 0; j < newStrings.length; j++) {
                if (newStrings[j].equals(company)) {
                    if (productHashMap.containsKey(company)) {
                        productHashMap.get(company).add(product);
                        productIndexMap.get(company).add(i);
                        continue;
                    }
                    else {
                        ArrayList<String> productList = new ArrayList<String>();
                        productList.add(product);
                        productHashMap.put(company, productList);

                        ArrayList<Integer> productIndex = new ArrayList<Integer>();
                        productIndex.add(i);
                        productIndexMap.put(company, productIndex);
                        continue;
                    }
                }
            }
        }
    }

    /**
     * Prepends the company placeholder and copies every given name after it, repeats included,
     * into a new companyNameList; null or empty input leaves the field unchanged.
     */
    private void removeRepeatCompanys(String[] companyStrings) {
        if (companyStrings == null || companyStrings.length < 1) {
            return;
        }
        ArrayList<String> companyList = new ArrayList<String>();
        companyList.add(defaultChooseCompany[0]);
        for (String company : companyStrings) {
            companyList.add(company);
        }
        companyNameList = new String[companyList.size()];
        companyList.toArray(companyNameList);
    }

    /**
     * Buffers the initial page request and, through getInstanceId, refreshes the stored queue id.
     */
    @Override
    public void request() {
        MiddlewareProxy.addRequestToBuffer(frameId, pageId, getInstanceId(), "");
    }

    /**
     * Sends the submit text for the selected row; nothing is sent when the text cannot be built.
     */
    private void requestRenGou(int requestType) {
        if (getRequestText() == null) {
            return;
        }
        MiddlewareProxy.request(frameId, getPageId(requestType), instanceid, getRequestText());

    }

    /**
     * Both request types map to page 20225; the argument is not used.
     */
    private int getPageId(int requestType) {
        return 20225;
    }

    private String getRequestText() {
        StringBuffer sb = new StringBuffer();
        int selectedIndex = -1;
        // Company position 0 is the placeholder entry, so the product position is used directly as
        // the model row. Otherwise the product name and selected company are matched against the raw
        // lists, and the first matching row is used. onClick returns before this when the company
        // position is below 1, so submits from the button always take the name-matching branch.
        if (companyList.getSelectedItemPosition() == 0) {
            selectedIndex = productList.getSelectedItemPosition();
        }
        else {
            String productName = productList.getSelectedItem().toString();
            String companyName = companyList.getSelectedItem().toString();
            for (int i = 0; i < preProductNameList.length; i++) {
                if (productName.equals(preProductNameList[i]) && preCompanyNameList != null
                        && i < preCompanyNameList.length && companyName.equals(preCompanyNameList[i])) {
                    selectedIndex = i;
                    break;
                }
            }
        }

        // No row matched the selected product and company, so an alert is shown and the caller
        // sends nothing.
        if (selectedIndex == -1) {
            showAlert("数据处理异常");
            return null;
        }

        // A null or empty status becomes empty text, so the contains check below yields 0.
        String str = model.getValueById(selectedIndex, 2630);
        str = (TextUtils.isEmpty(str)) ? "" : str;

        // Builds the control text from the row's column 2606 value, the typed amount, 1 or 0 for
        // whether column 2630 contains 正常, and column 2631. Example: values X, 500, a status
        // containing 正常 and Y give ctrlvalue_0=X, ctrlvalue_1=500, ctrlvalue_2=1 and
        // ctrlvalue_3=Y, each after its CREL prefix.
        sb.append(CREL_0).append(model.getValueById(selectedIndex, 2606)).append(CREL_1).append(
                triggerMoney.getText().toString()).append(CREL_2).append(
                str.contains("正常") ? 1 : 0).append(CREL_3).append(
                        model.getValueById(selectedIndex, 2631));
        return sb.toString();
    }

    /**
     * Resets the stored id to -1 before asking the queue, so a full queue leaves -1 rather than an
     * older id.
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

    /**
     * Syncs the spinners to the picked row before the base class handles the selection.
     */
    @Override
    public void onDragableItemSelect(int clickIndex) {
        setDetailData(clickIndex);
        super.onDragableItemSelect(clickIndex);
    }

    @Override
    public void onPageFinishInflate() {
        init();
    }

    /**
     * Wires the list and header to this component and fills both spinners with placeholders. The
     * company spinner is disabled, so it only changes through product selection or table replies.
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

        productList = (Spinner) findViewById(R.id.product_code_spinner);
        productList.setOnItemSelectedListener(this);
        productList.setOnTouchListener(this);
        updateProductSpinner(defaultChooseProducet);

        companyList = (Spinner) findViewById(R.id.company_code_spinner);
        companyList.setEnabled(false);
        companyList.setOnItemSelectedListener(this);
        updateCompanySpinner(defaultChooseCompany, 0);

        triggerMoney = (EditText) findViewById(R.id.subscription_money_value);

        btnOption = (Button) findViewById(R.id.button_option);
        btnOption.setOnClickListener(this);
    }

    /**
     * Replaces the product adapter with a new one over the given array, which resets the spinner's
     * items.
     */
    private void updateProductSpinner(String[] productArray) {
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getContext(),
                R.layout.jhlc_spinner_item, productArray);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        productList.setAdapter(spinnerAdapter);
    }

    /**
     * Ignores a null array; otherwise installs a new adapter and selects the given position.
     */
    private void updateCompanySpinner(String[] companyArray, int selectIndex) {
        if (companyArray == null) {
            return;
        }
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getContext(),
                R.layout.jhlc_spinner_item, companyArray);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        companyList.setAdapter(spinnerAdapter);
        companyList.setSelection(selectIndex);
    }

    /**
     * Applies theme colors to the labels and amount field and theme backgrounds to the field,
     * button and spinners.
     */
    private void initTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        setTextColor((TextView) findViewById(R.id.product_code), R.color.text_dark_color);
        setTextColor((TextView) findViewById(R.id.company_code), R.color.text_dark_color);
        setTextColor((TextView) findViewById(R.id.subscription_money), R.color.text_dark_color);
        setTextColor(triggerMoney, R.color.text_dark_color);
        triggerMoney.setBackgroundResource((ThemeManager.getDrawableRes(getContext(),
                R.drawable.jiaoyi_login_round_rectangle_bg)));
        if (btnOption != null) {
            btnOption.setBackgroundResource((ThemeManager.getDrawableRes(getContext(),
                    R.drawable.jiaoyi_btn_buy_bg)));
        }
        if (companyList != null) {
            companyList.setBackgroundResource((ThemeManager.getDrawableRes(getContext(),
                    R.drawable.jiaoyi_login_round_rectangle_normal)));
        }
        if (productList != null) {
            productList.setBackgroundResource((ThemeManager.getDrawableRes(getContext(),
                    R.drawable.jiaoyi_login_round_rectangle_normal)));
        }

    }

    public void setTextColor(TextView textView, int resId) {
        if (textView != null) {
            textView.setTextColor(ThemeManager.getColor(getContext(), resId));
        }
    }

    /**
     * Shows the title string in the middle of the title bar, or returns null when that string is
     * empty.
     */
    @Override
    public TitleBarStruct getTitleStruct() {
        String title = getResources()
                .getString(R.string.jhlc_cash_product_register_title);
        if (title == null || "".equals(title)) {
            return null;
        }
        TitleBarStruct titleBarStruct = new TitleBarStruct();
        titleBarStruct.setMiddleView(TitleBarViewBuilder.createTextView(getContext(), title));

        return titleBarStruct;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    /**
     * Model type for this table; the ids and heads set in the constructor are replaced in receive
     * before the model is shown.
     */
    class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel {

        public AndroidMarketOrderTableLandscapeModel() {
            super();
            ctrlId = 5000;
            ids = defaultMlds;
            tableHeads = table_Heads;
        }
    }

    /**
     * Returns false so the spinner still handles its own touch events.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

}
