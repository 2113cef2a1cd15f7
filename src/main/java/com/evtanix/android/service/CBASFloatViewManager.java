/*
 * Owns the two overlay windows for tracking information: the draggable info panel and a small
 * expand button shown in the panel's place while it is closed. The constructor sizes both from the
 * screen width, inflates the panel, and gives it its layout params, window manager, minimum width
 * and this object as its controller. addFloatView must then be called to attach both windows. Each
 * added entry becomes a row, drawn first in a plain type color and replaced by its highlighted
 * span text a second later, while a delayed task scrolls the list to the bottom.
 */
package com.evtanix.android.service;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtanix.plat.android.R;

public class CBASFloatViewManager implements CBASFloatInfoView.FloatViewCtrler{
    private static final int INT_API_19 = 19;

    private static final int SCROLL_DELAY = 500;
    private static final int TEXT_HIGHLIGHT_DELAY = 1000;

    /**
     * These are fractions of the screen width. On a 1080-pixel-wide screen the panel starts at 756
     * by 567, a 3:4 ratio that matches the panel's resize rule.
     */
    private static final float FLOAT_VIEW_MIN_HEIGHT = 0.525F;
    private static final float FLOAT_VIEW_MIN_WITH = 0.7F;
    /**
     * On a 1080-pixel-wide screen, the expand button is 108 by 54 with 10-pixel padding.
     */
    private static final float EXPAND_IMG_MIN_WITH = 0.1F;
    private static final float EXPAND_IMG_MIN_HEIGHT = 0.05F;
    private static final float EXPAND_IMG_PADDING_FOR_SCREEN = 0.01F;

    private CBASFloatInfoView mCBASFloatView;
    public WindowManager.LayoutParams mFloatViewParams;
    public WindowManager.LayoutParams mExpandParams;

    public WindowManager mWindowManager;

    private Context mContext;

    private int mScreenWidth;

    private LinearLayout mInfoView;
    private CBASScrollContainer mScrollContainer;
    private Handler mHandler;
    private Runnable mRunnable;
    private ImageView mExpandImg;

    // type --> 文字颜色
    private static final int[] INFO_TEXT_COLOR_RES = {
            R.color.cbasview_userinfo_textcolor_highlight,
            R.color.cbasview_adinfo_textcolor_highlight,
            R.color.cbasview_webinfo_textcolor_highlight
    };

    /**
     * Text of the most recent entry, used to collapse consecutive duplicates; starts empty.
     */
    private String mLastInfo = "";

    public CBASFloatViewManager(Context context) {
        mHandler = new Handler(Looper.getMainLooper());
        this.mContext = context;
        initWindowManager();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mCBASFloatView = (CBASFloatInfoView) inflater.inflate(R.layout.float_cbas_info_view, null);
        // Params must be set before the window manager, because setWindowManager reads the params'
        // height to compute the vertical limit.
        mCBASFloatView.setWindowManagerParams(mFloatViewParams);
        mCBASFloatView.setWindowManager(mWindowManager);
        // The minimum width equals the initial width, so the panel can be enlarged but never made
        // smaller than its starting size.
        mCBASFloatView.setMinSizeParams((int) (mScreenWidth * FLOAT_VIEW_MIN_WITH));
        mCBASFloatView.setFloatViewCtrler(this);
        mInfoView = (LinearLayout) mCBASFloatView.findViewById(R.id.cbas_infolist);
        // Relies on the info list's direct parent in the inflated layout being the scroll
        // container.
        mScrollContainer = (CBASScrollContainer)mInfoView.getParent();
        mExpandImg = new ImageView(mContext);
        // 设置展开按钮的内边距
        int padding = (int)(mScreenWidth * EXPAND_IMG_PADDING_FOR_SCREEN);
        mExpandImg.setPadding(padding,0,padding,padding);
        mExpandImg.setImageResource(R.drawable.hangqing_label_grey_expand_night);
        mExpandImg.setBackgroundColor(mContext.getResources().getColor(R.color.cbasview_window_bg));
        mExpandImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCBASInfoView();
            }
        });
        // 滚动到信息列表底部
        mRunnable = new Runnable() {
            @Override
            public void run() {
                // The scroll target is how much taller the list content is than the visible
                // container; when everything fits, no scroll happens.
                int delay = mInfoView.getMeasuredHeight() - mScrollContainer.getHeight();
                if (delay > 0) {
                    mScrollContainer.smoothScrollTo(0, delay);
                }
            }
        };
    }

    /**
     * 初始化窗口管理器
     */
    private void initWindowManager() {
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mFloatViewParams = new WindowManager.LayoutParams();
        mExpandParams = new WindowManager.LayoutParams();
        /** 以下初始化是针对此悬浮窗做的对象参数设置 **/
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mFloatViewParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        mFloatViewParams.format = PixelFormat.RGBA_8888;
        mFloatViewParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Not focusable leaves key input with the app underneath, and not touch modal lets touches
        // outside the panel reach the windows behind it.
        mFloatViewParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // 初始化显示位置
        mFloatViewParams.x = 0;
        mFloatViewParams.y = 0;
        // 设置宽度和高度
        mFloatViewParams.width = (int) (mScreenWidth * FLOAT_VIEW_MIN_WITH);
        mFloatViewParams.height = (int) (mScreenWidth * FLOAT_VIEW_MIN_HEIGHT);
        // 初始化展开按钮
        mExpandParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        mExpandParams.format = PixelFormat.RGBA_8888;
        mExpandParams.gravity = Gravity.TOP | Gravity.CENTER;
        mExpandParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // 初始化显示位置
        mExpandParams.x = 0;
        mExpandParams.y = 0;
        mExpandParams.width = (int) (mScreenWidth * EXPAND_IMG_MIN_WITH);
        mExpandParams.height = (int) (mScreenWidth * EXPAND_IMG_MIN_HEIGHT);

        // Below API 19 both windows use the phone window type instead of the toast type.
        if (Build.VERSION.SDK_INT < INT_API_19) {
            mFloatViewParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            mExpandParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
    }

    /**
     * 添加窗口
     */
    public void addFloatView() {
        mWindowManager.addView(mCBASFloatView, mFloatViewParams);
        mWindowManager.addView(mExpandImg, mExpandParams);
        // The expand button is attached but hidden until the panel is closed.
        mExpandImg.setVisibility(View.GONE);
    }

    /**
     * 关闭悬浮界面
     */
    public void closeCBASInfoView() {
        mCBASFloatView.setVisibility(View.GONE);
        mExpandImg.setVisibility(View.VISIBLE);
    }

    /**
     * 打开悬浮界面
     */
    public void openCBASInfoView() {
        mCBASFloatView.setVisibility(View.VISIBLE);
        mExpandImg.setVisibility(View.GONE);
    }

    /**
     * 退出悬浮界面并移除窗口
     */
    public void exitCBASInfoView() {
        cleanInfo();
        mWindowManager.removeView(mCBASFloatView);
        mWindowManager.removeView(mExpandImg);
    }

    public void addCBASInfoItem(CBASInfoBean bean) {
        // 如果信息与上一条相同则替换上一条
        mHandler.removeCallbacks(mRunnable);
        // A repeat of the previous entry replaces the last row instead of adding another; the
        // child-count check covers an empty list, such as after cleanInfo.
        if (mLastInfo.equals(bean.getCbasInfo()) && mInfoView.getChildCount() > 0) {
            mInfoView.removeViewAt(mInfoView.getChildCount() - 1);
        }
        CBASTextView textView = new CBASTextView(mContext);
        textView.setText(bean.getCbasInfo());
        // The color array is indexed by cbasType, so only 0 (app), 1 (ad) and 2 (web) are valid.
        // The row shows plain text in that color first; TextViewRunnable replaces it with the
        // highlighted span text 1000 ms later.
        textView.setTextColor(mContext.getResources().getColor(INFO_TEXT_COLOR_RES[bean.getCbasType()]));
        TextViewRunnable runnable = new TextViewRunnable(textView, bean.getBuilder());
        mInfoView.addView(textView);
        mLastInfo = bean.getCbasInfo();
        mHandler.postDelayed(mRunnable, SCROLL_DELAY);
        mHandler.postDelayed(runnable, TEXT_HIGHLIGHT_DELAY);
    }

    @Override
    public void exitView() {
        // Routed through BuryPointToastManager so the windows are removed and that manager also
        // drops this object and its Handler.
        BuryPointToastManager.getInstance(mContext).destoryCBASFloatView();
    }

    @Override
    public void closeView() {
        closeCBASInfoView();
    }

    @Override
    public void cleanInfo() {
        mInfoView.removeAllViews();
    }

    @Override
    public void notifyUpateFloatViewParams(WindowManager.LayoutParams params) {
        // Applies the panel's new position or size to its window.
        mWindowManager.updateViewLayout(mCBASFloatView, params);
    }

    /**
     * Sets a row's span text later, so the highlight appears only after the row has been shown
     * plain.
     */
    class TextViewRunnable implements Runnable {

        private CBASTextView mView;
        private SpannableStringBuilder mBuilder;

        public TextViewRunnable(CBASTextView view, SpannableStringBuilder builder) {
            mView = view;
            mBuilder = builder;
        }

        @Override
        public void run() {
            mView.setText(mBuilder);
        }
    }
}
