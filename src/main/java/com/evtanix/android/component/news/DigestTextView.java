/*
 * A TextView that switches between a collapsed height, limited by the max-lines value read at
 * init, and its full text height, with or without animating the height. expand measures the
 * collapsed height, lifts the line limit, measures again and then animates or jumps to the full
 * height. collapse returns to the stored collapsed height and restores the line limit.
 * mIsAnimating blocks both while an animation runs, and each finished change notifies the
 * registered OnExpandListeners.
 */
package com.evtanix.android.component.news;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.TextView;

import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播简介的TextView,对其进行相应的处理来支持展开收起功能。
 *
 */

public class DigestTextView extends TextView implements ExpandableTextView
{
    private static final String TAG = "DigestTextView";

    /**
     * Collapsed line limit. It is read from getMaxLines only on API 16 and later, and stays at
     * DEFAULT_MAX_LINE (2) otherwise. Zero hides the text when collapsed, and a negative value
     * disables expand and collapse.
     */
    private int mMaxLine = DEFAULT_MAX_LINE;
    private boolean mIsExpand = DEFAULT_STATE;
    /**
     * Treated as milliseconds and cut to a long when passed to the animator.
     */
    private float mAnimationDuration = DEFAULT_ANIMATION_DURATION;
    private String mAppendText = DEFAULT_APPEND_TEXT;
    private int mAppendTextColor = 0;
    private boolean mIsAnimating = false;
    /**
     * Recorded by expand just before the line limit is lifted, and collapse returns to it. It
     * stays 0 until the first expand.
     */
    private int mCollapseHeight = 0;
    private Interpolator mExpandInterpolator = new DecelerateInterpolator();
    private Interpolator mCollapseInterpolator = new AccelerateInterpolator();
    private List<OnExpandListener> mOnExpandListeners = new ArrayList<OnExpandListener>();

    public DigestTextView(Context context)
    {
        this(context, null);
    }

    public DigestTextView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public DigestTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * @Description: 读取xml文件配置属性
     * @param context
     * @param attrs
     */
    @Override
    public void init(Context context, AttributeSet attrs)
    {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        // Indices 0 to 3 of the styleable array map to duration, append text, append color and
        // initial expanded state. getString returns null when the attribute is absent, so that
        // value replaces DEFAULT_APPEND_TEXT.
        mIsExpand = arr.getBoolean(3, DEFAULT_STATE);
        mAnimationDuration = arr.getFloat(0, DEFAULT_ANIMATION_DURATION);
        mAppendText = arr.getString(1);
        mAppendTextColor = arr.getColor(2,
                context.getResources().getColor(DEFAULT_APPEND_TEXT_COLOR));
        arr.recycle();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            mMaxLine = getMaxLines();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // With a zero line limit, a collapsed view that is not animating is measured at exactly
        // zero height. During animation the heights set by the animator apply instead.
        if (mMaxLine == 0 && !mIsExpand && !mIsAnimating)
        {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * @Description: 获取当前的是否在展开的状态
     * @return
     */
    @Override
    public boolean isExpand()
    {
        return mIsExpand;
    }

    /**
     * @Description: 设置追加文本的内容
     * @param text
     */
    @Override
    public void setAppendText(String text)
    {
        // Nothing is appended to empty text. Otherwise each call appends the suffix to whatever
        // text is current.
        if (TextUtils.isEmpty(getText()))
        {
            return;
        }
        this.mAppendText = text;
        setText(getText() + mAppendText);
    }

    /**
     * @Description: 设置追加文本的字体颜色
     * @param color
     */
    @Override
    public void setAppendTextColor(int color)
    {
        this.mAppendTextColor = color;
    }

    /**
     * @Description: 设置动画的时长
     * @param duration
     */
    @Override
    public void setAnimationDuration(float duration)
    {
        this.mAnimationDuration = duration;
    }

    /**
     * @Description: 是否在动画中
     * @return
     */
    @Override
    public boolean isAnimating()
    {
        return mIsAnimating;
    }

    /**
     * @Description: 设置展开动画
     * @param interpolator
     */
    @Override
    public void setExpandInterpolator(Interpolator interpolator)
    {
        this.mExpandInterpolator = interpolator;
    }

    /**
     * @Description: 设置收起动画
     * @param interpolator
     */
    @Override
    public void setCollapseInterpolator(Interpolator interpolator)
    {
        this.mCollapseInterpolator = interpolator;
    }

    @Override
    public void expand()
    {
        expand(false);
    }

    @Override
    public void collapse()
    {
        collapse(false);
    }

    /**
     * @Description: textView展开动画的控制
     * @param animate
     */
    @Override
    public void expand(boolean animate)
    {
        // Ignored when already expanded, while animating, or when the line limit is negative.
        if (mIsExpand || mIsAnimating || mMaxLine < 0)
        {
            return;
        }
        // The first pass, at the current width with unlimited height, gives the collapsed height.
        // setMaxLines(getLineCount()) then removes the cut-off so the second pass gives the full
        // height, for example 2 lines at 40px against 6 lines at 120px.
        measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mCollapseHeight = getMeasuredHeight();
        setMaxLines(getLineCount());
        measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = getMeasuredHeight();

        if (animate)
        {
            mIsAnimating = true;
            // Steps setHeight from the collapsed height to the full height. Each setHeight pins
            // both min and max height to that value.
            ValueAnimator animator = ValueAnimator.ofInt(mCollapseHeight, height);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    setHeight((Integer) animation.getAnimatedValue());
                }
            });
            animator.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    super.onAnimationEnd(animation);
                    // Frees the pinned height by restoring unlimited max height, zero min height
                    // and WRAP_CONTENT, so the view can resize when its text later changes.
                    setMaxHeight(Integer.MAX_VALUE);
                    setMinHeight(0);
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    setLayoutParams(layoutParams);
                    mIsAnimating = false;
                    mIsExpand = true;
                    // Listeners hear of the change only after the animation ends.
                    notifyStateChange(mIsExpand);
                }
            });
            animator.setInterpolator(mExpandInterpolator);
            animator.setDuration((long) mAnimationDuration).start();
        }
        else
        {
            // Same end state as the animated path, applied at once.
            setHeight(height);
            setMaxHeight(Integer.MAX_VALUE);
            setMinHeight(0);
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(layoutParams);
            mIsAnimating = false;
            mIsExpand = true;
            notifyStateChange(mIsExpand);
        }
    }

    @Override
    public void collapse(boolean animate)
    {
        if (!mIsExpand || mIsAnimating || mMaxLine < 0)
        {
            return;
        }
        // Starts from the current measured height, which after expand is the full text height.
        int height = getMeasuredHeight();
        if (animate)
        {
            mIsAnimating = true;
            ValueAnimator animator = ValueAnimator.ofInt(height, mCollapseHeight);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    setHeight((Integer) animation.getAnimatedValue());
                }
            });
            animator.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    // The line limit comes back only at the end, so the full text stays laid out
                    // while the height shrinks.
                    setMaxLines(mMaxLine);
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    setLayoutParams(layoutParams);
                    mIsAnimating = false;
                    mIsExpand = false;
                    notifyStateChange(mIsExpand);
                }
            });
            animator.setInterpolator(mCollapseInterpolator);
            animator.setDuration((long) mAnimationDuration).start();
        }
        else
        {
            setHeight(mCollapseHeight);
            setMaxLines(mMaxLine);
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(layoutParams);
            mIsAnimating = false;
            mIsExpand = false;
            notifyStateChange(mIsExpand);
        }
    }

    /**
     * @Description: 状态变化的监听
     * @param state
     */
    @Override
    public void notifyStateChange(boolean state)
    {
        // On each listener in registration order, true calls onExpand and false calls onCollapse.
        for (OnExpandListener listener : mOnExpandListeners)
        {
            if (state)
            {
                listener.onExpand();
            }
            else
            {
                listener.onCollapse();
            }
        }
    }

    /**
     * @Description: 添加状态变化的监听
     * @param listener
     */
    @Override
    public void addStateChangeListener(OnExpandListener listener)
    {
        // A listener already present (by equals) is not added again, so each one hears each change
        // once.
        if (!mOnExpandListeners.contains(listener))
        {
            mOnExpandListeners.add(listener);
        }
    }
}
