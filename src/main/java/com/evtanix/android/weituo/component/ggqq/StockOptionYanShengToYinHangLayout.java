/*
 * Drives a money transfer form with a bank selector row, up to two password fields, an amount
 * field and a read-only transferable amount. The middleware fills the page through receive: a flag
 * bit in a control's type hides the matching views, while a control's value sets the bank name or
 * the transferable amount, and the keyboard action chain is then rebuilt to fit the fields still
 * shown. The transfer button checks the visible fields, sends the two passwords and the amount as
 * one newline-separated control request, and clears the inputs. Text messages go through a Handler
 * to dialogs, one of which sends a confirming request. onFinishInflate must run first, since it
 * binds the views and takes the instance id that every request carries.
 */
package com.evtanix.android.weituo.component.ggqq;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.android.weituo.component.HexinSpinnerExpandView.IHexinSpinnerExpandListOnItemClickLister;
import com.evtanix.android.weituo.component.WeiTuoActionbarFrame;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

/**
 * <li>类名：StockOptionYanShengToYinHangLayout</li>
 * 委托详解－－资金换银行 <br>
 */
public class StockOptionYanShengToYinHangLayout extends WeiTuoActionbarFrame implements Component, NetWorkClinet,
        OnClickListener, IHexinSpinnerExpandListOnItemClickLister, OnDismissListener {

    // 页面控件ID
    private static final int[] CTRL_DATA_IDS_2 = { 36701, 36702, 36703, 36704, 36705 };

    /**
     * Message codes understood by MyHandler: one shows a dialog for a text struct, the other
     * empties the three input fields.
     */
    private static final int HANDLER_SHOW_ALERTDIALOG = 1;
    private static final int HANDLER_CLEAR_UP_DATA = 2;

    /** 实例ID. */
    private int instanceid = -1;

    // View对象
    private TextView transferableMoney;
    private Button transfer;
    private EditText bankPassword;
    private EditText moneyPassword;
    private TextView currentBankName;

    /**
     * Position of the chosen bank within bankNames; updateSpinner resets it to 0, and onItemClick
     * sets it to the tapped row.
     */
    private int bankIndex;
    private PopupWindow popupWindow;
    private HexinSpinnerExpandView hexinSpinnerExpandView;
    /**
     * Last bank control value applied to the spinner, kept so that the same value sent again does
     * not reset the selection to the first bank.
     */
    private String oldContent;
    /**
     * Bank names shown in the popup list; stays null until updateSpinner gets a non-empty array,
     * and while null both clicks only show the empty-bank tip.
     */
    private String[] bankNames = null;
    /**
     * Instance id passed with every middleware request from this page; set once in
     * onFinishInflate.
     */
    private int mInstanceId = -1;

    // 处理弹出提示和清空输入
    private MyHandler mHandler = new MyHandler();
    private LinearLayout rect1;
    private TextView split1;
    private TextView split2;
    private RelativeLayout stockSpinner;
    private EditText transferMoney;

    /**
     * Frame id passed as the first argument of every middleware request this page makes.
     */
    private int mFrameId = 3612;

    public StockOptionYanShengToYinHangLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The one- and two-argument constructors both end in the three-argument one, with null
     * attributes and a zero default style.
     */
    public StockOptionYanShengToYinHangLayout(Context context) {
        this(context, null);
    }

    public StockOptionYanShengToYinHangLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Binds the views that every other method uses, so it must run before initTheme, receive or
     * any click. The default keyboard chain is amount, then money password, then bank password,
     * which ends with a Done key carrying the transfer label; receive may rebuild this chain once
     * it has hidden fields.
     */
    private void initView() {
        stockSpinner = (RelativeLayout) findViewById(R.id.bank_row);
        bankPassword = (EditText) findViewById(R.id.bank_password);
        moneyPassword = (EditText) findViewById(R.id.money_password);
        transferMoney = (EditText) findViewById(R.id.transfer_money);
        transferableMoney = (TextView) findViewById(R.id.bank_money_value);
        transfer = (Button) findViewById(R.id.button_transfer);
        rect1 = (LinearLayout) findViewById(R.id.rect);
        split1 = (TextView) findViewById(R.id.splt1);
        split2 = (TextView) findViewById(R.id.splt2);
        currentBankName = (TextView) findViewById(R.id.bank_name);

        // 事件监听
        stockSpinner.setOnClickListener(this);
        transfer.setOnClickListener(this);

        transferMoney.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        moneyPassword.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        bankPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
        bankPassword.setImeActionLabel("转账", EditorInfo.IME_ACTION_DONE);
    }

    /**
     * Reads every color and drawable through ThemeManager; it is called from onForeground, so a
     * theme change takes effect each time the page comes back to the front. It depends on initView
     * having set the fields.
     */
    private void initTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        stockSpinner.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_round_rectangle_normal));
        bankPassword.setHintTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
        bankPassword.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        moneyPassword.setHintTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
        moneyPassword.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        transferMoney.setHintTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
        transferMoney.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        TextView bankMoney = (TextView) findViewById(R.id.bank_money);
        bankMoney.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));

        transferableMoney.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        transfer.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        transfer.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_blue_button));
        rect1.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_round_rectangle_normal));
        split1.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
        split2.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
        currentBankName.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));

    }

    /*
     * （非 Javadoc）
     * @see android.view.View#onFinishInflate()
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
        // The id is fetched once here and cached, so every request uses the same one until
        // onRemove takes this page out of the queue.
        mInstanceId = getInstanceid();
    }

    /**
     * Shows a one-button dialog with the default title.
     */
    private void showAlert(String content) {
        showAlert(null, content);
    }

    private void showAlert(String title, String content) {
        // Null or empty content shows nothing at all; a null or empty title falls back to the
        // default prompt title, so showAlert(null, "x") shows "x" under that title.
        if (content != null && !"".equals(content)) {
            if (title == null || "".equals(title)) {
                title = "提示：";
            }
            final Dialog tipDialog = DialogFactory.getOneBtnDialog(getContext(), title, content, "确定");
            Button btn = (Button) tipDialog.findViewById(R.id.ok_btn);
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The only button just closes the dialog; nothing is sent.
                    tipDialog.dismiss();
                }
            });
            tipDialog.show();
        }
    }

    /* (non-Javadoc)
     * @see com.evtanix.android.ui.Component#lock()
     */
    @Override
    public void lock() {

    }

    /*
     * （非 Javadoc）
     * @see com.evtanix.android.ui.Component#onActivity()
     */
    @Override
    public void onActivity() {
    }

    /*
     * （非 Javadoc）
     * @see com.evtanix.android.ui.Component#onBackground()
     */
    @Override
    public void onBackground() {
    }

    /* (non-Javadoc)
     * @see com.evtanix.android.ui.Component#onForeground()
     */
    @Override
    public void onForeground() {
        // Theme colors are applied here and not at inflate time, so the page picks up the current
        // theme on each return to the foreground.
        initTheme();
    }

    /* (non-Javadoc)
     * @see com.evtanix.android.ui.Component#onRemove()
     */
    @Override
    public void onRemove() {
        // Releases the id taken in getInstanceid, pairing with the QueueManagement.getId call.
        QueueManagement.remove(this);
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void unlock() {
    }

    /* (non-Javadoc)
     * @see com.evtanix.android.ui.Component#parseRuntimeParam(com.evtanix.app.event.param.EQParam)
     */
    @Override
    public void parseRuntimeParam(EQParam param) {
        // A null param or a value of any other type is ignored; only a text struct opens an alert,
        // and it goes straight to showAlert and not through the Handler.
        Object value = param != null ? param.getValue() : null;
        if (value instanceof StuffTextStruct) {
            StuffTextStruct stuff = (StuffTextStruct) value;
            showAlert(stuff.getCaption(), stuff.getContent());
        }
    }

    /*
     * （非 Javadoc）
     * @see com.evtanix.android.ui.Component#receive(com.evtanix.middleware.data.StuffBaseStruct)
     */
    @Override
    public void receive(StuffBaseStruct stuff) {
        // Each of the five control ids is handled on its own: a set flag bit hides that control's
        // views, otherwise its text value, if it has one, updates the page.
        if (stuff instanceof StuffCtrlStruct) {
            StuffCtrlStruct mStuffCtrlStruct = (StuffCtrlStruct) stuff;
            int len = CTRL_DATA_IDS_2.length;
            for (int i = 0; i < len; i++) {
                // The control is treated as hidden when the 0x8000000 bit is set in its type; for
                // example a type of 0x8000001 gives 0x8000000 after the mask, so its views are
                // hidden.
                boolean isFrame = (mStuffCtrlStruct.getCtrlType(CTRL_DATA_IDS_2[i]) & 0x8000000) == 0x8000000;
                if (isFrame) {
                    switch (CTRL_DATA_IDS_2[i]) {
                    case 36701:
                        // Hiding goes through setViewVisiavle, which posts the change, so it runs
                        // on the view's thread and in the order the calls were made.
                        setViewVisiavle(stockSpinner, View.GONE);
                        break;
                    case 36702:
                        setViewVisiavle(bankPassword, View.GONE);
                        setViewVisiavle(split1, View.GONE);
                        break;
                    case 36703:
                        setViewVisiavle(moneyPassword, View.GONE);
                        setViewVisiavle(split2, View.GONE);
                        break;
                    case 36704:
                        setViewVisiavle(transferMoney, View.GONE);
                        setViewVisiavle(split2, View.GONE);
                        break;
                    case 36705:
                        setViewVisiavle(transferableMoney, View.GONE);
                        break;
                    default:
                        break;
                    }
                } else {
                    // The value is read only when the hide bit is clear; a null value skips the
                    // control.
                    String content = mStuffCtrlStruct.getCtrlContent(CTRL_DATA_IDS_2[i]);
                    if (content != null) {
                        // Only the second line of the content is used, so "a\nBank B" gives "Bank
                        // B"; content with one line, or a second line that is empty or the text
                        // "null", leaves the page unchanged for this control.
                        String[] strs = content.split("\n");
                        if (strs.length <= 1 || strs[1] == null || "".equals(strs[1]) || "null".equals(strs[1])) {
                            continue;
                        }
                        content = strs[1];
                        switch (CTRL_DATA_IDS_2[i]) {
                        case 36701: // 银行 下拉框
                            // The spinner is updated the first time a value arrives and again only
                            // when the value differs from the last one applied, so a repeated push
                            // keeps the user's bank choice.
                            boolean flag = oldContent != null && !oldContent.equals(content);

                            if ((flag || oldContent == null) && content != null) {
                                oldContent = content;
                                final String str = content;
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs on the view's thread through post; updateSpinner
                                        // then selects the first entry and shows it as the current
                                        // bank.
                                        updateSpinner(str.split("\n"));
                                    }
                                });
                            }
                            break;
                        case 36705: // 可转金额
                            if (!"".equals(content) && content != null) {
                                // Copied into a final local so the posted Runnable can read it
                                // after receive returns.
                                final String contentTransferMoney = content;
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Text that is not a number is shown as it is. A
                                        // negative amount hides the field instead of
                                        // showing it, e.g. "-1" hides it and "0" shows "0".
                                        double amount;
                                        try {
                                            amount = Double.parseDouble(contentTransferMoney);
                                        } catch (NumberFormatException e) {
                                            transferableMoney.setText(contentTransferMoney);
                                            return;
                                        }
                                        if (amount >= 0) {
                                            transferableMoney.setText(contentTransferMoney);
                                        } else {
                                            transferableMoney.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }
                            break;
                        }
                    }
                }
            }
            //焦点切换问题：
            post(new Runnable() {
                @Override
                public void run() {
            // The last visible password field gets the Done action with the transfer label and any
            // field before it gets Next. With the amount and both passwords shown the chain is
            // amount, bank password, money password; with the money password hidden, the bank
            // password ends it.
            if (transferMoney.getVisibility() == View.VISIBLE) {
                transferMoney.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                if (moneyPassword.getVisibility() == View.GONE) {
                    bankPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    bankPassword.setImeActionLabel("转账", EditorInfo.IME_ACTION_DONE);
                } else {
                    if (bankPassword.getVisibility() == View.GONE) {
                        moneyPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
                        moneyPassword.setImeActionLabel("转账", EditorInfo.IME_ACTION_DONE);
                    } else {
                        bankPassword.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                        moneyPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
                        moneyPassword.setImeActionLabel("转账", EditorInfo.IME_ACTION_DONE);
                    }
                }
            } else {
                // With the amount field hidden, the same rule applies to the two password fields;
                // if both are hidden, no action is changed.
                if (moneyPassword.getVisibility() == View.VISIBLE) {
                    if (bankPassword.getVisibility() == View.VISIBLE) {
                        bankPassword.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                        moneyPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
                        moneyPassword.setImeActionLabel("转账", EditorInfo.IME_ACTION_DONE);
                    } else {
                        moneyPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
                        moneyPassword.setImeActionLabel("转账", EditorInfo.IME_ACTION_DONE);
                    }
                } else {
                    if (bankPassword.getVisibility() == View.VISIBLE) {
                        if (moneyPassword.getVisibility() == View.VISIBLE) {
                            bankPassword.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                            moneyPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
                            moneyPassword.setImeActionLabel("转账", EditorInfo.IME_ACTION_DONE);
                        } else {
                            bankPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
                            bankPassword.setImeActionLabel("转账", EditorInfo.IME_ACTION_DONE);
                        }
                    }
                }
            }
                }
            });
        } else if (stuff instanceof StuffTextStruct) {
            // Text messages are passed to mHandler and not shown here, so the dialog is built on
            // the thread that owns mHandler's looper.
            StuffTextStruct mStuffTextStruct = (StuffTextStruct) stuff;
            Message msg = new Message();
            msg.what = HANDLER_SHOW_ALERTDIALOG;
            msg.obj = mStuffTextStruct;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Defers the visibility change with post, so the view is only changed on its own thread; calls
     * made in a row are applied in that order.
     */
    private void setViewVisiavle(final View view, final int visityStatus) {
        post(new Runnable() {

            @Override
            public void run() {
                view.setVisibility(visityStatus);
            }
        });
    }

    /**
     * A null or empty array leaves the current names and selection as they are. Otherwise the
     * first name becomes current and the array itself is stored, so later edits to the caller's
     * array show up in the popup.
     */
    private void updateSpinner(String[] ctrls) {
        if ((ctrls != null) && (ctrls.length > 0)) {
            bankIndex = 0;
            currentBankName.setText(ctrls[0]);
            bankNames = ctrls;
        }
    }

    /* (non-Javadoc)
     * @see com.evtanix.android.ui.Component#request()
     */
    @Override
    public void request() {
        // Asks the middleware for this page's data with an empty parameter string; after the
        // one-button alert is closed this is sent again to refresh the page.
        MiddlewareProxy.request(mFrameId, 22084, mInstanceId, "");
    }

    /* (non-Javadoc)
     * @see com.evtanix.android.ui.Component#OnNotifyProcess(java.lang.String)
     */
    @Override
    public int OnNotifyProcess(String pageid) {
        // Returns 0 for any page id; nothing here reacts to it.
        return 0;
    }

    /* (non-Javadoc)
     * @see com.evtanix.android.ui.Component#getBottomVisiable()
     */
    @Override
    public boolean getBottomVisiable() {
        // Always false, whatever the page state.
        return false;
    }

    /**
     * 更新 请求实例ID
     */
    public int getInstanceid() {
        try {
            instanceid = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceid;
    }

    /*
     * （非 Javadoc）
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        clickEvent(v);
    }

    // 事件处理
    private void clickEvent(View v) {
        // Runs before the click source is checked, so both the transfer button and the bank row
        // show the empty-bank tip until bank names have been loaded.
        if (bankIndex < 0 || bankNames == null || bankNames.length < 0) {
            showAlert(getResources().getString(R.string.rzrq_bank_empty_tips));
            return;
        }
        if (v.getId() == R.id.button_transfer) {
            String texBankPaw = bankPassword.getText().toString();
            String textMoneyPaw = moneyPassword.getText().toString();
            // When the property is 0, which is also its default, each visible password field must
            // be non-empty; any other value skips both password checks, while the amount check
            // below always applies.
            if (MiddlewareProxy.getFunctionManager().getProperty("is_mz_ggqq_yyzz_mode", 0) == 0) {
                if (bankPassword.getVisibility() == View.VISIBLE && (texBankPaw == null || "".equals(texBankPaw))) {
                    showAlert(getResources().getString(R.string.wt_bank_password));
                    return;
                }
                if (moneyPassword.getVisibility() == View.VISIBLE && (textMoneyPaw == null || "".equals(textMoneyPaw))) {
                    showAlert(getResources().getString(R.string.wt_zijin_password));
                    return;
                }
            }
            String str = transferMoney.getText().toString();
            // A hidden amount field passes even if empty; a visible one must hold some text, but
            // its value is not checked further here.
            if (transferMoney.getVisibility() == View.VISIBLE && (str == null || "".equals(str))) {
                showAlert(getResources().getString(R.string.wt_transfer_money));
                return;
            }
            // Builds three id and value pairs, one pair per line: the bank password under 34317,
            // the money password under 34318 and the amount under 34315. With passwords "a" and
            // "b" and amount "100", the string ends with "ctrlid_2=34315\nctrlvalue_2=100" and has
            // no trailing newline.
            StringBuffer params = new StringBuffer();
            params.append("reqctrl=5113\n").append("ctrlcount=3\n");
            params.append("ctrlid_0=34317\n").append("ctrlvalue_0=").append(texBankPaw).append("\n");
            params.append("ctrlid_1=34318\n").append("ctrlvalue_1=").append(textMoneyPaw).append("\n");
            params.append("ctrlid_2=34315\n").append("ctrlvalue_2=").append(str);
            MiddlewareProxy.request(mFrameId, 22085, mInstanceId, params.toString());
            // Clearing goes through the Handler, so the fields are emptied after this click has
            // returned and after the request string has been built from their old values.
            mHandler.sendEmptyMessage(HANDLER_CLEAR_UP_DATA);
        } else if (v == stockSpinner) {
            showPopWindow();
        }
    }

    /**
     * 弹出银行选择列表
     */
    private void showPopWindow() {
        // With no bank names the row tap does nothing.
        if (bankNames == null || bankNames.length <= 0) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // A new list view is inflated on every open and filled from bankNames; onDismiss clears it
        // and drops the reference.
        hexinSpinnerExpandView = (HexinSpinnerExpandView) inflater.inflate(R.layout.component_weituo_login_yyb_list, null);
        hexinSpinnerExpandView.setAdapter(getContext(), bankNames, 1, this);

        // The popup is as wide as the bank row plus 2 pixels and as tall as its content, and it
        // opens just below the row, shifted 1 pixel left and 5 up.
        popupWindow = new PopupWindow(stockSpinner);
        popupWindow.setWidth(stockSpinner.getWidth() + 2);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // An empty background drawable together with setOutsideTouchable lets a touch outside the
        // popup close it, and setFocusable lets it take input first.
        BitmapDrawable bitmapDrawable = new BitmapDrawable();
        popupWindow.setBackgroundDrawable(bitmapDrawable);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(hexinSpinnerExpandView);
        popupWindow.showAsDropDown(stockSpinner, -1, -5);
        popupWindow.setOnDismissListener(this);
    }

    @Override
    public void onDismiss() {
        // Clears the list's data and drops the view, since showPopWindow builds a new one on each
        // open.
        if (hexinSpinnerExpandView != null) {
            hexinSpinnerExpandView.clearData();
            hexinSpinnerExpandView = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id, int treeNodeId) {
        // Tapping the row already chosen changes nothing; otherwise the index and the displayed
        // name follow the adapter item at that position. The popup is closed in either case.
        if (bankIndex != position) {
            bankIndex = position;
            ListView listView = (ListView) parent;
            Object object = listView.getAdapter().getItem(position);
            currentBankName.setText(String.valueOf(object));
        }
        popupWindow.dismiss();
    }

    /**
     * 显示弹出提示
     */
    private void showAlertDialog(final StuffTextStruct struct) {
        // A null struct, or one with no caption and no content, shows nothing.
        if (struct == null) {
            return;
        }
        String caption = struct.getCaption();
        String content = struct.getContent();
        if (caption == null && content == null) {
            return;
        }
        final int textId = struct.getId();
        // A text id of 3014 opens a two-button confirmation using the notice title and the
        // struct's content; OK sends a follow-up request for this frame and instance, and Cancel
        // only closes the dialog.
        if (textId == 3014) {
            final Dialog dialog =
                    DialogFactory.getTwoBtnDialog(getContext(), getResources().getString(R.string.revise_notice), content, getResources()
                            .getString(R.string.button_cancel), getResources().getString(R.string.button_ok));
            Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
            okBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (textId == 3014) {
                        MiddlewareProxy.request(mFrameId, 22086, mInstanceId, "");
                    }
                    dialog.dismiss();
                }
            });
            Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_btn);
            cancelBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            // Any other text id opens a one-button dialog with null caption or content shown as
            // empty text; OK re-sends the page data request before closing.
            final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), caption == null ? "" : caption.toString(),
                    content == null ? "" : content.toString(), "确定");
            Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
            okBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    request();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        }
    }

    /** Handler处理信息 */
    private class MyHandler extends Handler {
        /**
         * Runs on the looper of the thread that built this layout, since mHandler is created when
         * the object is constructed; unknown message codes are ignored.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case HANDLER_SHOW_ALERTDIALOG:
                showAlertDialog((StuffTextStruct) msg.obj);
                break;
            case HANDLER_CLEAR_UP_DATA:
                bankPassword.setText("");
                moneyPassword.setText("");
                transferMoney.setText("");
                break;

            default:
                break;
            }
        }
    }


    // Accessors for the page's fields and helpers in package unnamed
    public static int getFrameId(StockOptionYanShengToYinHangLayout layout) {
        return layout.mFrameId;
    }

    public static int getInstanceId(StockOptionYanShengToYinHangLayout layout) {
        return layout.mInstanceId;
    }

    /**
     * Returns the transfer button.
     */
    public static Button getScrollContainer(StockOptionYanShengToYinHangLayout layout) {
        return layout.transfer;
    }

    public static TextView getValueView(StockOptionYanShengToYinHangLayout layout) {
        return layout.transferableMoney;
    }

    /**
     * Feeds a bank name array through updateSpinner, with the same rule: null or empty leaves the
     * current names, otherwise the first name becomes current.
     */
    public static void setLines(StockOptionYanShengToYinHangLayout layout, String[] ctrls) {
        layout.updateSpinner(ctrls);
    }
}
