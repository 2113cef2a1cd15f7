/*
 * A CheckBox that registers itself as its own checked-change listener when constructed and
 * forwards every change to a single OnChangedListener. It draws the theme's checkbox image.
 * setOnChangedListener attaches the receiver and clear detaches it.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

/**
 * 开关按钮（如登录页的记住账号、保存通讯密码）。每次状态改变都通知 OnChangedListener，
 * 包括代码里调用 setChecked 引起的改变。
 */
public class HXSwitchButton extends CheckBox implements CompoundButton.OnCheckedChangeListener {

    public interface OnChangedListener {
        void onChanged(HXSwitchButton switchButton, boolean checkState);
    }

    /**
     * Holds at most one receiver; null means changes go nowhere.
     */
    private OnChangedListener mOnChangedListener;

    public HXSwitchButton(Context context) {
        super(context);
        init();
    }

    public HXSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HXSwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // A CompoundButton keeps only one checked-change listener, so a later outside call to
        // setOnCheckedChangeListener would replace this one and stop the forwarding.
        super.setOnCheckedChangeListener(this);
        initTheme();
    }

    /**
     * 按当前主题重设开关图片
     */
    public void initTheme() {
        // Can be called again after a theme switch to load that theme's image.
        setButtonDrawable(ThemeManager.getDrawableRes(getContext(), R.drawable.checkbox_selector));
    }

    public void setOnChangedListener(OnChangedListener listener) {
        mOnChangedListener = listener;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Changes made before a listener is set, or after clear, are dropped.
        if (mOnChangedListener != null) {
            mOnChangedListener.onChanged(this, isChecked);
        }
    }

    /**
     * 页面移除时调用，断开监听
     */
    public void clear() {
        mOnChangedListener = null;
    }
}
