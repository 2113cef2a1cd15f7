/*
 * Animates a guide marker around a centre point. onDraw always paints the filled inner circle and,
 * once start() has run, draws a ring growing from the inner radius to mOuterMaxRadius2, then the
 * path traced so far along points on that circle, then the whole path before restarting. Each draw
 * schedules the next step with postStep on one of four runnables, and the static accessors expose
 * the progress, point index, path and finished flags for the view passed to them. The traced
 * points come from mCenter at start(), so setCenter must come before start(); detaching cancels
 * every pending step.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.GuideFinishRunnable;
import unnamed.GuidePathRunnable;
import unnamed.GuideProgressRunnable;
import unnamed.GuideStartRunnable;

/**
 * 引导动画：在中心点画一个实心圆，外圈从中心扩散到最大半径，扩散结束后沿外圈描一圈轨迹，
 * 轨迹画完稍停后从头再来。各步骤由 unnamed 包中的 Guide*Runnable 推进。
 */
public class RoundGuideView extends View {

	/**
	 * Ring progress runs from 0 up to this value; the ring radius is interpolated linearly between
	 * the inner and outer radii.
	 */
	private static final int MAX_PROGRESS = 100;
	/**
	 * getNextProgress multiplies the step count by this, giving 0, 5, 10 and so on, so 20 steps
	 * reach MAX_PROGRESS.
	 */
	private static final int PROGRESS_UNIT = 5;
	/**
	 * Segments of the traced circle; createCirclePoints adds one extra point equal to the first,
	 * so the path closes.
	 */
	private static final int POINT_COUNT = 36;
	/**
	 * Delays in milliseconds for postDelayed: each ring frame, each path point, the pause after
	 * the path, and the wait before restarting.
	 */
	private static final long FRAME_DELAY = 16;
	private static final long PATH_DELAY = 10;
	private static final long FINISH_DELAY = 300;
	private static final long RESTART_DELAY = 600;

	private final Paint mInnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Point mCenter = new Point();
	private float mInnerRadius;
	private float mOuterMaxRadius2;

	private int mProgress;
	private int mProgressStep;
	private boolean mProgressFinished;

	private List<Point> mPoints;
	private int mPointIndex;
	/**
	 * Replaced in start() with a new path that begins at the first point.
	 */
	private Path mPath = new Path();
	private boolean mGuideFinished;
	/**
	 * False until start() and again after detach; while false onDraw paints only the inner circle.
	 */
	private boolean mStarted;

	private final Runnable mProgressRunnable = new GuideProgressRunnable(this);
	private final Runnable mPathRunnable = new GuidePathRunnable(this);
	private final Runnable mFinishRunnable = new GuideFinishRunnable(this);
	private final Runnable mStartRunnable = new GuideStartRunnable(this);

	public RoundGuideView(Context context) {
		this(context, null);
	}

	public RoundGuideView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		float density = getResources().getDisplayMetrics().density;
		mInnerRadius = 6 * density;
		mOuterMaxRadius2 = 18 * density;
		mInnerPaint.setStyle(Paint.Style.FILL);
		mInnerPaint.setColor(Color.argb(0xcc, 0xff, 0xff, 0xff));
		mRingPaint.setStyle(Paint.Style.STROKE);
		mRingPaint.setStrokeWidth(2 * density);
		mRingPaint.setColor(Color.WHITE);
		mPathPaint.setStyle(Paint.Style.STROKE);
		mPathPaint.setStrokeWidth(2 * density);
		mPathPaint.setColor(Color.WHITE);
	}

	public void setCenter(Point center) {
		mCenter = center;
		invalidate();
	}

	public float getOuterMaxRadius2() {
		return mOuterMaxRadius2;
	}

	/**
	 * 从头开始：外圈扩散，然后描轨迹
	 */
	public void start() {
		// Cancels any pending step so a restart in mid-animation does not leave two chains
		// running.
		removeCallbacks(mProgressRunnable);
		removeCallbacks(mPathRunnable);
		removeCallbacks(mFinishRunnable);
		removeCallbacks(mStartRunnable);
		mStarted = true;
		mProgress = 0;
		mProgressStep = 0;
		mProgressFinished = false;
		mGuideFinished = false;
		mPoints = createCirclePoints();
		mPointIndex = 0;
		mPath = new Path();
		// Point 0 lies at angle -π/2, the top of the circle.
		Point first = mPoints.get(0);
		mPath.moveTo(first.x, first.y);
		invalidate();
	}

	private List<Point> createCirclePoints() {
		List<Point> points = new ArrayList<Point>(POINT_COUNT + 1);
		for (int i = 0; i <= POINT_COUNT; i++) {
			// Steps 10° at a time; with y growing downward on screen this goes clockwise, and i =
			// 36 lands back on the top.
			double angle = -Math.PI / 2 + 2 * Math.PI * i / POINT_COUNT;
			// The int casts truncate toward zero.
			points.add(new Point((int) (mCenter.x + mOuterMaxRadius2 * Math.cos(angle)),
					(int) (mCenter.y + mOuterMaxRadius2 * Math.sin(angle))));
		}
		return points;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mStarted = false;
		removeCallbacks(mProgressRunnable);
		removeCallbacks(mPathRunnable);
		removeCallbacks(mFinishRunnable);
		removeCallbacks(mStartRunnable);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawCircle(mCenter.x, mCenter.y, mInnerRadius, mInnerPaint);
		if (!mStarted) {
			return;
		}
		// Final frame: shows the full path and schedules mStartRunnable RESTART_DELAY ms later.
		if (mGuideFinished) {
			canvas.drawPath(mPath, mPathPaint);
			postStep(mStartRunnable, RESTART_DELAY);
			return;
		}
		if (!mProgressFinished) {
			// E.g. at density 2, inner 12px, outer 36px and progress 50 give 12 + 24 * 50 / 100 =
			// 24px.
			float radius = mInnerRadius + (mOuterMaxRadius2 - mInnerRadius) * mProgress / MAX_PROGRESS;
			canvas.drawCircle(mCenter.x, mCenter.y, radius, mRingPaint);
			postStep(mProgressRunnable, FRAME_DELAY);
		} else {
			canvas.drawPath(mPath, mPathPaint);
			// Keeps posting path steps while a point remains after mPointIndex; with 37 points
			// they stop once the index reaches 36.
			if (mPointIndex + 1 < getPointCount(this)) {
				postStep(mPathRunnable, PATH_DELAY);
			}
		}
	}

	/**
	 * 每一帧只排一个下一步，重复的绘制不会让动画加速
	 */
	private void postStep(Runnable step, long delay) {
		// Removing first keeps at most one pending copy of this step, however often onDraw runs.
		removeCallbacks(step);
		postDelayed(step, delay);
	}

	/**
	 * The static accessors read or write the view's animation state directly and redraw only where
	 * noted.
	 */
	public static int getProgress(RoundGuideView view) {
		return view.mProgress;
	}

	public static void setProgress(RoundGuideView view, int progress) {
		view.mProgress = progress;
	}

	public static int getMaxProgress(RoundGuideView view) {
		return MAX_PROGRESS;
	}

	/**
	 * Only a true value invalidates, so the next onDraw switches from the ring to the path.
	 */
	public static void setProgressFinished(RoundGuideView view, boolean finished) {
		view.mProgressFinished = finished;
		if (finished) {
			view.invalidate();
		}
	}

	public static void increaseProgressStep(RoundGuideView view) {
		view.mProgressStep++;
	}

	public static int getNextProgress(RoundGuideView view) {
		return view.mProgressStep * PROGRESS_UNIT;
	}

	public static List<Point> getPoints(RoundGuideView view) {
		return view.mPoints;
	}

	public static void increasePointIndex(RoundGuideView view) {
		view.mPointIndex++;
	}

	public static int getPointIndex(RoundGuideView view) {
		return view.mPointIndex;
	}

	public static int getPointCount(RoundGuideView view) {
		// Returns 0 before start(), when no points exist yet.
		return view.mPoints == null ? 0 : view.mPoints.size();
	}

	public static Path getPath(RoundGuideView view) {
		return view.mPath;
	}

	public static void onPathFinished(RoundGuideView view) {
		view.postDelayed(view.mFinishRunnable, FINISH_DELAY);
	}

	/**
	 * Does not invalidate; the flag takes effect at the next draw.
	 */
	public static void setGuideFinished(RoundGuideView view, boolean finished) {
		view.mGuideFinished = finished;
	}
}
