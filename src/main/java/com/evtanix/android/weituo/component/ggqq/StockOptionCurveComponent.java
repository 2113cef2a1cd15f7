/*
 * Hosts an option info bar above a collapsible intraday curve view. Tapping the bar toggles the
 * curve, and lifecycle calls reach the curve only while it is open. The stock code is set from
 * outside through setStockCode and is read when the curve opens or request() runs. onRemove and
 * onActivity clear the code, so it must be set again before the next request loads anything.
 * setIndexBarValues forwards header values straight to the bar.
 */
package com.evtanix.android.weituo.component.ggqq;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.android.component.curve.view.CurveSurfaceView;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.plat.android.R;

public class StockOptionCurveComponent extends LinearLayout implements
        Component, NetWorkClinet, StockOptionInfoBar.OnOptionBarClickListener {

    public static final String TAG = "StockOptionCurveComponent";
    /**
     * Exposed only through getFrameid and setFrameid; nothing else in this class reads it.
     */
    private int mFrameid = 4003;

    private String mStockCode;

    private boolean isCurveOpen;
    private StockOptionInfoBar mInfoBar;
    private CurveSurfaceView mCurveSurfaceView;

    public StockOptionCurveComponent(Context context) {
        super(context);
    }

    public StockOptionCurveComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        // The layout must contain sopIndexBar and fenshi; this component registers itself as the
        // bar's click listener so bar taps reach onOptionBarClick.
        mInfoBar = (StockOptionInfoBar) findViewById(R.id.sopIndexBar);
        mInfoBar.setOptionBarClickListener(this);
        mCurveSurfaceView = (CurveSurfaceView) findViewById(R.id.fenshi);
        mCurveSurfaceView.onPageFinishInflate();
    }

    @Override
    public void parseRuntimeParam(EQParam param) {

    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void onBackground() {
        if(isCurveOpen) mCurveSurfaceView.onBackground();
    }

    @Override
    public void onForeground() {
        // Also needs a non-empty code, so a curve opened before setStockCode is not brought to the
        // foreground here.
        if (mStockCode != null && !"".equals(mStockCode) && isCurveOpen) {
            mCurveSurfaceView.onForeground();
        }
    }

    @Override
    public void onRemove() {
        mStockCode = null;
        if(isCurveOpen) mCurveSurfaceView.onRemove();
    }

    @Override
    public void onActivity() {
        // Clearing the code here means request() does nothing until setStockCode is called again.
        mStockCode = null;
        if(isCurveOpen) mCurveSurfaceView.onActivity();
    }

    @Override
    public int OnNotifyProcess(String str) {
        return 0;
    }

    @Override
    public void receive(StuffBaseStruct stuffBaseStruct) {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {

    }

    public void setIndexBarValues(String[][] values, int[][] colors) {
        if (mInfoBar != null) {
            mInfoBar.setValues(values, colors);
        }
    }

    @Override
    public void request() {
        if (mStockCode != null && !"".equals(mStockCode) && isCurveOpen) {
            // Order matters: the stock info is set first, then onActivity and onForeground run so
            // the curve starts with that code.
            mCurveSurfaceView.setStockInfo(new EQBasicStockInfo(null, mStockCode));
            mCurveSurfaceView.onActivity();
            mCurveSurfaceView.onForeground();
        }

    }

    @Override
    public void onOptionBarClick() {
        // Toggles on the isCurveOpen flag; the bar flips its own arrow after calling this.
        if (!isCurveOpen) {
            showCurveViewAndRequest();
        } else {
            dismissCurveView();
        }
    }

    private void showCurveViewAndRequest() {
        // The flag is set and the view shown even without a code. A later request() after
        // setStockCode then loads data into it.
        isCurveOpen = true;
        mCurveSurfaceView.setVisibility(View.VISIBLE);
        if (mStockCode != null && !"".equals(mStockCode)) {
            mCurveSurfaceView.setStockInfo(new EQBasicStockInfo(null, mStockCode));
            mCurveSurfaceView.onForeground();
        }
    }

    public void dismissCurveView() {
        isCurveOpen = false;
        // The curve is removed before it is hidden, so it is no longer active once GONE.
        mCurveSurfaceView.onRemove();
        mCurveSurfaceView.setVisibility(View.GONE);
        MiddlewareProxy.requestFlush(true);
    }

    /**
     * Opens the curve only when this component is visible and the curve is closed. It calls
     * showSopArrow because this path skips the bar's own click, which would otherwise flip the
     * arrow.
     */
    public void showCurveViewIfComponentVisible() {
        if (getVisibility() == View.VISIBLE && !isCurveOpen) {
            showCurveViewAndRequest();
            if(mInfoBar!=null) mInfoBar.showSopArrow();
        }
    }

    public void setStockCode(String code) {
        mStockCode = code;
    }

    public int getFrameid() {
        return mFrameid;
    }

    public void setFrameid(int frameId) {
        mFrameid = frameId;
    }
    
    public boolean isCurveOpen(){
        return isCurveOpen;
    }
}
