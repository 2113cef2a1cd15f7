/*
 * Holds one scroll offset in content pixels, and every move is clamped by scrollToPosition: drags,
 * flings the Scroller advances in computeScroll, key actions, zoom steps and resizes. Layout is
 * not stored but recomputed from the provider's page sizes and the current width. onDraw walks the
 * pages from the top, requests bitmaps at a capped width and draws a blank page while one is
 * missing. The provider's render callback then brings a redraw.
 */
package cx.hell.android.lib.pagesview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import cx.hell.android.pdfview.Actions;
import cx.hell.android.pdfview.PDFPagesProvider;

/**
 * The pages of a document one under the other, as wide as the view less its side margins times
 * the zoom. Dragged and flung in both directions (vertically unless locked), zoomed a step by
 * setZoomInOut or a double tap. The page at the middle of the view is the current one; the
 * holding page (a ShowPageNumberInterface) hears when it changes.
 */
public class AMPagesView extends View {
	public static final int ZOOM_BIGGER = 1;
	public static final int ZOOM_SMALLER = 2;

	private static final float ZOOM_STEP = 1.5f;
	private static final float MAX_ZOOM = 4f;
	private static final int PAGE_GAP = 10;
	/** Widest page bitmap, as a multiple of the view's width. */
	private static final float MAX_RENDER_SCALE = 1.5f;

	private PDFPagesProvider mProvider;
	private Actions mActions;
	private float mZoom = 1f;
	private int mScrollX;
	private int mScrollY;
	private int mTopMargin;
	private int mSideMargins;
	private int mDoubleTap;
	private boolean mVerticalScrollLock;
	private int mCurrentPage = -1;
	private final Scroller mScroller;
	private final GestureDetector mGestureDetector;
	private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect mDst = new Rect();

	public AMPagesView(Context context) {
		super(context);
		mScroller = new Scroller(context);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// The detector's distance is old minus new position, so adding it moves the
				// content with the finger.
				scrollToPosition(mScrollX + (int) distanceX, mScrollY + (mVerticalScrollLock ? 0 : (int) distanceY));
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Velocity is negated because the offset grows opposite to finger motion, and the
				// bounds keep the fling in range.
				mScroller.fling(mScrollX, mScrollY, (int) -velocityX, mVerticalScrollLock ? 0 : (int) -velocityY,
						0, getMaxScrollX(), 0, getMaxScrollY());
				postInvalidate();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (mDoubleTap == 0) {
					return false;
				}
				// Toggles: above 1 it goes back to 1, otherwise to 1.5 × 1.5 = 2.25, centred on
				// the tapped point.
				setZoom(mZoom > 1f ? 1f : ZOOM_STEP * ZOOM_STEP, e.getX(), e.getY());
				return true;
			}
		});
	}

	public void setPagesProvider(PDFPagesProvider provider) {
		mProvider = provider;
		// The provider runs this from its render thread, hence postInvalidate.
		mProvider.setOnPageRendered(new Runnable() {
			@Override
			public void run() {
				postInvalidate();
			}
		});
		// -1 makes the next draw report a page change even when page 0 shows.
		mCurrentPage = -1;
		invalidate();
	}

	public void setActions(Actions actions) {
		mActions = actions;
	}

	public void setTopMargin(int topMargin) {
		mTopMargin = topMargin;
	}

	public void setSideMargins(int sideMargins) {
		mSideMargins = sideMargins;
	}

	/** 0 turns the double tap off; otherwise it zooms in, or back to the whole width. */
	public void setDoubleTap(int doubleTap) {
		mDoubleTap = doubleTap;
	}

	public void setVerticalScrollLock(boolean lock) {
		mVerticalScrollLock = lock;
	}

	public void setZoomInOut(int which) {
		// From 1 the steps give 1.5, 2.25 and 3.375; the next, 5.06, is clamped to 4 in setZoom.
		float zoom = which == ZOOM_BIGGER ? mZoom * ZOOM_STEP : mZoom / ZOOM_STEP;
		setZoom(zoom, getWidth() / 2f, getHeight() / 2f);
	}

	public int getCurrentPage() {
		return Math.max(0, mCurrentPage);
	}

	private void setZoom(float zoom, float focusX, float focusY) {
		zoom = Math.max(1f, Math.min(MAX_ZOOM, zoom));
		// The ratio uses the clamped zoom, so at the limit it is 1 and nothing moves.
		float ratio = zoom / mZoom;
		mZoom = zoom;
		// Keeps the content point under the focus fixed: scroll 100, focus 200, zoom 1 to 1.5
		// gives (300 × 1.5) − 200 = 250.
		scrollToPosition((int) ((mScrollX + focusX) * ratio - focusX), (int) ((mScrollY + focusY) * ratio - focusY));
	}

	private int getPageWidth() {
		// At least 1, so page heights and bitmap widths stay positive even when the margins exceed
		// the view; view 1080, margins 20, zoom 2 gives 2080.
		return Math.max(1, (int) ((getWidth() - 2 * mSideMargins) * mZoom));
	}

	private int getPageHeight(int page) {
		int[] size = mProvider.getPageSize(page);
		// Long arithmetic avoids overflow; width 2080 on a 595×842 page gives 2943.
		return (int) ((long) getPageWidth() * size[1] / size[0]);
	}

	/**
	 * Sums every page plus a gap on each call, so its cost grows with the page count.
	 */
	private int getContentHeight() {
		int height = mTopMargin;
		for (int i = 0; i < mProvider.getPageCount(); i++) {
			height += getPageHeight(i) + PAGE_GAP;
		}
		return height;
	}

	private int getMaxScrollX() {
		// At zoom 1 the content is as wide as the view and the result is 0.
		return Math.max(0, getPageWidth() + 2 * mSideMargins - getWidth());
	}

	private int getMaxScrollY() {
		return mProvider == null ? 0 : Math.max(0, getContentHeight() - getHeight());
	}

	private void scrollToPosition(int x, int y) {
		mScrollX = Math.max(0, Math.min(getMaxScrollX(), x));
		mScrollY = Math.max(0, Math.min(getMaxScrollY(), y));
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// oldw > 0 skips the first layout. Page sizes follow the view width, so both offsets scale
		// by it: width 1080 to 1920 takes y 1000 to 1777.
		if (oldw > 0 && mProvider != null) {
			scrollToPosition((int) ((long) mScrollX * w / oldw), (int) ((long) mScrollY * w / oldw));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// onDown returns true, so the detector claims every touch sequence it sees.
		return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int action = mActions == null ? Actions.ACTION_NONE : mActions.getAction(keyCode);
		if (action == Actions.ACTION_SCREEN_DOWN) {
			// Moves one screen less one gap, leaving a 10-pixel strip from the previous screen in
			// view.
			scrollToPosition(mScrollX, mScrollY + getHeight() - PAGE_GAP);
			return true;
		} else if (action == Actions.ACTION_SCREEN_UP) {
			scrollToPosition(mScrollX, mScrollY - getHeight() + PAGE_GAP);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// scrollToPosition invalidates, and the redraw calls computeScroll again until the
			// fling ends.
			scrollToPosition(mScroller.getCurrX(), mScroller.getCurrY());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mProvider == null || getWidth() <= 0) {
			return;
		}
		int pageWidth = getPageWidth();
		// Bitmaps stop at 1.5 view widths and are stretched beyond that: view 1080 at zoom 4 has
		// pages 4160 wide from 1620-wide bitmaps.
		int renderWidth = Math.min(pageWidth, (int) (getWidth() * MAX_RENDER_SCALE));
		int left = mSideMargins - mScrollX;
		int top = mTopMargin - mScrollY;
		int middle = getHeight() / 2;
		int current = mCurrentPage;
		for (int i = 0; i < mProvider.getPageCount(); i++) {
			int height = getPageHeight(i);
			int bottom = top + height;
			// The current page is the one whose span, with the gap below it, covers the middle
			// line.
			if (top <= middle && bottom + PAGE_GAP > middle) {
				current = i;
			}
			// Only pages overlapping the view ask for bitmaps.
			if (bottom >= 0 && top <= getHeight()) {
				mDst.set(left, top, left + pageWidth, bottom);
				Bitmap bitmap = mProvider.getPageBitmap(i, renderWidth);
				if (bitmap != null) {
					canvas.drawBitmap(bitmap, null, mDst, mPaint);
				} else {
					mPaint.setColor(Color.WHITE);
					mPaint.setStyle(Paint.Style.FILL);
					canvas.drawRect(mDst, mPaint);
					mPaint.setColor(Color.LTGRAY);
					mPaint.setStyle(Paint.Style.STROKE);
					canvas.drawRect(mDst, mPaint);
				}
			}
			top = bottom + PAGE_GAP;
			// Later pages start lower still, so none can be visible or hold the middle.
			if (top > getHeight()) {
				break;
			}
		}
		// The holder hears only of real changes, through showPageNumber(false).
		if (current != mCurrentPage) {
			mCurrentPage = current;
			if (getContext() instanceof ShowPageNumberInterface) {
				((ShowPageNumberInterface) getContext()).showPageNumber(false);
			}
		}
	}
}
