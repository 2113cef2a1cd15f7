/*
 * Requests the day's fund flow for the current stock and shows it in the layout's flow views.
 * parseRuntimeParam stores the stock, and request sends its code and market to page 4024 under
 * this component's queue id. receive parses each table reply into one shared FundFlowData and
 * posts a FundFlowUpdateTask with the data and the parsed unit to the UI thread. onActivity resets
 * that data and pushes it, with the 万 unit, to the views and the unit listener. onRemove drops the
 * listener and title and removes the component from queue management.
 */
package com.evtanix.android.component.fenshitab.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.android.component.fenshitab.data.FundFlowData;
import com.evtanix.android.component.fenshitab.interfaces.OnFundFlowUnitChangeListener;
import com.evtanix.android.component.fenshitab.interfaces.TabNetWorkClient;
import com.evtanix.android.component.fenshitab.view.FundFlowView;
import com.evtanix.android.component.fenshitab.view.FundTitle;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.Log;

import unnamed.FundFlowUpdateTask;

/**
 * 分时资金标签下的当日资金流向：请求当日主力、超大单、大单、中单、小单的流入流出，
 * 解析为 FundFlowData 后交给资金流向图，并把当前单位（万或亿）告诉标题。
 * The FundFlowView children come from the layout: the first draws the flows, a second one, if
 * the layout holds it, shows the same data in detail.
 */
public class FundFlowComponent extends LinearLayout implements Component, TabNetWorkClient {

    private static final String TAG = "FundFlowComponent";

    /** 当日资金流向的请求页面号 */
    private static final int PAGEID_TODAY_FUND = 4024;

    /**
     * First FundFlowView child found by onFinishInflate; null if the layout holds none.
     */
    private FundFlowView mFlowView;

    /**
     * Second FundFlowView child; any further ones are ignored.
     */
    private FundFlowView mFlowDetailView;

    private OnFundFlowUnitChangeListener mUnitListener;

    /** The title above this component; its unit text follows through mUnitListener. */
    private FundTitle mFundFlowtitle;

    /**
     * Kept across replies, because FundFlowData only moves its unit from 万 to 亿; onActivity
     * starts it over.
     */
    private final FundFlowData mFlowData = new FundFlowData();

    private EQBasicStockInfo mStockInfo;

    public FundFlowComponent(Context context) {
        super(context);
    }

    public FundFlowComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Static accessors used by the update task to reach the views and the unit listener.
     */
    public static FundFlowView getFlowView(FundFlowComponent component) {
        return component.mFlowView;
    }

    public static OnFundFlowUnitChangeListener getUnitView(FundFlowComponent component) {
        return component.mUnitListener;
    }

    public static FundFlowView getFlowDetailView(FundFlowComponent component) {
        return component.mFlowDetailView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are scanned in layout order, so the first view found becomes mFlowView.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof FundFlowView) {
                if (mFlowView == null) {
                    mFlowView = (FundFlowView) child;
                } else if (mFlowDetailView == null) {
                    mFlowDetailView = (FundFlowView) child;
                }
            }
        }
    }

    public void setOnFundFlowUnitChangeListener(OnFundFlowUnitChangeListener listener) {
        mUnitListener = listener;
    }

    public void setmFundFlowtitle(FundTitle title) {
        mFundFlowtitle = title;
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        mUnitListener = null;
        mFundFlowtitle = null;
        // Drops the queue id that request and onRequestRemove use.
        QueueManagement.remove(this);
    }

    /**
     * A new stock starts with empty flows in 万.
     */
    @Override
    public void onActivity() {
        // Both views get the same reset object, so the next reply refreshes both.
        mFlowData.reset();
        if (mFlowView != null) {
            mFlowView.setFlowData(mFlowData);
        }
        if (mFlowDetailView != null) {
            mFlowDetailView.setFlowData(mFlowData);
        }
        if (mUnitListener != null) {
            mUnitListener.onUnitChanged(FundTitle.FUND_FLOW, FundFlowData.UNIT_WAN);
        }
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        if (param != null && param.getValue() instanceof EQBasicStockInfo) {
            // Other params keep the previous stock.
            mStockInfo = (EQBasicStockInfo) param.getValue();
        }
    }

    @Override
    public int OnNotifyProcess(String notice) {
        return 0;
    }

    @Override
    public void request() {
        // No request is sent until a stock with a valid code and market has been parsed.
        if (mStockInfo != null && mStockInfo.isStockCodeValiable() && mStockInfo.isMarketIdValiable()) {
            // Code 600000 and market 17 give "stockcode=600000\r\nmarketcode=17".
            String requestStr = "stockcode=" + mStockInfo.mStockCode + "\r\n" + "marketcode=" + mStockInfo.mMarket;
            // Keyed by current page, page 4024 and the instance id; onRequestRemove must use the
            // same three values.
            MiddlewareProxy.addRequestToBuffer(MiddlewareProxy.getCurrentPageId(), PAGEID_TODAY_FUND,
                    QueueManagement.getInstanceId(this), requestStr);
        } else {
            Log.e(TAG, "request():stockinfo is error,cancel request");
        }
    }

    @Override
    public void onRequestRemove() {
        MiddlewareProxy.removeRequestStruct(MiddlewareProxy.getCurrentPageId(), PAGEID_TODAY_FUND,
                QueueManagement.getInstanceId(this));
    }

    /**
     * Parsed off the UI thread; the views and the title are updated on it.
     */
    @Override
    public void receive(StuffBaseStruct struct) {
        if (struct instanceof StuffTableStruct) {
            // parseData changes the shared mFlowData on the receiving thread and returns the unit
            // it chose.
            int unit = mFlowData.parseData((StuffTableStruct) struct);
            // post() queues the task on this view's UI thread, where the views and title are
            // updated.
            post(new FundFlowUpdateTask(this, mFlowData, unit));
        }
    }
}
