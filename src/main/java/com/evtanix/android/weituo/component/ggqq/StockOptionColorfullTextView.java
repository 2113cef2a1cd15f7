/*
 * Provides a round-cornered, toggle-style TextView used as a selectable button. It switches
 * between a normal and a pressed themed drawable and reports clicks to a
 * FullColorTextClickListener with its position. Each constructor calls initNewTv, which sizes the
 * view to a quarter of the window width and wires clicks. initFromLayout can later set the
 * position and listener for a view that came from XML. state tracks which drawable is showing: a
 * user click only ever moves it to pressed, and setState or click(int) is the way back to
 * unpressed.
 */
package com.evtanix.android.weituo.component.ggqq;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

public class StockOptionColorfullTextView extends TextView {
    public static final int TEXTVIEW_MARGIN = 5;

    /**
     * Themed drawable resource ids for pressed and unpressed, resolved during init; a theme change
     * is not seen until init runs again.
     */
    private int pre;
    private int unp;
    private int position;
    private int state;//1未按下状态，2按下状态
    public static final int STATE_UNPRESS = 1;
    public static final int STATE_PRESS = 2;

    public FullColorTextClickListener mFullColorTextClick;

    // 新构造
    public StockOptionColorfullTextView(Context context, AttributeSet attrs,
            int defStyle, FullColorTextClickListener clickListener ) {
        super(context, attrs, defStyle);
        mFullColorTextClick = clickListener;
        initNewTv();
    }

    public StockOptionColorfullTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initNewTv();
    }

    /** 有属性构造 用于创建 */
    public StockOptionColorfullTextView(Context context, int position, FullColorTextClickListener clickListener) {
        super(context);
        this.position = position;
        mFullColorTextClick = clickListener;
        initNewTv();
    }
    
    public void setFullColorTextClickListener(FullColorTextClickListener clickListener) {
        mFullColorTextClick = clickListener;
    }
    
    public void removeFullColorTextClick(){
        mFullColorTextClick = null;
    }

    /**
     * 为布局中的TextView设置标识、背景和点击事件
     * 
     * @param context
     *            :context
     * @param position
     *            ：listener中用到的标识
     * @param clickListener
     *            ：响应点击影响的接口
     */
    public void initFromLayout(Context context,int position, FullColorTextClickListener clickListener) {
        // Assigns position and listener, resets to the unpressed drawable and rewires the click;
        // it leaves the layout params alone.
        this.position = position;
        mFullColorTextClick = clickListener;
        state = STATE_UNPRESS;
        unp = ThemeManager.getDrawableRes(getContext(), R.drawable.view_tv_yuan_normal);
        pre = ThemeManager.getDrawableRes(getContext(), R.drawable.view_tv_yuan_press);
        setBackgroundResource(unp);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                click();
            }
        });
    }
    
    private void initNewTv(){
        state = STATE_UNPRESS;
        unp = ThemeManager.getDrawableRes(getContext(), R.drawable.view_tv_yuan_normal);
        pre = ThemeManager.getDrawableRes(getContext(), R.drawable.view_tv_yuan_press);
        
        // Fits four views and five 5-unit gaps across the window, using integer division: a
        // 1080-wide window gives (1080 - 25) / 4 = 263.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                (HexinUtils.getWindowWidth() - (TEXTVIEW_MARGIN*5)) / 4,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(TEXTVIEW_MARGIN, 0, TEXTVIEW_MARGIN, 0);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        setBackgroundResource(unp);
        setLayoutParams(layoutParams);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                click();
            }
        });
    }

    public int getPosition() {
        return position;
    }

    public void setState(int state) {
    	 // Values other than STATE_UNPRESS and STATE_PRESS are ignored. Valid ones are applied
    	 // through click(int), which changes the drawable but does not notify the listener.
    	 switch(state){
         case STATE_UNPRESS:
         case STATE_PRESS:
         {
        	 this.state =  state;
        	 click(state);
         }
         	break;
         default:
       	  break;
       }
    	
    }
    
    public void click(int state) {
    	// Any value other than STATE_UNPRESS is drawn as pressed.
    	switch(state){
        case STATE_UNPRESS:
        {
        	setBackgroundResource(unp);
	        this.state = STATE_UNPRESS;
        }
        	break;
        default:
        {
        	setBackgroundResource(pre);
	        this.state = STATE_PRESS;
        }
        	break;
      }
    }
    
    
    
    /**
     * User-click path: moves unpressed to pressed but never back, so a repeated click stays
     * pressed. The listener is notified on every click, first with the position and then with the
     * view.
     */
    public void click() {
        if (state == STATE_UNPRESS) {
            setBackgroundResource(pre);
            state = STATE_PRESS;
        }
        if (mFullColorTextClick != null) {
            mFullColorTextClick.OnTextViewClick(position);
            mFullColorTextClick.onTexeViewClick(this);
        }
    }
    
    /**
     * Both callbacks fire on each user click, in declaration order.
     */
    public interface FullColorTextClickListener {
        void OnTextViewClick(int position);

        void onTexeViewClick(View v);
    }
    
    public TextView getTv(){
    	return this;
    }
    
    
}
