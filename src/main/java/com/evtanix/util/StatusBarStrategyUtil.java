/*
 * Makes the system status bar see-through on Hexin activities and paints its colour with an
 * app-owned TextView, id status_textView, added to the decor view. The content view is padded down
 * by the status bar height. statusTranslucent creates or replaces that view and sets the icon
 * style from the theme. The changeStatusBackground overloads and resetStatusBarState restyle the
 * same view later and do nothing when it is absent. A separate map remembers a boolean per context
 * through weak references.
 */
package com.evtanix.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 实现沉浸式状态栏的工具类
 */

public class StatusBarStrategyUtil {

    /**
     * 状态栏状态位
     */
    private static Map<WeakReference<Context>, Boolean> activityStatusBarStateMap = new HashMap<>();

    /**
     * Only stored and returned through setsTatusBarColor and getsTatusBarColor; nothing else in
     * this class reads it.
     */
    private static int sTatusBarColor = 0;
    /**
     * set Status Bar State.
     */
    public static void setStatusBarState(Context activity, boolean state) {
        if (activity == null) {
            return;
        }
        // WeakReference does not override equals, so a map lookup with a fresh reference would
        // never match. The keys are scanned instead and compared by referent identity. Replacing
        // an existing key's value is not a structural change, so the put inside the loop is
        // allowed, and the method returns at once.
        for (WeakReference<Context> key : activityStatusBarStateMap.keySet()) {
            if (activity == key.get()) {
                activityStatusBarStateMap.put(key, state);
                return;
            }
        }
        // Entries whose context has been collected stay in the map but can never match, since
        // their get() returns null and a null activity returns earlier.
        WeakReference<Context> key = new WeakReference<>(activity);
        activityStatusBarStateMap.put(key, state);
    }
    /**
     * get Status Bar State.
     */
    public static boolean getStatusBarState(Context activity) {
        // A null context, an unknown context and a stored null all read as true, so the state is
        // true until it is set to false.
        if (activity == null) {
            return true;
        }
        for (WeakReference<Context> key : activityStatusBarStateMap.keySet()) {
            if (activity == key.get()) {
                return activityStatusBarStateMap.get(key) == null ? true : activityStatusBarStateMap.get(key);
            }
        }
        return true;
    }

    /**
     * 透明状态栏
     *
     * @param activity
     */
    public static void statusTranslucent(Activity activity, boolean isLogin){
        if (!(activity instanceof Hexin)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getCurrentWindow(activity);
            if (window == null) {
                return;
            }
            //获取当前界面的decorView
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            if (decorView == null) {
                return;
            }
            // 透明状态栏
            if (Build.VERSION.SDK_INT >= 21) {
                // On API 21+ the translucent flag is cleared and the window draws the bar
                // background in transparent colour. API 19 and 20 take the translucent flag
                // instead.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }else {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            // The same height sizes the custom view and the content padding below, so the two stay
            // equal.
            int statusBarHeight = HexinUtils.getStatusBarHeight(activity);
            //获取自定义的statusBar
            TextView status_textview = (TextView) decorView.findViewById(R.id.status_textView);
            // First call for this window: build a view statusBarHeight pixels tall with the
            // theme's login background colour, and add it to the decor view.
            if (status_textview == null) {
                //创建自定义Textview背景,实现状态栏变色
                status_textview = new TextView(activity);
                //设置自定义Textview属性
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
                status_textview.setBackgroundColor(ThemeManager.getColor(activity, R.color.login_background));
                status_textview.setId(R.id.status_textView);
                status_textview.setLayoutParams(params);
                //添加自定义Textview到DecorView
                decorView.addView(status_textview);
            } else {
                boolean needToAddTextView = false;
                int height = status_textview.getHeight();
                // getHeight is 0 until the view has been laid out, so a view that has not been
                // measured yet is replaced, as is one sized for a different bar height. For
                // example, with a 72 px bar and a height of 0, needToAddTextView becomes true.
                if (height >= 0 && height == statusBarHeight) {
                    needToAddTextView = false;
                } else {
                    needToAddTextView = true;
                }
                //高度不符时新建Textview并添加
                if(needToAddTextView) {
                    decorView.removeView(status_textview);
                    //创建自定义Textview背景,实现状态栏变色
                    status_textview = new TextView(activity);
                    //设置自定义Textview属性
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
                    status_textview.setBackgroundColor(ThemeManager.getColor(activity, R.color.login_background));
                    status_textview.setId(R.id.status_textView);
                    status_textview.setLayoutParams(params);
                    //添加自定义Textview到DecorView
                    decorView.addView(status_textview);
                }
                // The colour is reapplied even when the view is kept, so a theme change between
                // calls takes effect.
                status_textview.setBackgroundColor(ThemeManager.getColor(activity, R.color.login_background));
            }
            // rootView设置padding,以免View显示到statusBar上方
            activity.findViewById(android.R.id.content).setPadding(0, statusBarHeight, 0, 0);
            // 改变应用程序所有者内容颜色，主要是状态栏字体颜色
            changeStatusBarContentColor(activity);
        }
    }


    /**
     * 设置沉浸式状态栏自定义背景
     * @param activity
     * @param isLogin
     */
    public static void changeStatusBackground(Activity activity,boolean isLogin){
        if (Build.VERSION.SDK_INT >= 19 && activity != null) {
            ViewGroup decorView = getCurrentDecorView(activity);
            if (decorView == null) {
                return;
            }
            TextView status_textview = (TextView) decorView.findViewById(R.id.status_textView);
            if (status_textview == null) {
                return;
            }
            //自定义 statusBar 而不是改变 真正的statusBar,通过自定义的statusTextview来根据不同的 皮肤 实现不同效果
            int alpa = status_textview.getBackground().getAlpha();
            // The current background's alpha is read first and copied onto the new theme drawable.
            // A bar made transparent therefore stays so: alpha 0 is still 0 after the skin
            // changes.
            status_textview.setBackgroundResource(ThemeManager.getDrawableRes(
                    activity, R.drawable.titlebar_normal_bg_img));
            status_textview.getBackground().setAlpha(alpa);
        }
    }

    /**
     * 设置沉浸式状态栏自定义背景
     * @param activity
     * @param color
     */
    public static void changeStatusBackground(Activity activity,int color){
        if (Build.VERSION.SDK_INT >= 19 && activity != null) {
            ViewGroup decorView = getCurrentDecorView(activity);
            if (decorView == null) {
                return;
            }
            TextView status_textview = (TextView) decorView.findViewById(R.id.status_textView);
            // Nothing happens when the view is absent. Otherwise the colour is replaced outright,
            // with no alpha carried over.
            if (status_textview == null) {
                return;
            }
            //自定义 statusBar 而不是改变 真正的statusBar,通过自定义的statusTextview来根据不同的 皮肤 实现不同效果
            status_textview.setBackgroundColor(color);
        }
    }

    /**
     * 改变应用程序所有者内容颜色，主要是状态栏字体颜色
     * @param activity
     */
    public static void changeStatusBarContentColor(Activity activity) {
        if (activity == null) {
            return;
        }
        // setSystemUiVisibility replaces all UI flags at once. Both branches keep
        // LAYOUT_FULLSCREEN, letting content extend under the bar, which the padding in
        // statusTranslucent offsets. The day theme adds LIGHT_STATUS_BAR for dark icons; other
        // themes use LAYOUT_STABLE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ThemeManager.getCurrentTheme() == ThemeManager.THEME_DAY) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }

        }
    }

    public static ViewGroup getCurrentDecorView(Activity activity) {
        Window window = getCurrentWindow(activity);
        if(window == null){
            return  null;
        }
        return (ViewGroup) window.getDecorView();
    }

    public static Window getCurrentWindow( Activity activity) {
        if (activity == null) {
            return null;
        }
        return activity.getWindow();
    }

    public static int getsTatusBarColor() {
        return sTatusBarColor;
    }

    public static void setsTatusBarColor(int sTatusBarColor) {
        StatusBarStrategyUtil.sTatusBarColor = sTatusBarColor;
    }

    public static void resetStatusBarState() {
        if (Build.VERSION.SDK_INT >= 19) {
            // Acts on the activity that MiddlewareProxy reports as current, and only when it is a
            // Hexin that already has the custom view.
            Activity activity = MiddlewareProxy.getCurrentActivity();
            if ( activity instanceof Hexin){
                Hexin currentHexinActivity = (Hexin)activity;
                ViewGroup decorView = getCurrentDecorView(currentHexinActivity);
                if (decorView == null) {
                    return;
                }
                TextView status_textview = (TextView) decorView.findViewById(R.id.status_textView);
                if (status_textview == null) {
                    return;
                }
                // Reapplies the padding that statusTranslucent sets, then makes the bar background
                // fully opaque (255). This undoes any lower alpha that
                // changeStatusBackground(Activity, boolean) carried over.
                int statusBarHeight = HexinUtils.getStatusBarHeight(currentHexinActivity);
                currentHexinActivity.findViewById(android.R.id.content).setPadding(0, statusBarHeight, 0, 0);
                status_textview.getBackground().setAlpha(255);
            }
        }
    }
}
