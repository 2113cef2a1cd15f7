/*
 * Implements a toast as an HXInteractionFrame window that removes itself after a delay. The static
 * makeText factories cancel the last created toast and build a new one, with window settings for
 * either a gravity and offset or an x/y position. They set its content view and duration and
 * return it. The caller then calls show, which adds the window and schedules mDismissAction after
 * the duration. The static toast field refers to the most recently constructed instance, which
 * dissmissHXToast cancels.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.R;
import com.evtanix.util.AppUtil;

public class HXToast extends HXInteractionFrame {

	/**
	 * Durations in milliseconds, passed to setDuration.
	 */
	public final static int HXTOAST_VERY_SHORT = 1000; // milliseconds
    public final static int HXTOAST_SHORT      = 2*1000; // milliseconds

    public final static int HXTOAST_LONG       = 4*1000; // milliseconds
    
    public final static int HXTOAST_SUPER_LONG = 1 * 60 * 1000;	// milliseconds
    
    /**
     * Default vertical offset in dp, converted to pixels in the constructor.
     */
    public final static int OFFSET =50;
	
	/**
	 * Assigned by every constructor, so a toast built directly also becomes the one the factories
	 * cancel.
	 */
	private static HXToast toast; //屏幕上显示的toast实例
	
    public final static int TYPE_UNSPECIFIED 	= 0;	// 与普通toast无异，不携带图标，不改变背景
    public final static int TYPE_NORMAL			= 1;	// 与普通toast无异，显示图标，不改变背景    
    public final static int TYPE_SUCCESS		= 2;	// 成功图标
    public final static int TYPE_WARNING		= 3;	// 警告图标
    public final static int TYPE_ERROR			= 4;	// 错误图标
    public final static int TYPE_VIP_SUCCESS	= 5;	// VIP成功样式
    
    /**
     * Stays 0 unless setDuration is called; an instance shown with 0 is dismissed as soon as the
     * posted action runs.
     */
    private int duration;
    /**
     * Icon view of the last toast built from text; setToastIcon changes it.
     */
    private static ImageView icon;
    
    public HXToast(Context context) {
    	this(context, Gravity.BOTTOM, OFFSET);
    }

	public HXToast(Context context, int gravityValue,int offset) {
		super(context);
		toast = this;
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();

		DisplayMetrics metrics = new DisplayMetrics();  
		mWindowManager.getDefaultDisplay().getMetrics(metrics); 
		params.gravity = gravityValue; //窗口的Gravity
		// Example: an offset of 50 at density 2.0 gives y = 100 pixels from the gravity edge.
		params.y = (int) (offset*metrics.density); //按offset(dp)偏移

		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE //没有焦点，就不能接受事件
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE; //不接受触屏事件
		params.format = PixelFormat.TRANSPARENT; //设置背景透明

		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;

		params.type = WindowManager.LayoutParams.TYPE_TOAST; //定义窗口类型

		params.windowAnimations = R.style.hxToast;

		setAttributes(params);
	}

	public HXToast(Context context, int x, int y, int gravityValue){
		super(context);
		toast = this;
	   	WindowManager.LayoutParams params = new WindowManager.LayoutParams();
	    params.gravity = gravityValue; 
	    params.x = x;
	    params.y = y;

	    // Unlike the gravity constructor, this window is a touchable sub panel at an absolute x/y
	    // position. It keeps the screen on while shown and receives outside-touch events.
	    params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH; 

	    params.format = PixelFormat.TRANSPARENT;

	    params.width = WindowManager.LayoutParams.WRAP_CONTENT;
	    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
	    params.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
	 
	    // 设置窗口展示和隐藏的动画效果
	    params.windowAnimations = R.style.hxToast;

	    setAttributes(params);
	}
	
	public static HXToast makeText(Context context,View view,int duration,int x, int y,int gravityValue) {
	    if(toast!=null) {
	    	toast.cancel();
	    }
	    toast = new HXToast(context,  x,  y, gravityValue);
	    toast.setContentView(view);
	    toast.setDuration(duration);
	    return toast;
	}
	
	public static HXToast makeText(Context context, CharSequence text, int duration, int type, int gravityValue, int offset) {
	    if(toast!=null) {
	    	toast.cancel();
	    }
	    toast = new HXToast(context, gravityValue, offset);
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.view_toast, null);
        icon = (ImageView) v.findViewById(R.id.icon);            
        // The type chooses the icon in view_toast; TYPE_UNSPECIFIED and any unknown value hide it.
        // TYPE_VIP_SUCCESS instead inflates vip_view_toast, whose message view is filled below.
        switch (type) {
            case TYPE_NORMAL:
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(R.drawable.dialog_default_icon);
                break;
            case TYPE_SUCCESS:
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(R.drawable.tips);
                break;
            case TYPE_WARNING:
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(R.drawable.dialog_alert_icon);
                break;
            case TYPE_ERROR:
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(R.drawable.dialog_err_icon);
                break;
            case TYPE_VIP_SUCCESS:
                v = inflate.inflate(R.layout.vip_view_toast, null);
                break;
            case TYPE_UNSPECIFIED:
            default:
                icon.setVisibility(View.GONE);
        }
        TextView content = (TextView)v.findViewById(R.id.message);
        content.setText(text);
	    toast.setContentView(v);
	    toast.setDuration(duration);
	    return toast;

	}

	
	public static HXToast makeText(Context context,CharSequence text, int duration, int type) {
       return  makeText(context,text,duration,type,Gravity.BOTTOM,OFFSET);
	}

	public static HXToast makeText(Context context,CharSequence text, int duration, int type, int offset) {
	       return  makeText(context,text,duration,type,Gravity.BOTTOM,offset);
		}
	
	public static HXToast makeText(CharSequence text) {
		// Toast.LENGTH_SHORT is 0, so setDuration turns it into HXTOAST_SHORT, 2000 ms.
		return  makeText(AppUtil.getContext(),text,Toast.LENGTH_SHORT,HXToast.TYPE_UNSPECIFIED);
	}
	
	public static void dissmissHXToast(){
		if(toast!=null){
			toast.cancel();
		}
	}
	
	public void cancel() {
		// The pending delayed dismiss is removed first, so only this explicit dismissal runs.
		mHandler.removeCallbacks(mDismissAction);
	    dismiss();
	}    
	@Override
	public void show(){
		CommunicationService comService = CommunicationService
				.getInstance();
		// Without a CommunicationService the status counts as 1, so the toast shows. In phases 3
		// and 4, nothing is shown and no dismiss is scheduled.
		int appPhaseStatus = comService == null ? 1
				: comService.getAppPhaseStatus();
		// 应用处于阶段3或4时不显示
		if (!(appPhaseStatus == 3
				|| appPhaseStatus == 4)) {			
			super.show();
			// The delay starts when show is called, even if adding the window is posted to the
			// main thread.
			mHandler.postDelayed(mDismissAction, duration); 
		}
	}
	
	public void setDuration(int duration) {
		// Zero or negative durations fall back to 2000 ms.
		if (duration <= 0) {
		    duration = HXTOAST_SHORT;
		}
		this.duration = duration;
	}
	
	public void setToastIcon(int resId) {
		// Has an effect only after a text makeText has set the icon.
		if (icon != null) {
			icon.setImageResource(resId);
		}
	}
}
