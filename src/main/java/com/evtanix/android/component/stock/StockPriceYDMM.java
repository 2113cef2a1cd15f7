package com.evtanix.android.component.stock;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.component.BorderContainer;
import com.evtanix.android.component.StockCJMX;
import com.evtanix.android.component.StockYDMM;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.plat.android.R;

/**
 * 个股买卖盘（简单）。 易盯买卖盘和当日分笔的联动。
 */
public class StockPriceYDMM extends BorderContainer {
    /**
     * 易盯买卖盘。
     */
    private StockYDMM mStockYDMM;
    /**
     * 当日分笔。
     */
    private StockCJMX mStockCJMX;
    /**
     * onBackground 移除请求后为 true，回到前台时重新请求。
     */
    private boolean mRequestRemoved;

    /**
     * 构造方法。
     * 
     * @param context Context
     */
    public StockPriceYDMM(Context context) {
        super(context);
    }

    /**
     * 构造方法。
     * 
     * @param context Context
     * @param attrs AttributeSet
     */
    public StockPriceYDMM(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 构造方法。
     * 
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyle int
     */
    public StockPriceYDMM(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both children must exist in the layout, since every later callback uses them without
        // null checks.
        mStockYDMM = (StockYDMM) findViewById(R.id.one_buy_sale_new);
        mStockCJMX = (StockCJMX) findViewById(R.id.one_cjmx_component);
    }

    @Override
    protected void onAttachedToWindow() {
        // Data is requested when the view is attached, not when it comes to the foreground.
        // onBackground removes both requests, and onForeground requests again.
        super.onAttachedToWindow();
        mStockYDMM.request();
        mStockCJMX.requestOnClickToVisible();
    }

    @Override
    public void parseRuntimeParam(EQParam eqparam) {
        super.parseRuntimeParam(eqparam);
        // Both children get the same parameter.
        mStockYDMM.parseRuntimeParam(eqparam);
        mStockCJMX.parseRuntimeParam(eqparam);
    }

    @Override
    public void onBackground() {
        super.onBackground();
        mStockYDMM.removeRequestStruct();
        mStockCJMX.removeRequestStruct();
        mRequestRemoved = true;
    }

    @Override
    public void onForeground() {
        super.onForeground();
        if (mRequestRemoved) {
            mRequestRemoved = false;
            mStockYDMM.request();
            mStockCJMX.requestOnClickToVisible();
        }
    }

}
