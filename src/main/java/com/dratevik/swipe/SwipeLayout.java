package com.dratevik.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row that slides to reveal what lies under it. The first child is the bottom view, kept at the
 * right edge; the last child is the surface, which a leftward swipe (or open()) moves aside by the
 * bottom view's width. Taps still reach the children; only a horizontal drag is taken.
 */
public class SwipeLayout extends FrameLayout {

	public enum Status {
		Open, Close, Middle
	}

	/** Told when the layout has come fully open or fully closed. */
	public interface SwipeListener {
		void onOpen(SwipeLayout layout);

		void onClose(SwipeLayout layout);
	}

	private static final int ANIMATION_DURATION = 200;
	private static final int FLING_VELOCITY = 600;

	private final List<SwipeListener> mListeners = new ArrayList<SwipeListener>();
	private final int mTouchSlop;
	private boolean mSwipeEnabled = true;
	private boolean mDragging;
	private float mDownX;
	private float mDownY;
	private float mStartTranslation;
	private VelocityTracker mVelocityTracker;
	private Status mStatus = Status.Close;

	public SwipeLayout(Context context) {
		this(context, null);
	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void addSwipeListener(SwipeListener listener) {
		mListeners.add(listener);
	}

	public void removeSwipeListener(SwipeListener listener) {
		mListeners.remove(listener);
	}

	public void setSwipeEnabled(boolean enabled) {
		mSwipeEnabled = enabled;
	}

	public boolean isSwipeEnabled() {
		return mSwipeEnabled;
	}

	public Status getOpenStatus() {
		return mStatus;
	}

	private View getSurfaceView() {
		return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
	}

	private View getBottomView() {
		return getChildCount() > 1 ? getChildAt(0) : null;
	}

	private int getDragDistance() {
		View bottom = getBottomView();
		return bottom == null ? 0 : bottom.getWidth();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		View bottomView = getBottomView();
		if (bottomView != null) {
			int width = bottomView.getMeasuredWidth();
			int r = getWidth() - getPaddingRight();
			bottomView.layout(r - width, bottomView.getTop(), r, bottomView.getBottom());
		}
		View surface = getSurfaceView();
		if (surface != null && mStatus != Status.Middle) {
			surface.setTranslationX(mStatus == Status.Open ? -getDragDistance() : 0);
		}
	}

	public void open() {
		open(true);
	}

	public void open(boolean smooth) {
		moveTo(-getDragDistance(), smooth);
	}

	public void close() {
		close(true);
	}

	public void close(boolean smooth) {
		moveTo(0, smooth);
	}

	public void toggle() {
		if (mStatus == Status.Open) {
			close();
		} else {
			open();
		}
	}

	private void moveTo(final float target, boolean smooth) {
		final View surface = getSurfaceView();
		if (surface == null) {
			return;
		}
		surface.animate().cancel();
		final boolean opening = target != 0;
		if (!smooth || getWidth() == 0) {
			surface.setTranslationX(target);
			settle(opening);
			return;
		}
		mStatus = Status.Middle;
		surface.animate().translationX(target).setDuration(ANIMATION_DURATION).withEndAction(new Runnable() {
			@Override
			public void run() {
				settle(opening);
			}
		}).start();
	}

	private void settle(boolean open) {
		Status newStatus = open ? Status.Open : Status.Close;
		boolean changed = newStatus != mStatus;
		mStatus = newStatus;
		if (changed) {
			for (SwipeListener l : new ArrayList<SwipeListener>(mListeners)) {
				if (open) {
					l.onOpen(this);
				} else {
					l.onClose(this);
				}
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mSwipeEnabled || getBottomView() == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getRawX();
			mDownY = ev.getRawY();
			mDragging = false;
			View surface = getSurfaceView();
			mStartTranslation = surface.getTranslationX();
			trackVelocity(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			trackVelocity(ev);
			float dx = ev.getRawX() - mDownX;
			float dy = ev.getRawY() - mDownY;
			if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
				startDrag();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			releaseVelocityTracker();
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mSwipeEnabled || getBottomView() == null) {
			return super.onTouchEvent(ev);
		}
		trackVelocity(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getRawX();
			mDownY = ev.getRawY();
			mStartTranslation = getSurfaceView().getTranslationX();
			return true;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getRawX() - mDownX;
			if (!mDragging && Math.abs(dx) > mTouchSlop) {
				startDrag();
			}
			if (mDragging) {
				float t = Math.max(-getDragDistance(), Math.min(0, mStartTranslation + dx));
				getSurfaceView().setTranslationX(t);
				mStatus = Status.Middle;
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mVelocityTracker.computeCurrentVelocity(1000);
				float vx = mVelocityTracker.getXVelocity();
				float t = getSurfaceView().getTranslationX();
				if (vx < -FLING_VELOCITY) {
					open();
				} else if (vx > FLING_VELOCITY) {
					close();
				} else if (t < -getDragDistance() / 2f) {
					open();
				} else {
					close();
				}
			}
			mDragging = false;
			releaseVelocityTracker();
			return true;
		}
		return true;
	}

	private void startDrag() {
		mDragging = true;
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	private void trackVelocity(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
	}

	private void releaseVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}
}
