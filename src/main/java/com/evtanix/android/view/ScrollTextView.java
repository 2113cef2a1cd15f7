/*
 * Custom TextSwitcher that cycles through an array of strings, each with an optional left drawable
 * chosen by the same index, sliding one out and the next in. Styled attributes are read once into
 * a Param at construction and used both by makeView for each TextView and by the translate
 * animations. Scrolling is driven by messages to mHandler: a single step, a repeat that schedules
 * itself again, or a stop that cancels the pending repeat. mCurPosition only grows, and every
 * lookup takes it modulo the array length, so the text, tag, drawable and clicked position wrap
 * around. setText must be called before scrolling starts for any text to show.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

/**
 * 滚动切换文字的自定义控件
 * 
 */
public class ScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory, View.OnClickListener {
	/** 入场动画切换时间间隔 */
	public final static int ANIM_DURATION = 300;
	/** 自动切换时间间隔 */
	public final static int REPEAT_PEROID = 3000;
	/** 字体大小 */
	public final static float TEXT_SIZE = 14.0f;
	/** 最大行数 */
	public final static int MAX_LINES = 1;
	/** 文字和图片之间的间距 */
	public final static float DRAW_PADDING = 0.0f;
	/** 上下滚动 */
	public final static int SCROLL_UP_DOWN = 0;
	/** 左右滚动 */
	public final static int SCROLL_LEFT_RIGHT = 1;
	/** 非重复调起滚动标志 */
	public final static int FLAG_START_NON_REPEAT = 0;
	/** 重复启动滚动标志 */
	public final static int FLAG_START_REPEAT = 1;
	/** 停止滚动标志 */
	public final static int FLAG_STOP_REPEAT = 2;
	/** 无效位置 */
	public final static int POSITION_INVALID = -1;
	/** 第一个位置 */
	public final static int POSITION_FIRST = 0;

	private Context mContext;
	/**
	 * Filled once in initAttrs before the animations and views are created; makeView and the
	 * animation builders read it.
	 */
	private Param mParam;
	/** 文本动画 */
	private Animation mInAnimation, mOutAnimation;
	/** 传入的文本内容 */
	private String[] mStrArray;

	/**
	 * Drawable resource ids, resolved through ThemeManager when shown and indexed by mCurPosition
	 * modulo their own length, which may differ from the length of the text array.
	 */
	private int[] mDrawableArray;
	/** 文本动画方向 */
	private int mCurScrollDirection = SCROLL_UP_DOWN;
	/**
	 * Starts at POSITION_INVALID (-1), so the first startScroll moves it to 0 and shows the first
	 * string; onClick ignores clicks until then.
	 */
	private int mCurPosition = POSITION_INVALID;

	private OnItemClickListener mItemClickListener;
	/**
	 * 初始化ScrollTextView
	 * 
	 * @param context
	 * @param attrs
	 */
	public ScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ScrollTextView(Context context) {
		this(context, null);
	}

	/**
	 * 初始化属性、动画、回调
	 * 
	 * @param context
	 */
	private final void init(Context context, AttributeSet attrs) {
		mContext = context;
		// Attributes are read first because the animations use mScrollHeight and mAnimDuration,
		// and setFactory creates the two child views at once through makeView, which uses the text
		// size and color.
		initAttrs(context, attrs);
		initAnimation();
		setFactory(this);
		// 设置仅仅对新增的View设置动画
		setAnimateFirstView(false);
		setOnClickListener(this);
	}

	/**
	 * 初始化自定义属性
	 * 
	 * @param context
	 * @param attrs
	 */
	private void initAttrs(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScrollTextView);
		mParam = new Param();
		// Dimension attributes come back in pixels; the text size default converts 14 sp to pixels
		// for the current display.
		mParam.mTextSize = typedArray.getDimension(R.styleable.ScrollTextView_textSize,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE, context.getResources().getDisplayMetrics()));
		int color = ThemeManager.getColor(context, R.color.zx_comments_textColor);
		mParam.mTextColor = typedArray.getColor(R.styleable.ScrollTextView_textColor, color);
		mParam.isRepeat = typedArray.getBoolean(R.styleable.ScrollTextView_isScroll, false);
		mParam.mAnimDuration = typedArray.getInteger(R.styleable.ScrollTextView_animDuration, ANIM_DURATION);
		mParam.mRepeatPeriod = typedArray.getInteger(R.styleable.ScrollTextView_repeatPeriod, REPEAT_PEROID);
		mParam.mPaddingDrawable = typedArray.getDimension(R.styleable.ScrollTextView_dPadding, DRAW_PADDING);
		// ySpeed and xSpeed default to 0, in which case the vertical animations move the text by 0
		// pixels.
		mParam.mScrollHeight = typedArray.getDimension(R.styleable.ScrollTextView_ySpeed, 0.0f);
		mParam.mScrollWidth = typedArray.getDimension(R.styleable.ScrollTextView_xSpeed, 0.0f);

		typedArray.recycle();
	}

	private class Param {
		float mTextSize;
		int mTextColor;
		boolean isRepeat;
		int mAnimDuration;
		int mRepeatPeriod;
		float mPaddingDrawable;
		float mScrollWidth;
		float mScrollHeight;

	}

	/**
	 * 启动滚动
	 */
	private void startScroll() {
		// The increment comes first so the text comes from the new index: from -1, the first call
		// shows index 0.
		mCurPosition++;
		showNextView();
		// The animation for the following switch is chosen after this one has started, based on
		// the index that comes next.
		switchInOutAnim();
	}

	/**
	 * 实现动画的切换以及当前View的初始化赋值
	 */
	private void showNextView() {
		// getNextView returns the hidden child of the two; filling it before showNext makes it
		// enter with the new text.
		TextView nextView = (TextView)(getNextView());
		setTextAndDrawable(nextView);
		showNext();
	}

	/*
	 * 更新展示列表
	 */
	public void updateComments(String content) {
		if (mStrArray != null && mStrArray.length > 0) {
			// 判断是否是新的一轮，如果是，则更新当前正在展示的一条数据
			if (mCurPosition % mStrArray.length == 0) {
				View view = getCurrentView();
				if (view instanceof TextView) {
					((TextView) view).setText(content);
				}
			}
			// 是否在下一轮时数据保持更新
			mStrArray[0] = content;
		}
	}

	/**
	 * 判断是否是当前状态 处于当前状态 true，否则 false
	 * 
	 * @return
	 */
	public boolean isCurrentStatus(String status) {
		// A null, empty or blank status counts as matching.
		if (TextUtils.isEmpty(status) || status.trim().length() == 0) {
			return true;
		}
		switch (status) {
		case "scrollToComments":
			// The tag is the string index set in setTextAndDrawable: scrollToComments holds while
			// a string other than the first is shown, and scrollToNEWS while the first one is;
			// before any scroll the tag is null, so scrollToComments is true.
			return !Integer.valueOf(POSITION_FIRST).equals(getCurrentView().getTag());
		case "scrollToNEWS":
			return Integer.valueOf(POSITION_FIRST).equals(getCurrentView().getTag());
		default:
			break;
		}
		return true;
	}

	/**
	 * 设置要显示的文字和drawable
	 * 
	 * @param textView
	 */
	private void setTextAndDrawable(TextView textView) {

		if (mStrArray != null && mStrArray.length > 0) {
			// Example: with 3 strings and mCurPosition 4, 4 % 3 = 1 gives the second string and
			// tag 1.
			textView.setText(mStrArray[mCurPosition % mStrArray.length]);
			textView.setTag(mCurPosition % mStrArray.length);
		}
		if (mDrawableArray != null && mDrawableArray.length > 0) {
			Drawable drawable = getLeftDrawable(mDrawableArray[mCurPosition % mDrawableArray.length]);
			textView.setCompoundDrawables(drawable, null, null, null);
		}
	}

	/**
	 * 切换出场动画
	 */
	private void switchInOutAnim() {
		if (mStrArray == null) {
			return;
		}
		// Example with 3 strings: after index 2, (2+1) % 3 = 0 picks the upward pair for the wrap
		// to the first string, and after index 0, (0+1) % 3 = 1 restores the downward pair; other
		// indexes keep the current pair, and a single string never changes it.
		if (mStrArray.length > 1 && (mCurPosition + 1) % mStrArray.length == 0) {
			initVerticalUpAnimation();
		} else if (mStrArray.length > 1 && (mCurPosition + 1) % mStrArray.length == 1) {
			initVerticalDownAnimation();
		}
	}

	public void startScrollWithNonRepeat() {
		// Posts one step instead of scrolling directly, so the switch runs on the handler's
		// thread.
		mHandler.sendEmptyMessage(FLAG_START_NON_REPEAT);
	}

	/**
	 * Runs from the constructor while mCurScrollDirection still holds SCROLL_UP_DOWN, so the
	 * downward pair is set up; the horizontal builder is empty in this class.
	 */
	private final void initAnimation() {

		/* 判断是左右滚动还是上下滚动 */
		if (mCurScrollDirection == SCROLL_UP_DOWN)
			initVerticalDownAnimation();
		else
			initHorizontalAnimation();
	}

	/**
	 * 设置向左移进入动画
	 */
	protected void initHorizontalAnimation() {
	}

	/**
	 * The incoming text slides in from mScrollHeight above its place and the outgoing text moves
	 * down by the same distance; this pair is used when the cycle wraps back to the first string.
	 */
	protected void initVerticalUpAnimation() {

		mInAnimation = new TranslateAnimation(0, 0, -mParam.mScrollHeight, 0);

		mInAnimation.setDuration(mParam.mAnimDuration);
		mInAnimation.setInterpolator(new LinearInterpolator());
		mOutAnimation = new TranslateAnimation(0, 0, 0, mParam.mScrollHeight);
		mOutAnimation.setDuration(mParam.mAnimDuration);
		mOutAnimation.setInterpolator(new LinearInterpolator());
		setInAnimation(mInAnimation);
		setOutAnimation(mOutAnimation);

	}

	/**
	 * Reverse of the upward pair: the incoming text rises from below and the outgoing text leaves
	 * upward; this is the starting pair.
	 */
	private void initVerticalDownAnimation() {

		mInAnimation = new TranslateAnimation(0, 0, mParam.mScrollHeight, 0);

		mInAnimation.setDuration(mParam.mAnimDuration);
		mInAnimation.setInterpolator(new LinearInterpolator());
		mOutAnimation = new TranslateAnimation(0, 0, 0, -mParam.mScrollHeight);
		mOutAnimation.setDuration(mParam.mAnimDuration);
		mOutAnimation.setInterpolator(new LinearInterpolator());
		setInAnimation(mInAnimation);
		setOutAnimation(mOutAnimation);
	}

	public void setText(String[] string) {
		mStrArray = string;
	}

	public void setDrawable(int[] draw) {
		mDrawableArray = draw;
	}

	@Override
	public View makeView() {
		// Called by the switcher for each of its two children; the size is set in pixels because
		// mParam holds the converted dimension.
		TextView textView = new TextView(mContext);

		textView.setTextColor(mParam.mTextColor);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mParam.mTextSize);
		textView.setGravity(Gravity.CENTER);
		textView.setMaxLines(MAX_LINES);
		// A new TextView has no layout params yet, so FrameLayout params are created here,
		// WRAP_CONTENT wide and MATCH_PARENT high, centered.
		LayoutParams params = (LayoutParams) textView.getLayoutParams();
		if (null == params) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		params.gravity = Gravity.CENTER;
		textView.setLayoutParams(params);
		return textView;
	}

	/**
	 * 获取当前主题下的drawable并按其最小宽高设置边界
	 * 
	 * @param drawable
	 *            drawable资源id
	 * @return
	 */
	private Drawable getLeftDrawable(int drawable) {
		// The id is first mapped to the current theme's resource, and the bounds use the
		// drawable's minimum size so setCompoundDrawables can draw it.
		Drawable drawableLeft = getResources().getDrawable(ThemeManager.getDrawableRes(mContext, drawable));
		drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
		return drawableLeft;
	}

	/**
	 * 处理滚动的启动与停止
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.what picks the action.
			switch (msg.what) {
			case FLAG_START_NON_REPEAT:
				startScroll();
				break;

			case FLAG_START_REPEAT:
				startScroll();
				// The repeat period is the repeatPeriod attribute, REPEAT_PEROID (3000 ms) by default.
				// The cycle runs until FLAG_STOP_REPEAT removes the pending message.
				mHandler.sendEmptyMessageDelayed(FLAG_START_REPEAT, mParam.mRepeatPeriod);
				break;

			case FLAG_STOP_REPEAT:
				// Only cancels the pending repeat; the string already shown stays.
				mHandler.removeMessages(FLAG_START_REPEAT);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 自定义条目点击回调接口
	 * 
	 */
	public interface OnItemClickListener {
		/**
		 * 回调方法
		 */
		public void onItemClick(int position);
	}

	/**
	 * 设置自定义条目点击默认回调接口
	 * 
	 * @param l
	 */
	public void setOnItemClickListener(OnItemClickListener l) {
		mItemClickListener = l;
	}

	@Override
	public void onClick(View v) {

		// Clicks before the first scroll (position -1) or with no strings are ignored; the
		// reported value is the index into the string array, for example mCurPosition 5 with 3
		// strings reports 2.
		if (mItemClickListener != null && mStrArray != null && mStrArray.length > 0 && mCurPosition != POSITION_INVALID) {
			mItemClickListener.onItemClick(mCurPosition % mStrArray.length);
		}
	}
}
