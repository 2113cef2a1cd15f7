/*
 * Bridges ToggleButton's check events to the one-method OnCheckedChangeListener declared here.
 * Each constructor registers the button itself as the platform listener, and onCheckedChanged
 * passes the new state on to whatever listener setOnCheckedChangeListener stored, if any.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

/**
 * 开关按钮（如现金理财修改页的“正常/停止”状态）：点一下切换，显示 setTextOn/setTextOff 给的文字。
 * 每次状态改变都通知 OnCheckedChangeListener，包括代码里调用 on()/off() 引起的改变。
 */
public class SwitchButton extends ToggleButton implements CompoundButton.OnCheckedChangeListener {

    public interface OnCheckedChangeListener {
        void ChenckChanged(boolean open);
    }

    private OnCheckedChangeListener mOnCheckedChangeListener;

    public SwitchButton(Context context) {
        super(context);
        init();
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Called from every constructor, so the bridge is in place before any caller can change the
     * state. Registering a CompoundButton listener through the inherited overload would replace
     * it.
     */
    private void init() {
        super.setOnCheckedChangeListener(this);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    /**
     * 换上新的“开”文字并立即显示（父类只在状态切换时刷新文字）
     */
    @Override
    public void setTextOn(CharSequence textOn) {
        super.setTextOn(textOn);
        // Passing the current state back leaves the check unchanged, so no listener is told; only
        // the text shown is brought up to date.
        setChecked(isChecked());
    }

    @Override
    public void setTextOff(CharSequence textOff) {
        super.setTextOff(textOff);
        setChecked(isChecked());
    }

    /**
     * 打开开关
     */
    public void on() {
        setChecked(true);
    }

    /**
     * 关闭开关
     */
    public void off() {
        setChecked(false);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.ChenckChanged(isChecked);
        }
    }
}
