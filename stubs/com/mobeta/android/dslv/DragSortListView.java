/*
 * Stand-in for the drag-sort list library (com.mobeta.android.dslv), which the registry does not serve: written
 * from this project's callers. A ListView whose rows are reordered by dragging: a long press on a row lifts an
 * image of it, which follows the finger (the list scrolls when the finger nears its top or bottom); letting go
 * drops it there. The adapter, when it implements e, hears of the drag (b) and the drop (c);
 * positions are those of the adapter, without the header rows.
 */
package com.mobeta.android.dslv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class DragSortListView extends ListView {

	/** Hears of the rows that the list moves or removes. */
	public interface e {
		/** The row at which was removed. */
		void a(int which);

		/** While dragging, the lifted row from now stands over position to. */
		void b(int from, int to);

		/** The row lifted at from was dropped at to. */
		void c(int from, int to);
	}

	/** Hears how far the list scrolls by itself while a row is dragged near its edge. */
	public interface j {
		void onDragScroll(int dy);
	}

	private final GestureDetector mGestureDetector;
	private final Paint mFloatPaint = new Paint();
	private e mListener;
	private j mDragScrollListener;
	private int mFloatBackgroundRes;

	private Bitmap mFloatBitmap;
	private int mFloatTop;
	private int mTouchOffset;
	private int mFromPosition = -1;
	private int mToPosition = -1;

	public DragSortListView(Context context) {
		this(context, null);
	}

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFloatPaint.setAlpha(200);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public void onLongPress(MotionEvent event) {
				startDrag((int) event.getX(), (int) event.getY());
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		mListener = adapter instanceof e ? (e) adapter : null;
	}

	public void setFloatViewBackGroundDrawableRes(int resId) {
		mFloatBackgroundRes = resId;
	}

	public void setOnDragScrollListener(j listener) {
		mDragScrollListener = listener;
	}

	private void startDrag(int x, int y) {
		int position = pointToPosition(x, y);
		int first = getHeaderViewsCount();
		int last = getCount() - getFooterViewsCount() - 1;
		if (position < first || position > last || mFloatBitmap != null) {
			return;
		}
		View row = getChildAt(position - getFirstVisiblePosition());
		if (row == null || row.getWidth() <= 0 || row.getHeight() <= 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		if (mFloatBackgroundRes != 0) {
			Drawable background = getResources().getDrawable(mFloatBackgroundRes);
			background.setBounds(0, 0, row.getWidth(), row.getHeight());
			background.draw(canvas);
		}
		row.draw(canvas);
		mFloatBitmap = bitmap;
		mTouchOffset = y - row.getTop();
		mFloatTop = row.getTop();
		mFromPosition = position;
		mToPosition = position;
		row.setVisibility(View.INVISIBLE);
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		mGestureDetector.onTouchEvent(event);
		return mFloatBitmap != null || super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mFloatBitmap == null) {
			mGestureDetector.onTouchEvent(event);
			if (mFloatBitmap == null) {
				return super.onTouchEvent(event);
			}
		}
		int y = (int) event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				dragTo(y);
				break;
			case MotionEvent.ACTION_UP:
				dragTo(y);
				stopDrag(true);
				break;
			case MotionEvent.ACTION_CANCEL:
				stopDrag(false);
				break;
			default:
				break;
		}
		return true;
	}

	private void dragTo(int y) {
		int height = mFloatBitmap.getHeight();
		mFloatTop = Math.max(0, Math.min(getHeight() - height, y - mTouchOffset));
		int edge = getHeight() / 6;
		int dy = 0;
		if (y < edge && canScrollVertically(-1)) {
			dy = -height / 3;
		} else if (y > getHeight() - edge && canScrollVertically(1)) {
			dy = height / 3;
		}
		if (dy != 0) {
			smoothScrollBy(dy, 0);
			if (mDragScrollListener != null) {
				mDragScrollListener.onDragScroll(dy);
			}
		}
		int position = pointToPosition(getWidth() / 2, mFloatTop + height / 2);
		int first = getHeaderViewsCount();
		int last = getCount() - getFooterViewsCount() - 1;
		if (position != INVALID_POSITION) {
			position = Math.max(first, Math.min(last, position));
			if (position != mToPosition) {
				mToPosition = position;
				if (mListener != null) {
					mListener.b(mFromPosition - first, mToPosition - first);
				}
			}
		}
		invalidate();
	}

	private void stopDrag(boolean drop) {
		int first = getHeaderViewsCount();
		int from = mFromPosition - first;
		int to = mToPosition - first;
		mFloatBitmap = null;
		mFromPosition = -1;
		mToPosition = -1;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(View.VISIBLE);
		}
		if (drop && mListener != null) {
			mListener.c(from, to);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mFloatBitmap != null) {
			canvas.drawBitmap(mFloatBitmap, 0, mFloatTop, mFloatPaint);
		}
	}
}
