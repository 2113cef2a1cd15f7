/*
 * Provides a page that locks or unlocks a quantity of a security depending on pageType, working on
 * child views found after inflation. A 6-character code typed into the code field, or picked from
 * the StockOptionBDStockList, sends a lookup request; its table reply fills the name and
 * available-quantity labels. The lock button checks the input, shows a confirmation dialog, and
 * sends the lock or unlock request from that dialog's OK button. Replies arrive through receive
 * and are passed to MyHandler, which shows text results as dialogs, fills labels from tables, or
 * clears and reloads the page. onForeground must run before any request, because it builds the
 * custom keyboards and sets the frameId that both requests carry.
 */
package com.evtanix.android.weituo.component.ggqq;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

import java.util.ArrayList;

/**
 * 
 * 期权-证券锁定-解锁
 * 
 */
public class StockOptionLockAndUnlock extends RelativeLayout implements Component, View.OnClickListener, NetWorkClinet,
        ComponentContainer, StockOptionBDStockList.ItemClickStockSelectListner, View.OnFocusChangeListener {

    /**
     * Message codes that receive and showMessage post to MyHandler. Text results become a dialog,
     * tables fill the labels, and the refresh code clears the form and reloads the list.
     */
    private static final int HANDLER_SHWO_TEXT_MESSAGE = 1;

    private static final int HANDLER_SET_TABLE_DATA = 2;

    private static final int HANDLER_REFRESH_VIEW = 3;

    private static final int STOCK_CODE_DATA_ID = 2102;// 证券代码

    private static final int STOCK_NAME_DATA_ID = 2103;// 证券名称

    private static final int STOCK_KEYONG_DATA_ID = 4086;// 可用数量

    /**
     * Columns read from a lookup table reply, in the order handleTableData visits them. The code
     * column is fetched but not displayed.
     */
    private static final int[] DATA_IDS = { 2103, // 证券名称
            2102, // 证券代码
            4086, // 可用数量
    };

    /**
     * Sent as the second control value of the code lookup: frame 3608 sends ksdqStr and frame 3609
     * sends ysdqStr.
     */
    private static final String ksdqStr = "ksd";

    private static final String ysdqStr = "ysd";

    private int pageType;// 1表示锁定 2表示解锁

    /**
     * Set by requestList from pageType (3608 for type 1, 3609 for type 2) and carried by both the
     * code lookup and the lock request. It stays 0 until onForeground has run.
     */
    private int frameId;

    private Button lockBtn; // 锁定或解锁按钮

    private TextView stockNameTv; // 证券名称

    private TextView kyAmountTv; // 可用数量

    private EditText stockCodeEt; // 证券代码

    private TextView subTv; // 减

    private TextView addTv; // 加

    private EditText amountEt; // 委托数量

    private StockOptionBDStockList mStockOptionQueryStockList; // 证券列表

    /**
     * For example, 300 becomes 400 on add and 200 on subtract.
     */
    private int subValue = 100; // 点击一次加减的值

    private MyHandler mHandler;

    /**
     * Arms the code lookup. It is set whenever the code field holds fewer than 6 characters, or by
     * notifySelectStock, and cleared when a lookup is sent, so a code that stays at 6 characters
     * is looked up only once.
     */
    private boolean enlager = false;

    /**
     * Pairs each edit field with its custom keyboard. It is null until the first onForeground, and
     * initSoftKeyBoard rebuilds it on each onForeground.
     */
    private ArrayList<EditSoftKayBoard> editSoftKayBoardList;

    public StockOptionLockAndUnlock(Context context) {
        super(context);
    }

    public StockOptionLockAndUnlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public StockOptionLockAndUnlock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Reads the page type from the first GgqqTransaction attribute, defaulting to 1. Only the
     * two-argument constructor, the one layout inflation uses, calls it.
     */
    public void init(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GgqqTransaction);
        pageType = array.getInt(0, 1);// 默认锁定
        array.recycle();
    }

    @Override
    protected void onFinishInflate() {
        // Child views exist only once inflation has finished, so binding them here lets each
        // findViewById find its view.
        init();
        super.onFinishInflate();
    }

    private void init() {
        // A Handler created without a looper binds to the looper of the current thread, so
        // messages that receive posts are handled on the thread that ran onFinishInflate.
        mHandler = new MyHandler();

        lockBtn = (Button) findViewById(R.id.btn_lock_and_unlock);
        lockBtn.setOnClickListener(this);

        stockNameTv = (TextView) findViewById(R.id.stockname);

        kyAmountTv = (TextView) findViewById(R.id.can_use_amount);

        stockCodeEt = (EditText) findViewById(R.id.stock_code_et);
        stockCodeEt.setOnClickListener(this);
        stockCodeEt.setOnFocusChangeListener(this);
        stockCodeEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (stockCodeEt.getText() != null) {
                    String text = stockCodeEt.getText().toString();
                    // Any shorter code arms the flag, so the next time the field reaches 6
                    // characters a lookup is sent.
                    if (text.length() < 6) {
                        enlager = true;
                    }
                    // A lookup goes out only on the transition to 6 characters while armed.
                    // Editing that keeps the length at 6 lands in the else branch instead.
                    if (text.length() == 6 && enlager) {
                        enlager = false;
                        StringBuffer sb = new StringBuffer();
                        sb.append("ctrlcount=2\n");
                        sb.append("ctrlid_0=" + STOCK_CODE_DATA_ID + "\nctrlvalue_0=" + text);
                        // Worked case with frameId 3608 and code 123456: the body is ctrlcount=2,
                        // ctrlid_0=2102, ctrlvalue_0=123456, ctrlid_1=34319, ctrlvalue_1=ksd, one
                        // entry per line. Any other frame id leaves ctrlvalue_1 empty.
                        sb.append("\nctrlid_1=34319\nctrlvalue_1=");
                        if (frameId == 3608) {
                            sb.append(ksdqStr);
                        } else if (frameId == 3609) {
                            sb.append(ysdqStr);
                        }
                        // Custom keyboards are hidden before the request. The reply comes back
                        // through receive as a table for handleTableData.
                        hideSoftKeyBoards();
                        MiddlewareProxy.request(frameId, 22024, getInstanceId(), sb.toString());
                    } else {
                        // Reached for any length other than 6, and for a 6-character code already
                        // looked up. The labels go back to placeholders until a reply or a list
                        // pick fills them.
                        stockNameTv.setText("股票名称");
                        kyAmountTv.setText("--");
                    }
                }

            }
        });
        subTv = (TextView) findViewById(R.id.content_amount_sub);
        subTv.setOnClickListener(this);

        addTv = (TextView) findViewById(R.id.content_amount_add);
        addTv.setOnClickListener(this);

        amountEt = (EditText) findViewById(R.id.amount_et);
        amountEt.setOnClickListener(this);
        amountEt.setOnFocusChangeListener(this);

        mStockOptionQueryStockList = (StockOptionBDStockList) findViewById(R.id.weituo_stock_list);
        // Registers this page so that notifySelectStock runs when a row of the list is picked.
        mStockOptionQueryStockList.addItemClickStockSelectListner(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_lock_and_unlock) {
            // Passing null matches no entry's view, so every custom keyboard is hidden before
            // validation.
            handleSoftKeyBoard(null);
            String stockCode = stockCodeEt.getText().toString();
            String amount = amountEt.getText().toString();
            // The name is read from the label as displayed, so it can still be the placeholder if
            // no lookup reply has arrived.
            String name = stockNameTv.getText().toString();
            if (stockCode == null || "".equals(stockCode)) {
                showAlert("\u63d0\u793a", "\u8bf7\u8f93\u5165\u8bc1\u5238\u4ee3\u7801\uff01");
                stockCodeEt.requestFocus();
                return;
            }
            if (amount == null || "".equals(amount)) {
                showAlert("\u63d0\u793a", "\u8bf7\u8f93\u5165\u59d4\u6258\u6570\u91cf\uff01");
                amountEt.requestFocus();
                return;
            }
            // Nothing is sent here; the request goes out only from the confirmation dialog's OK
            // button.
            showConfirmDialog(name, stockCode, amount);
        } else if (id == R.id.stock_code_et || id == R.id.amount_et) {
            // Tapping either field shows that field's own keyboard and hides the other.
            handleSoftKeyBoard(v);
        } else if (id == R.id.content_amount_sub) {
            String string = amountEt.getText().toString();
            if (string == null || "".equals(string)) {
                return;
            } else {
                amountEt.requestFocus();
                // The amount never drops to zero or below. 250 gives 150, but 100 or 50 stay
                // unchanged, because the result would not be positive.
                int tempValue = Integer.parseInt(string) - subValue;
                final int result = tempValue > 0 ? tempValue : Integer.parseInt(string);
                amountEt.setText("" + result);
                Editable ea = amountEt.getText();
                if (ea != null) {
                    String tempVlaue = ea.toString();
                    if (tempVlaue != null) {
                        // Moves the cursor to the end of the new text, so further typing appends
                        // to it.
                        Selection.setSelection(ea, tempVlaue.length());
                    }
                }
            }
        } else if (id == R.id.content_amount_add) {
            String string = amountEt.getText().toString();
            if (string == null || "".equals(string)) {
                return;
            } else {
                amountEt.requestFocus();
                // No upper bound is applied: 100 becomes 200.
                int result = Integer.parseInt(string) + subValue;
                amountEt.setText("" + result);
                Editable ea = amountEt.getText();
                if (ea != null) {
                    String tempVlaue = ea.toString();
                    if (tempVlaue != null) {
                        Selection.setSelection(ea, tempVlaue.length());
                    }
                }
            }
        }

    }

    @Override
    public void receive(StuffBaseStruct arg0) {
        // Both reply types are only handed over here; all view work happens in MyHandler.
        if (arg0 instanceof StuffTextStruct) {
            StuffTextStruct kk = (StuffTextStruct) arg0;
            Message msg = Message.obtain();
            msg.what = HANDLER_SHWO_TEXT_MESSAGE;
            msg.obj = kk;
            mHandler.sendMessage(msg);
        } else if (arg0 instanceof StuffTableStruct) {
            StuffTableStruct data = (StuffTableStruct) arg0;
            Message msg = Message.obtain();
            msg.what = HANDLER_SET_TABLE_DATA;
            msg.obj = data;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 初始化数据
     */
    private void requestList() {
        // Chooses the list mode and frame id together: type 1 uses mode 0 and frame 3608, type 2
        // uses mode 1 and frame 3609. Any other type changes neither, but the list is still
        // requested.
        if (pageType == 1) {
            mStockOptionQueryStockList.setDatas(0);
            frameId = 3608;
        } else if (pageType == 2) {
            mStockOptionQueryStockList.setDatas(1);
            frameId = 3609;
        }
        mStockOptionQueryStockList.requestDatas();
    }

    /**
     * Returns -1 when QueueManagement reports its queue full. The stack trace is printed, and
     * requests then go out with that id.
     */
    private int getInstanceId() {
        int iid = -1;
        try {
            iid = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return iid;
    }

    /**
     * 清除以输入的数据
     */
    private void clearDatas() {
        stockNameTv.setText("");
        kyAmountTv.setText("--");
        // Emptying the code field fires the watcher, which re-arms the lookup and puts the
        // placeholder name back. The empty name set just above therefore does not last.
        stockCodeEt.setText("");
        amountEt.setText("");
        clearFocus();
    }

    private void handleTableData(final StuffTableStruct data) {
        int row = data.getRow();
        // An empty table means there is no record for the code. An alert is shown, and the labels
        // keep what the watcher last set.
        if (row == 0) {
            showAlert("\u63d0\u793a", "\u65e0\u6b64\u8bc1\u5238\u4ee3\u7801\u8bb0\u5f55");
            return;
        } else {
            for (int i = 0; i < DATA_IDS.length; i++) {
                int id = DATA_IDS[i];
                String[] result = data.getData(id);
                if (result != null) {
                    // Each row overwrites the labels, so with several rows the values of the last
                    // row remain shown.
                    for (int j = 0; j < row; j++) {
                        switch (DATA_IDS[i]) {
                        case STOCK_NAME_DATA_ID:// 证券名称
                            stockNameTv.setText(result[j]);
                            break;
                        // The code column is read but ignored; the field keeps what the user
                        // typed.
                        case STOCK_CODE_DATA_ID:// 证券代码

                            break;
                        case STOCK_KEYONG_DATA_ID:// 可用数量
                            kyAmountTv.setText(result[j]);
                            break;
                        default:
                            break;
                        }
                    }
                }
            }
        }
    }

    private void showMessage(StuffTextStruct arg0) {
        String message = arg0.getContent();
        String caption = arg0.getCaption();
        final int id = arg0.getId();
        // No dialog is shown unless both the caption and the content are non-empty.
        if (message == null || "".equals(message) || caption == null || "".equals(caption)) {
            return;
        }
        String btnOkString = getResources().getString(R.string.button_ok);
        final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), caption == null ? "" : caption.toString(), message == null ? ""
                : message.toString(), btnOkString);

        Button ok = (Button) dialog.findViewById(R.id.ok_btn);
        ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only a text result with id 3121 triggers the page reset, and only once OK is
                // pressed.
                if (id == 3121) {
                    mHandler.sendEmptyMessage(HANDLER_REFRESH_VIEW);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    private void showAlert(String caption, String message) {
        // A null or empty message shows nothing, while a null or empty caption is replaced by a
        // default one.
        if ("".equals(message) || message == null) {
            return;
        }
        if (caption == null || "".equals(caption)) {
            caption = "\u63d0\u793a\uff1a";
        }
        String btn = "\u786e\u5b9a";
        final Dialog tipDialog = DialogFactory.getOneBtnDialog(getContext(), caption, message, btn);
        Button btnOk = (Button) tipDialog.findViewById(R.id.ok_btn);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (tipDialog != null) {
                    tipDialog.dismiss();
                }

            }
        });
        tipDialog.show();
    }

    /**
     * 锁定证券或者解锁证券
     * 
     * @param stockName
     * @param stockCode
     * @param amount
     */
    private void showConfirmDialog(String stockName, final String stockCode, final String amount) {
        String btn = getResources().getString(R.string.button_ok);
        String btn2 = getResources().getString(R.string.button_cancel);
        String message = "";
        String title = "";
        // Lock and unlock differ only in the label of the third line and in the title. Any other
        // page type leaves both the message and the title empty.
        if (pageType == 1) {
            message = "\n1.\u8bc1\u5238\u540d\u79f0\uff1a" + stockName + "\n" + "2.\u8bc1\u5238\u4ee3\u7801\uff1a" + stockCode + "\n"
                    + "3.\u9501\u5b9a\u6570\u91cf\uff1a" + amount + "\n";
            title = "\u8bc1\u5238\u9501\u5b9a";
        } else if (pageType == 2) {
            message = "\n1.\u8bc1\u5238\u540d\u79f0\uff1a" + stockName + "\n" + "2.\u8bc1\u5238\u4ee3\u7801\uff1a" + stockCode + "\n"
                    + "3.\u89e3\u9501\u6570\u91cf\uff1a" + amount + "\n";
            title = "\u8bc1\u5238\u89e3\u9501";
        }
        final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(), title, message, btn2, btn);
        Button ok = (Button) dialog.findViewById(R.id.ok_btn);
        ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 锁定：zqsd 解锁 zqjs

                StringBuffer buffer = new StringBuffer();
                String typeStr = "";
                // Any page type other than 1 sends the unlock value.
                typeStr = pageType == 1 ? "zqsd" : "zqjs";
                // Worked case for code 123456, amount 500 and type 1: ctrlcount=3, then
                // ctrlid_0=2102 with the code, ctrlid_1=3029 with zqsd, and ctrlid_2=3016 with
                // 500, each on its own line.
                buffer.append("ctrlcount=3\n");
                buffer.append("ctrlid_0=" + STOCK_CODE_DATA_ID + "\n");
                buffer.append("ctrlvalue_0=" + stockCode + "\n");
                buffer.append("ctrlid_1=3029\n");
                buffer.append("ctrlvalue_1=" + typeStr + "\n");
                buffer.append("ctrlid_2=3016\n");
                buffer.append("ctrlvalue_2=" + amount);
                // The reply comes back through receive. A text result with id 3121 leads to the
                // page reset in showMessage.
                MiddlewareProxy.request(frameId, 22011, getInstanceId(), buffer.toString());
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        Button cancel = (Button) dialog.findViewById(R.id.cancel_btn);
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void notifySelectStock(StockOptionBasicInfo selectStockSruct) {
        if (selectStockSruct != null) {
            // A function property of 10000 arms the lookup, so setting a 6-character code below
            // sends a request. Otherwise the flag keeps whatever state earlier edits left.
            if (MiddlewareProxy.getFunctionManager().getProperty("ggqq_zqsdjs_wtsl", 0) == 10000) {
                enlager = true;
            }
            // setText fires the watcher at once, which may reset the labels to placeholders. The
            // two lines after it then overwrite the labels with the picked values.
            stockCodeEt.setText(selectStockSruct.mStockCode);
            stockNameTv.setText(selectStockSruct.mStockName);
            kyAmountTv.setText(selectStockSruct.mKeYong);
        }
    }

    /**
     * Handles replies on the handler's thread. msg.obj holds the struct that receive put there.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case HANDLER_SHWO_TEXT_MESSAGE:
                showMessage((StuffTextStruct) msg.obj);
                break;
            case HANDLER_SET_TABLE_DATA:
                handleTableData((StuffTableStruct) msg.obj);
                break;
            // The reset clears the inputs first, then reloads the list for the current page type.
            case HANDLER_REFRESH_VIEW:
                clearDatas();
                requestList();
                break;

            default:
                break;
            }
        }
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        return null;
    }

    @Override
    public void lock() {

    }

    @Override
    public void onActivity() {

    }

    /**
     * Keyboards are hidden and destroyed here; initSoftKeyBoard rebuilds them on the next
     * onForeground.
     */
    @Override
    public void onBackground() {
        clearFocus();
        closeSoftKeyBoards();
    }

    /**
     * Order matters here: keyboards are built first, then requestList sets frameId before any
     * lookup can use it. Once onRemove has dropped the list, the list theming and requestList are
     * skipped.
     */
    @Override
    public void onForeground() {
        initSoftKeyBoard();
        if (mStockOptionQueryStockList != null) {
            mStockOptionQueryStockList.initTheme();
            requestList();
        }
        initTheme();

    }

    /**
     * Colours are read from ThemeManager on each call, so a theme change shows when the page comes
     * to the front. Type 1 gets the buy drawable for its button and every other type the sale
     * drawable.
     */
    public void initTheme() {
        // 设置背景颜色
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        findViewById(R.id.content_stock).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.new_while));
        findViewById(R.id.content_price).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.new_while));
        // 设置文字颜色
        ((TextView) findViewById(R.id.stock_code_tv)).setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        ((TextView) findViewById(R.id.stock_code_et)).setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        ((TextView) findViewById(R.id.stockname)).setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        ((TextView) findViewById(R.id.xq_volume_tv)).setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        ((TextView) findViewById(R.id.content_amount_sub)).setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        ((TextView) findViewById(R.id.amount_et)).setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        ((TextView) findViewById(R.id.content_amount_add)).setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        ((TextView) findViewById(R.id.dieting_title)).setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        ((TextView) findViewById(R.id.wt_qq_xq_buy_couldbuy_volumn2)).setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        if (pageType == 1) {
            lockBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_btn_buy_bg));
        } else {
            lockBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_btn_sale_bg));
        }
    }

    /**
     * Unregisters from QueueManagement and detaches from the list. Dropping the list reference
     * makes later onForeground calls skip the list work.
     */
    @Override
    public void onRemove() {
        QueueManagement.remove(this);
        if (mStockOptionQueryStockList != null) {
            mStockOptionQueryStockList.onRemove();
            mStockOptionQueryStockList.removeItemClickStockSelectListner(this);
            mStockOptionQueryStockList = null;
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem arg0) {
        return false;
    }

    @Override
    public void onPageFinishInflate() {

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
    public void request() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    /**
     * Only gaining focus acts; losing focus leaves the keyboards as they are.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            MiddlewareProxy.shieldKeyBoard(amountEt);
            MiddlewareProxy.shieldKeyBoard(stockCodeEt);
            handleSoftKeyBoard(v);
        }
    }

    /**
     * Ties an edit field to its custom keyboard. kbId is what handleSoftKeyBoard returns when this
     * entry's keyboard is one it hid.
     */
    private class EditSoftKayBoard {
        public static final int PRODUCT_CODE_ID = 0;

        public static final int PRODUCT_VOLUME_ID = 2;

        View view;

        SoftKeyboard softKeyBoard;

        int kbId;
    }

    /**
     * Clears the list and refills it with two new keyboards on each call: the code field first
     * with kbId 0, then the amount field with kbId 2.
     */
    private void initSoftKeyBoard() {
        if (null == editSoftKayBoardList) {
            editSoftKayBoardList = new ArrayList<EditSoftKayBoard>();
        }
        editSoftKayBoardList.clear();
        EditSoftKayBoard stockCodeSoftKeyBoard = null;
        EditSoftKayBoard productNumberSoftKayBoard = null;
        SoftKeyboard softKeyboard = new SoftKeyboard(getContext(), 0);
        softKeyboard.setEdit(stockCodeEt);
        stockCodeSoftKeyBoard = new EditSoftKayBoard();
        stockCodeSoftKeyBoard.view = stockCodeEt;
        stockCodeSoftKeyBoard.softKeyBoard = softKeyboard;
        stockCodeSoftKeyBoard.kbId = EditSoftKayBoard.PRODUCT_CODE_ID;
        editSoftKayBoardList.add(stockCodeSoftKeyBoard);

        SoftKeyboard softKeyboardamoun = new SoftKeyboard(getContext(), 1);
        softKeyboardamoun.setEdit(amountEt);
        productNumberSoftKayBoard = new EditSoftKayBoard();
        productNumberSoftKayBoard.view = amountEt;
        productNumberSoftKayBoard.softKeyBoard = softKeyboardamoun;
        productNumberSoftKayBoard.kbId = EditSoftKayBoard.PRODUCT_VOLUME_ID;
        editSoftKayBoardList.add(productNumberSoftKayBoard);
    }

    /**
     * 显示指定键盘和隐藏其他显示的键盘，并返回被隐藏的键盘Id
     */
    private int handleSoftKeyBoard(final View showView) {
        // Walks every entry. The entry whose view is showView gets its keyboard shown and the
        // system input method hidden, and every other entry's keyboard is hidden. Example: tapping
        // the code field while the amount keyboard is up returns 2; if nothing was hidden, it
        // returns -1.
        int slipInBoardId = -1;
        if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
            for (int i = 0; i < editSoftKayBoardList.size(); i++) {
                if (editSoftKayBoardList.get(i) == null) {
                    continue;
                }
                SoftKeyboard kb = editSoftKayBoardList.get(i).softKeyBoard;
                EditSoftKayBoard editSoftKayBoard = editSoftKayBoardList.get(i);
                if (kb != null && editSoftKayBoard != null) {
                    if (editSoftKayBoard.view == showView) {
                        // 隐藏系统输入法
                        post(new Runnable() {

                            @Override
                            public void run() {
                                // This runs after the current event has been processed, because it
                                // was posted. It hides the system input method for showView's
                                // window.
                                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(showView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        });
                        displaySoftKeyBoard(kb);
                        // Below API 14, the field's raw input type is set to TYPE_NULL so that the
                        // system keyboard does not open for it.
                        if (Build.VERSION.SDK_INT < 14) {
                            if (showView instanceof AutoCompleteTextView) {
                                AutoCompleteTextView dEdittext = (AutoCompleteTextView) showView;
                                dEdittext.setRawInputType(InputType.TYPE_NULL);
                            } else if (showView instanceof EditText) {
                                EditText dEdittext = (EditText) showView;
                                dEdittext.setRawInputType(InputType.TYPE_NULL);
                            }
                        }
                    } else {
                        boolean hideSoftBoardSucess = hideSoftKeyBoard(kb);
                        if (hideSoftBoardSucess) {
                            slipInBoardId = editSoftKayBoard.kbId;
                        }
                    }
                }
            }
        }
        return slipInBoardId;
    }

    /**
     * show键盘
     * 
     * @param kb
     */
    private void displaySoftKeyBoard(SoftKeyboard kb) {
        // Shows the keyboard only when it is not already visible, so repeated taps do not reopen
        // the window.
        if (!kb.isInputViewShown()) {
            kb.showWindow(true, getContext());
        }
    }

    /**
     * 隐藏软键盘
     * 
     * @param kb
     */
    private boolean hideSoftKeyBoard(SoftKeyboard kb) {
        // Returns true only if the keyboard was visible and has been hidden; this is how
        // handleSoftKeyBoard learns which id it hid.
        boolean hideSoftBoardSucess = false;
        if (kb.isInputViewShown()) {
            kb.hideWindow();
            hideSoftBoardSucess = true;
        }
        return hideSoftBoardSucess;
    }

    /**
     * Unlike hideSoftKeyBoards, this also destroys each keyboard, so the list must be rebuilt by
     * initSoftKeyBoard before reuse.
     */
    private void closeSoftKeyBoards() {
        if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
            for (int i = 0; i < editSoftKayBoardList.size(); i++) {
                if (editSoftKayBoardList.get(i) == null) {
                    continue;
                }
                SoftKeyboard kb = editSoftKayBoardList.get(i).softKeyBoard;
                if (kb != null) {// 本地软键盘
                    kb.hideWindow();
                    kb.onDestroy();
                }
            }
        }
    }

    /**
     * Hides every keyboard without destroying it; the code lookup calls this before sending.
     */
    private void hideSoftKeyBoards() {
        if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
            for (int i = 0; i < editSoftKayBoardList.size(); i++) {
                if (editSoftKayBoardList.get(i) == null) {
                    continue;
                }
                SoftKeyboard kb = editSoftKayBoardList.get(i).softKeyBoard;
                if (kb != null) {// 本地软键盘
                    kb.hideWindow();
                }
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed when it closed a custom keyboard; otherwise normal handling
        // goes on.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (checkForSoftKeyBoards()) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Hides at most one visible keyboard, the first one found, and reports whether it did so. It
     * expects initSoftKeyBoard to have built the list.
     */
    public boolean checkForSoftKeyBoards() {
        boolean flag = false;

        for (int i = 0; i < editSoftKayBoardList.size(); i++) {
            EditSoftKayBoard softkey = editSoftKayBoardList.get(i);
            if (softkey != null) {
                SoftKeyboard softKeyboard = softkey.softKeyBoard;
                if (softKeyboard != null) {
                    if (softKeyboard.isInputViewShown()) {
                        softKeyboard.hideWindow();
                        flag = true;
                        break;
                    }
                }
            }
        }
        return flag;
    }

    @Override
    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    // Accessors for the page's fields and helpers in package unnamed
    public static int getFrameId(StockOptionLockAndUnlock page) {
        return page.frameId;
    }

    public static int getInstanceId(StockOptionLockAndUnlock page) {
        return page.getInstanceId();
    }

    public static int getOperationType(StockOptionLockAndUnlock page) {
        return page.pageType;
    }

    public static EditText getCodeEdit(StockOptionLockAndUnlock page) {
        return page.stockCodeEt;
    }

    public static boolean isRequestEnabled(StockOptionLockAndUnlock page) {
        return page.enlager;
    }

    /**
     * Setting this to true makes the next 6-character code in the field send a lookup.
     */
    public static void setRequestEnabled(StockOptionLockAndUnlock page, boolean enabled) {
        page.enlager = enabled;
    }

    public static void hideSoftKeyBoards(StockOptionLockAndUnlock page) {
        page.hideSoftKeyBoards();
    }

    public static TextView getStockNameView(StockOptionLockAndUnlock page) {
        return page.stockNameTv;
    }

    public static TextView getStockValueView(StockOptionLockAndUnlock page) {
        return page.kyAmountTv;
    }

    /**
     * Messages sent to this handler with the same codes get the same handling as those posted by
     * receive.
     */
    public static Handler getPageHandler(StockOptionLockAndUnlock page) {
        return page.mHandler;
    }
}
