/*
 * Renders one row of the market sort settings list. After inflation it applies theme colours and
 * drawables to the name text, the to-top icon and the drag handle, and setEqModel fills in the
 * item's name.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.HangqingSortSetting;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

public class HangqingMarketItemView extends LinearLayout {
    protected String description = "SelfstockSettingItem";
    private boolean checked = false;

    public HangqingMarketItemView(Context context) {
        super(context);
    }

    public HangqingMarketItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void onFinishInflate() {
        ((TextView) findViewById(R.id.hangqing_sort_view_touchinterceptor_stockname))
                .setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));

        ((ImageView) findViewById(R.id.hangqing_sort_view_selfcode_totop))
                .setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.selfcode_edit_totop));

        ((ImageView) findViewById(R.id.hangqing_sort_view_touchinterceptor_dragger))
                .setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.selfcode_edit_drag));
        super.onFinishInflate();
    }

    public void setEqModel(HangqingSortSetting.HangqingSettingItem eqmodel) {
        // A null item leaves the name text unchanged.
        if (eqmodel != null) {
            ((TextView) findViewById(R.id.hangqing_sort_view_touchinterceptor_stockname)).setText(eqmodel.getName());
        }
    }
}
