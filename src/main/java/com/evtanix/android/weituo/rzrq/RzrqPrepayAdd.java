/*
 * Builds one pending order from a small form and hands it to a RzrqPrepay list. When
 * onCodeInputDone runs with six characters in the code box, a quote query is sent under the buy or
 * sell function number picked in the type spinner, and the five-level view starts refreshing. The
 * reply fills the name and, outside market-price mode, the price. Price and count share one
 * watcher that keeps the amount line current. On submit the fields are checked, packed into a
 * Prepay, passed to the owner set by bind, and the dialog is closed, so bind must run after
 * inflation.
 */
package com.evtanix.android.weituo.rzrq;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanix.android.component.StockWDMMView;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.android.weituo.component.PriceKeyboard;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;

import unnamed.InstanceIdManager;
import unnamed.PrepayAddEditorActionListener;
import unnamed.PrepayAddKeyListener;
import unnamed.PrepayDialogCloseListener;
import unnamed.PrepayPopupDismissListener;
import unnamed.PrepayPriceModeListener;
import unnamed.RzrqPrepayTypeSpinnerItemListener;
import unnamed.StockListAdapter;

/**
 * 添加一条预埋单的面板，放在 RzrqPrepay 弹出的对话框里：输入代码后向交易功能号取股票名称和价格，
 * 填好价格、数量和买卖类别后交给预埋单列表。
 */
public class RzrqPrepayAdd extends LinearLayout implements View.OnClickListener, NetWorkClinet {

    /** 交易类别的功能号，与融资融券交易页的买入(1951)、卖出(1952)相同 */
    public static final int[] TYPE_CODES = {1951, 1952};
    /**
     * Parallel to TYPE_CODES: the same index gives the label shown in the type field and stored in
     * the Prepay, so both arrays must keep the same length and order.
     */
    public static final String[] TYPE_NAMES = {"买入", "卖出"};

    private AutoCompleteTextView codeInput;
    private TextView nameText;
    private EditText priceEdit;
    private TextView priceTypeView;
    private TextView tipView;
    private EditText countEdit;
    private TextView moneyText;
    private StockWDMMView stockInfoView;
    private View typeLayout;
    private TextView typeView;
    private PriceKeyboard priceKeyboard;
    private HexinCommonSoftKeyboard keyboardManager;
    /**
     * Created with the panel, so callers can reach it before inflation; onKeyboardShow allows for
     * keyboardManager still being null until onFinishInflate runs.
     */
    private KeyboardHelper keyboardHelper = new KeyboardHelper();
    private StockListAdapter codeAdapter;
    private PopupWindow spinnerPopup;
    private HexinSpinnerExpandView spinnerExpandView;
    /**
     * Index into TYPE_CODES and TYPE_NAMES; it starts at 0, so a fresh panel shows the first label
     * and quotes under 1951.
     */
    private int spinnerSelection = 0;
    /**
     * While true the price field is disabled and empty, quote replies do not overwrite it, and the
     * Prepay is stored with an empty price.
     */
    private boolean marketPriceMode = false;
    /**
     * Last id returned by InstanceIdManager and passed with the quote request; -1 until an
     * allocation succeeds.
     */
    private int instanceId = -1;
    private RzrqPrepay owner;
    private Dialog dialog;

    /**
     * 价格键盘弹出时收起系统键盘，两个键盘不同时出现
     */
    public class KeyboardHelper {
        public void onKeyboardShow() {
            if (keyboardManager != null) {
                keyboardManager.hideSoftKeyboard();
            }
        }
    }

    // 以下静态方法供外部回调类调用
    public static AutoCompleteTextView getCodeInput(RzrqPrepayAdd add) {
        return add.codeInput;
    }

    public static EditText getCodeEdit(RzrqPrepayAdd add) {
        // Same view as getCodeInput, typed as EditText.
        return add.codeInput;
    }

    public static StockListAdapter getCodeAdapter(RzrqPrepayAdd add) {
        return add.codeAdapter;
    }

    public static HexinCommonSoftKeyboard getKeyboardManager(RzrqPrepayAdd add) {
        return add.keyboardManager;
    }

    public static KeyboardHelper getKeyboardHelper(RzrqPrepayAdd add) {
        return add.keyboardHelper;
    }

    public static TextView getNameText(RzrqPrepayAdd add) {
        return add.nameText;
    }

    public static EditText getPriceEdit(RzrqPrepayAdd add) {
        return add.priceEdit;
    }

    public static TextView getPriceTypeView(RzrqPrepayAdd add) {
        return add.priceTypeView;
    }

    public static TextView getTipView(RzrqPrepayAdd add) {
        return add.tipView;
    }

    public static EditText getCountEdit(RzrqPrepayAdd add) {
        return add.countEdit;
    }

    public static TextView getMoneyText(RzrqPrepayAdd add) {
        return add.moneyText;
    }

    public static StockWDMMView getStockInfoView(RzrqPrepayAdd add) {
        return add.stockInfoView;
    }

    public static HexinSpinnerExpandView getSpinnerExpandView(RzrqPrepayAdd add) {
        return add.spinnerExpandView;
    }

    public static PopupWindow getSpinnerPopup(RzrqPrepayAdd add) {
        return add.spinnerPopup;
    }

    public static void setSpinnerPopup(RzrqPrepayAdd add, PopupWindow popup) {
        add.spinnerPopup = popup;
    }

    public static void setSpinnerSelection(RzrqPrepayAdd add, int position) {
        // position must be a valid index of TYPE_NAMES (0 or 1); it is stored first so a later
        // quote or submit uses the matching function number.
        add.spinnerSelection = position;
        add.typeView.setText(TYPE_NAMES[position]);
    }

    public static void setMarketPriceMode(RzrqPrepayAdd add, boolean marketPrice) {
        add.marketPriceMode = marketPrice;
        add.priceEdit.setEnabled(!marketPrice);
        if (marketPrice) {
            // Clearing the text fires the shared watcher, which blanks the amount because an empty
            // price does not parse; switching back to limit price leaves the field empty until the
            // next quote reply or manual entry.
            add.priceEdit.setText("");
        }
    }

    public static void onCodeInputDone(RzrqPrepayAdd add) {
        add.requestStock();
    }

    public static void handleCodeInputDown(RzrqPrepayAdd add) {
        // Wipes the previous stock's name and price and hides the tip, so stale values are not
        // submitted with another code.
        add.clearStock();
    }

    public RzrqPrepayAdd(Context context) {
        super(context);
    }

    public RzrqPrepayAdd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every later method assumes these lookups succeeded, so the layout must provide each id.
        codeInput = (AutoCompleteTextView) findViewById(R.id.code_input);
        nameText = (TextView) findViewById(R.id.name_view);
        priceEdit = (EditText) findViewById(R.id.price_input);
        priceTypeView = (TextView) findViewById(R.id.price_flag);
        tipView = (TextView) findViewById(R.id.tip);
        countEdit = (EditText) findViewById(R.id.count_input);
        moneyText = (TextView) findViewById(R.id.amount_error);
        stockInfoView = (StockWDMMView) findViewById(R.id.stock_wdmm);
        typeLayout = findViewById(R.id.type_layout);
        typeView = (TextView) findViewById(R.id.type_text);
        priceKeyboard = (PriceKeyboard) findViewById(R.id.price_keyboard);
        typeLayout.setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
        // Shows the label for index 0 before the user touches the spinner.
        typeView.setText(TYPE_NAMES[spinnerSelection]);

        codeAdapter = new StockListAdapter(getContext(), null, true);
        codeAdapter.setShowPrices(false);
        codeAdapter.setShowHint(true);
        codeAdapter.setIgnoreSelf(true);
        codeInput.setAdapter(codeAdapter);

        keyboardManager = new HexinCommonSoftKeyboard(getContext());
        // The code and count boxes use the shared soft keyboard, each registered with its own type
        // number; the price box is handled by PriceKeyboard below.
        keyboardManager.registeEditToKeyboard(new HexinCommonSoftKeyboard.HexinEditTextHolder(codeInput, 0));
        keyboardManager.registeEditToKeyboard(new HexinCommonSoftKeyboard.HexinEditTextHolder(countEdit, 3));
        keyboardManager.registeHexinEditAndSoftKeyboardListener(new PrepayAddEditorActionListener(this));
        keyboardManager.registeOnKeyboardListener(new PrepayAddKeyListener(this));
        priceKeyboard.setBindView(priceEdit);
        // The price keyboard is bound to the price box and starts hidden.
        priceKeyboard.hideSoftKeyboard();
        priceKeyboard.setkeyboardListener(new PrepayPriceModeListener(this));

        TextWatcher moneyWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateMoney();
            }
        };
        // One watcher on both fields: editing either one recomputes the amount from the current
        // price and count.
        priceEdit.addTextChangedListener(moneyWatcher);
        countEdit.addTextChangedListener(moneyWatcher);
    }

    /**
     * 由预埋单列表调用：面板所在的对话框和收单的列表
     */
    public void bind(RzrqPrepay owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
        // The cancel listener needs the dialog, so it is attached here; until bind runs, owner and
        // dialog are null and a submit neither hands over the order nor closes anything.
        findViewById(R.id.cancel_btn).setOnClickListener(new PrepayDialogCloseListener(this, dialog));
    }

    /** 金额 = 价格 × 数量，任一项不是数字时不显示 */
    private void updateMoney() {
        try {
            // Price may have decimals, but count must be a whole number: price 10.5 and count 200
            // give 2100.00, while count 200.5, an empty field or a count past the int range throws
            // NumberFormatException and clears the amount.
            double money = Double.parseDouble(priceEdit.getText().toString())
                    * Integer.parseInt(countEdit.getText().toString());
            moneyText.setText(String.format("%.2f", money));
        } catch (NumberFormatException e) {
            moneyText.setText("");
        }
    }

    private void clearStock() {
        nameText.setText("");
        priceEdit.setText("");
        // INVISIBLE keeps the tip's space, so the form does not shift when the tip returns.
        tipView.setVisibility(View.INVISIBLE);
    }

    /**
     * 代码满 6 位时取股票名称与价格，并开始刷新五档
     */
    private void requestStock() {
        String code = codeInput.getText().toString();
        // Anything other than exactly six characters is ignored, so partial codes send nothing.
        if (code.length() != 6) {
            return;
        }
        String requestText = "reqtype=" + 0x040000 + "\nctrlcount=1\nctrlid_0=2102\nctrlvalue_0=" + code;
        // The code goes as the value of control 2102; the function number follows the current
        // buy/sell selection, and each call allocates a fresh instance id.
        MiddlewareProxy.request(2604, TYPE_CODES[spinnerSelection], getInstanceId(), requestText, true, false);
        // The five-level view is pointed at the new code with no market set and then asked to
        // refresh.
        stockInfoView.setStockInfo(new EQBasicStockInfo(null, code));
        stockInfoView.setIsNeedSetData(true);
        stockInfoView.request();
    }

    /**
     * Nothing to fetch on demand: queries start only from requestStock once a full code is
     * entered.
     */
    @Override
    public void request() {
    }

    @Override
    public void receive(StuffBaseStruct data) {
        if (data instanceof StuffCtrlStruct) {
            final StuffCtrlStruct ctrl = (StuffCtrlStruct) data;
            // View updates are posted so they run on the UI thread.
            post(new Runnable() {
                @Override
                public void run() {
                    // A control with no second line yields an empty string and blanks the name;
                    // only an absent control (null) leaves the name unchanged.
                    String name = secondLine(ctrl.getCtrlContent(2103));
                    if (name != null) {
                        nameText.setText(name);
                    }
                    String price = secondLine(ctrl.getCtrlContent(2127));
                    // In market-price mode the quoted price is dropped, so the disabled field
                    // stays empty.
                    if (price != null && !marketPriceMode) {
                        priceEdit.setText(price);
                    }
                }
            });
        } else if (data instanceof StuffTextStruct) {
            final String content = ((StuffTextStruct) data).getContent();
            post(new Runnable() {
                @Override
                public void run() {
                    // Any text reply replaces the tip text and makes the tip visible.
                    tipView.setText(content);
                    tipView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /** 控件内容以换行分隔，值在第二行 */
    private static String secondLine(String content) {
        if (content == null) {
            return null;
        }
        String[] values = content.split("\n");
        // Example: "header\nvalue" gives "value", and a string with no newline gives ""; lines
        // after the second are ignored.
        return values.length > 1 ? values[1] : "";
    }

    private int getInstanceId() {
        try {
            // A new id is allocated on every call; if the queue is full the exception is only
            // printed, and the previous id (initially -1) is returned.
            instanceId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    @Override
    public void onClick(View v) {
        // The type row is matched by identity and the submit button by id; other clicks are
        // ignored.
        if (v == typeLayout) {
            showTypeSpinner();
        } else if (v.getId() == R.id.submit_btn) {
            addPrepay();
        }
    }

    private void showTypeSpinner() {
        // A fresh expand view and popup are built on every open, replacing the stored ones.
        spinnerExpandView = (HexinSpinnerExpandView) LayoutInflater.from(getContext())
                .inflate(R.layout.weituo_spinner_expand, null);
        spinnerExpandView.setAdapter(getContext(), TYPE_NAMES, 1, new RzrqPrepayTypeSpinnerItemListener(this));
        spinnerPopup = new PopupWindow(typeLayout);
        // The dropdown takes the type row's width.
        spinnerPopup.setWidth(typeLayout.getWidth());
        spinnerPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background is set so that, with outside touch and focus enabled, touches
        // outside the list can dismiss the popup.
        spinnerPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        spinnerPopup.setOutsideTouchable(true);
        spinnerPopup.setFocusable(true);
        spinnerPopup.setContentView(spinnerExpandView);
        spinnerPopup.setOnDismissListener(new PrepayPopupDismissListener(this));
        spinnerPopup.showAsDropDown(typeLayout);
    }

    /**
     * 代码、数量必填，限价时价格必填；交给列表后关闭对话框
     */
    private void addPrepay() {
        String code = codeInput.getText().toString();
        String price = priceEdit.getText().toString();
        String count = countEdit.getText().toString();
        // Rejects a code that is not six characters, an empty count, or an empty price in limit
        // mode; all three cases show the same message.
        if (code.length() != 6 || "".equals(count) || (!marketPriceMode && "".equals(price))) {
            tipView.setText(getResources().getString(R.string.invalid_quantity));
            tipView.setVisibility(View.VISIBLE);
            return;
        }
        Prepay prepay = new Prepay();
        prepay.code = code;
        prepay.name = nameText.getText().toString();
        // Market orders store an empty price even if the field held text.
        prepay.price = marketPriceMode ? "" : price;
        prepay.count = count;
        prepay.typeCode = TYPE_CODES[spinnerSelection];
        prepay.typeName = TYPE_NAMES[spinnerSelection];
        prepay.marketPrice = marketPriceMode;
        // Hand-off, id release and dismissal run in this order; a missing owner or dialog skips
        // only that step.
        if (owner != null) {
            owner.addPrepay(prepay);
        }
        InstanceIdManager.releaseInstanceId(this);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
