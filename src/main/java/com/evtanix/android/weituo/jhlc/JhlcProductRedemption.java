/*
 * Drives a product-redemption trading page: it reads product names and codes from a table
 * response, lets the user pick one from a drop-down popup, shows that row's details and sends a
 * redemption request. The request carries the selected code, the entered share amount, the name
 * and the agreement checkbox. Selection state lives in selectedIndex and productSelected, which
 * the popup callback, touch handler, reset and preset runtime parameter all update. Choosing a row
 * also sends a query request for that product. Server replies arrive through handleAlertMessage
 * and handleTipsMessage, whose dialog listener classes reach back into this view through the
 * static accessors.
 */
package com.evtanix.android.weituo.jhlc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.android.weituo.component.HexinSpinnerExpandViewWeiTuo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;

import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.RedemptionConfirmListener;
import unnamed.RedemptionDismissCallback;
import unnamed.RedemptionDismissListener;
import unnamed.RedemptionNoOpListener;
import unnamed.RedemptionOkListener;
import unnamed.RedemptionTextRunnable;
import com.evtanix.app.event.param.EQParam;
import unnamed.TitleBarViewFactory;

public class JhlcProductRedemption extends WeiTuoColumnDragableTable implements View.OnClickListener,
        View.OnTouchListener, AdapterView.OnItemSelectedListener, PopupWindow.OnDismissListener,
        HexinSpinnerExpandViewWeiTuo.SpinnerItemClickListener {
    private RelativeLayout spinnerLayout;
    private TextView spinnerText;
    private EditText redeemAmountEdit;
    private Button confirmButton;
    private CheckBox agreeCheckBox;
    private String[] productCodes;//产品编号数组
    /**
     * Filled from the table response, but setSpinnerData also replaces it with whatever array it
     * displays, including the one-entry tip arrays.
     */
    private String[] productNames;//产品名称数组
    private String[] noProductTip = {"没有可赎回产品"};
    /**
     * Every request this page sends goes out under this frame id.
     */
    private int frameId = 3013;
    private PopupWindow popupWindow;
    private HexinSpinnerExpandViewWeiTuo spinnerView;

    private String[] chooseProductTip = {"请选择赎回产品"};

    /**
     * Request bodies are CRLF-separated key=value lines; after this header and the three following
     * parameters, buildRequestParams appends the code, amount, name and agree flag as control
     * values 0 to 3.
     */
    private static String redeemHead = "ctrlcount=4\r\nctrlid_0=36676\r\nctrlvalue_0="; //请求报文参数信息
    private static String amountParam = "\r\nctrlid_1=36677\r\nctrlvalue_1=";
    private static String nameParam = "\r\nctrlid_2=36686\r\nctrlvalue_2=";
    /**
     * The query body declares a single control whose value is the selected product code.
     */
    private static String queryHead = "ctrlcount=1\r\nctrlid_0=36676\r\nctrlvalue_0=";
    private static String agreeParam = "\r\nctrlid_3=36687\r\nctrlvalue_3=";

    /**
     * setDetailData writes only the entry at index 1; the whole array is handed out through
     * getDetailViewIds.
     */
    private int[] detailViewIds = new int[]{2131561717, 2131561723, 2131561719};

    /**
     * These kind constants are passed to chooseRequestId and buildRequestParams to pick the
     * request id and body.
     */
    private static int typeRedeem = 0;
    private static int typeConfirm = 1;
    private static int typeQuery = 2;
    /**
     * Starts at the initial table request id and is overwritten by each chooseRequestId call.
     */
    private int requestId = 20208;
    /**
     * The auto-selection in onTouch runs only while this is true.
     */
    private boolean canAutoSelect = false;
    /**
     * Set by parseRuntimeParam or the static setter, then applied by reset when the index lies
     * within the row count.
     */
    private boolean hasPresetIndex = false;
    private int presetIndex = -1;
    private boolean productSelected = false;
    /**
     * -1 means nothing chosen; otherwise it indexes both productCodes and productNames when a body
     * is built.
     */
    private int selectedIndex = -1;

    // 供对话框监听类访问的方法
    public static int getRequestId(JhlcProductRedemption redemption, int choose) {
        return redemption.chooseRequestId(choose);
    }

    /**
     * Returns the value written, so a caller can use the assignment as an expression.
     */
    public static boolean setHasPresetIndex(JhlcProductRedemption redemption, boolean value) {
        redemption.hasPresetIndex = value;
        return value;
    }

    public static int[] getDetailViewIds(JhlcProductRedemption redemption) {
        return redemption.detailViewIds;
    }

    public static int getFrameId(JhlcProductRedemption redemption) {
        return redemption.frameId;
    }

    public static int setPresetIndex(JhlcProductRedemption redemption, int index) {
        redemption.presetIndex = index;
        return index;
    }

    public static EditText getRedeemAmountEdit(JhlcProductRedemption redemption) {
        return redemption.redeemAmountEdit;
    }

    public static int getSelectedIndex(JhlcProductRedemption redemption) {
        return redemption.selectedIndex;
    }

    /**
     * Lets listeners pass the confirm kind to getRequestId, which yields 20211.
     */
    public static int getConfirmType() {
        return typeConfirm;
    }

    public JhlcProductRedemption(Context context) {
        super(context);
    }

    public JhlcProductRedemption(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View v) {
        // Redemption button: the empty-amount check comes first, so a missing amount is reported
        // even when no product is chosen.
        if (v.getId() == 2131560748) {
            if (redeemAmountEdit.getText().toString() == null ||
                    "".equals(redeemAmountEdit.getText().toString())) {
                showMessageDialog("请输入赎回份额!");
            } else {
                // Both conditions are needed, since initView leaves productSelected true while
                // resetting selectedIndex to -1.
                if (selectedIndex >= 0 && productSelected) {
                    // The redeem kind maps to request id 20210 in chooseRequestId.
                    sendRedeemRequest(typeRedeem);
                } else {
                    showMessageDialog("请选择产品代码!");
                }
            }
        } else if (v.getId() == 2131560982) {
            // Spinner area: a new popup is built on each click from productNames, which may
            // currently hold a tip array.
            if (productNames != null && productNames.length > 0) {
                spinnerView = (HexinSpinnerExpandViewWeiTuo) LayoutInflater.from(getContext()).inflate(2130903239, null);
                spinnerView.setAdapter(getContext(), productNames, 1, this);
                popupWindow = new PopupWindow(spinnerLayout);
                // The popup opens under the spinner and matches its current width.
                popupWindow.setWidth(spinnerLayout.getWidth());
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                // A background drawable together with outside-touchable lets a tap outside the
                // popup dismiss it.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.setContentView(spinnerView);
                popupWindow.showAsDropDown(spinnerLayout, 0, 0);
                // onDismiss is empty, so dismissal causes no state change.
                popupWindow.setOnDismissListener(this);
            }
        }
    }

    @Override
    public boolean interceptTableData(StuffTableStruct table) {
        // Names and codes are parallel arrays indexed by row, read from two columns of the same
        // table.
        productNames = table.getData(2607);
        productCodes = table.getData(2606);
        return false;
    }

    @Override
    public void reset() {
        // A preset index outside the loaded rows is ignored; a valid one goes through
        // selectProduct, which also sends the detail query.
        if (hasPresetIndex && presetIndex != -1 && presetIndex < this.model.rows) {
            selectProduct(presetIndex);
        }
        // With no rows or no columns, the spinner shows the "no product" tip and selectedIndex
        // stays -1, so no product is selected.
        if (this.model.rows == 0 || this.model.cols == 0) {
            setSpinnerData(noProductTip);
            selectedIndex = -1;
        }
    }

    @Override
    public String getNoDataTipStr() {
        return getResources().getString(2131167550);
    }

    @Override
    public void handleAlertMessage(StuffCtrlStruct dataModel) {
        // Title and content are read from two controls and handed to the view's uiHandler rather
        // than applied directly.
        String titleMessage = dataModel.getCtrlContent(36681);
        String content = dataModel.getCtrlContent(36680);
        uiHandler.post(new RedemptionTextRunnable(this, titleMessage, content));
    }

    @Override
    public void handleTipsMessage(StuffTextStruct dataModel) {
        // showResultDialog takes the base type and checks with instanceof itself.
        showResultDialog((StuffBaseStruct) dataModel);
    }

    @Override
    public void request() {
        // Uses the literal table request id with an empty body, so earlier chooseRequestId calls
        // do not change it.
        MiddlewareProxy.addRequestToBuffer(frameId, 20208, getInstanceId(), "");
    }

    @Override
    public void onBackground() {
        HexinUtils.hideSystemSoftInput();// 进入后台消失软键盘
    }

    /**
     * 请求赎回的数据
     */
    private void sendRedeemRequest(int requestid) {
        // The request id follows the argument, while the body is always built as the redemption
        // body.
        MiddlewareProxy.request(frameId, chooseRequestId(requestid), getInstanceId(), buildRequestParams(typeRedeem));
    }

    private String buildRequestParams(int choose) {
        StringBuffer pzxx = new StringBuffer();
        // Example: code X1, amount 100, box checked gives the header with X1, then
        // ctrlvalue_1=100, ctrlvalue_2 with the name and ctrlvalue_3=1; selectedIndex must be a
        // valid index in both arrays.
        if (choose == typeRedeem) {
            pzxx.append(redeemHead). //报文头
                    append(productCodes[selectedIndex]).append(amountParam). //产品代码
                    append(redeemAmountEdit.getText().toString()).append(nameParam). //赎回份额
                    append(productNames[selectedIndex]). //显示的产品名称
                    append(agreeParam).
                    append(agreeCheckBox.isChecked() ? "1" : "0");
        } else if (choose == typeQuery) {
            pzxx.append(queryHead).// 报文头
                    append(productCodes[selectedIndex]);//产品代码
        }
        // Any kind other than redeem or query yields an empty body.
        return pzxx.toString();
    }

    /**
     * 选择requestid
     */
    private int chooseRequestId(int choose) {
        // Redeem gives 20210, confirm 20211, query 20209; any other value leaves requestId as it
        // was and returns it.
        if (choose == typeRedeem) {
            requestId = 20210;
        } else if (choose == typeConfirm) {
            requestId = 20211;
        } else if (choose == typeQuery) {
            requestId = 20209;
        }
        return requestId;
    }

    @Override
    public void onPageFinishInflate() {
        // Fields used by the click handlers and applyTheme are assigned in initView, so it must
        // run before them.
        initView();
    }

    private void initView() {
        redeemAmountEdit = (EditText) findViewById(2131561639);// 赎回份额
        confirmButton = (Button) findViewById(2131560748);// 赎回申请
        confirmButton.setOnClickListener(this);
        spinnerLayout = (RelativeLayout) findViewById(2131560982);// 下拉框父布局
        spinnerLayout.setOnClickListener(this);// 给下拉框加了事件

        spinnerText = (TextView) findViewById(2131560984);// 显示的申请的产品名称

        // setSpinnerData shows the choose-product tip and sets selectedIndex to 0; showProductName
        // then marks productSelected, and the index is reset to -1 so redemption stays blocked
        // until a real product is picked.
        setSpinnerData(chooseProductTip);//设置下拉框

        showProductName(0);
        selectedIndex = -1;
        // Its checked state becomes the agree flag in the redemption body.
        agreeCheckBox = (CheckBox) findViewById(2131561720);

    }

    @Override
    public void applyTheme() {
        // The base theme is applied first, then this page overrides colours and backgrounds of its
        // own views.
        super.applyTheme();
        int textColor = ThemeManager.getColor(getContext(), 2131493832);
        int textColorTitle = ThemeManager.getColor(getContext(), 2131493841);
        int editDrawable = ThemeManager.getDrawableRes(
                getContext(), 2130838563);
        int btnDrawable = ThemeManager.getDrawableRes(
                getContext(), 2130838497);
        setBackgroundColor(ThemeManager.getColor(getContext(), 2131493245));
        spinnerLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838569));
        redeemAmountEdit.setTextColor(textColor);
        redeemAmountEdit.setHintTextColor(textColorTitle);
        redeemAmountEdit.setBackgroundResource(editDrawable);
        confirmButton.setBackgroundResource(btnDrawable);
        spinnerText.setTextColor(textColor);
        ImageView image = (ImageView) findViewById(2131559864);
        image.setImageResource(ThemeManager.getDrawableRes(getContext(), 2130838541));

        TextView title = (TextView) findViewById(2131560726);
        title.setTextColor(textColor);
        TextView title1 = (TextView) findViewById(2131561638);
        title1.setTextColor(textColor);

        ((TextView) findViewById(2131561716)).setTextColor(textColorTitle);
        ((TextView) findViewById(2131561718)).setTextColor(textColorTitle);
        ((TextView) findViewById(2131561722)).setTextColor(textColorTitle);

        ((TextView) findViewById(2131561717)).setTextColor(textColor);
        ((TextView) findViewById(2131561719)).setTextColor(textColor);
        ((TextView) findViewById(2131561723)).setTextColor(textColor);
    }

    /**
     * 设置产品下拉框
     */
    private void setSpinnerData(String[] array) {
        // A null or empty array leaves the spinner and selection untouched; otherwise the first
        // entry is shown and becomes productNames.
        if (array != null && array.length > 0) {
            selectedIndex = 0;
            spinnerText.setText(array[selectedIndex]);
            productNames = array;
        }
    }

    /**
     * 显示选中的产品名称
     *
     * @param index 产品位置
     */
    private void showProductName(int index) {
        // A non-null array is required before the name is shown and productSelected is set; the
        // index must be within the array.
        if (productNames != null && !"".equals(productNames)) {
            spinnerText.setText(productNames[index]);
            productSelected = true;
        }
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // Only an integer-valued parameter of type 8 is read; a negative value clears any preset.
        if (param != null && param.getValueType() == 8) {
            int value = (Integer) param.getValue();
            if (value < 0) {
                hasPresetIndex = false;
            } else {
                hasPresetIndex = true;
                presetIndex = value;
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // setDetailData also stores the position and sends the query for that row.
        selectedIndex = position;
        setDetailData(position);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        selectProduct(position);
    }

    private void selectProduct(int index) {
        // setDetailData already stores the index; this adds the productSelected flag that
        // redemption requires.
        setDetailData(index);
        selectedIndex = index;
        productSelected = true;
    }

    @Override
    public void onHexinSpinnerItemClick(AdapterView<?> adapterView, LinearLayout viewGroup, int id, long pos, int type) {
        // The parameter named id carries the clicked position, used as the row index for name,
        // details and query.
        selectedIndex = id;
        showProductName(selectedIndex);
        setDetailData(id);
        // The popup was created in onClick, so this click can only arrive while it exists.
        popupWindow.dismiss();
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        // Stays null, so no title bar config is given, when the title string is empty.
        TitleBarStruct pageViewConfig = null;
        String titleName = getResources().getString(2131166906);
        if (titleName != null && !"".equals(titleName)) {
            pageViewConfig = new TitleBarStruct();
            pageViewConfig.setMiddleView(TitleBarViewFactory.createTitleView(getContext(), titleName, 0, null));
        }
        return pageViewConfig;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // On release over that view, with nothing chosen yet and names loaded, the first
            // product is selected through setSpinnerData, which sets the index to 0.
            if (selectedIndex < 0 && canAutoSelect && v.getId() == 2131561649 && productNames != null) {
                productSelected = true;
                setSpinnerData(productNames);
            }
        }
        // Returning false leaves the touch unconsumed, so normal handling of the view continues.
        return false;
    }

    /**
     * 显示结果对话框
     */
    private void showResultDialog(StuffBaseStruct response) {
        // Only text responses with non-null content produce a dialog; anything else is ignored.
        if (response != null && response instanceof StuffTextStruct) {
            StuffTextStruct errorRes = (StuffTextStruct) response;
            String title = errorRes.getCaption();
            String text = errorRes.getContent();
            if (text != null) {
                // A missing caption falls back to a default title.
                title = (title == null ? "提示:" : title);
                int errorCode = errorRes.getId();
                AlertDialog dialog = null;
                // Code 3016 gets a two-button dialog with confirm and dismiss listeners; every
                // other code gets a single button whose listener receives the code.
                if (errorCode == 3016) {
                    dialog = new AlertDialog.Builder(getContext())
                            .setTitle(title)
                            .setMessage(text)
                            .setPositiveButton(getResources().getString(2131165209), new RedemptionConfirmListener(this))
                            .setNegativeButton(getResources().getString(2131165208), new RedemptionDismissListener(this)).create();
                } else {
                    dialog = new AlertDialog.Builder(getContext())
                            .setTitle(title).setMessage(text)
                            .setNegativeButton(getResources().getString(2131165230),
                                    new RedemptionOkListener(this, errorCode)).create();
                }
                dialog.show();
            }
        }
    }

    private void showMessageDialog(String message) {
        // Null or empty messages show nothing.
        if (message != null && !"".equals(message)) {
            Dialog dialog = null;
            dialog = new AlertDialog.Builder(getContext())
                    .setTitle("提示！")
                    .setMessage(message)
                    .setPositiveButton("确定", new RedemptionNoOpListener(this))
                    .create();
            // The dismiss callback runs however the dialog closes, not only on the button.
            dialog.setOnDismissListener(new RedemptionDismissCallback(this));
            dialog.show();
        }
    }

    private void setDetailData(int id) {
        // Runs only when a model exists and id lies from -1 up to rows - 1.
        if (this.model != null && this.model.rows > id && id >= -1) {
            ((TextView) findViewById(this.detailViewIds[1])).setText(this.model.getValueById(id, 2616));
            String selectName = this.model.getValueById(id, 2607);
            // The spinner text comes from the model's name column here, not from productNames.
            spinnerText.setText(selectName);
            selectedIndex = id;

            if (model != null && model.rows > 0) {
                // Sends the query with id 20209 and a body built from productCodes at the stored
                // index.
                MiddlewareProxy.request(frameId, chooseRequestId(typeQuery), getInstanceId(), buildRequestParams(typeQuery));
            }
        }
    }
}
