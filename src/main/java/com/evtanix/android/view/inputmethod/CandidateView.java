/*
 * Lays out the suggestion strings left to right in one row of slots and draws them, recording each
 * slot's position and width as it goes. A tap that was not a scroll maps the touch x plus the
 * scroll offset back to a slot. The index of that slot goes to the SoftKeyboard set with
 * setService. Code outside the view sets the scrolled flag and the target offset through the
 * static accessors, and onDraw applies the target offset.
 */
package com.evtanix.android.view.inputmethod;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CandidateScrollGestureListener;

/**
 * Strip above the keyboard that shows the suggestions in a row. It scrolls sideways when they do
 * not fit, and a tap picks the suggestion under the finger through the soft keyboard.
 */
public class CandidateView extends View {

	/**
	 * Padding in pixels on each side of a word, so a slot is the text width plus 20.
	 */
	private static final int X_GAP = 10;

	private SoftKeyboard mService;
	private List<String> mSuggestions = new ArrayList<String>();
	private boolean mTypedWordValid;
	/**
	 * -1 means no touch is in progress.
	 */
	private int mTouchX = -1;
	private int mTotalWidth;
	private int mTargetScrollX;
	private boolean mScrolled;
	/**
	 * Left edge and width of each slot in content coordinates, refilled by each onDraw. The arrays
	 * only grow, so they can be longer than the current list, and they stay empty until the first
	 * draw.
	 */
	private int[] mWordX = new int[0];
	private int[] mWordWidth = new int[0];
	private final Paint mPaint;
	private final int mVerticalPadding;
	private final GestureDetector mGestureDetector;

	public CandidateView(Context context) {
		super(context);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		// 18 scaled pixels, so the text follows the user's font size setting.
		mPaint.setTextSize(context.getResources().getDisplayMetrics().scaledDensity * 18);
		mVerticalPadding = (int) (context.getResources().getDisplayMetrics().density * 8);
		mGestureDetector = new GestureDetector(context, new CandidateScrollGestureListener(this));
		setHorizontalFadingEdgeEnabled(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);
	}

	public void setService(SoftKeyboard service) {
		mService = service;
	}

	public static void setScrolled(CandidateView view, boolean scrolled) {
		view.mScrolled = scrolled;
	}

	public static int getTotalWidth(CandidateView view) {
		return view.mTotalWidth;
	}

	public static void setTargetScrollX(CandidateView view, int scrollX) {
		view.mTargetScrollX = scrollX;
	}

	@Override
	public int computeHorizontalScrollRange() {
		return mTotalWidth;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for 50 px of width when the parent leaves it open. The height is the font's full
		// line height plus the padding above and below.
		int width = resolveSize(50, widthMeasureSpec);
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		int height = (int) (fm.bottom - fm.top) + mVerticalPadding * 2;
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = mSuggestions.size();
		if (mWordX.length < count) {
			mWordX = new int[count];
			mWordWidth = new int[count];
		}
		int height = getHeight();
		// The ascent is negative, so this centres the text box vertically: height 60, ascent -20
		// and descent 5 give a baseline at y = 37.5.
		float y = (height - mPaint.ascent() - mPaint.descent()) / 2;
		int normal = ThemeManager.getColor(getContext(), R.color.key_label_textcolor);
		int x = 0;
		int scrollX = getScrollX();
		for (int i = 0; i < count; i++) {
			String word = mSuggestions.get(i);
			// A word measuring 40 px takes a 60 px slot starting at x, and the next slot starts at
			// x + 60.
			int wordWidth = (int) mPaint.measureText(word) + X_GAP * 2;
			mWordX[i] = x;
			mWordWidth[i] = wordWidth;
			// The first suggestion is the typed word; it is drawn bold when it is a valid word.
			mPaint.setColor(normal);
			mPaint.setFakeBoldText(i == 0 && mTypedWordValid);
			canvas.drawText(word, x + X_GAP, y, mPaint);
			x += wordWidth;
		}
		mTotalWidth = x;
		// The target offset is applied only here, after the widths and total range are known.
		if (mTargetScrollX != scrollX) {
			scrollTo(mTargetScrollX, getScrollY());
		}
	}

	public void setSuggestions(List<String> suggestions, boolean completions, boolean typedWordValid) {
		// A null list leaves the strip empty, because clear has already replaced the list.
		clear();
		if (suggestions != null) {
			mSuggestions = new ArrayList<String>(suggestions);
		}
		mTypedWordValid = typedWordValid;
		scrollTo(0, 0);
		mTargetScrollX = 0;
		requestLayout();
		invalidate();
	}

	public void clear() {
		mSuggestions = new ArrayList<String>();
		mTouchX = -1;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mGestureDetector.onTouchEvent(event)) {
			return true;
		}
		int action = event.getAction();
		// Touch x is in view coordinates, and adding the scroll turns it into content coordinates:
		// at scroll 120, a tap at 30 lands on content x 150.
		mTouchX = (int) event.getX();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				mScrolled = false;
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				if (!mScrolled) {
					int index = indexAt(mTouchX + getScrollX());
					if (index >= 0 && mService != null) {
						mService.pickSuggestionManually(index);
					}
				}
						mTouchX = -1;
				invalidate();
				break;
			default:
				break;
		}
		return true;
	}

	private int indexAt(int x) {
		// Bounded by both sizes so a list longer than the last draw's arrays is not read past
		// them. An x outside every slot gives -1.
		int count = Math.min(mSuggestions.size(), mWordX.length);
		for (int i = 0; i < count; i++) {
			if (x >= mWordX[i] && x < mWordX[i] + mWordWidth[i]) {
				return i;
			}
		}
		return -1;
	}
}
