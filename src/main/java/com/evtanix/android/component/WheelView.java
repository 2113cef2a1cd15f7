/*
 * Draws a vertical picker of adapter strings and turns touch gestures into a row change plus a
 * pixel offset. Touches go to a GestureDetector, whose listener and a Handler reach the private
 * state through the static accessors. doScroll moves scrollingOffset and steps currentItem each
 * time a whole row height is passed, and justify starts a short Scroller run toward the nearest
 * row and posts a settle message. onDraw paints the rows around currentItem, shifted by
 * scrollingOffset, then the optional shadow gradients on top. itemHeight is cached and cleared by
 * every requestLayout, so size setters must go through it.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import unnamed.WheelGestureListener;
import unnamed.WheelScrollHandler;

/**
 * Picker that shows the items of a StringWheelAdapter as a vertical wheel: the middle row is the
 * current item, drawn in the value size and colour; dragging scrolls the rows, a fling runs on
 * through the Scroller and the wheel then settles on the nearest row. A cyclic wheel wraps
 * around at both ends.
 */
public class WheelView extends View {

	/** Duration of the settle scroll to the nearest row. */
	private static final int SCROLLING_DURATION = 400;
	/** Message that a fling step or the settle scroll is due (0: fling, 1: settle). */
	private static final int MESSAGE_SCROLL = 0;
	private static final int MESSAGE_JUSTIFY = 1;
	/**
	 * Rows the measured height is sized for; onDraw also derives the shadow height from it.
	 */
	private static final int DEFAULT_VISIBLE_ITEMS = 5;

	private StringWheelAdapter adapter;
	private int currentItem = 0;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	/** The wheel wraps around at both ends. */
	public boolean cyclic = false;

	private float textSize;
	private float valueTextSize;
	private int textColor = 0xFF999999;
	private int valueColor = 0xFF000000;
	/**
	 * A value of 0 turns the band off, since onDraw draws it only for a non-zero colour.
	 */
	private int centerColor = 0;
	/**
	 * Gradient colours for the shadows; onDraw builds the drawables below from them lazily, and
	 * the setters drop the drawables so a new array takes effect.
	 */
	private int[] topShadows;
	private int[] bottomShadows;
	/** Space above and below the text of each row. */
	private int itemPaddingLine = 0;

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint centerPaint = new Paint();
	private GradientDrawable topShadow;
	private GradientDrawable bottomShadow;

	/**
	 * Cached row height in pixels; 0 means not yet measured, and requestLayout resets it to 0.
	 */
	private int itemHeight = 0;
	/**
	 * Pixel shift of the rows from rest; positive moves the rows down, toward earlier items, and
	 * doScroll leaves it smaller than one row height.
	 */
	private int scrollingOffset;
	private boolean isScrollingPerformed;
	/**
	 * Scroller y last applied; stored through setLastScrollY and reset to 0 whenever justify
	 * starts a scroller run from y 0.
	 */
	private int lastScrollY;
	private GestureDetector gestureDetector;
	private Scroller scroller;
	private Handler animationHandler;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Default sizes are in dp: at density 2.0, 16 and 20 become 32 and 40 pixels.
		float density = context.getResources().getDisplayMetrics().density;
		textSize = 16 * density;
		valueTextSize = 20 * density;
		itemPaint.setTextAlign(Paint.Align.CENTER);
		valuePaint.setTextAlign(Paint.Align.CENTER);
		gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
		// With long press off, the detector keeps reporting scrolls for a finger that rests before
		// it moves.
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
		// Messages for this handler are posted by scheduleMessage and cleared by stopScrolling.
		animationHandler = new WheelScrollHandler(this);
	}

	// ------- settings -------

	public void setAdapter(StringWheelAdapter adapter) {
		this.adapter = adapter;
		// A new adapter starts at its first row at rest; requestLayout also re-measures, since the
		// width depends on the adapter's longest item.
		currentItem = 0;
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setTextSize(float size) {
		textSize = size;
		requestLayout();
		invalidate();
	}

	public void setValueTextSize(float size) {
		valueTextSize = size;
		requestLayout();
		invalidate();
	}

	public void setTextColor(int color) {
		textColor = color;
		invalidate();
	}

	public void setValueColor(int color) {
		valueColor = color;
		invalidate();
	}

	public void setInterpolator(Interpolator interpolator) {
		// The old Scroller is stopped first; the new one, with the interpolator, serves later
		// flings and settle runs.
		scroller.forceFinished(true);
		scroller = new Scroller(getContext(), interpolator);
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setTopShadows(int[] colors) {
		topShadows = colors;
		// Clearing the cached drawable makes onDraw rebuild it from the new colours.
		topShadow = null;
		invalidate();
	}

	public void setBottomShadow(int[] colors) {
		bottomShadows = colors;
		bottomShadow = null;
		invalidate();
	}

	/**
	 * Colour of the band behind the current row.
	 */
	public void setCenterDrawable(int color) {
		centerColor = color;
		invalidate();
	}

	/**
	 * Colour of the whole wheel.
	 */
	public void setBackgroundDrawable(int color) {
		setBackgroundColor(color);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setItemPaddingLine(int padding) {
		itemPaddingLine = padding;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Makes the given row current; an index outside the adapter wraps on a cyclic wheel and is
	 * ignored on any other.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// Wraps into 0..count-1 for negative values too: with 10 items, -3 gives 7 and 12
			// gives 2.
			index = ((index % count) + count) % count;
		}
		if (index != currentItem) {
			// Jumping to a row drops any partial scroll so the new row is drawn exactly centred.
			scrollingOffset = 0;
			currentItem = index;
			invalidate();
		}
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	// ------- scrolling, used by the gesture listener and the scroll handler -------

	public static boolean canScroll(WheelView view) {
		return view.getItemsCount() > 0;
	}

	public static Scroller getScroller(WheelView view) {
		return view.scroller;
	}

	public static Handler getAnimationHandler(WheelView view) {
		return view.animationHandler;
	}

	public static StringWheelAdapter getAdapter(WheelView view) {
		return view.adapter;
	}

	public static int getCurrentItem(WheelView view) {
		return view.currentItem;
	}

	public static int getItemHeight(WheelView view) {
		return view.getItemHeight();
	}

	public static int getScrollingOffset(WheelView view) {
		return view.scrollingOffset;
	}

	public static int getLastScrollY(WheelView view) {
		return view.lastScrollY;
	}

	public static void setLastScrollY(WheelView view, int y) {
		view.lastScrollY = y;
	}

	public static void startScrolling(WheelView view) {
		view.isScrollingPerformed = true;
	}

	public static void stopScrolling(WheelView view) {
		view.animationHandler.removeMessages(MESSAGE_SCROLL);
		view.animationHandler.removeMessages(MESSAGE_JUSTIFY);
	}

	public static void scheduleMessage(WheelView view, int what) {
		// Pending messages of both kinds are cleared first, so this call leaves only the one it
		// sends queued.
		stopScrolling(view);
		view.animationHandler.sendEmptyMessage(what);
	}

	public static void doScroll(WheelView view, int delta) {
		view.doScroll(delta);
	}

	public static void adjustPosition(WheelView view) {
		view.justify();
	}

	/**
	 * Ends a scroll: the wheel rests on its current row.
	 */
	public void finishScrolling() {
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
		}
		// Dropping the residual offset snaps the rows to rest on currentItem.
		scrollingOffset = 0;
		invalidate();
	}

	private void doScroll(int delta) {
		int count = getItemsCount();
		int height = getItemHeight();
		if (count == 0 || height == 0) {
			return;
		}
		// Example with height 40, 10 items and currentItem 5 at rest: delta 90 gives offset 90,
		// rows 2, currentItem 3 and offset 10; delta -90 gives rows -2 (division truncates toward
		// zero), currentItem 7 and offset -10.
		scrollingOffset += delta;
		int rows = scrollingOffset / height;
		int pos = currentItem - rows;
		if (cyclic) {
			pos = ((pos % count) + count) % count;
		} else if (pos < 0) {
			rows = currentItem;
			pos = 0;
		} else if (pos >= count) {
			// Past the last row the step stops at count - 1: currentItem 8 of 10 with offset -130
			// steps one row, not three.
			rows = currentItem - count + 1;
			pos = count - 1;
		}
		int offset = scrollingOffset;
		if (pos != currentItem) {
			currentItem = pos;
		}
		// Removing the whole rows leaves only the remainder, so the drawn content does not jump
		// when currentItem changes.
		scrollingOffset = offset - rows * height;
		if (!cyclic) {
			// at an end the wheel does not move past its first or last row
			if ((currentItem == 0 && scrollingOffset > 0) || (currentItem == count - 1 && scrollingOffset < 0)) {
				scrollingOffset = 0;
			}
		}
		invalidate();
	}

	/**
	 * Settles the wheel on the nearest row.
	 */
	private void justify() {
		if (adapter == null) {
			return;
		}
		// Matches the scroller's start y of 0 used below.
		lastScrollY = 0;
		int offset = scrollingOffset;
		int height = getItemHeight();
		// More than half a row away, the settle goes to the neighbouring row instead: with height
		// 40, an offset of 25 becomes a scroll of -15, while 10 stays 10.
		if (Math.abs(offset) > height / 2) {
			offset = offset < 0 ? offset + height : offset - height;
		}
		if (offset != 0) {
			// The scroller covers offset pixels from y 0 within SCROLLING_DURATION, and the settle
			// message is queued for the handler.
			scroller.startScroll(0, 0, 0, offset, SCROLLING_DURATION);
			scheduleMessage(this, MESSAGE_JUSTIFY);
		} else {
			finishScrolling();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			// Touches are consumed even without an adapter, so the gesture is not passed on.
			return true;
		}
		// An ACTION_UP that the detector reports as unhandled ends the drag by settling on the
		// nearest row.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	// ------- measuring and drawing -------

	private int getItemHeight() {
		if (itemHeight == 0) {
			// Sized for the larger text so both the value row and other rows fit; this changes
			// valuePaint's size, which onDraw and onMeasure set again before use.
			valuePaint.setTextSize(Math.max(textSize, valueTextSize));
			Paint.FontMetricsInt fm = valuePaint.getFontMetricsInt();
			// Font height from top to bottom plus padding on both sides, e.g. 47 + 2 * 8 = 63
			// pixels.
			itemHeight = fm.bottom - fm.top + 2 * itemPaddingLine;
		}
		return itemHeight;
	}

	@Override
	public void requestLayout() {
		// Every size change goes through here, so clearing the cache makes the next getItemHeight
		// re-measure.
		itemHeight = 0;
		super.requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width = widthSize;
		if (widthMode != MeasureSpec.EXACTLY) {
			valuePaint.setTextSize(valueTextSize);
			int max = adapter == null ? 0 : adapter.getMaximumLength();
			// Width fits the longest item counted in widths of "0", at least two: a digit 11
			// pixels wide and a longest item of 6 give 66 pixels plus padding.
			width = (int) (valuePaint.measureText("0") * Math.max(max, 2)) + getPaddingLeft() + getPaddingRight();
			if (widthMode == MeasureSpec.AT_MOST) {
				width = Math.min(width, widthSize);
			}
		}
		int height = heightSize;
		if (heightMode != MeasureSpec.EXACTLY) {
			// Height is visibleItems rows, e.g. 5 rows of 40 give 200 plus padding.
			height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getItemHeight();
		int centerY = getHeight() / 2;
		float centerX = getWidth() / 2f;

		if (centerColor != 0) {
			centerPaint.setColor(centerColor);
			// The band is one row high, centred on the view.
			canvas.drawRect(0, centerY - height / 2f, getWidth(), centerY + height / 2f, centerPaint);
		}

		int count = getItemsCount();
		if (count > 0 && height > 0) {
			itemPaint.setTextSize(textSize);
			itemPaint.setColor(textColor);
			valuePaint.setTextSize(valueTextSize);
			valuePaint.setColor(valueColor);
			// One extra row on each side covers rows sliding in while scrolling: 5 visible rows
			// draw offsets -3 to 3.
			int half = visibleItems / 2 + 1;
			for (int i = -half; i <= half; i++) {
				int index = currentItem + i;
				if (cyclic) {
					index = ((index % count) + count) % count;
				} else if (index < 0 || index >= count) {
					continue;
				}
				String text = adapter.getItem(index);
				if (text == null) {
					continue;
				}
				float rowCenter = centerY + i * height + scrollingOffset;
				// The middle row uses the value style only while it is within half a row of the
				// centre, so the style hands over mid-scroll.
				boolean isValue = i == 0 && Math.abs(scrollingOffset) < height / 2;
				Paint paint = isValue ? valuePaint : itemPaint;
				Paint.FontMetrics fm = paint.getFontMetrics();
				// Subtracting half of ascent plus descent (ascent is negative) puts the text's
				// vertical middle on rowCenter.
				canvas.drawText(text, centerX, rowCenter - (fm.ascent + fm.descent) / 2, paint);
			}
		}

		// Shadows cover the rows above and below the middle one: 200 pixels high with 5 rows gives
		// 40 * 2 = 80 pixels each, with integer division truncating.
		int shadowHeight = visibleItems > 0 ? getHeight() / visibleItems * (visibleItems / 2) : 0;
		if (topShadows != null && shadowHeight > 0) {
			if (topShadow == null) {
				topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, topShadows);
			}
			topShadow.setBounds(0, 0, getWidth(), shadowHeight);
			topShadow.draw(canvas);
		}
		if (bottomShadows != null && shadowHeight > 0) {
			if (bottomShadow == null) {
				bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, bottomShadows);
			}
			bottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
			bottomShadow.draw(canvas);
		}
	}
}
