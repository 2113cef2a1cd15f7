/*
 * Shows a full-screen popup over the landscape curve page that offers the chip feature. The popup
 * is built once, lazily, and reused. On API levels above 11 the current landscape layout is
 * captured at quarter scale, blurred and tinted on a worker thread, then posted back to the UI
 * thread, which sets it as the background, shows the window and starts JetonAnimators. On older
 * levels the window gets a half-transparent color background and is shown at once. A tap on the
 * backdrop or the close icon dismisses it; a tap on the chip icon dismisses it and asks the
 * controller to show the chip view.
 */
package com.evtanix.android.component.jeton;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanix.android.component.LandScapeCurvePageContainer;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.LandscapeActivity;
import com.evtanix.plat.android.R;
import com.evtanix.util.BitmapUtils;
import com.evtanix.util.HexinUtils;
import unnamed.BlurProcessor;

import unnamed.JetonViewController;

public class LandScapeJetonAccess {
    private ImageView mIvClose = null;
    private ImageView mIvJeton = null;
    private ImageView mAnimBackground = null;
    private TextView mJetonFont = null;
    private Context mContext = null;
    private View mRootView = null;
    private PopupWindow mToolAccessWindow;
    private LandScapeCurvePageContainer mLandScapeCurvePageContainer;
    private JetonViewController mJetonAccessCallback;
    private JetonAnimators mJetonAnimators;
    private static final int DAY_ALPHA = 50;// 筹码权限弹窗天模式叠加透明度
    private static final int NIGHT_ALPHA = 60;// 筹码权限弹窗夜模式叠加透明度

    public LandScapeJetonAccess(JetonViewController jetonAccessCallback) {
        mJetonAccessCallback = jetonAccessCallback;
        // The cast throws ClassCastException unless the callback object is also a
        // LandScapeCurvePageContainer; that one object serves as the popup's anchor, its context
        // source and the target of showJetonView.
        mLandScapeCurvePageContainer = (LandScapeCurvePageContainer) mJetonAccessCallback;
        mContext = mLandScapeCurvePageContainer.getContext();
    }

    /**
     * 显示权限提示窗口
     */
    public void showToolAccessWindow() {
        // Later calls reuse the same window and views; only clean() resets this field and so
        // forces a rebuild.
        if (mToolAccessWindow == null) {
            createToolAccessWindow();
        }
        {
            // On this branch the window is not shown here: the posted runnable in blurBitmap shows
            // it. If the capture returns null or is recycled, nothing is shown at all.
            if (Build.VERSION.SDK_INT > 11) {
                doCreateBlurBitmapTask();
            } else {
                ColorDrawable dw = new ColorDrawable(ThemeManager.getColor(mContext, R.color.popup_background));
                mToolAccessWindow.setBackgroundDrawable(dw);
                // 125 of 255 makes the color background roughly half transparent.
                mToolAccessWindow.getBackground().setAlpha(125);

                mJetonFont.setVisibility(View.VISIBLE);
                mIvClose.setVisibility(View.VISIBLE);
                mIvJeton.setVisibility(View.VISIBLE);

                mToolAccessWindow.showAtLocation(mLandScapeCurvePageContainer.getRootView(), Gravity.CENTER, 0, 0);
            }
        }
    }

    /**
     * 创建筹码权限窗口
     */
    private void createToolAccessWindow() {
        mToolAccessWindow = new PopupWindow(initToolAccessView());
        // Full window size lets the popup cover the whole page, so any tap on the backdrop lands
        // on the root view's dismiss listener.
        mToolAccessWindow.setHeight(HexinUtils.getWindowHeight());
        mToolAccessWindow.setWidth(HexinUtils.getWindowWidth());
        mToolAccessWindow.setFocusable(true);
        mToolAccessWindow.setOutsideTouchable(true);
    }

    /**
     * 筹码权限view
     */
    private View initToolAccessView() {
        // The root view survives between builds and is dropped only by clean(); the lookups and
        // listeners below run again on each build.
        if (mRootView == null) {
            mRootView = LayoutInflater.from(mContext).inflate(R.layout.land_chip_popup, null);
        }

        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window field is assigned only after this method returns, and clean() sets it
                // to null, so the listener checks it.
                if (mToolAccessWindow != null) {
                    mToolAccessWindow.dismiss();
                }
            }
        });

        mIvClose = (ImageView) mRootView.findViewById(R.id.iv_land_popup_close);
        mIvClose.setImageDrawable(mContext.getResources().getDrawable(
                ThemeManager.getDrawableRes(mContext, R.drawable.land_jeton_close)));
        mIvJeton = (ImageView) mRootView.findViewById(R.id.iv_land_popup_chip);
        mAnimBackground = (ImageView) mRootView.findViewById(R.id.iv_land_popup_red);
        mJetonFont = (TextView) mRootView.findViewById(R.id.tv_tip_jeton);
        mJetonFont.setTextColor(ThemeManager.getColor(mContext, R.color.popup_textColor));
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mToolAccessWindow.dismiss();// 隐藏弹窗
            }
        });
        mIvJeton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mToolAccessWindow.dismiss();// 隐藏弹窗
                // The window is dismissed before the controller is asked to show the chip view.
                mJetonAccessCallback.showJetonView();
            }
        });
        return mRootView;
    }

    /**
     * 开启线程生成模糊背景图
     */
    private void doCreateBlurBitmapTask() {
        // Scale 0.25 makes a 1920x1080 capture 480x270, so the blur handles a sixteenth of the
        // pixels; true skips the tab-bar crop.
        final Bitmap drawcachedBitmap = obtainCurrentPageBgBitmap(0.25f, true);
        if (drawcachedBitmap != null && !drawcachedBitmap.isRecycled()) {
            // The blur runs off the UI thread; its result reaches the window only through the post
            // inside blurBitmap.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    blurBitmap(drawcachedBitmap);
                }
            });
            thread.start();
        }
    }

    /**
     * 创建模糊效果的图片
     */
    private void blurBitmap(Bitmap drawcachedBitmap) {
        try {
            // Radius 16 is applied to the shrunken image; scaling it back up to the decor size
            // widens the blur further.
            Bitmap mFullBitmap = new BlurProcessor(drawcachedBitmap).blurWithRadius(16);
            int[] wh = new int[2];
            wh[0] = HexinUtils.getDecorViewWidth();
            wh[1] = HexinUtils.getDecorViewHeight(false);
            mFullBitmap = BitmapUtils.createBitmapByScale(mFullBitmap, wh[0], wh[1]);
            // A solid layer the size of the decor view, filled with the theme color, is drawn over
            // the blur as a tint.
            Bitmap blackground = Bitmap.createBitmap(wh[0], wh[1], mFullBitmap.getConfig());
            int color = ThemeManager.getColor(mContext, R.color.land_curve_normal_text_color);//背景叠加颜色
            blackground.eraseColor(color);
            blackground.setHasAlpha(true);
            Canvas canvas = new Canvas(mFullBitmap);
            Paint paint = new Paint();
            // 60/255 is about 24% tint and 50/255 about 20%, so the
            // blur stays visible beneath.
            paint.setAlpha(ThemeManager.getCurrentTheme() == ThemeManager.THEME_NIGHT ? NIGHT_ALPHA : DAY_ALPHA);//叠加图层的透明度，能让背景显示出来，实现真正的透明效果
            paint.setFlags(Paint.FILTER_BITMAP_FLAG);
            canvas.drawBitmap(blackground, 0, 0, paint);
            final Drawable drawable = new BitmapDrawable(mFullBitmap);
            // 切换到UI线程
            mLandScapeCurvePageContainer.post(new Runnable() {
                @Override
                public void run() {
                    // clean() may have run while the worker was blurring; the fields are then null
                    // and the window is not shown.
                    if (mToolAccessWindow == null || mLandScapeCurvePageContainer == null) {
                        return;
                    }
                    mToolAccessWindow.setBackgroundDrawable(drawable);
                    mToolAccessWindow.showAtLocation(mLandScapeCurvePageContainer.getRootView(), Gravity.CENTER, 0, 0);
                    if (mJetonAnimators ==  null){
                        // The animator is built once and reused on each show; it reaches the views
                        // through the getters at the end of this class.
                        mJetonAnimators = new JetonAnimators(LandScapeJetonAccess.this);
                    }
                    mJetonAnimators.startAnimator();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // On failure only the capture is recycled and the window is never shown.
            if (drawcachedBitmap != null) {
                drawcachedBitmap.recycle();
            }
        }
    }

    /**
     * Captures the landscape layout as a bitmap, or returns null when there is no UI manager or
     * activity, the scale is zero or below, the activity is not a LandscapeActivity, or its layout
     * is null. Scales above 1 are clamped to 1.
     */
    public Bitmap obtainCurrentPageBgBitmap(float scale, boolean isHaveTabWidget) {
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        if (uiManager == null || uiManager.getActivity() == null || scale <= 0) {
            return null;
        }
        Activity activity = uiManager.getActivity();
        if (activity instanceof LandscapeActivity) {
            LandscapeActivity landscapeActivity = (LandscapeActivity) activity;
            View rootView = landscapeActivity.landscapeLayout;
            if (rootView != null) {
                // Destroying the old cache first makes getDrawingCache render the current content
                // instead of returning a stale image.
                rootView.destroyDrawingCache();
                rootView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
                rootView.setDrawingCacheEnabled(true);
                Bitmap cachedBitmap = null;
                if (scale > 1) {
                    scale = 1;
                }
                cachedBitmap = rootView.getDrawingCache();
                if (cachedBitmap != null) {
                    // The cached bitmap belongs to the view and is released when caching is turned
                    // off, so a mutable copy is kept instead.
                    cachedBitmap = cachedBitmap.copy(cachedBitmap.getConfig(), true);
                }
                rootView.setDrawingCacheEnabled(false);
                if (cachedBitmap == null) {
                    // If no cache was produced, the view is drawn straight into a new bitmap
                    // instead.
                    cachedBitmap = loadBitmapFromView(rootView);
                }

                Bitmap result = dealBitmapTabWidget(isHaveTabWidget, cachedBitmap, activity);
                // When a cropped copy was made, the full-height capture is no longer needed and is
                // recycled.
                if (result != null) {
                    cachedBitmap.recycle();
                    rootView.destroyDrawingCache();
                } else {
                    result = cachedBitmap;
                }
                if (scale == 1) {
                    return result;
                } else {
                    // Sizes are truncated: at scale 0.25 a 1921x1001 image becomes 480x250.
                    return BitmapUtils.createBitmapByScale(result, (int) (result.getWidth() * scale),
                            (int) (result.getHeight() * scale));
                }
            }
        }
        return null;
    }

    private Bitmap loadBitmapFromView(View rootView) {
        if (rootView == null) {
            return null;
        }
        // RGB_565 has no alpha channel. The view must already be laid out with a nonzero size.
        Bitmap bitmap = Bitmap.createBitmap(
                rootView.getWidth(), rootView.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Shifting by the negative scroll offset puts the scrolled-into-view region at the
        // bitmap's origin.
        int left = -rootView.getScrollX();
        int top = -rootView.getScrollY();
        canvas.translate(left, top);
        rootView.draw(canvas);
        return bitmap;
    }

    /**
     * 需要时去掉底部tabwidget的区域，无需裁剪时返回null
     */
    private Bitmap dealBitmapTabWidget(boolean onlyPortrait, Bitmap cachedBitmap, Activity activity) {
        // With the flag true, bottom stays at the full height and null is returned. With it false,
        // the tab bar height is cut off: a 1080-pixel image with a 100-pixel bar becomes 980 high.
        // A bar height of 0 also returns null.
        int bottom = cachedBitmap.getHeight();
        if (!onlyPortrait) {
            bottom -= activity.getResources().getDimensionPixelSize(R.dimen.tabbar_height);
        }
        if (bottom == cachedBitmap.getHeight()) {
            return null;
        }
        return Bitmap.createBitmap(cachedBitmap, 0, 0, cachedBitmap.getWidth(), (bottom - 0));
    }

    /**
     * Dismisses the window and drops every reference. After this, showToolAccessWindow can't
     * run again, since the context and container it uses are null.
     */
    public void clean() {
        if (mToolAccessWindow != null && mToolAccessWindow.isShowing()) {
            mToolAccessWindow.dismiss();
        }
        mIvClose = null;
        mIvJeton = null;
        mAnimBackground = null;
        mJetonFont = null;
        mLandScapeCurvePageContainer = null;
        mJetonAccessCallback = null;
        mContext = null;
        mRootView = null;
        mToolAccessWindow = null;
        mJetonAnimators = null;
    }

    // For JetonAnimators

    public ImageView getIvClose() {
        // These getters return null after clean().
        return mIvClose;
    }

    public ImageView getIvJeton() {
        return mIvJeton;
    }

    public ImageView getAnimBackground() {
        return mAnimBackground;
    }

    public TextView getJetonFont() {
        return mJetonFont;
    }
}
