/*
 * Static helpers that report window and screen geometry for an Activity or Context: widths and
 * heights in pixels, densities, status, title, keyboard and navigation bar sizes, and display
 * cutout data. Most size getters read the resources' DisplayMetrics, but while applyPIPModel has
 * set picture-in-picture mode they measure the decor view instead. Navigation bar state is set up
 * lazily, once, by initNavigationBar. It reads the platform config flag and the bar height and,
 * above API 25, registers a settings observer that keeps isNavigationBarShowing current. All state
 * lives in static fields shared by every caller.
 */
package com.evtanix.android.view.inputmethod;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.evtanix.android.component.nxz.DimensHelper;
import com.evtanix.plat.android.R;
import com.evtanix.util.RomDetector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Holder that cannot be instantiated; every member is static.
 */
public final class UIFrameworkConfig {
    /**
     * Bounds on the ratio between the two status bar height readings in getStatusBarHeight; a
     * ratio from 0.8 to 1.3 inclusive counts as the two readings agreeing.
     */
    private static final float FONT_SCALE_SMALL_LIMIT = 0.8f;
    private static final float FONT_SCALE_LARGE_LIMIT = 1.3f;

    /**
     * Cached pixel height of the platform navigation_bar_height dimension. It is filled by
     * initNavigationBarHeight only when the platform config reports a navigation bar, and stays 0
     * otherwise.
     */
    private static int navigationBarHeight = 0;

    /**
     * Set once initNavigationBar has run with a non-null application context, so the lookup and
     * observer registration happen at most once. If that context is null, it stays false and the
     * next caller tries again.
     */
    private static boolean isAlreadyInitNavigationBar = false;
    
    /**
     * Picture-in-picture flag set through applyPIPModel. While it is true, the width and height
     * getters use the decor view size and getStatusBarHeight skips the visible-frame reading.
     */
    private static boolean isInPIPModel = false;

    /**
     * Value of the platform config_showNavigationBar boolean, as read by judgeHaveNavigationBar.
     */
    private static boolean isHaveNavigationBar = false;

    public static boolean isInPIPModel() {
        return isInPIPModel;
    }

    public static void applyPIPModel(boolean isInPIPModel) {
        UIFrameworkConfig.isInPIPModel = isInPIPModel;
    }
    
    private UIFrameworkConfig() {
    }

    /**
     * Prefers the decor view's measured width, which is 0 before the first layout pass; in that
     * case it falls back to the default display's metrics width. Returns 0 for a null activity.
     */
    public static int getDecorViewWidth(Activity activity) {
        int decorViewWidth = 0;
        if (activity != null) {
            if (activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
                decorViewWidth = activity.getWindow().getDecorView().getMeasuredWidth();
            }
            if (decorViewWidth == 0) {
                DisplayMetrics metric = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
                decorViewWidth = metric.widthPixels;
            }
        }
        return decorViewWidth;
    }

    /**
     * Uses the same fallback as getDecorViewWidth. When includeStatusBar is false, the status bar
     * height is subtracted only from a positive measured height, so the display-metrics fallback
     * still includes it; e.g. a measured 2340 with an 80 pixel status bar gives 2260.
     */
    public static int getDecorViewHeight(Activity activity, boolean includeStatusBar) {
        int decorViewHeight = 0;
        if (activity != null) {
            if (activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
                decorViewHeight = activity.getWindow().getDecorView().getMeasuredHeight();
                if (!includeStatusBar && decorViewHeight > 0) {
                    int statusBarHeight = getStatusBarHeight(activity, activity);
                    decorViewHeight = decorViewHeight - statusBarHeight;
                }
            }
            if (decorViewHeight == 0) {
                DisplayMetrics metric = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
                decorViewHeight = metric.heightPixels;
            }
        }
        return decorViewHeight;
    }

    /**
     * 获取当前的DisplayMetrics
     * 
     * @param context
     *            上下文ctx，若为null，则返回null
     * @param keepActivityMetrics
     *            为false时返回当前DisplayMetrics的拷贝对象
     * @return 返回当前的DisplayMetrics对象或者其拷贝对象
     */
    private static DisplayMetrics getMetrics(Context context, boolean keepActivityMetrics) {
        // With keepActivityMetrics true, the resources' own object is returned, so callers must
        // only read it. Otherwise a copy made with setTo is returned, which the caller may change.
        DisplayMetrics dm = null;
        if (context != null && context.getResources() != null) {
            dm = context.getResources().getDisplayMetrics();
        }
        if (dm != null && !keepActivityMetrics) {
            DisplayMetrics dmTemp = new DisplayMetrics();
            dmTemp.setTo(dm);
            return dmTemp;
        }
        return dm;
    }

    /**
     * The public entry always returns a copy, or null when the context or its resources are null.
     */
    public static DisplayMetrics getMetrics(Context context) {
        return getMetrics(context, false);
    }

    /**
     * 获取当前屏幕的宽度，单位为像素<br>
     * 有虚拟导航栏的机型使用本接口时，要考虑虚拟导航栏的宽度
     * @return 宽度，单位：像素
     */
    public static int getAvailableWidth(Activity activity) {
        // A null activity is replaced by HXCommonContext.getCurrentActivity() before measuring.
        if (activity == null) {
            activity = HXCommonContext.getCurrentActivity();
        }
        // Takes the smaller of the full physical width and the window metrics width; e.g. a real
        // width of 2400 and a window width of 2280 give 2280. A real width of 0, as for a null
        // activity, falls back to the metrics width alone.
        int width = getWindowRealWidth(activity);
        if (width > 0) {
            return Math.min(width, getWindowWidth(activity));
        } else {
            return getWindowWidth(activity);
        }
    }

    /**
     * 获取当前屏幕的宽度，单位为像素
     * @param ctx
     *            (全屏activity的情况下，应使用getApplicationContext)
     * @return 宽度，单位：像素
     */
    public static int getWindowWidth(Context ctx) {
        // In picture-in-picture mode, the decor view width is used. It comes from the given
        // activity or, for a non-activity context, from HXCommonContext.getCurrentActivity(); if
        // neither is available, the code falls through to the metrics.
        if (isInPIPModel) {
            if (ctx instanceof Activity) {
                return getDecorViewWidth((Activity) ctx);
            } else {
                Activity currentActivity = HXCommonContext.getCurrentActivity();
                if (currentActivity != null) {
                    return getDecorViewWidth(currentActivity);
                }
            }
        }
        int width = 0;
        // Reads the resources' metrics without copying, since only one field is read. A null
        // context or a non-positive width yields 0.
        DisplayMetrics metrics = getMetrics(ctx, true);
        if (null != metrics && metrics.widthPixels > 0) {
            width = metrics.widthPixels;
        }

        return width;
    }

    /**
     * 获取当前屏幕的高度，单位为像素
     * @param ctx
     *            (全屏activity的情况下，应使用getApplicationContext)
     * @return 屏幕高度，单位：像素
     */
    public static int getWindowHeight(Context ctx) {
        // Mirrors getWindowWidth; in picture-in-picture mode the decor height here includes the
        // status bar.
        if (isInPIPModel) {
            if (ctx instanceof Activity) {
                return getDecorViewHeight((Activity) ctx, true);
            } else {
                Activity currentActivity = HXCommonContext.getCurrentActivity();
                if (currentActivity != null) {
                    return getDecorViewHeight(currentActivity, true);
                }
            }
        }
        int height = 0;
        DisplayMetrics metrics = getMetrics(ctx, true);
        if (null != metrics && metrics.heightPixels > 0) {
            height = metrics.heightPixels;
        }
        return height;
    }

    /**
     * getRealMetrics reports the full physical display. For a null activity, the fresh metrics are
     * left unset, so the callers below report 0.
     */
    private static DisplayMetrics getRealMetrics(Activity activity) {
        DisplayMetrics metric = new DisplayMetrics();
        if (activity != null) {
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metric);
        }
        return metric;
    }

    /**
     * 获取当前屏幕的真实宽度，单位为像素<br>
     * 有虚拟导航栏的机型使用本接口时，要考虑虚拟导航栏的宽度
     * @return 宽度，单位：像素
     */
    public static int getWindowRealWidth(Activity activity) {
        // Returns 0 for a null activity, which is the case getAvailableWidth uses to fall back to
        // the window width.
        int width = 0;
        DisplayMetrics metrics = getRealMetrics(activity);
        if (null != metrics && metrics.widthPixels > 0) {
            width = metrics.widthPixels;
        }

        return width;
    }

    /**
     * 获取当前屏幕的真实高度，单位为像素
     * @return 屏幕高度，单位：像素
     */
    public static int getWindowRealHeight(Activity activity) {
        // Returns 0 for a null activity, like getWindowRealWidth.
        int height = 0;
        DisplayMetrics metrics = getRealMetrics(activity);
        if (null != metrics && metrics.heightPixels > 0) {
            height = metrics.heightPixels;
        }
        return height;
    }

    /**
     * 获取屏幕宽度和高度中较小值
     */
    public static int getSmallerInWindowWidthAndHeight(Context ctx) {
        // Both sides go through the picture-in-picture aware getters; a 1080 by 2340 portrait
        // window gives 1080.
        int width = getWindowWidth(ctx);
        int height = getWindowHeight(ctx);
        return width < height ? width : height;
    }

    /**
     * 获取屏幕宽度和高度中较大值
     */
    public static int getLargerInWindowWidthAndHeight(Context ctx) {
        // On a tie the width is returned, which then equals the height.
        int width = getWindowWidth(ctx);
        int height = getWindowHeight(ctx);
        return width >= height ? width : height;
    }

    /**
     * Setting values the observers compare against: 0 means the bar is shown. 1 is also the
     * default when a key is absent, so a missing setting reads as hidden.
     */
    private static final int NAVIGATIONBAR_SHOW = 0;
    private static final int NAVIGATIONBAR_MISS = 1;
    /**
     * Keys read by the four observers below: the default key and one per-ROM key are read from
     * Settings.Global, the other two from Settings.Secure.
     */
    private static final String KEY_NAVIGATIONBAR_CONTENT = "navigationbar_is_min";
    private static final String KEY_NAVIGATIONBAR_CONTENT_OPPO = "hide_navigationbar_enable";
    private static final String KEY_NAVIGATIONBAR_CONTENT_VIVO = "navigation_gesture_on";
    private static final String KEY_NAVIGATIONBAR_CONTENT_XIAOMI = "force_fsg_nav_bar";
    
    /**
     * Held statically so the registered observer stays referenced after initNavigationBar returns.
     */
    private static ContentObserver navagationBarStatusObserver = null;
    /**
     * Written once at registration and again by each observer callback; read by
     * isNavigationBarShow above API 25.
     */
    private static boolean isNavigationBarShowing = false;

    /**
     * 获取导航栏是否显示
     * 
     * @param activity
     * @param isLandscape
     *            是否是横屏
     * @return true: 显示虚拟按键, false: 不显示按键
     */
    public static boolean isNavigationBarShow(Activity activity, boolean isLandscape) {
        // Returns false for a null activity without triggering any initialisation.
        if (activity == null)
            return false;

        // Lazy one-time setup; the first call here may register a settings observer.
        if (!isAlreadyInitNavigationBar) {
            initNavigationBar();
        }
        // Above API 25, the answer comes from the observed setting, not from geometry. It stays
        // false when no observer was registered, such as when the platform config reports no
        // navigation bar.
        if (Build.VERSION.SDK_INT > 25) {
            return isNavigationBarShowing;
        }
        else {
            // Older APIs compare the app's display size with the real size along the axis a bar
            // would occupy: height in portrait, width in landscape. E.g. a portrait size.y of 1794
            // against a realSize.y of 1920 means a bar is showing.
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            if ((size.y != realSize.y && !isLandscape) || (size.x != realSize.x && isLandscape)) {
                return true;
            }
        }

        return false;

    }

    /**
     * 获取虚拟导航栏的高度
     */
    public static int getNavigationBarHeight(Activity activity, boolean isLandscape) {
        // Delegates with canHide false, so 0 is returned whenever the bar is not showing.
        return getNavigationBarHeight(activity, false, isLandscape);
    }

    private static void initNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform dimension by name through getIdentifier. An id of 0 means the
        // dimension does not exist on this system, which gives a height of 0, as does a failed
        // lookup.
        int resourceID = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceID == 0) {
            navigationBarHeight = 0;
        } else {
            try {
                navigationBarHeight = resources.getDimensionPixelSize(resourceID);
            } catch (Resources.NotFoundException e) {
                navigationBarHeight = 0;
            }
        }
    }

    /**
     * 获取虚拟导航栏的高度
     */
    public static int getNavigationBarHeight(Activity activity, boolean canHide, boolean isLandscape) {
        if (activity == null) {
            return 0;
        }
        // With canHide true, the cached height is returned even while the bar is hidden.
        // isNavigationBarShow is evaluated first either way, so initNavigationBar has run before
        // navigationBarHeight is read.
        if (isNavigationBarShow(activity, isLandscape) || canHide) {
            return navigationBarHeight;
        }
        return 0;
    }

    /**
     * 是否需要扣除状态栏高度，API 22及以上返回true
     */
    public static boolean deleteStatusBarHeight() {
        boolean deleteStatusBarHeight = false;
        if (Build.VERSION.SDK_INT >= 22) {
            deleteStatusBarHeight = true;
        }
        return deleteStatusBarHeight;
    }

    /**
     * 获取最小宽度,沉浸式需求大多以这个为标准
     * 
     * @param activity
     * @return
     */
    public static int getSmallestWidth(Activity activity) {
        if (activity == null) {
            return 0;
        }
        // Converts the metrics width in pixels to dp for the current orientation, not the shorter
        // side; e.g. 1080 pixels at density 3.0 gives 360. A non-positive density gives 0.
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        float density = metric.density;
        if (density > 0) {
            return (int) (metric.widthPixels / density);
        }
        return 0;
    }

    /**
     * 获取显示密度
     * 
     * @param activity
     * @return
     */
    public static float getDensity(Activity activity) {
        // Falls back to 1.0, the baseline density, for a null activity or a zero density.
        DisplayMetrics metric = new DisplayMetrics();
        if (activity != null) {
            activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
            float density = metric.density;
            if (density > 0) {
                return density;
            }
        }
        return 1.0f;
    }

    /**
     * 获取字体显示密度
     * 
     * @param activity
     * @return
     */
    public static float getScaledDensity(Activity activity) {
        // For a null activity the metrics are blank, so scaledDensity is 0 and 1.0 is returned.
        DisplayMetrics metric = getDisplayMetrics(activity);
        float scaledDensity = metric.scaledDensity;
        if (scaledDensity > 0) {
            return scaledDensity;
        }
        return 1.0f;
    }

    /**
     * 获取显示密度DPI
     * 
     * @param activity
     * @return
     */
    public static float getDensityDpi(Activity activity) {
        // For a null activity the blank metrics give a densityDpi of 0, and the method returns
        // 1.0.
        DisplayMetrics metric = getDisplayMetrics(activity);
        float densityDpi = metric.densityDpi;
        if (densityDpi > 0) {
            return densityDpi;
        }
        return 1.0f;
    }

    /**
     * 获取字体缩放率
     * 
     * @param activity
     * @return
     */
    public static float getFontScale(Activity activity) {
        if (activity != null) {
            // Reads the user's font scale from the configuration; the fallback of 1.0 means
            // unscaled text.
            return activity.getResources().getConfiguration().fontScale;
        }
        return 1.0f;
    }

    /**
     * 获取DisplayMetrics
     * 
     * @param activity
     * @return DisplayMetrics
     */
    private static DisplayMetrics getDisplayMetrics(Activity activity) {
        // Returns blank metrics for a null activity, so callers test fields for 0 before using
        // them.
        DisplayMetrics metric = new DisplayMetrics();
        if (activity != null) {
            activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        }
        return metric;
    }

    /**
     * 判断是否为大屏设备，屏幕短边不小于720像素
     * 
     * @param context
     * @return
     */
    public static boolean isBigScreen(Context context) {
        // Uses the shorter side, so orientation does not matter; 1080 by 2340 gives 1080, which is
        // at least 720, so the result is true.
        if (context != null) {
            DisplayMetrics dmTemp = context.getResources().getDisplayMetrics();
            if (dmTemp != null) {
                return Math.min(dmTemp.widthPixels, dmTemp.heightPixels) >= 720;
            }
        }
        return false;
    }

    /**
     * 说明：获取顶部栏高度
     * 
     * @param ctx
     * @return
     */
    public static int getTitleBarHeight(Context ctx) {
        // The context argument is not used; the height comes from DimensHelper for
        // R.dimen.titlebar_height and is truncated to int.
        DimensHelper.Companion instance = DimensHelper.Companion;

        return (int) instance.getDimensionPixelSize(R.dimen.titlebar_height);

    }

    /**
     * 说明：获取顶部栏高度
     * 
     * @return
     */
    public static int getTitleBarHeight() {
        // Passing null is accepted because getTitleBarHeight(Context) ignores its argument.
        return getTitleBarHeight(null);

    }

    /**
     * 获取StatusBar高度，不要用于全屏模式 使用此接口建议在activity创建并且setContentView之后调用，不然getActivity().getWindow()可能为Null
     * 
     * @param ctx
     * @return
     */
    public static int getStatusBarHeight(Context ctx, Activity activity) {
        // First reads the top of the window's visible display frame as the status bar height. This
        // step is skipped for a null activity or in picture-in-picture mode.
        int statusBarHeight = 0;
        if (activity != null && !isInPIPModel) {
            Window window = activity.getWindow();
            if (window != null) {
                Rect frame = new Rect();
                window.getDecorView().getWindowVisibleDisplayFrame(frame);
                statusBarHeight = frame.top;
            }
        }
        DimensHelper.Companion instance = DimensHelper.Companion;
        // defaultHeight bounds the first reading. A value of 0 or less, or above twice the
        // default, is replaced from the platform status_bar_height dimension, if that exists.
        int defaultHeight = instance.getDimensionPixelOffset(R.dimen.statusbar_moren_height);
        if (ctx != null && (statusBarHeight <= 0 || statusBarHeight > defaultHeight * 2)) {
            int KEY_STATUS_BAR = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (KEY_STATUS_BAR > 0) {
                statusBarHeight = ctx.getResources().getDimensionPixelSize(KEY_STATUS_BAR);
                // heightDp reads the same platform resource id through DimensHelper, and the two
                // readings are compared as a ratio below.
                int heightDp = (int) instance.getDimensionPixelSize(KEY_STATUS_BAR);
                // E.g. resources give 96 and DimensHelper gives 90: the ratio of about 1.07 lies
                // within 0.8 to 1.3, so 90 is used, while a ratio of 2.0 keeps 96. A heightDp of 0
                // leaves scale at 0, below the lower limit, so the resources' value is kept.
                float scale = 0;
                if (0 != heightDp) {
                    scale = statusBarHeight * 1.0f / heightDp;
                }
                // 比例在合理范围内时使用DimensHelper的结果
                if (!(scale < FONT_SCALE_SMALL_LIMIT) && !(scale > FONT_SCALE_LARGE_LIMIT)) {
                    statusBarHeight = heightDp;
                }
                // A result at most a third of the default is replaced by the default; with a
                // default of 72, any value up to 24 becomes 72.
                if (statusBarHeight <= defaultHeight / 3) {
                    statusBarHeight = defaultHeight;
                }
            }
        }
        return statusBarHeight;
    }

    /**
     * 判断魅族是否带有smartBar
     * 
     * @return
     */
    public static boolean hasMeizuSmartBar() {
        // Looks up a static hasSmartBar method on android.os.Build by reflection. Where it does
        // not exist, the exception is swallowed and false is returned.
        boolean hasSmartBar = false;
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.os.Build");
            Method method = c.getMethod("hasSmartBar");
            Object result = method.invoke(null);
            if (result instanceof Boolean) {
                hasSmartBar = (Boolean) result;
            }
        } catch (Exception e) {
        }
        return hasSmartBar;
    }

    /**
     * 获取魅族系统中smartBar的高度
     * 
     * @param ctx
     * @return
     */
    public static int getMeizuSmartBarHeight(Context ctx) {
        if (ctx == null) {
            return 0;
        }
        // Starts from the app's own dimension, then tries the platform's internal
        // navigation_bar_height id by reflection. Any failure keeps the app's value.
        int smartBarHeight = ctx.getResources().getDimensionPixelSize(R.dimen.meizu_smart_bar_height);
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.getField("navigation_bar_height").get(null);
            if (obj instanceof Integer) {
                smartBarHeight = ctx.getResources().getDimensionPixelSize((Integer) obj);
            }

        } catch (Exception e) {
        }

        return smartBarHeight;
    }

    /**
     * 获取虚拟键盘的高度，为四行按键的高度
     * 
     * @param ctx
     * @return
     */
    public static int getKeyBoardHeight(Context ctx) {

        if (ctx == null) {
            return 0;
        }
        // Four rows of the app's key height; e.g. 50 pixels per key gives 200.
        int keyboardHeight = ctx.getResources().getDimensionPixelSize(R.dimen.key_height);

        return keyboardHeight * 4;
    }
    
    private static void judgeHaveNavigationBar(Context context){
    	// A null context forces false. When the platform boolean is absent (id 0), the field keeps
    	// its previous value.
    	if(null != context){
    		Resources resources = context.getResources();
        	int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");

            if (id > 0) {
                isHaveNavigationBar = resources.getBoolean(id);
            }
    	}else{
    		isHaveNavigationBar = false;
    	}
    	
    }
    
    public static boolean isHasNavigationBar(){
    	// Runs the lazy initialisation first, so the result stays false until an application
    	// context is available.
    	if (!isAlreadyInitNavigationBar) {
            initNavigationBar();
        }
    	
    	return isHaveNavigationBar;
    }
    
    private static void initNavigationBar() {
        // The application context is captured by the observer callbacks, so they do not hold on to
        // any single activity.
        Context context = HXCommonContext.getApplicationContext();

        if (context != null) {
            judgeHaveNavigationBar(context);
            
            // Height and observer are set up only when the platform reports a navigation bar.
            // Otherwise navigationBarHeight stays 0 and isNavigationBarShowing stays false.
            if (isHaveNavigationBar) {
            	
            	initNavigationBarHeight(context);
                // Above API 25, visibility comes from a ROM-specific settings key chosen by
                // RomDetector; on older APIs, isNavigationBarShow measures geometry instead.
                if (Build.VERSION.SDK_INT > 25) {
                    RomDetector romDetector = RomDetector.instance();                    
                    switch (romDetector.rom()) {
                    case MIUI:
                    	minuContentObserver(context);
                        break;
                    case VIVO:
                    	vivoContentObserver(context);
                        break;
                    case OPPO:
                    	oppoContentObserver(context);
                        break;
                    default:
                    	otherContentObserver(context);
                        break;
                    }
                }
            }

            // Marked done only when the context is non-null, so a null context leaves
            // initialisation to be retried on the next call.
            isAlreadyInitNavigationBar = true;
        }
    }
    
    /**
     * 小米监听全面屏显示状态
     * @param context
     */
    private static void minuContentObserver(final Context context) {
    	// new Handler() binds to the calling thread's looper, so the first initialisation must run
    	// on a thread that has one, and onChange is delivered there.
    	navagationBarStatusObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                // Re-reads the key on every change; a missing key reads as 1, meaning hidden.
                isNavigationBarShowing = Settings.Global.getInt(context.getContentResolver(), KEY_NAVIGATIONBAR_CONTENT_XIAOMI, NAVIGATIONBAR_MISS) == NAVIGATIONBAR_SHOW;
            }
        };
        // Registers with notifyForDescendants true. The read right after registration sets the
        // state before any change arrives.
        context.getContentResolver().registerContentObserver(
                Settings.Global.getUriFor(KEY_NAVIGATIONBAR_CONTENT_XIAOMI),
                true, navagationBarStatusObserver);

        // 保存navigationbar的初始化显示状态
        isNavigationBarShowing = Settings.Global.getInt(context.getContentResolver(), KEY_NAVIGATIONBAR_CONTENT_XIAOMI, NAVIGATIONBAR_MISS) == NAVIGATIONBAR_SHOW;
    }
    
    /**
     * vivo监听全面屏显示状态
     * @param context
     */
    private static void vivoContentObserver(final Context context) {
    	// Same pattern as minuContentObserver, but the key is read from Settings.Secure.
    	navagationBarStatusObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                isNavigationBarShowing = Settings.Secure.getInt(context.getContentResolver(), KEY_NAVIGATIONBAR_CONTENT_VIVO, NAVIGATIONBAR_MISS) == NAVIGATIONBAR_SHOW;
            }
        };
        context.getContentResolver().registerContentObserver(
                Settings.Secure.getUriFor(KEY_NAVIGATIONBAR_CONTENT_VIVO),
                true, navagationBarStatusObserver);

        // 保存navigationbar的初始化显示状态
        isNavigationBarShowing = Settings.Secure.getInt(context.getContentResolver(), KEY_NAVIGATIONBAR_CONTENT_VIVO, NAVIGATIONBAR_MISS) == NAVIGATIONBAR_SHOW;
    }

    /**
     * oppo监听全面屏显示状态
     * @param context
     */
    private static void oppoContentObserver(final Context context) {
    	// Same pattern again, with its own key read from Settings.Secure.
    	navagationBarStatusObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                isNavigationBarShowing = Settings.Secure.getInt(context.getContentResolver(), KEY_NAVIGATIONBAR_CONTENT_OPPO, NAVIGATIONBAR_MISS) == NAVIGATIONBAR_SHOW;
            }
        };
        context.getContentResolver().registerContentObserver(
                Settings.Secure.getUriFor(KEY_NAVIGATIONBAR_CONTENT_OPPO),
                true, navagationBarStatusObserver);

        // 保存navigationbar的初始化显示状态
        isNavigationBarShowing = Settings.Secure.getInt(context.getContentResolver(), KEY_NAVIGATIONBAR_CONTENT_OPPO, NAVIGATIONBAR_MISS) == NAVIGATIONBAR_SHOW;
    }
    
    /**
     * 其他机型监听全面屏显示状态
     * @param context
     */
    private static void otherContentObserver(final Context context) {
    	// Fallback for any other ROM, reading KEY_NAVIGATIONBAR_CONTENT from Settings.Global with
    	// the same initial read after registration.
    	navagationBarStatusObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                isNavigationBarShowing = Settings.Global.getInt(context.getContentResolver(), KEY_NAVIGATIONBAR_CONTENT, NAVIGATIONBAR_MISS) == NAVIGATIONBAR_SHOW;
            }
        };
        context.getContentResolver().registerContentObserver(
                Settings.Global.getUriFor(KEY_NAVIGATIONBAR_CONTENT),
                true, navagationBarStatusObserver);

        // 保存navigationbar的初始化显示状态
        isNavigationBarShowing = Settings.Global.getInt(context.getContentResolver(), KEY_NAVIGATIONBAR_CONTENT, NAVIGATIONBAR_MISS) == NAVIGATIONBAR_SHOW;
    }

    /**
     * 获取除去smartBar的可用屏幕高度，API 19以下还除去状态栏高度
     */
    public static int getUsableScreenHeight(Activity context) {
        if (context == null) {
            return 0;
        }
        int usableHeight = 0;
        // From API 19, the window height alone is used. Below it, the status bar height is also
        // subtracted; e.g. 1920 minus 75 gives 1845.
        if (Build.VERSION.SDK_INT >= 19) {
            usableHeight = getWindowHeight(context);
        } else {
            int statusBarHeight = getStatusBarHeight(context, context);
            usableHeight = getWindowHeight(context) - statusBarHeight;
        }
        // When the reflective check finds a smart bar, its height is taken off the result.
        if (hasMeizuSmartBar()) {
            usableHeight = usableHeight - getMeizuSmartBarHeight(context);
        }
        return usableHeight;
    }

    public static WindowInsets getWindowInsets(Activity activity) {
        // Requires a non-null activity. Returns null below API 28, and the root insets exist only
        // once the content view is attached.
        if (Build.VERSION.SDK_INT >= 28) {
            View child = activity.findViewById(android.R.id.content);
            if (child == null) {
                return null;
            }
            return child.getRootWindowInsets();
        }
        return null;
    }

    public static DisplayCutout getDC(Activity activity) {
        if (activity == null) {
            return null;
        }
        // Returns null below API 28, for a null activity, or when there are no insets or no
        // cutout.
        WindowInsets insets = getWindowInsets(activity);
        if (insets != null && Build.VERSION.SDK_INT >= 28) {
            return insets.getDisplayCutout();
        }
        return null;
    }

    public static List<Rect> getCutouts(Activity activity) {
        if (activity == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            DisplayCutout dc = getDC(activity);
            if (dc != null) {
                // Pixel rectangles bounding each cutout on the display.
                return dc.getBoundingRects();
            }
        }
        return null;
    }

    public static boolean setSideRegionMode(Activity activity) {
        if (activity == null) {
            return false;
        }
        // Acts only when Build.MANUFACTURER matches DEVICE_HW, ignoring case, and the API level is
        // above 28; otherwise it returns false.
        String manufacturer = Build.MANUFACTURER;
        if (!DEVICE_HW.equalsIgnoreCase(manufacturer)) {
            return false;
        }
        final int P = 28; // Build.VERSION_CODES.P
        if (Build.VERSION.SDK_INT <= P) {
            return false;
        }
        try {
            // Finds the nested class named LayoutParamsEx and wraps the window's current
            // attributes with it. It then calls setDisplaySideMode with the static
            // LAYOUT_IN_DISPLAY_SIDE_MODE_ALWAYS value. Any reflective failure returns false.
            Class huaweiWindowEx = Class.forName("com.huawei.android.view.WindowManagerEx");
            Class[] classes = huaweiWindowEx.getDeclaredClasses();
            for (Class c : classes) {
                if ("LayoutParamsEx".equals(c.getSimpleName())) {
                    Constructor constructor = c.getDeclaredConstructor(WindowManager.LayoutParams.class);
                    Method method = c.getDeclaredMethod("setDisplaySideMode", int.class);
                    Field field = c.getDeclaredField("LAYOUT_IN_DISPLAY_SIDE_MODE_ALWAYS");
                    if (constructor != null && method != null && field != null) {
                        method.setAccessible(true);
                        field.setAccessible(true);
                        Object instance = constructor.newInstance(activity.getWindow().getAttributes());
                        method.invoke(instance, field.getInt(c));
                        return true;
                    }
                    return false;
                }
            }
        } catch (Exception e) {
            // no handle operation on catch exception
        }

        return false;
    }

    /**
     * Manufacturer value compared case-insensitively by setSideRegionMode and
     * getDisplaySafeInsets.
     */
    private static final String DEVICE_HW = "HUAWEI";
    public static Rect getDisplaySafeInsets(Activity activity) {
        // Other manufacturers, missing insets and any Throwable from the reflective calls all give
        // null.
        if (DEVICE_HW.equalsIgnoreCase(Build.MANUFACTURER)) {
            try {
                WindowInsets insets = getWindowInsets(activity);
                if (insets == null) {
                    return null;
                }
                Class huaweiWindowEx = Class.forName("com.huawei.android.view.WindowManagerEx");
                Class[] classes = huaweiWindowEx.getDeclaredClasses();
                for (Class c : classes) {
                    if ("LayoutParamsEx".equals(c.getSimpleName())) {
                        Method method = null;
                        // Invokes getDisplaySafeInsets on the nested LayoutParamsEx class with the
                        // content view's insets and returns its Rect.
                        if (Build.VERSION.SDK_INT >= 20) {
                            method = c.getDeclaredMethod("getDisplaySafeInsets", WindowInsets.class);
                        }
                        if (method != null) {
                            method.setAccessible(true);
                            return (Rect) method.invoke(c, insets);
                        }
                    }
                }
            } catch(Throwable e) {
                // no handle operation on catch exception
            }
        }

        return null;
    }
}
