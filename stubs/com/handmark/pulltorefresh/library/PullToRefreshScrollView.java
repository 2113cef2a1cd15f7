/*
 * Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh.library), which the registry does not
 * serve: written from this project's callers. A pull-to-refresh scroll view. The project's first pages give it
 * their own scroller or frame in the layout file: a FrameLayout (a ScrollView is one) put inside it in the layout
 * becomes the refreshable view in place of its own ScrollView; any other child goes inside the ScrollView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<FrameLayout> {

	private FrameLayout mLayoutView;

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected FrameLayout createRefreshableView(Context context, AttributeSet attrs) {
		ScrollView scrollView = new ScrollView(context);
		scrollView.setFillViewport(true);
		return scrollView;
	}

	@Override
	protected void addViewFromLayout(View child, int index, ViewGroup.LayoutParams params) {
		if (mLayoutView == null && child instanceof FrameLayout) {
			mLayoutView = (FrameLayout) child;
			FrameLayout wrapper = getRefreshableViewWrapper();
			wrapper.removeView(super.getRefreshableView());
			wrapper.addView(child, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		} else {
			getRefreshableView().addView(child, index, params);
		}
	}

	@Override
	public FrameLayout getRefreshableView() {
		return mLayoutView != null ? mLayoutView : super.getRefreshableView();
	}
}
