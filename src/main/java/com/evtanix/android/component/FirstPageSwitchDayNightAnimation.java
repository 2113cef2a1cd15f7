/*
 * Plays the day/night switch overlay: it loads sun and moon bitmaps, flips the stored theme value,
 * then animates the sun and moon across the screen center while the backdrop fades. Which image
 * rises and which sets depends on the theme read before the flip. The background fade's listener,
 * built from this view, handles the end of the animation.
 */
package com.evtanix.android.component;

import unnamed.DayNightBgAnimationListener;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.cache.BitmapCacheManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.Log;
import com.evtanix.util.config.SPConfig;

public class FirstPageSwitchDayNightAnimation extends RelativeLayout {

	/** 日夜切换动画结束 */
	public interface AnimationEndListener {
		void onAnimationEnd();
	}

	private ImageView sun;
	private ImageView moon;
	private float widthSun;
	private float x = 0f;
	private float y = 0f;
	private AnimationEndListener animationEndListener;
	
	private View backgrundView;
	public static final String TAG="FirstPageSwitchAdyNightAnimation";
	
	private int isday;
	/**
	 * Duration in milliseconds shared by every animation here, so they all end together.
	 */
	public static final int ANIMATIONTIME = 1200;
	private static final int pageKey = 1795001;

	public FirstPageSwitchDayNightAnimation(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		sun = (ImageView)findViewById(R.id.switch_daynight_sun);
		moon = (ImageView)findViewById(R.id.switch_daynight_moon);
		// This is half the sun's width and is used to turn the screen center into a top-left
		// offset. For example, with a 1080-pixel width and a 200-pixel sun, x = 540 - 100 = 440.
		widthSun = getContext().getResources().getDimension(R.dimen.firstpage_sun_width)/2;
		backgrundView = findViewById(R.id.switch_daynight_bg);
	}

	public void showAnimation() {
		//加载动画图片
		Bitmap sunbitmap = BitmapCacheManager.getInstance().getBitmap(getContext(), pageKey, R.drawable.switch_sun);
		Bitmap moonbitmap = BitmapCacheManager.getInstance().getBitmap(getContext(), pageKey, R.drawable.switch_moon);
		
		sun.setImageBitmap(sunbitmap);
		moon.setImageBitmap(moonbitmap);
		
		//获取当前是白天还是黑夜
		isday = ThemeManager.getCurrentTheme();
		
		
		//获取屏幕中心点
		AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
		
		DisplayMetrics dm = new DisplayMetrics();
		// Without a UI manager, x and y keep their earlier values (0 at first), and the metrics
		// stay zero.
		if (uiManager != null) {
			uiManager.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			x = dm.widthPixels/2 - widthSun; // 要转换为左上角
			y = dm.heightPixels/2 - widthSun; //转换为左上角
		}
		
		// 逐渐消失与逐渐显示
		final AlphaAnimation sAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		sAlphaAnimation.setDuration(ANIMATIONTIME);// 设置动画显示时间
		sAlphaAnimation.setFillAfter(true);
		AlphaAnimation mAlphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		mAlphaAnimation.setDuration(ANIMATIONTIME);// 设置动画显示时间
		mAlphaAnimation.setFillAfter(true);
		// 从中心点移动到屏幕上方
		TranslateAnimation trvsun = new TranslateAnimation(
				x,
				x,	// 左上角
				y,
				- widthSun); // 左上角
		trvsun.setDuration(ANIMATIONTIME);
		trvsun.setFillAfter(true);
		
		//从屏幕下方移动到中心点
		TranslateAnimation mTrvsun = new TranslateAnimation(
				x,
				x,	// 左上角
				dm.heightPixels+widthSun,	
				y);
		mTrvsun.setDuration(ANIMATIONTIME);
		mTrvsun.setFillAfter(true);
		
		
		// With false, each child animation keeps its own interpolator.
		AnimationSet sunset = new AnimationSet(false);
		sunset.addAnimation(sAlphaAnimation);
		sunset.addAnimation(trvsun);
		sunset.setFillAfter(true);
		
		AnimationSet moonset = new AnimationSet(false);
		moonset.addAnimation(mAlphaAnimation);
		moonset.addAnimation(mTrvsun);
		moonset.setFillAfter(true);
		
		//背景色变淡
		AlphaAnimation bgAlphaAnimation = new AlphaAnimation(0.8f, 0.0f);
		bgAlphaAnimation.setDuration(ANIMATIONTIME);// 设置动画显示时间
		bgAlphaAnimation.setFillAfter(true);
		
		// The overlay is made visible before any animation starts, so the first frame is drawn.
		setVisibility(View.VISIBLE);
		
		backgrundView.startAnimation(bgAlphaAnimation);
		//根据当前主题播放动画
		if(isday == 0){
			isday = 1;
			SPConfig.saveIntSPValue(getContext(), "_sp_system_theme", "system_theme", isday);
			ThemeManager.changeMode();
			sun.startAnimation(sunset);
			moon.startAnimation(moonset);
		}else {
			isday = 0;
			SPConfig.saveIntSPValue(getContext(), "_sp_system_theme", "system_theme", isday);
			ThemeManager.changeMode();
			// In the other direction the roles swap: the sun image takes the rising set and the
			// moon image takes the setting one.
			sun.startAnimation(moonset);
			moon.startAnimation(sunset);
		}
		
		bgAlphaAnimation.setAnimationListener(new DayNightBgAnimationListener(this));
		
	}

	public AnimationEndListener getAnimationEndListener() {
		return animationEndListener;
	}

	public void setAnimationEndListener(AnimationEndListener animationEndListener) {
		this.animationEndListener = animationEndListener;
	}
	
}
