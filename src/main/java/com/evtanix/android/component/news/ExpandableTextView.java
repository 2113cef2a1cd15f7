package com.evtanix.android.component.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

/**
 * Contract for text views that switch between a line-limited collapsed state and a full expanded
 * state.
 */
public interface ExpandableTextView
{

    /**
     * In milliseconds. DigestTextView truncates it to a long.
     */
    float DEFAULT_ANIMATION_DURATION = 100.0f;
    /**
     * Number of lines shown while collapsed.
     */
    int DEFAULT_MAX_LINE = 2;
    String DEFAULT_APPEND_TEXT = "详情";
    /**
     * A color resource id, not a color value. It is resolved through getResources().getColor.
     */
    int DEFAULT_APPEND_TEXT_COLOR = android.R.color.holo_blue_bright;
    boolean DEFAULT_STATE = false;

    void init(Context context, AttributeSet attrs);

    boolean isExpand();

    /**
     * @Description: 设置追加显示的文本内容
     * @param text
     */
    void setAppendText(String text);

    /**
     * @Description: 设置追加文本的颜色
     * @param color
     */
    void setAppendTextColor(int color);

    /**
     * @Description: 设置文本展开收起的动画
     * @param duration 毫秒
     */
    void setAnimationDuration(float duration);

    /**
     * @Description: 是否正在做动画
     * @return
     */
    boolean isAnimating();

    /**
     * @Description: 设置展开显示的时候的动画效果
     * @param interpolator
     */
    void setExpandInterpolator(Interpolator interpolator);

    /**
     * @Description: 设置收起的时候的动画效果
     * @param interpolator
     */
    void setCollapseInterpolator(Interpolator interpolator);

    /**
     * @Description: 展开内容
     */
    void expand();

    /**
     * @Description: 折叠内容
     */
    void collapse();

    /**
     * @Description: 展开内容
     * @param isAnimation 是否动画展开
     */
    void expand(boolean isAnimation);

    /**
     * @Description: 折叠内容
     * @param isAnimation 是否动画折叠
     */
    void collapse(boolean isAnimation);

    /**
     * @Description: 状态改变之后的监听，如果为true，就是展开显示
     * @param state
     */
    void notifyStateChange(boolean state);

    /**
     * @Description: 添加展开收展的监听
     * @param listener
     */
    void addStateChangeListener(OnExpandListener listener);

    /**
     * 展开界面的监听
     */
    interface OnExpandListener
    {
        /**
         * @Description: 展开状态的时候回调
         */
        void onExpand();

        /**
         * @Description: 折叠状态的时候回调
         */
        void onCollapse();
    }
}
