/*
 * Reports keyboard show, hide and height-change events to one OnSoftKeyBoardChangeListener, from
 * two sources. For the system keyboard, a global layout listener on the activity's decor view
 * tracks the visible window height. handleVisibleHeight compares each new height with the last
 * accepted one and with a baseline taken at the first layout, then tries isSoftKeyShow,
 * isSoftKeyHide and handleSoftKeyChange in that order. For HexinCommonSoftKeyboard, its show and
 * dismiss callbacks are forwarded with a height computed from resources. setListener starts both
 * sources and removeListener stops them.
 */
package com.evtanix.android.view.inputmethod;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.evtanix.plat.android.R;

public class SoftKeyBoardListener implements SoftKeyboard.OnKeyboardListener {

    public static final String TAG = "SoftKeyBoardListener";

    // 默认的软键盘高度,如果初始值获取失败都会用这个
    private int mDefaultSoftKeyBoardHeight = DEFAULT_HEIGHT;

    /**
     * Fallback for mDefaultSoftKeyBoardHeight, the jump a height change must exceed to count as
     * show or hide, until the first layout sets that threshold to one fifth of the visible height.
     * mSoftKeyBoardHeight is 0 while no system keyboard is recorded as shown. mNavigationBarHeight
     * is read once, when the object is built.
     */
    private static final int DEFAULT_HEIGHT = 200;

    /**
     * Set only through setListener and removeListener. When it is null, nothing is reported, but
     * the last accepted height still advances.
     */
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    private View mRootView;

    // 当前窗口可见高度
    private int mRootViewVisibleHeight;

    // 窗口初始高度，是不包含虚拟键盘高度的
    private int mDefaultRootVisibleHeight;

    // 软键盘的高度
    private int mSoftKeyBoardHeight;

    // 默认软键盘高度按初始可见高度的比例计算时的除数
    private static final int SOFTKEY_PARAM = 5;

    // 判断软键盘改变误差
    private static final int CHANGE_RANGE = 10;

    // 异常情况的误差
    private static final int AVOID_ERROR = 2;

    // 如果是虚拟键盘变化需要注意
    private boolean mIsNavigationVisiableChanged = false;

    // 底部虚拟键盘的高度
    private int mNavigationBarHeight = UIFrameworkConfig
    .getNavigationBarHeight(HXCommonContext.getCurrentActivity(), true, HXCommonContext.isLandscape());;

    private HexinCommonSoftKeyboard mSoftKeyboard;

    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;

    /**
     * Only builds the layout listener; nothing is attached until setListener is called.
     */
    public SoftKeyBoardListener(Activity activity, HexinCommonSoftKeyboard softKeyboard) {
        super();
        mSoftKeyboard = softKeyboard;
        mRootView = activity.getWindow().getDecorView();
        mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mRootView.getWindowVisibleDisplayFrame(r);
                // The delta is measured against the last accepted height. If its size matches the
                // navigation bar height within AVOID_ERROR, the change is treated as the bar
                // toggling, and the baseline moves by the bar height before the new height is
                // processed. The hide check then compares against the moved baseline.
                int height = r.height();
                int navigationBarHeightDelta = height - mRootViewVisibleHeight;
                mIsNavigationVisiableChanged = isNavigationVisiableChanged(navigationBarHeightDelta);
                if (mIsNavigationVisiableChanged) {
                    // 显示则减小,隐藏则增大
                    if (UIFrameworkConfig.isNavigationBarShow(HXCommonContext.getCurrentActivity(),
                            HXCommonContext.isLandscape())) {
                        mDefaultRootVisibleHeight -= mNavigationBarHeight;
                    } else {
                        mDefaultRootVisibleHeight += mNavigationBarHeight;
                    }
                }
                handleVisibleHeight(height);
            }
        };
    }
    /**
     * 是否虚拟键盘可见性的监听
     * @return true表示是
     */
    private boolean isNavigationVisiableChanged(int navigationBarHeightDelta) {
        // Example with a 126 px bar: deltas of ±125, ±126 or ±127 match. ±124 does not, since
        // |124-126| is 2, which is not below AVOID_ERROR.
        return UIFrameworkConfig.isHasNavigationBar() // 存在虚拟键盘
                && (Math.abs(Math.abs(navigationBarHeightDelta) - mNavigationBarHeight) < AVOID_ERROR);

    }

    /**
     * Worked trace: a first layout of 2000 sets the baseline to 2000 and the threshold to 400. A
     * drop to 1200 differs by 800 (over 400) with no keyboard shown, so isSoftKeyShow reports 800
     * plus the bar height. A move to 1150 differs by 50 (under 400), so handleSoftKeyChange adds
     * 50. A return to 2000 lies within 5 of the baseline, so isSoftKeyHide reports 850 and resets
     * the height.
     */
    private void handleVisibleHeight(int visibleHeight) {
        // 第一次进入
        if (0 == mRootViewVisibleHeight) {
            mDefaultRootVisibleHeight = visibleHeight;
            mDefaultSoftKeyBoardHeight = visibleHeight / SOFTKEY_PARAM;
            mRootViewVisibleHeight = visibleHeight;
            return;
        }

        // 没有改变
        if (Math.abs(mRootViewVisibleHeight - visibleHeight) < CHANGE_RANGE) {
            return;
        }

        // 异常、初始化情况，不做处理
        if (visibleHeight == 0 || mRootViewVisibleHeight == 0 || visibleHeight > mDefaultRootVisibleHeight + AVOID_ERROR) {
            return;
        }

        // 软键盘展示弹出
        if (isSoftKeyShow(visibleHeight)) {
            return;
        }

        // 软键盘隐藏了
        if (isSoftKeyHide(visibleHeight)) {
            return;
        }

        // 软键盘turbo形态改变
        handleSoftKeyChange(visibleHeight);

    }

    /**
     * 软键盘turbo形态改变
     * 
     * @param rootViewVisibleHeight
     */
    private void handleSoftKeyChange(int rootViewVisibleHeight) {
        // A change is reported only after a show has been recorded. The keyboard height grows by
        // the drop in visible height, so 1200 to 1150 adds 50; a navigation bar toggle instead
        // shifts it by the bar height. The last accepted height is updated even when nothing is
        // reported.
        if (onSoftKeyBoardChangeListener != null && mSoftKeyBoardHeight != 0) {
            if (mIsNavigationVisiableChanged) {
                // 显示则减小,隐藏则增大
                if (UIFrameworkConfig.isNavigationBarShow(HXCommonContext.getCurrentActivity(),
                        HXCommonContext.isLandscape())) {
                    mSoftKeyBoardHeight += mNavigationBarHeight;
                } else {
                    mSoftKeyBoardHeight -= mNavigationBarHeight;
                }
                mIsNavigationVisiableChanged = false;
            } else {
                mSoftKeyBoardHeight += (mRootViewVisibleHeight - rootViewVisibleHeight);
            }
            onSoftKeyBoardChangeListener.keyBoardChange(mSoftKeyBoardHeight);// 键盘形态改变
        }
        mRootViewVisibleHeight = rootViewVisibleHeight;
    }

    /**
     * 软键盘隐藏
     * 
     * @param rootViewVisibleHeight
     */
    private boolean isSoftKeyHide(int rootViewVisibleHeight) {
        // All three conditions must hold: a rise larger than the threshold, a result within 5 px
        // of the baseline, and a keyboard recorded as shown. The reported height is the rise
        // alone; the navigation bar height added on show is not included.
        if ((rootViewVisibleHeight - mRootViewVisibleHeight > mDefaultSoftKeyBoardHeight)
                && (Math.abs(mDefaultRootVisibleHeight - rootViewVisibleHeight) < 5) && mSoftKeyBoardHeight != 0) {
            if (onSoftKeyBoardChangeListener != null) {
                onSoftKeyBoardChangeListener.keyBoardHide(16, rootViewVisibleHeight
                        - mRootViewVisibleHeight);// 软键盘隐藏了
                mSoftKeyBoardHeight = 0;
            }
            mRootViewVisibleHeight = rootViewVisibleHeight;
            return true;
        }

        return false;
    }

    /**
     * 软键盘弹出
     * 
     * @param rootViewVisibleHeight
     */
    private boolean isSoftKeyShow(int rootViewVisibleHeight) {
        // Needs a jump above the threshold while no keyboard is recorded. Without a listener the
        // stored height stays 0, yet the method still returns true and moves the last accepted
        // height.
        if ((Math.abs(mRootViewVisibleHeight - rootViewVisibleHeight) > mDefaultSoftKeyBoardHeight) && mSoftKeyBoardHeight == 0) {
            if (onSoftKeyBoardChangeListener != null) {
                // The navigation bar height is read fresh here and added to the drop in visible
                // height.
                mSoftKeyBoardHeight = Math.abs(mRootViewVisibleHeight - rootViewVisibleHeight)+
                        UIFrameworkConfig.getNavigationBarHeight(HXCommonContext.getCurrentActivity(),
                                HXCommonContext.isLandscape());
                // Events found by measuring the layout pass the fixed type 16. The
                // HexinCommonSoftKeyboard callbacks pass that keyboard's current board type
                // instead.
                onSoftKeyBoardChangeListener.keyBoardShow(16, mSoftKeyBoardHeight);
            }
            mRootViewVisibleHeight = rootViewVisibleHeight;
            return true;
        }
        return false;
    }

    /**
     * 软键盘状态改变监听
     * 
     */
    public interface OnSoftKeyBoardChangeListener {
        public void keyBoardShow(int boardType, int height);

        public void keyBoardHide(int boardType, int height);

        public void keyBoardChange(int height);
    }

    private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        onSoftKeyBoardChangeListener = listener;
    }

    /**
     * HexinCommonSoftKeyboard calls this after setListener registers this object. The type and
     * view arguments are ignored. The height is R.dimen.key_height times 4 plus the navigation bar
     * height. Nothing is reported without an application context.
     */
    @Override
    public void onKeyBoardShow(int type, View v) {
        Context context = HXCommonContext.getApplicationContext();
        if(onSoftKeyBoardChangeListener != null && context != null){
            int height = context.getResources().getDimensionPixelSize(R.dimen.key_height)*4+
                    UIFrameworkConfig.getNavigationBarHeight(HXCommonContext.getCurrentActivity(),
                            HXCommonContext.isLandscape());
            onSoftKeyBoardChangeListener.keyBoardShow(mSoftKeyboard.getCurrentBoardType(), height);
        }
    }

    /**
     * Uses the same computed height as onKeyBoardShow, but reports it as a hide.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onKeyBoardDismiss(int type, View v) {
        Context context = HXCommonContext.getApplicationContext();
        if(onSoftKeyBoardChangeListener != null && context != null){
            int height = context.getResources().getDimensionPixelSize(R.dimen.key_height)*4+
                    UIFrameworkConfig.getNavigationBarHeight(HXCommonContext.getCurrentActivity(),
                            HXCommonContext.isLandscape());
            onSoftKeyBoardChangeListener.keyBoardHide(mSoftKeyboard.getCurrentBoardType(), height);
        }
    }
    
    /**
     * Connects both sources. The board type reported in the callbacks always comes from the
     * keyboard given to the constructor.
     */
    public void setListener(OnSoftKeyBoardChangeListener lintener, HexinCommonSoftKeyboard softKeyboard){
        setOnSoftKeyBoardChangeListener(lintener);
        softKeyboard.registeOnKeyboardListener(this);
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }
    
    /**
     * Unregisters by registering null with the keyboard. It then detaches the layout listener with
     * removeOnGlobalLayoutListener on API levels above 15, or with the older
     * removeGlobalOnLayoutListener otherwise.
     */
    @SuppressLint("NewApi")
    public void removeListener(HexinCommonSoftKeyboard softKeyboard){
        softKeyboard.registeOnKeyboardListener(null);
        setOnSoftKeyBoardChangeListener(null);
        if (mRootView != null && mOnGlobalLayoutListener != null) {
           //检测API版本
           if (Build.VERSION.SDK_INT > 15)
           {
               mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
           }
           else
           {
               mRootView.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
           }
        }
    }
}
