/*
 * Keeps a web page usable while the soft keyboard is open by watching global layout passes of the
 * activity's content view and resizing its first child. The child shrinks to the visible height
 * when that height drops by more than a quarter of the full height, and returns to full height
 * when it grows back. registerListener must supply the full height, and removeListener restores
 * that height and detaches the listener.
 */
package com.evtanix.android.component;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.evtanix.util.Log;

/**
 * 监听布局变化，软键盘弹出时调整内容视图高度，收起时恢复为全屏高度
 */
public class WebViewSoftInputCompact {
    private static final String TAG = "WebViewSoftInputCompact";
    private View mChildOfContent;
    private int usableHeightPrevious;
    private ViewTreeObserver.OnGlobalLayoutListener listener;
    private int fullScreenHeight;
    private boolean isNeedLayout = false;

    public void registerListener(Activity activity, int contentHeight) {
        if (activity == null || contentHeight <= 0) {
            Log.e(TAG, "registerListener: activity=" + activity + ", contentHeight=" + contentHeight);
            return;
        }

        // Only the first child of the content frame is resized; if there is none, no listener is
        // attached, though the fields below are still set.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);

        // The listener object is created once and reused until removeListener clears it.
        if (null == listener) {
            listener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    possiblyResizeChildOfContent();
                }
            };
        }

        if(mChildOfContent != null){
            mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        }

        Log.i(TAG, "registerListener: contentHeight=" + contentHeight);
        this.fullScreenHeight = contentHeight;
        this.usableHeightPrevious = this.fullScreenHeight;
        // Makes the next layout pass set the full height even when no large change has occurred.
        this.isNeedLayout = true;
    }

    public boolean isRegisterListener() {
        return null != listener;
    }

    public void removeListener() {
        // The reset is posted to the view, so it runs later on the view's message queue, after the
        // listener below has already been removed.
        resetContentHeight();

        if(mChildOfContent != null){
            if (Build.VERSION.SDK_INT >= 16) {
                mChildOfContent.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
            } else {
                mChildOfContent.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
            }
        }

        listener = null;
    }

    /**
     * 返回软键盘是否已经出现
     */
    public boolean isSoftKeyboardShow() {
        int usableHeightNow = computeUsableHeight();
        //无法计算可用高度
        if (usableHeightNow == 0) {
            return false;
        }
        //可用高度比全屏高度小超过1/4时，说明软键盘已经出现了
        boolean result = ((fullScreenHeight - usableHeightNow) > fullScreenHeight / 4);
        return result;
    }


    private void possiblyResizeChildOfContent() {
        if(mChildOfContent == null){
            return;
        }
        int usableHeightNow = computeUsableHeight();
        int usableHeightDiff = Math.abs(usableHeightNow - usableHeightPrevious);
        ViewGroup.LayoutParams frameLayoutParams = mChildOfContent.getLayoutParams();
        // Example: full height 2000, previous 2000, now 1200: the difference of 800 exceeds 500,
        // so the child becomes 1200 tall. When the height returns to 2000 the difference is again
        // 800, and the full height is restored.
        if (usableHeightDiff > fullScreenHeight / 4) {
            // keyboard probably just became visible or hidden
            if (usableHeightNow < usableHeightPrevious) {
                // 软键盘出现时，高度调整为可用高度
                frameLayoutParams.height = usableHeightNow;
            } else {
                frameLayoutParams.height = fullScreenHeight;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        } else {
            // Small changes are ignored, except on the first pass after registering.
            if(isNeedLayout){
                frameLayoutParams.height = fullScreenHeight;
                mChildOfContent.requestLayout();
                usableHeightPrevious = usableHeightNow;
                isNeedLayout = false;
            }
        }
    }

    private void resetContentHeight() {
        if(mChildOfContent != null){
            mChildOfContent.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams temp = mChildOfContent.getLayoutParams();
                    temp.height = fullScreenHeight;
                    mChildOfContent.requestLayout();
                    usableHeightPrevious = fullScreenHeight;
                }
            });
        }
    }

    private int computeUsableHeight() {
        if(mChildOfContent == null){
            // A result of 0 means no height could be measured; isSoftKeyboardShow treats it as
            // keyboard hidden.
            return 0;
        }
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int resultHeight;
        // 19及以上版本使用r.bottom作为可用高度，之前的版本使用r.bottom - r.top
        if(Build.VERSION.SDK_INT >= 19){
            resultHeight = r.bottom ;
            Log.i(TAG, "computeUsableHeight: bottom=" + r.bottom + ", top=" + r.top);
            return resultHeight;
        }

        return (r.bottom - r.top);
    }
}
