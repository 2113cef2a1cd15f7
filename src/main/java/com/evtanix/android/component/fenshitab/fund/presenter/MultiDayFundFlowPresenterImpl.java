/*
 * Keeps the stock chosen by the runtime parameter and turns it into a middleware request for
 * multi-day fund flow. parseRunTime must run before request, because request sends nothing until a
 * stock with a valid code and market is stored.
 */
package com.evtanix.android.component.fenshitab.fund.presenter;

import com.evtanix.android.component.fenshitab.fund.model.MultiDayFundFlowData;
import com.evtanix.android.component.fenshitab.fund.view.IMultiDayFundFlowView;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.Log;

public class MultiDayFundFlowPresenterImpl implements IMultiDayFundFlowPresenter {
    public static final String TAG = "MultiDayFundFlow";
    private IMultiDayFundFlowView multiDayFundFlowView;
    private EQBasicStockInfo mStockInfo;

    public MultiDayFundFlowPresenterImpl(IMultiDayFundFlowView multiDayFundFlowView) {
        this.multiDayFundFlowView = multiDayFundFlowView;
    }

    @Override
    public void parseRunTime(EQParam param) {
        if (param != null) {
            Object obj = param.getValue();
            // A value of any other type leaves the stored stock unchanged.
            if (obj instanceof EQBasicStockInfo) {
                mStockInfo = (EQBasicStockInfo) obj;
                Log.i(TAG, "_parseRuntimeParam():stockcode=" + mStockInfo.mStockCode + ", marketid=" + mStockInfo.mMarket);
            }
        }
    }

    @Override
    public void request() {
        if (mStockInfo != null && mStockInfo.isStockCodeValiable() && mStockInfo.isMarketIdValiable()) {
            // The instance id comes from the view, which uses the same id later to remove this
            // request.
            MiddlewareProxy.addRequestToBuffer(getFrameId(), 1228, getInstanceId(),
                    getRequestText());
        } else {
            Log.e(TAG, "request():stockinfo is error,cancel request");
        }
    }

    private int getFrameId() {
        return MiddlewareProxy.getCurrentPageId();
    }

    private int getInstanceId() {
        return multiDayFundFlowView.getInstanceId();
    }

    private String getRequestText() {
        StringBuffer buffer = new StringBuffer();
        // Builds three key=value lines separated by CRLF: the stock code, the market code and the
        // fixed list of day periods.
        buffer.append("stockcode=").append(mStockInfo.mStockCode).append("\r\n")
                .append("marketcode=").append(mStockInfo.mMarket).append("\r\n")
                .append("multiday=").append(MultiDayFundFlowData.MULTI_DAYS);
        return buffer.toString();
    }
}
