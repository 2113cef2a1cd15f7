/*
 * Reuses FlashTradeHSStockView's layout and order flow and replaces each collaborator built
 * through its create methods. The presenter is the same HKFlashOrderPresenter class the HK view
 * creates, so US and HK orders share that presenter's logic. The keyboard listener, confirm and
 * dismiss listeners, price and number watchers, keyboard callback and style come from the US set.
 * Each factory passes this view, so the objects act on this instance.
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
import unnamed.UsFlashTradeInputListener;
import unnamed.UsFlashTradeOrderClickListener;
import unnamed.UsFlashTradeDismissListener;
import unnamed.UsFlashTradePriceWatcher;
import unnamed.UsFlashTradeNumberWatcher;
import unnamed.UsFlashTradeKeyboardListener;
import unnamed.UsFlashTradeStyle;

/**
 * The flash order view for US stocks: the A-share view's layout and order flow, with the US presenter and
 * the US listeners.
 */
public class FlashTradeUSStockView extends FlashTradeHSStockView {

    public FlashTradeUSStockView(Context context) {
        super(context);
    }

    public FlashTradeUSStockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlashTradeUSStockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected FlashOrderPresenter createPresenter() {
        return new HKFlashOrderPresenter(this);
    }

    @Override
    protected SoftKeyboard.OnKeyboardListener createKeyboardListener() {
        return new UsFlashTradeInputListener(this);
    }

    @Override
    protected View.OnClickListener createConfirmListener(int orderType) {
        return new UsFlashTradeOrderClickListener(this, orderType);
    }

    @Override
    protected View.OnClickListener createDismissListener() {
        return new UsFlashTradeDismissListener(this);
    }

    @Override
    protected TextWatcher createPriceWatcher() {
        return new UsFlashTradePriceWatcher(this);
    }

    @Override
    protected TextWatcher createNumberWatcher() {
        return new UsFlashTradeNumberWatcher(this);
    }

    @Override
    protected HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener createKeyboardCallback() {
        return new UsFlashTradeKeyboardListener(this);
    }

    @Override
    protected HexinCommonSoftKeyboard.HexinSoftKeyboardThemeCallBack createKeyboardStyle() {
        return new UsFlashTradeStyle(this);
    }
}
