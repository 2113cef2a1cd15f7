/*
 * Lays out, draws and routes touches for a strip of six curve buttons: open/close, zoom up, zoom
 * down, move left, move right and screen switch. The constructor builds the buttons once.
 * dispatchMeasure fixes the strip's position and width. Each dispatchDraw refreshes the button
 * images from their enabled state and places them in one of two ways. When open, all buttons share
 * the width. When closed, only the open button and the screen switch are drawn. Clicks from every
 * button come back through onCurveViewClicked, which toggles the open state and forwards the click
 * to the outer listener.
 */
package com.evtanix.android.component.curve.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.MotionEvent;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.Log;

import java.util.List;

public class CurveZoomToolBar extends CurveViewGroup implements CurveView.OnCurveViewClickListener {
	private static final String TAG = "curveview";
	private CurveButton mOpenButton = null;
	private CurveButton mLeftButton = null;
	private CurveButton mRightButton = null;
	private CurveButton mBigButton = null;
	private CurveButton mSmallButton = null;
	private CurveButton mScreenSwitch = null;//横竖屏切换
	/**
	 * Starts true, so the full row is drawn until the open button is clicked or setOpen(false) is
	 * called.
	 */
	private boolean isOpen = true;
	/**
	 * Layout and hit-test size of each button; this class only ever lowers it, in dispatchMeasure
	 * and dispatchDraw.
	 */
	private int mBtn_size = 0;
	/**
	 * Size passed to drawDerect as the drawn image size, separate from the layout size in
	 * mBtn_size.
	 */
	private int mBtnDrawSize = 0;
	/**
	 * Set by a down inside the strip and cleared by up, cancel or any event outside it; events are
	 * forwarded to the buttons only while it is set.
	 */
	private boolean isActionDownInArea = false;
	private boolean isActionMoveInArea = false;

	public CurveZoomToolBar(Context context) {
		super();
		mBtn_size = CurveConfig.CURVE_ADAPTER[11];
		mBtnDrawSize = context.getResources().getDimensionPixelSize(R.dimen.kline_tool_draw_size);
		initButtons();
	}

	/**
	 * Every button shares the same params instance, so changing it for one changes it for all. The
	 * order of the addChild calls is the left-to-right order of the open layout.
	 */
	private void initButtons() {
		HexinApplication hxApplication = HexinApplication.getHxApplication();
		CurveLayoutParams params = new CurveLayoutParams();
		params.width = params.height = mBtn_size;
		params.level = 1;

		mOpenButton = new CurveButton();
		mOpenButton.mWidth = mOpenButton.mHeight = mBtn_size;
		mOpenButton.setBtBackground(ThemeManager.getDrawableRes(hxApplication, R.drawable.btn_zoom_down_default));
		mOpenButton.setParams(params);
		mOpenButton.setOnCurveViewClickListener(this);
		mOpenButton.actionId = ActionEvent.ACTION_TWEEN_TOOL_OPEN;
		addChild(mOpenButton);

		mBigButton = new CurveButton();
		mBigButton.mWidth = mBigButton.mHeight = mBtn_size;
		mBigButton.setBtBackground(ThemeManager.getDrawableRes(hxApplication, R.drawable.btn_zoom_up_default));
		mBigButton.setParams(params);
		mBigButton.setHandleDownAction(true);
		mBigButton.setOnCurveViewClickListener(this);
		mBigButton.actionId = ActionEvent.ACTION_ZOOM_UP;
		addChild(mBigButton);

		mSmallButton = new CurveButton();
		mSmallButton.mWidth = mSmallButton.mHeight = mBtn_size;
		mSmallButton.setBtBackground(ThemeManager.getDrawableRes(hxApplication, R.drawable.btn_zoom_down_default));
		mSmallButton.setParams(params);
		mSmallButton.setOnCurveViewClickListener(this);
		mSmallButton.setHandleDownAction(true);
		mSmallButton.actionId = ActionEvent.ACTION_ZOOM_DOWN;
		addChild(mSmallButton);

		mLeftButton = new CurveButton();
		mLeftButton.mWidth = mLeftButton.mHeight = mBtn_size;
		mLeftButton.setBtBackground(ThemeManager.getDrawableRes(hxApplication, R.drawable.btn_left_move_default));
		mLeftButton.setParams(params);
		mLeftButton.setHandleDownAction(true);
		mLeftButton.setOnCurveViewClickListener(this);
		mLeftButton.actionId = ActionEvent.ACTION_MOVE_LEFT;
		addChild(mLeftButton);

		mRightButton = new CurveButton();
		mRightButton.mWidth = mRightButton.mHeight = mBtn_size;
		mRightButton.setBtBackground(ThemeManager.getDrawableRes(hxApplication, R.drawable.btn_right_move_default));
		mRightButton.setParams(params);
		mRightButton.setOnCurveViewClickListener(this);
		mRightButton.setHandleDownAction(true);
		mRightButton.actionId = ActionEvent.ACTION_MOVE_RIGHT;
		addChild(mRightButton);

		mScreenSwitch = new CurveButton();
		mScreenSwitch.mWidth = mScreenSwitch.mHeight = mBtn_size;
		mScreenSwitch.setBtBackground(ThemeManager.getDrawableRes(hxApplication, R.drawable.btn_right_move_default));
		mScreenSwitch.setParams(params);
		mScreenSwitch.setOnCurveViewClickListener(this);
		mScreenSwitch.setHandleDownAction(false);
		mScreenSwitch.actionId = ActionEvent.ACTION_SCREEN_SWITCH;
		addChild(mScreenSwitch);
	}

	/**
	 * Runs at the start of every draw, so enabled-state changes made through
	 * notifyButtonStatusChanged show up on the next frame. The screen switch always gets the same
	 * image, whatever its enabled state.
	 */
	private void updateButtonRes() {
		HexinApplication hxApplication = HexinApplication.getHxApplication();
		if (mBigButton.isEnabled()) {
			mBigButton.setBtBackground(ThemeManager.getDrawableRes(hxApplication, R.drawable.btn_zoom_up_default));
		} else {
			mBigButton.setBtBackground(ThemeManager.getDrawableRes(hxApplication, R.drawable.btn_zoom_up_disable));
		}

		if (mSmallButton.isEnabled()) {
			mSmallButton.setBtBackground(ThemeManager.getDrawableRes(hxApplication, R.drawable.btn_zoom_down_default));
		} else {
			mSmallButton.setBtBackground(ThemeManager.getDrawableRes(hxApplication, R.drawable.btn_zoom_down_disable));
		}
		if (mLeftButton.isEnabled()) {
			mLeftButton.setBtBackground(ThemeManager.getDrawableRes(hxApplication, R.drawable.btn_left_move_default));
		} else {
			mLeftButton.setBtBackground(ThemeManager.getDrawableRes(hxApplication, R.drawable.btn_left_move_disable));
		}
		if (mRightButton.isEnabled()) {
			mRightButton.setBtBackground(ThemeManager.getDrawableRes(hxApplication, R.drawable.btn_right_move_default));
		} else {
			mRightButton.setBtBackground(ThemeManager.getDrawableRes(hxApplication, R.drawable.btn_right_move_disable));
		}
		mScreenSwitch.setBtBackground(ThemeManager.getDrawableRes(hxApplication, R.drawable.btn_kline_switch_land_default));
	}

	@Override
	public void dispatchMeasure(int mParentTop, int parentLeft) {
		Log.d(TAG, "curveview_CurveZoomToolBar_dispatchMeasure:1");
		// Worked example: with parentLeft 0, leftMargin 20 and no explicit width on a 1080-wide
		// canvas, mLeft is 20 and mWidth is 1060.
		mLeft = parentLeft + mParams.leftMargin;
		mTop = mParentTop;
		int pWidth = 0;
		if (mParams.width <= 0) {
			pWidth = mCanvasWidth;
		} else {
			pWidth = mParams.width;
		}
		mWidth = pWidth - mLeft;
		// Buttons are clamped so they never exceed the height given in the params.
		if (mBtn_size > mParams.height) {
			mBtn_size = mParams.height;
			updateDimension(mBtn_size, mBtn_size);
			Log.d(TAG, "curveview_CurveZoomToolBar_dispatchMeasure:2");
		}
	}

	@Override
	public void dispatchDraw(int parentTop, int parentLeft, Canvas canvas) {
		Log.d(TAG, "curveview_CurveZoomToolBar_dispatchDraw:" + "mTop=" + mTop + ",mLeft=" + mLeft);
		updateButtonRes();
		// Zeroes every child's geometry first, so any button not placed in this pass keeps zero
		// size and position.
		for (CurveView view : getChilds()) {
			view.mLeft = 0;
			view.mTop = 0;
			view.mHeight = 0;
			view.mWidth = 0;
		}
		if (isOpen) {
			Log.d(TAG, "curveview_CurveZoomToolBar_dispatchDraw:" + "open:mTop=" + mTop + ",mLeft=" + mLeft);
			mOpenButton.setBtBackground(ThemeManager.getDrawableRes(HexinApplication.getHxApplication(),
					R.drawable.btn_pack_up_default));
			// Six children share the width evenly; for example, mWidth 600 gives a perWidth of
			// 100.
			int perWidth = mWidth / getChildCount();
			int tempLeft = mLeft;
			// If the slots are narrower than the buttons, the buttons shrink to the slot width and
			// are packed edge to edge. For example, with mWidth 300 and mBtn_size 60, each button
			// becomes 50 wide.
			if (perWidth < mBtn_size) {
				mBtn_size = perWidth;
				updateDimension(mBtn_size, mBtn_size);
				for (CurveView view : getChilds()) {
					((CurveButton) view).drawDerect(mTop, tempLeft, canvas,mBtnDrawSize, mBtnDrawSize, Gravity.LEFT | Gravity.BOTTOM);
					tempLeft += perWidth;
				}
			} else {
				// Otherwise each slot has equal side margins. For example, perWidth 100 and
				// mBtn_size 60 give lrMargin 20 and a step of 100. With an odd difference, the
				// step comes out one pixel short of perWidth.
				int lrMargin = (perWidth - mBtn_size) / 2;
				for (CurveView view : getChilds()) {
					((CurveButton) view).drawDerect(mTop, tempLeft, canvas,mBtnDrawSize, mBtnDrawSize, Gravity.LEFT | Gravity.BOTTOM);
					tempLeft += mBtn_size + lrMargin * 2;
				}
			}
		} else {
			mOpenButton.setBtBackground(ThemeManager.getDrawableRes(HexinApplication.getHxApplication(),
					R.drawable.btn_deploy_default));
			mOpenButton.drawDerect(mTop, mLeft, canvas, mBtnDrawSize, mBtnDrawSize, Gravity.LEFT | Gravity.BOTTOM);
			int perWidth = mWidth / getChildCount();
			int lrMargin = (perWidth - mBtn_size) / 2;
			//在打开按钮右侧绘制横竖屏切换按钮
			int tempLeft = mLeft + mBtn_size + lrMargin * 2;
			mScreenSwitch.drawDerect(mTop, tempLeft, canvas,mBtnDrawSize, mBtnDrawSize, Gravity.LEFT | Gravity.BOTTOM);
			// The zeroing loop cleared this button's position, so it is restored after drawing.
			mScreenSwitch.mLeft = tempLeft;
			mScreenSwitch.mTop = mTop;
		}
	}

	@Override
	public boolean dispatchEvent(MotionEvent mEvent) {
		int action = mEvent.getAction();
		// A touch outside the strip clears both flags. A drag that leaves the strip therefore
		// loses its gesture state and is not consumed.
		if (!contain(mEvent.getX(), mEvent.getY())) {
			isActionDownInArea = false;
			isActionMoveInArea = false;
			return false;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			isActionDownInArea = true;
		} else if (action == MotionEvent.ACTION_MOVE && isActionDownInArea) {
			isActionMoveInArea = true;
		}
		boolean shouldIntercept = false;
		if (isActionDownInArea) {
			shouldIntercept = super.dispatchEvent(mEvent);
			// A button's result is kept only when it handled the event and no move has happened.
			// After a move, or when no button handled the event, an open strip consumes the event
			// anyway, so touches on it do not reach views below.
			if (shouldIntercept && (!isActionMoveInArea)) {
				// 子按钮已处理
			} else {
				// 工具栏展开时由工具栏消费事件
				if (isOpen) {
					shouldIntercept = true;
				}
			}
		}
		// Flags are cleared only after the event has been dispatched, so the up still reaches the
		// buttons.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			isActionDownInArea = false;
			isActionMoveInArea = false;
		}
		return shouldIntercept;
	}

	@Override
	protected boolean contain(float x, float y) {
		// Hit height follows the current button size, so shrinking the buttons also shrinks the
		// touch area.
		return x >= mLeft && x <= getRightOfCanvas() && y >= mTop && y <= mTop + mBtn_size;
	}

	@Override
	public void onCurveViewClicked(CurveView curveView, int curveViewIndex, MotionEvent event) {
		// Only the open button toggles the state; the new layout shows on the next draw. Every
		// click, including this one, is then passed on to the outer listener.
		if (curveViewIndex == ActionEvent.ACTION_TWEEN_TOOL_OPEN) {
			if (isOpen) {
				isOpen = false;
			} else {
				isOpen = true;
			}
		}
		if (onCurveViewClickListener != null) {
			onCurveViewClickListener.onCurveViewClicked(curveView, curveViewIndex, event);
		}
	}

	public void updateDimension(int width, int height) {
		// Non-positive sizes are ignored, so a zero-height params value cannot collapse the
		// buttons here.
		if (width > 0 && height > 0) {
			List<CurveView> childs = getChilds();
			if (childs == null) {
				return;
			}
			for (CurveView view : childs) {
				view.mWidth = width;
				view.mHeight = height;
			}
		}
	}

	public boolean isOpen() {
		return isOpen;
	}

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	/**
	 * Ids not listed are ignored. The reset id sets both move buttons at once. Images change only
	 * on the next dispatchDraw.
	 */
	public void notifyButtonStatusChanged(int curveViewIndex, boolean enable) {
		switch (curveViewIndex) {
		case ActionEvent.ACTION_ZOOM_UP:
			mBigButton.setEnabled(enable);
			break;
		case ActionEvent.ACTION_ZOOM_DOWN:
			mSmallButton.setEnabled(enable);
			break;
		case ActionEvent.ACTION_MOVE_LEFT:
			mLeftButton.setEnabled(enable);
			break;
		case ActionEvent.ACTION_MOVE_RIGHT:
			mRightButton.setEnabled(enable);
			break;
		case ActionEvent.ACTIPN_CURVEBUTTON_RESET:
			mRightButton.setEnabled(enable);
			mLeftButton.setEnabled(enable);
			break;
		}

	}

}
