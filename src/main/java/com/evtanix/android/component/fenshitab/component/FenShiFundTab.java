/*
 * Wires the two fund title bars in the inflated layout to the fund-flow and multi-day fund-flow
 * components beneath them, so those components can push unit and update-time changes to the
 * titles. All wiring happens in onFinishInflate, which runs init before initTheme because
 * initTheme uses the title fields that init assigns; in the other order those fields would still
 * be null. Click and frame-id callbacks are accepted but do nothing.
 */
package com.evtanix.android.component.fenshitab.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.android.component.fenshitab.fund.MultiDayFundFlowComponent;
import com.evtanix.android.component.fenshitab.interfaces.TabViewContainer;
import com.evtanix.android.component.fenshitab.view.FundTitle;
import com.evtanix.plat.android.R;

import unnamed.LandFrameIdSetter;

public class FenShiFundTab extends LinearLayout implements TabViewContainer, View.OnClickListener,
        LandFrameIdSetter {

    private FundTitle mFundFLowTitle;

    private FundTitle mFundMultiTitle;

    public FenShiFundTab(Context context) {
        super(context);
    }

    public FenShiFundTab(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public FenShiFundTab(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
        initTheme();
    }

    @Override
    public void initTheme() {
        mFundFLowTitle.initTheme();
        mFundMultiTitle.initTheme();
        mFundMultiTitle.setTitleRight(2);
    }
    
    @Override
    public void onClick(View view) {
    }

    @Override
    public void setmCurLandFrameid(int frameid) {
    }

    /**
     * Looks up all four views by id, so the layout must contain them. The flow title is registered
     * as the fund-flow component's unit listener and is also handed to it directly. The multi-day
     * title listens for both unit and update-time changes.
     */
    private void init() {
        mFundFLowTitle = (FundTitle) findViewById(R.id.fenshi_fund_fundflow_title);
        mFundMultiTitle = (FundTitle) findViewById(R.id.fenshi_fund_multi_day_title);
        FundFlowComponent fundCom = (FundFlowComponent) findViewById(R.id.fenshi_fund_fundflow);
        MultiDayFundFlowComponent multiCom = (MultiDayFundFlowComponent) findViewById(R.id.fenshi_fund_multi_day);
        mFundFLowTitle.setTitle(getResources().getString(R.string.fenshi_pankou_title_zijinliuxiang));
        mFundMultiTitle.setTitle(getResources().getString(R.string.fund_multi_title_wan));
        fundCom.setOnFundFlowUnitChangeListener(mFundFLowTitle);
        multiCom.setUnitListener(mFundMultiTitle);
        multiCom.setOnUpdateTimeChangeListener(mFundMultiTitle);

        if (mFundFLowTitle != null) {
            fundCom.setmFundFlowtitle(mFundFLowTitle);
        }
    }

}
