/*
 * Runs the batch buy and sell order page, where one order is split into several by a chosen
 * policy: fixed quantity, random range or decreasing quantity. Text watchers copy the upper and
 * lower limit fields into upLimit and downLimit. buildOrderRequest checks those limits for the
 * current policyIndex and packs them with code, price and quantity into a request keyed by
 * PARAM_KEY. When a response of type 3016 or 3020 comes back, showTradeError shows a confirmation
 * dialog built from the same state. amountText is captured in buildOrderRequest and read later by
 * that dialog, so building must come before confirming.
 */
package com.evtanix.android.weituo.plxd;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.HexinSpinnerExpandViewWeiTuo;
import com.evtanix.android.weituo.component.TransactionOld;
import com.evtanix.middleware.MiddlewareProxy;

import unnamed.BatchTransactionDismissListener;
import unnamed.CancelOrderListener;
import unnamed.ConfirmOrderListener;
import unnamed.DismissOnClickListener;
import unnamed.DialogFactory;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import unnamed.OldTransactionDismissListener;
import unnamed.PageKeyPressListener;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.RequestParamFactory;
import com.evtanix.android.view.inputmethod.SoftKeyboard;

public class BatchOrderTransaction extends TransactionOld implements HexinSpinnerExpandViewWeiTuo.OnHexinSpinnerItemClickListener {
    /**
     * Seven request keys, set in the static block, paired by position with the seven values built
     * in buildOrderRequest, so both arrays must keep the same order and length.
     */
    public static int[] PARAM_KEY;
    /**
     * The policy constants are indexes into policyNames, the values policyIndex takes, and the
     * policy number sent in the request.
     */
    public static int POLICY_GDSL = 0;
    public static int POLICY_QJSJ = 1;
    public static int POLICY_SLDJ = 2;
    /**
     * Bounds used by setPriceButtonBackgrounds; UP_LIMIT_MAXVALUE and DOWN_LIMIT_MINVALUE are also
     * the values resetPriceStep writes back into the fields.
     */
    public static int UP_LIMIT_MAXVALUE = 1000000;
    public static int UP_LIMIT_MINVALUE = 100;
    public static int DOWN_LIMIT_MINVALUE = 100;
    public static int BATCH_ORDER_BUY_PAGEID = 22301;
    public static int BATCH_ORDER_SALE_PAGEID = 22302;
    public static int BATCH_ORDER_CONFIRM_PAGEID = 22305;
    /**
     * 策略
     */
    public HexinSpinnerExpandViewWeiTuo policySpinner = null;
    /**
     * A new popup is created on each dropdown open, and onHexinSpinnerItemClick dismisses it, so
     * an item click expects a popup to be showing.
     */
    PopupWindow policyPopup = null;
    /**
     * Only ever set to null here, by clear.
     */
    private String[] cachedParams;
    private Button queryButton;
    private BatchOrderTransaction.UpLimitWatcher upLimitWatcher;
    private EditText upLimitEdit;
    private BatchOrderTransaction.DownLimitWatcher downLimitWatcher;
    private EditText downLimitEdit;
    private TextView policyTextView;
    private ImageView policyArrowImage;
    private TextView policyLabel;
    private RelativeLayout policyLayout;
    private RelativeLayout limitLayout;
    /**
     * 策略名称
     */
    private String[] policyNames = {"固定数量", "区间随机", "数量递减"};
    /**
     * 当前策略
     */
    private int policyIndex = POLICY_GDSL;
    /**
     * Kept in step with upLimitEdit and downLimitEdit by the watchers, so validation reads ints
     * without parsing the fields again.
     */
    private int upLimit;
    private int downLimit;
    /**
     * Quantity text saved when the request is built, later shown with a "股" suffix in the
     * confirmation rows.
     */
    private String amountText;
    private SoftKeyboard.OnKeyboardListener pageListener;

    public BatchOrderTransaction(Context context) {
        super(context);
        // All three constructors start from the same state: upper limit 1000000, lower limit 100,
        // empty amount, and a page key listener registered later in initKeyboard.
        upLimit = 1000000;
        downLimit = 100;
        amountText = "";
        pageListener = new PageKeyPressListener(this);
    }

    public BatchOrderTransaction(Context context, AttributeSet attrs) {
        super(context, attrs);
        upLimit = 1000000;
        downLimit = 100;
        amountText = "";
        pageListener = new PageKeyPressListener(this);
    }

    public BatchOrderTransaction(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        upLimit = 1000000;
        downLimit = 100;
        amountText = "";
        pageListener = new PageKeyPressListener(this);
    }

    public void onFinishInflate() {
        initViews();
        super.onFinishInflate();
    }

    /**
     * 初始化
     */
    private void initViews() {
        // Watchers are attached before any text is set, so the later writes from resetPriceStep
        // also update upLimit and downLimit.
        upLimitEdit = (EditText) findViewById(R.id.upLimitET);
        upLimitWatcher = new BatchOrderTransaction.UpLimitWatcher();
        upLimitEdit.addTextChangedListener(upLimitWatcher);
        downLimitEdit = (EditText) findViewById(R.id.downLimitET);
        downLimitWatcher = new BatchOrderTransaction.DownLimitWatcher();
        downLimitEdit.addTextChangedListener(downLimitWatcher);
        policyTextView = (TextView) findViewById(R.id.policyTV);
        policyTextView.setOnClickListener(this);
        policyArrowImage = (ImageView) findViewById(R.id.policyIV);
        policyArrowImage.setOnClickListener(this);
        policyLabel = (TextView) findViewById(R.id.policyLabelTV);
        policyLayout = (RelativeLayout) findViewById(R.id.policyRL);
        limitLayout = (RelativeLayout) findViewById(R.id.limitRL);
        // Hides the limit row to match the default fixed-quantity policy.
        updatePolicyVisibility(POLICY_GDSL);
        queryButton = (Button) findViewById(R.id.query_button);
        queryButton.setOnClickListener(this);
        queryButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.plxd_btn_query_style));
    }

    public void onForeground() {
        super.onForeground();
        updateButtonBackgrounds();
    }

    private void updateButtonBackgrounds() {
    }

    /**
     * Reapplies theme colours to labels and edits, and picks buy or sell backgrounds from the
     * inherited buyMode flag.
     */
    public void requestExit() {
        super.requestExit();
        int policyColor = ThemeManager.getColor(getContext(), R.color.plxd_policy_color);
        int labelColor = ThemeManager.getColor(getContext(), R.color.plxd_common_yellow);
        ((TextView) findViewById(R.id.policyLableTV)).setTextColor(policyColor);
        policyTextView.setTextColor(labelColor);
        ((TextView) findViewById(R.id.limitLableTV)).setTextColor(policyColor);
        upLimitEdit.setTextColor(labelColor);
        policyLabel.setTextColor(policyColor);
        downLimitEdit.setTextColor(labelColor);
        policyArrowImage.setImageResource(ThemeManager.getDrawableRes(this.getContext(), R.drawable.plxd_spinner_option_icon_selector));
        if (buyMode) {
            ((TextView) findViewById(R.id.policyLableTV)).setBackgroundResource(ThemeManager.getDrawableRes(this.getContext(), R.drawable.plxd_policy_buy_bg));
            findViewById(2131559300).setBackgroundResource(ThemeManager.getDrawableRes(this.getContext(), R.drawable.plxd_policy_buy_bg));
            findViewById(R.id.limitRL).setBackgroundResource(ThemeManager.getDrawableRes(this.getContext(), R.drawable.plxd_policy_buy_bg));
        } else {
            ((TextView) findViewById(R.id.policyLableTV)).setBackgroundResource(ThemeManager.getDrawableRes(this.getContext(), R.drawable.plxd_policy_sale_bg));
            findViewById(2131559300).setBackgroundResource(ThemeManager.getDrawableRes(this.getContext(), R.drawable.plxd_policy_sale_bg));
            findViewById(R.id.limitRL).setBackgroundResource(ThemeManager.getDrawableRes(this.getContext(), R.drawable.plxd_policy_sale_bg));
        }
        this.infoTextView.setBackgroundResource(ThemeManager.getDrawableRes(this.getContext(), R.drawable.plxd_info_text_bg_selector));
    }

    /**
     * 显示下拉
     */
    private void showPolicyDropdown(View symbol, String[] labels, int labelIndex) {
        // With null or empty labels no popup is shown.
        if (labels != null && labels.length > 0) {
            policySpinner = (HexinSpinnerExpandViewWeiTuo) LayoutInflater.from(getContext()).inflate(R.layout.dlg_hexinspinner, null);
            policySpinner.setAdapter(getContext(), labels, labelIndex, this);
            policyPopup = new PopupWindow(symbol);
            float padding = getResources().getDimension(R.dimen.plxd_policy_list_padding);
            float offsetY = getResources().getDimension(R.dimen.plxd_policy_shadow_padding);
            // The popup is wider than the anchor by the padding on each side. It is shifted left
            // by the padding and up by the shadow offset, so it lines up under the anchor.
            policyPopup.setWidth(symbol.getWidth() + (int) (2.0F * padding));
            policyPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            policyPopup.setBackgroundDrawable(new BitmapDrawable());
            policyPopup.setOutsideTouchable(true);
            policyPopup.setFocusable(true);
            policyPopup.setContentView(policySpinner);
            policyPopup.showAsDropDown(symbol, -(int) padding, -(int) offsetY);
            // The dismiss listener is attached after showing; its effect is defined in the
            // listener class.
            policyPopup.setOnDismissListener(new BatchTransactionDismissListener(this));
        }
    }

    public void onHexinSpinnerItemClick(AdapterView<?> adapterView, LinearLayout linearLayout, int position, long rowId, int listType) {
        policyPopup.dismiss();
        // Only a click with listType 1 on a different policy changes state, so picking the current
        // policy keeps what the user typed. Example: going from fixed quantity to position 1 shows
        // the limit row labelled "单笔下限" and resets the fields to 1000000 and 100.
        if (policyTextView != null && listType == 1 && position != policyIndex) {
            policyTextView.setText(this.policyNames[position]);
            policyIndex = position;
            updatePolicyVisibility(position);
            resetPriceStep();
        }
    }

    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.query_button:
                // The query button asks chicangStockList for a refresh.
                chicangStockList.requestByRefresh();
                break;
            case R.id.policyIV:
                // Arrow and text both open the same list anchored on policyLayout, then hide the
                // soft keyboard so it does not cover the popup.
                showPolicyDropdown(policyLayout, policyNames, 1 );
                hideSoftKeyboard();
                break;
            case R.id.policyTV:
                showPolicyDropdown(policyLayout, policyNames, 1 );
                hideSoftKeyboard();
                break;
        }
    }

    /**
     * The argument is a policy index. Fixed quantity hides the limit row; random range labels it
     * as the lower limit; any other value labels it as the decrement amount.
     */
    private void updatePolicyVisibility(int newVisibility) {
        if (limitLayout != null && policyLabel != null) {
            if (newVisibility == POLICY_GDSL) {
                limitLayout.setVisibility(View.GONE);
            } else if (newVisibility == POLICY_QJSJ) {
                limitLayout.setVisibility(View.VISIBLE);
                policyLabel.setText("单笔下限");
            } else {
                limitLayout.setVisibility(View.VISIBLE);
                policyLabel.setText("递减数量");
            }
        }

    }

    /**
     * Writing text fires the watchers, so afterwards upLimit is 1000000 and downLimit is 100.
     */
    private void resetPriceStep() {
        if (upLimitEdit != null && downLimitEdit != null) {
            upLimitEdit.setText(String.valueOf(BatchOrderTransaction.UP_LIMIT_MAXVALUE));
            downLimitEdit.setText(String.valueOf(BatchOrderTransaction.DOWN_LIMIT_MINVALUE));
        }
    }

    public TitleBarStruct getTitleStruct() {
        return null;
    }

    public void clear(boolean param) {
        super.clear(param);
        this.cachedParams = null;
    }

    /**
     * A null request means the base class or limit validation rejected the order, and then nothing
     * is sent.
     */
    public void requestBuyOrder() {
        String mWTBuy2Page = buildOrderRequest("36615", "4507", true);
        if (mWTBuy2Page != null) {
            MiddlewareProxy.request(2682, BATCH_ORDER_CONFIRM_PAGEID, this.getInstanceId(), mWTBuy2Page);
        }
    }

    public void requestSellOrder() {
        String mWTSell2Page = buildOrderRequest("36621", "4530", false);
        if (mWTSell2Page != null) {
            MiddlewareProxy.request(2604, BATCH_ORDER_CONFIRM_PAGEID, this.getInstanceId(), mWTSell2Page);
        }
    }

    /**
     * Starts from the base class result and only replaces it when that result is not null. Failed
     * limit validation turns it into null, which stops requestBuyOrder and requestSellOrder from
     * sending.
     */
    public String buildOrderRequest(String paramStr, String wt2PageId, boolean buyMode) {
        String result = super.buildOrderRequest(paramStr, wt2PageId, buyMode);
        if (result != null) {
            if (setPriceButtonBackgrounds()) {
                amountText = this.quantityInput.getText().toString();
                // The values follow PARAM_KEY order; the last one is 3016 for buy and 3020 for
                // sell, the same types showTradeError later treats as confirmations.
                String[] reqValues = new String[]{
                        this.codeInput.getText().toString(),
                        this.priceInput.getText().toString(),
                        amountText, String.valueOf(this.policyIndex),
                        String.valueOf(this.upLimit),
                        String.valueOf(this.downLimit), String.valueOf(buyMode ? 3016 : 3020)
                };
                result = RequestParamFactory.create(PARAM_KEY, reqValues).build();
            } else {
                result = null;
            }
        }
        return result;
    }

    /**
     * 返回值表示参数是否合理
     */
    private boolean setPriceButtonBackgrounds() {
        String ts = "";
        // Fixed quantity only checks that the per-order size is between 100 and 1000000.
        if (policyIndex == POLICY_GDSL) {
            if (upLimit > UP_LIMIT_MAXVALUE || upLimit < UP_LIMIT_MINVALUE) {
                ts = ts + String.format("单笔上限不能小于%s，且不能大于%s", UP_LIMIT_MINVALUE, UP_LIMIT_MAXVALUE);
            }
        } else if (policyIndex == POLICY_SLDJ) {
            if (upLimit > UP_LIMIT_MAXVALUE || upLimit < UP_LIMIT_MINVALUE) {
                ts = ts + String.format("单笔上限不能小于%s，且不能大于%s", UP_LIMIT_MINVALUE, UP_LIMIT_MAXVALUE) + "\n";
            }
            if (downLimit < DOWN_LIMIT_MINVALUE) {
                ts += String.format("递减数量不能小于%s", DOWN_LIMIT_MINVALUE);
            }
        } else {
            // Random range also needs the upper limit to be at least the lower one. Example: upper
            // 500 and lower 800 fail both checks, giving two lines joined by the newline.
            if (upLimit > UP_LIMIT_MAXVALUE || upLimit < downLimit || upLimit < UP_LIMIT_MINVALUE) {
                ts = ts + String.format("单笔上限不能小于单笔下限，且不能大于%s", UP_LIMIT_MAXVALUE) + "\n";
            }
            if (downLimit < DOWN_LIMIT_MINVALUE || downLimit > upLimit) {
                ts += String.format("单笔下限不能小于%s，且不能大于单笔上限", DOWN_LIMIT_MINVALUE);
            }
        }

        if (!TextUtils.isEmpty(ts)) {
            showDialog3(null, ts);
            // Lets the user fix the limits and submit again.
            submitButton.setClickable(true);
            return false;
        } else {
            return true;
        }
    }

    /**
     * A null title or message is shown as empty text; the single button gets a listener that
     * closes this dialog.
     */
    private void showDialog3(String titleStr, String messageStr) {
        String okStr = getResources().getString(R.string.plxd_gddl_ok_btn_title);
        Dialog dialog = DialogFactory.createSingleButtonDialog(
                getContext(),
                titleStr == null ? "" : titleStr.toString(),
                messageStr == null ? "" : messageStr.toString(),
                okStr);
        Button confirmBtn = (Button) dialog.findViewById(2131559040);
        confirmBtn.setOnClickListener(new DismissOnClickListener(this,dialog));
        dialog.show();
    }

    /**
     * Builds the seven confirmation values in the same row order as the titles in
     * BatchOrderWeituoDialogView; param, the response message, fills the last row. Any exception
     * here yields null, and the view then leaves its rows unfilled.
     */
    private String[] isValidCodeLength(String param) {
        String[] reqValues = null;
        try{
            if (policyIndex == POLICY_GDSL) {
                // Fixed quantity shows the upper limit as the base amount for each order.
                reqValues
                        = new String[]{this.codeInput.getText().toString(),stockNameView.getText().toString(),priceInput.getText() + "元",amountText + "股",this.policyNames[policyIndex],String.valueOf(this.upLimit),param};
            } else if (policyIndex == POLICY_QJSJ) {
                // Random range shows the range as "[lower,upper]", for example "[100,1000]".
                reqValues
                        = new String[]{this.codeInput.getText().toString(),stockNameView.getText().toString(),priceInput.getText() + "元",amountText + "股",this.policyNames[policyIndex],"[" + this.downLimit + "," + this.upLimit + "]",param};
            } else {
                // Decreasing quantity appends the decrement to the policy name, for example
                // "数量递减200", and shows a range from 100 up to the upper limit.
                reqValues
                        = new String[]{this.codeInput.getText().toString(),stockNameView.getText().toString(),priceInput.getText() + "元",amountText + "股",this.policyNames[policyIndex] + this.downLimit,"[" + UP_LIMIT_MINVALUE + "," + this.upLimit + "]",param};
            }
        }catch(Exception e){
            reqValues = null;
        }
        return reqValues;
    }

    public void showTradeError(StuffTextStruct errorResponse) {
        // Only responses with both caption and content are handled. Types 3016 and 3020 open the
        // batch confirmation dialog, and errorResponse is then set to null, so the base call gets
        // null instead of that response.
        if (errorResponse != null) {
            int errorType = errorResponse.getType();
            String titleStr = errorResponse.getCaption();
            String messageStr = errorResponse.getContent();
            if (titleStr != null && messageStr != null) {
                messageStr = messageStr.trim();
                if (errorType == 3016 || errorType == 3020) {
                    String okStr = buyMode ? "确认买入" : "确认卖出";
                    String cancelStr = getResources().getString(2131165208);
                    getResources().getString(2131169031);
                    if (buyMode)
                        getResources().getString(2131169031);
                    else
                      getResources().getString(R.string.plxd_gddl_sale_text);
                    // With the market-price box checked, a strategy line carrying optionLabel is
                    // inserted before the "\n您" part of the message.
                    if (shiJiaCheckBox.isChecked())
                        messageStr = messageStr.replace("\n您", "\n6.委托策略：" + optionLabel + "\n\n您");
                    // Inflating runs the view's onFinishInflate, which binds its widgets before
                    // setData uses them.
                    BatchOrderWeituoDialogView bv = (BatchOrderWeituoDialogView) LayoutInflater.from(this.getContext()).inflate(R.layout.batch_order_weituo_dialog_view, null);
                    bv.setData(getContext(), isValidCodeLength(messageStr), policyIndex, buyMode);
                    Dialog dialog = DialogFactory.createTwoButtonViewDialogEx(getContext(), titleStr, bv, cancelStr, okStr, true);
                    // Confirm and cancel get their own listeners, each given this page and the
                    // dialog; dismissing also notifies the page through
                    // OldTransactionDismissListener.
                    Button confirmBtn = (Button) dialog.findViewById(2131559040);
                    confirmBtn.setOnClickListener(new ConfirmOrderListener(this, dialog));
                    Button cancelBtn = (Button) dialog.findViewById(2131559036);
                    cancelBtn.setOnClickListener(new CancelOrderListener(this, dialog));
                    dialog.setOnDismissListener(new OldTransactionDismissListener(this));
                    dialog.show();
                    errorResponse = null;
                }
                super.showTradeError(errorResponse);
            }
        }

    }

    /**
     * Both limit edits are registered with the soft keyboard using holder type 3, and pageListener
     * is registered after them.
     */
    public void initKeyboard() {
        super.initKeyboard();
        HexinCommonSoftKeyboard.HexinEditTextHolder upLimitField = new HexinCommonSoftKeyboard.HexinEditTextHolder(upLimitEdit, 3);
        keyboard.registeEditToKeyboard(upLimitField);
        HexinCommonSoftKeyboard.HexinEditTextHolder downLimitField = new HexinCommonSoftKeyboard.HexinEditTextHolder(downLimitEdit, 3);
        keyboard.registeEditToKeyboard(downLimitField);
        keyboard.registeOnKeyboardListener(this.pageListener);
    }

    /**
     * Measures how far the keyboard's top edge is from the screen bottom and subtracts that from a
     * fixed dimension. Example: screen height 1920 and keyboard top 1400 give 520; a dimension of
     * 600 gives a result of 80.
     */
    private int getMoveDistance() {
        LinearLayout keybordView = (LinearLayout) findViewById(R.id.tradesimplekeyboard_trade_new);
        Rect scrollRect = new Rect();
        keybordView.getGlobalVisibleRect(scrollRect);
        int heightPixels = this.getResources().getDisplayMetrics().heightPixels;
        int moveNumber = heightPixels - scrollRect.top;
        int dp = this.getResources().getDimensionPixelSize(R.dimen.plxd_white_keyboard_brokenhight);
        int whiteKeyboardBrokenhight = dp - moveNumber;
        return whiteKeyboardBrokenhight;
    }

    static {
        // Runs once at class load, so PARAM_KEY is set before any request is built.
        PARAM_KEY = new int[]{2102, 2127, 36648, 36649, 36650, 36651, 36652};
    }

    public class LimitHolder {
        private int number;
        private String label;

    }

    /**
     * Copies downLimitEdit into downLimit on each change: empty text gives 0, and unparsable text
     * keeps defaultValue, 1000000.
     */
    class DownLimitWatcher implements TextWatcher {
        private int defaultValue = BatchOrderTransaction.UP_LIMIT_MAXVALUE;
        private int minValue = BatchOrderTransaction.UP_LIMIT_MINVALUE;

        private DownLimitWatcher() {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s)) {
                int number = this.defaultValue;

                try {
                    number = Integer.parseInt(s.toString());
                } catch (Exception e) {
                }

                downLimit = number;
            } else {
                downLimit = 0;
            }

        }
    }

    /**
     * Copies upLimitEdit into upLimit on each change, so validation always sees the latest text.
     */
    class UpLimitWatcher implements TextWatcher {
        private int defaultValue = BatchOrderTransaction.UP_LIMIT_MAXVALUE;
        private int minValue = BatchOrderTransaction.UP_LIMIT_MINVALUE;

        private UpLimitWatcher() {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Empty gives 0, which fails the ≥ 100 check, and unparsable text gives
         * Integer.MAX_VALUE, which fails the upper bound check.
         */
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s)) {
                int number = this.defaultValue;

                try {
                    number = Integer.parseInt(s.toString());
                } catch (Exception e) {
                    // Digit strings past the int range, such as "99999999999", also land here.
                    number = Integer.MAX_VALUE;
                }

                upLimit = number;
            } else {
                upLimit = 0;
            }

        }
    }

    // Accessors for the page's limit reset and keyboard distance in package unnamed
    public static void resetLimits(BatchOrderTransaction page) {
        page.resetPriceStep();
    }

    public static int getMoveDistance(BatchOrderTransaction page) {
        return page.getMoveDistance();
    }
}
