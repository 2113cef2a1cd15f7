/*
 * Plays a GIF resource once through android.graphics.Movie, scaled to fit and centred, then hides
 * itself and notifies an OnFinishListener. onMeasure computes the scale and onLayout the centring
 * offsets that onDraw uses. After start, each onDraw picks the frame from elapsed time and
 * schedules the next draw, and touches are swallowed while playing.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;

import unnamed.LogUtils;
import com.evtanix.util.FileIOUtil;
import com.evtanix.plat.android.R;

public class GifView extends View
{

	public interface OnFinishListener
	{
		void onFinish();
	}

	private int resId = -1;

	private float scale;

	private float offsetX;

	private float offsetY;

	private float scaledWidth;

	private float scaledHeight;

	private int movieDuration;

	private long movieStartTime;

	private boolean playing;

	private OnFinishListener onFinishListener;

	private Movie movie;

	public GifView(Context context)
	{
		super(context);
		initMovie();
	}

	public GifView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		TypedArray array = context.getResources().obtainAttributes(attrs, R.styleable.GifView);
		resId = array.getResourceId(0, -1);
		array.recycle();
		initMovie();
	}

	public void setGifResId(int resId)
	{
		this.resId = resId;
		if (resId != -1)
		{
			movie = decodeMovie(resId);
			movieDuration = (movie != null) ? movie.duration() : 3000;
		}
		requestLayout();
	}

	public void start()
	{
		setVisibility(View.VISIBLE);
		playing = true;
		movieStartTime = 0;
		invalidate();
	}

	public void finish()
	{
		playing = false;
		movieStartTime = 0;
		setVisibility(View.GONE);
	}

	private void initMovie()
	{
		setVisibility(View.GONE);
		// Forces a software layer from API 11, the level where hardware acceleration arrived, so
		// Movie.draw renders on a software canvas.
		if (Build.VERSION.SDK_INT >= 11)
		{
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		if (resId != -1)
		{
			movie = decodeMovie(resId);
			// If decoding gives null, movieDuration falls back to 3000 ms, though onDraw still
			// draws nothing without a movie.
			movieDuration = (movie != null) ? movie.duration() : 3000;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		LogUtils.logInfo("GifView", "onMeasure");
		if (movie != null)
		{

			int movieWidth = movie.width();
			int movieHeight = movie.height();
			int viewWidth = getMeasuredWidth();
			int viewHeight = getMeasuredHeight();

			int widthMode = MeasureSpec.getMode(widthMeasureSpec);
			int heightMode = MeasureSpec.getMode(heightMeasureSpec);
			float scaleH = 1;
			float scaleW = 1;

			// Fit-inside scaling in which an unspecified dimension does not constrain. For
			// example, a 200x100 movie in a 400x400 view gives scaleW 0.5 and scaleH 0.25, so
			// scale is 2 and the drawn size is 400x200.
			if (widthMode != MeasureSpec.UNSPECIFIED)
			{
				scaleW = (float) movieWidth / (float) viewWidth;
			}
			if (heightMode != MeasureSpec.UNSPECIFIED)
			{
				scaleH = (float) movieHeight / (float) viewHeight;
			}

			scale = 1f / Math.max(scaleW, scaleH);
			scaledWidth = movieWidth * scale;
			scaledHeight = movieHeight * scale;
		}

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		// In that example, offsetX is 0 and offsetY is 100. These are view pixels, which onDraw
		// divides by scale because it draws on a scaled canvas.
		offsetX = (getWidth() - scaledWidth) / 2.0f;
		offsetY = (getHeight() - scaledHeight) / 2.0f;

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		if (playing)
		{
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (playing && movie != null)
		{
			long now = SystemClock.uptimeMillis();
			// start and finish reset movieStartTime to 0, so the first frame after start records
			// the clock and playback begins at frame time 0.
			if (movieStartTime == 0)
			{
				movieStartTime = now;
			}
			int relTime = movieDuration > 0 ? (int) ((now - movieStartTime) % movieDuration) : 0;

			movie.setTime(relTime);

			canvas.save(Canvas.MATRIX_SAVE_FLAG);

			canvas.scale(scale, scale);

			movie.draw(canvas, offsetX / scale, offsetY / scale);

			canvas.restore();

			// Playback runs once: redraws continue until elapsed time passes the duration, and
			// then the view hides and the listener is told.
			if (now - movieStartTime <= movieDuration)
			{
				invalidate();
			} else
			{
				finish();
				if (onFinishListener != null)
				{
					onFinishListener.onFinish();
				}
			}

		}

	}

	private Movie decodeMovie(int resId)
	{
		InputStream is = getResources().openRawResource(resId);
		try
		{
			return Movie.decodeStream(is);
		} finally
		{
			FileIOUtil.closeQuietly(is);
		}
	}

	public void setOnFinishListener(OnFinishListener onFinishListener)
	{
		this.onFinishListener = onFinishListener;
	}

}
