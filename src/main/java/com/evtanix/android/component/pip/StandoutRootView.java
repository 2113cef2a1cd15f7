/*
 * Root of the picture-in-picture window. After inflation it binds the title bar, a container of
 * chart pages, a scale handle and a shadow view, applies theme images and listens for theme
 * changes until it is detached. initViewChange fills the container with a time-sharing page and a
 * K-line page and shows one of them. A tap on the container flips the visible page through change,
 * and every touch also reaches the drag listener. change and resetRequest share mLastOnClickTime,
 * so foreground and title-bar requests made within 500 ms of the last accepted one are skipped.
 */
package com.evtanix.android.component.pip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evtanix.android.component.curve.view.CurveSurfaceView;
import com.evtanix.android.theme.OnThemeChangeListener;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.Log;
import com.lorberia.RealDataManager;

/**
 * 画中画根View,承载叠加View控件
 * 
 */
public class StandoutRootView extends RelativeLayout implements OnThemeChangeListener{

	 /**
	  * Tap threshold in raw pixels on each axis; any larger movement counts as a drag.
	  */
	 private final  int MIN_UP_DIS = 8 ;
	 private float mDownPosX;  
	 private float mDownPosY;  
	 //标题栏
	 public StandoutTitlebar mTitlebarView;
	 //阴影View
	 private View mShadowView;
	//分时，K线切换布局
	 private LinearLayout mChangeLayout; 
	 //缩放Imageview
	 private ImageView mScale;
	 
	 
	 //拖动事件监听
	 private DragOnTouchListener mDragOnTouchListenr;
	 
	 /**
	  * Stock handed to the title bar on each accepted switch or reset;
	  * StandoutTitlebar.setStockInfo ignores a null value, so the bar keeps its previous stock.
	  */
	 public EQBasicStockInfo mStockInfo ; 
	 private long mLastOnClickTime ; 
	 
	 private final int FENSHI_INDEX = 0;
	 private final int KLINE_INDEX = 1; 
	 private final int TIME_ONE_SEC = 500 ;  //间隔两次请求的间隔

	 private final String TAG ="StandoutRootView";
	 
	 //当前所处于的视图旋转
	 private int mCurrentIndex = FENSHI_INDEX ;  

	public StandoutRootView(Context context) {
		super(context);
	}

	public StandoutRootView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// init must come first, because initTheme uses the scale and shadow views it looks up.
		init();
		initTheme(); 
	}
	


	/**
	 * 初始化View
	 */
	private void init() {
		mTitlebarView = (StandoutTitlebar) findViewById(R.id.titlebar);
		mChangeLayout = (LinearLayout) findViewById(R.id.linear) ;
		mScale = (ImageView) findViewById(R.id.scale);
		mShadowView = findViewById(R.id.shadow_bg) ;
		ThemeManager.addThemeChangeListener(this);
	}
	
	
	/**
	 * 初始化切换View
	 */
	public void initViewChange(EQBasicStockInfo stockInfo,boolean isFinance,boolean isDPStock) {
		LayoutInflater inflate_f = LayoutInflater.from(HexinApplication.getHxApplication());
		View klineView = inflate_f.inflate(R.layout.standout_kline,null) ;
		//校正分时类型
		int correntLayoutType = getCorrentLayout(stockInfo,isDPStock) ;
		View fenshiView = inflate_f.inflate(correntLayoutType, null);
		View kLineCurveView = klineView.findViewById(R.id.curveview);
		View fenshiCurveView = fenshiView.findViewById(R.id.curveview);
		if(kLineCurveView!=null&&kLineCurveView instanceof CurveSurfaceView){
			((CurveSurfaceView)kLineCurveView).setStockInfo(stockInfo);
		}
		if (fenshiCurveView != null && fenshiCurveView instanceof CurveSurfaceView) {
			((CurveSurfaceView) fenshiCurveView).setStockInfo(stockInfo);
		}
		
		// The time-sharing page goes first and the K-line page second, so child indices equal
		// FENSHI_INDEX and KLINE_INDEX.
		mChangeLayout.addView(fenshiView,new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) ;
		mChangeLayout.addView(klineView,new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) ;
		// Only the shown page gets onForeground here; the hidden one gets it when change switches
		// to it.
		if(isFinance){
			mCurrentIndex = FENSHI_INDEX ;
			klineView.setVisibility(View.GONE) ;
			setViewOnForgound(fenshiView);
		}else {
			mCurrentIndex= KLINE_INDEX ;
			fenshiView.setVisibility(View.GONE) ;
			setViewOnForgound(klineView);
		}
	}
	/**
	 * 获取此时分时视图
	 * @param stockInfo
	 * @return
	 */
	private int getCorrentLayout(EQBasicStockInfo stockInfo, boolean isDPStock) {
		// The DP flag wins; otherwise a market in the fixed list picks the meigu layout. Example:
		// mMarket "169" returns standout_meigu_fenshi, while an unlisted market or a null
		// stockInfo returns standout_fenshi.
		int result = R.layout.standout_fenshi;
		if (isDPStock) {
			return R.layout.standout_dp_fenshi ;
		}
		// 使用美股分时布局的市场
		String[] meiguMarket = new String[] { "189", "188", "171",
				"168", "170", "169",
				"184", "185", "186" };
		if (stockInfo != null) {
			for (int i = 0; i < meiguMarket.length; i++) {
				if (meiguMarket[i].equals(stockInfo.mMarket)) {
					return R.layout.standout_meigu_fenshi ;
				}
			}
		}
		return result;
	}
	
	/**
	 * 设置TitleBar监听
	 * @param listener
	 */
	public void setTitleBarListener(StandoutTitlebar.TitleBarClickListener listener){
		if (mTitlebarView != null) {
    		mTitlebarView.setTitlebarListener(listener);
		}
	}
	
	/**
	 * 延迟刷新并请求titlebar数据
	 * @param stockInfo
	 */
	public void refreshTitlebarWithDetaly(final EQBasicStockInfo stockInfo) {
		// The stock is captured now and applied 200 ms later; each call posts its own runnable.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mTitlebarView != null) {
					mTitlebarView.setStockInfo(stockInfo);
					mTitlebarView.request();
				}
			}
		}, 200);
	}

	
	/**
	 * 通知显示到前台
	 * @param view
	 */
	private void setViewOnForgound(View view){
		// Calls onForeground on each non-ViewGroup Component in the tree; a ViewGroup is only
		// descended into and never notified, even if it is a Component.
		if(view != null){
			if (view instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) view;
				for (int i = 0; i < vg.getChildCount(); i++) {
					View ch = vg.getChildAt(i);
					if (ch instanceof ViewGroup) {
						setViewOnForgound(ch);
					}else if(ch instanceof Component){
						((Component) ch).onForeground();
					}
				}
			} else if (view instanceof Component) {
				((Component) view).onForeground();
			}
		}
	}
	/**
	 * 移除主题监听
	 */
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		ThemeManager.removeThemeChangeListener(this) ;
	};
	
	/**
	 * 设置缩放事件监听
	 * @param listener
	 */
	public void setScaleOnTouchListener(final ScaleOnTouchListener listener){
		// The listener sees every event, and its return value decides whether the gesture keeps
		// reaching this view, so it must not be null.
		if (mScale != null) {
			mScale.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						mScale.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.standout_scale_clicked));
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						mScale.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.standout_scale));
					}
					return listener.ongScaleTouch(v, event);
				}
			});
		}
	}
	
	/**
	 * 设置拖动监听 ,主要用户设置变大后可拖动
	 * @param listenr
	 */
	public void setDragOnTouchListenr(final DragOnTouchListener  listenr){
			mDragOnTouchListenr=listenr;
			mChangeLayout.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_DOWN){  
			            // Raw screen coordinates keep the tap test unaffected by the window moving
			            // during a drag.
			            mDownPosX=event.getRawX();  
			            mDownPosY=event.getRawY();  
			        }else if(event.getAction() == MotionEvent.ACTION_UP){  
			            float mUpPosX=event.getRawX();  
			            float mUpPosY=event.getRawY();  
			              
			            float absDPosxX = Math.abs(mUpPosX - mDownPosX);  
			            float absDPosxY = Math.abs(mUpPosY - mDownPosY);  
			            // Example: down at (100, 200) and up at (105, 196) give 5 and 4, both
			            // within 8, so the page flips; up at (112, 200) gives 12 and counts only
			            // as a drag.
			            if(absDPosxX <= MIN_UP_DIS && absDPosxY <= MIN_UP_DIS){  
			                //点击事件,改变分时，K线界面
			                change();  
			            }
			        }
					// Taps also reach the drag listener; its result decides whether later events
					// of the gesture, including the ACTION_UP that flips the page, reach this
					// listener.
					if (mDragOnTouchListenr != null) {
						return mDragOnTouchListenr.onDragTouch(v, event);
					}
					return false;
				}
			});
	}
	
	/**
	 * 切换界面
	 */
	private void change() {
		// Example with two pages: index 0 becomes 1, child 1 is shown and child (1+1)%2 = 0 is
		// hidden. The hide step assumes exactly two children, and an empty container would divide
		// by zero.
		mCurrentIndex = (mCurrentIndex+1)%mChangeLayout.getChildCount() ;
		View view = mChangeLayout.getChildAt(mCurrentIndex%mChangeLayout.getChildCount()) ;
		view.setVisibility(View.VISIBLE) ;
		//上一次的K线或分时切换掉
		mChangeLayout.getChildAt((mCurrentIndex+1)%mChangeLayout.getChildCount()).setVisibility(View.GONE) ;
		// The flip above happens even when throttled; only the requests are skipped, and
		// mLastOnClickTime stays put, so the window is measured from the last accepted request.
		if(isCancleRequest()){
			Log.d(TAG, " 频繁切换，请求取消 ");
			return ;
		}else {
			Log.d(TAG, " 正常请求 ");
			setViewOnForgound(view);// 重新请求页面 
			//请求下部的titlebar数据
			refreshTitlebarWithDetaly(mStockInfo); 
			RealDataManager.getInstance().notifyOtherRealDataRequest("phone");
		}
		int currentIndex = mCurrentIndex;
		mLastOnClickTime = System.currentTimeMillis() ; 
	}
	
	/**
	 * 重置
	 */
	public void resetRequest() {
		// The child-count check avoids a modulo by zero before initViewChange has added pages.
		if(isCancleRequest()){
			Log.d(TAG, " 频繁切换，请求取消 ");
			return ;
		}
		Log.d(TAG, " 正常请求 ");
		if (mChangeLayout.getChildCount() > 0) {
			View v = mChangeLayout.getChildAt(mCurrentIndex % mChangeLayout.getChildCount());
			if(v!=null)setViewOnForgound(v);// 重新请求页面 
		}
		//请求titlebar数据
		refreshTitlebarWithDetaly(mStockInfo); 
		mLastOnClickTime = System.currentTimeMillis() ; 
	}
	
	/**
	 * 是否可以取消请求,点击间隔小于500ms
	 * @return
	 */
	private boolean isCancleRequest(){
		// mLastOnClickTime starts at 0, so the first call passes. Example: with the last accepted
		// request at 1000 ms, a call at 1400 gives 400 < 500 and is cancelled; a call at 1500
		// proceeds.
		return ( (System.currentTimeMillis() - mLastOnClickTime)<TIME_ONE_SEC)  ;
	}

    public StandoutTitlebar getmTitlebarView() {
        return mTitlebarView;
    }
    
    /**
     * 获取当前视图指针
     * @return
     */
    public int getCurrentInex(){
    	return mCurrentIndex ;
    }

	@Override
	public void notifyThemeChanged() {
		initTheme() ;
	}
	
	/**
	 * 加换皮肤
	 */
	private void initTheme() {
		// Also resets the scale handle to its unpressed image.
		mScale.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.standout_scale));
		mShadowView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.pip_bg)) ;
	}
}
