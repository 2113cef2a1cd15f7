/*
 * Colours a step bar whose child views are the steps in layout order. Each TextView child up to
 * and including the current step gets the highlight colour, and the rest get the plain colour.
 * Only the current step's child is marked selected. setStep stores the step and repaints at once,
 * while initTheme repaints with the last stored step.
 */
package com.evtanix.android.weituo.microloan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

/**
 * 权限开通流程的步骤栏：页面布局中它的子视图依次是各个步骤，当前步骤及之前的步骤以醒目颜色显示。
 */
public class MicroLoanPermissionOpenTopC extends LinearLayout {

    /**
     * Starts at 0, so before setStep is called the first child shows as current.
     */
    private int step = 0;

    public MicroLoanPermissionOpenTopC(Context context) {
        super(context);
    }

    public MicroLoanPermissionOpenTopC(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param step 当前步骤，从 0 起
     */
    public void setStep(int step) {
        this.step = step;
        initTheme();
    }

    public void initTheme() {
        int doneColor = ThemeManager.getColor(getContext(), R.color.micro_loan_orange);
        int todoColor = ThemeManager.getColor(getContext(), R.color.microloan_text2);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i <= step ? doneColor : todoColor);
            }
            // Selection is set on every child, TextView or not: with step 1 and three children,
            // children 0 and 1 are highlighted and only child 1 is selected.
            child.setSelected(i == step);
        }
    }
}
