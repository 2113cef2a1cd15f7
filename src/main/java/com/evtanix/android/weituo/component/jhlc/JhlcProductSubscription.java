/*
 * Drives a product subscription screen with two modes, frame 3011 and 3012, chosen by a runtime
 * parameter; each mode has its own data page and its own submission pages. request fetches a table
 * whose rows fill the draggable list and whose columns also give the product names and codes.
 * receive stores these and, on the UI handler, refreshes the list, the header and the
 * available-balance row. Choosing a product from the list or from the popup fills the detail rows
 * through setDetailData and sets bankIndex. The submit button then sends that product with the
 * typed amount, and text replies return through receive as confirmation dialogs.
 */
package com.evtanix.android.weituo.component.jhlc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.evtanix.android.weituo.component.HexinSpinnerExpandViewWeiTuo;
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

/**
 * 认购、申购组件
 */
public class JhlcProductSubscription extends ColumnDragableTableWeiTuo implements Component, ComponentContainer,
        NetWorkClinet, AdapterView.OnItemSelectedListener, View.OnClickListener, View.OnTouchListener,
        HexinSpinnerExpandViewWeiTuo.IHexinSpinnerOnItemClickLister, PopupWindow.OnDismissListener {

    /** 主列</p> **/
    private String[] table_Heads = null;
    /**
     * Passed as the initial ids of every AndroidMarketOrderTableLandscapeModel; receive replaces
     * them with the table's real head ids before the model is used.
     */
    private int[] defaultMlds = null;
    /**
     * One colour per table column, rebuilt on each table reply and passed to the header together
     * with the column names.
     */
    private int[] columnColors;
    /**
     * Rebuilt on every showPopWindow call and given this component as its item-click listener.
     */
    private HexinSpinnerExpandViewWeiTuo hexinSpinnerExpandView;
    /**
     * Kept as a field so onHexinSpinnerItemClick can close the same popup after a product is
     * picked.
     */
    private PopupWindow popupWindow;
    /** SPINNER的默认值 </p> */
    private String[] defaultNameList = new String[] { "\u8bf7\u9009\u62e9\u4ea7\u54c1" };
    /** 无产品时spinner的默认值，表明无产品可选 </p> */
    private String[] noDataList = new String[] { "\u6ca1\u6709\u53ef\u7528\u4ea7\u54c1" };
    /** 显示当前所选产品名称 </p> */
    private TextView currentBankName;

    /**
     * Its text is sent unchanged as the amount in the submission request, and an empty value stops
     * the submit click before any request.
     */
    private EditText subcriptionMoneyValue;

    /**
     * The product row: tapping it opens the popup, and the popup takes its width from this row and
     * is anchored beneath it.
     */
    private RelativeLayout bankSpinner;
    /** 认购、申购按钮 </p> */
    private Button btnOption;
    /** 返回按钮 </p> */
    private Button btnBack;
    /** XML文件中的TextView</p> */
    private TextView subscriptionMoney;
    /** XML文件中的key部分</p> */
    private int[] textKeys = { R.id.status_key_1, R.id.status_key_2, R.id.status_key_3, R.id.status_key_4,
            R.id.status_key_5, };
    /** XML文件中的value部分</p> */
    private int[] textValues = { R.id.status_value_1, R.id.status_value_2, R.id.status_value_3, R.id.status_value_4,
            R.id.status_value_5, };

    /** 打开此页面时关键字值 3011 认购，3012 申购 默认为-1 </p> */
    private int frameId = -1;

    /**
     * Page fetched by request: 20200 in mode 3011 and 20204 in mode 3012, set in
     * parseRuntimeParam; it stays -1 until a known mode arrives.
     */
    private int pageId = -1;

    /**
     * Written by getInstanceId; requestRenGou and the dialog buttons reuse whatever value the last
     * call stored, and it is -1 if registration failed.
     */
    private int instanceid;

    /**
     * Hidden when the function property checked in init equals 10000, and left visible otherwise.
     */
    private LinearLayout smallestLayout;
    
    /** 认购或申购金额标签文字 </p> */
    private String subscriptionMoneyString = null;
    /** 认购或申购按钮文字 </p> */
    private String btnOptionString = null;
    /** 请求文本片段：CREL_0、CREL_1、CREL_2 后依次为产品代码、金额、产品名称；CREL_3 后为确认标志 </p> */
    private static String CREL_0 = "ctrlcount=3\r\nctrlid_0=36676\r\nctrlvalue_0=";
    /**
     * Appended after the product code, before the amount.
     */
    private static String CREL_1 = "\r\nctrlid_1=36677\r\nctrlvalue_1=";
    /**
     * Appended after the amount, before the product name.
     */
    private static String CREL_2 = "\r\nctrlid_2=36686\r\nctrlvalue_2=";
    /**
     * Used alone for the follow-up replies, with 1 appended for a confirmation and 0 for any other
     * flag.
     */
    private static String CREL_3 = "ctrlcount=1\r\nctrlid_0=36800\r\nctrlvalue_0=";
    /** 首页详情查看申购 **/
    private int formProductInfoPosition = -1;
    /** 请求类型：0 认购请求；1 确认；2 忽略风险确认 </p> */
    private static int RENGOU_REQUEST = 0;
    /**
     * Also chooses the second page of the mode in getPageId.
     */
    private static int RENGOU_CONFIRM_REQUEST = 1;
    /**
     * getPageId treats this flag like a confirmation, so in getRequestText it differs only by the
     * trailing 0.
     */
    private static int RENGOU_IGNORE_FENGXIN = 2;
    /** 请求返回数据中的选择产品列表 </p> */
    private String[] productNameList;
    /** 请求返回数据中的选择产品代码列表 </p> */
    private String[] productCodeList;
    /** 请求返回数据中的可用金额 </p> */
    private String availMoney;
    /** 是否已选择产品 </p> */
    private boolean isChoose = false;

    /** 最小认购金额 </p> */
    private static String[] SUBSCRIPTION_STATUS = new String[] { "\u6700\u5c0f\u8ba4\u8d2d\u91d1\u989d:", "\u53ef\u7528\u4f59\u989d\uff1a", "\u4ea7\u54c1\u51c0\u503c\uff1a", "\u4ea7\u54c1\u72b6\u6001\uff1a", "\u98ce\u9669\u7ea7\u522b\uff1a" };

    /** 最小申购金额 </p> */
    private static String[] SUBSCRIBE_STATUS = new String[] { "\u6700\u5c0f\u7533\u8d2d\u91d1\u989d\uff1a", "\u53ef\u7528\u4f59\u989d\uff1a", "\u4ea7\u54c1\u51c0\u503c\uff1a", "\u4ea7\u54c1\u72b6\u6001\uff1a", "\u98ce\u9669\u7ea7\u522b\uff1a" };

    /** 当前选中的产品位置，-1 表示未选择 **/
    private int bankIndex = -1;

    /**
     * Views are not looked up here; they are found in init once the page layout has been inflated.
     */
    public JhlcProductSubscription(Context context) {
        super(context);
    }

    public JhlcProductSubscription(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Handles three clickable views: the back button, the submit button and the product row.
     */
    public void onClick(View viewbtn) {
        if (viewbtn.getId() == R.id.btnMore) {
            // Goes back one step through the middleware.
            MiddlewareProxy.executorAction(new EQBackAction(1));
        } else if (viewbtn.getId() == R.id.button_option) {
            // The amount is checked first, so an empty amount gives a mode-specific alert even
            // when no product has been picked.
            if (subcriptionMoneyValue.getText().toString() == null
                    || "".equals(subcriptionMoneyValue.getText().toString())) {
                // The alert text depends only on whether the mode is 3011; every other mode gets
                // the second message.
                if (frameId == 3011)
                    showAlert("\u8bf7\u8f93\u5165\u8ba4\u8d2d\u91d1\u989d!");
                else
                    showAlert("\u8bf7\u8f93\u5165\u4e70\u5165\u91d1\u989d!");
                return;
            }
            // bankIndex is -1 after init and after setDetailData is given -1, so a submit without
            // a real selection stops here.
            if (bankIndex < 0 || !isChoose) {
                showAlert("\u8bf7\u9009\u62e9\u4ea7\u54c1!");
                return;
            }
            // 无产品信息不可认购
            if (productCodeList == null || productNameList == null) {
                // A table reply without product columns leaves productCodeList null, and this
                // stops getRequestText before it indexes that list.
                Toast.makeText(getContext(), "\u65e0\u4ea7\u54c1\u53ef\u8ba4\u8d2d", Toast.LENGTH_LONG).show();
                return;
            }
            // 请求服务器,索要认购信息，返回后提示用户确定
            requestRenGou(RENGOU_REQUEST);
        } else if (viewbtn.getId() == R.id.bank_row) {
            // Opens the product list below the product row.
            this.showPopWindow();
        }
    }

    /**
     * Builds a new popup list on each call; it does nothing when there are no product names.
     */
    private void showPopWindow() {
        if (this.productNameList != null && this.productNameList.length > 0) {
            hexinSpinnerExpandView = (HexinSpinnerExpandViewWeiTuo) LayoutInflater.from(getContext()).inflate(R.layout.component_weituo_spinner_expand_list,
                    null);
            // The product names become the popup entries, and this component receives the item
            // clicks.
            hexinSpinnerExpandView.setAdapter(getContext(), this.productNameList, 1, this);
            popupWindow = new PopupWindow(bankSpinner);
            popupWindow.setWidth(this.bankSpinner.getWidth());
            popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
            // A background drawable is set so that, together with outside-touchable and focusable,
            // a tap outside the popup or the back key closes it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setContentView(hexinSpinnerExpandView);
            popupWindow.showAsDropDown(this.bankSpinner, 0, 0);
            // The dismiss listener is set after showing; onDismiss does nothing, so closing the
            // popup changes no state.
            popupWindow.setOnDismissListener(this);
        }
    }

    /**
     * Table data rebuilds the model and product lists; text data is a reply to a submission and is
     * shown as a dialog. Fields are set on the calling thread, while adapter items and view
     * updates are posted to mHandler.
     */
    public void receive(StuffBaseStruct struct) {
        // Any other reply type, including null, is ignored.
        if (struct instanceof StuffTableStruct) {
            StuffTableStruct tableStruct = (StuffTableStruct) struct;
            final int row = tableStruct.getRow();
            final int col = tableStruct.getCol();
            final String[] columnNames = tableStruct.getTableHead();
            int[] tableHeadId = tableStruct.getTableHeadId();
            // A table without head ids leaves every field as it was.
            if (tableHeadId == null)
                return;
            columnColors = new int[tableHeadId.length];
            for (int i = 0; i < tableHeadId.length; i++) {
                // OR-ing opaque alpha with 0xffffff gives 0xffffffff, so every column is drawn in
                // opaque white.
                columnColors[i] = 0xff000000 | 0xffffff;
            }
            final int[][] colors = new int[row][tableHeadId.length];
            final String[][] values = new String[row][tableHeadId.length];
            // The available balance comes from extra data key 34054; a missing value becomes an
            // empty string so the balance row is still updated.
            availMoney = (String) tableStruct.getExtData(34054);
            if (availMoney == null) {
                availMoney = "";
            }
            // Name and code lists are read as whole columns, so index i in each refers to the same
            // table row that the list shows at position i.
            productNameList = tableStruct.getData(2607);
            productCodeList = tableStruct.getData(2606);
            // 循环保存表格内容。
            for (int i = 0; i < tableHeadId.length; i++) {
                int id = tableHeadId[i];
                // A column missing either its data or its colours is left as nulls and zeros in
                // every row.
                String[] data = tableStruct.getData(id);
                int[] dataColor = tableStruct.getDataColor(id);
                if (data != null && dataColor != null) {
                    for (int j = 0; j < row; j++) {
                        values[j][i] = data[j];
                        colors[j][i] = dataColor[j];
                    }
                }
            }

            // A new model is built for each reply and only handed to the adapter inside the posted
            // runnable, so all view work runs on the handler's thread.
            final AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
            model.ids = tableHeadId;
            model.rows = row;
            model.cols = col;
            model.values = values;
            model.colors = colors;
            model.tableHeads = columnNames;
            mHandler.post(new Runnable() {
                public void run() {
                    // The adapter gets the rows before the component's own model field is
                    // replaced, and setDetailData reads that field later.
                    simpleListAdapter.setItems(model);
                    JhlcProductSubscription.this.model = model;
                    // 设置表头。
                    header.setModel(model);
                    header.setValues(columnNames, columnColors);
                    // 更新listheader
                    listview.setListHeader(header);
                    if (simpleListAdapter != null) {
                        simpleListAdapter.notifyDataSetChanged();
                    }
                    if (availMoney != null) {
                        TextView key = (TextView) findViewById(textKeys[1]);
                        TextView value = (TextView) findViewById(textValues[1]);
                        key.setText("\u53ef\u7528\u4f59\u989d\uff1a");
                        value.setText(availMoney);
                    }

                    // When an earlier screen passed a product position and the reply has more rows
                    // than that position, the product is preselected; for example, position 3 with
                    // 5 rows sets bankIndex to 3 and shows that name.
                    if (model.rows > 0 && model.rows > formProductInfoPosition && formProductInfoPosition != -1) {// 在产品信息界面
                        // 申购
                        updateSpinner(productNameList);
                        isChoose = true;
                        bankIndex = formProductInfoPosition;
                        updateCurrentBankName(bankIndex);
                        // Reset so that later table replies do not select the same product again.
                        formProductInfoPosition = -1;
                    } else if (model.rows <= 0) {
                        // With no rows, the placeholder list replaces productNameList, so the
                        // popup offers only that single entry.
                        updateSpinner(noDataList);
                    }
                }
            });
        } else if (struct instanceof StuffTextStruct) {
            // Text replies are replies to submissions and are shown as dialogs on the handler's
            // thread.
            mHandler.post(new Runnable() {
                public void run() {
                    // 提示确定框
                    showTransferConfirmAlert(struct);
                }
            });
        }
    }

    public void request() {
        // Registers this component with the queue again through getInstanceId and asks for the
        // mode's data page with an empty request text.
        MiddlewareProxy.request(frameId, pageId, getInstanceId(), "");
    }

    /**
     * 发送认购、申购相关请求，flag 为 RENGOU_REQUEST、RENGOU_CONFIRM_REQUEST 或 RENGOU_IGNORE_FENGXIN
     */
    private void requestRenGou(int flag) {
        // Uses the stored instanceid instead of registering again, so the data request must have
        // run first for the submission to carry a valid id.
        MiddlewareProxy.request(frameId, getPageId(frameId, flag), instanceid, getRequestText(flag));
    }

    private String getRequestText(int flag) {
        StringBuffer bf = new StringBuffer();
        if (flag == RENGOU_REQUEST) {
            // With bankIndex 2 and amount 5000, the text is CREL_0, code 2, CREL_1, 5000, CREL_2
            // and name 2, so each value follows its own control-field header.
            bf.append(CREL_0).append(productCodeList[bankIndex]).append(CREL_1).append(
                    subcriptionMoneyValue.getText().toString()).append(CREL_2).append(productNameList[bankIndex]);
        } else if (flag == RENGOU_CONFIRM_REQUEST) {
            bf.append(CREL_3).append(1);
        } else
            bf.append(CREL_3).append(0);
        return bf.toString();
    }

    /**
     * Maps a mode and request type to a page: mode 3011 gives 20202 for a submission and 20203
     * otherwise, mode 3012 gives 20206 and 20207, and any other mode gives -1.
     */
    private int getPageId(int frameId, int flag) {
        int pageId = -1;
        switch (frameId) {
        case 3011:
            pageId = flag == RENGOU_REQUEST ? 20202 : 20203;
            break;
        case 3012:
            pageId = flag == RENGOU_REQUEST ? 20206 : 20207;
            break;

        default:
            break;
        }
        return pageId;
    }

    /**
     * Registers this component with the queue and stores the id; when the queue is full the
     * exception is printed and -1 is stored and returned.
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
     * Must run before parseRuntimeParam, because parsing writes to the amount field, the button
     * and the status views found in init.
     */
    public void onPageFinishInflate() {
        init();
    }

    /**
     * Looks up every view the component uses, wires the list, the header and the buttons to this
     * component, and puts the placeholder into the product row.
     */
    private void init() {
        simpleListAdapter = new SimpleListAdapter();

        listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
        listview.setAdapter(simpleListAdapter);
        listview.setOnScrollListener(this);
        listview.setOnItemClickListener(this);
        listview.setDragableListViewTouchListener(this);
        header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
        // 交易页面的表头不可排序
        header.setSortable(false);
        header.setMhandler(mHandler);

        subscriptionMoney = (TextView) findViewById(R.id.subscription_money);
        subcriptionMoneyValue = (EditText) findViewById(R.id.subscription_money_value);
        btnOption = (Button) findViewById(R.id.button_option);
        btnOption.setOnClickListener(this);

        btnBack = (Button) findViewById(R.id.btnMore);// 需要监听此控件，实现返回上一页面
        btnBack.setOnClickListener(this);
        // set components
        bankSpinner = (RelativeLayout) findViewById(R.id.bank_row);
        bankSpinner.setOnClickListener(this);
        currentBankName = (TextView) findViewById(R.id.bank_name);
        // 默认spinner填充
        updateSpinner(defaultNameList);
        updateCurrentBankName(0);
        // updateSpinner set the index to 0, so it is reset here to -1, which makes the submit
        // click ask for a product until a real one is chosen.
        bankIndex = -1;
        
        smallestLayout = (LinearLayout) findViewById(R.id.rg_sg_smallest_layout);
        // The layout stays visible unless the property equals 10000; 0 is the default passed when
        // the property is not set.
        if(MiddlewareProxy.getFunctionManager().getProperty("jhlc_sgrg_small_layout",0)==10000){
        	smallestLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Applies the label and button texts prepared by parseRuntimeParam; with -1 the views keep
     * their layout text.
     */
    private void init(int frameId) {
        if (frameId != -1) {
            subscriptionMoney.setText(subscriptionMoneyString);
            btnOption.setText(btnOptionString);
        }
    }

    /**
     * 设置风险信息栏中的显示
     * 
     * @param texts
     *            具体的显示内容
     */
    private void initStatus(String[] texts) {
        // Only the key views get text here; texts must not be longer than textKeys, and both
        // status arrays hold five entries.
        if (texts != null && texts.length > 0) {
            for (int i = 0; i < texts.length; i++) {
                ((TextView) findViewById(textKeys[i])).setText(texts[i]);
                ((TextView) findViewById(textKeys[i])).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 更新选择产品的spinner及current默认填充
     */
    private void updateSpinner(String[] bankNameList) {
        // Besides the displayed name, this replaces productNameList and sets the selection to the
        // first entry, so placeholder lists take the place of real names.
        if (bankNameList != null && bankNameList.length > 0) {
            this.bankIndex = 0;
            this.currentBankName.setText(bankNameList[bankIndex]);
            this.productNameList = bankNameList;
        }
    }

    /**
     * 更新选中的产品名称，带非空判断
     * 
     * @param index
     *            集合中的第几个 默认显示第一个元素
     */
    private void updateCurrentBankName(int index) {
        // Also marks a product as chosen, so callers that need "nothing chosen" must keep
        // bankIndex negative, as init does.
        if (productNameList != null && !"".equals(productNameList)) {
            currentBankName.setText(productNameList[index]);
            isChoose = true;
        }
    }

    /********************************************************* 组件接口方法 ***********************************************************/
    public void onForeground() {
        // Background colour is read from the theme each time the component comes to the
        // foreground.
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
    }

    public void onBackground() {

    }

    public void onComponentContainerForeground() {

    }

    public void onComponentContainerBackground() {

    }

    /**
     * Runs when the component leaves the screen.
     */
    public void onRemove() {
        // 隐藏软键盘，并从管理队列中移除
        View view = AppEntryHolder.getEQAppFrame().getUIManager().getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard from whichever view currently has focus in the activity.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Removed from the queue so that replies are no longer routed to this component.
        QueueManagement.remove(this);

        // 移除model
        if (model != null)
            model = null;
    }

    public void onComponentContainerRemove() {

    }

    public int OnNotifyProcess(String text) {
        return 0;
    }

    public void parseRuntimeParam(EQParam param) {
        // Value type 5 carries an Integer mode id; value type 8 carries an Integer product
        // position and always selects mode 3012.
        if (param != null && param.getValueType() == 5) {
            int tmp_frameId = (Integer) param.getValue();
            switch (tmp_frameId) {
            case 3011:
                frameId = 3011;
                subscriptionMoneyString = "\u8ba4\u8d2d\u91d1\u989d:";
                btnOptionString = "\u8ba4\u8d2d";
                // Writes the status labels at once, so the views from init must already exist.
                initStatus(SUBSCRIPTION_STATUS);
                pageId = 20200;
                break;
            case 3012:
                frameId = 3012;
                subscriptionMoneyString = "\u7533\u8d2d\u91d1\u989d:";
                btnOptionString = "\u7533\u8d2d";
                subcriptionMoneyValue.setHint("\u8bf7\u8f93\u5165\u7533\u8d2d\u91d1\u989d");
                initStatus(SUBSCRIBE_STATUS);
                pageId = 20204;
                break;
            default:
                break;
            }
            // Called with the passed id, so an unknown id still reaches init, where only -1 is
            // skipped.
            init(tmp_frameId);
        } else if (param != null && param.getValueType() == 8) {
            // 上一组件传入的产品位置，用于首页产品信息直接申购
            formProductInfoPosition = (Integer) param.getValue();

            // Mode 3012 is set here without a call to init(int), and the labels are prepared but
            // not applied.
            frameId = 3012;
            subscriptionMoneyString = "\u7533\u8d2d\u91d1\u989d:";
            btnOptionString = "\u7533\u8d2d";
            initStatus(SUBSCRIBE_STATUS);
            pageId = 20204;
        }
    }

    /**
     * Returns null in any mode other than 3011 or 3012, and also when the resource string is
     * empty.
     */
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct titleBarStruct = null;
        String titleStr = null;
        switch (frameId) {
        case 3011:
            titleStr = getResources().getString(R.string.jhlc_rengou);
            break;
        case 3012:
            titleStr = getResources().getString(R.string.jhlc_shengou);
            break;
        default:
            break;
        }

        if (titleStr != null && !"".equals(titleStr)) {
            titleBarStruct = new TitleBarStruct();
            titleBarStruct.setMiddleView(TitleBarViewBuilder.createTextView(getContext(), titleStr));
        }

        return titleBarStruct;
    }

    /**
     * Only used for models built in receive, which overwrite ids and tableHeads right after
     * construction.
     */
    class AndroidMarketOrderTableLandscapeModel extends ColumnDragableTableWeiTuo.AndroidColumnDragableTableModel {
        public AndroidMarketOrderTableLandscapeModel() {
            // The model's control id is always 5000.
            ctrlId = 5000;
            ids = defaultMlds;
            tableHeads = table_Heads;
        }
    }

    /**
     * Fills the detail rows only; it neither changes bankIndex nor marks a product as chosen.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        setDetailData(position);
    }

    /**
     * Tapping a list row counts as choosing that product, so the submit button can use it without
     * the popup.
     */
    public void onDragableItemSelect(int position) {
        setDetailData(position);
        bankIndex = position;
        isChoose = true;
        super.onDragableItemSelect(position);
    }

    /**
     * Builds a dialog from a text reply; a null reply, a non-text reply or one with no content
     * shows nothing, and a missing caption gets a default.
     */
    private void showTransferConfirmAlert(StuffBaseStruct struct) {
        if (struct == null) {
            return;
        }
        if (struct instanceof StuffTextStruct) {
            StuffTextStruct stuffTextStruct = (StuffTextStruct) struct;
            String caption = stuffTextStruct.getCaption();
            String content = stuffTextStruct.getContent();
            if (content == null) {
                return;
            }
            if (caption == null) {
                caption = "\u63d0\u793a:";
            }

            AlertDialog alertDialog = null;
            int stuffId = stuffTextStruct.getId();
            // Id 3016 asks for confirmation; OK sends the confirmation text to the mode's second
            // page and clears the amount field.
            if (stuffId == 3016) {
                alertDialog = new AlertDialog.Builder(getContext()).setTitle(caption).setMessage(content).setPositiveButton(
                        this.getResources().getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                MiddlewareProxy.request(frameId, getPageId(frameId, RENGOU_CONFIRM_REQUEST),
                                        instanceid, getRequestText(RENGOU_CONFIRM_REQUEST));
                                subcriptionMoneyValue.setText("");
                                dialog.dismiss();
                            }
                        }).setNegativeButton(this.getResources().getString(R.string.button_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        }).create();
            } else if (stuffId == 3017) {
                alertDialog = new AlertDialog.Builder(getContext()).setTitle(caption).setMessage(content).setPositiveButton(
                        this.getResources().getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                MiddlewareProxy.request(frameId, getPageId(frameId, RENGOU_CONFIRM_REQUEST),
                                        instanceid, getRequestText(RENGOU_IGNORE_FENGXIN));
                                dialog.dismiss();
                            }
                        }).setNegativeButton(this.getResources().getString(R.string.button_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        }).create();
            } else {
                // Any other id is an information message; its only button asks for fresh page
                // data, which refreshes the list and balance.
                alertDialog = new AlertDialog.Builder(getContext()).setTitle(caption).setMessage(content)
                        .setNegativeButton(this.getResources().getString(R.string.label_ok_key),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        request();
                                    }
                                }).create();
            }
            alertDialog.show();
        }
    }

    private void showAlert(String text) {
        // Null or empty text shows nothing; the button and dismiss handlers do nothing apart from
        // closing the dialog.
        if (text != null && !"".equals(text)) {
            Dialog alertDialog = new AlertDialog.Builder(getContext()).setTitle("\u63d0\u793a\uff01").setMessage(text).setPositiveButton("\u786e\u5b9a",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                        }
                    }).create();
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                }
            });
            alertDialog.show();
        }
    }

    /**
     * 按照 选中产品 需填充相应可用余额，净值，产品状态，风险级别
     * 
     * @param position
     *            单选spinner选中索引 填充操作
     */
    private void setDetailData(int position) {
        // 判断是否选中了spinner或listview并且该位置存在
        if (this.model != null && this.model.rows > position && position >= -1) {
            // 设置最小认购或申购金额
            TextView sgrgValue = (TextView) findViewById(textValues[0]);
            // The first detail value reads column 2611 in mode 3011 and column 2610 in any other
            // mode.
            if (frameId == 3011) {// 认购
                sgrgValue.setText(model.getValueById(position, 2611));
            } else
                // 申购
                sgrgValue.setText(model.getValueById(position, 2610));

            // 设置产品净值
            TextView jzValue = (TextView) findViewById(textValues[2]);
            jzValue.setText(model.getValueById(position, 2615));
            // 设置产品状态
            TextView cpzhValue = (TextView) findViewById(textValues[3]);
            cpzhValue.setText(model.getValueById(position, 2630));
            // 设置产品风险级别
            TextView fxjbValue = (TextView) findViewById(textValues[4]);
            fxjbValue.setText(model.getValueById(position, 2634));
            // 设置所选产品名称
            String bankName = model.getValueById(position, 2607);

            this.currentBankName.setText(bankName);
            // The index stored here is the one the next submission uses to read productCodeList
            // and productNameList.
            this.bankIndex = position;
        }
    }

    /**
     * The id argument is used as the product index: it selects the name, fills the details, and
     * then closes the popup built in showPopWindow.
     */
    public void onHexinSpinnerItemClick(AdapterView<?> parent, LinearLayout layout, int id, long index, int position) {
        bankIndex = id;
        updateCurrentBankName(bankIndex);
        setDetailData(id);
        popupWindow.dismiss();
    }

    public void onNothingSelected(AdapterView<?> parent) {

    }

    public void onDismiss() {
        
    }

    public void lock() {

    }

    public void unlock() {

    }

    public void onActivity() {

    }

    public boolean getBottomVisiable() {
        return false;
    }

    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

}
