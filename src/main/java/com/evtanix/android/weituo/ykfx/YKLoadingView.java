/*
 * Loading indicator built in code: a centred vertical column with an icon over a tip text.
 * showLoadingTipView sets the text and starts LoadingRotateRunnable on a main-looper Handler.
 * hideLoadingTipView and detaching from the window only cancel pending runs and leave visibility
 * to the caller. The static accessors give that runnable the image, the handler and itself.
 */
package com.evtanix.android.weituo.ykfx;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.plat.android.R;

import unnamed.LoadingRotateRunnable;

/**
 * 盈亏分析页的加载提示：一个转动的图标加一行提示文字。图标每 80 ms 转 20 度，
 * 由 LoadingRotateRunnable 推进，隐藏时停止。
 */
public class YKLoadingView extends LinearLayout {

    private ImageView mImageView;
    private TextView mTipView;
    /**
     * The main looper lets show and hide be called from any thread while the rotation still runs
     * on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mRotateRunnable = new LoadingRotateRunnable(this);

    public YKLoadingView(Context context) {
        super(context);
        initViews();
    }

    public YKLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mImageView = new ImageView(getContext());
        // MATRIX scale type makes the image matrix take effect; it starts as the identity matrix,
        // that is, no rotation.
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        mImageView.setImageResource(R.drawable.titlebar_refresh_icon);
        mImageView.setImageMatrix(new Matrix());
        mTipView = new TextView(getContext());
        mTipView.setGravity(Gravity.CENTER);
        addView(mImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mTipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void showLoadingTipView(String message) {
        mTipView.setText(message);
        // Removing first means repeated calls leave exactly one pending run instead of several.
        mHandler.removeCallbacks(mRotateRunnable);
        mHandler.post(mRotateRunnable);
    }

    public void hideLoadingTipView() {
        mHandler.removeCallbacks(mRotateRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the posted runs once the view leaves the window, so the handler no longer holds
        // this view.
        super.onDetachedFromWindow();
        hideLoadingTipView();
    }

    public static ImageView getImageView(YKLoadingView view) {
        return view.mImageView;
    }

    public static Handler getHandler(YKLoadingView view) {
        return view.mHandler;
    }

    public static Runnable getRotateRunnable(YKLoadingView view) {
        return view.mRotateRunnable;
    }
}
