package com.evtanix.android.component.hangqing.selfcode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.SelfcodeTitleUpdater;
import unnamed.ValueStore;

/**
 * Title bar of the self-stock index overlay. It shows one index row: four values (price, change,
 * change percent, amount) and the index name, the five TextViews it holds in layout order.
 * SelfStockTab feeds it through updateUI while the overlay drawer is open.
 */
public class SelfcodeDpOverLayTitleBar extends LinearLayout {

    public static final int[] DATAIDS_DP_PRICE = SelfCodeDpVoerLayUtil.DATAIDS_DP_PRICE;

    private TextView[] valueViews = new TextView[5];

    public SelfcodeDpOverLayTitleBar(Context context) {
        super(context);
    }

    public SelfcodeDpOverLayTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        List<TextView> found = new ArrayList<TextView>();
        collectTextViews(this, found);
        for (int i = 0; i < valueViews.length; i++) {
            valueViews[i] = i < found.size() ? found.get(i) : new TextView(getContext());
        }
    }

    private static void collectTextViews(ViewGroup group, List<TextView> found) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                found.add((TextView) child);
            } else if (child instanceof ViewGroup) {
                collectTextViews((ViewGroup) child, found);
            }
        }
    }

    /**
     * A holder without one entry per data id is ignored, the same as SelfStockTab's setData.
     */
    public void updateUI(ValueStore data) {
        if (data == null || data.size() != DATAIDS_DP_PRICE.length || valueViews[0] == null) {
            return;
        }
        post(new SelfcodeTitleUpdater(this, data));
    }

    public static TextView getFirstValueView(SelfcodeDpOverLayTitleBar titleBar) {
        return titleBar.valueViews[0];
    }

    public static TextView getSecondValueView(SelfcodeDpOverLayTitleBar titleBar) {
        return titleBar.valueViews[1];
    }

    public static TextView getThirdValueView(SelfcodeDpOverLayTitleBar titleBar) {
        return titleBar.valueViews[2];
    }

    public static TextView getFourthValueView(SelfcodeDpOverLayTitleBar titleBar) {
        return titleBar.valueViews[3];
    }

    public static TextView getFifthValueView(SelfcodeDpOverLayTitleBar titleBar) {
        return titleBar.valueViews[4];
    }
}
