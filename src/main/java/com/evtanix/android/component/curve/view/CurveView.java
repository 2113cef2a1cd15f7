/*
 * Base element for the shapes and text painted on a shared Canvas. Each element holds its layout
 * params, a measured rectangle in canvas coordinates, a Paint and an optional click listener. A
 * container first calls setCanvasSize and then onMeasure to place the element, and afterwards
 * calls draw to paint it. Touches arrive through dispatchEvent, which hit-tests the measured
 * rectangle, so params must be set before measuring and measuring must happen before hit-testing.
 */
package com.evtanix.android.component.curve.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 所有需要在Canvas绘制的图形或文字都必须继承该类 
 *
 */
public abstract class CurveView {
	/**
	 * WRAP and FILL mark special sizes in layout params. FILL equals the -1 that onMeasure treats
	 * as fill-to-edge, while any size above zero is taken as fixed.
	 */
	public static final int WRAP = -2;
	public static final int FILL = -1;
	public static final int HORIZONTAL = 2;
	public static final int VERTICAL = 1;
	protected int actionId;									// 当前View的标识

	/**
	 * Values for CurveLayoutParams.level. Level 0 children are stacked and drawn first; level 1
	 * children are anchored to the parent's edges and drawn afterwards, so they paint on top.
	 */
	public static final int LEVEL_1 = 0;
	public static final int LEVEL_2 = 1;
	
	/**
	 * 左上
	 */
	public static final int DRAW_TOP_LEFT = 51;
	
	/**
	 * 右上
	 */
	public static final int DRAW_TOP_RIGHT = 53;
	
	/**
	 * 左下
	 */
	public static final int DRAW_BOTTOM_LEFT = 83;
	
	/**
	 * 右下
	 */
	public static final int DRAW_BOTTOM_RIGHT = 85;
	
	
	/**
	 * Set by setCanvasSize; fill sizes and weights are computed from these, so they must be set
	 * before measuring.
	 */
	public int mCanvasHeight; // 当前控件绘制所在的画布   高
	public int mCanvasWidth;  // 当前控件绘制所在的画布   宽
	
	/**
	 * Measured rectangle, written by onMeasure or the parent group and read by contain and the
	 * getXxxOfCanvas methods.
	 */
	protected int mHeight;  // 绘制区域的高
	protected int mWidth;	// 绘制区域的宽
	public int mLeft;   // 绘制区域的x
	public int mTop;    // 绘制区域的y
	
	public CurveView mParent;
	
	/**
	 * GONE makes onMeasure collapse the rectangle. Any value other than VISIBLE blocks listener
	 * callbacks and drawing.
	 */
	protected int mVisibleablity = View.VISIBLE;   //  可见性
	
	/**
	 * 当前控件相对所在的画布布局参数
	 */
	public CurveViewGroup.CurveLayoutParams mParams = null;
	
	protected Paint mPaint = new Paint();
	
	protected float mCursorX;
	
	protected float mCursorY;
	
	/**
	 * These flags become false once onMeasure takes a fixed or fill size, and nothing here sets
	 * them back to true.
	 */
	public boolean isNeedReCountWidth = true;   // 是否需要重新 计算 宽度。 默认需要
	public boolean isNeedReCountHeight = true;  // 是否需要重新 计算 高度。 默认需要
	
	/**
	 *   是否拦截事件，默认不拦截。
	 */
	public boolean isShouldInterceptTouchEvent = false;
	
	/**
	 * 是否处理移动动作，默认不处理。
	 */
	public boolean isHandleMoveAction = false;
	
	/**
	 * 是否处理按下动作，默认不处理。
	 */
	public boolean isHandleDownAction = false;
	
	/**
	 * View上响应点击事件
	 *
	 */
	public interface OnCurveViewClickListener {
		public void onCurveViewClicked(CurveView view, int id, MotionEvent event);
	}
	
	/**
	 * View上的事件监听
	 */
	protected OnCurveViewClickListener onCurveViewClickListener;
	
	public CurveView() {
	}

	public void setActionId(int actionId) {
		this.actionId = actionId;
	}
	
	public int getActionId() {
		return actionId;
	}
	
	public CurveViewGroup.CurveLayoutParams getParams(){
		return mParams;
	}
	/**
	 * 设置布局参数：通过这个来布置当前的控件
	 * 
	 * @param params 布局参数
	 */
	public void setParams(CurveViewGroup.CurveLayoutParams params) {
		this.mParams = params;
	}
	
	public int getTopOfCanvas() {
		return mTop ;
	}
	
	public int getLeftOfCanvas() {
		return mLeft;
	}
	
	public int getRightOfCanvas() {
		return mLeft + mWidth;
	}
	
	public int getBottomOfCanvas() {
		return mTop + mHeight;
	}
	
	/**
	 * 获得绘制区域的高
	 * 
	 * @return 绘制区域的高
	 */
	public int getHeight(){
		return mHeight;
	}
	
	public int getWidth(){
		return mWidth;
	}
	
	public void setCursorXY(float x, float y){
		mCursorX = x;
		mCursorY = y;
	}
	
	protected boolean shouldInterceptTouchEvent(){
		return isShouldInterceptTouchEvent;
	}
	
	/**
	 * The level 1 pass gets first chance and the level 0 pass second, so a level 1 view covering
	 * the point wins. Each pass asks a group's children before handling the view itself.
	 */
	protected boolean dispatchEvent(MotionEvent event) {
		if (dispatchEvent_level2(event)) {
			return true;
		}
		if (dispatchEvent_level1(event)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Handles only views whose params have level 1. Once interception is on, a contained point is
	 * consumed even with no listener or when the view is not VISIBLE. UP always notifies the
	 * listener, MOVE and DOWN notify only when their flags are set, and CANCEL does nothing.
	 */
	protected boolean dispatchEvent_level2(MotionEvent event) {
		if (contain(event.getX(), event.getY())) {
			if (this instanceof CurveViewGroup) {
				List<CurveView> childs = ((CurveViewGroup) this).getChilds();
				for (CurveView child : childs) {
					if (child.dispatchEvent(event)) {
						return true;
					}
				}
			}
			// mParams must be non-null for any view with interception on.
			if (shouldInterceptTouchEvent() && mParams.level == 1) {
				if (onCurveViewClickListener != null && mVisibleablity == View.VISIBLE) {
					switch ((event.getAction() & MotionEvent.ACTION_MASK)) {
					case MotionEvent.ACTION_UP: {
						onCurveViewClickListener.onCurveViewClicked(this, actionId, event);
						break;
					}
					case MotionEvent.ACTION_CANCEL: {
					}
						break;
					case MotionEvent.ACTION_MOVE: {
						if (isHandleMoveAction) {
							onCurveViewClickListener.onCurveViewClicked(this, actionId, event);
						}
					}
						break;
					case MotionEvent.ACTION_DOWN: {
						if (isHandleDownAction) {
							onCurveViewClickListener.onCurveViewClicked(this, actionId, event);
						}
					}
						break;
					default:
						break;
					}
				}
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Same steps as dispatchEvent_level2, but for views whose params have level 0.
	 */
	protected boolean dispatchEvent_level1(MotionEvent event) {
		if (contain(event.getX(), event.getY())) {
			if (this instanceof CurveViewGroup) {
				List<CurveView> childs = ((CurveViewGroup) this).getChilds();
				for (CurveView child : childs) {
					if (child.dispatchEvent(event)) {
						return true;
					}
				}
			}
			if (shouldInterceptTouchEvent() && mParams.level == 0) {
				if (onCurveViewClickListener != null && mVisibleablity == View.VISIBLE) {
					switch ((event.getAction() & MotionEvent.ACTION_MASK)) {
					case MotionEvent.ACTION_UP: {
						onCurveViewClickListener.onCurveViewClicked(this, actionId, event);
						break;
					}
					case MotionEvent.ACTION_CANCEL: {
						
					}
						break;
					case MotionEvent.ACTION_MOVE: {
						if (isHandleMoveAction) {
							onCurveViewClickListener.onCurveViewClicked(this, actionId, event);
						}
					}
						break;
					case MotionEvent.ACTION_DOWN: {
						if (isHandleDownAction) {
							onCurveViewClickListener.onCurveViewClicked(this, actionId, event);
						}
					}
						break;
					default:
						break;
					}
				}
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 设置画布的尺寸信息
	 * @param width 宽
	 * @param height 高
	 */
	public void setCanvasSize(int width, int height) {
		// Zero or negative sizes throw, so callers must pass a canvas that has already been laid
		// out.
		if (width <= 0 || height <= 0) {
			throw new IllegalStateException(" width,  height 不能为空!");
		}
		mCanvasHeight = height;
		mCanvasWidth = width;
	}
	
	/**
	 * 判断当前点是否在当前view的绘图区域
	 * 
	 * @param x 当前的x
	 * @param y 当前的y
	 */
	protected boolean contain(float x, float y) {
		// Edges are inclusive: a view at left 10 with width 50 contains every x from 10 through
		// 60.
		return x >= mLeft && x <= getRightOfCanvas() && y >= mTop && y <= getBottomOfCanvas();
	}
	
	public boolean isContain(float x, float y){
		return contain(x, y);
	}
	
	/**
	 * 设置文字的大小
	 * @param size  >0 的值，否则该方法不会有效
	 * 
	 */
	public void setTextSize(float size) {
		if (size <= 0) {
			return;
		}
		if (mPaint.getTextSize() != size) {
			mPaint.setTextSize(size);
		}
	}
	
	/**
	 * 根据布局参数计算绘制区域的位置和尺寸
	 * 
	 * @param top  起始 top
	 * @param left 起始 left
	 */
	protected void onMeasure(int top, int left) {
		// Position is the origin plus the margins. A size above zero is used as given, and -1
		// fills to the canvas edge minus the far margin. Other values, such as WRAP, leave the
		// size as it was. Example: canvas width 800, left 100, leftMargin 10, rightMargin 20 and
		// width -1 give mLeft 110 and mWidth 670.
		if(this.mVisibleablity != View.GONE){
				this.mLeft = left + mParams.leftMargin;
				this.mTop = top + mParams.topMargin;
			if (mParams.width > 0) {
				this.mWidth = mParams.width;
				this.isNeedReCountWidth = false;
			}
			if (mParams.height > 0) {
				this.mHeight = mParams.height;
				this.isNeedReCountHeight = false;
			}
			if (mParams.width == ViewGroup.LayoutParams.FILL_PARENT) {
				this.mWidth = mCanvasWidth - mLeft - mParams.rightMargin;
				this.isNeedReCountWidth = false;
			}
			if (mParams.height == ViewGroup.LayoutParams.FILL_PARENT) {
				this.mHeight = mCanvasHeight - mTop - mParams.bottomMargin;
				this.isNeedReCountHeight = false;
			}
		} else {
			this.mLeft = 0;
			this.mTop = 0;
			this.mWidth = 0;
			this.mHeight = 0;
		}
	}
	
	public int getVisibleAblity() {
		return mVisibleablity;
	}
	
	public void setVisibleablity(int visibleability) {
		this.mVisibleablity = visibleability;
	}
	
	public void setOnCurveViewClickListener(OnCurveViewClickListener onCurveViewClickListener) {
		// A null listener is ignored. A non-null one also turns on interception, so dispatch can
		// consume events for this view.
		if (null != onCurveViewClickListener) {
			this.onCurveViewClickListener = onCurveViewClickListener;
			isShouldInterceptTouchEvent = true;
		}
	}
	
	public void removeCurveViewListener() {
		// Interception stays on, so the view still consumes touches it contains, just without
		// callbacks.
		this.onCurveViewClickListener = null;
	}
	/**
	 * 得到当前字体的高度
	 */
	public float getFontHeight() {
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		// Ascent is negative, so the difference is the full line height, rounded up: ascent -28.5
		// and descent 7.2 give 36.
		return (float) Math.ceil(fm.descent - fm.ascent);
	}
	
	public CurveView getParent() {
		return mParent;
	}
	
	public void setParent(CurveView parent) {
		this.mParent = parent;
	}
	
	public boolean isHandleMoveAction() {
		return isHandleMoveAction;
	}
	
	public void setHandleMoveAction(boolean isHandleMoveAction) {
		this.isHandleMoveAction = isHandleMoveAction;
	}
	
	public boolean isHandleDownAction() {
		return isHandleDownAction;
	}
	
	public void setHandleDownAction(boolean isHandleDownAction) {
		this.isHandleDownAction = isHandleDownAction;
	}
	
	/**
	 * 在画布上绘制当前控件，默认不绘制任何内容
	 * 
	 * @param canvas 画布
	 */
	protected void draw(int x, int y, Canvas canvas) {
	}
	
	//返回当前打开的控件的contentDec
	public String getmContentDes() {
		// Leaf views report an empty description; the group override returns the shared head view
		// description.
		return "";
	}
}
