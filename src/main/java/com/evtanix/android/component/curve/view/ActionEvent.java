/*
 * Carries one curve-view action code between the drawing layer and its listeners, along with
 * optional data: two public int arguments, the MotionEvent that caused the action, and a Bundle of
 * typed key/value extras. The Bundle is created on the first put or get call, so an event that
 * carries no extras allocates nothing. A get on a fresh event returns the Bundle's defaults
 * instead of throwing. The action is given in the constructor and can be replaced later by
 * setAction, and the fields are public, so callers may also read and write them directly.
 */
package com.evtanix.android.component.curve.view;

import android.os.Bundle;
import android.view.MotionEvent;

/**
 * 基于核新曲线模型的事件对象类 - 主要用来封装底层事件，事件参数，向上层派发或从上层接受事件
 */
public class ActionEvent {
    
    /**周期（日，周，月，分钟线）按钮点击*/
    public static final int ACTION_PERIOD_BUTTON_CLICKED                     = 1;
    /**周期变化*/
    public static final int ACTION_PERIOD_CHANGED                            = 2;
    /**技术按钮（主图、副图、大小周期等）点击*/
    public static final int ACTION_TECH_BUTTON_CLICKED                       = 3;
    /**主图，副图切换*/
    public static final int ACTION_CURVE_TECH_CLICKED                        = 4;
    /**技术指标变化*/
    public static final int ACTION_TECH_CHANGED                               = 5;
    /** 曲线双击, 如果没在K线和分时与画线交互，应该是转屏操作*/
    public static final int ACTION_CURVE_CLICKED                              = 6;
    /**曲线放大，K线缩小，分时暂不使用*/
    public static final int ACTION_ZOOM_UP                                    = 7;
    /**曲线缩小，K线放大，分时与五日线暂不使用*/
    public static final int ACTION_ZOOM_DOWN                                  = 8;
    /**K线，分时左移，右图慎用*/
    public static final int ACTION_MOVE_LEFT                                  = 9;
    /**K线，分时右移，右图慎用*/
    public static final int ACTION_MOVE_RIGHT                                 = 10;
    /**前复权按钮点击*/
    public static final int ACTION_TWEEN_CHANGED                              = 11;
    /**前复权弹窗*/
    public static final int ACTION_TWEEN_TOOL_OPEN                            = 12;
    /**十字光标按钮点击*/
    public static final int ACTION_FORCE_MEASURE                              = 13;
    /**上一只股票*/
    public static final int ACTION_LAST_STOCK                                 = 13;
    /**下一只股票*/
    public static final int ACTION_NEXT_STOCK                                 = 14;
    /**分时切换K线*/
    public static final int ACTION_SWITCH_KLINE                               = 15;
    /**投资决策*/
    public static final int ACTION_CFQ                                        = 16;
    /**K线切换指标展示录代码*/
    public static final int ACTION_CURVE_CONVER_CLICKED                       = 17;
    /**K线切换股票代码*/
    public static final int ACTION_CURVE_STOCK_SELECT                         = 18;
    /**K线刷新*/
    public static final int ACTION_REFRESH                                    = 19;
    /**DP浮层点击切换视图，例如区分独立端三分时中，从第三分时跳转到普通分时*/    
    public static final int ACTION_DP_OVERLAY_CLICKED                         = 20;
    /**横竖屏切换*/
    public static final int ACTION_SCREEN_SWITCH                              = 21;
    /**实时策略提示*/
    public static final int ACTION_KLINE_STRATEGY                             = 22;
    /** 光标左移*/
    public static final int ACTION_CURSOR_MOVE_LEFT                           = 23;
    /** 光标右移*/
    public static final int ACTION_CURSOR_MOVE_RIGHT                           = 24;
    /** 光标按键状态变化*/
    public static final int ACTIPN_CURVEBUTTON_RESET                         = 25;
    /** K线显示头部信息*/
    public static final int ACTION_KLINE_HEAD                                  = 26;
    
    /**
     * 基于核新曲线模型的事件对象类 - 主要用来封装底层事件，事件参数，向上层派发或从上层接受事件
     * @param action  事件标识 e .g ACTION_PERIOD_CHANGED
     */
    public ActionEvent(int action){
        super();
        // Any int is accepted as the action; nothing checks it against the ACTION_ constants.
        this.action = action;
    }
    
    
    /**设置字符串属性*/
    public void putString(String key, String value) {
        // The Bundle is created lazily here and in every other accessor, so it is null only until
        // the first put or get.
        if(bundle==null) {
            bundle = new Bundle();
        }
        bundle.putString(key, value);
    }
    
    
    /**拿到字符串属性*/
    public String getString(String key) {
        // The getter also creates the Bundle, so reading a key before any put returns null rather
        // than failing on a null Bundle.
        if(bundle==null) {
            bundle = new Bundle();
        }
        return bundle.getString(key);
    }
    
    
    /**设置浮点型属性*/
    public void putFloat(String key, float value) {
        if(bundle==null) {
            bundle = new Bundle();
        }
        bundle.putFloat(key, value);
    }
    
    
    /**取得浮点型属性*/
    public float getFloat(String key) {
        if(bundle==null) {
            bundle = new Bundle();
        }
        // Bundle.getFloat returns 0.0f when the key is absent or holds another type, so a stored 0
        // cannot be told apart from a missing key.
        return bundle.getFloat(key);
    }
    
    
    /**设置整数型型属性*/
    public void putInt(String key, int value) {
        if(bundle==null) {
            bundle = new Bundle();
        }
        bundle.putInt(key, value);
    }
    
    
    /**取得整数型型属性 */
    public int getInt(String key) {
        if(bundle==null) {
            bundle = new Bundle();
        }
        // As with getFloat, a missing key yields 0 here, so callers that need to know whether a
        // value was set must store a non-zero marker.
        return bundle.getInt(key);
    }
    
    
    /**
     * 设置引发事件的触屏事件对象
     * @param event
     */
    public void setEvent(MotionEvent event) {
        // Only the reference is kept; the same MotionEvent object is returned by getEvent.
        this.event = event;
    }
    
    
    /**
     * 拿到引发事件的触屏事件对象
     * @return
     */
    public MotionEvent getEvent() {
        return event;
    }
    
    
    /**
     * 设置事件消息格式
     * @param action ACTION_XXXX
     */
    public void setAction(int action) {
        // Overwrites the code passed to the constructor, so one event object can be reused for a
        // different action.
        this.action = action;
    }

    
    /**
     * 拿到事件消息格式
     * @return
     */
    public int getAction() {
        return action;
    }
    
    /**参数1*/
    public int arg0;
    /**参数2*/
    public int arg1;              
    /**事件消息格式*/
    public int action;
    /**引起事件的触屏对象*/
    public MotionEvent event; 
    
    /**
     * Private extras store behind the put and get methods; null until one of them is first called.
     */
    private Bundle bundle;
}
