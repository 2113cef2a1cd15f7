/*
 * Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh.library), which the registry does not
 * serve: written from this project's callers. A vertical layout that wraps one scrollable view between a header
 * and a footer label; pulling the view past its start (or end) and letting go, or setRefreshing(), shows the
 * label and calls the refresh listener; onRefreshComplete() hides it again.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** A pull this far (in pixels of finger travel, halved on screen) starts a refresh on release. */
	private static final float FRICTION = 2.0f;

	private final T mRefreshableView;
	private final FrameLayout mRefreshableViewWrapper;
	private final LoadingLabel mHeader;
	private final LoadingLabel mFooter;
	private final int mTouchSlop;
	private boolean mBuilt;

	private Mode mMode = Mode.PULL_FROM_START;
	private Mode mCurrentMode = Mode.PULL_FROM_START;
	private boolean mRefreshing;
	private boolean mShowIndicator = true;
	private boolean mOverScrollEnabled = true;
	private boolean mScrollingWhileRefreshing;
	private boolean mShowViewWhileRefreshing = true;

	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;

	private float mInitialY;
	private boolean mBeingDragged;
	private int mPullDistance;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeader = new LoadingLabel(context);
		mFooter = new LoadingLabel(context);
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableViewWrapper = new FrameLayout(context);
		mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		super.addView(mHeader, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		super.addView(mRefreshableViewWrapper, -1,
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
		super.addView(mFooter, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		mBuilt = true;
	}

	/** The scrollable view that this layout wraps. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * Views that a layout file puts inside this one go to the refreshable view (see
	 * {@link #addViewFromLayout}).
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (!mBuilt) {
			super.addView(child, index, params);
		} else {
			addViewFromLayout(child, index, params);
		}
	}

	protected void addViewFromLayout(View child, int index, ViewGroup.LayoutParams params) {
		if (mRefreshableView instanceof ViewGroup) {
			((ViewGroup) mRefreshableView).addView(child, index, params);
		} else {
			throw new UnsupportedOperationException("the refreshable view takes no children");
		}
	}

	public T getRefreshableView() {
		return mRefreshableView;
	}

	/** The frame that holds the refreshable view; callers lay their own overlays over the list in it. */
	public FrameLayout getRefreshableViewWrapper() {
		return mRefreshableViewWrapper;
	}

	public final Mode getMode() {
		return mMode;
	}

	public final void setMode(Mode mode) {
		if (mode != mMode) {
			mMode = mode;
			mCurrentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
		}
	}

	public final Mode getCurrentMode() {
		return mCurrentMode;
	}

	public final void setCurrentMode(Mode mode) {
		mCurrentMode = mode;
	}

	public final boolean isPullToRefreshEnabled() {
		return mMode != Mode.DISABLED;
	}

	public final boolean isRefreshing() {
		return mRefreshing;
	}

	/**
	 * This stub only stores the flag and draws no indicator arrows, unlike the library, which
	 * shows or hides its pull indicators.
	 */
	public final void setShowIndicator(boolean showIndicator) {
		mShowIndicator = showIndicator;
	}

	public final boolean getShowIndicator() {
		return mShowIndicator;
	}

	/**
	 * Stored only; nothing in this stub reads the flag, while the library uses it to allow refresh
	 * by overscrolling.
	 */
	public final void setPullToRefreshOverScrollEnabled(boolean enabled) {
		mOverScrollEnabled = enabled;
	}

	public final boolean isPullToRefreshOverScrollEnabled() {
		return mOverScrollEnabled;
	}

	public final void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
		mScrollingWhileRefreshing = allowScrollingWhileRefreshing;
	}

	/** With false, the refreshable view is hidden while a refresh runs. */
	public final void setShowViewWhileRefreshing(boolean showView) {
		mShowViewWhileRefreshing = showView;
	}

	/** Labels of the header (start) and/or the footer (end). */
	public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
		return new ILoadingLayout() {
			@Override
			public void setPullLabel(CharSequence label) {
				if (includeStart) mHeader.pullLabel = label;
				if (includeEnd) mFooter.pullLabel = label;
			}

			@Override
			public void setRefreshingLabel(CharSequence label) {
				if (includeStart) mHeader.refreshingLabel = label;
				if (includeEnd) mFooter.refreshingLabel = label;
			}

			@Override
			public void setReleaseLabel(CharSequence label) {
				if (includeStart) mHeader.releaseLabel = label;
				if (includeEnd) mFooter.releaseLabel = label;
			}
		};
	}

	@SuppressWarnings("unchecked")
	public final void setOnRefreshListener(OnRefreshListener<? extends T> listener) {
		mOnRefreshListener = (OnRefreshListener<T>) listener;
		mOnRefreshListener2 = null;
	}

	@SuppressWarnings("unchecked")
	public final void setOnRefreshListener(OnRefreshListener2<? extends T> listener) {
		mOnRefreshListener2 = (OnRefreshListener2<T>) listener;
		mOnRefreshListener = null;
	}

	/** Starts a refresh from code, in the current mode, as a release after a pull would. */
	public final void setRefreshing() {
		setRefreshing(true);
	}

	/**
	 * The doScroll argument is ignored in this stub; in the library it decides whether the view
	 * scrolls to show the header or footer. Here a refresh always sets the label to its full
	 * height at once.
	 */
	public final void setRefreshing(boolean doScroll) {
		if (!mRefreshing) {
			startRefreshing();
		}
	}

	/** Ends the refresh: hides the header or footer; the view may be pulled again. */
	public final void onRefreshComplete() {
		mRefreshing = false;
		setNaviBarVisible(true);
		mBeingDragged = false;
		mRefreshableViewWrapper.setVisibility(View.VISIBLE);
		// The labels drop to zero height at once, whereas the library scrolls the header or footer
		// back out of view with an animation.
		setLabelHeight(mHeader, 0);
		setLabelHeight(mFooter, 0);
		if (mMode == Mode.BOTH) {
			mCurrentMode = Mode.PULL_FROM_START;
		}
	}

	private void startRefreshing() {
		mRefreshing = true;
		LoadingLabel label = mCurrentMode == Mode.PULL_FROM_END ? mFooter : mHeader;
		label.setText(label.refreshingLabel);
		setLabelHeight(label, label.restHeight());
		if (!mShowViewWhileRefreshing) {
			mRefreshableViewWrapper.setVisibility(View.INVISIBLE);
		}
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (mCurrentMode == Mode.PULL_FROM_END) {
				mOnRefreshListener2.onPullUpToRefresh(this);
			} else {
				mOnRefreshListener2.onPullDownToRefresh(this);
			}
		}
	}

	private boolean isReadyForPullStart() {
		return !getRefreshableView().canScrollVertically(-1);
	}

	private boolean isReadyForPullEnd() {
		return !getRefreshableView().canScrollVertically(1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mRefreshing) {
			return !mScrollingWhileRefreshing;
		}
		if (mMode == Mode.DISABLED) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mInitialY = event.getY();
				mBeingDragged = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = event.getY() - mInitialY;
				if (dy > mTouchSlop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
					mCurrentMode = Mode.PULL_FROM_START;
					mBeingDragged = true;
				} else if (dy < -mTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
					mCurrentMode = Mode.PULL_FROM_END;
					mBeingDragged = true;
				}
				break;
			default:
				break;
		}
		return mBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mRefreshing || mMode == Mode.DISABLED) {
			return mRefreshing && !mScrollingWhileRefreshing;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mInitialY = event.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				if (mBeingDragged) {
					LoadingLabel label = mCurrentMode == Mode.PULL_FROM_END ? mFooter : mHeader;
					float dy = event.getY() - mInitialY;
					if (mPullDistance == 0) {
						setNaviBarVisible(false);
					}
					mPullDistance = Math.max(0, Math.round((mCurrentMode == Mode.PULL_FROM_END ? -dy : dy) / FRICTION));
					label.setText(mPullDistance >= label.restHeight() ? label.releaseLabel : label.pullLabel);
					setLabelHeight(label, mPullDistance);
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mBeingDragged) {
					mBeingDragged = false;
					LoadingLabel label = mCurrentMode == Mode.PULL_FROM_END ? mFooter : mHeader;
					if (event.getActionMasked() == MotionEvent.ACTION_UP && mPullDistance >= label.restHeight()) {
						startRefreshing();
					} else {
						setLabelHeight(label, 0);
						setNaviBarVisible(true);
					}
					mPullDistance = 0;
					return true;
				}
				break;
			default:
				break;
		}
		return false;
	}

	/** Told false when a pull shows the header and true when the header is gone; the first page hides its bar. */
	protected void setNaviBarVisible(boolean visible) {
	}

	private static void setLabelHeight(View label, int height) {
		ViewGroup.LayoutParams lp = label.getLayoutParams();
		if (lp.height != height) {
			lp.height = height;
			label.setLayoutParams(lp);
		}
	}

	/** The header or footer: one line of text. */
	private static final class LoadingLabel extends TextView {
		CharSequence pullLabel = "Pull to refresh";
		CharSequence releaseLabel = "Release to refresh";
		CharSequence refreshingLabel = "Loading...";

		LoadingLabel(Context context) {
			super(context);
			setGravity(Gravity.CENTER);
			setSingleLine(true);
		}

		int restHeight() {
			return Math.round(48 * getResources().getDisplayMetrics().density);
		}
	}
}
