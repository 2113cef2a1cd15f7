/*
 * Row view for one transfer record: onFinishInflate() finds the type, status and amount text
 * views, and setModel() copies a WeiTuoTransferResultItemModel's three texts into them, turning
 * each raw color code into a display color with HexinUtils.getTransformedColor().
 */
package com.evtanix.android.weituo.component.ggqq;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

public class WeiTuoTransferResultItemView extends RelativeLayout {

    private TextView type;
    private TextView status;
    private TextView transferMoney;

    public WeiTuoTransferResultItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WeiTuoTransferResultItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeiTuoTransferResultItemView(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        // These ids must exist in the item layout, because setModel() uses the fields without null
        // checks.
        type = (TextView) findViewById(R.id.type);
        status = (TextView) findViewById(R.id.status);
        transferMoney = (TextView) findViewById(R.id.transfer_money);
    }


    public void setModel(StockOptionYzzzTransferRecord.WeiTuoTransferResultItemModel model) {
        // A null model changes nothing, so a recycled row keeps the texts and colors of the model
        // it showed before.
        if (model != null) {
            type.setText(model.getType());
            type.setTextColor(HexinUtils.getTransformedColor(model.getTypeColor(), getContext()));
            transferMoney.setText(model.getMoneyValue());
            transferMoney.setTextColor(HexinUtils.getTransformedColor(model.getMoneyValueColor(), getContext()));
            status.setText(model.getStatus());
            status.setTextColor(HexinUtils.getTransformedColor(model.getStatusColor(), getContext()));
        }
    }
}
