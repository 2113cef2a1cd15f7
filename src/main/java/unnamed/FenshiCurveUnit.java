/*
 * Curve unit that registers one auto-refreshing request for the current stock when the curve is
 * initialised, then handles each data delivery in onReceiveData. onReceiveData copies the window
 * and indicator model into the graph and colour view, reapplies the window to every scale, updates
 * the update-time label and render options, and finally redraws. Touch codes 20 and 21 either make
 * the shown stock current or hand it to ActionDispatcher. unregisterStock builds a request from
 * the same fields as onInitCurve and removes it from CurveDataManager. rid, curveId and techId
 * link the two requests, so techId must be set by onInitCurve before unregisterStock runs.
 */
package unnamed;

import com.evtanix.android.component.curve.controller.CurveCtrlInterface;
import com.evtanix.android.component.curve.controller.RequestStruct;
import com.evtanix.android.component.curve.view.CurveView;
import com.evtanix.android.component.curve.data.CurveDataBean;
import com.evtanix.android.component.curve.data.CurveObj;
import com.evtanix.android.component.curve.data.CurveDataGraphModel;
import com.evtanix.android.component.curve.data.CurveColorTextModel;
import com.evtanix.android.component.curve.view.CurveUnit;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.android.component.curve.view.CurveGraph;
import com.evtanix.android.component.curve.data.CurveDataManager;
import com.evtanix.app.event.struct.TitleLabelListStruct;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.evtanix.android.component.curve.view.CurveColorView;
import com.evtanix.android.component.curve.view.CurveConfig;
import com.evtanix.android.component.curve.view.CurveScale;
import com.evtanix.middleware.MiddlewareProxy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class FenshiCurveUnit extends CurveUnit {
    /**
     * Static, so every instance shares one formatter; "HH:mm" gives 24-hour time, e.g. 14:05 for
     * 2:05 pm.
     */
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private CurveColorView curveColorView;
    /**
     * Only onInitCurve reads this, as the "pinterval" param, so a new value from setPeriodInterval
     * applies only to requests built after the change.
     */
    public String periodInterval = "1";

    @Override
    public void onInitCurve(String rid, CurveCtrlInterface host) {
        super.onInitCurve(rid, host);

        // Set before the stock check, so techId is valid even when no request is registered; it is
        // 7002 for a Hong Kong rid and 7001 otherwise.
        techId = CurveConfig.isHKMarket(this.rid) ? 7002 : 7001;

        EQBasicStockInfo stockInfo = getStockInfo();
        if(stockInfo == null || stockInfo.mStockCode == null) {
            return;
        }
        RequestStruct request = new RequestStruct();
        request.setRequestType(requestType);
        request.setRid(this.rid);
        request.setTechId(this.techId);
        request.setRequestTechId(this.techId);
        request.setAutoRefresh(true);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("stockcode", stockInfo.mStockCode);
        params.put("marketid", stockInfo.mMarket);
        params.put("stockname", stockInfo.mStockName);
        params.put("pinterval", periodInterval);
        request.setParams(params);

        request.setCallback(this);
        // Keyed by curveId; unregisterStock later removes a request under the same curveId, built
        // with the same type, rid, techId and stock params but without requestTechId or pinterval.
        host.addRequest(this.curveId, request);

        LogUtils.logInfo("FenshiUnit", "FenshiUnit_notifyCurveCtrlInitComplete():" + "RID=" + this.rid + ", mCurrentPeriod=" + this.currentPeriod + ", mCurrentTechId=" + this.techId);
    }

    @Override
    public void onTouchAction(CurveView comp, int action, MotionEvent event) {
        super.onTouchAction(comp, action, event);
        // Code 20 makes the shown stock current; its name is filled first so CurveDataManager
        // receives a complete stock info.
        if (action == 20) {
            /** setCurrentStock */
            EQBasicStockInfo stockInfo = getStockInfo();
            if (stockInfo == null || TextUtils.isEmpty(stockInfo.mStockCode)) {
                return;
            }
            setStockCode(stockInfo.mStockCode);
            fillStockName(stockInfo);
            CurveDataManager.getInstance().setCurrentStock(stockInfo, false);
            return;
        }
        // Code 21 passes rid and stock to ActionDispatcher; any other code is handled only by
        // super.
        if (action == 21) {
            ActionDispatcher.dispatch(rid, getStockInfo());
            return;
        }
    }

    /**
     * Looks the name up in the database first and falls back to the title label lists; if neither
     * gives a name, mStockName is left as it was.
     */
    private void fillStockName(EQBasicStockInfo stockInfo) {
        if (stockInfo == null) return;
        String stockCode = stockInfo.mStockCode;
        if (TextUtils.isEmpty(stockCode)) {
            return;
        }

        String stockName = MiddlewareProxy.getStockNameFromDB(stockCode, stockInfo.mMarket);
        if(!TextUtils.isEmpty(stockName)) {
            stockInfo.mStockName = stockName;
        } else {
            TitleLabelListStruct titleLabelListStruct = MiddlewareProxy.getTitleLabelListStruct();
            if (titleLabelListStruct != null) {
                com.evtanix.util.data.List stockCodeList = titleLabelListStruct.getStockCodeList();
                com.evtanix.util.data.List stockNameList = titleLabelListStruct.getStockNameList();
                if (stockCodeList != null && stockNameList != null) {
                    // The index found in the code list is used in the name list, so both lists
                    // must hold codes and names in the same order.
                    int index = stockCodeList.indexOf(stockCode);
                    if (index != -1) {
                        stockInfo.mStockName = (String) stockNameList.get(index);
                    }
                }
            }
        }
    }

    @Override
    public void onReceiveData(CurveDataBean data) {
        super.onReceiveData(data);

        // super still receives a null bean; only the local handling below is skipped.
        if (data == null) return;
        LogUtils.logInfo("FenshiUnit", "FenshiUnit_receiveData():" + "techid=" + data.getTechId() + ",dataCount=" + data.getDataCount());

        this.data = data;

        boolean updateFlag = false;

        CurveObj curveData = this.data.getCurveData();
        CurveDataGraphModel window = this.data.getCurveWindow();
        CurveColorTextModel indicatorData = this.data.getIndicatorData();

        // The window spans the whole curve, from 0 to its total point count.
        if (null != window && null != curveData) {
            window.setCurveData(curveData);
            setWindow(window, 0 , curveData.getTotalCount());
        }

        int upPointNum = computeIndex(curveData);

        // Incoming indicator data is copied into the existing model rather than replacing it; if
        // there is no local model, updateFlag stays false.
        if (null != indicatorData && this.indicatorData != null) {
            this.indicatorData.copyFrom(indicatorData);
            applyIndicator(this.indicatorData, upPointNum, curveData);
            updateFlag = true;

            if (curveColorView != null) {
                curveColorView.setTextViewModel(this.indicatorData.getTextViewModel());
                curveColorView.invalidate();
            }
        }

        CurveGraph graph = getCurveGraph();
        if(graph != null) {
            graph.prepareAxes();
            // Every scale gets the same window, even when the bean carried none.
            for(CurveScale scale : graph.getCurveScaleList()) {
                scale.applyWindow(window);
            }
            graph.refreshScales();
        }

        // With a time label, a successful indicator update shows "更新于:" and the time, e.g.
        // "更新于:14:05", and any other delivery clears it; without a label, requestCallback is told
        // instead.
        if (timeTextView != null) {
            if (updateFlag) {
                timeTextView.setText("更新于:" + timeFormat.format(new Date(System.currentTimeMillis())));
            } else {
                timeTextView.setText("");
            }
        } else if (requestCallback != null) {
            requestCallback.updateRequestTime();
        }

        if(graph != null) {
            CurveGraph.CostLineModel options = TechDataFactory.createRenderOptions(graph.getCurveType(), getStockInfo(), false);
            List<int[]> indicatorPoints = getCurveList();
            int count = 0;
            // count is the length of the point array at getIndex(), or 0 when that entry is
            // missing.
            if(indicatorPoints != null && indicatorPoints.size() > getIndex()) {
                int[] p = indicatorPoints.get(getIndex());
                if(p != null) {
                    count = p.length;
                }
            }
            // Shows all when there is no curve model or it has more than half of count points;
            // e.g. count 240 needs over 120 points, and with count 0 any positive point count
            // qualifies.
            options.showAll = (curveData == null || curveData.getCurveModel() == null || curveData.getCurveModel().getPointCount() > count/2);
            graph.setRenderOptions(options);
        }
        updateView();
    }

    @Override
    public void unregisterStock(EQBasicStockInfo stockInfo) {
        // Mirrors onInitCurve, so the removed request matches the one that was registered.
        if(stockInfo == null || stockInfo.mStockCode == null) {
            return;
        }
        RequestStruct request = new RequestStruct();
        request.setRequestType(requestType);
        request.setRid(this.rid);
        request.setTechId(this.techId);

        request.setAutoRefresh(true);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("stockcode", stockInfo.mStockCode);
        params.put("stockname", stockInfo.mStockName);
        params.put("marketid", stockInfo.mMarket);
        request.setParams(params);

        request.setCallback(this);
        CurveDataManager.getInstance().removeRequest(curveId, request);
    }


    @Override
    public void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        if (curveColorView != null) {
            curveColorView.invalidate();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the colour view's model so it no longer shows this unit's indicator text after
        // detach.
        if (curveColorView != null) {
            curveColorView.setTextViewModel(null);
        }
    }

    public void setCurveColorView(CurveColorView curveColorView) {
        this.curveColorView = curveColorView;
    }

    public void setPeriodInterval(String periodInterval) {
        this.periodInterval = periodInterval;
    }

}
