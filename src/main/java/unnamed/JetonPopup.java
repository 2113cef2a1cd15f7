/*
 * Builds and shows a full-window chip popup over a landscape page. Above API 11, show() captures
 * the landscape layout at quarter scale and blurs it on a new thread, then scales and dims the
 * result. It then posts back to the container so ShowRunnable can set the background, show the
 * window and start JetonAnimator. On older APIs it shows a translucent theme color with the chips
 * already visible, and the window and content view are created once and reused.
 */
package unnamed;

import com.evtanix.android.ui.framework.AbstractUIManager;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanix.android.component.LandScapeCurvePageContainer;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.LandscapeActivity;
import com.evtanix.plat.android.R;
import com.evtanix.util.BitmapUtils;
import com.evtanix.util.HexinUtils;

/**
 * 筹码入口弹窗
 */
public class JetonPopup {

    /**
     * Shared with the listener and runnable classes in this package, which dismiss popup, call
     * host and read container and animator directly.
     */
    JetonViewController host = null;
    PopupWindow popup = null;
    LandScapeCurvePageContainer container = null;
    private ImageView leftImage = null;
    private ImageView centerImage = null;
    private ImageView rightImage = null;
    private TextView titleText = null;
    private Context context = null;
    private View contentView = null;

    JetonAnimator animator = null;

    public JetonPopup(JetonViewController host) {
        this.host = host;
        // The host is also cast to the page container, so it must be a LandScapeCurvePageContainer
        // or this throws ClassCastException.
        this.container = (LandScapeCurvePageContainer) host;
        this.context = container.getContext();
    }

    /**
     * 弹出弹窗 背景采用毛玻璃化
     */
    public void show() {
        if (popup == null) {
            this.createPopup();
        }
        // Above API 11 the window is shown later by ShowRunnable after the blur; if no capture is
        // available, nothing is shown on that path.
        if (Build.VERSION.SDK_INT > 11) {
            this.blurInBackground();
        } else {
            int color = ThemeManager.getColor(context, R.color.homepager_usermsg_popup_bg);
            ColorDrawable bg = new ColorDrawable(color);
            popup.setBackgroundDrawable(bg);
            popup.getBackground().setAlpha(125);
            // No animation runs on this path, so the title and chips are made visible here.
            titleText.setVisibility(View.VISIBLE);
            leftImage.setVisibility(View.VISIBLE);
            centerImage.setVisibility(View.VISIBLE);
            popup.showAtLocation(container.getRootView(), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 创建弹窗
     */
    private void createPopup() {
        popup = new PopupWindow(createContentView());
        popup.setHeight(HexinUtils.getWindowHeight());
        popup.setWidth(HexinUtils.getWindowWidth());
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
    }

    /**
     * 创建弹窗内部布局
     * @return 内部布局View
     */
    private View createContentView() {
        // The inflated layout is cached, but views are looked up and listeners attached again on
        // each call.
        if (contentView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            contentView = inflater.inflate(R.layout.chouma_popup, null);
        }
        contentView.setOnClickListener(new JetonPopupTapDismissListener(this));
        leftImage = (ImageView) contentView.findViewById(R.id.left_chouma);
        leftImage.setImageDrawable(context.getResources().getDrawable(ThemeManager.getDrawableRes(context, R.drawable.chouma01)));
        centerImage = (ImageView) contentView.findViewById(R.id.center_chouma);
        rightImage = (ImageView) contentView.findViewById(R.id.right_chouma);
        titleText = (TextView) contentView.findViewById(R.id.chouma_title);
        titleText.setTextColor(ThemeManager.getColor(context, R.color.homepager_title_text_color));
        leftImage.setOnClickListener(new CloseListener(this));
        centerImage.setOnClickListener(new JetonClickListener(this));
        return contentView;
    }

    /**
     * 毛玻璃背景
     */
    private void blurInBackground() {
        // A quarter-scale capture keeps the blur input small: a 1920x1080 layout becomes 480x270
        // before blurring.
        final Bitmap screenCapture = this.captureScreen(0.25f, true);
        if (screenCapture != null && !screenCapture.isRecycled()) {
            // Blurring runs on a new thread, and showBlurred posts the result back to the
            // container.
            new Thread(new BlurRunnable(this, screenCapture)).start();
        }
    }

    /**
     * 将毛玻璃背景设置到根布局
     * @param blured 屏幕截图
     */
    void showBlurred(Bitmap blured) {

        try {

            // Blurs at radius 16 on the small capture, scales the result up to the decor view
            // size, then draws a shadow-colored layer over it at low alpha.
            final int radius = 16;
            BlurProcessor processor = new BlurProcessor(blured);
            Bitmap blurResult = processor.blurWithRadius(radius);
            int[] realSize = {HexinUtils.getDecorViewWidth(), HexinUtils.getDecorViewHeight(false)};
            final Bitmap scaled = BitmapUtils.createBitmapByScale(blurResult, realSize[0], realSize[1]);
            Bitmap dimmed = Bitmap.createBitmap(realSize[0], realSize[1], scaled.getConfig());
            dimmed.eraseColor(ThemeManager.getColor(context, R.color.global_shadow_bg));
            dimmed.setHasAlpha(true);
            // 根据主题选择遮罩透明度
            int anti = ThemeManager.getCurrentTheme() == 1 ? 60 : 50;
            Canvas canvas = new Canvas(scaled);
            Paint paint = new Paint();
            // An alpha of 60 or 50 out of 255 lets roughly a fifth of the shadow color through.
            paint.setAlpha(anti);
            paint.setFlags(Paint.FILTER_BITMAP_FLAG);
            canvas.drawBitmap(dimmed, 0, 0, paint);
            final BitmapDrawable background = new BitmapDrawable(scaled);
            // View.post hands the drawable back to the UI thread, where the window can be shown.
            container.post(new ShowRunnable(this, background));
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the input capture is recycled and no popup is shown.
            if (blured != null) {
                blured.recycle();
            }
        }
    }

    /**
     * 截屏
     * @param alpha 缩放比例
     * @param fullScreen 是否全屏
     * @return 内容部分截图，无法截取时为 null
     */
    public Bitmap captureScreen(float alpha, boolean fullScreen) {
        // Returns null when there is no UI manager or activity, alpha is not positive, the
        // activity is not a LandscapeActivity, or its landscape layout is null.
        Bitmap tempCache = null;
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        if (uiManager != null && uiManager.getActivity() != null && !(alpha <= 0)) {
            Activity cur = uiManager.getActivity();
            if (cur instanceof LandscapeActivity) {
                LandscapeActivity landscapeActivity = (LandscapeActivity) cur;
                View contentRoot = landscapeActivity.landscapeLayout;
                if (contentRoot != null) {
                    // Dropping the old cache first forces a fresh capture of what is on screen
                    // now.
                    contentRoot.destroyDrawingCache();
                    contentRoot.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                    contentRoot.setDrawingCacheEnabled(true);
                    // alpha is a scale factor clamped to at most 1, so the capture is never
                    // enlarged.
                    if (alpha > 1) {
                        alpha = 1;
                    }
                    tempCache = contentRoot.getDrawingCache();
                    // When no drawing cache is produced, the view is drawn into a fresh bitmap
                    // instead.
                    if (tempCache == null) {
                        tempCache = captureView(contentRoot);
                    }
                    Bitmap contentCache = cropBitmap(fullScreen, tempCache, cur);
                    // cropBitmap returns null when nothing is cut, so in that case the uncropped
                    // capture is kept.
                    if (contentCache != null) {
                        tempCache.recycle();
                        tempCache = contentCache;
                        contentRoot.destroyDrawingCache();
                    }
                    if (alpha != 1f) {
                        // Example: a 1920x1010 capture at 0.25 becomes 480x252, truncated by the
                        // int casts.
                        int width = (int) (tempCache.getWidth() * alpha);
                        int height = (int) (tempCache.getHeight() * alpha);
                        tempCache = BitmapUtils.createBitmapByScale(tempCache, width, height);
                    }
                }
            }
        }
        return tempCache;
    }

    /**
     * 屏幕截图
     * @param v 被截图的控件
     * @return 屏幕截图
     */
    private Bitmap captureView(View v) {
        Bitmap b = null;
        if (v != null) {
            b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(b);
            // Translating by the negative scroll offsets draws the visible part of a scrolled
            // view.
            canvas.translate(-v.getScrollX(), -v.getScrollY());
            v.draw(canvas);
        }
        return b;
    }

    /**
     * 裁剪
     * @param fullScreen 区分全屏/非全屏
     * @param contentCache 被裁剪的Bitmap
     * @param activity LandscapeActivity
     * @return 裁剪后的截图，无需裁剪时为 null
     */
    private Bitmap cropBitmap(boolean fullScreen, Bitmap contentCache, Activity activity) {
        Bitmap temp = null;
        int top = 0;
        int bottom = contentCache.getHeight();
        // Outside full screen the bottom 35dp strip is cut off; for example, a 1080 px capture at
        // 2x density loses 70 px, leaving 1010.
        if (!fullScreen) {
            int bottomHeight = activity.getResources().getDimensionPixelSize(R.dimen.dimen_35dp);
            bottom -= bottomHeight;
        }
        int height = bottom - top;

        if (height != contentCache.getHeight()) {
            temp = Bitmap.createBitmap(contentCache, 0, top, contentCache.getWidth(), height);
        }
        return temp;
    }

    /**
     * 取消关联 不使用时释放内存
     */
    public void release() {
        // Call this only once the popup is no longer needed, since show() relies on context and
        // container.
        leftImage = null;
        centerImage = null;
        rightImage = null;
        titleText = null;
        container = null;
        host = null;
        context = null;
        contentView = null;
        popup = null;
        animator = null;
    }

    public ImageView getLeftImage() {
        return leftImage;
    }

    public ImageView getCenterImage() {
        return centerImage;
    }

    public ImageView getRightImage() {
        return rightImage;
    }

    public TextView getTitleText() {
        return titleText;
    }
}
