/*
 * Hosts the multi-day fund flow panel. Runtime stock parameters and data requests go to a
 * presenter, and table replies from the middleware go to the chart view. Each reply is wrapped in
 * MultiDayFundFlowData and applied on the UI thread through post, and then the registered unit and
 * update-time listeners get the new unit and time. Views are looked up in init, which must run
 * before initTheme because initTheme colours the four dividers that init finds. On removal both
 * listeners are dropped and the component leaves QueueManagement.
 */
package com.evtanix.android.component.fenshitab.fund;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.android.component.fenshitab.fund.model.MultiDayFundFlowData;
import com.evtanix.android.component.fenshitab.fund.presenter.IMultiDayFundFlowPresenter;
import com.evtanix.android.component.fenshitab.fund.presenter.MultiDayFundFlowPresenterImpl;
import com.evtanix.android.component.fenshitab.fund.view.IMultiDayFundFlowView;
import com.evtanix.android.component.fenshitab.fund.view.MultiDayFundFlowView;
import com.evtanix.android.component.fenshitab.interfaces.OnFundFlowUnitChangeListener;
import com.evtanix.android.component.fenshitab.interfaces.TabNetWorkClient;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.Log;

public class MultiDayFundFlowComponent extends LinearLayout implements Component, IMultiDayFundFlowView, TabNetWorkClient {
    private View mTopDivider, mLeftDivider, mRightDivider, mBottomDivider;
    private MultiDayFundFlowView multiDayFundFlowView;
    /**
     * The presenter gets this component as its view so it can call getInstanceId when it builds a
     * request.
     */
    private IMultiDayFundFlowPresenter multiDayFundFlowPresenter = new MultiDayFundFlowPresenterImpl(this);
    private OnUpdateTimeChangeListener mOnUpdateTimeChangeListener;

    private OnFundFlowUnitChangeListener mOnFundFlowUnitChangeListener;

    public MultiDayFundFlowComponent(Context context) {
        super(context);
    }

    public MultiDayFundFlowComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
        initTheme();
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void onRemove() {
        // Once the listeners are cleared, a reply block that runs later skips them, because it
        // reads the fields only when it runs.
        removeTimeChangeListener();
        removeUnitListener();
        QueueManagement.remove(this);
    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onActivity() {
        // The null check covers onActivity arriving before init has found the chart view.
        if (multiDayFundFlowView != null) {
            multiDayFundFlowView.clearData();
        }
        // While the view is empty, the unit listener is reset to the ten-thousand unit, which is
        // also the unit getUnit returns for small values.
        if (mOnFundFlowUnitChangeListener != null) {
            mOnFundFlowUnitChangeListener.onUnitChanged(2,
                    MultiDayFundFlowData.UNIT_WAN);
        }
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        multiDayFundFlowPresenter.parseRunTime(param);
    }


    public void setUnitListener(OnFundFlowUnitChangeListener listener) {
        this.mOnFundFlowUnitChangeListener = listener;
    }

    public void setOnUpdateTimeChangeListener(OnUpdateTimeChangeListener listener) {
        this.mOnUpdateTimeChangeListener = listener;
    }


    public void removeTimeChangeListener() {
        mOnUpdateTimeChangeListener = null;
    }

    public void removeUnitListener() {
        mOnFundFlowUnitChangeListener = null;
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void init() {
        mTopDivider = findViewById(R.id.top_divider);
        mLeftDivider = findViewById(R.id.left_divider);
        mRightDivider = findViewById(R.id.right_divider);
        mBottomDivider = findViewById(R.id.bottom_divider);
        // The cast assumes fund_multi_day_view in the layout is a MultiDayFundFlowView.
        multiDayFundFlowView = (MultiDayFundFlowView) findViewById(R.id.fund_multi_day_view);
    }

    @Override
    public void initTheme() {
        // All four borders share one themed divider colour.
        int id = R.color.lgt_list_divider;
        int color = ThemeManager.getColor(getContext(), id);
        mTopDivider.setBackgroundColor(color);
        mLeftDivider.setBackgroundColor(color);
        mRightDivider.setBackgroundColor(color);
        mBottomDivider.setBackgroundColor(color);
    }

    @Override
    public int getInstanceId() {
        // The id stays -1 when QueueManagement throws QueueFullException, and that -1 is then
        // passed on to the request and removal calls.
        int id = -1;
        try {
            id = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            Log.printStackTrace(e);
        }
        return id;
    }

    @Override
    public void receive(StuffBaseStruct stuffTableStruct) {
        // Any other StuffBaseStruct type is ignored.
        if (stuffTableStruct instanceof StuffTableStruct) {
            final StuffTableStruct tableStruct = (StuffTableStruct) stuffTableStruct;
            if (multiDayFundFlowView != null) {
                // Parsing and time formatting happen on the calling thread; only the view update
                // and the listener calls are posted.
                final MultiDayFundFlowData dayFundFlowData = new MultiDayFundFlowData(tableStruct);
                final String time = dayFundFlowData.getUpdateTime();
                // post runs the block on the UI thread, where view and listener updates are made.
                MultiDayFundFlowComponent.this.post(new Runnable() {
                    @Override
                    public void run() {
                        multiDayFundFlowView.setMultiDayFundFlowData(dayFundFlowData);

                        // The listener fields are read when the block runs, so a listener removed
                        // before then is skipped.
                        if (mOnFundFlowUnitChangeListener != null) {
                            mOnFundFlowUnitChangeListener
                                    .onUnitChanged(2,
                                            dayFundFlowData.getUnit());
                        }
                        if (mOnUpdateTimeChangeListener != null) {
                            mOnUpdateTimeChangeListener.onUpdateTimeChange(time);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void request() {
        multiDayFundFlowPresenter.request();
    }

    @Override
    public void onRequestRemove() {
        // It uses the same page id, 1228 and instance id that the presenter passed to
        // addRequestToBuffer, so it matches that request.
        MiddlewareProxy.removeRequestStruct(MiddlewareProxy.getCurrentPageId(), 1228, getInstanceId());
    }

    @Override
    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    /**
     * The time comes from getUpdateTime and can be null.
     */
    public interface OnUpdateTimeChangeListener {
        void onUpdateTimeChange(String time);
    }
}
