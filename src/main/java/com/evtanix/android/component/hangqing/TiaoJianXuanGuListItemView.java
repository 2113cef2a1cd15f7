/*
 * Shows one row of a condition-picking list as a title and a value. After inflation it finds the
 * title, value and divider children and colours them from the current theme, and setText then
 * fills in the two texts.
 */
package com.evtanix.android.component.hangqing;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;

public class TiaoJianXuanGuListItemView extends RelativeLayout {
    
    private TextView titleText;
    private TextView valueText;
    
    public TiaoJianXuanGuListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TiaoJianXuanGuListItemView(Context context) {
        super(context);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleText = (TextView) findViewById(R.id.tv);
        titleText.setTextColor(ThemeManager.getColor(getContext(), R.color.tiaojian_textcolor));
        valueText = (TextView) findViewById(R.id.et);
        valueText.setTextColor(ThemeManager.getColor(getContext(), R.color.tiaojian_xuangu_value_textcolor));
        
        TextView divider = (TextView) findViewById(R.id.line_v);
        divider.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.titlebar_separator_line_color));
    }
    
    /**
     * Call only after inflation has finished, because both TextViews stay null until
     * onFinishInflate runs.
     */
    public void setText(String title,String value){
        titleText.setText(title);
        valueText.setText(value);
    }
}
