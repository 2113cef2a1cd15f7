/*
 * Displays one subscription order held in an ApplyStockInfo and lets the user change its quantity,
 * its cash-or-financing method and its financing proportion, then sends the change through a
 * submit step and a confirm step. The order arrives through parseRuntimeParam, and onForeground
 * asks MyApplyStockModel for the order's detail. The table handled in onReceive fills stockInfo
 * and the labels, including the quantity/price pairs that feed the quantity spinner. Each edit of
 * quantity, method or proportion writes into stockInfo and recomputes the payable total, so
 * stockInfo is the state shared by the views, the calculation and the submit calls. Text replies
 * in callBack and onReceive open the dialogs, one of which moves to another page when dismissed.
 */
package com.evtanix.android.weituo.hkustrade.trade;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.adapter.HXSpinnerAdapter;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.view.widget.HXSpinner;
import com.evtanix.android.view.widget.common.HXUnderlineLinearLayout;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.hkustrade.bean.ApplyStockInfo;
import com.evtanix.android.weituo.hkustrade.bean.Gushu;
import com.evtanix.android.weituo.hkustrade.helper.TextHelper;
import com.evtanix.android.weituo.hkustrade.model.CommonCallBack;
import com.evtanix.android.weituo.hkustrade.model.ModelCallBack;
import com.evtanix.android.weituo.hkustrade.model.ModifySubmitModel;
import com.evtanix.android.weituo.hkustrade.model.MyApplyStockModel;
import com.evtanix.android.weituo.hkustrade.model.NewApplyStockModel;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyApplyStockInfoDetail extends ScrollView implements Component, View.OnClickListener, ComponentContainer, CommonCallBack, ModelCallBack {

    /**
     * Row holding the financing proportion input; it is hidden for cash and shown for financing,
     * both here and in onReceive.
     */
    private HXUnderlineLinearLayout hxlinearFinanceLayout;

    private HXSpinner spinnerApplyNumberValue;
    private HXSpinner spinnerApplyTypeValue;
    private TextView tvApplyAllCostTip;
    private TextView tvApplyAllCostTitle;
    private TextView tvApplyAllCostValue;
    private TextView tvApplyCostTitle;
    private TextView tvApplyCostValue;
    private TextView tvApplyDescription;
    private TextView tvApplyNumberTitle;
    private TextView tvApplySubmit;
    private TextView tvApplyTypeTitle;
    private TextView tvConsiderText;
    private TextView tvFinanceTitle;
    private TextView tvFundTitle;
    private TextView tvFundValue;
    private TextView tvLowestApplyAmountTitle;
    private TextView tvLowestApplyAmountValue;
    private TextView tvLowestApplyNumberTitle;
    private TextView tvLowestApplyNumberValue;
    private TextView tvStockCodeTitle;
    private TextView tvStockCodeValue;
    private TextView tvStockNameTitle;
    private TextView tvStockNameValue;
    /**
     * Financing proportion input. Every change to its text, including each setText from code, goes
     * through the watcher added in initView, which copies the text into stockInfo and runs
     * sumApplyCost.
     */
    private EditText evFinanceValue;

    /**
     * Sends the modify request and the confirm request; its text replies arrive in callBack once
     * onForeground has registered this view.
     */
    private ModifySubmitModel modifySubmitModel;

    // 默认融资比例
    private static final String PROPORTION_DEFAILT_TEXT = "0";

    /**
     * Method labels loaded once from a string array; index 0 is treated as cash and index 1 as
     * financing by methodItemClick and onReceive.
     */
    private List<String> mSubscriptionMethodList;

    private MyApplyStockModel myModel;
    private HexinCommonSoftKeyboard mSoftKeyboard;

    // 申购方式适配器
    private HXSpinnerAdapter mSubscriptionMethodAdapter;

    /**
     * The order being edited, set only by parseRuntimeParam; nearly every method reads or writes
     * it, so it must be set before onForeground, initData or any click.
     */
    private ApplyStockInfo stockInfo;

    // 申购数量适配器
    private HXSpinnerAdapter mSubscriptionQuantityAdapter;

    /**
     * Most recent dialog from either dialog method; each call replaces it, so the button listeners
     * act on whichever dialog was built last.
     */
    private Dialog mDialog;

    private NewApplyStockModel newModel;

    // 申购数量字符串
    private String mSubscriptionValue = "--";

    /**
     * Parallel to mGushuShowList: both are filled in the same loop, so a spinner position in the
     * show list indexes the same entry here.
     */
    private List<Gushu> mGushuList = new ArrayList<Gushu>();

    private List<String> mGushuShowList = new ArrayList<String>();

    public MyApplyStockInfoDetail(Context context) {
        super(context);
    }

    public MyApplyStockInfoDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyApplyStockInfoDetail(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Both spinner clicks rebuild their adapter before opening the popup, so the quantity list
     * reflects the latest split of the detail data.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 点击申购数量spinner
            case R.id.spiner_apply_number_value:
                setQuantitySpinner();
                spinnerApplyNumberValue.showPopupWindow();
                break;
            // 点击申购方式
            case R.id.spinner_apply_type_value:
                setMethodSpinner();
                spinnerApplyTypeValue.showPopupWindow();
                break;
            case R.id.tv_apply_submit:
                modifySubscription();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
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
    public void onPageFinishInflate() {

    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public int OnNotifyProcess(String json) {
        return 0;
    }

    /**
     * Detaches this view from all three models so that replies no longer reach it while in the
     * background; onForeground attaches them again.
     */
    @Override
    public void onBackground() {
        if (mSoftKeyboard != null) {
            mSoftKeyboard.hideSoftKeyboard();
        }
        if (myModel != null) {
            myModel.setCallBack(null);
        }
        if (modifySubmitModel != null) {
            modifySubmitModel.setCallBack(null);
        }
    	if(newModel != null){
    		newModel.setCallBack(null);
    	}
    }

    /**
     * Theme and keyboard are set up first because they only touch views; the two calls at the end
     * attach myModel and newModel, and the first of them also starts the detail query, which reads
     * stockInfo.
     */
    @Override
    public void onForeground() {
        initTheme();
        initSoftWarekeyBoard();
        if (modifySubmitModel != null) {
            modifySubmitModel.setCallBack(this);
        }
        getMyStockInfoDetail();
        getStockInfoDetail();
    }

    /**
     * Only an ApplyStockInfo value is accepted; any other value leaves stockInfo and the views as
     * they were.
     */
    @Override
    public void parseRuntimeParam(EQParam param) {
        if (param != null && param.getValue() != null) {
            if (param.getValue() instanceof ApplyStockInfo) {
                stockInfo = (ApplyStockInfo) param.getValue();
                initData();
            }
        }
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    /**
     * Drops both models, so the view cannot query or submit again without a new initView.
     */
    @Override
    public void onRemove() {
        myModel.setCallBack(null);
        modifySubmitModel.setCallBack(null);
        myModel = null;
        modifySubmitModel = null;
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        return null;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    /**
     * 处理新股详情
     */
    @Override
    public void onReceive(Object obj) {
        // The value under table id 3746 becomes the payable total, 2612 the lowest quantity, 2610
        // the price, ext id 2970 the quantity/price pair string and 3745 the financing amount.
        // Each is applied only when non-empty, so stockInfo keeps its old value otherwise.
        String content;
        if (obj instanceof StuffTextStruct) {
            StuffTextStruct tsHistoryText = (StuffTextStruct) obj;
            if (tsHistoryText == null) {
                return;
            }
            content = tsHistoryText.getContent();
            showMessageDialog(content, false);
        } else if (obj instanceof StuffTableStruct) {
            StuffTableStruct table = (StuffTableStruct) obj;
            content = TextHelper.getValueAsArry(table.getData(3746));
            if (!TextUtils.isEmpty(content)) {
                stockInfo.setmPayable(content);
                tvApplyAllCostValue.setText(content);
            }
            content = TextHelper.getValueAsArry(table.getData(2612));
            if (!TextUtils.isEmpty(content)) {
                stockInfo.setLowestNumber(content);
                tvLowestApplyNumberValue.setText(content);
            }
            content = TextHelper.getValueAsArry(table.getData(2610));
            if (!TextUtils.isEmpty(content)) {
                stockInfo.setApplyPrice(content);
                tvLowestApplyAmountValue.setText(content);
            }
            content = TextHelper.getValueAsInfo((String) table.getExtData(2970));
            if (!TextUtils.isEmpty(content)) {
                mSubscriptionValue = content;
                splitSubscriptionQuantity(mSubscriptionValue);
            }

            content = TextHelper.getValueAsArry(table.getData(3745));
            if (!TextUtils.isEmpty(content)) {
                stockInfo.setmFinancingNumber(content);
            }
            // The proportion is read here but applied only in the financing branch below; the cash
            // branch forces it to "0".
            String proportion = TextHelper.getValueAsArry(table.getData(2955));
            String applyTypeTag = stockInfo.getApplyTypeTag();
            // The tag picks the method. "A" selects cash and any other tag selects financing.
            // Setting the edit box text in either branch fires the watcher, which recomputes
            // financing amount and payable and can overwrite the payable value just read from id
            // 3746.
            if (applyTypeTag.equals("A")) {
                stockInfo.setApplyType("C");
                tvApplyCostValue.setText(stockInfo.getApplyCost());
                stockInfo.setmFinancingProportion(PROPORTION_DEFAILT_TEXT);
                stockInfo.setmFinancingNumber(PROPORTION_DEFAILT_TEXT);
                evFinanceValue.setText(PROPORTION_DEFAILT_TEXT);
                stockInfo.setmCurrency(stockInfo.getApplyCost());
                spinnerApplyTypeValue.setSpinnerText(mSubscriptionMethodList.get(0));
                hxlinearFinanceLayout.setVisibility(View.GONE);
            } else {
                stockInfo.setApplyType("P");
                tvApplyCostValue.setText(stockInfo.getApplyFinanceCost());
                spinnerApplyTypeValue.setSpinnerText(mSubscriptionMethodList.get(1));
                stockInfo.setmCurrency(stockInfo.getApplyFinanceCost());
                hxlinearFinanceLayout.setVisibility(View.VISIBLE);

                // 如果有融资比例
                if (!TextUtils.isEmpty(proportion)) {
                    stockInfo.setmFinancingProportion(proportion);
                    evFinanceValue.setText(proportion);
                }

            }

            showTextData();

        }
    }

    /**
     * Fills the fixed labels from stockInfo. The chosen quantity is shown only when the detail
     * supplied at least one quantity option.
     */
    public void showTextData() {
        tvFundValue.setText(stockInfo.getmFundAccount());
        tvStockCodeValue.setText(stockInfo.getStockCode());
        tvStockNameValue.setText(stockInfo.getCompanyName());

        if (mGushuShowList != null && mGushuShowList.size() != 0) {
            spinnerApplyNumberValue.setSpinnerText(stockInfo.getApplyStockNumber());
        }

    }

    /**
     * 显示对话框
     * 
     * @param msg
     * @param flag
     *        为true时关闭对话框后跳转页面
     */
    public void showMessageDialog(String msg, final boolean flag) {
        // A null message shows nothing. When flag is true, dismissing the dialog by any means, not
        // only by the button, runs the page switch action.
        if (msg == null) {
            return;
        }
        String dialogTitle = ResourceUtil.getString(R.string.modify_confirm_text);
        String buttonTitle = ResourceUtil.getString(R.string.confirm_button);
        mDialog = DialogFactory.getOneBtnDialog(getContext(), dialogTitle, msg, buttonTitle);

        Button cancel = (Button) mDialog.findViewById(R.id.ok_btn);
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (flag) {
                    MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 4010));
                }
            }
        });

        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }

        mDialog.show();

    }

    /**
     * 设置申购数量spinner
     */
    private void setQuantitySpinner() {
        // The adapter wraps mGushuShowList directly, so it shows the entries left by the last
        // successful split, or nothing if none has succeeded yet.
        mSubscriptionQuantityAdapter = new HXSpinnerAdapter(getContext(), mGushuShowList);
        spinnerApplyNumberValue.setSpinnerAdapter(spinnerApplyNumberValue, mSubscriptionQuantityAdapter,
                new HXSpinner.OnSpinnerItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        quantityItemClick(position);
                    }
                });
    }

    /**
     * 申购金额
     */
    public void sumApplyCost() {
        // Recomputes the financing amount and payable total whenever price or proportion changes.
        // Nothing is updated unless both are numeric text. Financing amount = price × proportion / 100,
        // and payable = currency + price − financing. With proportion "0", price "5000" and
        // currency "50", financing is "0.0" and payable is "5050.0".
        if (HexinUtils.isNumerical(stockInfo.getApplyPrice()) && HexinUtils.isNumerical(stockInfo.getmFinancingProportion())) {
            // The financing amount and the payable total are stored as the String.valueOf of a
            // double, so whole numbers carry ".0" when they are later shown and submitted.
            double value = Double.parseDouble(stockInfo.getApplyPrice()) * Double.parseDouble(stockInfo.getmFinancingProportion()) / 100;
            stockInfo.setmFinancingNumber(String.valueOf(value));
            double mCurency = Double.parseDouble(stockInfo.getmCurrency());
            double sum = mCurency + Double.parseDouble(stockInfo.getApplyPrice()) - value;
            stockInfo.setmPayable(String.valueOf(sum));
            tvApplyAllCostValue.setText(ResourceUtil.getString(R.string.price_hk_text, stockInfo.getmPayable()));
        }
    }

    /**
     * 点击申购数量item
     * 
     * @param index
     */
    private void quantityItemClick(int index) {
        // 申购数量
        stockInfo.setApplyStockNumber(TextHelper.getValueAsInfo(mGushuList.get(index).getQuantity()));
        // 发行价格
        stockInfo.setApplyPrice(mGushuList.get(index).getPrice());
        // 总金额
        sumApplyCost();
    }

    /**
     * 获取股票详情
     */
    public void getMyStockInfoDetail() {
        // Attaches this view to myModel and asks for the detail of the order identified by stock
        // code and order number; stockInfo must already be set.
        if (myModel != null) {
            myModel.setCallBack(this);
        }
        myModel.queryRengouDetail(stockInfo.getStockCode(), stockInfo.getOrderNumber());
    }

    /**
     * 注册新股信息回调
     */
    public void getStockInfoDetail() {
    	// Only attaches this view to newModel; no request is sent from here.
    	if(newModel!=null){
    		newModel.setCallBack(this);
    	}
     
    }

    /**
     * Runs when the runtime parameter arrives and relies on initView having bound the views.
     * Setting the proportion text fires the watcher, so stockInfo's proportion is written back and
     * the totals are recomputed once here.
     */
    public void initData() {
        setMethodSpinner();
        evFinanceValue.setText(stockInfo.getmFinancingProportion());
        spinnerApplyNumberValue.setSpinnerText(stockInfo.getApplyStockNumber());
        tvApplyCostValue.setText(stockInfo.getApplyCost());
    }

    /**
     * 设置界面主题
     */
    public void initTheme() {
        // Every label takes the common title color and the three explanatory texts take the
        // description color; both spinners share one rounded background.
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.login_background));

        int commonTitleColor = ThemeManager.getColor(getContext(), R.color.weituo_tarade_common_title_color);
        int descriptionColor = ThemeManager.getColor(getContext(), R.color.weituo_trade_common_description_text);

        tvFundTitle.setTextColor(commonTitleColor);
        tvFundValue.setTextColor(commonTitleColor);
        tvStockCodeTitle.setTextColor(commonTitleColor);
        tvStockCodeValue.setTextColor(commonTitleColor);
        tvStockNameTitle.setTextColor(commonTitleColor);
        tvStockNameValue.setTextColor(commonTitleColor);
        tvLowestApplyNumberTitle.setTextColor(commonTitleColor);
        tvLowestApplyNumberValue.setTextColor(commonTitleColor);
        tvLowestApplyAmountTitle.setTextColor(commonTitleColor);
        tvLowestApplyAmountValue.setTextColor(commonTitleColor);
        tvApplyNumberTitle.setTextColor(commonTitleColor);
        tvApplyDescription.setTextColor(descriptionColor);
        tvApplyTypeTitle.setTextColor(commonTitleColor);
        tvFinanceTitle.setTextColor(commonTitleColor);
        evFinanceValue.setTextColor(commonTitleColor);
        tvApplyCostTitle.setTextColor(commonTitleColor);
        tvApplyCostValue.setTextColor(commonTitleColor);
        tvConsiderText.setTextColor(descriptionColor);
        tvApplyAllCostTitle.setTextColor(commonTitleColor);
        tvApplyAllCostValue.setTextColor(commonTitleColor);
        tvApplyAllCostTip.setTextColor(descriptionColor);
        tvApplySubmit.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_trade_common_button_bg));

        spinnerApplyTypeValue.setBackgroundResource(ThemeManager.getDrawableRes(HexinApplication.getHxApplication(),
                R.drawable.jiaoyi_login_round_rectangle_bg));
        spinnerApplyNumberValue.getTextView().setTextColor(commonTitleColor);
        spinnerApplyTypeValue.getTextView().setTextColor(commonTitleColor);
        spinnerApplyNumberValue.setBackgroundResource(ThemeManager.getDrawableRes(HexinApplication.getHxApplication(),
                R.drawable.jiaoyi_login_round_rectangle_bg));
    }

    /**
     * 绑定控件
     */
    public void initView() {
        // Runs from onFinishInflate, so every view lookup, listener and model instance exists
        // before parseRuntimeParam or onForeground can use them.
        tvFundTitle = (TextView) findViewById(R.id.tv_fund_code_title);
        tvFundValue = (TextView) findViewById(R.id.tv_fund_code_value);

        tvStockCodeTitle = (TextView) findViewById(R.id.tv_stock_code_title);
        tvStockCodeValue = (TextView) findViewById(R.id.tv_stock_code_value);

        tvStockNameTitle = (TextView) findViewById(R.id.tv_stock_name_title);
        tvStockNameValue = (TextView) findViewById(R.id.tv_stock_name_value);

        tvLowestApplyNumberTitle = (TextView) findViewById(R.id.tv_lowest_apply_number_title);
        tvLowestApplyNumberValue = (TextView) findViewById(R.id.tv_lowest_apply_number_value);

        tvLowestApplyAmountTitle = (TextView) findViewById(R.id.tv_lowest_apply_amount_title);
        tvLowestApplyAmountValue = (TextView) findViewById(R.id.tv_lowest_apply_amount_value);

        tvApplyNumberTitle = (TextView) findViewById(R.id.tv_apply_number_title);
        spinnerApplyNumberValue = (HXSpinner) findViewById(R.id.spiner_apply_number_value);
        tvApplyDescription = (TextView) findViewById(R.id.tv_apply_description_txt);

        tvApplyTypeTitle = (TextView) findViewById(R.id.tv_apply_type_title);
        spinnerApplyTypeValue = (HXSpinner) findViewById(R.id.spinner_apply_type_value);
        tvFinanceTitle = (TextView) findViewById(R.id.tv_finance_amount_title);
        evFinanceValue = (EditText) findViewById(R.id.ev_finance_amount_value);

        tvApplyCostTitle = (TextView) findViewById(R.id.tv_apply_cost_title);
        tvApplyCostValue = (TextView) findViewById(R.id.tv_apply_cost_value);
        tvConsiderText = (TextView) findViewById(R.id.tv_consider_text);
        tvApplyAllCostTitle = (TextView) findViewById(R.id.tv_apply_all_cost_title);
        tvApplyAllCostValue = (TextView) findViewById(R.id.tv_apply_all_cost_value);
        tvApplyAllCostTip = (TextView) findViewById(R.id.tv_apply_cost_description_text);
        tvApplySubmit = (TextView) findViewById(R.id.tv_apply_submit);
        hxlinearFinanceLayout = (HXUnderlineLinearLayout) findViewById(R.id.ll_finance_main);

        tvApplySubmit.setOnClickListener(this);
        myModel = new MyApplyStockModel();

        modifySubmitModel = new ModifySubmitModel();

        spinnerApplyTypeValue.setOnClickListener(this);
        spinnerApplyNumberValue.setOnClickListener(this);
        newModel = new NewApplyStockModel();
        // Only afterTextChanged does work. It stores whatever text is present, including empty or
        // non-numeric text, which sumApplyCost then ignores and modifySubscription rejects.
        evFinanceValue.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                stockInfo.setmFinancingProportion(s.toString());
                sumApplyCost();

            }
        });

    }

    /**
     * 初始化键盘事件
     */
    public void initSoftWarekeyBoard() {
        // A keyboard is rebuilt only when none exists or its listeners are gone, so repeated
        // onForeground calls do not register the edit box twice.
        if (mSoftKeyboard == null || mSoftKeyboard.isListenersExist() == false) {
            mSoftKeyboard = new HexinCommonSoftKeyboard(getContext());
            HexinCommonSoftKeyboard.HexinEditTextHolder mEditTextHolder = new HexinCommonSoftKeyboard.HexinEditTextHolder(evFinanceValue, 7);
            mEditTextHolder.setmIsCapital(true);
            mSoftKeyboard.registeEditToKeyboard(mEditTextHolder);
            evFinanceValue.setImeOptions(EditorInfo.IME_ACTION_DONE);
            evFinanceValue.setImeActionLabel("完成", EditorInfo.IME_ACTION_DONE);

            HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener listener = new HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener() {

                @Override
                public void onHexinImeAction(int actionID, View currentFocusedView) {
                    handleOnImeActionEvent(actionID, currentFocusedView);
                }
            };
            mSoftKeyboard.registeHexinEditAndSoftKeyboardListener(listener);
            MiddlewareProxy.registeHexinKeyboardToCurrentPage(mSoftKeyboard);
            SoftKeyboard.OnKeyboardListener keyboardListener = new SoftKeyboard.OnKeyboardListener() {
                // Distance scrolled when the keyboard opens, clamped to at least 0.
                private int scrollY = 0;

                private int tempBottom = 0;

                @Override
                public void onKeyBoardShow(int keyboardID, View rootView) {
                    // Measures how far the page must move so the payable total stays above the
                    // keyboard. The content is first made taller by that amount, so the ScrollView
                    // has room to scroll by it.
                    scrollY = mSoftKeyboard.getScrollHeightWhenShowKeyboard(tvApplyAllCostValue, rootView);

                    if (scrollY < 0) {
                        scrollY = 0;
                    }

                    tempBottom = changeLayoutHeight(scrollY, true);
                    scrollBy(getLeft(), scrollY);

                }

                @Override
                public void onKeyBoardDismiss(int keyboardID, View rootView) {
                }
            };
            mSoftKeyboard.registeOnKeyboardListener(keyboardListener);
        }
    }

    /**
     * 改变布局高度，软键盘弹出时适应输入界面的高度
     * 
     * @param scrolly
     *        需要滚动的高度
     * @param isShow
     *        如果是true为打开键盘
     */
    private int changeLayoutHeight(int scrolly, boolean isShow) {
        // Grows or restores the bottom of the scroll content. On show, a bottom of 1200 and
        // scrolly 300 give a new bottom of 1500 and return 1200. On hide, the bottom is set to
        // scrolly itself and 0 is returned. Versions below 14 use layout() and later ones use
        // setBottom().
        int lastLayoutBottom = 0;
        View rootView = getChildAt(0);
        if (rootView != null) {
            if (!isShow) { // 软键盘隐藏时还原布局
                if (scrolly <= 0) {
                    return 0;
                }
                if (Build.VERSION.SDK_INT < 14) {
                    rootView.layout(rootView.getLeft(), rootView.getTop(), rootView.getRight(), scrolly);
                } else {
                    rootView.setBottom(scrolly);
                }
                return 0;
            }
            lastLayoutBottom = rootView.getBottom();
            if (scrolly < 0) {
                return lastLayoutBottom;
            }
            if (Build.VERSION.SDK_INT < 14) {
                rootView.layout(rootView.getLeft(), rootView.getTop(), rootView.getRight(), lastLayoutBottom + scrolly);
            } else {
                rootView.setBottom(lastLayoutBottom + scrolly);
            }
        }
        return lastLayoutBottom;
    }

    /**
     * 用键盘的ok
     * 
     * @param actionID
     *        用于显示不同的imeAction，同时回调时带回给应用层
     * @param currentFocusedView
     *        当前获取焦点的view
     */
    public void handleOnImeActionEvent(int actionID, View currentFocusedView) {
        // Only action id -101 is handled, and only while the proportion box has focus; in that
        // case the keyboard is hidden.
        if (actionID == -101) {
            LinearLayout ll = (LinearLayout) findViewById(R.id.dynamic_pass);
            if (currentFocusedView == evFinanceValue) {
                if (mSoftKeyboard != null) {
                    mSoftKeyboard.hideSoftKeyboard();
                }
            }

        }
    }

    /**
     * 设置申购方式spinner
     */
    private void setMethodSpinner() {
        // The list is loaded once and the adapter is built once; only the click listener is
        // attached again on each call.
        if (mSubscriptionMethodList == null || mSubscriptionMethodList.size() == 0) {
            mSubscriptionMethodList = Arrays.asList(ResourceUtil.getStringArray(R.array.subscription_method_text));
        }
        if (mSubscriptionMethodAdapter == null) {
            mSubscriptionMethodAdapter = new HXSpinnerAdapter(getContext(), mSubscriptionMethodList);
        }
        spinnerApplyTypeValue.setSpinnerAdapter(spinnerApplyTypeValue, mSubscriptionMethodAdapter, new HXSpinner.OnSpinnerItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                methodItemClick(position);
            }
        });
    }

    /**
     * 点击申购方式
     * 
     * @param index
     */
    private void methodItemClick(int index) {
        // 现金
        if (index == 0) {
            // Cash resets proportion, financing amount and the edit box to "0" and recomputes the
            // payable total with the cash currency amount.
            stockInfo.setApplyType("C");
            stockInfo.setmFinancingProportion(PROPORTION_DEFAILT_TEXT);
            stockInfo.setmFinancingNumber(PROPORTION_DEFAILT_TEXT);
            tvApplyCostValue.setText(stockInfo.getApplyCost());
            stockInfo.setmCurrency(stockInfo.getApplyCost());
            evFinanceValue.setText(PROPORTION_DEFAILT_TEXT);
            hxlinearFinanceLayout.setVisibility(View.GONE);
            // 融资
        } else {
            // Financing keeps the current proportion, so right after switching from cash it
            // computes with "0" until the user edits the box.
            stockInfo.setApplyType("P");
            tvApplyCostValue.setText(stockInfo.getApplyFinanceCost());
            stockInfo.setmCurrency(stockInfo.getApplyFinanceCost());
            sumApplyCost();
            hxlinearFinanceLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取申购数量集合
     * 
     * @param quantity
     *        申购信息字符串，股数与金额成对出现，以@和~分隔
     */
    private void splitSubscriptionQuantity(String quantity) {
        // The string is split on both '@' and '~', and consecutive elements form one entry. For
        // example, "100@5000~200@10000" gives four parts and two entries, the first built from
        // "100" and "5000". An odd number of parts, including the single empty part from "",
        // returns early and leaves both lists as they were.
        if (quantity == null) {
            return;
        }
        String[] quantityArray = quantity.split("@|~");
        if (quantityArray.length == 0 || (quantityArray.length % 2) != 0) {
            return;
        }

        // Both lists are cleared together so their indices stay aligned for quantityItemClick.
        mGushuList.clear();
        mGushuShowList.clear();
        int length = quantityArray.length;
        for (int position = 0; position < length; position += 2) {
            String quantityShow = ResourceUtil.getString(R.string.subscription_quantity_format_text, quantityArray[position],
                    quantityArray[position + 1]);
            Gushu stockItem = new Gushu(quantityArray[position], quantityArray[position + 1]);
            mGushuList.add(stockItem);
            // 股数
            mGushuShowList.add(quantityShow);

        }
    }

    /**
     * 提交申购信息
     */
    private void modifySubscription() {
        // Proportion text that does not parse, such as an empty box, is rejected with a message.
        // Both 0 and 100 are accepted.
        double financingPercent;
        try {
            financingPercent = Double.parseDouble(stockInfo.getmFinancingProportion());
        } catch (NumberFormatException e) {
            showMessageDialog(getResources().getString(R.string.apply_stock_finance_proportion), false);
            return;
        }
        if (financingPercent > 100 || financingPercent < 0) {
            showConfirmDialog(getResources().getString(R.string.apply_stock_finance_proportion));
        } else {
            // An accepted proportion sends the modify request with the current stockInfo values
            // and the shown cost text. The text reply with id 3016 then opens the confirm dialog.
            modifySubmitModel.modifySubscription(stockInfo.getStockCode(), stockInfo.getCompanyName(), stockInfo.getmFundAccount(),
                    stockInfo.getApplyType(), stockInfo.getApplyStockNumber(), stockInfo.getmFinancingNumber(),
                    stockInfo.getmFinancingProportion(), tvApplyCostValue.getText().toString(), stockInfo.getmPayable(),
                    stockInfo.getApplyPrice(), stockInfo.getOrderNumber(), "E", stockInfo.getmCurrency());

        }

    }

    /**
     * 确认申购数据
     */
    private void modifySubscriptionConfirm() {

        // Sends the same fields as modifySubscription but as the confirmation step. It is called
        // only from the OK button of the confirm dialog.
        modifySubmitModel.modifySubscriptionConfirm(stockInfo.getStockCode(), stockInfo.getCompanyName(), stockInfo.getmFundAccount(),
                stockInfo.getApplyType(), stockInfo.getApplyStockNumber(), stockInfo.getmFinancingNumber(),
                stockInfo.getmFinancingProportion(), tvApplyCostValue.getText().toString(), stockInfo.getmPayable(),
                stockInfo.getApplyPrice(), stockInfo.getOrderNumber(), "E", stockInfo.getmCurrency());

    }

    @Override
    public void callBack(Object obj) {
        String content;
        if (obj instanceof StuffTextStruct) {
            StuffTextStruct tsHistoryText = (StuffTextStruct) obj;
            if (tsHistoryText == null) {
                return;
            }
            content = tsHistoryText.getContent();
            // 申购信息
            if (tsHistoryText.getId() == 3016) {
                showConfirmDialog(content);
                // 确认申购
            } else if (tsHistoryText.getId() == 3004) {
                showMessageDialog(content, true);
                // 返回
            } else if (tsHistoryText.getId() == 3005) {
                showMessageDialog(content, false);
            }
        }

    }

    /**
     * 申购确认
     * 
     * @param msg
     */
    private void showConfirmDialog(String msg) {
        // A null message shows nothing. OK sends the confirmation before dismissing, and Cancel
        // only dismisses, so nothing is confirmed unless OK is pressed.
        if (msg == null) {
            return;
        }
        String dialogTitle = ResourceUtil.getString(R.string.subscription_confirm_text);
        String buttonTitle = ResourceUtil.getString(R.string.confirm_button);
        String cancleTitle = ResourceUtil.getString(R.string.button_cancel);
        mDialog = DialogFactory.getTwoBtnDialog(getContext(), dialogTitle, msg, cancleTitle, buttonTitle);

        Button sumbit = (Button) mDialog.findViewById(R.id.ok_btn);
        sumbit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                modifySubscriptionConfirm();
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
        Button cancel = (Button) mDialog.findViewById(R.id.cancel_btn);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog.show();

    }

    @Override
    public void onActivity() {

    }
}
