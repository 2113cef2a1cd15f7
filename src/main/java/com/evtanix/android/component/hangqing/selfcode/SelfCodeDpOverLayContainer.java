package com.evtanix.android.component.hangqing.selfcode;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.SelfStockTab;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Content of the self-stock index drawer. On top, a bar of the indexes of SelfCodeDpVoerLayUtil;
 * below, the components the layout puts in it, which show the chosen index. Picking an index in
 * the bar shows it in those components and in the self-stock tab's index row.
 */
public class SelfCodeDpOverLayContainer extends LinearLayout implements View.OnClickListener {

    private static final int BAR_HEIGHT_DP = 36;

    private LinearLayout mIndexBar;
    private final List<Component> mComponents = new ArrayList<Component>();
    private SelfStockTab mSelfStockTab;
    private int mSelectedIndex = 0;
    private boolean mOpened = false;

    public SelfCodeDpOverLayContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public SelfCodeDpOverLayContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Component) {
                mComponents.add((Component) child);
            }
        }
        mIndexBar = new LinearLayout(getContext());
        mIndexBar.setOrientation(HORIZONTAL);
        int barHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BAR_HEIGHT_DP,
                getResources().getDisplayMetrics());
        for (int i = 0; i < SelfCodeDpVoerLayUtil.DPNAMES.length; i++) {
            TextView item = new TextView(getContext());
            item.setText(SelfCodeDpVoerLayUtil.DPNAMES[i]);
            item.setGravity(Gravity.CENTER);
            item.setTag(Integer.valueOf(i));
            item.setOnClickListener(this);
            mIndexBar.addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        addView(mIndexBar, 0, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
        initTheme();
    }

    public void setSelfStockTab(SelfStockTab selfStockTab) {
        mSelfStockTab = selfStockTab;
    }

    /**
     * The index to show is the stock of the parameter; an unknown code shows the first index.
     */
    public void parseRuntimeParam(EQParam param) {
        if (param != null && param.getValue() instanceof EQBasicStockInfo) {
            int index = SelfCodeDpVoerLayUtil.getIndexByCode(((EQBasicStockInfo) param.getValue()).mStockCode);
            mSelectedIndex = index >= 0 ? index : 0;
        }
        for (Component component : mComponents) {
            component.parseRuntimeParam(param);
        }
        initTheme();
    }

    public void onForeground() {
        for (Component component : mComponents) {
            component.onForeground();
        }
    }

    /**
     * The components stop their requests whether the page or only the drawer went away.
     */
    public void onBackground(boolean pageBackground) {
        for (Component component : mComponents) {
            component.onBackground();
        }
    }

    public void onRemove() {
        for (Component component : mComponents) {
            component.onRemove();
        }
        mSelfStockTab = null;
    }

    public void onDrawerOpened() {
        mOpened = true;
    }

    public void onDrawerClosed() {
        mOpened = false;
    }

    /**
     * The chosen index takes the accent colour, the others the normal text colour.
     */
    public void initTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        if (mIndexBar == null) {
            return;
        }
        int normal = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int selected = ThemeManager.getColor(getContext(), R.color.new_blue);
        for (int i = 0; i < mIndexBar.getChildCount(); i++) {
            ((TextView) mIndexBar.getChildAt(i)).setTextColor(i == mSelectedIndex ? selected : normal);
        }
    }

    /**
     * While the drawer is open, picking another index shows it here and in the tab's index row.
     */
    @Override
    public void onClick(View v) {
        if (!mOpened || !(v.getTag() instanceof Integer)) {
            return;
        }
        int index = (Integer) v.getTag();
        if (index == mSelectedIndex) {
            return;
        }
        String code = SelfCodeDpVoerLayUtil.DPCODES[index];
        parseRuntimeParam(new EQParam(1, new EQBasicStockInfo(SelfCodeDpVoerLayUtil.DPNAMES[index], code)));
        onForeground();
        if (mSelfStockTab != null) {
            mSelfStockTab.onIndexBarStockChange(code);
        }
    }
}
