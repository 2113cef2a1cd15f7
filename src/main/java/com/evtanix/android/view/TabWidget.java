package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.util.LanguageUtils;

/**
 * The bar of tabs at the bottom of the main activity: one child view for each tab, side by side.
 * The tab in focus is the selected child.
 */
public class TabWidget extends LinearLayout {

    private int selectedIndex = -1;

    public TabWidget(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public TabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Marks the tab at index as selected and the others as not. An index out of range changes
     * nothing.
     */
    public void requestTabFocus(int index) {
        int count = getChildCount();
        if (index < 0 || index >= count) {
            return;
        }
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.setSelected(i == index);
        }
        selectedIndex = index;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Converts each tab's title text to the language now set (simplified or traditional Chinese).
     */
    public void refreshTabText() {
        int languageType = LanguageUtils.getInstance().getLanguageString();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof ViewGroup)) {
                continue;
            }
            ViewGroup tab = (ViewGroup) child;
            for (int j = 0; j < tab.getChildCount(); j++) {
                if (tab.getChildAt(j) instanceof TextView) {
                    TextView title = (TextView) tab.getChildAt(j);
                    title.setText(LanguageUtils.conversationSimplifiedOrTraditional(title.getText().toString(), languageType));
                }
            }
        }
    }
}
