/*
 * Lets the user open the stock page either for the stock handed in as a runtime parameter or for a
 * code typed in. parseRuntimeParam stores the stock, onForeground shows it and posts
 * PageSelectStockFocusTask, and onEditorAction replaces it with a stock built from the input and
 * opens it. gotoStock serves the keyboard path, and the static helpers expose it, the current
 * stock and the input view to the listener and focus task.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import unnamed.PageSelectStockClickListener;
import unnamed.PageSelectStockFocusTask;

/**
 * 选股页: shows the stock it was opened with (a tap on it opens the stock page) and an input for a
 * stock code, focused when the page comes up; a code confirmed on the keyboard becomes the stock
 * and is opened.
 */
public class PageSelectStock extends LinearLayout implements Component, TextView.OnEditorActionListener {

    private TextView stockView;
    private EditText inputView;
    private EQBasicStockInfo stockInfo;

    public PageSelectStock(Context context) {
        super(context);
    }

    public PageSelectStock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        stockView = (TextView) findViewById(R.id.title);
        inputView = (EditText) findViewById(R.id.auto_input);
        // The listener is given the page rather than a stock, so a tap can act on whatever stock
        // the page holds at that moment.
        stockView.setOnClickListener(new PageSelectStockClickListener(this));
        inputView.setOnEditorActionListener(this);
        stockView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        inputView.setTextColor(ThemeManager.getColor(getContext(), R.color.search_text_color));
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any other editor action, or a blank or all-space input, returns false so the editor
        // handles the key as usual.
        String code = inputView.getText().toString().trim();
        if (actionId == EditorInfo.IME_ACTION_DONE && !TextUtils.isEmpty(code)) {
            // The new stock has no name and takes its market from MiddlewareProxy.getStockMarket
            // for the typed code, so showStock displays the code alone.
            stockInfo = new EQBasicStockInfo(null, code, MiddlewareProxy.getStockMarket(code));
            showStock();
            gotoStock(stockInfo);
            return true;
        }
        return false;
    }

    private void showStock() {
        if (stockInfo == null) {
            stockView.setText("");
        } else {
            // Example: name "ABC" and code "600000" show as "ABC 600000"; with no name only
            // "600000" is shown.
            stockView.setText(TextUtils.isEmpty(stockInfo.mStockName) ? stockInfo.mStockCode
                    : stockInfo.mStockName + " " + stockInfo.mStockCode);
        }
    }

    /** Opens the stock page of stock; nothing happens without a code. */
    private void gotoStock(EQBasicStockInfo stock) {
        // A null stock or an empty code builds no action at all.
        if (stock == null || TextUtils.isEmpty(stock.mStockCode)) {
            return;
        }
        // The frame action carries the stock's market, and the parameter carries the stock itself.
        EQGotoUnknownFrameAction action = new EQGotoUnknownFrameAction(1, 2205, (byte) 1, stock.mMarket);
        EQGotoParam param = new EQGotoParam(1, stock);
        param.setUsedForAll();
        action.setParam(param);
        MiddlewareProxy.executorAction(action);
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // Only value types 1 and 21 holding an EQBasicStockInfo replace the stock; any other
        // parameter leaves the earlier stock in place.
        if (param != null && (param.getValueType() == 1 || param.getValueType() == 21)
                && param.getValue() instanceof EQBasicStockInfo) {
            stockInfo = (EQBasicStockInfo) param.getValue();
        }
    }

    @Override
    public void onForeground() {
        // Runs on every return to the front, so a stock set by parseRuntimeParam in between is
        // shown; focus is posted so it runs after the current message on the view's queue.
        showStock();
        post(new PageSelectStockFocusTask(this));
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public int OnNotifyProcess(String notice) {
        return 0;
    }

    public static void gotoStock(PageSelectStock page, EQBasicStockInfo stock) {
        page.gotoStock(stock);
    }

    public static EQBasicStockInfo getStockInfo(PageSelectStock page) {
        return page.stockInfo;
    }

    public static EditText getInputView(PageSelectStock page) {
        return page.inputView;
    }
}
