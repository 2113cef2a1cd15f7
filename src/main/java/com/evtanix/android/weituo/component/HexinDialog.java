/*
 * Dialog that shows only when the Context it was built with is a still-running Activity, and that
 * can resize its layout to fit the screen. adjustDialog hooks a layout listener on the root view.
 * It caps the root at 60% of the window height and raises it to at least 280 pixels, in both cases
 * by changing the content view's height. initDialogWindowShowAtBottom makes the window full width
 * and bottom-aligned.
 */
package com.evtanix.android.weituo.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.evtanix.util.HexinUtils;

import java.lang.ref.WeakReference;

/**
 * 自定义dialog
 *
 */
public class HexinDialog extends Dialog{
	
	//内部持有上下文，便于判断跨界面时导致出错情况
	private WeakReference<Context> mContext;

	public HexinDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = new WeakReference<Context>(context);
	}

	public HexinDialog(Context context, int theme) {
		super(context, theme);
		mContext = new WeakReference<Context>(context);
	}

	public HexinDialog(Context context) {
		super(context);
		mContext = new WeakReference<Context>(context);
	}
	
	/**
	 * Both branches require a non-finishing Activity. If the weak reference has been cleared,
	 * get() returns null, no instanceof test matches and nothing is shown. Gravity is set to
	 * centre before every show, replacing a bottom gravity set earlier by
	 * initDialogWindowShowAtBottom.
	 */
	@Override
	public void show() {
		if(getWindow() != null){
			getWindow().setGravity(Gravity.CENTER);
		}
		if(mContext.get() instanceof ContextThemeWrapper){
			if(mContext.get() instanceof Activity && !((Activity) mContext.get()).isFinishing()){
				super.show();
			}
		}else if(mContext.get() instanceof Activity && !((Activity) mContext.get()).isFinishing()){
				super.show();
		}
	}
    
    private View mMainView;
    
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;
    
    /**
     * 调整dialog高度
     * 默认 设置最大，小高度
     * @param mainView view的根布局
     * @param contentView 根据等比调整显示几条记录的view
     */
    public void adjustDialog(View mainView,View contentView){
        adjustDialog(mainView,contentView,true,true);
    }
    
    /**
     * 调整dialog高度
     * @param mainView view的根布局
     * @param contentView 根据等比调整显示几条记录的view
     * @param adjustHeightMax 是否调整最大显示高度 
     * @param adjustHeightMin 是否调整最小显示高度
     */
    public void adjustDialog(final View mainView,final View contentView,boolean adjustHeightMax,boolean adjustHeightMin){
        mMainView = mainView;
        // Runs on each global layout pass of the root while registered. A root height of 0 means
        // the root is not measured yet, so that pass is skipped.
        mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                final int windowH = HexinUtils.getWindowHeight();
                final int mainViewHeight = mainView.getHeight();
                if(mainViewHeight == 0){
                    return;
                }
                //dialog整体显示比例超过60%，按照60%总高度计算
                if(windowH * 0.6 < mainViewHeight && adjustHeightMax){
                    contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        
                        @Override
                        public boolean onPreDraw() {
                            //dialog 调整高度，按照60%总高度计算
                            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
                            ViewGroup.LayoutParams lpDialogView = mainView.getLayoutParams();
                            lp.height = (int) (windowH*0.6) + (contentView.getHeight() - mainViewHeight);
                            mainView.setLayoutParams(lpDialogView);
                            contentView.setLayoutParams(lp);
                            contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                            return true;
                        }
                    });
                }
                final int minShowHeight = 280;
                // Example: root 200 < 280, so the root is set to 280 and the content grows by 280
                // − 200 = 80 to fill the added space.
                if(mainViewHeight < minShowHeight && adjustHeightMin){
                   ViewGroup.LayoutParams mainViewlp = mainView.getLayoutParams();
                   mainViewlp.height = minShowHeight;
                   mainView.setLayoutParams(mainViewlp);
                   contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                       
                       @Override
                       public boolean onPreDraw() {
                           //dialog 调整高度
                           ViewGroup.LayoutParams lp = contentView.getLayoutParams();
                           lp.height = contentView.getHeight() + (minShowHeight - mainViewHeight);
                           contentView.setLayoutParams(lp);
                           contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                           return true;
                       }
                   });
                }
            }
        };
        mainView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    
    /**
     * 设置dialog宽高和显示位置，默认为底部显示
     */
    public void initDialogWindowShowAtBottom(){
        // Returns quietly when the dialog has no window. Otherwise the width fills the screen and
        // the height wraps the content.
        Window window = getWindow();
        if(window == null){
            return ;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
    }
    
}
