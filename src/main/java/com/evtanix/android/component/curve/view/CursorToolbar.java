/*
 * Shows two square cursor buttons, step left and step right, inside the curve drawing area, one
 * button size in from the parent's canvas origin. Both buttons are built once in the constructor.
 * Their positions are recomputed from the parent on every measure and every draw, so size changes
 * of the chart are followed. Each draw also picks a normal or disabled image from the enabled
 * state set through notifyButtonStatusChanged. Button clicks reach this group's own listener, and
 * touches inside the bar are claimed, only while setShowing(true) is in effect. When hidden, the
 * bar draws nothing.
 */
package com.evtanix.android.component.curve.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.Log;

/**
 * 光标工具条 - 用户在光标模式下，后移、前移光标位置
 */
public class CursorToolbar extends CurveViewGroup implements CurveView.OnCurveViewClickListener {
	/**
	 * 该工具条实际宽度为isz * TOOL_BAR_WIDTH_RATE
	 * 
	 * @see CurveConfig#CURVE_ADAPTER
	 */
	private static final double TOOL_BAR_WIDTH_RATE = 3.5;

	/**
	 * 右侧按钮相对左侧有一个位置偏移，偏移量为isz * RIGHT_BUTTON_LEFT_RATE
	 * 
	 * @see CurveConfig#CURVE_ADAPTER
	 */
	private static final double RIGHT_BUTTON_LEFT_RATE = 2.5;
	
	private final static String TAG = "CursorToolbar";
	/**
	 * 绘制按钮的大小，取自CurveConfig.CURVE_ADAPTER
	 */
	private int mBtnSize;

	/**
	 * 光标后移按钮，即光标向左移动
	 * 
	 * @see ActionEvent#ACTION_CURSOR_MOVE_LEFT
	 */
	private CurveButton mLeftBtn;

	/**
	 * 光标前移按钮，即光标向右移动
	 * 
	 * @see ActionEvent#ACTION_CURSOR_MOVE_RIGHT
	 */
	private CurveButton mRightBtn;

	/**
	 * Used only to resolve themed drawables for the button backgrounds.
	 */
	private Context mContext;
	
	/**
	 * Starts false, so nothing is drawn and no click is relayed until setShowing(true) is called.
	 */
	private boolean mIsShowing = false;

	public CursorToolbar(Context context) {
		mContext = context;
		// The button side length comes from a fixed slot of the adapter table. Both buttons and
		// the bar height use it.
		mBtnSize = CurveConfig.CURVE_ADAPTER[11];
		initView();
	}

	/**
	 * 初始化子类
	 */
	private void initView() {
		setVisibleablity(View.VISIBLE);
		// One params object is shared by both buttons, so a change to its size or margins affects
		// both of them.
		CurveLayoutParams params = new CurveLayoutParams();
		params.width = mBtnSize;
		params.height = mBtnSize;

		mLeftBtn = new CurveButton();
		mLeftBtn.mWidth = mBtnSize;
		mLeftBtn.mHeight = mBtnSize;
		mLeftBtn.setBtBackground(ThemeManager.getDrawableRes(mContext, R.drawable.land_jeton_left));
		mLeftBtn.setHandleDownAction(true);
		mLeftBtn.setParams(params);
		// This code is what the upper listener receives in onCurveViewClicked when the button is
		// pressed.
		mLeftBtn.actionId = ActionEvent.ACTION_CURSOR_MOVE_LEFT;
		mLeftBtn.setOnCurveViewClickListener(this);
		addChild(mLeftBtn);

		mRightBtn = new CurveButton();
		mRightBtn.mWidth = mBtnSize;
		mRightBtn.mHeight = mBtnSize;
		mRightBtn.setBtBackground(ThemeManager.getDrawableRes(mContext, R.drawable.land_jeton_right));
		mRightBtn.setHandleDownAction(true);
		mRightBtn.setParams(params);
		mRightBtn.actionId = ActionEvent.ACTION_CURSOR_MOVE_RIGHT;
		mRightBtn.setOnCurveViewClickListener(this);
		addChild(mRightBtn);
	}

	@Override
	public synchronized void dispatchMeasure(int topOfCanvas, int leftOfCanvas) {
		Log.d("curveview", TAG + " dispatchMeasure() called with: topOfCanvas = ["
			+ topOfCanvas + "], leftOfCanvas = [" + leftOfCanvas + "]");
		// 光标工具条的父类是曲线绘图区，topOfCanvas和leftOfCanvas传的是CurveView中的mTop和mLeft，而不是mCanvasY和mCanvasX，因此此处传入CurveView中的值
		super.dispatchMeasure(mTop, mLeft);
		// Recomputes the bar and button positions once the parent's canvas origin is known.
		initToolbarParams();
	}

	@Override
	public void onCurveViewClicked(CurveView view, int actionId, MotionEvent event) {
		Log.d("curveview", TAG + " onCurveViewClicked() called with: view = [" + view +
			"], actionId = [" + actionId + "], event = [" + event + "]");
		// Clicks made while the bar is hidden are dropped here, even though the child buttons
		// still received the touch.
		if(mIsShowing){
			if (onCurveViewClickListener != null) {
				// The button view and its actionId are passed up unchanged, so listeners see
				// ACTION_CURSOR_MOVE_LEFT or ACTION_CURSOR_MOVE_RIGHT.
				onCurveViewClickListener.onCurveViewClicked(view, actionId, event);
			}
		}
		
	}

	@Override
	public void dispatchDraw(int topOfCanvas, int leftOfCanvas, Canvas canvas) {
		Log.d("curveview", TAG + " dispatchDraw() called with: topOfCanvas = [" + topOfCanvas +
			"], leftOfCanvas = [" + leftOfCanvas + "], canvas = [" + canvas + "]");
		// 当曲线图区的宽度、高度有所变化时需重新设置按钮的位置，因此在这个地方重新计算按钮的位置，另外初始化时也需要计算一次按钮的位置。
		initToolbarParams();
		// Runs before the visibility check, so an enabled change made while hidden is already
		// shown on the first visible draw.
		updateButtonRes();
		if(!mIsShowing){
			return;
		}
		int top = mTop;
		int left = mLeft;
		// Children are visited in the order they were added, left then right. With mBtnSize 40,
		// the left button lands at mLeft and the right one at mLeft + 100, so the pair spans 140
		// pixels, which matches the 3.5 width rate.
		for (CurveView view : getChilds()) {
			if (view != null) {
				CurveButton button = (CurveButton) view;
				// 左、右按钮之间相隔2.5个按钮大小
				button.mLeft = left;
				button.mTop = top;
				// The background box equals the params size, so CurveButton.translatePosition
				// takes its plain top-left branch.
				button.drawDerect(top, left, canvas, mBtnSize, mBtnSize, Gravity.TOP | Gravity.LEFT);
				left = (int) (left + mBtnSize * RIGHT_BUTTON_LEFT_RATE);
			}
		}
	}
	
	private void updateButtonRes(){
		//根据按钮当前状态，更新按钮的可用性
		if(mLeftBtn.isEnabled()){
			mLeftBtn.setBtBackground(ThemeManager.getDrawableRes(mContext, R.drawable.land_jeton_left));
		}else{
			mLeftBtn.setBtBackground(ThemeManager.getDrawableRes(mContext, R.drawable.land_jeton_left_disable));
		}
		
		if(mRightBtn.isEnabled()){
			
			mRightBtn.setBtBackground(ThemeManager.getDrawableRes(mContext, R.drawable.land_jeton_right));
		}else{
			mRightBtn.setBtBackground(ThemeManager.getDrawableRes(mContext, R.drawable.land_jeton_right_disable));
		}
	}

	private void initToolbarParams() {
		// Example: parent origin (0, 0), mBtnSize 40 and leftMargin 10 give top 40, left 50, width
		// 140 and height 40. Without params the margin counts as 0.
		mTop = mParent.getTopOfCanvas() + mBtnSize;
		mLeft = mParent.getLeftOfCanvas() + mBtnSize + (mParams == null ? 0 : mParams.leftMargin);
		mWidth = (int) (mBtnSize * TOOL_BAR_WIDTH_RATE);
		mHeight = mBtnSize;

		// 左按钮位于0，右按钮位于2.5*isz
		if (mRightBtn != null) {
			mRightBtn.mTop = mTop;
			// Uses the same 2.5 offset as dispatchDraw, so the stored hit positions match where
			// the button is painted.
			mRightBtn.mLeft = mLeft + (int) (mBtnSize * RIGHT_BUTTON_LEFT_RATE);
		}

		if (mLeftBtn != null) {
			mLeftBtn.mTop = mTop;
			mLeftBtn.mLeft = mLeft;
		}
	}

	@Override
	public boolean dispatchEvent(MotionEvent event) {
		// Children get the event first, so a touch on a button is handled by that button before
		// the bar's own area check.
		boolean hasHandler = super.dispatchEvent(event);
		if(!mIsShowing){
			return hasHandler;
		}
		// 如果子类无法处理则自己处理
		if (contain(event.getX(), event.getY())) {
			return true;
		}
		return hasHandler;
	}

	@Override
	protected boolean contain(float x, float y) {
		// The hit width is always 3.5 button sizes from mLeft. The bottom bound comes from
		// getBottomOfCanvas rather than mTop + mHeight.
		return x >= mLeft && x <= (mLeft + (int) (mBtnSize * TOOL_BAR_WIDTH_RATE)) &&
			y >= mTop && y <= getBottomOfCanvas();
	}
	
	/**
	 * 通知按钮状态改变
	 * @param actionID 按钮ID
	 * @param isEnabled 按钮是否可用
	 */
	public void notifyButtonStatusChanged(int actionID, boolean isEnabled){
		// Both the plain move codes and the cursor move codes map to the same button. The reset
		// code sets both buttons, and any other code is ignored.
		switch(actionID){
			case ActionEvent.ACTION_MOVE_LEFT:
			case ActionEvent.ACTION_CURSOR_MOVE_LEFT:
				mLeftBtn.setEnabled(isEnabled);
				break;
			case ActionEvent.ACTION_MOVE_RIGHT:
			case ActionEvent.ACTION_CURSOR_MOVE_RIGHT:
				mRightBtn.setEnabled(isEnabled);
				break;
			case ActionEvent.ACTIPN_CURVEBUTTON_RESET:
				mLeftBtn.setEnabled(isEnabled);
				mRightBtn.setEnabled(isEnabled);
				break;
			default:
				break;
		}
	}

	public boolean isShowing() {
		return mIsShowing;
	}

	public void setShowing(boolean mIsShowing) {
		// Only sets the flag; drawing and event handling react to it on their next call.
		this.mIsShowing = mIsShowing;
	}
	
	

}
