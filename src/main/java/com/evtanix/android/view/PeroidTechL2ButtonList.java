/*
 * Builds two rows of buttons under the landscape K-line chart: period buttons that share the row's
 * width, and a sideways-scrolling row of indicator buttons. Each button's tag holds an int pair
 * {tab, id}. onClick reads that pair, moves the highlight and tells the listener unless the button
 * was already selected. curPeriod and curTechId hold the selected ids, and updateFocus colors the
 * matching button red and the rest dark. When an indicator is set or selected, a runnable is
 * posted with that button's 1-based position. The static getters hand out the indicator row and
 * its scroll view.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.curve.data.CurveDataUnitModel;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.common.ui.component.EQMenuItem;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ButtonListScrollRunnable;
import unnamed.ButtonListScrollRunnableCopy;
import unnamed.StockCodeClassifier;

/**
 * 横屏K线下方的周期/指标切换按钮列表：上面一行是周期按钮，下面一行（L2）是可横向滑动的指标按钮。
 * 点击按钮时通过 {@link OnPeroidTechL2ButtonListListener} 通知曲线：tab 1 为周期，tab 2 为指标。
 */
public class PeroidTechL2ButtonList extends LinearLayout implements View.OnClickListener {

    public static final int TAB_PERIOD = 1;
    public static final int TAB_TECH = 2;

    /** 默认的周期（CurveDataUnitModel.mPeriodContents 的下标） */
    public static final int[] PERIOD_NAME_DEFAULT_DATAID = {0, 1, 2, 3, 4, 5, 6, 7};
    /** 带2小时、4小时的周期 */
    public static final int[] PERIOD_NAME_EXPAND_DATAID = {0, 1, 2, 3, 4, 10, 11, 5, 6, 7};

    public interface OnPeroidTechL2ButtonListListener {
        void onPeroidOrTechChanage(int tabId, int subId);
    }

    /**
     * 一行按钮，能给出某个按钮的宽度
     */
    public static class ButtonContainer extends LinearLayout {
        public ButtonContainer(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
        }

        /**
         * Returns the child's right edge, its left offset plus its width: the row's width up to
         * and including that button. An index out of range gives 0, and before layout both values
         * are 0.
         */
        public int getChildWidth(int index) {
            if (index < 0 || index >= getChildCount()) {
                return 0;
            }
            View child = getChildAt(index);
            return child.getLeft() + child.getWidth();
        }
    }

    private LinearLayout periodBar;
    private HorizontalScrollView techScrollView;
    private ButtonContainer techContainer;
    private EQBasicStockInfo stockInfo;
    private OnPeroidTechL2ButtonListListener listener;
    /**
     * The eight default periods until initPeriod picks a list by market.
     */
    private int[] periodIds = PERIOD_NAME_DEFAULT_DATAID;
    /**
     * Data ids of the indicator buttons in the order they were added, used to turn an id into a
     * position.
     */
    private List<Integer> techIds = new ArrayList<Integer>();
    /**
     * -1 until a period is chosen; no period button has that id, so none is highlighted.
     */
    private int curPeriod = -1;
    private int curTechId = -1;

    public PeroidTechL2ButtonList(Context context) {
        super(context);
        init();
    }

    public PeroidTechL2ButtonList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        periodBar = new LinearLayout(getContext());
        periodBar.setOrientation(HORIZONTAL);
        addView(periodBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        techScrollView = new HorizontalScrollView(getContext());
        techScrollView.setHorizontalScrollBarEnabled(false);
        techContainer = new ButtonContainer(getContext());
        // The indicator row wraps its content inside the scroll view, so it can grow wider than
        // the screen and scroll.
        techScrollView.addView(techContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(techScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
    }

    public void setStockInfo(EQBasicStockInfo stockInfo) {
        this.stockInfo = stockInfo;
    }

    public void setOnPeroidTechL2ButtonListListener(OnPeroidTechL2ButtonListListener listener) {
        this.listener = listener;
    }

    /**
     * 按市场生成周期按钮
     */
    public void initPeriod(EQBasicStockInfo stockInfo) {
        // Markets that StockCodeClassifier.isCodeInGroupI accepts get the expanded list; a null
        // stock gets the default one.
        periodIds = stockInfo != null && StockCodeClassifier.isCodeInGroupI(stockInfo.mMarket)
                ? PERIOD_NAME_EXPAND_DATAID : PERIOD_NAME_DEFAULT_DATAID;
        // The period buttons are rebuilt from scratch, then curPeriod is highlighted again if a
        // button for it still exists.
        periodBar.removeAllViews();
        for (int periodId : periodIds) {
            TextView button = createButton(CurveDataUnitModel.mPeriodContents[periodId], TAB_PERIOD, periodId);
            // a share of the bar's width each: no side padding, so the label stands on one line
            button.setPadding(0, button.getPaddingTop(), 0, button.getPaddingBottom());
            // Width 0 with weight 1 gives every period button an equal share; with ten buttons
            // each takes a tenth.
            periodBar.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setPeriodButtonFocus(curPeriod);
    }

    /**
     * 没有股票代码时不显示指标行
     */
    public void initL2BarVisibility(EQBasicStockInfo stockInfo) {
        // A null stock or a null code hides the indicator row with GONE, so the bar shrinks to the
        // period row.
        boolean hasStock = stockInfo != null && stockInfo.mStockCode != null;
        techScrollView.setVisibility(hasStock ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置指标按钮及当前的指标、周期
     */
    public void setValue(int techId, int period, List<Integer> techList, List<EQMenuItem> menuItems) {
        // techIds and the buttons are cleared and refilled together, so each position in techIds
        // matches a child of techContainer.
        techIds.clear();
        techContainer.removeAllViews();
        if (menuItems != null) {
            for (EQMenuItem item : menuItems) {
                techIds.add(item.getDataId());
                techContainer.addView(createButton(item.getTitle(), TAB_TECH, item.getDataId()),
                        new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }
        // The caller's period replaces curPeriod and is highlighted among the existing period
        // buttons.
        setPeriodButtonFocus(period);
        curTechId = techId;
        updateFocus(techContainer, TAB_TECH, techId);
        // indexOf gives -1 for a missing id, so position is 1-based and 0 means no button; the
        // third button gives 3.
        int position = techIds.indexOf(techId) + 1;
        if (position > 0) {
            // Posted to run on a later pass of the main loop, after the buttons just added have
            // had a chance to be measured and placed.
            post(new ButtonListScrollRunnableCopy(this, position));
        }
    }

    /**
     * Does the same as the indicator part of setValue, but posts ButtonListScrollRunnable rather
     * than ButtonListScrollRunnableCopy.
     */
    public void setTechButtonFocus(int techId) {
        curTechId = techId;
        updateFocus(techContainer, TAB_TECH, techId);
        int position = techIds.indexOf(techId) + 1;
        if (position > 0) {
            post(new ButtonListScrollRunnable(this, position));
        }
    }

    public void setPeriodButtonFocus(int period) {
        curPeriod = period;
        updateFocus(periodBar, TAB_PERIOD, period);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Only buttons made by createButton carry an int[] tag; clicks from other views are
        // ignored.
        if (!(tag instanceof int[])) {
            return;
        }
        int[] value = (int[]) tag;
        if (value[0] == TAB_PERIOD) {
            // A tap on the button already selected does nothing, so the listener hears only real
            // changes.
            if (value[1] == curPeriod) {
                return;
            }
            setPeriodButtonFocus(value[1]);
        } else {
            if (value[1] == curTechId) {
                return;
            }
            setTechButtonFocus(value[1]);
        }
        // The listener gets the tab (1 or 2) and the tapped button's id after the highlight has
        // moved.
        if (listener != null) {
            listener.onPeroidOrTechChanage(value[0], value[1]);
        }
    }

    private TextView createButton(String text, int tabId, int subId) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        // Size given in dp rather than sp, so it does not follow the user's font scale.
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        // 10 dp on the sides and half that above and below; initPeriod removes the side padding
        // for period buttons.
        button.setPadding(padding, padding / 2, padding, padding / 2);
        button.setTag(new int[]{tabId, subId});
        button.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        button.setOnClickListener(this);
        return button;
    }

    /**
     * Every child is recolored, so the previous selection goes back to the dark color; a child
     * with no tag stays dark.
     */
    private void updateFocus(LinearLayout bar, int tabId, int subId) {
        for (int i = 0; i < bar.getChildCount(); i++) {
            View child = bar.getChildAt(i);
            int[] value = (int[]) child.getTag();
            boolean focus = value != null && value[0] == tabId && value[1] == subId;
            ((TextView) child).setTextColor(ThemeManager.getColor(getContext(),
                    focus ? R.color.new_red : R.color.text_dark_color));
        }
    }

    /**
     * Static access to the indicator row and its scroll view.
     */
    public static ButtonContainer getButtonContainer(PeroidTechL2ButtonList list) {
        return list.techContainer;
    }

    public static HorizontalScrollView getScrollView(PeroidTechL2ButtonList list) {
        return list.techScrollView;
    }
}
