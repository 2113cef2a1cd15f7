/*
 * Runs the full-screen overlay that animates a day/night switch. setCustomView receives the
 * navigation bar and attaches a click handler to its switch button. On each click, the handler
 * flips and saves the theme, swaps the button icon and shows this layout. It then moves and fades
 * a sun and a moon past the screen center while a background fades out. After a fixed delay it
 * hides the overlay again, re-enables the button and recycles the bitmaps loaded for the
 * animation.
 */
package com.evtanix.android.component.firstpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evtanix.android.component.FirstPageNaviBar;
import com.evtanix.android.service.UserBehaviorAnalysis;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.cache.BitmapCacheManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.config.SPConfig;

public class FirstPageSwitchAdyNightAnimation extends RelativeLayout {

    /**
     * Supplied by setCustomView; showAnimation dereferences it without a null check.
     */
    private FirstPageNaviBar customView;
    private ImageView sun;
    private ImageView moon;
    /**
     * Half of the sun's width, used both to center the images and to place them just off-screen.
     */
    private float widthSun;
    /**
     * Offsets that center a sun-sized image on the screen, recomputed on each click. They keep
     * their old values when no UI manager is present.
     */
    private float x;
    private float y;
    private View backgrundView;
    private Handler handler = new Handler();
    /**
     * Holds the theme read on click; 0 takes the day-to-night branch.
     */
    private int isday;
    /**
     * Cache key under which both bitmaps are loaded, so that one recycleResource call releases
     * them together.
     */
    private static final int pageKey = 1795001;
    private static final String behavoirStr = "tonightmode.%s";
    /**
     * The overlay is hidden 200 ms after this duration, which covers the longer background fade.
     */
    private final int ANIMATIONTIME = 1000;

    public FirstPageSwitchAdyNightAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        sun  = (ImageView) findViewById(R.id.switch_daynight_sun);
        moon = (ImageView) findViewById(R.id.switch_daynight_moon);
        widthSun = getContext().getResources().getDimension(R.dimen.firstpage_sun_width) / 2;
        backgrundView = findViewById(R.id.switch_daynight_bg);

    }

    private void showAnimation(){
        final ImageView imageButton = (ImageView) customView.findViewById(R.id.switch_day_night);
        imageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap daybitmap = BitmapCacheManager.getInstance().getBitmap(getContext(), pageKey, R.drawable.switch_sun);
                Bitmap nightbitmap = BitmapCacheManager.getInstance().getBitmap(getContext(),pageKey,R.drawable.switch_moon);
                sun.setImageBitmap(daybitmap);
                moon.setImageBitmap(nightbitmap);
                isday = ThemeManager.getCurrentTheme();
                AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
                DisplayMetrics metrics = new DisplayMetrics();
                if (uiManager != null) {
                    uiManager.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    // Example: a width of 1080 and a sun width of 200 give widthSun 100, so x =
                    // 540 - 100 = 440.
                    x = metrics.widthPixels / 2- widthSun;
                    y = metrics.heightPixels / 2- widthSun;
                }
                // 动画
                AlphaAnimation alphaAnimationDay  = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimationDay.setDuration(ANIMATIONTIME);
                alphaAnimationDay.setFillAfter(true);

                AlphaAnimation alphaAnimationNight = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimationNight.setDuration(ANIMATIONTIME);
                alphaAnimationNight.setFillAfter(true);


                // The outgoing image fades out while it rises from the center to one half-width
                // above the top edge; the deltas are relative to the image's laid-out position.
                TranslateAnimation translateAnimationDay = new TranslateAnimation(x ,x ,y , -widthSun);
                translateAnimationDay.setDuration(ANIMATIONTIME);
                translateAnimationDay.setFillAfter(true);

                // The incoming image fades in while it rises from one half-width below the bottom
                // edge to the center.
                TranslateAnimation translateAnimationNight = new TranslateAnimation(x ,x , metrics.heightPixels + widthSun ,y  );
                translateAnimationNight.setDuration(ANIMATIONTIME);
                translateAnimationNight.setFillAfter(true);

                // With false, each child animation keeps its own interpolator.
                AnimationSet animationSetDay = new AnimationSet(false);
                animationSetDay.addAnimation(alphaAnimationDay);
                animationSetDay.addAnimation(translateAnimationDay);
                animationSetDay.setFillAfter(true);

                AnimationSet animationSetNight = new AnimationSet(false);
                animationSetNight.addAnimation(alphaAnimationNight);
                animationSetNight.addAnimation(translateAnimationNight);
                animationSetNight.setFillAfter(true);

                // The backdrop fades from 0.8 to 0 over 1200 ms, the same span as the delay that
                // hides the overlay.
                AlphaAnimation mAlphaBGAnimation =  new AlphaAnimation(0.8f, 0.0f);
                mAlphaBGAnimation.setDuration(ANIMATIONTIME + 200);
                mAlphaBGAnimation.setFillAfter(true);

                // 显示
                setVisibility(View.VISIBLE);
                backgrundView.startAnimation(mAlphaBGAnimation);
                // Runs once both animations are done. The cached bitmaps are recycled here, so the
                // sun and moon images must not be drawn after this point.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        imageButton.setClickable(true);
                        setVisibility(View.GONE);
                        BitmapCacheManager.getInstance().recycleResource(pageKey);
                    }
                }, ANIMATIONTIME + 200);
                // 设置
                if (isday == 0) {
                    isday = 1;
                    SPConfig.saveIntSPValue(getContext(), "_sp_system_theme", "system_theme", isday);
                    ThemeManager.changeMode();
                    imageButton.setBackgroundResource(R.drawable.switch_item_sun);
                    // Blocks repeated taps during the animation; the delayed runnable re-enables
                    // the button.
                    imageButton.setClickable(false);
                    sun.startAnimation(animationSetDay);
                    moon.startAnimation(animationSetNight);

                } else {
                    isday = 0;
                    SPConfig.saveIntSPValue(getContext(), "_sp_system_theme", "system_theme", isday);
                    ThemeManager.changeMode();

                    imageButton.setBackgroundResource(R.drawable.switch_item_moon);
                    imageButton.setClickable(false);
                    sun.startAnimation(animationSetNight);
                    moon.startAnimation(animationSetDay);
                }
            }
        });
    }

    public FirstPageNaviBar getCustomView() {
        return customView;
    }

    /**
     * The click handler is attached only here, so the switch does nothing until this is called. A
     * later call replaces the earlier listener.
     */
    public void setCustomView(FirstPageNaviBar customView) {
        this.customView = customView;
        showAnimation();
    }
    
    /**
     * 发送Cbas统计数据
     * 
     * @param prefixCbasItem
     */
    public void sendCbasData(String prefixCbasItem){
    	 UserBehaviorAnalysis mUserBehaviorAnalysis = MiddlewareProxy.getUserBehaviorInstance();
         // The behavior is not saved when no analysis instance is available.
         if (mUserBehaviorAnalysis != null) {
             mUserBehaviorAnalysis.saveBehavior(prefixCbasItem, 1,UserBehaviorAnalysis.getActimeTime());
         }
    }
}
