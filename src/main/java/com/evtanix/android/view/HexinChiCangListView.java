/*
 * List view on HexinAbsListView that logs and swallows a NullPointerException thrown during
 * layout. It also holds a row position that smoothScroll scrolls into view.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.util.Log;

public class HexinChiCangListView extends HexinAbsListView {

	private static final int DURATION = 500;
	/**
	 * Target row set through setmPosition; it defaults to 0, and a negative value makes
	 * smoothScroll do nothing.
	 */
	private int mPosition;

	public HexinChiCangListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public HexinChiCangListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HexinChiCangListView(Context context) {
		super(context);
	}
 
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		try {
			// A NullPointerException from the parent layout is logged, not thrown.
			super.onLayout(changed, l, t, r, b);
		} catch (NullPointerException e) {
			Log.printStackTrace(e);
		}
	}

	private void smoothScroll() {
		if (mPosition < 0) {
			return;
		}
		Rect rect = new Rect();
		getGlobalVisibleRect(rect);
		// Example: the list's visible bottom is 1000 and the row height is 100, so distance is
		// 900. A row whose top is at 950 scrolls up by 50 over 500 ms, ending fully above the
		// list's bottom.
		int offset = mPosition - getFirstVisiblePosition();
		View view = getChildAt(offset);
		if (view != null) {
			int height = view.getHeight();
			Rect rectView = new Rect();
			view.getGlobalVisibleRect(rectView);
			int distance = rect.bottom - height;
			if (rectView.top > distance) {
				smoothScrollBy(rectView.top - distance, DURATION);
			}
		}
	}

	public void setmPosition(int mPosition) {
		this.mPosition = mPosition;
	}
}
