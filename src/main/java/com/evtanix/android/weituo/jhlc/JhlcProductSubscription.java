/*
 * Drives a form that subscribes to (3011) or purchases (3012) a wealth product and sends the order
 * through MiddlewareProxy. parseRuntimeParam sets businessType, the labels and the request code
 * that request() then uses to load the product table. interceptTableData stores the balance,
 * product names and ids; reset shows the balance and applies any pending preselection, and the
 * popup spinner or reset calls setDetailData to fill the detail values from the base class model.
 * The submit button validates the amount and selection before buildRequestParams and getFunctionId
 * encode the order, and server text replies come back as dialogs whose listener classes receive
 * this view.
 */
package com.evtanix.android.weituo.jhlc;

import com.evtanix.plat.android.R;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.android.weituo.component.HexinSpinnerExpandViewWeiTuo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;

import unnamed.TitleBarViewFactory;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.RiskWarningRequest;
import unnamed.SubscriptionCancelListener;
import unnamed.SubscriptionConfirmListener;
import unnamed.SubscriptionDismissListener;
import unnamed.SubscriptionSubmitListener;
import unnamed.SubscriptionRequestListener;
import unnamed.SubscriptionNoOpListener;
import unnamed.SubscriptionDismissCallback;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;

/**
 * 理财产品认购、申购
 */
public class JhlcProductSubscription extends WeiTuoColumnDragableTable implements View.OnClickListener
        , AdapterView.OnItemSelectedListener, PopupWindow.OnDismissListener, HexinSpinnerExpandViewWeiTuo.OnSpinnerItemClickListener
{

    private TextView titleView;//认购或申购操作界面标题view
    private EditText amountInput;//认购或申购金额输入View
    private Button submitButton;//认购或申购提交按钮
    /**
     * Stays null until the first table arrives, and reset only writes it to the second label/value
     * pair once it is non-null.
     */
    private String availableBalance;// 当前可用余额

    /**
     * 初始状态，用户未选择产品的提示语
     */
    private String[] defaultProductHint = { "请选择产品" };

    /**
     * 当过滤后的产品列表为0个时，显示没有可用产品
     */
    private String[] noProductHint = { "没有可用产品" };

    /**
     * 过滤后的产品名称List
     */
    private String[] productNames;

    /**
     * 过滤后的产品Id List
     */
    private String[] productIds;

    private PopupWindow ppwProduct;//选择产品的下拉框对象

    private HexinSpinnerExpandViewWeiTuo productSpinner;//产品下拉选项框

    private RelativeLayout anchorLayout;//选择产品的锚点

    private TextView productNameView;//选择的产品名称显示的UI

    /**
     * Each label is written to the labelViewIds slot at the same index, so neither label array may
     * hold more than five entries.
     */
    private static String[] subscribeLabels = { "最小认购金额:", "可用余额：", "产品净值：", "产品状态：", "风险级别：" };

    private static String[] redeemLabels = { "最小申购金额：", "可用余额：", "产品净值：", "产品状态：", "风险级别：" };

    //显示其他信息的label、value对应ID
    private int[] labelViewIds = new int[] { R.id.label1, R.id.label3, R.id.label5, R.id.label7, R.id.label9 };

    /**
     * Paired with labelViewIds by index: slot 1 holds the balance written by reset, while slots 0,
     * 2, 3 and 4 are filled by setDetailData.
     */
    private int[] valueViewIds = new int[] { R.id.value1, R.id.value3, R.id.value5, R.id.value7, R.id.value9 };

    private String amountLabel = null;//根据业务，认购显示“认购金额”，申购显示“申购金额”

    private String buttonText = null;//根据业务，显示“认购”或“申购”

    /**
     * 业务分类
     * 3011 认购
     * 3012 申购
     */
    private int businessType = -1;

    /**
     * Set by parseRuntimeParam to 20200 for 3011 or 20204 for 3012, and sent by request() to load
     * the product table; it stays -1 until a matching runtime parameter arrives.
     */
    private int requestCode = -1;//请求code，根据业务所给，认购、申购code不同

    /**
     * Set only by a type-8 runtime parameter. reset consumes it once the table has more rows than
     * the index, then puts it back to -1 so a later table does not reselect it.
     */
    private int pendingIndex = -1;//由页面参数传入的待选产品索引

    /**
     * initViews9 already sets this through selectProduct(0) on the hint list, which is why the
     * submit guard also checks selectedIndex.
     */
    private boolean hasSelection = false;//用户是否有选择产品的标志

    private int selectedIndex = -1;//选择的产品索引

    /**
     * These status values pick both the parameter string in buildRequestParams and, through
     * getFunctionId, the function id. MODE_ENABLE and MODE_DISABLE share a function id and differ
     * only in the trailing 1 or 0.
     */
    private static int MODE_SUBSCRIBE = 0;//请求业务-认购或申购

    private static int MODE_ENABLE = 1;//请求业务-开启自动认购

    private static int MODE_DISABLE = 2;//请求业务-关闭自动认购

    //正常请求等待
    private static String subscribeParamHead = "ctrlcount=3\r\nctrlid_0=36676\r\nctrlvalue_0=";
    /**
     * Concatenated with the product id, the typed amount and the product name between them, giving
     * three ctrlid/ctrlvalue pairs that match the declared ctrlcount=3.
     */
    private static String subscribeParamSecond = "\r\nctrlid_1=36677\r\nctrlvalue_1=";
    private static String subscribeParamThird = "\r\nctrlid_2=36686\r\nctrlvalue_2=";

    //自动认购请求等待
    private static String switchParamHead = "ctrlcount=1\r\nctrlid_0=36800\r\nctrlvalue_0=";

    /**
     * A new request is created on each submit that fails the risk check; the field keeps only the
     * latest one.
     */
    private RiskWarningRequest riskEvalRequest;

    private LinearLayout smallLayout;//按配置隐藏的底部说明布局

    // 供对话框监听类访问的方法
    public static int getBusinessTypeOf(JhlcProductSubscription subscription) {
        return subscription.businessType;
    }

    /**
     * Delegates to the private lookup with the caller's business type, which may differ from the
     * one stored on the instance.
     */
    public static int getFunctionIdOf(JhlcProductSubscription subscription, int businessType, int status) {
        return subscription.getFunctionId(businessType, status);
    }

    public static String buildRequestParamsOf(JhlcProductSubscription subscription, int status) {
        return subscription.buildRequestParams(status);
    }

    /**
     * Returns the live input view rather than its text, so callers read whatever amount is typed
     * at the moment they ask.
     */
    public static EditText getAmountInputOf(JhlcProductSubscription subscription) {
        return subscription.amountInput;
    }

    public static int getModeEnable() {
        return MODE_ENABLE;
    }

    public static int getModeDisable() {
        return MODE_DISABLE;
    }

    public JhlcProductSubscription(Context context) {
        super(context);
    }

    public JhlcProductSubscription(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View v) {
        // On submit the risk check comes first, then the amount, selection and list checks, each
        // returning early after a message; only when all of them pass is the order sent with
        // MODE_SUBSCRIBE.
        if(v.getId() == R.id.button){
            int value = MiddlewareProxy.getFunctionManager().getFunctionValue("pass_judge_risk_level", 0);
            RuntimeDataManager data = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
            // When the configured "pass_judge_risk_level" value is 10000 and the runtime data
            // reports the risk level as not right, a risk warning request replaces validation and
            // the order.
            if(value == 10000 && !data.isRiskLevelRight()){
                riskEvalRequest=new RiskWarningRequest();
                riskEvalRequest.request();
            }else{
                if(amountInput.getText().toString() == null || "".equals(amountInput.getText().toString()))//金额为空
                {
                    // 3011 asks for a subscription amount; any other business type, including 3012
                    // and the initial -1, gets the buy-amount prompt.
                    if(businessType == 3011){//判断认购还是申购
                        showMessageDialog("请输入认购金额!");
                    }
                    else {
                        showMessageDialog("请输入买入金额!");
                    }

                    return;
                }

                // After inflation selectedIndex is -1 while hasSelection may already be true from
                // the hint list, so both checks are needed to reject a form where no product was
                // picked.
                if(selectedIndex < 0 || !hasSelection)//没有选择任何产品
                {
                    showMessageDialog("请选择产品!");
                    return;
                }

                // productIds stays null until interceptTableData stores the data for 2606, and
                // buildRequestParams indexes both arrays, so this guard has to come before
                // sendOrder.
                if(null == productIds || null == productNames)
                {
                    Toast.makeText(getContext(), "无产品可认购", Toast.LENGTH_LONG).show();
                    return;
                }

                sendOrder(MODE_SUBSCRIBE);
            }
        }
        else if(v.getId() == R.id.panel)//选择产品
        {
            // Tapping the anchor panel opens the product popup, which does nothing when there are
            // no product names.
            showProductSpinner();
        }
    }

    /**
     * 显示产品列表下拉选择框
     */
    private void showProductSpinner() {
        // 以PopupWindow显示产品列表
        if (productNames != null && productNames.length > 0) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // A new spinner view and popup are built on every open, so ppwProduct always refers to
            // the latest popup, the one onHexinSpinnerItemClick dismisses.
            productSpinner = (HexinSpinnerExpandViewWeiTuo) inflater.inflate(R.layout.hexin_spinbutton_expand_view_exchange,
                    null);
            productSpinner.setAdapter(getContext(), productNames, 1, this);

            ppwProduct = new PopupWindow(anchorLayout);
            // The width matches the anchor panel so the list lines up under it; the anchor must
            // already be laid out, or getWidth returns 0.
            ppwProduct.setWidth(anchorLayout.getWidth());
            ppwProduct.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // The empty background, together with outside-touchable and focusable, lets a tap
            // outside the popup or the back key dismiss it.
            ppwProduct.setBackgroundDrawable(new BitmapDrawable());
            ppwProduct.setOutsideTouchable(true);
            ppwProduct.setFocusable(true);
            ppwProduct.setContentView(productSpinner);

            // The popup opens directly below the anchor with no offset. The dismiss listener is
            // attached afterwards, and onDismiss does nothing.
            ppwProduct.showAsDropDown(anchorLayout, 0, 0);
            ppwProduct.setOnDismissListener(this);
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.evtanix.android.weituo.base.WeiTuoColumnDragableTable#getNoDataTipStr()
     */
    @Override
    public String getNoDataTipStr() {
        return getResources().getString(R.string.list_nodata_tip);
    }

    /*
     * (non-Javadoc)
     * @see com.evtanix.android.weituo.base.WeiTuoColumnDragableTable#handleTipsMessage(ErrorResponse)
     */
    @Override
    public void handleTipsMessage(StuffTextStruct response) {
        // Each text response is passed to showResultDialog, where its id decides which buttons and
        // listeners the dialog gets.
        showResultDialog(response);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.evtanix.android.weituo.base.WeiTuoColumnDragableTable#interceptTableData
     * (com.evtanix.middleware.data.mobile.StuffTableStruct)
     */
    @Override
    public boolean interceptTableData(StuffTableStruct wtInfo) {
            Object value;

            value = wtInfo.getExtData(34054);// 可用余额
            // A missing balance becomes the empty string rather than null, so reset writes a blank
            // balance instead of skipping it.
            availableBalance = (value != null ? (String) value : "");

            // 获取产品列表及相应的ID
            productNames = wtInfo.getData(2607);
            // Names and ids are read from the same table, so productIds[i] and productNames[i] are
            // expected to describe the row that setDetailData reads at index i.
            productIds = wtInfo.getData(2606);

        return false;
    }

    /*
     * (non-Javadoc)
     * @see com.evtanix.android.weituo.base.WeiTuoColumnDragableTable#reset()
     */
    @Override
    public void reset() {
        if (availableBalance != null) {
            TextView label = (TextView) findViewById(labelViewIds[1]);
            TextView value = (TextView) findViewById(valueViewIds[1]);
            label.setText("可用余额：");
            value.setText(availableBalance);
        }

        // Preselection happens only when a pending index exists and the table has more rows than
        // it. For example, pendingIndex 2 with 5 rows selects row 2, while 2 with 2 rows leaves it
        // pending.
        if (model.rows > 0 && model.rows > pendingIndex && pendingIndex != -1) {
            // setProductList shows the first name and sets selectedIndex to 0; the following lines
            // then move both to the pending row through setDetailData.
            setProductList(productNames);

            hasSelection = true;
            selectedIndex = pendingIndex;
            setDetailData(pendingIndex);
            pendingIndex = -1;
        }

        // With no rows, the list becomes the single "no product" hint, so the popup offers only
        // that one entry.
        if (model.rows <= 0) {
            setProductList(noProductHint);
        }

    }

    @Override
    public void request() {
        // Loads the product table with the code chosen by parseRuntimeParam and an empty parameter
        // string; the reply reaches interceptTableData.
        MiddlewareProxy.request(businessType, requestCode, this.getInstanceId(), "");
    }

    /**
     * <p>
     * Discription:请求业务
     * </p>
     * @param status 业务状态
     */
    private void sendOrder(int status) {

        // The function id comes from the business type and status. An unknown business type yields
        // -1, and the request is still sent with it.
        MiddlewareProxy.request(businessType, getFunctionId(businessType, status), this.getInstanceId(),
                buildRequestParams(status));
    }

    @Override
    public void onBackground() {
        HexinUtils.hideSystemSoftInput();
    }

    /**
     * <p>
     * Discription:构造请求参数
     * </p>
     * @param status 业务状态
     * @return 请求参数字符串
     */
    private String buildRequestParams(int status) {
        StringBuffer buffer = new StringBuffer();

        if (status == MODE_SUBSCRIBE) {
                // For example, id "A1", amount "1000" and name "X" give ctrlvalue_0=A1,
                // ctrlvalue_1=1000 and ctrlvalue_2=X, separated by CRLF. selectedIndex must lie
                // within both arrays.
                buffer.append(subscribeParamHead).append(productIds[selectedIndex]).append(subscribeParamSecond)
                .append(amountInput.getText().toString()).append(subscribeParamThird).append(productNames[selectedIndex]);
        } else if (status == MODE_ENABLE) {
            buffer.append(switchParamHead).append(1);
        } else {
            // Any status other than MODE_SUBSCRIBE or MODE_ENABLE appends 0, so MODE_DISABLE and
            // any unknown status both send the off value.
            buffer.append(switchParamHead).append(0);
        }

        return buffer.toString();
    }

    /**
     * <p>
     * Discription:根据业务类型,获得功能号
     * </p>
     * @param businessType 3011 认购 3012 申购
     * @param status 0:认购、申购；1：开启自动认购；2：关闭自动认购
     * @return 功能号，未知业务类型时为-1
     */
    private int getFunctionId(int businessType, int status) {
        int functionId = -1;
        // Business type 3011 gives 20202 for MODE_SUBSCRIBE and 20203 for either switch mode; 3012
        // gives 20206 or 20207 in the same way.
        switch (businessType) {
        // 认购
            case 3011:
                functionId = status == MODE_SUBSCRIBE ? 20202 : 20203;
                break;
            // 申购
            case 3012:
                functionId = status == MODE_SUBSCRIBE ? 20206 : 20207;
                break;

            default:
                break;
        }

        return functionId;

    }

    @Override
    public void onPageFinishInflate() {
        // Views are looked up only after inflation, so applyTheme and the click handlers, which
        // use these fields, depend on this having run first.
        initViews9();
    }

    private void initViews9() {
        titleView = (TextView) findViewById(R.id.titleView);
        amountInput = (EditText) findViewById(R.id.amountInput);
        submitButton = (Button) findViewById(R.id.button);
        submitButton.setOnClickListener(this);

        anchorLayout = (RelativeLayout) findViewById(R.id.panel);
        anchorLayout.setOnClickListener(this);
        productNameView = (TextView) findViewById(R.id.productNameValue);

        // Starting from the hint list puts its text in the name view. selectProduct(0) then sets
        // hasSelection, and selectedIndex is forced back to -1 so submit still treats no product
        // as chosen.
        setProductList(defaultProductHint);
        selectProduct(0);
        selectedIndex = -1;

        //按配置隐藏底部说明布局
        smallLayout =(LinearLayout)findViewById(R.id.detail_desLayout);
        // When the "jhlc_sgrg_small_layout" function value is 10000, the bottom description layout
        // is set to GONE; any other value, including the default 0, leaves it as inflated.
        int value_small = MiddlewareProxy.getFunctionManager().getFunctionValue("jhlc_sgrg_small_layout",0);
        if(value_small == 10000){
            smallLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // Colours and drawables are resolved through ThemeManager on each call, so calling
        // applyTheme again restyles the page for the current theme.
        final int titleTextColor = ThemeManager.getColor(getContext(), R.color.new_blue);
        final int valueTextColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        final int editTextBg = ThemeManager.getDrawableRes(getContext(), R.drawable.stockquery_textfield);
        final int btnBg = ThemeManager.getDrawableRes(getContext(), R.drawable.button_bg_selector);

        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.bg));
        anchorLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.stockinfo_down_box_));
        amountInput.setTextColor(titleTextColor);
        amountInput.setHintTextColor(valueTextColor);
        amountInput.setBackgroundResource(editTextBg);
        submitButton.setBackgroundResource(btnBg);
        productNameView.setTextColor(titleTextColor);
        ImageView icon = (ImageView) findViewById(R.id.arrow_icon);
        icon.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.btn_arrow_as));
        ((TextView)findViewById(R.id.label_product_name)).setTextColor(titleTextColor);
        ((TextView)findViewById(R.id.titleView)).setTextColor(titleTextColor);
        ((TextView)findViewById(R.id.label1)).setTextColor(titleTextColor);
        ((TextView)findViewById(R.id.label3)).setTextColor(valueTextColor);
        ((TextView)findViewById(R.id.label9)).setTextColor(valueTextColor);
        ((TextView)findViewById(R.id.label5)).setTextColor(valueTextColor);
        ((TextView)findViewById(R.id.label7)).setTextColor(valueTextColor);
        ((TextView)findViewById(R.id.value1)).setTextColor(titleTextColor);
        ((TextView)findViewById(R.id.value3)).setTextColor(titleTextColor);
        ((TextView)findViewById(R.id.value9)).setTextColor(titleTextColor);
        ((TextView)findViewById(R.id.value5)).setTextColor(titleTextColor);
        ((TextView)findViewById(R.id.value7)).setTextColor(titleTextColor);
    }

    private void updateTitleAndButton(int id) {
        // An id of -1 skips the update. Any other id writes the current amountLabel and
        // buttonText, which keep their earlier values when the id matched neither business case.
        if (id == -1) {
            return;
        }
        titleView.setText(amountLabel);
        submitButton.setText(buttonText);
    }

    /**
     * 显示Label并设置Label对应的text
     */
    private void showLabels(String[] lables) {
        // Labels are written by position and made visible; both label arrays hold five entries,
        // the same as labelViewIds.
        if (lables != null && lables.length > 0) {
            for (int i = 0; i < lables.length; i++) {
                ((TextView) findViewById(labelViewIds[i])).setText(lables[i]);
                ((TextView) findViewById(labelViewIds[i])).setVisibility(TextView.VISIBLE);
            }
        }
    }

    /**
     * 设置过滤后的产品列表
     */
    private void setProductList(String[] productNames) {
        // A null or empty list is ignored, keeping the previous list and index. Replacing the list
        // resets selectedIndex to 0 and shows the first entry, but leaves hasSelection unchanged.
        if (productNames != null && productNames.length > 0) {
            selectedIndex = 0;
            productNameView.setText(productNames[0]);
            this.productNames = productNames;
        }
    }

    /**
     * 选择产品
     */
    private void selectProduct(int index) {
        if (productNames != null && !"".equals(productNames)) {
            // Only the name view and the flag change here; the product details are filled
            // separately by setDetailData.
            productNameView.setText(productNames[index]);
            hasSelection = true;
        }
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // Type 5 selects the business from an id. Type 8 carries an Integer product index to
        // preselect and always opens the 3012 flow.
        if ((param != null) && (param.getValueType() == 5)) {
            // The menu list passes its item, the collective-products first page the bare frame id.
            Object value = param.getValue();
            int id = value instanceof Integer ? (Integer) value : ((MenuListViewWeituo.MenuItemData) value).type;
            switch (id) {
                case 3011:// 认购
                    businessType = 3011;
                    amountLabel = "认购金额:";
                    buttonText = "认购";
                    showLabels(subscribeLabels);
                    requestCode = 20200;
                    break;

                case 3012:// 申购
                    businessType = 3012;
                    amountLabel = "申购金额:";
                    buttonText = "申购";
                    // Only the 3012 branch sets an input hint; the 3011 flow keeps the hint from
                    // the layout.
                    amountInput.setHint("请输入申购金额");
                    showLabels(redeemLabels);
                    requestCode = 20204;
                    break;

                default:
                    break;
            }

            updateTitleAndButton(id);
        } else if ((param != null) && (param.getValueType() == 8)) {
            // The index waits in pendingIndex until reset sees enough rows. This branch does not
            // call updateTitleAndButton, so the title and button keep their inflated text.
            pendingIndex = (Integer) param.getValue();

            businessType = 3012;// 申购
            amountLabel = "申购金额:";
            buttonText = "申购";
            showLabels(redeemLabels);
            requestCode = 20204;
        }
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        String barCenterString = null;
        // The title bar text comes from a string resource for each business type; for any other
        // type, or an empty string, null is returned.
        switch (businessType) {
            case 3011:
                barCenterString = getResources().getString(R.string.jhlc_subscriptionw);
                break;
            case 3012:
                barCenterString = getResources().getString(R.string.jhlc_redeem);
                break;
        }
        if (barCenterString != null && !"".equals(barCenterString)) {
            TitleBarStruct labelTitleStruct = new TitleBarStruct();
            View titleView = TitleBarViewFactory.createTitleView(getContext(), barCenterString, 0, null);
            labelTitleStruct.setMiddleView(titleView);
            return labelTitleStruct;
        }
        return null;
    }


    /*
     * (non-Javadoc)
     * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android.widget.AdapterView<?>, android.view.View, int, long)
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The framework spinner callback only refreshes the details, while onItemClick and the
        // popup callback also record the choice.
        setDetailData(position);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android.widget.AdapterView<?>)
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // setDetailData already sets selectedIndex unless it returns early; the assignment here
        // records the position in that case as well.
        setDetailData(position);
        selectedIndex = position;
        hasSelection = true;
    }

    /**
     * <p>
     * Discription:显示结果对话框
     * </p>
     * @param message 返回的提示信息
     */
    private void showResultDialog(StuffBaseStruct message) {
        // Only a text struct with non-null content produces a dialog, and a missing caption gets a
        // default title.
        if (message != null && message instanceof StuffTextStruct) {
            StuffTextStruct errorResponse = (StuffTextStruct) message;
            String tipCaption = errorResponse.getCaption();
            String tipContent = errorResponse.getContent();
            if (tipContent != null) {
                if (tipCaption == null) {
                    tipCaption = "提示:";
                }
                int tipStatus = errorResponse.getId();

                Dialog dialog = null;
                // Ids 3016 and 3017 each get a confirm/cancel pair with their own listener classes
                // built on this view; any other id gets a single back button handled by
                // SubscriptionRequestListener.
                if (tipStatus == 3016) {
                    dialog = new AlertDialog.Builder(getContext()).setTitle(tipCaption).setMessage(tipContent)
                            .setPositiveButton(getResources().getString(R.string.wt_confirm), new SubscriptionConfirmListener(this))
                            .setNegativeButton(getResources().getString(R.string.wt_cancel), new SubscriptionCancelListener(this)).create();
                } else if(tipStatus == 3017){
                    dialog = new AlertDialog.Builder(getContext()).setTitle(tipCaption).setMessage(tipContent)
                            .setPositiveButton(getResources().getString(R.string.wt_confirm), new SubscriptionSubmitListener(this))
                            .setNegativeButton(getResources().getString(R.string.wt_cancel), new SubscriptionDismissListener(this)).create();
                } else {
                    dialog = new AlertDialog.Builder(getContext()).setTitle(tipCaption).setMessage(tipContent)
                            .setNegativeButton(getResources().getString(R.string.alert_dialog_backuu), new SubscriptionRequestListener(this)).create();
                }

                dialog.show();
            }
        }
    }

    private void showMessageDialog(String msg) {
        if (msg != null && !"".equals(msg)) {

            Dialog dialog = new AlertDialog.Builder(getContext()).setTitle("提示！").setMessage(msg)
                    .setPositiveButton("确定", new SubscriptionNoOpListener(this)).create();

            // The dismiss callback is set on the dialog itself, so it runs whether the button or
            // some other action closes the dialog.
            dialog.setOnDismissListener(new SubscriptionDismissCallback(this));

            dialog.show();
        }
    }

    /**
     * 根据选择的产品索引，更新产品基本信息
     */
    private void setDetailData(int position) {
        // A null model, or a position at or beyond the row count, leaves every view unchanged.
        if (model == null || model.rows <= position) {
            return;
        }

        if (position < -1) {
            return;
        }
        // 认购金额
        TextView textView =
                (TextView) findViewById(valueViewIds[0]);
        // The minimum amount is read from 2611 for business type 3011 and from 2610 for any other
        // type.
        textView.setText(businessType == 3011 ? model.getValueById(position, 2611) : model.getValueById(position,
                2610));
        // 产品净值
        textView = (TextView) findViewById(valueViewIds[2]);
        textView.setText(model.getValueById(position, 2615));
        // 产品状态
        textView = (TextView) findViewById(valueViewIds[3]);
        textView.setText(model.getValueById(position, 2630));
        // 风险级别
        textView = (TextView) findViewById(valueViewIds[4]);
        textView.setText(model.getValueById(position, 2634));
        // 产品名称
        String name = model.getValueById(position, 2607);
        productNameView.setText(name);
        selectedIndex = position;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.PopupWindow.OnDismissListener#onDismiss()
     */
    @Override
    public void onDismiss() {
    }

    /*
     * (non-Javadoc)
     * @see com.evtanix.android.weituo.component.HexinSpinnerExpandViewWeiTuo.OnSpinnerItemClickListener#onHexinSpinnerItemClick(android.widget.AdapterView, android.widget.LinearLayout, int, long, int)
     */
    @Override
    public void onHexinSpinnerItemClick(AdapterView<?> adapterView, LinearLayout ll, int position, long id, int which) {
        // The selection is recorded and the name shown from productNames before the details load,
        // so the choice is kept even if setDetailData returns early; the popup is closed last.
        selectedIndex = position;
        selectProduct(selectedIndex);
        setDetailData(position);
        ppwProduct.dismiss();
    }
}
