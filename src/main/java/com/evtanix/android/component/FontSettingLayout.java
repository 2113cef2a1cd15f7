/*
 * Builds three radio buttons labelled 小, 中 and 大, drawn at 14, 16 and 18 sp, and checks the saved
 * news font level when built. saveFontData writes the checked level back. Each button's id is its
 * level plus one, so level 0 has id 1, and the "nothing checked" id of -1 fails the save test.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.config.SPConfig;

/**
 * 资讯字体设置对话框的内容：小、中、大三档，确定时保存到 news_font_size(0 小，1 中，2 大)。
 */
public class FontSettingLayout extends LinearLayout {

    private static final String[] FONT_NAMES = { "小", "中", "大" };
    private static final int[] FONT_SIZES_SP = { 14, 16, 18 };
    private static final int DEFAULT_FONT = 1;

    private RadioGroup radioGroup;

    public FontSettingLayout(Context context) {
        this(context, null);
    }

    public FontSettingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 16 dp converted to pixels; top and bottom get half.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        setPadding(padding, padding / 2, padding, padding / 2);
        radioGroup = new RadioGroup(context);
        radioGroup.setOrientation(RadioGroup.VERTICAL);
        int textColor = ThemeManager.getColor(context, R.color.text_dark_color);
        for (int i = 0; i < FONT_NAMES.length; i++) {
            RadioButton button = new RadioButton(context);
            button.setId(i + 1);
            button.setText(FONT_NAMES[i]);
            button.setTextColor(textColor);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, FONT_SIZES_SP[i]);
            button.setGravity(Gravity.CENTER_VERTICAL);
            radioGroup.addView(button, new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT));
        }
        addView(radioGroup, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int saved = SPConfig.getIntSPValue(context, SPConfig.SP_FONT_SIZE, SPConfig.SP_KEY_NEWS_FONT_SIZE,
                DEFAULT_FONT);
        // An out-of-range level falls back to 1. Example: a saved 5 becomes 1, which checks id 2
        // (中).
        if (saved < 0 || saved >= FONT_NAMES.length) {
            saved = DEFAULT_FONT;
        }
        radioGroup.check(saved + 1);
    }

    /**
     * 保存选中的字体档位。
     */
    public void saveFontData() {
        int checked = radioGroup.getCheckedRadioButtonId();
        // -1 when nothing is checked, and then nothing is saved. Example: id 3 saves level 2 (大).
        if (checked > 0) {
            SPConfig.saveIntSPValue(getContext(), SPConfig.SP_FONT_SIZE, SPConfig.SP_KEY_NEWS_FONT_SIZE,
                    checked - 1);
        }
    }
}
