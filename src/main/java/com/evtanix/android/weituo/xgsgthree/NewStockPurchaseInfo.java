/*
 * Shows the summary of a new stock before subscription, taken from a string map passed as runtime
 * value type 26. parseRuntimeParam stores the map in stockInfo and calls setStockInfo, which
 * copies the entries into the text views, so onPageFinishInflate must have bound those views
 * first. Price, issue ratio and amount get a unit suffix drawn at a fixed smaller size by
 * appendUnit; a missing key shows "--" instead. The submit button and the share link each get a
 * listener built with this page, and the static getters hand the name and code views to other
 * classes.
 */
package com.evtanix.android.weituo.xgsgthree;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.view.HeXinButton;

import java.util.Map;

import com.evtanix.android.ui.Component;
import unnamed.PurchaseInfoShareClickListener;
import unnamed.PurchaseInfoSubmitClickListener;
import com.evtanix.app.event.param.EQParam;

public class NewStockPurchaseInfo extends LinearLayout implements Component{

    private TextView nameText, codeText;
    private TextView dateText, priceText;
    private TextView ratioText, amountText;
    private Button confirmButton;
    private TextView linkText;
    private Map<String, String> stockInfo;
    
    public static TextView getNameText(NewStockPurchaseInfo info) {
        return info.nameText;
    }
    
    public static TextView getCodeText(NewStockPurchaseInfo info) {
        return info.codeText;
    }
    
    public NewStockPurchaseInfo(Context context) {
        super(context);
    }
    
    public NewStockPurchaseInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null or empty map returns at once and leaves the views as they were. Name and code have no
     * "--" fallback, so a missing key passes null to setText.
     */
    public void setStockInfo() {
        if(null == stockInfo || 0 == stockInfo.size()) {
            return;
        }
        
        nameText.setText(stockInfo.get("STOCKNAME"));
        codeText.setText(stockInfo.get("SGCODE"));
        dateText.setText(null == stockInfo.get("SGDATE") ? "--" : stockInfo.get("SGDATE"));
        priceText.setText(null == stockInfo.get("FXJG") ? "--" : appendUnit(stockInfo.get("FXJG"), "元"));
        ratioText.setText(null == stockInfo.get("FXSYL") ? "--" : appendUnit(stockInfo.get("FXSYL"), "倍"));
        amountText.setText(null == stockInfo.get("FXSL") ? "--" : appendUnit(stockInfo.get("FXSL"), "万股"));
        
    }
    
    /**
     * Example: value "12.5" with unit "元" gives "12.5元". The span runs from index 4 to 5, so only
     * the unit takes the smaller dimen size and the number keeps the view's own size. With
     * SPAN_INCLUSIVE_EXCLUSIVE, text later inserted at the span's start also takes the small size.
     */
    private SpannableStringBuilder appendUnit(String value, String unit) {
        
        String finalString = value + unit;
        
        SpannableStringBuilder style = new SpannableStringBuilder(value + unit);   
        int textSize = getContext().getResources().getDimensionPixelSize(R.dimen.car_account_statistics_value_size);
        AbsoluteSizeSpan unitSpan = new AbsoluteSizeSpan(textSize, false);
        style.setSpan(unitSpan, value.length(), finalString.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return style;
    }
    
    @Override
    public void onPageFinishInflate()
    {
        nameText = (TextView)findViewById(R.id.purchase_info_stocknname);
        codeText = (TextView)findViewById(R.id.purchase_info_stockcode);
        dateText = (TextView)findViewById(R.id.purchase_info_price_text);
        priceText = (TextView)findViewById(R.id.purchase_info_purchaseprice);
        ratioText = (TextView)findViewById(R.id.purchase_info_returnratio);
        amountText = (TextView)findViewById(R.id.purchase_info_purchaseamount);
        confirmButton = (HeXinButton)findViewById(R.id.purchase_info_confirm_button);
        confirmButton.setOnClickListener(new PurchaseInfoSubmitClickListener(this));
        linkText = (TextView)findViewById(R.id.purchase_info_share_link);
        linkText.setOnClickListener(new PurchaseInfoShareClickListener(this));
    }

    public int OnNotifyProcess(String arg0) 
    {
        return 0;
    }

    @Override
    public void onBackground() 
    {
    }

    @Override
    public void onForeground() 
    {
    }

    @Override
    public void onRemove() 
    {
    }

    @Override
    public void onActivity() 
    {
    }

    @Override
    public void lock() 
    {
    }

    @Override
    public void unlock() 
    {
    }

    @Override
    public void parseRuntimeParam(EQParam arg0) 
    {
        // Any other value type, or a null param, leaves the earlier map and the views untouched.
        if(arg0 !=null && arg0.getValueType() == 26)
        {
            stockInfo = (Map<String, String>)arg0.getValue();
            setStockInfo();
        }
    }

}
