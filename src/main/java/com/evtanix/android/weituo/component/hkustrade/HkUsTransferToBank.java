/*
 * Presents a form for sending US dollars out of the logged-in HK/US trading account to a bank,
 * with fields for payee name, payee account and amount. onFinishInflate looks up the views; each
 * onForeground then themes them, fills default values, takes a request id from QueueManagement and
 * attaches a custom soft keyboard that scrolls the input container so the focused row stays above
 * the keys. The confirm button checks the input and opens a two-button confirmation dialog. Its OK
 * button sends the transfer through MiddlewareProxy and stores the account number under the login
 * account. The text reply arrives in receive and is shown in a one-button dialog; dismissing that
 * dialog clears the account and amount fields.
 */
package com.evtanix.android.weituo.component.hkustrade;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.PositiveDigtalEditText;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.hkustrade.yyb.HkUsYYBInfo;
import com.evtanix.android.weituo.component.hkustrade.yyb.HkUsYYBInfoManager;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.config.SPConfig;

public class HkUsTransferToBank extends LinearLayout implements View.OnClickListener, Component,
        ComponentContainer, NetWorkClinet {
    public static final int WITHDRAWAL_SUCCESS = 2;
    public static final int WITHDRAWAL_FAILED = -2;
    /**
     * Appended directly after the amount in the confirmation text.
     */
    public static final String MONEY_UNIT = "美元";
    private static final int KEYBOARD_COLUMN_NUM = 4;
    private Handler mHandler = new Handler();
    /**
     * Instance id passed with each transfer request. It stays -1 until onForeground gets an id
     * from QueueManagement, and keeps its old value if that call throws QueueFullException.
     */
    private int instanceid = -1;
    private HexinCommonSoftKeyboard mSoftKeyboard;

    private TextView mBankLabel;
    private EditText mBankValue;
    private TextView mBankTipLabel;
    private TextView mPersonLabel;
    private EditText mPersonValue;
    private TextView mNameTipLabel;
    private TextView mAccountLabel;
    private EditText mAccountValue;
    private TextView mMoneyLabel;
    private PositiveDigtalEditText mMoneyValue;
    private TextView mMeiYuanLabel;
    private Button mConfirmBtn;
    private Dialog mDoubleCheckDialog;
    private TextView mTelTv;
    /**
     * Largest number of digits allowed after the decimal point in the amount field, enforced by
     * the text watcher through modifyPriceManual.
     */
    private static final int AFTERDOT = 2;// 小数位
    /**
     * 键盘弹出时容器额外滚动的距离
     */
    private static final int RELATIVE_SHOW_DISTANCE = 10;

    private LinearLayout mInputContainer;// 需要动态滚动的View

    /**
     * keyboard listener
     */
    private SoftKeyboard.OnKeyboardListener mKeyBoardListener = new SoftKeyboard.OnKeyboardListener() {
        // Scroll applied by the last show, kept so that dismiss can scroll back by exactly the
        // same amount.
        int moveY = 0;

        public void onKeyBoardShow(int keyType, View view) {
            moveY = getContainerMoveY(keyType);
            // A negative value means the row already sits above the keyboard top. It is stored as
            // 0 so the later dismiss scrolls back by nothing.
            if (moveY < 0) {
                moveY = 0;
            } else {
                if (mInputContainer != null) {
                    mInputContainer.scrollBy(HkUsTransferToBank.this.getLeft(), moveY);
                }
            }
        }

        public void onKeyBoardDismiss(int keyType, View view) {
            if (mInputContainer != null) {
                mInputContainer.scrollBy(HkUsTransferToBank.this.getLeft(), -moveY);
            }
            moveY = 0;

        }
    };

    private LinearLayout mBankColumn;
    private LinearLayout mPersonColumn;
    private LinearLayout mAccountColumn;
    private LinearLayout mMoneyColumn;

    public HkUsTransferToBank(Context context) {
        this(context, null);
    }

    public HkUsTransferToBank(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // The views must be looked up before super finishes inflation, because initTheme and
        // initDefaultValue use these fields without null checks.
        registerEvent();
        super.onFinishInflate();
    }

    private void initTheme() {
        this.setBackgroundColor(ThemeManager.getColor(getContext(),
                R.color.weituo_hkustrade_churujin_bg));
        this.mBankLabel.setTextColor(ThemeManager.getColor(getContext(),
                R.color.weituo_hkustrade_churujin_bank_text));
        this.mBankLabel.setBackgroundColor(ThemeManager.getColor(getContext(),
                R.color.weituo_hkustrade_churujin_bank_bg));
        this.mBankValue.setTextColor(ThemeManager.getColor(getContext(),
                R.color.weituo_hkustrade_churujin_bank_text));
        this.mBankValue.setBackgroundColor(ThemeManager.getColor(getContext(),
                R.color.weituo_hkustrade_churujin_bank_value_bg));
        this.mBankTipLabel.setTextColor(ThemeManager.getColor(getContext(),
                R.color.weituo_hkustrade_churujin_texttip));

        this.mPersonLabel.setTextColor(ThemeManager.getColor(getContext(),
                R.color.weituo_hkustrade_churujin_bank_text));
        this.mPersonLabel.setBackgroundColor(ThemeManager.getColor(getContext(),
                R.color.weituo_hkustrade_churujin_bank_bg));
        this.mPersonValue.setTextColor(ThemeManager.getColor(getContext(),
                R.color.weituo_hkustrade_churujin_bank_text));
        this.mPersonValue.setBackgroundColor(ThemeManager.getColor(getContext(),
                R.color.weituo_hkustrade_churujin_bank_value_bg));
        this.mNameTipLabel.setTextColor(ThemeManager.getColor(getContext(),
                R.color.weituo_hkustrade_churujin_texttip));

        this.mAccountLabel.setTextColor(ThemeManager.getColor(getContext(),
                R.color.weituo_hkustrade_churujin_bank_text));
        this.mAccountValue.setTextColor(ThemeManager.getColor(getContext(),
                R.color.weituo_hkustrade_churujin_bank_text));
        this.mMoneyLabel.setTextColor(ThemeManager.getColor(getContext(),
                R.color.weituo_hkustrade_churujin_bank_text));
        this.mMoneyValue.setTextColor(ThemeManager.getColor(getContext(),
                R.color.weituo_hkustrade_churujin_bank_text));
        this.mMeiYuanLabel.setTextColor(ThemeManager.getColor(getContext(),
                R.color.weituo_hkustrade_churujin_meiyuan));
        this.mConfirmBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.jiaoyi_login_btn_bg));

        this.mBankColumn.setBackgroundColor(ThemeManager.getColor(getContext(),
                R.color.weituo_hkustrade_churujin_bank_bg));
        this.mPersonColumn.setBackgroundColor(ThemeManager.getColor(getContext(),
                R.color.weituo_hkustrade_churujin_bank_bg));
        this.mAccountColumn.setBackgroundColor(ThemeManager.getColor(getContext(),
                R.color.weituo_hkustrade_churujin_bank_bg));
        this.mMoneyColumn.setBackgroundColor(ThemeManager.getColor(getContext(),
                R.color.weituo_hkustrade_churujin_bank_bg));
    }

    private void registerEvent() {
        this.mBankLabel = (TextView) findViewById(R.id.weituo_churujin_bank_text);
        this.mBankValue = (EditText) findViewById(R.id.weituo_churujin_bank_value);
        this.mBankTipLabel = (TextView) findViewById(R.id.weituo_churujin_bank_tip);

        this.mPersonLabel = (TextView) findViewById(R.id.weituo_churujin_person_name_text);
        this.mPersonValue = (EditText) findViewById(R.id.weituo_churujin_person_name_value);
        this.mNameTipLabel = (TextView) findViewById(R.id.weituo_churujin_person_name_tip);

        this.mAccountLabel = (TextView) findViewById(R.id.weituo_churujin_person_account_text);
        this.mAccountValue = (EditText) findViewById(R.id.weituo_churujin_person_account_value);

        this.mMoneyLabel = (TextView) findViewById(R.id.weituo_churujin_money_text);
        this.mMoneyValue = (PositiveDigtalEditText) findViewById(R.id.weituo_churujin_money_value);
        this.mMeiYuanLabel = (TextView) findViewById(R.id.weituo_churujin_meiyuan);

        this.mConfirmBtn = (Button) findViewById(R.id.weituo_churujin_quren_button);

        this.mBankColumn = (LinearLayout) findViewById(R.id.bankcolumn);
        this.mPersonColumn = (LinearLayout) findViewById(R.id.personcolumn);
        this.mAccountColumn = (LinearLayout) findViewById(R.id.accountcolumn);
        this.mMoneyColumn = (LinearLayout) findViewById(R.id.moneycolumn);
        mTelTv = (TextView) findViewById(R.id.weituo_churujin_kefu_value);
        this.mInputContainer = (LinearLayout) findViewById(R.id.inputcontainer);

        mMoneyValue.addTextChangedListener(new TextWatcher() {
            // Text as it was before the current edit, so an edit that adds too many decimals can
            // be undone by restoring it.
            String beforeString = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String onString = s.toString();
                // Index of the first dot, or -1 when there is none; modifyPriceManual compares it
                // with the total length to count fraction digits.
                int afterDot = onString.indexOf(".");
                int dotafter = onString.length();
                modifyPriceManual(start, afterDot, dotafter, AFTERDOT, this, beforeString);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeString = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mTelTv.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        clickEvent(view);
    }

    private void clickEvent(View view) {
        if (view == mConfirmBtn) { // 确认按钮
            // An incomplete form shows a toast and never opens the confirmation dialog.
            if (!checkInput()) {
                HXToast.makeText(getContext(),
                        getResources().getString(R.string.hkustrade_transaction_crj_uncmp), 2000,
                        4).show();
                return;
            }

            mDoubleCheckDialog = DialogFactory.getTwoBtnDialog(getContext(),
                    getResources().getString(R.string.weituo_hkustrade_churujin_qczj),
                    buildConfirmText(),
                    getResources().getString(R.string.button_cancel),
                    getResources().getString(R.string.button_ok));
            ((Button) mDoubleCheckDialog.findViewById(R.id.ok_btn))
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestTransferToBank();
                            String loginAccount = getLoginAccount();
                            // Stores the typed account number under a key equal to the login
                            // account; initDefaultValue reads it back with the same key on the
                            // next foreground.
                            SPConfig.saveStringSPValue(getContext(),
                                    "_sp_gmgjy_account",
                                    loginAccount,
                                    mAccountValue.getText().toString());
                            mDoubleCheckDialog.dismiss();
                        }
                    });
            ((Button) mDoubleCheckDialog.findViewById(R.id.cancel_btn))
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            mDoubleCheckDialog.dismiss();
                        }
                    });
            // Dismissal by OK, by cancel or by any other route makes the confirm button clickable
            // again, undoing the setClickable(false) below.
            mDoubleCheckDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    mConfirmBtn.setClickable(true);
                }
            });
            mDoubleCheckDialog.show();
            // The button stays disabled while the dialog is open, so repeated taps cannot stack
            // confirmation dialogs.
            mConfirmBtn.setClickable(false);
        }
        else if (view == mTelTv) {
            // 点击客服电话暂不做处理
        }
    }

    /**
     * Requires non-empty name, account and amount, and rejects an amount whose last dot is the
     * first or the final character. For example, ".5" and "12." both return false, while "12.5"
     * passes.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(mPersonValue.getText().toString())) {
            return false;
        }
        if (TextUtils.isEmpty(mAccountValue.getText().toString())) {
            return false;
        }
        if (TextUtils.isEmpty(mMoneyValue.getText().toString())) {
            return false;
        }
        if (mMoneyValue.getText().toString().lastIndexOf(".") == mMoneyValue.getText().toString()
                .length() - 1
                || mMoneyValue.getText().toString().lastIndexOf(".") == 0) {
            return false;
        }
        return true;
    }

    /**
     * Builds one line per field in the form label, full-width colon, value, followed by a closing
     * tip line. The bank line always uses the fixed resource string, not the bank field's text.
     */
    private String buildConfirmText() {
        StringBuilder sb = new StringBuilder();
        sb.append(getResources().getString(R.string.weituo_hkustrade_churujin_getmoneybank))
                .append("：")
                .append(getResources().getString(R.string.weituo_hkustrade_churujin_hkbank))
                .append("\n")
                .append(getResources().getString(R.string.weituo_hkustrade_churujin_getmoneyname))
                .append("：")
                .append(mPersonValue.getText().toString())
                .append("\n")
                .append(getResources().getString(R.string.weituo_hkustrade_churujin_getmoneyaccount))
                .append("：")
                .append(mAccountValue.getText().toString())
                .append("\n")
                .append(getResources().getString(R.string.weituo_hkustrade_churujin_getmoney))
                .append("：")
                .append(mMoneyValue.getText().toString())
                .append(MONEY_UNIT)
                .append("\n")
                .append(getResources().getString(R.string.weituo_hkustrade_churujin_appendtip));
        return sb.toString();
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
    }

    /**
     * 页面可见时初始化主题、默认值和键盘
     */
    @Override
    public void onForeground() {
        // The order matters: theming and default values run on views that onFinishInflate has
        // already found.
        initTheme();
        initDefaultValue();
        initSoftKeyboard();
    }

    private void initDefaultValue() {
        // May be null when no HkUsYYBInfoManager entry is logged in; that null is then used both
        // as the preference key and as the person name text.
        String account = getLoginAccount();
        String reloadAccount = SPConfig.getStringSPValue(getContext(),
                "_sp_gmgjy_account", account);
        mAccountValue.setText(reloadAccount);
        try {
            // The id comes from QueueManagement on every foreground and is sent with
            // requestTransferToBank as the instance id.
            this.instanceid = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        mConfirmBtn
                .setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                        R.drawable.jiaoyi_login_btn_bg));
        mConfirmBtn.setClickable(true);
        mPersonValue.setText(account);
    }

    /**
     * 初始化键盘
     */
    private void initSoftKeyboard() {
        // The keyboard is rebuilt only when it is missing or has no listeners left. onRemove sets
        // it to null, so the next foreground builds a new one.
        if (this.mSoftKeyboard == null
                || !this.mSoftKeyboard.isListenersExist()) {
            mSoftKeyboard = new HexinCommonSoftKeyboard(getContext());
            HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener softKeyboardListener =
                    new HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener() {
                @Override
                public void onHexinImeAction(int imeActionId,
                                             View view) {
                    handleOnImeActionEvent(
                            imeActionId, view);
                }

            };
            mSoftKeyboard.registeOnKeyboardListener(this.mKeyBoardListener);
            mSoftKeyboard
                    .registeHexinEditAndSoftKeyboardListener(softKeyboardListener);
            // The numbers 7 and 2 given to the account and money holders are the same values
            // getContainerMoveY switches on to pick which row to measure.
            HexinCommonSoftKeyboard.HexinEditTextHolder accountHolder =
                    new HexinCommonSoftKeyboard.HexinEditTextHolder(mAccountValue, 7);
            this.mSoftKeyboard.registeEditToKeyboard(accountHolder);
            HexinCommonSoftKeyboard.HexinEditTextHolder holder =
                    new HexinCommonSoftKeyboard.HexinEditTextHolder(mMoneyValue, 2);
            this.mSoftKeyboard.registeEditToKeyboard(holder);
            MiddlewareProxy.registeHexinKeyboardToCurrentPage(mSoftKeyboard);
        }
    }

    /**
     * For action -101, pressing it in the amount field acts like tapping confirm, with the same
     * validation and dialog, while in the account field it moves focus to the amount. Other
     * actions and other views do nothing.
     */
    public void handleOnImeActionEvent(int aaction,
                                       View inputView) {
        switch (aaction) {
            case -101:
                if (inputView == mMoneyValue) {
                    clickEvent(mConfirmBtn);
                } else if (inputView == mAccountValue) {
                    mMoneyValue.requestFocus();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onRemove() {
        this.mSoftKeyboard = null;
    }

    @Override
    public void onBackground() {
    }

    /**
     * 请求转账
     */
    protected void requestTransferToBank() {
        // The body is CRLF-separated key=value text: a count of three, then an id and a value for
        // each field, then a final reqctrl entry with no trailing CRLF. Field texts are inserted
        // exactly as typed.
        StringBuilder sb = new StringBuilder();
        sb.append("ctrlcount=3\r\n");
        sb.append("ctrlid_0=36632\r\n");
        sb.append("ctrlvalue_0=" + mPersonValue.getText().toString() + "\r\n");
        sb.append("ctrlid_1=36633\r\n");
        sb.append("ctrlvalue_1=" + mAccountValue.getText().toString() + "\r\n");
        sb.append("ctrlid_2=36634\r\n");
        sb.append("ctrlvalue_2=" + mMoneyValue.getText().toString() + "\r\n");
        sb.append("reqctrl=4554");
        MiddlewareProxy.request(
                2927,
                22030,
                instanceid,
                sb.toString());
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void request() {
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public int OnNotifyProcess(String param) {
        return 0;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menu) {
        return false;
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void receive(StuffBaseStruct stuffBaseStruct) {
        // Only text replies are handled; any other struct type is ignored.
        if (stuffBaseStruct instanceof StuffTextStruct) {
            StuffTextStruct textStruct = (StuffTextStruct) stuffBaseStruct;
            final String caption = textStruct.getCaption();
            String _caption = caption == null ? getResources().getString(R.string.system_info)
                    : caption;
            final String _caption2 = _caption;
            String content = textStruct.getContent();
            // For ids 3096 and 3009, a missing content falls back to the submit-success or
            // submit-failed resource string. Any other id keeps the content as received, even when
            // it is null.
            if (textStruct.getId() == 3096) {
                content = content == null ? getResources().getString(
                        R.string.weituo_firstpage_crj_text_submitsucess) : content;
            }
            else if (textStruct.getId() == 3009) {
                content = content == null ? getResources().getString(
                        R.string.weituo_firstpage_crj_text_submitfailed) : content;
            }
            final String _content = content;
            // Posting to mHandler, which is bound to the looper of the thread that constructed
            // this view, runs the dialog code on that thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showAlertDialog(_caption2, _content);
                }
            });
        }
    }

    /**
     * 提交提示信息
     */
    public void showAlertDialog(String caption, String content) {
        final Dialog mResultDialog = DialogFactory.getOneBtnDialog(
                getContext(),
                caption,
                content,
                getResources().getString(R.string.ok_str));
        mResultDialog.show();
        // 点击确定按钮
        mResultDialog.findViewById(R.id.ok_btn).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mResultDialog.dismiss();
            }
        });
        // Any dismissal clears the account and amount fields, so after a reply the form needs
        // those two fields entered again, while the name remains.
        mResultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                clearCtrlValue();// 清除输入框的内容
            }
        });
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        // The title bar shows an in/out toggle with the out button drawn as selected. Only the in
        // button gets a listener, and it opens a browser frame loaded with the meigu_huikuan_url
        // resource.
        TitleBarStruct struct = new TitleBarStruct();
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        View mTabview = mInflater.inflate(
                R.layout.view_mgkh_crj_menu, null);
        Button menuinbtn = (Button) mTabview.findViewById(R.id.in_crj_btn);
        Button menuoutbtn = (Button) mTabview.findViewById(R.id.out_crj_btn);

        menuoutbtn.setTextColor(ThemeManager.getColor(getContext(),
                R.color.stock_price_prewarning_color));
        menuoutbtn
                .setBackgroundResource(R.drawable.stock_warning_menu_right_selected);
        menuinbtn.setTextColor(ThemeManager.getColor(getContext(),
                R.color.stock_price_prewarning_unselected_color));
        menuinbtn
                .setBackgroundResource(R.drawable.stock_warning_menu_left_normal);
        menuinbtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String url_hkusztmoneyin = getResources().getString(R.string.meigu_huikuan_url);

                EQAction action = new EQGotoFrameAction(
                        1,
                        2928);
                EQGotoParam param2 = new EQGotoParam(19,
                        CommonBrowserLayout.createCommonBrowserEnity(
                                url_hkusztmoneyin,
                                R.layout.view_mgkh_crj_menu, 1));
                action.setParam(param2);
                MiddlewareProxy.executorAction(action);
            }
        });
        struct.setMiddleView(mTabview);
        return struct;
    }

    private String getLoginAccount() {
        HkUsYYBInfo currentLoginYYB = HkUsYYBInfoManager.getInstance().getCurrentLoginYYB();
        // Null when there is no current login entry; callers pass that null straight on.
        return currentLoginYYB != null ? currentLoginYYB.getLastLoginSuccessAccount()
                .getAccount() : null;
    }

    /**
     * 清除控件内容
     */
    private void clearCtrlValue() {
        if (mAccountValue != null) {
            mAccountValue.setText(null);
        }
        if (mMoneyValue != null) {
            mMoneyValue.setText(null);
        }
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

    /**
     * Reverts the edit when the text now has more than dotsize digits after the first dot. For
     * example, typing "5" into "12.34" gives afterDot 2 and dotafter 6, so 6 - 2 - 1 = 3 > 2 and
     * the text goes back to "12.34". Text without a dot is never changed.
     */
    public void modifyPriceManual(int start, int afterDot, int dotafter, int dotsize, TextWatcher textWatcher, String beforString) {
        if (afterDot >= 0) {
            if (dotafter - afterDot - 1 > dotsize) {
                // The watcher is detached while setText runs, because otherwise restoring the old
                // text would fire onTextChanged again from inside this call.
                mMoneyValue.removeTextChangedListener(textWatcher);
                int index = afterDot + dotsize + 1;
                mMoneyValue.setText(beforString);
                mMoneyValue.setSelection(start);
                mMoneyValue.addTextChangedListener(textWatcher);
            }
        }

    }

    /**
     * 计算键盘弹出时输入区域需要向上滚动的距离
     */
    private int getContainerMoveY(int keyType) {
        // For a key type other than 2 or 7 the rect stays empty, so its bottom is 0 and the result
        // is usually negative, which means no scroll.
        Rect outRect = new Rect();
        switch (keyType) {
            case 2:
                this.mMoneyColumn
                        .getGlobalVisibleRect(outRect);
                break;
            case 7:
                this.mAccountColumn
                        .getGlobalVisibleRect(outRect);
                break;
            default:
                break;
        }

        // The keyboard is taken to be four rows of key_height. moveY equals keyboard height minus
        // the space between the row bottom and the screen bottom, plus 10. For example, with a
        // 1920 px screen, 100 px keys and the row bottom at 1700, the result is 400 - 220 + 10 =
        // 190. With the row bottom at 1500 it is 400 - 420 + 10 = -10, so there is no scroll.
        int heightPixels = getResources().getDisplayMetrics().heightPixels;
        int keyRowNum = 0;// 键盘需要的条目数
        keyRowNum = KEYBOARD_COLUMN_NUM;

        int keyHeight = this.getResources().getDimensionPixelSize(R.dimen.key_height);
        int keyboarHeight = keyHeight * keyRowNum;
        int distanceY = outRect.bottom;
        int moveY = 0;
        moveY = keyboarHeight
                - (heightPixels - distanceY);
        moveY += RELATIVE_SHOW_DISTANCE;
        return moveY;
    }
}
