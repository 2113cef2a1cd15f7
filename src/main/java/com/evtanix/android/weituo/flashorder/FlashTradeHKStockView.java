/*
 * Reuses the layout and order flow of FlashTradeHSStockView and replaces each collaborator it
 * builds through its create methods with an HK version. Each override passes this view to the
 * object it builds, so every presenter, listener, watcher and keyboard callback works against this
 * view. When and how often the base class calls these factories is decided there, not here.
 */
package com.evtanix.android.weituo.flashorder;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.view.inputmethod.SoftKeyboard;

import unnamed.FlashOrderPresenter;
import unnamed.HKFlashOrderPresenter;
import unnamed.HKInputFocusListener;
import unnamed.HKConfirmClickListener;
import unnamed.HKDismissClickListener;
import unnamed.HKPriceTextWatcher;
import unnamed.HKNumberTextWatcher;
import unnamed.HKFlashTradeCallback;
import unnamed.HKStockViewColorProvider;

/**
 * The flash order view for HK stocks: the A-share view's layout and order flow, with the HK presenter and
 * the HK listeners.
 */
public class FlashTradeHKStockView extends FlashTradeHSStockView {

    public FlashTradeHKStockView(Context context) {
        super(context);
    }

    public FlashTradeHKStockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlashTradeHKStockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected FlashOrderPresenter createPresenter() {
        return new HKFlashOrderPresenter(this);
    }

    @Override
    protected SoftKeyboard.OnKeyboardListener createKeyboardListener() {
        return new HKInputFocusListener(this);
    }

    @Override
    protected View.OnClickListener createConfirmListener(int orderType) {
        return new HKConfirmClickListener(this, orderType);
    }

    @Override
    protected View.OnClickListener createDismissListener() {
        return new HKDismissClickListener(this);
    }

    @Override
    protected TextWatcher createPriceWatcher() {
        return new HKPriceTextWatcher(this);
    }

    @Override
    protected TextWatcher createNumberWatcher() {
        return new HKNumberTextWatcher(this);
    }

    @Override
    protected HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener createKeyboardCallback() {
        return new HKFlashTradeCallback(this);
    }

    @Override
    protected HexinCommonSoftKeyboard.HexinSoftKeyboardThemeCallBack createKeyboardStyle() {
        return new HKStockViewColorProvider(this);
    }
}
