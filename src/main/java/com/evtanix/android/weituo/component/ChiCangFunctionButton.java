/*
 * Row of three tappable areas (buy, sell and quote) that reports which one was tapped, together
 * with a position set by its owner. onFinishInflate binds the areas, their labels and two
 * dividers, then applies theme colors and backgrounds. Clicks reach the listener only after both
 * setPosition and setOnChicangFunctionClickListener have been called.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

public class ChiCangFunctionButton extends LinearLayout implements View.OnClickListener{

    
    /**
     * Type codes passed to onFunctionClick to say which area was tapped.
     */
    public  static final int TYPE_BUY = 0x00;
    
    public  static final int TYPE_SALE =0x01;
    
    public  static final int TYPE_HQ = 0x02;
    
    /**
     * -1 means no position has been set, and clicks are ignored until one is.
     */
    private int mPosition = -1;
    
    private View mDivider0;
    
    private View mDivider1;
    
    private TextView mButTx;
    
    private TextView mSaleTx;
    
    private TextView mHqTx;
    
    private View mBuyView;
    
    private View mSaleView;

    private View mHqView;
    
    private OnChicangFunctionClickListener onChicangFunctionClickListener;
    
    public ChiCangFunctionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChiCangFunctionButton(Context context) {
        super(context);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mBuyView = findViewById(R.id.buylayout);
        mBuyView.setOnClickListener(this);
        mSaleView = findViewById(R.id.salelayout);
        mSaleView.setOnClickListener(this);
        mHqView = findViewById(R.id.hqlayout);
        mHqView.setOnClickListener(this);
        mButTx = (TextView)findViewById(R.id.buytx);
        mSaleTx = (TextView)findViewById(R.id.saletx);
        mHqTx = (TextView)findViewById(R.id.hqtx);
        mDivider0 = findViewById(com.evtanix.plat.android.ZhongXinSecurity.R.id.divider0);
        mDivider1 = findViewById(com.evtanix.plat.android.ZhongXinSecurity.R.id.divider1);
        initTheme();
    }
    
    /**
     * Needs the views bound in onFinishInflate. Calling it again re-reads the colors and drawable
     * from ThemeManager and applies them once more. All three areas share one background resource
     * id.
     */
    public void initTheme(){
        int dividerColor = ThemeManager.getColor(getContext(), R.color.list_divide_color);
        mDivider0.setBackgroundColor(dividerColor);
        mDivider1.setBackgroundColor(dividerColor);
        int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        mButTx.setTextColor(textColor);
        mSaleTx.setTextColor(textColor);
        mHqTx.setTextColor(textColor);
        int bgResId = ThemeManager.getDrawableRes(getContext(), R.drawable.cc_function_button_bg);
        mBuyView.setBackgroundResource(bgResId);
        mSaleView.setBackgroundResource(bgResId);
        mHqView.setBackgroundResource(bgResId);
        int bgColor = ThemeManager.getColor(getContext(), R.color.cc_function_normal);
        setBackgroundColor(bgColor);
    }
    
    
    public void setPosition(int pos){
        mPosition = pos;
    }
    
    public void setOnChicangFunctionClickListener(OnChicangFunctionClickListener listener) {
        this.onChicangFunctionClickListener = listener;
    }



    /**
     * Matches the clicked view by identity against the three areas. Only those areas register this
     * listener, so other views never reach this method.
     */
    @Override
    public void onClick(View v) {
        if(mPosition != -1 && onChicangFunctionClickListener != null){
            if(mBuyView == v){
                onChicangFunctionClickListener.onFunctionClick(mPosition, TYPE_BUY);
            }else if(mSaleView == v){
                onChicangFunctionClickListener.onFunctionClick(mPosition, TYPE_SALE);
            }else if(mHqView == v){
                onChicangFunctionClickListener.onFunctionClick(mPosition, TYPE_HQ);
            }
        }
    }
    
    /**
     * Receives the value given to setPosition and one of TYPE_BUY, TYPE_SALE or TYPE_HQ.
     */
    public interface OnChicangFunctionClickListener{
        public void onFunctionClick(int position, int type);
    }
    
    
}
