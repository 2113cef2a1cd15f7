/*
 * Displays one row of a transfer-query result. After inflation it looks up its three text views.
 * setModel then copies a model's status, step and date strings into them, each with its own color
 * passed through HexinUtils.getTransformedColor with the view's context. setModel needs inflation
 * to have finished first, or the view fields are still null.
 */
package com.evtanix.android.weituo.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.util.HexinUtils;

/**
 * 转账查询结果的itemView
 */
public class WeiTuoTransferResultItemView extends LinearLayout {
    private TextView statusText;
    private TextView dateText;
    private TextView stepText;

    public WeiTuoTransferResultItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeiTuoTransferResultItemView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after super so the inflated children exist when findViewById looks them up.
        initViews();

    }

    private void initViews() {
        statusText = (TextView) findViewById(R.id.text_status);
        dateText = (TextView) findViewById(R.id.text_date);
        stepText = (TextView) findViewById(R.id.text_step);

    }

    /**
     * 设置显示内容
     * 
     * @param model
     */
    public void setModel(WeiTuoTransferResult.TransferResultModel model) {
        // A null model changes nothing, so the row keeps whatever text and colors it showed
        // before.
        if (model != null) {
            statusText.setText(model.getStatus());
            statusText.setTextColor(HexinUtils.getTransformedColor(model.getStatusColor(), getContext()));
            stepText.setText(model.getStep());
            stepText.setTextColor(HexinUtils.getTransformedColor(model.getStepColor(), getContext()));

            dateText.setText(model.getDate());
            dateText.setTextColor(HexinUtils.getTransformedColor(model.getDateColor(), getContext()));
        }
    }

}
