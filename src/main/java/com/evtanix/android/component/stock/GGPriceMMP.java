/*
 * Shows exactly one of two child panels, picked again on every onForeground from the user's
 * level-2 permission. The chosen panel alone receives onForeground, while each runtime parameter
 * goes to both panels whether shown or hidden.
 */
package com.evtanix.android.component.stock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

/**
 * 个股买卖盘动态信息。
 */
public class GGPriceMMP extends FrameComponent {
    /**
     * 易盯买卖盘。
     */
    private StockPriceYDMM mPriceYDMM;
    /**
     * 十档买卖盘。
     */
    private StockPriceLevel2 mPriceLevel2;
    /**
     * 股票基本信息。
     */
    private EQBasicStockInfo mStockInfo;

    public GGPriceMMP(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GGPriceMMP(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both ids must be in the inflated layout; if either lookup finds nothing, onForeground
        // and parseRuntimeParam fail on the null field.
        mPriceYDMM = (StockPriceYDMM) findViewById(R.id.view_stock_price_yidang);
        mPriceLevel2 = (StockPriceLevel2) findViewById(R.id.view_stock_price_shidang);
    }

    @Override
    public void onForeground() {
        super.onForeground();
        // The permission is read on each foreground, so a change in it takes effect the next time
        // this view returns to the foreground.
        if (MiddlewareProxy.getUserInfo().hasLevel2Permission()) {
            setVisibility(View.VISIBLE);
            mPriceYDMM.setVisibility(View.GONE);
            mPriceLevel2.setVisibility(View.VISIBLE);
            mPriceLevel2.onForeground();
        }
        else {
            setVisibility(View.VISIBLE);
            mPriceYDMM.setVisibility(View.VISIBLE);
            mPriceLevel2.setVisibility(View.GONE);
            mPriceYDMM.onForeground();
        }
    }

    @Override
    public void parseRuntimeParam(EQParam eqparam) {
        super.parseRuntimeParam(eqparam);
        // Both panels get the parameter, so either one holds the same stock when a permission
        // change makes it the visible one.
        mPriceYDMM.parseRuntimeParam(eqparam);
        mPriceLevel2.parseRuntimeParam(eqparam);
        Object value = eqparam.getValue();
        // Only an EQBasicStockInfo value is kept; any other value leaves the previous mStockInfo
        // in place.
        if (value instanceof EQBasicStockInfo) {
            mStockInfo = (EQBasicStockInfo) value;
        }
    }

}
