/*
 * Holds one radio button for each label and maps list positions to button ids and back.
 */
package com.evtanix.android.component.v14;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

/**
 * 委托登录时长的选择：每个时长一项，选中一项
 */
public class SystemSettingLoginLength extends RadioGroup {

    public SystemSettingLoginLength(Context context) {
        super(context);
    }

    public SystemSettingLoginLength(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param labels   各时长的文字
     * @param position 选中的一项
     */
    public void setItems(List<String> labels, int position) {
        removeAllViews();
        for (int i = 0; i < labels.size(); i++) {
            RadioButton button = new RadioButton(getContext());
            // Ids start at 1, so every button id is positive and none equals the -1 that
            // RadioGroup reports when nothing is checked. Position p has id p + 1.
            button.setId(i + 1);
            button.setText(labels.get(i));
            addView(button);
        }
        if (position >= 0 && position < labels.size()) {
            check(position + 1);
        }
    }

    /** 选中的一项，未选时为0 */
    public int getCurrentPisiont() {
        int id = getCheckedRadioButtonId();
        // Example: the third button has id 3 and gives position 2.
        return id > 0 ? id - 1 : 0;
    }
}
