/*
 * A header bar whose title is a stored name, or a default property when nothing is stored,
 * followed by a suffix property. Only the two-argument constructor loads these values, and
 * onFinishInflate writes the title.
 */
package com.evtanix.android.component.v14;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.config.SPConfig;

public class JiShiDDEActionBar extends RelativeLayout {

    private String jiShiDdeName;
    private String defaultJiShiDdeName;
    private String nameAppend;
    private TextView title;

    public JiShiDDEActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public JiShiDDEActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stored name, read by key from the shared preferences table.
        jiShiDdeName = SPConfig.getStringSPValue(context, "_sp_hexin_table", "zjlx_liquidity_order_by");
        defaultJiShiDdeName = MiddlewareProxy.getStringPropertiesValue("312");
        nameAppend = MiddlewareProxy.getStringPropertiesValue("320");
        if (jiShiDdeName == null) {
            jiShiDdeName = defaultJiShiDdeName;
        }
    }

    public JiShiDDEActionBar(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * Sets the title from the constructor's values, then reads the stored name again and resets
     * the title, so a value saved after construction is shown.
     */
    private void init() {
        title = (TextView) findViewById(R.id.order_navi_title);
        title.setText(jiShiDdeName + nameAppend);
        jiShiDdeName = SPConfig.getStringSPValue(getContext(), "_sp_hexin_table", "zjlx_liquidity_order_by");
        if (jiShiDdeName == null) {
            jiShiDdeName = defaultJiShiDdeName;
        }
        title.setText(jiShiDdeName + nameAppend);
    }
}
