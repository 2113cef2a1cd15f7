/*
 * Lays resource backgrounds over BaseTabItem's two states: both state methods run the base version
 * first and then apply the configured resource over the theme colour. Setting an id reapplies it
 * at once only if it belongs to the current state. backgroundType decides how an id is read when
 * it is applied, so it matters that it is set before the ids.
 */
package com.evtanix.android.component.fenshitab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带背景图片的标签：选中和未选中各用配置中给出的背景资源(资源类型为 backgroundType)，可不画底部指示线。
 */
public class TabItemWithBackgroundId extends BaseTabItem {

    /**
     * true keeps the base indicator unless it is switched off.
     */
    private boolean drawSelectIndicator = true;
    private String backgroundType;
    private int selectBackId;
    private int defaultBackId;

    public TabItemWithBackgroundId(Context context) {
        super(context);
    }

    public TabItemWithBackgroundId(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawSelectIndicator(boolean drawSelectIndicator) {
        this.drawSelectIndicator = drawSelectIndicator;
        if (!drawSelectIndicator) {
            // Hides an indicator already on screen at once; setting true again does not show it
            // until the next setSelectedBg.
            indicatorView.setVisibility(View.INVISIBLE);
        }
    }

    public void setBackgroundType(String backgroundType) {
        this.backgroundType = backgroundType;
    }

    public void setSelectBackId(int selectBackId) {
        this.selectBackId = selectBackId;
        if (selected) {
            setSelectedBg();
        }
    }

    public void setDefaultBackId(int defaultBackId) {
        this.defaultBackId = defaultBackId;
        if (!selected) {
            setDefaultBg();
        }
    }

    @Override
    public void setDefaultBg() {
        super.setDefaultBg();
        applyBackground(defaultBackId);
    }

    @Override
    public void setSelectedBg() {
        super.setSelectedBg();
        if (!drawSelectIndicator) {
            // Runs after the base method has made the indicator visible.
            indicatorView.setVisibility(View.INVISIBLE);
        }
        applyBackground(selectBackId);
    }

    /** 背景为颜色资源时取颜色，否则作图片资源；0 为没有配置，保留默认背景。 */
    private void applyBackground(int resId) {
        if (resId == 0) {
            return;
        }
        if ("color".equals(backgroundType)) {
            // With type "color" the id names a colour value; any other type, null included, is set
            // as a drawable resource.
            setBackgroundColor(getResources().getColor(resId));
        } else {
            setBackgroundResource(resId);
        }
    }
}
