/*
 * Shows a fund trend chart inside the inherited detail container. parseData parses the JSON into a
 * chart model and wires it to a new ChartView through a ChartAdapter. It then swaps the chart into
 * detail on the UI thread.
 */
package com.evtanix.android.xinan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class FinacanceJjlcTrendInfoItem extends FinanceJjlcInfoItem {
    private ChartView mChartView;

    private ChartBaseAdapter mChartBaseAdapter;

    public FinacanceJjlcTrendInfoItem(Context context) {
        super(context);
    }

    public FinacanceJjlcTrendInfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FinacanceJjlcTrendInfoItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    @Override
    protected void init() {
        super.init();
        detail.setVisibility(View.VISIBLE);
    }

    @Override
    public void parseData(String json) {
        FundChartModel model = FundChartModel.parse(json);
        // A fresh view and adapter are made on every call; the posted Runnable replaces any chart
        // shown before.
        mChartView = new ChartView(getContext());
        mChartBaseAdapter = new ChartAdapter();
        mChartBaseAdapter.setData(model);
        mChartView.setAdapter(mChartBaseAdapter);

        // post queues these view changes on the view's message queue, which runs them on the UI
        // thread.
        this.post(new Runnable() {
            @Override
            public void run() {
                detail.removeAllViews();
                detail.addView(mChartView);
                detail.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void setToggle() {
        arraws.toggle();
    }
}
