/*
 * Lays out one child per adapter item, each as wide as the view and placed side by side, and shows
 * item i by scrolling to i times the width. A horizontal drag past the touch slop is taken from
 * the children and scrolls the row directly. On release, the fling speed or the nearest page
 * decides where a Scroller animation goes, and computeScroll moves it frame by frame.
 * mCurrentAdapterIndex is the shared state: setSelection and snapToScreen set it, and onLayout and
 * the data observer read it back. The indicator hears of every scroll offset change and of each
 * page switch.
 */
package com.zalravel.tzt.android.widget.viewflow;

import android.content.Context;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Adapter;
import android.widget.Scroller;

import unnamed.ViewFlowLayoutListener;

/**
 * ViewFlow: the adapter's views side by side, one screen wide each, swiped from one to the next
 * and snapping to a whole view. A FlowIndicator follows the scrolling.
 */
public class ViewFlow extends ViewGroup {
	/**
	 * In pixels per second, because onTouchEvent computes velocity over 1000 ms. A release faster
	 * than this moves one page whatever the scroll position.
	 */
	private static final int SNAP_VELOCITY = 1000;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;

	private Adapter mAdapter;
	/**
	 * reloadViews adds children in adapter order, so this is also the index of the child shown.
	 */
	public int mCurrentAdapterIndex;
	private FlowIndicator mIndicator;
	private final Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchState = TOUCH_STATE_REST;
	private float mLastMotionX;
	private final int mTouchSlop;
	private final int mMaximumVelocity;
	/**
	 * Orientation values are never -1, so the first configuration change always registers the
	 * layout listener.
	 */
	private int mLastOrientation = -1;

	/** Puts the current view back in place once the layout after a rotation is done. */
	public final ViewTreeObserver.OnGlobalLayoutListener orientationChangeListener = new ViewFlowLayoutListener(this);

	/**
	 * Any data change rebuilds every child and reselects the current index, which setSelection
	 * clamps to the new count.
	 */
	private final DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			reloadViews();
			setSelection(mCurrentAdapterIndex);
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	public Adapter getAdapter() {
		return mAdapter;
	}

	public void setAdapter(Adapter adapter) {
		setAdapter(adapter, 0);
	}

	/**
	 * The observer is taken off the old adapter first, so its later changes no longer rebuild this
	 * view.
	 */
	public void setAdapter(Adapter adapter, int initialPosition) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataSetObserver);
		}
		reloadViews();
		setSelection(initialPosition);
	}

	public int getViewsCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		mIndicator = flowIndicator;
		mIndicator.setViewFlow(this);
	}

	/**
	 * This is null when the index is past the children, for example while the adapter is empty.
	 */
	public View getSelectedView() {
		return mCurrentAdapterIndex < getChildCount() ? getChildAt(mCurrentAdapterIndex) : null;
	}

	/**
	 * Clamps the position to the adapter. With 3 items, position 5 becomes 2 and the view scrolls
	 * to 2 × width. A running snap is aborted so that it cannot carry the scroll elsewhere
	 * afterwards. Before the first layout the width is 0, and onLayout later scrolls to the index.
	 */
	public void setSelection(int position) {
		int count = getViewsCount();
		if (count <= 0) {
			mCurrentAdapterIndex = 0;
			return;
		}
		position = Math.max(0, Math.min(position, count - 1));
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
		}
		mCurrentAdapterIndex = position;
		scrollTo(position * getWidth(), 0);
		if (mIndicator != null) {
			mIndicator.onSwitched(getSelectedView(), position);
		}
	}

	/**
	 * getView receives no view to reuse, so every item is made anew. addViewInLayout skips a
	 * layout request per child, and one requestLayout follows at the end.
	 */
	private void reloadViews() {
		removeAllViewsInLayout();
		for (int i = 0; i < getViewsCount(); i++) {
			View child = mAdapter.getView(i, null, this);
			LayoutParams lp = child.getLayoutParams();
			if (lp == null) {
				lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, lp, true);
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Every child gets exactly the view's width, which keeps page i at scroll offset i ×
		// width.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				int childWidth = child.getMeasuredWidth();
				child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
		// When the bounds change and no snap is running, the view scrolls back to the current page
		// at the new width. At index 2, going from width 720 to 1280 moves scrollX from 1440 to
		// 2560.
		if (changed && mScroller.isFinished()) {
			scrollTo(mCurrentAdapterIndex * (r - l), 0);
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation != mLastOrientation) {
			mLastOrientation = newConfig.orientation;
			getViewTreeObserver().addOnGlobalLayoutListener(orientationChangeListener);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) {
			return false;
		}
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			// A press during a running snap counts as scrolling, so the finger catches the moving
			// page.
			mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
			trackVelocity(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			// Only horizontal travel beyond the slop is intercepted, so taps and small moves still
			// reach the children.
			if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
				mTouchState = TOUCH_STATE_SCROLLING;
				mLastMotionX = ev.getX();
			}
			trackVelocity(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTouchState = TOUCH_STATE_REST;
			break;
		}
		return mTouchState != TOUCH_STATE_REST;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) {
			return false;
		}
		trackVelocity(ev);
		float x = ev.getX();
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			mTouchState = TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mTouchState == TOUCH_STATE_REST && Math.abs(x - mLastMotionX) > mTouchSlop) {
				mTouchState = TOUCH_STATE_SCROLLING;
			}
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				// Moving the finger left gives a positive delta and scrolls toward later pages.
				// The result is clamped between 0 and (children − 1) × width.
				int deltaX = (int) (mLastMotionX - x);
				mLastMotionX = x;
				int maxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
				int newX = Math.max(0, Math.min(maxScroll, getScrollX() + deltaX));
				scrollTo(newX, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
				int velocityX = (int) mVelocityTracker.getXVelocity();
				// Positive velocity means the finger moved right, toward the previous page. A
				// speed of 1500 at index 2 snaps to index 1.
				if (velocityX > SNAP_VELOCITY && mCurrentAdapterIndex > 0) {
					snapToScreen(mCurrentAdapterIndex - 1);
				} else if (velocityX < -SNAP_VELOCITY && mCurrentAdapterIndex < getChildCount() - 1) {
					snapToScreen(mCurrentAdapterIndex + 1);
				} else {
					snapToDestination();
				}
			}
			releaseVelocityTracker();
			mTouchState = TOUCH_STATE_REST;
			break;
		case MotionEvent.ACTION_CANCEL:
			snapToDestination();
			releaseVelocityTracker();
			mTouchState = TOUCH_STATE_REST;
			break;
		}
		return true;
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

	private void snapToDestination() {
		int width = getWidth();
		if (width > 0) {
			// Rounds to the nearest page. With width 720, scrollX 1000 gives (1000 + 360) / 720 =
			// 1, and scrollX 1100 gives 2.
			snapToScreen((getScrollX() + width / 2) / width);
		}
	}

	private void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		// The duration is 2 ms per pixel, so a 720-pixel move takes 1440 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		// The index changes when the animation starts, not when it ends, and the indicator hears
		// only of a real switch.
		boolean switched = whichScreen != mCurrentAdapterIndex;
		mCurrentAdapterIndex = whichScreen;
		invalidate();
		if (switched && mIndicator != null) {
			mIndicator.onSwitched(getSelectedView(), whichScreen);
		}
	}

	@Override
	public void computeScroll() {
		// Each frame of the animation scrolls one step and asks for another draw, until
		// computeScrollOffset reports the animation has finished.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (mIndicator != null) {
			mIndicator.onScrolled(h, v, oldh, oldv);
		}
	}
}
