/*
 * Stand-in for the refresh layout library 1.x (com.scwang.smartrefresh.layout), which the registry does not serve:
 * written from this project's callers. A vertical layout around the content view that the layout file gives it, with a
 * header (a ClassicsHeader, or the first child when there are more than one) above and an optional footer (a
 * BallPulseFooter, or the last child) below. Pulling the content down past its start and letting go, or
 * autoRefresh(), opens the header and calls the refresh listener; pulling it up past its end calls the load-more
 * listener; finishRefresh / finishLoadMore close them again.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private static final float FRICTION = 2.0f;
    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private View mHeader;
    private View mContent;
    private View mFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private final int mTouchSlop;
    private int mState = STATE_NONE;
    private float mInitialY;
    private int mDragDirection; // 1 pulls the header, -1 pulls the footer
    private int mPullDistance;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof ClassicsHeader) {
                mHeader = child;
            } else if (child instanceof BallPulseFooter) {
                mFooter = child;
            }
        }
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) {
                if (mContent == null) {
                    mContent = child;
                } else if (mHeader == null && mContent == getChildAt(0)) {
                    mHeader = mContent;
                    mContent = child;
                } else if (mFooter == null) {
                    mFooter = child;
                }
            }
        }
        if (mContent != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContent.getLayoutParams();
            lp.height = 0;
            lp.weight = 1.0f;
            mContent.setLayoutParams(lp);
        }
        setBarHeight(mHeader, 0);
        setBarHeight(mFooter, 0);
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (mState != STATE_NONE) {
            return false;
        }
        // autoRefresh here opens the header and calls the refresh listener at once, before it
        // returns. The library's autoRefresh instead animates the header open, after a short
        // delay, and calls the listener once that animation ends.
        startRefresh();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (mState == STATE_REFRESHING) {
            mState = STATE_NONE;
        }
        setLabel(mHeader, success ? "Refresh finished" : "Refresh failed");
        // The header closes at once here. The library keeps the finished header shown for a moment
        // and then animates it closed.
        setBarHeight(mHeader, 0);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        if (mState == STATE_LOADING) {
            mState = STATE_NONE;
        }
        setBarHeight(mFooter, 0);
        return this;
    }

    private void startRefresh() {
        mState = STATE_REFRESHING;
        setLabel(mHeader, "Refreshing...");
        setBarHeight(mHeader, restHeight());
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        mState = STATE_LOADING;
        setBarHeight(mFooter, restHeight());
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mState != STATE_NONE || mContent == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mDragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mInitialY;
                if (dy > mTouchSlop && !mContent.canScrollVertically(-1)) {
                    mDragDirection = 1;
                } else if (dy < -mTouchSlop && mLoadMoreListener != null && !mContent.canScrollVertically(1)) {
                    mDragDirection = -1;
                }
                break;
            default:
                break;
        }
        return mDragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDragDirection == 0 || mState != STATE_NONE) {
            return super.onTouchEvent(event);
        }
        View bar = mDragDirection > 0 ? mHeader : mFooter;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mPullDistance = Math.max(0, Math.round(mDragDirection * (event.getY() - mInitialY) / FRICTION));
                setLabel(bar, mPullDistance >= restHeight() ? "Release to refresh" : "Pull down to refresh");
                setBarHeight(bar, mPullDistance);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean release = event.getActionMasked() == MotionEvent.ACTION_UP && mPullDistance >= restHeight();
                int direction = mDragDirection;
                mDragDirection = 0;
                mPullDistance = 0;
                setBarHeight(bar, 0);
                if (release) {
                    if (direction > 0) {
                        startRefresh();
                    } else {
                        startLoadMore();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private int restHeight() {
        return Math.round(48 * getResources().getDisplayMetrics().density);
    }

    private static void setLabel(View bar, CharSequence text) {
        if (bar instanceof TextView) {
            ((TextView) bar).setText(text);
        }
    }

    private static void setBarHeight(View bar, int height) {
        if (bar == null) {
            return;
        }
        ViewGroup.LayoutParams lp = bar.getLayoutParams();
        if (lp != null && lp.height != height) {
            lp.height = height;
            bar.setLayoutParams(lp);
        }
    }
}
