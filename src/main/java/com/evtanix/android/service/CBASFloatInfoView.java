/*
 * Draws the tracking overlay as a window the user can drag and resize. Raw touch offsets become
 * changes to WindowManager.LayoutParams, which are pushed back through FloatViewCtrler. The owner
 * must supply the layout params before the window manager, because the vertical limit is computed
 * from the params' height. It must also set the controller before any button or touch event
 * arrives. Each gesture measures offsets from its touch-down point against the position and width
 * saved at the end of the previous gesture, and a touch-down on the scale handle turns the gesture
 * from a move into a resize.
 */
package com.evtanix.android.service;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

/**
 * 埋点信息悬浮框
 */
public class CBASFloatInfoView extends RelativeLayout {
    /**
     * The same object the owner used to add the window, so edits here take effect once the
     * controller calls updateViewLayout.
     */
    private WindowManager.LayoutParams mParams;
    // 此类中的事件回调函数
    private FloatViewCtrler mCtrler;
    // 手指坐标
    private float mStartX;
    private float mStartY;
    // 悬浮框原始坐标
    private int mPositionX;
    private int mPositionY;
    // 屏幕宽高
    private float mScreenWidth;
    private float mScreenHeight;
    /**
     * Largest allowed y: the usable height minus the window height, so the bottom edge stays on
     * screen.
     */
    private float mMinPositionY;
    // 悬浮框的最大最小宽度
    private int mMinWidth;
    private int mMaxWidth;

    /**
     * Width at the start of the current gesture; resize offsets are added to it, and it is updated
     * on touch-up.
     */
    private int mWindowWidth;

    /**
     * Resizing keeps height at width times 3/4, the same ratio as the manager's initial size of
     * 0.7 by 0.525 screen widths.
     */
    private static final float ASPECT_RATIO = (float) 3 / 4;

    private boolean mToBeScaled = false;
    public CBASFloatInfoView(Context context) {
        super(context);
    }

    public CBASFloatInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CBASFloatInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ImageView exit = (ImageView) findViewById(R.id.cbas_exit);
        ImageView close = (ImageView) findViewById(R.id.cbas_close);
        ImageView scale = (ImageView) findViewById(R.id.cbas_scale);
        TextView clean = (TextView) findViewById(R.id.cbas_clean);
        exit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mCtrler.exitView();
            }
        });
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mCtrler.closeView();
            }
        });
        clean.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mCtrler.cleanInfo();
            }
        });
        // On touch-down this listener only sets the resize flag and returns false, so it does not
        // consume the event; onTouchEvent reads the flag on each move and clears it on touch-up.
        scale.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    mToBeScaled = true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 保存旧的宽高 在横竖屏转换后会进行交换
        float oldScreenWidth = mScreenWidth;
        float oldScreenHeight = mScreenHeight;
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                // Taking max and min gives the right values whichever orientation the old ones
                // were measured in. Portrait clamps only x because the width shrank; landscape
                // clamps only y because the height shrank.
                mScreenHeight = Math.max(oldScreenWidth, oldScreenHeight);
                mScreenWidth = Math.min(oldScreenWidth, oldScreenHeight);
                if (mParams.x + mParams.width > mScreenWidth) {
                    mParams.x = (int) (mScreenWidth - mParams.width);
                }
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                mScreenWidth = Math.max(oldScreenWidth, oldScreenHeight);
                mScreenHeight = Math.min(oldScreenWidth, oldScreenHeight);
                if (mParams.y + mParams.height > mScreenHeight) {
                    mParams.y = (int) (mScreenHeight - mParams.height);
                }
                break;
        }
        // The limits are recomputed from the full screen height, not from the visible frame used
        // in setWindowManager, and the current position becomes the base for the next drag.
        mMaxWidth = (int) mScreenWidth;
        mMinPositionY = mScreenHeight - mParams.height;
        setStartPosition(mParams.x, mParams.y);
        mCtrler.notifyUpateFloatViewParams(mParams);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = event.getRawX();
                mStartY = event.getRawY();
                break;
            // Commits the current position and width as the base for the next gesture and ends any
            // resize.
            case MotionEvent.ACTION_UP:
                mToBeScaled = false;
                setStartPosition(mParams.x, mParams.y);
                mWindowWidth = mParams.width;
                break;
            case MotionEvent.ACTION_MOVE:
                // Offsets are totals since touch-down, not per-event deltas, which is why they are
                // added to the saved base rather than to the current params.
                float moveX = event.getRawX() - mStartX;
                float moveY = event.getRawY() - mStartY;
                if(mToBeScaled) {
                    updateWindowSize((int)moveX, (int)moveY);
                }else{
                    updateWindowPosition((int) moveX, (int) moveY);
                }
                break;
        }
        // Consuming every event keeps the rest of the gesture's move and up events coming to this
        // view.
        return true;
    }

    private void updateWindowSize(int x, int y) {
        // Using the larger offset lets either a rightward or a downward drag grow the window.
        // Example: base width 700 with offsets 50 and 120 gives width 820, if within bounds, and
        // height 615.
        int movement = Math.max(x, y);
        mParams.width = mWindowWidth + movement;
        if(mParams.width < mMinWidth){
            mParams.width = mMinWidth;
        }else {
            if(mParams.width > mMaxWidth) {
                mParams.width = mMaxWidth;
            }
        }
        int oldHeight = mParams.height;
        mParams.height = (int)(mParams.width * ASPECT_RATIO);
        // The bottom limit shifts by the height change. Growing from 525 to 615 lowers
        // mMinPositionY by 90, so the larger window still fits above the bottom.
        mMinPositionY += oldHeight - mParams.height;
        mCtrler.notifyUpateFloatViewParams(mParams);
    }

    /**
     * 更新悬浮窗位置
     */
    public void updateWindowPosition(int x, int y) {
        mParams.x = mPositionX + x;
        // x is clamped to between 0 and screen width minus window width, and y to between 0 and
        // mMinPositionY. Example: with screen width 1080, window width 756, base x 200 and a drag
        // of +200, x is 400 and is capped to 324.
        if (mParams.x < 0) {
            mParams.x = 0;
        } else if (mParams.x > mScreenWidth - mParams.width) {
            mParams.x = (int) (mScreenWidth - mParams.width);
        }
        mParams.y = mPositionY + y;
        if (mParams.y < 0) {
            mParams.y = 0;
        } else if (mParams.y > mMinPositionY) {
            mParams.y = (int) mMinPositionY;
        }
        mCtrler.notifyUpateFloatViewParams(mParams);
    }

    public void setWindowManagerParams(WindowManager.LayoutParams params) {
        mParams = params;
        mWindowWidth = params.width;
        setStartPosition(params.x, params.y);
    }

    public void setStartPosition(int x, int y) {
        mPositionX = x;
        mPositionY = y;
    }

    public void setWindowManager(WindowManager manager) {
        // 计算屏幕宽高、悬浮框最大宽度及纵向可移动的最大位置
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        mMaxWidth = (int) mScreenWidth;
        Activity activity = MiddlewareProxy.getCurrentActivity();

        if (activity != null) {
            // With a current activity, the height of its visible display frame is used, which
            // leaves out areas covered by system bars; otherwise the full screen height is used.
            Rect rect = new Rect();
            activity.getWindow().getDecorView()
                    .getWindowVisibleDisplayFrame(rect);
            mMinPositionY = rect.height() - mParams.height;
        } else {
            mMinPositionY = mScreenHeight - mParams.height;
        }
    }

    public void setFloatViewCtrler(FloatViewCtrler ctrler) {
        mCtrler = ctrler;
    }

    /**
     * Resizing never makes the window narrower than this width; the manager passes its initial
     * width here.
     */
    public void setMinSizeParams(int minSize) {
        mMinWidth = minSize;
    }

    /**
     * Implemented by the owning manager. exit, close and clean are bound to the panel's buttons in
     * onFinishInflate, and parameter updates are sent after each position or size change.
     */
    interface FloatViewCtrler {
        void closeView();

        void exitView();

        void cleanInfo();

        void notifyUpateFloatViewParams(WindowManager.LayoutParams params);
    }

}
