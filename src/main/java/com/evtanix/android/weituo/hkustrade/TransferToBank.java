/*
 * Drives a form for transferring money out to a bank card, with a bank picker, card number,
 * optional province and city fields, and an amount. After inflation the views are bound, themed
 * and wired to watcher and listener objects, which call back into the private logic through the
 * public static accessors. When the page comes to the foreground it reads the login account,
 * registers a request id and sets up the custom keyboard. A data request fills the maximum amount
 * and user name from a table reply. Input changes re-run validation to enable the submit button,
 * which opens a confirm dialog whose OK path sends the transfer request; text replies are shown as
 * alerts.
 */
package com.evtanix.android.weituo.hkustrade;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;

import java.math.BigDecimal;
import java.text.NumberFormat;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import unnamed.DialogFactory;
import unnamed.DialogUtils;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.weituo.yyb.BaseAccount;
import unnamed.AccountManager;
import unnamed.BankAlertRunnable;
import unnamed.BankAmountFocusListener;
import unnamed.BankAmountTextWatcher;
import unnamed.BankBrowserClickListener;
import unnamed.BankCancelClickListener;
import unnamed.BankConfirmClickListener;
import unnamed.BankFillRunnable;
import unnamed.BankImeActionListener;
import unnamed.BankKeyboardFocusListener;
import unnamed.BankScrollListener;
import unnamed.BankTextWatcher;
import unnamed.TransferToBankAlertDismissListener;
import com.evtanix.android.component.StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.ComponentContainer;

/**
 * Acts as a page component, a network client and a spinner listener at once, so one instance holds
 * all view references, the chosen bank and the request id shared by these roles.
 */
public class TransferToBank extends LinearLayout implements View.OnClickListener,Component, ComponentContainer, NetWorkClinet, OnHideSoftKeyboardListener,HexinSpinnerExpandView.SpinnerItemListener,HexinSpinnerExpandView.SpinnerExpandListener {

    private LinearLayout bankSelectLayout;
    private LinearLayout cardLayout;
    private LinearLayout amountLayout;
    private LinearLayout provinceLayout;
    private LinearLayout cityLayout;


    private TextView bankTitleText;
    private TextView cardTitleText;
    private TextView provinceTitleText;
    private TextView cityTitleText;



    private TextView cardNumberTitleText;
    private TextView amountRangeText;
    private TextView amountLabel;
    private TextView amountErrorText;

    private TextView tipText;
    private TextView serviceLinkText;
    private TextView userNameText;
    private TextView bankNameText;


    private EditText provinceEdit;
    private EditText cityEdit;
    private EditText cardNumberEdit;
    private EditText amountEdit;

    private Button submitButton;

    private ImageView bankLogoImage;


    /**
     * 内部变量，标识交易代码，不同服务端，不同标识
     */
    private int tradeFunctionId = 3301;
    /**
     * These values match the bank indexes used by getBankType and setBankNameAndLogo: 0 CUP, 1
     * CMB, 2 BOC, 3 CCB, 4 ICBC.
     */
    private final int bankCodeCup = 0;
    private final int bankCodeCmb = 1;
    private final int bankCodeIcbc = 4;
    private final int bankCodeCcb = 3;
    private final int bankCodeBoc = 2;
    private final int smallAmountLimit = 10;
    private final int largeAmountLimit = 100;
    /**
     * A value of -1 means no maximum is known yet, and validateAmount then skips the ceiling
     * check.
     */
    private double maxTakeOutMoney = -1;

    /**
     * bankNames and bankCodes are parallel arrays filled by parseBankNames, so the same index
     * gives a bank's name and code.
     */
    private String[] bankNames;
    private String[] bankCodes;
    /**
     * Position of the selected bank in bankNames; index 0 is treated as CUP, which adds the
     * province and city fields.
     */
    private int bankIndex = 0;
    /**
     * Created with no looper argument, so it posts to the thread that constructs the view; receive
     * uses it to run alert code there.
     */
    private Handler handler = new Handler();
    /**
     * Stays -1 until registerRequestId succeeds in onForeground; both requests send whatever value
     * it holds.
     */
    private int requestId = -1;
    private String userAccount;

    private LinearLayout rootLayout;
    private ScrollView scrollView;
    private View dividerTop;
    private View dividerMiddle;
    private View dividerBottom;
    private Dialog confirmDialog;
    private HexinCommonSoftKeyboard keyboardHelper;

    private HexinSpinnerExpandView bankSpinnerView;
    private PopupWindow bankPopupWindow;

    public TransferToBank(Context context) {
        super(context);
    }

    public TransferToBank(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransferToBank(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    // Accessors used by the listener classes in the unnamed package
    public static int accessScrollContent(TransferToBank bank, int yFrom, boolean isScrollUp) {
        return bank.scrollContent(yFrom, isScrollUp);
    }

    /**
     * Fields are returned as they are, so callers get the live object; keyboardHelper is null
     * until initKeyboard runs in onForeground.
     */
    public static HexinCommonSoftKeyboard getKeyboardHelper(TransferToBank bank) {
        return bank.keyboardHelper;
    }

    public static void accessOnKeyboardAction(TransferToBank bank, int action, View view) {
        bank.onKeyboardAction(action, view);
    }

    public static void accessOnFocusChanged(TransferToBank bank, View view, boolean focus) {
        bank.onFocusChanged(view, focus);
    }

    public static void accessSetUserName(TransferToBank bank, String userName) {
        bank.setUserName(userName);
    }

    public static void accessSetMaxTakeOutMoney(TransferToBank bank, String[] maxAmountArray) {
        bank.setMaxTakeOutMoney(maxAmountArray);
    }

    public static String[] getBankCodes(TransferToBank bank) {
        return bank.bankCodes;
    }

    public static int getBankIndex(TransferToBank bank) {
        return bank.bankIndex;
    }

    public static void accessSendTransferRequest(TransferToBank bank) {
        bank.sendTransferRequest();
    }

    public static void accessEnableEditFocus(TransferToBank bank) {
        bank.enableEditFocus();
    }

    public static Dialog getConfirmDialog(TransferToBank bank) {
        return bank.confirmDialog;
    }

    public static void accessResetInputs(TransferToBank bank) {
        bank.resetInputs();
    }

    public static String getUserAccount(TransferToBank bank) {
        return bank.userAccount;
    }

    public static TextView getUserNameText(TransferToBank bank) {
        return bank.userNameText;
    }

    public static void accessRefreshSubmitButton(TransferToBank bank) {
        bank.refreshSubmitButton();
    }

    public static LinearLayout getRootLayout(TransferToBank bank) {
        return bank.rootLayout;
    }

    public static EditText getAmountEdit(TransferToBank bank) {
        return bank.amountEdit;
    }

    public static int accessGetContainerMoveY(TransferToBank bank) {
        return bank.getContainerMoveY();
    }

    public static ScrollView getScrollView(TransferToBank bank) {
        return bank.scrollView;
    }



    /**
     * Runs only when the view is inflated from XML, so a view built in code never has its fields
     * bound or themed.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initViews must come first because applyTheme sets colours on the views it looks up.
        initViews();
        applyTheme();

    }

    private void initViews() {
        this.scrollView = ((ScrollView) findViewById(R.id.scroll_view));
        this.rootLayout = ((LinearLayout) findViewById(R.id.root_layout));
        this.bankSelectLayout = ((LinearLayout) findViewById(R.id.bank_select_layout));
        this.bankTitleText = ((TextView) findViewById(R.id.bank_title_text));
        this.bankLogoImage = ((ImageView) findViewById(R.id.logo_image));

        // 解析银行列表
        String[] arrayStrings = getContext().getResources().getStringArray(R.array.transferToBankList);
        // Bank names must be parsed before bankNames[0] is read just below.
        parseBankNames(arrayStrings);
        this.bankNameText = ((TextView) findViewById(R.id.bank_name_text));
        this.bankNameText.setText(this.bankNames[0]);
        // The default logo matches the default bankIndex of 0.
        this.bankLogoImage.setImageBitmap(ThemeManager.getTransformedBitmap(getContext(), R.drawable.fs_transfer2bank));

        this.cardLayout = ((LinearLayout) findViewById(R.id.card_layout));
        this.cardTitleText = ((TextView) findViewById(R.id.card_title_text));
        this.userNameText = ((TextView) findViewById(R.id.user_name_text));

        this.provinceLayout = ((LinearLayout) findViewById(R.id.province_layout));
        this.provinceTitleText = ((TextView) findViewById(R.id.province_title_text));
        this.provinceEdit = ((EditText) findViewById(R.id.province_edittext));
        this.cityLayout = ((LinearLayout) findViewById(R.id.city_layout));
        this.cityTitleText = ((TextView) findViewById(R.id.city_title_text));
        this.cityEdit = ((EditText) findViewById(R.id.city_edittext));

        this.cardNumberTitleText = ((TextView) findViewById(R.id.card_number_title_text));
        this.cardNumberEdit = ((EditText) findViewById(R.id.card_number_edittext));
        // Card number and amount share one watcher instance, while province and city share the
        // other.
        this.cardNumberEdit.addTextChangedListener(this.amountTextWatcher);
        this.amountLayout = ((LinearLayout) findViewById(R.id.amount_layout));
        this.amountLabel = ((TextView) findViewById(R.id.amount_text));
        this.amountEdit = ((EditText) findViewById(R.id.amount_edit));
        this.amountErrorText = ((TextView) findViewById(R.id.amount_error_text));
        this.amountEdit.addTextChangedListener(this.amountTextWatcher);
        this.amountRangeText = ((TextView) findViewById(R.id.amount_range_text));

        this.serviceLinkText = ((TextView) findViewById(R.id.transfer_language));
        // The service link, bank row and submit button all route to onClick; the last two only get
        // this listener in onForeground.
        this.serviceLinkText.setOnClickListener(this);

        this.provinceEdit.addTextChangedListener(this.branchTextWatcher);
        this.cityEdit.addTextChangedListener(this.branchTextWatcher);

        this.dividerTop = findViewById(R.id.transfer_divider_top);
        this.dividerMiddle = findViewById(R.id.transfer_divider_middle);
        this.dividerBottom = findViewById(R.id.transfer_divider_bottom);

        this.submitButton = ((Button) findViewById(R.id.submit_btn));
        this.tipText = ((TextView) findViewById(R.id.tiptext));

    }

    private void parseBankNames(String[] arrayStrings) {
        int i;
        String[] strings;
        int len = arrayStrings.length;
        if (arrayStrings != null && len > 0) {
            this.bankNames = new String[len];
            this.bankCodes = new String[len];
            for (i = 0; i < len; i++) {
                String bankString = arrayStrings[i];
                if (bankString != null) {
                    // Each resource entry is split on '#', with the name before it and the code
                    // after, so "Name#CODE" fills both slots. An entry with no '#' leaves both
                    // slots null, and any parts after the second are ignored.
                    String[] splitStrs = bankString.split("#");
                    if (splitStrs != null && splitStrs.length > 1) {
                        this.bankNames[i] = splitStrs[0];
                        this.bankCodes[i] = splitStrs[1];
                    }
                }
            }
        }
    }

    /**
     * Sets colours and backgrounds from the theme; the submit button starts with the disabled look
     * until refreshSubmitButton decides otherwise.
     */
    private void applyTheme() {
        int titleColor = ThemeManager.getColor(getContext(), R.color.dazong_title_color);
        int hintColor = ThemeManager.getColor(getContext(), R.color.dazong_hint_color);
        this.rootLayout.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.hkus_trade_bg_color));
        this.bankSelectLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.biz_allfuctions_item));
        this.cardLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.biz_allfuctions_item));
        this.amountLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.biz_allfuctions_item));

        this.dividerTop.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.hkus_trade_divider_color));
        this.dividerMiddle.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.hkus_trade_divider_color));
        this.dividerBottom.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.hkus_trade_divider_color));

        this.serviceLinkText.setTextColor(ThemeManager.getColor(getContext(), R.color.hkus_trade_blue_clickable_color));
        this.bankTitleText.setTextColor(titleColor);
        this.cardTitleText.setTextColor(titleColor);
        this.cardNumberTitleText.setTextColor(titleColor);
        this.provinceTitleText.setTextColor(titleColor);
        this.cityTitleText.setTextColor(titleColor);
        this.amountLabel.setTextColor(titleColor);

        this.submitButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.dazong_common_button_disabled));
        this.submitButton.setTextColor(getResources().getColor(R.color.white_FFFFFF));

        this.amountEdit.setHintTextColor(hintColor);
        this.amountEdit.setTextColor(titleColor);

        this.provinceEdit.setHintTextColor(hintColor);
        this.provinceEdit.setTextColor(titleColor);
        this.cityEdit.setHintTextColor(hintColor);
        this.cityEdit.setTextColor(titleColor);
        this.cardNumberEdit.setHintTextColor(hintColor);
        this.cardNumberEdit.setTextColor(titleColor);
        this.userNameText.setTextColor(titleColor);
        this.bankNameText.setTextColor(titleColor);
        this.amountRangeText.setTextColor(hintColor);
        this.tipText.setTextColor(hintColor);

        // Province and city get separate focus listener objects; amount and card focus are handled
        // through the keyboard listeners set up in initKeyboard.
        this.provinceEdit.setOnFocusChangeListener(new BankKeyboardFocusListener(this));
        this.cityEdit.setOnFocusChangeListener(new BankAmountFocusListener(this));
    }

    /**
     * Field initializers run during construction, before onFinishInflate, so these watchers
     * already exist when initViews attaches them.
     */
    TextWatcher amountTextWatcher = new BankTextWatcher(this);

    TextWatcher branchTextWatcher = new BankAmountTextWatcher(this);

    private SoftKeyboard.OnKeyboardListener keyboardFocusListener = new BankScrollListener(this);


    @Override
    public TitleBarStruct getTitleStruct() {
        // Builds a two-tab title: the right button gets the focused look for this page, and the
        // left button gets the normal look and a click listener.
        TitleBarStruct titleStruct = new TitleBarStruct();
        View customTitleView = LayoutInflater.from(getContext()).inflate(R.layout.dazong_commontabtitle, null);
        Button button1 = ((Button) customTitleView.findViewById(R.id.commontabtitle_lbbtn));
        Button button2 = ((Button) customTitleView.findViewById(R.id.commontabtitle_rbbtn));
        button2.setTextColor(ThemeManager.getColor(getContext(), R.color.common_tab_title_text_focus_color));
        button2.setBackgroundResource(R.drawable.common_tab_item_middle_focus_bg);
        button1.setTextColor(ThemeManager.getColor(getContext(), R.color.common_tab_title_text_normal_color));
        button1.setBackgroundResource(R.drawable.common_tab_item_middle_normal_bg);
        button1.setOnClickListener(new BankBrowserClickListener(this));
        titleStruct.setMiddleView(customTitleView);
        return titleStruct;
    }

    private String getLoginAccount() {
        // Returns the account of the newest margin account, or null when there is none.
        BaseAccount account=AccountManager.getInstance().getNewestMarginAccount();
        if (account != null && account != null) {
            return account.getAccount();
        } else {
            return null;
        }
    }

    private void showConfirmDialog() {
        // The custom keyboard is hidden first so it does not stay over the dialog.
        if (this.keyboardHelper != null) {
            this.keyboardHelper.hideSoftKeyboard();
        }
        // A new dialog is made on each submit and kept in confirmDialog, where onForeground and
        // the static accessor can see it.
        this.confirmDialog = new Dialog(getContext(), R.style.commenDialog);
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.stock_straight_trade_dialog, null);
        dialogView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.hkus_trade_bg_color));
        TextView titleText = ((TextView) dialogView.findViewById(R.id.stock_straight_title));
        titleText.setTextColor(ThemeManager.getColor(getContext(), R.color.dazong_title_color));
        dialogView.findViewById(R.id.stock_straight_title_divider).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.hkus_trade_divider_color));
        dialogView.findViewById(R.id.straight_bottom_divider).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.hkus_trade_divider_color));
        dialogView.findViewById(R.id.stock_straight_content).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.hkus_transferbank_dialog_line));
        TextView contentText = ((TextView) dialogView.findViewById(R.id.stock_straight_content_text));
        contentText.setTextColor(ThemeManager.getColor(getContext(), R.color.dazong_title_color));
        TextView confirmText = ((TextView) dialogView.findViewById(R.id.stock_straight_confirm_text));
        confirmText.setTextColor(ThemeManager.getColor(getContext(), R.color.dazong_title_color));
        // The roles and ids are crossed: the view with the cancel id is labelled OK and gets the
        // confirm listener, and the view with the confirm id is labelled cancel.
        Button okButton = ((Button) dialogView.findViewById(R.id.stock_straight_cancel));
        okButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.double_button_confirm_bg));
        okButton.setTextColor(ThemeManager.getColor(getContext(), R.color.hkus_transferbank_dialog_line));
        okButton.setOnClickListener(new BankConfirmClickListener(this));
        Button cancelButton = ((Button) dialogView.findViewById(R.id.stock_straight_confirm));
        cancelButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.double_button_confirm_bg));
        cancelButton.setTextColor(ThemeManager.getColor(getContext(), R.color.hkus_transferbank_dialog_line));
        cancelButton.setOnClickListener(new BankCancelClickListener(this));
        dialogView.findViewById(R.id.stock_straight_confirm_divider).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.hkus_transferbank_dialog_line));
        titleText.setText(getContext().getResources().getString(R.string.transfer_confirm_dialog_title));
        contentText.setText(this.buildConfirmText());
        confirmText.setText(this.buildTipText());
        okButton.setText(getContext().getString(R.string.button_ok));
        cancelButton.setText(getContext().getResources().getString(R.string.button_cancel));
        this.confirmDialog.setContentView(dialogView);
        this.confirmDialog.show();
    }

    private void sendTransferRequest() {
        StringBuffer buffer = new StringBuffer();
        // Builds a key=value message of six controls separated by CRLF: account, card number,
        // amount, bank type, province and city. getBankNameAndBranchInfo supplies the CRLF that
        // ends the bank-type line, the last two controls and the trailing CRLF before reqctrl.
        buffer.append("ctrlcount=6\r\n").append("ctrlid_0=36632\r\n").append("ctrlvalue_0=").append(this.userAccount).append("\r\n").append("ctrlid_1=36633\r\n").append("ctrlvalue_1=").append(this.cardNumberEdit.getText().toString()).append("\r\n").append("ctrlid_2=36634\r\n").append("ctrlvalue_2=").append(this.amountEdit.getText().toString()).append("\r\n").append("ctrlid_3=36635\r\n").append("ctrlvalue_3=").append(this.getBankType()).append(this.getBankNameAndBranchInfo()).append("reqctrl=4554");
        MiddlewareProxy.request(2927, 22030, this.requestId, buffer.toString());
    }

    private String getBankType() {
        // Maps the selected index to a bank code string; for example index 2 gives "BOC", and any
        // index above 4 gives an empty string.
        return this.bankIndex==0?"CUP":this.bankIndex==1?"CMB":this.bankIndex==4?"ICBC":this.bankIndex==2?"BOC":this.bankIndex==3?"CCB":"";
    }

    private String getBankNameAndBranchInfo() {
        String ret="";
        StringBuffer buf0 = null;
        // Exactly one branch runs, and both emit ctrlid_4 and ctrlid_5, so the message always
        // holds the six controls that ctrlcount declares. Non-CUP banks send empty province and
        // city values.
        if (this.isCupBank(this.bankIndex)) {
            buf0 = new StringBuffer();
            buf0.append("\r\n").append("ctrlid_4=36636\r\n").append("ctrlvalue_4=").append(this.provinceEdit.getText().toString()).append("\r\n").append("ctrlid_5=36637\r\n").append("ctrlvalue_5=").append(this.cityEdit.getText().toString()).append("\r\n");
            ret = buf0.toString();
        } else if (!this.isCupBank(this.bankIndex)) {
            buf0 = new StringBuffer();
            buf0.append("\r\n").append("ctrlid_4=36636\r\n").append("ctrlvalue_4=").append("").append("\r\n").append("ctrlid_5=36637\r\n").append("ctrlvalue_5=").append("").append("\r\n");
            ret = buf0.toString();
        }
        return ret;
    }

    private String buildConfirmText() {
        StringBuilder buf = new StringBuilder();
        // Parsing assumes the amount is numeric, which holds when the submit button was enabled by
        // a passing validateAmount.
        double double1 = Double.parseDouble(this.amountEdit.getText().toString());
        // Lines are the user name, then "$" with the amount in the default locale's number format
        // plus a fixed text, then the bank name, then the masked card number. For example 12345.5
        // shows as "12,345.5" in a US locale.
        buf.append(this.userNameText.getText().toString()).append("\n").append("$").append(NumberFormat.getInstance().format(double1)).append(this.getContext().getResources().getString(R.string.transfer_confirm_dialog_text)).append("\n");
        buf.append(this.getResources().getString(R.string.transfer_confirm_dialog_bank_name)).append("：").append(this.bankNameText.getText().toString()).append("\n");
        buf.append(this.getResources().getString(R.string.transfer_confirm_dialog_card_number)).append("：").append(this.maskCardNumber(this.cardNumberEdit.getText().toString()));
        return buf.toString();
    }

    private String maskCardNumber(String cardNumber) {
        // For 7 or more characters, keeps the first 2 and last 4 around five asterisks, so
        // "6222021234567890" becomes "62*****7890". Shorter input is returned unchanged.
        if (cardNumber.length() >= 7) {
            cardNumber = cardNumber.substring(0, 2) + "*****" + cardNumber.substring(cardNumber.length() - 4);
        }
        return cardNumber;
    }

    private String buildTipText() {
        StringBuilder sb = new StringBuilder();
        // CUP gets its own confirm notice text; every other bank shares one.
        if (this.isCupBank(this.bankIndex)) {
            sb.append(this.getResources().getString(R.string.transfer_confirm_dialog_cup_clr));
        } else {
            sb.append(this.getResources().getString(R.string.transfer_confirm_dialog_clr));
        }
        return sb.toString();
    }

    public int OnNotifyProcess(String s) {
        return 0;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem paramMenuItem) {
        return false;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void onBackground() {
        // Closes the bank list and the custom keyboard so neither stays on screen while the page
        // is in the background.
        if (this.bankPopupWindow != null && this.bankPopupWindow.isShowing()) {
            this.bankPopupWindow.dismiss();
        }

        if (this.keyboardHelper != null){
            this.keyboardHelper.hideSoftKeyboard();
        }
    }

    @Override
    public void closePopupWindow() {
        if (this.bankPopupWindow!=null && this.bankPopupWindow.isShowing()){
            this.bankPopupWindow.dismiss();
        }
    }

    @Override
    public void deleteSpinnerItem() {

    }

    @Override
    public void onForeground() {
        // The account is read again on each return to the foreground, so a change of login is
        // picked up before the next request.
        this.userAccount = getLoginAccount();
        this.bankSelectLayout.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
        // This must run before any request, since both request methods send requestId.
        registerRequestId();
        initKeyboard();
        // If the confirm dialog is still open for a non-CUP bank, card and amount are made
        // non-focusable so the keyboard cannot reopen behind it; enableEditFocus makes them
        // focusable again.
        if (this.confirmDialog!=null && this.confirmDialog.isShowing() && !this.isCupBank(this.bankIndex)&&this.cardNumberEdit!=null && this.amountEdit!=null){
            this.cardNumberEdit.setFocusable(false);
            this.amountEdit.setFocusable(false);
        }
    }

    private void registerRequestId() {
        try {
            // On QueueFullException the trace is printed and requestId keeps its previous value.
            this.requestId = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRemove() {

    }

    @Override
    public void onActivity() {

    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void parseRuntimeParam(EQParam paramType) {
    }

    @Override
    public void receive(StuffBaseStruct response) {
        // A text reply becomes an alert, and a table reply fills the form; other reply types are
        // ignored.
        if (response instanceof StuffTextStruct) {
            StuffTextStruct error = (StuffTextStruct)response;
            String title = error.getCaption();
            // A missing caption falls back to a generic tip title.
            if (title == null) {
                title = this.getResources().getString(R.string.dialog_tip);
            }

            String content = error.getContent();
            // Only replies with id 3096 or 3009 get a default success text when content is null;
            // other ids pass null content on to the alert.
            if (error.getId() == 3096) {
                if (content == null) {
                    content = this.getResources().getString(R.string.transfer_confirm_dialog_success_text);
                }
            } else if (error.getId() == 3009 && content == null) {
                content = this.getResources().getString(R.string.transfer_confirm_dialog_cup_success_text);
            }

            // Posted through handler so the dialog is built on the handler's thread and not on the
            // one that delivered the reply.
            this.handler.post(new BankAlertRunnable(this, title, content));
        } else if (response instanceof StuffTableStruct) {
            StuffTableStruct tableStruct = (StuffTableStruct)response;
            // Reads the columns keyed 3009 and 2107 from the table and hands both arrays to a
            // runnable posted on this view.
            final String[] maxAmounts = tableStruct.getData(3009);
            final String[] userNames = tableStruct.getData(2107);
            this.post(new BankFillRunnable(this, maxAmounts, userNames));
        }
    }

    private void setMaxTakeOutMoney(String[] maxAmountArray) {
        // Only a non-empty array whose first entry passes HexinUtils.isNumerical updates the
        // maximum; otherwise maxTakeOutMoney and the hint stay as they are.
        if (maxAmountArray != null && maxAmountArray.length != 0 && maxAmountArray[0] != null && HexinUtils.isNumerical(maxAmountArray[0])) {
            // The value is parsed as a double and then truncated to cents. For example, "1234.567"
            // becomes 1234.56.
            maxTakeOutMoney = Double.parseDouble(maxAmountArray[0]);
            this.maxTakeOutMoney = floorToCents(maxTakeOutMoney);
            this.amountEdit.setHint(this.getResources().getString(R.string.transfer_amount_hint_text, NumberFormat.getInstance().format(this.maxTakeOutMoney)));
        }
    }

    private double floorToCents(double amount) {
        // BigDecimal.valueOf goes through the double's decimal string, and ROUND_DOWN cuts toward
        // zero, so 99.999 gives 99.99 and -1.005 gives -1.00.
        double cents = BigDecimal.valueOf(amount).setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
        return cents;
    }

    private void setUserName(String userName) {
        // An empty or null name falls back to the account number.
        if (!TextUtils.isEmpty(userName)) {
            this.userNameText.setText(userName);
        } else {
            this.userNameText.setText(this.userAccount);
        }
    }


    public void showAlertDialog(String titleText, String contentText) {
        // The alert comes from DialogFactory with an OK label; after show() a dismiss listener
        // holding both this view and the dialog is attached to the OK view found by its resource
        // id.
        Dialog dialog = DialogFactory.createDialog(getContext(), titleText, contentText, this.getResources().getString(R.string.button_ok));
        dialog.show();
        dialog.findViewById(2131559040).setOnClickListener(new TransferToBankAlertDismissListener(this,dialog));
    }

    @Override
    public void request() {
        StringBuilder buf = new StringBuilder();
        // Sends a single control whose value is "US", using tradeFunctionId and the registered
        // requestId.
        buf.append("ctrlcount=1\r\n").append("ctrlid_0=36800\r\n").append("ctrlvalue_0=").append("US").append("\r\n");
        MiddlewareProxy.request(this.tradeFunctionId, 22001, this.requestId, buf.toString());
    }

    @Override
    public void onClick(View widget) {
        handleClick(widget);
    }

    private void handleClick(View widget) {
        // The submit branch opens the confirm dialog without validating again; whether the button
        // is enabled, as set by refreshSubmitButton, is the only gate.
        if (widget == this.bankSelectLayout){
            this.showBankSpinner();
        }else if (widget == this.submitButton){
            showConfirmDialog();
        }else if (widget == this.serviceLinkText){
            this.openCustomerService();
            HexinCBASUtil.sendPagefunctionPointCBAS("kefudianhua.rt");
        }
    }

    private void openCustomerService() {
        BaseAccount account=AccountManager.getInstance().getNewestMarginAccount();
        if (account!=null){
            // Nothing happens when there is no margin account, because the service call needs its
            // qsId.
            HKUSTradeUtils.showConfirmCallSerivceTelDialogByQsId(account.getQsId(), getContext());
        }

    }


    private void showBankSpinner() {
        // The list opens only when bank names were parsed; both the system input and the custom
        // keyboard are hidden first so they do not cover it.
        if (this.bankNames!=null && this.bankNames.length>0){
            HexinUtils.hideSystemSoftInput();
            if (this.keyboardHelper!=null){
                this.keyboardHelper.hideSoftKeyboard();
            }
            // The spinner view and popup are rebuilt on each open, so the previous instances are
            // replaced.
            this.bankSpinnerView = ((HexinSpinnerExpandView)LayoutInflater.from(this.getContext()).inflate(R.layout.view_hexinspinner_expand, null));
            this.bankSpinnerView.setAdapter(this.getContext(), this.bankNames, 1, this, 1);

            bankPopupWindow = new PopupWindow(this.bankSelectLayout);
            Resources resources=getResources();
            float padding_left = resources.getDimension(R.dimen.dzwinmain_spinner_popupwindow_padding_left);
            float padding_right= resources.getDimension(R.dimen.dzwinmain_spinner_popupwindow_padding_right);

            // The popup is as wide as the bank row plus twice the left padding and is shifted left
            // by that padding, so with a 600 px row and 12 px padding it is 624 px wide and starts
            // 12 px to the left of the row.
            this.bankPopupWindow.setWidth(this.bankSelectLayout.getWidth()+(int)(padding_left*2));
            this.bankPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            // The transparent background is what lets setOutsideTouchable
            // dismiss the popup on older Android versions.
            this.bankPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            this.bankPopupWindow.setOutsideTouchable(true);
            this.bankPopupWindow.setFocusable(true);
            this.bankPopupWindow.setContentView(bankSpinnerView);
            // The vertical offset is the negated right padding, which pulls the list up over the
            // bottom edge of the row.
            this.bankPopupWindow.showAsDropDown(this.bankSelectLayout, -(int)padding_left,-(int)padding_right);

        }
    }

    /**
     * 选择银行
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long paramLong, int viewId) {
        // The popup is dismissed before the item is checked, so it closes even for an out-of-range
        // position.
        this.bankPopupWindow.dismiss();
        // 1 is the id the bank spinner was set up with in showBankSpinner.
        if (viewId==1){

            if (this.bankNames!=null && this.bankNames.length>position){
                setBankNameAndLogo(position);
                // bankIndex is set before updateFieldsForBank because updateTipText reads the
                // field and not the argument.
                this.bankIndex = position;
                updateFieldsForBank(position);
                if (this.keyboardHelper!=null){
                    this.keyboardHelper.hideSoftKeyboard();
                }
            }
            // This runs even when the position was rejected, since changing banks changes the
            // amount minimum and the required fields.
            refreshSubmitButton();
        }
    }

    private void setBankNameAndLogo(int bankIndex) {
        this.bankNameText.setText(this.bankNames[bankIndex]);
        // Indexes outside 0 to 4 update the name but keep the current logo.
        if (bankIndex==0){
            this.bankLogoImage.setImageBitmap(ThemeManager.getTransformedBitmap(getContext(), R.drawable.fs_transfer2bank));
        }else if (bankIndex == 1){
            this.bankLogoImage.setImageBitmap(ThemeManager.getTransformedBitmap(getContext(), R.drawable.fs_transfer2cmb));
        }else if (bankIndex == 4){
            this.bankLogoImage.setImageBitmap(ThemeManager.getTransformedBitmap(getContext(), R.drawable.fs_transfer2icbc));
        }else if (bankIndex == 3){
            this.bankLogoImage.setImageBitmap(ThemeManager.getTransformedBitmap(getContext(), R.drawable.fs_transfer2ccb));
        }else if (bankIndex == 2){
            this.bankLogoImage.setImageBitmap(ThemeManager.getTransformedBitmap(getContext(), R.drawable.fs_transfer2boc));
        }
    }

    private void updateFieldsForBank(int selectedIndex) {
        // Non-CUP banks hide province, city and their dividers and move focus to the card number;
        // CUP shows them and moves focus to province.
        if (!isCupBank(selectedIndex)){
            this.provinceLayout.setVisibility(View.GONE);
            this.cityLayout.setVisibility(View.GONE);
            this.dividerMiddle.setVisibility(View.GONE);
            this.dividerBottom.setVisibility(View.GONE);
            this.cardNumberEdit.requestFocus();
        }else {
            this.provinceLayout.setVisibility(View.VISIBLE);
            this.cityLayout.setVisibility(View.VISIBLE);
            this.dividerMiddle.setVisibility(View.VISIBLE);
            this.dividerBottom.setVisibility(View.VISIBLE);
            this.provinceEdit.requestFocus();
        }

        updateTipText();
    }

    private boolean isCupBank(int bankIndex) {
        // isCupBank tests a given index, while isCupSelected tests the stored bankIndex; both
        // treat only 0 as CUP.
        return bankIndex==0;
    }

    private void updateTipText() {
        if (isCupSelected()){
            this.tipText.setText(R.string.hkus_transferbank_cup_tip);
        }else {
            this.tipText.setText(R.string.hkus_transferbank_cmb_tip);
        }
    }

    private boolean isCupSelected() {
        return this.bankIndex==0;
    }

    private void resetInputs() {
        // Setting the maximum back to -1 turns off the ceiling check in validateAmount until a new
        // table reply arrives.
        this.maxTakeOutMoney = -1;

        this.provinceEdit.setText("");
        this.cityEdit.setText("");
        this.cardNumberEdit.setText("");
        this.amountEdit.setText("");
        // The hint changes to the no-data text because the maximum shown earlier is no longer
        // known.
        this.amountEdit.setHint(this.getResources().getString(R.string.transfer_amount_hint_nodata_text));
    }

    private boolean isProvinceFilled() {
        // Province, city and card checks only test for non-empty text; their content is not
        // checked.
        return !TextUtils.isEmpty(this.provinceEdit.getText().toString());
    }

    private boolean isCityFilled() {
        return !TextUtils.isEmpty(this.cityEdit.getText());
    }

    private boolean isCardNumberFilled() {
        return !TextUtils.isEmpty(this.cardNumberEdit.getText());
    }

    private boolean validateAmount() {
        boolean ret = false;
        boolean amountIsEmpty = TextUtils.isEmpty(this.amountEdit.getText().toString());
        if (HexinUtils.isNumerical(this.amountEdit.getText().toString())) {
            BigDecimal amount = new BigDecimal(this.amountEdit.getText().toString());
            // Both values are compared as BigDecimal, and the ceiling applies only once a maximum
            // is known. For example 1500 against a maximum of 1000 sets the over-balance message
            // and returns false.
            boolean amountExceedsBalance = amount.compareTo(new BigDecimal(String.valueOf(this.maxTakeOutMoney))) > 0 && this.maxTakeOutMoney != -1.0D;
            if (amountExceedsBalance) {
                this.amountErrorText.setText(R.string.transfer_input_more_fser);
                ret = false;
            } else {
                boolean isAmountValid;
                if (this.isCupBank(this.bankIndex)) {
                    // The flag is true when the amount is below the minimum: 10 for CUP, 100 for
                    // other banks. So CUP 5 fails with its own message, while non-CUP 150 under a
                    // maximum of 1000 clears the message and passes.
                    isAmountValid = amount.compareTo(new BigDecimal(10)) < 0;
                    if (isAmountValid) {
                        this.amountErrorText.setText(R.string.transfer_cup_amount_hint_error_text);
                    } else {
                        this.amountErrorText.setText(R.string.transfer_amount_error_none);
                    }
                } else {
                    isAmountValid = amount.compareTo(new BigDecimal(100)) < 0;
                    if (isAmountValid) {
                        this.amountErrorText.setText(R.string.transfer_amount_hint_error_text);
                    } else {
                        this.amountErrorText.setText(R.string.transfer_amount_error_none);
                    }
                }
                // The amount passes only when it is numeric, within the known maximum and at or
                // above the bank's minimum.
                ret = !isAmountValid;
            }
        } else {
            // Empty text clears the error line, and any other non-numeric text shows an input
            // error; both cases fail.
            if (amountIsEmpty) {
                this.amountErrorText.setText(R.string.transfer_amount_error_none);
            } else {
                this.amountErrorText.setText(R.string.transfer_input_error);
            }
            ret = false;
        }
        return ret;
    }

    private boolean isFormValid() {
        boolean ret = false;
        if(isCupBank(bankIndex)){  // CUP选中,需要填写省分、城市
            // validateAmount comes first so its error text is always refreshed; the &&
            // short-circuit then skips the field checks once the amount fails.
            ret = validateAmount() && isProvinceFilled() && isCityFilled() && isCardNumberFilled();
        }else{  // CMB、BOC、CCB、ICBC选中,需要填写卡号
            ret = validateAmount() && isCardNumberFilled();
        }
        return ret;
    }

    private void refreshSubmitButton() {
        // Enabled and disabled states change enabled, background and text colour together, so the
        // look always matches whether onKeyboardAction can submit.
        if (isFormValid()){
            this.submitButton.setEnabled(true);
            this.submitButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),R.drawable.dazong_common_button_selector));
            this.submitButton.setTextColor(getResources().getColor(R.color.white_DDDDDD));
        }else {
            this.submitButton.setEnabled(false);
            this.submitButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.dazong_common_button_disabled));
            this.submitButton.setTextColor(getResources().getColor(R.color.white_FFFFFF));
        }
    }

    private void initKeyboard() {
        // Rebuilt only when there is no helper or its listeners are gone, so repeated onForeground
        // calls leave a working keyboard in place.
        if (this.keyboardHelper == null || !this.keyboardHelper.isListenersExist()) {
            this.keyboardHelper = new HexinCommonSoftKeyboard(this.getContext());
            // Amount and card number are registered with the same keyboard type 8; only amount
            // gets the Done action label.
            HexinCommonSoftKeyboard.HexinEditTextHolder amountField = new HexinCommonSoftKeyboard.HexinEditTextHolder(this.amountEdit, 8);
            this.amountEdit.setImeActionLabel(this.getResources().getString(R.string.button_ok), EditorInfo.IME_ACTION_DONE);
            BankImeActionListener actionListener = new BankImeActionListener(this);
            this.keyboardHelper.registeEditToKeyboard(amountField);
            HexinCommonSoftKeyboard.HexinEditTextHolder cardField = new HexinCommonSoftKeyboard.HexinEditTextHolder(this.cardNumberEdit, 8);
            this.keyboardHelper.registeEditToKeyboard(cardField);
            this.keyboardHelper.registeHexinEditAndSoftKeyboardListener(actionListener);
            this.keyboardHelper.registeOnKeyboardListener(this.keyboardFocusListener);
            // Registering with the current page ties this keyboard to it, and hideSoftKeyboard and
            // onBackground rely on that keyboard.
            MiddlewareProxy.registeHexinKeyboardToCurrentPage(this.keyboardHelper);
        }

    }

    private void onFocusChanged(View view, boolean focus) {
        if (view == this.amountEdit || view == this.cardNumberEdit) {
            if (focus) {
                // The system input is hidden on focus so only the custom keyboard appears over
                // these two fields.
                HexinUtils.hideSystemSoftInput();
            }

            // Validation runs both when focus is gained and when it is lost, so the amount error
            // line follows every focus change on either field.
            validateAmount();
        }

    }

    @Override
    public boolean hideSoftKeyboard() {
        boolean interceptEvent = false;
        if (this.keyboardHelper != null) {
            this.keyboardHelper.hideSoftKeyboard();
            // The result is false in every case, so the caller always goes on handling the event.
            interceptEvent = false;
        }

        return interceptEvent;
    }

    private int getContainerMoveY() {
        Rect rect = new Rect();
        this.amountErrorText.getGlobalVisibleRect(rect);
        int screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        // bottomOffset is the space below the amount error line; the keyboard height is four times
        // the dp_220 dimension in pixels. For example a 1920 px screen with the line ending at
        // 1500 and a 200 px dimension gives 800 - 420 + 10 = 390 px to move; a negative value
        // means the line already clears the keyboard.
        int bottomOffset = screenHeight - rect.bottom;
        int keyboardHeight = this.getResources().getDimensionPixelSize(R.dimen.dp_220) * 4;
        int yOffset = keyboardHeight - bottomOffset + 10;
        return yOffset;
    }

    private int scrollContent(int yFrom, boolean isScrollUp) {
        int yTo = 0;
        View scrollContent = this.scrollView.getChildAt(0);
        if (scrollContent != null) {
            // With isScrollUp false, a positive yFrom becomes the child's new bottom and 0 is
            // returned.
            if (!isScrollUp) {
                if (yFrom > 0) {
                    // Older platform versions set the bottom through layout() with the other three
                    // edges unchanged; newer ones call setBottom.
                    if (Build.VERSION.SDK_INT < 14) {
                        scrollContent.layout(scrollContent.getLeft(), scrollContent.getTop(), scrollContent.getRight(), yFrom);
                    } else {
                        scrollContent.setBottom(yFrom);
                    }
                }
            } else {
                // With isScrollUp true the current bottom is returned and, when yFrom is not
                // negative, grown by yFrom; a later call with isScrollUp false can pass that
                // returned value back to restore it.
                yTo = scrollContent.getBottom();
                if (yFrom >= 0) {
                    if (Build.VERSION.SDK_INT < 14) {
                        scrollContent.layout(scrollContent.getLeft(), scrollContent.getTop(), scrollContent.getRight(), yTo + yFrom);
                    } else {
                        scrollContent.setBottom(yTo + yFrom);
                    }
                }
            }

        }
        return  yTo;
    }

    private void onKeyboardAction(int action, View view) {
        if (view == this.cardNumberEdit) {
            // The action key on the card number moves on to the amount, and on the amount it
            // submits, but only while the button is enabled.
            this.amountEdit.requestFocus();
        } else if (view == this.amountEdit && this.submitButton.isEnabled()) {
            this.handleClick(this.submitButton);
        }
    }

    private void enableEditFocus() {
        if (this.cardNumberEdit != null && this.amountEdit != null) {
            // Undoes the non-focusable state set in onForeground while the confirm dialog was
            // open, also for touch mode.
            this.cardNumberEdit.setFocusable(true);
            this.cardNumberEdit.setFocusableInTouchMode(true);
            this.amountEdit.setFocusable(true);
            this.amountEdit.setFocusableInTouchMode(true);
        }
    }

}
