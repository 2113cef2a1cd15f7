/*
 * Shows the stored fields of one earlier subscription, without any network request.
 * onPageFinishInflate binds the eight text views, and parseRuntimeParam later fills them, so it
 * must run after inflation. Item values are shown exactly as given, with no placeholder for nulls.
 */
package com.evtanix.android.weituo.xgsgthree;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import unnamed.NewStockPurchaseItem;

/**
 * Read-only detail of one past subscription, filled from a NewStockPurchaseItem passed as runtime value type
 * 31.
 */
public class NewStockTipsHistoryPurchaseDetail extends LinearLayout 
        implements Component{
    
    private TextView dateText, nameText;
    private TextView codeText, priceText;
    private TextView countText, valueText;
    private TextView rateText, resultText;
    
    public NewStockTipsHistoryPurchaseDetail(Context context) {
        super(context);
    }
    
    public NewStockTipsHistoryPurchaseDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPageFinishInflate() 
    {
        dateText = (TextView)findViewById(R.id.purchase_detail_date_text);
        nameText = (TextView)findViewById(R.id.purchase_detail_stock_name);
        codeText = (TextView)findViewById(R.id.purchase_detail_stock_code);
        priceText = (TextView)findViewById(R.id.purchase_detail_price);
        countText = (TextView)findViewById(R.id.purchase_detail_purcahse_amount);
        valueText = (TextView)findViewById(R.id.purchase_detail_market_value);
        rateText = (TextView)findViewById(R.id.purchase_detail_return_ratio);
        resultText = (TextView)findViewById(R.id.purchase_detail_result);
    }

    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void parseRuntimeParam(EQParam arg0) {
        // Other value types and non-NewStockPurchaseItem values are ignored, so every field keeps its
        // previous text.
        if(arg0!=null && arg0.getValueType() == 31)
        {
            Object object = arg0.getValue();
            if(object instanceof NewStockPurchaseItem)
            {
                NewStockPurchaseItem item = (NewStockPurchaseItem)object; 
                dateText.setText(item.date);
                nameText.setText(item.stockName);
                codeText.setText(item.stockCode);
                priceText.setText(item.price);
                countText.setText(item.purchaseQuantity);
                valueText.setText(item.marketValue);
                rateText.setText(item.returnRatio);
                //只有状态为0和1时才显示结果
                if("0".equals(item.statusCode) || "1".equals(item.statusCode)) {
                    resultText.setText(item.displayText);
                } else {
                    resultText.setText("");
                }
            }
        }
    }

}
