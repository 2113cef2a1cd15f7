/*
 * Full-screen overlay that plays a sun and moon animation while switching the app between day and
 * night themes. After inflation it looks up its sun, moon and background children. setCustomView
 * must then be called with the navigation bar, which attaches the click handler to that bar's
 * switch button. Each tap loads both bitmaps under one cache key, flips the theme stored in shared
 * preferences, and starts the animations. It also schedules a handler task that hides the overlay,
 * recycles those bitmaps and re-enables the button. The new mode is logged as a user-behaviour
 * event.
 */
package com.evtanix.android.component.firstpage.qs;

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

public class FirstPageSwitchAdyNightAnimationQs extends RelativeLayout{
	
	private final int ANIMATIONTIME = 1000;
	private FirstPageNaviBar customView;
	private ImageView sun;
	private ImageView moon;
	/**
	 * Half of the sun's dimension in pixels, used to centre the images and to place them just past
	 * the screen edges.
	 */
	private float widthSun;
	/**
	 * Theme read from ThemeManager on each tap; 0 is treated as day and anything else as night,
	 * and after the switch it holds the new value.
	 */
	private int isday;
	private float x = 0;
	private float y = 0;
	private Handler handler;//防止多次点击的handler
	private View backgrundView;
	/**
	 * Filled by replacing the literal %s, which gives tonightmode.0 or tonightmode.1.
	 */
	private final static String behavoirStr = "tonightmode.%s"; //记录日夜间模式切换情况
	/**
	 * Cache key under which both bitmaps are loaded and later recycled together.
	 */
	private static final int pageKey = 1795001;
	
	public FirstPageSwitchAdyNightAnimationQs(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		handler = new Handler();
	}
    
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		sun = (ImageView)findViewById(R.id.switch_daynight_sun);
		moon = (ImageView)findViewById(R.id.switch_daynight_moon);
		// The layout must contain the sun, moon and background views; a missing id leaves its
		// field null and the first tap then throws a NullPointerException.
		widthSun = getContext().getResources().getDimension(R.dimen.firstpage_sun_width)/2f;
		backgrundView = findViewById(R.id.switch_daynight_bg);
	}
	
	private void showAnimation(){
		final ImageView imageView = (ImageView) customView.findViewById(R.id.switch_day_night);
		// Replaces any click listener already set on the bar's switch_day_night button.
		imageView.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				final Bitmap bitmap = BitmapCacheManager.getInstance().getBitmap(getContext(), pageKey,R.drawable.switch_sun);
				final Bitmap bitmap2 = BitmapCacheManager.getInstance().getBitmap(getContext(), pageKey, R.drawable.switch_moon);
				sun.setImageBitmap(bitmap);
				moon.setImageBitmap(bitmap2);
				isday = ThemeManager.getCurrentTheme();
				AbstractUIManager ui = MiddlewareProxy.getUiManager();
				DisplayMetrics dm = new DisplayMetrics();
				if(ui != null){
					ui.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
					// x and y put the sun's top-left corner where the sun is centred: a 1080 by
					// 1920 screen with a sun dimension of 100 gives widthSun 50, x 490 and y 910.
					// Without a UI manager the values from the previous tap, initially 0, are
					// reused.
					x = (dm.widthPixels / 2) - widthSun;
					y = (dm.heightPixels / 2) - widthSun;
				}
				AlphaAnimation AlphaAnimation = new AlphaAnimation(1.0f,0.0f);
				AlphaAnimation.setDuration(ANIMATIONTIME);
				AlphaAnimation.setFillAfter(true);
				
				AlphaAnimation AlphaAnimationMoon = new AlphaAnimation(0.0f,1.0f);
				AlphaAnimationMoon.setDuration(ANIMATIONTIME);
				AlphaAnimationMoon.setFillAfter(true);
				
				// Leaving path: moves straight up from the centre to -widthSun, just above the top
				// edge, while its set fades it out.
				TranslateAnimation tranlateAnimation = new TranslateAnimation(x, x, y, -widthSun);
				tranlateAnimation.setDuration(ANIMATIONTIME);
				tranlateAnimation.setFillAfter(true);
				// Arriving path: rises from widthSun below the bottom edge to the centre while its
				// set fades it in.
				TranslateAnimation tranlateAnimationMoon = new TranslateAnimation(x, x, dm.heightPixels + widthSun, y);
				tranlateAnimationMoon.setDuration(ANIMATIONTIME);
				tranlateAnimationMoon.setFillAfter(true);
				// Passing false lets each child keep its own interpolator, and fill-after holds
				// the last frame once the animation ends.
				AnimationSet set = new AnimationSet(false);
				set.addAnimation(AlphaAnimation);
				set.addAnimation(tranlateAnimation);
				set.setFillAfter(true);
				
				AnimationSet set2 = new AnimationSet(false);
				set2.addAnimation(AlphaAnimationMoon);
				set2.addAnimation(tranlateAnimationMoon);
				set2.setFillAfter(true);
				
				AlphaAnimation backgrundAnimation = new AlphaAnimation(0.8f, 0f);
				backgrundAnimation.setDuration(ANIMATIONTIME + 200);
				backgrundAnimation.setFillAfter(true);
				FirstPageSwitchAdyNightAnimationQs.this.setVisibility(View.VISIBLE);
				backgrundView.startAnimation(backgrundAnimation);
				// Runs 200 ms after the image animations end, matching the background fade, and is
				// the only place the button is made clickable again.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						imageView.setClickable(true);
						FirstPageSwitchAdyNightAnimationQs.this.setVisibility(View.GONE);
						BitmapCacheManager.getInstance().recycleResource(pageKey);
					}
				}, ANIMATIONTIME + 200);
				// Day to night: the sun leaves and the moon arrives; the else branch swaps the two
				// sets, so the sun rises and the moon leaves.
				if(isday == 0){
					isday = 1;

					SPConfig.saveIntSPValue(getContext(), "_sp_system_theme", "system_theme", isday);
					ThemeManager.changeMode();
					imageView.setBackgroundResource(R.drawable.switch_item_sun);
					// Disabled until the delayed task above runs, so repeated taps cannot start
					// overlapping switches.
					imageView.setClickable(false);
					sun.startAnimation(set);
					moon.startAnimation(set2);
				}else {
					isday = 0;
					SPConfig.saveIntSPValue(getContext(), "_sp_system_theme", "system_theme", isday);
					ThemeManager.changeMode();
					imageView.setBackgroundResource(R.drawable.switch_item_moon);
					imageView.setClickable(false);
					sun.startAnimation(set2);
					moon.startAnimation(set);
				}
				sendCbasData(behavoirStr.replace("%s", isday +""));
			}
		});
	}
	
	public FirstPageNaviBar getCustomView() {
		return customView;
	}
    
	public void setCustomView(FirstPageNaviBar customView) {
		this.customView = customView;
		showAnimation();
	}
	
	public void sendCbasData(String behavoir) {
		UserBehaviorAnalysis instance = MiddlewareProxy.getUserBehaviorInstance();
		if (instance != null) {
			instance.saveBehavior(behavoir, 1, UserBehaviorAnalysis.getActimeTime());
		}
	}
}
