/*
 * Implements the password panel shown inside a query dialog, with a bank-password row and a
 * deal-password row that take input only from a custom soft keyboard. After inflation it binds and
 * colours its views. The host then calls showView to hide the row it does not need and get the
 * dialog title, and after that onForeground to build the keyboard and focus a visible field.
 * Forward-key presses come back through dispatchImeAction to handleImeAction, which either moves
 * focus or fires the host's ImeActionCallback. dialogDismiss hides the keyboard and drops both the
 * keyboard and the callback.
 */
package com.evtanix.android.weituo.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import unnamed.KeyboardViewCallback;

public class WeiTuoBank2StockQueryDialogView extends LinearLayout {
    private EditText bankPwdEdit;// 银行密码输入框
    private EditText dealPwdEdit;// 交易密码输入框
    private RelativeLayout bankPwdRow;// 银行密码所在行
    private RelativeLayout dealPwdRow;// 交易密码所在行
    private View divider;// 分割行

    /**
     * Null until onForeground runs and again after dialogDismiss; the null checks in onForeground
     * and dialogDismiss depend on this.
     */
    private HexinCommonSoftKeyboard keyboard;
    // 下一个按钮的键盘事件回调
    private ImeActionCallback imeCallback;

    /**
     * The host implements this to react when the forward key is pressed on the last field that
     * needs filling.
     */
    public interface ImeActionCallback {
        public void onImeAction();
    }

    /**
     * 供键盘回调类转发前进按钮事件
     */
    public static void dispatchImeAction(WeiTuoBank2StockQueryDialogView view, int keyId, View focusedView) {
        // This static entry lets an outside keyboard callback reach the private handler; view must
        // not be null.
        view.handleImeAction(keyId, focusedView);
    }

    public WeiTuoBank2StockQueryDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeiTuoBank2StockQueryDialogView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
        applyTheme();
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        bankPwdEdit = (EditText) findViewById(R.id.bank_password);
        dealPwdEdit = (EditText) findViewById(R.id.deal_password);
        bankPwdRow = (RelativeLayout) findViewById(R.id.bank_password_linearlayout);
        dealPwdRow = (RelativeLayout) findViewById(R.id.deal_password_linearlayout);
        divider = findViewById(R.id.diver3);
        // Both fields suppress the system soft keyboard, so only the keyboard built in
        // initKeyboard types into them.
        HexinUtils.disableSoftKeyBoradByView(bankPwdEdit);
        HexinUtils.disableSoftKeyBoradByView(dealPwdEdit);
    }

    /**
     * 设置主题颜色
     */
    private void applyTheme() {
        // 背景色
        int dialogBGColor = ThemeManager.getColor(getContext(),
                R.color.dialog_framelayout_bg);
        // 字体主色
        int mainTextColor = ThemeManager.getColor(getContext(),
                R.color.new_gray33);
        // 分割行颜色
        int dividerColor = ThemeManager.getColor(getContext(),
                R.color.hxfb_line_color);
        // 输入框hint颜色
        int editCursorColor = ThemeManager.getColor(getContext(),
                R.color.new_gray77);
        setBackgroundColor(dialogBGColor);
        bankPwdEdit.setHintTextColor(editCursorColor);
        bankPwdEdit.setTextColor(mainTextColor);
        dealPwdEdit.setHintTextColor(editCursorColor);
        dealPwdEdit.setTextColor(mainTextColor);
        ((TextView) findViewById(R.id.deal_password_tip))
                .setTextColor(mainTextColor);
        ((TextView) findViewById(R.id.bank_password_tip))
                .setTextColor(mainTextColor);
        divider.setBackgroundColor(dividerColor);
    }

    /**
     * 页面可见，会在这里开始获得钩子焦点
     */
    public void onForeground() {
        // initKeyboard always builds a new keyboard, so a second onForeground call replaces the
        // first one and registers it again with the current page.
        initKeyboard();
        if (keyboard != null) {
            // The deal field is preferred; the bank field gets focus only when showView has hidden
            // the deal row. If both rows are gone, no field is focused.
            if (dealPwdRow.getVisibility() == View.VISIBLE) {
                keyboard.showKeyboardByView(dealPwdEdit);
            } else if (bankPwdRow.getVisibility() == View.VISIBLE) {
                keyboard.showKeyboardByView(bankPwdEdit);
            }
        }
    }

    /**
     * 初始化键盘
     */
    private void initKeyboard() {
        keyboard = new HexinCommonSoftKeyboard(getContext());

        // Both password fields are registered with the same keyboard type value.
        HexinCommonSoftKeyboard.HexinEditTextHolder bankPwdField = new HexinCommonSoftKeyboard.HexinEditTextHolder(bankPwdEdit, 7); // 初始化银行密码输入框
        keyboard.registeEditToKeyboard(bankPwdField);

        HexinCommonSoftKeyboard.HexinEditTextHolder dealPwdField = new HexinCommonSoftKeyboard.HexinEditTextHolder(dealPwdEdit, 7);// 初始化交易密码输入框
        // The callback receives this view, which lets it forward key events through
        // dispatchImeAction; it is registered before the deal field is added.
        KeyboardViewCallback imeActionCallBack = new KeyboardViewCallback(
                this);
        keyboard.registeHexinEditAndSoftKeyboardListener(imeActionCallBack);
        keyboard.registeEditToKeyboard(dealPwdField);
        MiddlewareProxy.registeHexinKeyboardToCurrentPage(keyboard);
    }

    /**
     * 下一个按钮被点击
     * 
     * @param keyId
     * @param view
     */
    private void handleImeAction(int keyId, View view) {
        // Only key id -101 acts; every other key is ignored.
        switch (keyId) {
        case -101:// 前进按钮
            // On the deal field, the host callback fires only when the bank row is gone and a
            // callback is set. In every other case, including a missing callback, focus moves to
            // the bank field.
            if (view == dealPwdEdit) {
                if (bankPwdRow.getVisibility() == View.GONE
                        && imeCallback != null) {
                    imeCallback.onImeAction();
                } else {
                    bankPwdEdit.requestFocus();
                }
            } else if (view == bankPwdEdit && imeCallback != null) {
                imeCallback.onImeAction();
            }
            break;
        default:
            break;
        }
    }

    public void setDialogOnImeActionEventCallBack(ImeActionCallback callback) {
        imeCallback = callback;
    }

    /**
     * Call this before onForeground, because onForeground picks the field to focus from row
     * visibility. showView(true, false) hides the deal row and divider and returns the bank title.
     * showView(false, true) hides the bank row and divider and keeps the default title. When both
     * flags are equal, every row stays visible and the default title is returned.
     */
    public String showView(boolean showBankPwd, boolean showDealPwd) {
        String title = getResources().getString(R.string.dialog_title);
        if (showBankPwd && !showDealPwd) {
            title = getResources().getString(R.string.dialog_bank_title);
            divider.setVisibility(View.GONE);
            dealPwdRow.setVisibility(View.GONE);
        } else if (showDealPwd && !showBankPwd) {
            divider.setVisibility(View.GONE);
            bankPwdRow.setVisibility(View.GONE);
        }
        return title;
    }

    public String getDealPassword() {
        return dealPwdEdit.getText().toString();
    }

    public String getBankPassword() {
        return bankPwdEdit.getText().toString();
    }

    /**
     * This also works if onForeground never ran, since a null keyboard skips the hide step;
     * clearing imeCallback stops later forward keys from reaching the host.
     */
    public void dialogDismiss() {
        if (keyboard != null) {
            keyboard.hideSoftKeyboard();
        }
        imeCallback = null;
        keyboard = null;
    }
}
