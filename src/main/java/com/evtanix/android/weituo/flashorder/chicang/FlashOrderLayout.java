/*
 * Hosts the flash-order view and a holdings panel below it, and turns vertical swipes and arrow
 * clicks into three actions: opening the panel, closing it, or dismissing the flash-order popup.
 * All state lives in the mPrivateFlag bitmask, which the touch handlers, the click listener and
 * the animators all share. onInterceptTouchEvent only decides whether to take a move gesture from
 * the children. onTouchEvent then acts on that gesture at most once, guarded by
 * FLAG_EVENT_HANDLED. The holdings panel exists only after setChicangLayout runs, which must
 * follow inflation and setSupportType.
 */
package com.evtanix.android.weituo.flashorder.chicang;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.flashorder.FlashOrderBaseView;
import com.evtanix.android.weituo.flashorder.FlashOrderManager;
import com.evtanix.android.weituo.flashorder.FlashTradeGGTStockView;
import com.evtanix.android.weituo.flashorder.FlashTradeRZRQStockView;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.config.EQConstants;

/**
 * Receives the holdings panel's height changes through notifyHeightDelta and animates this
 * layout's position to match them.
 */
public class FlashOrderLayout extends LinearLayout implements FlashOrderChicang.OnChicangHeightChangeListener {
    private static final String TAG = "FlashOrderLayout";

    private FlashOrderBaseView mFlashOrderView;
    private FlashOrderChicang mFlashOrderChicang;
    private int mChicangLayout;

    /**
     * Set to 1.5 times the system touch slop, so a system slop of 8 px gives 12 px before a move
     * counts as a swipe.
     */
    private int mTouchSlop;
    /**
     * The Y position of the previous touch event; the value -1 marks that handleTouchMoveAction
     * should take the next move as its new baseline.
     */
    private float mLastMotionY;
    /**
     * Obtained on the first event that needs it and recycled on up or cancel, so each gesture gets
     * fresh velocity history.
     */
    private VelocityTracker mVelocityTracker;
    /**
     * Height in pixels of the title bar plus the status bar; used as the top limit for height and
     * position math.
     */
    private int mTopToScreen;
    private int mViewMaxHeight;

    private static final int SDK_INT = Build.VERSION.SDK_INT;
    /**
     * Passed to the holdings panel only when the panel is created, so it must be set before
     * setChicangLayout.
     */
    private int mSupportType;

    // ============ 标志位相关
    private static final int SNAP_VELOCITY = 1000;
    /**
     * Bitmask of the FLAG_ constants below; isFlag checks that every bit of the given mask is set.
     */
    private int mPrivateFlag;
    /**
     * 当前持仓列表是否展开的标识
     */
    public static final int FLAG_EXPAND = 0x01;
    /**
     * 当前滑动事件是否已处理
     */
    public static final int FLAG_EVENT_HANDLED = 0x02;
    /**
     * 当前是否支持持仓
     */
    public static final int FLAG_SUPPORT_CHICANG = 0x04;
    /**
     * 键盘相关标识，抬起或取消时清除
     */
    public static final int FLAG_HIDE_KEYBOARD = 0x08;
    /**
     * 当前是否不在动画中
     */
    public static final int FLAG_NOT_IN_ACTION = 0x10;
    /**
     * 当前在展开动画结束后有没有请求过持仓数据；
     */
    public static final int FLAG_REQUEST_INIT = 0x20;

    public FlashOrderLayout(Context context) {
        super(context);
    }

    public FlashOrderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTouchSlop = (int) (ViewConfiguration.get(getContext()).getScaledTouchSlop() * 1.5);
        mFlashOrderView = (FlashOrderBaseView) findViewById(R.id.flashorderview);
        // 初始化标志位
        initFlag();
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.kline_label_backgroud));
        // For example, a 150 px title bar and a 50 px status bar give 200 px, and a 1920 px window
        // then leaves mViewMaxHeight at 1720 px.
        mTopToScreen = getResources().getDimensionPixelSize(R.dimen.titlebar_height) + getStatusBarHeight();
        mViewMaxHeight = HexinUtils.getWindowHeight() - mTopToScreen;
    }

    /**
     * 初始化标志位
     */
    private void initFlag() {
        if (mFlashOrderView == null) {
            return;
        }
        // Margin-trading (FlashTradeRZRQStockView) views never get FLAG_SUPPORT_CHICANG; every
        // other view type does. Bits are only ORed in here, so earlier flags survive a second
        // call.
        mPrivateFlag = mFlashOrderView instanceof FlashTradeRZRQStockView ? mPrivateFlag : mPrivateFlag | FLAG_SUPPORT_CHICANG;
        mPrivateFlag |= FLAG_NOT_IN_ACTION;
    }

    /**
     * 设置持仓箭头点击事件
     */
    private void addChicangExpandArrowListener() {
        if (mFlashOrderView==null||mFlashOrderView.getChicangViewController()==null) {
            return;
        }
        mFlashOrderView.getChicangViewController().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that arrive during an expand or position animation are dropped.
                if (isFlag(FLAG_NOT_IN_ACTION)) {
                    boolean open = !isFlag(FLAG_EXPAND);
                    // When the keyboard is up, the toggle is not done now. Instead the open
                    // request is recorded with FlashOrderManager and only the keyboard is hidden.
                    if (isKeyBoardShow()) {
                        FlashOrderManager.getInstance().setNeedOpenChicang(true);
                        hideKeyBoard();
                    } else {
                        onChicangExpand(open);
                    }
                    sendChicangStatusCBAS(open, 1);
                }
            }
        });
    }

    /**
     * 根据展开状态更新持仓箭头图标
     */
    private void setExpandIndicator() {
        // Chooses the close icon and label while expanded and the expand ones while collapsed, so
        // it should be called after FLAG_EXPAND changes.
        ImageView indicator = mFlashOrderView.getChicangViewController();
        int iconId = isFlag(FLAG_EXPAND) ? ThemeManager.getDrawableRes(this.getContext(), R.drawable.chicang_close_selector)
                : ThemeManager.getDrawableRes(this.getContext(), R.drawable.chicang_expand_selector);
        String contentDescription = isFlag(FLAG_EXPAND) ? getResources().getString(R.string.close_chicang_list) : getResources()
                .getString(R.string.open_chicang_list);
        if (indicator != null) {
            indicator.setImageResource(iconId);
            indicator.setContentDescription(contentDescription);
        }
        // The HK-connect view also gets the new expand state so it can adjust its own content.
        if (mFlashOrderView instanceof FlashTradeGGTStockView) {
            FlashTradeGGTStockView ggtStockView = (FlashTradeGGTStockView) mFlashOrderView;
            ggtStockView.handleChicangExpandEvent(isFlag(FLAG_EXPAND));
        }
    }

    private int getStatusBarHeight() {
        // getIdentifier returns 0 when the platform has no such resource, which selects the
        // fallback branch.
        int statusHeight = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusHeight > 0) {
            statusHeight = getResources().getDimensionPixelSize(statusHeight);
            Log.i(TAG, "onFinishInflate: statusHeight=" + statusHeight);
        } else {
            // Falls back to 10 density-independent pixels, for example 30 px at a density of 3.0.
            statusHeight = (int) (10 * EQConstants.DENSITY);
            Log.i(TAG, "onFinishInflate: use default statusHeight=" + statusHeight);
        }
        return statusHeight;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Without holdings support no gesture is ever intercepted, so the children receive every
        // event.
        if (!isFlag(FLAG_SUPPORT_CHICANG)) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        // Every event, including DOWN, is added so that the first MOVE already has velocity
        // history.
        mVelocityTracker.addMovement(ev);
        Log.i(TAG, "onInterceptTouchEvent: ev=" + ev.getAction());

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mLastMotionY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return handleInterceptTouchMoveAction(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if (mVelocityTracker != null) {
                mVelocityTracker.recycle();
                mVelocityTracker = null;
            }
        }
        // DOWN and UP return false so the children still receive the press and the release.
        return false;
    }

    /**
     * 处理拦截滑动事件；
     * 在持仓区域内，仅当持仓展开且列表位于顶部并向下滑动时拦截；
     * 在持仓区域外，向下滑动或收起状态下向上滑动时拦截。
     */
    private boolean handleInterceptTouchMoveAction(MotionEvent ev) {
        float newY = ev.getY();
        // Y grows downward on screen, so a positive yMoved means the finger moved down.
        float yMoved = newY - mLastMotionY;
        mLastMotionY = newY;

        mVelocityTracker.computeCurrentVelocity(SNAP_VELOCITY);
        float yVelocity = mVelocityTracker.getYVelocity();

        boolean pointInChicang = isPointInChicang((int) ev.getX(), (int) ev.getY());
        boolean expand = isFlag(FLAG_EXPAND);
        if (pointInChicang) {
            ListView chicangList = mFlashOrderChicang.getChicangList();
            // Inside the panel, the gesture is taken only to close it. That requires the panel to
            // be expanded, the list to be at its top, and the finger to move down; otherwise the
            // list scrolls itself.
            if (expand && isListFirstItemVisible(chicangList) && isSlideDown(yMoved, yVelocity)) {
                return true;
            }
        } else if (isSlideDown(yMoved, yVelocity)) {
            return true;
        } else if (!expand && (yMoved < -mTouchSlop || yVelocity < -SNAP_VELOCITY)) {
            return true;
        }
        return false;
    }

    /**
     * 是否向下滑动
     */
    private boolean isSlideDown(float yMoved, float yVelocity) {
        // Either condition is enough: 5 px moved at 1200 px/s counts as a downward swipe, and so
        // does 20 px moved at 300 px/s.
        return yMoved > mTouchSlop || yVelocity > SNAP_VELOCITY;
    }

    /**
     * 持仓列表第一项是否可见
     */
    private boolean isListFirstItemVisible(ListView chicangList) {
        if (chicangList == null) {
            return false;
        }
        // A first row with top 0 means the list is scrolled fully up; a partly scrolled first row
        // has a negative top.
        if (chicangList.getCount() > 0 && chicangList.getFirstVisiblePosition() == 0) {
            View view = chicangList.getChildAt(0);
            if (view != null && view.getTop() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * (x,y)是否在为持仓区域内
     */
    private boolean isPointInChicang(int x, int y) {
        if (mFlashOrderChicang != null) {
            // getHitRect gives the panel's bounds in this layout's coordinates, which match the
            // event's getX and getY.
            Rect rect = new Rect();
            mFlashOrderChicang.getHitRect(rect);
            return rect.contains(x, y);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i(TAG, "onTouchEvent: ev=" + event.getAction());

        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mLastMotionY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            handleTouchMoveAction(event);
        } else {
            if (mVelocityTracker != null) {
                mVelocityTracker.recycle();
                mVelocityTracker = null;
            }
            mPrivateFlag &= ~FLAG_EVENT_HANDLED;
            mPrivateFlag &= ~FLAG_HIDE_KEYBOARD;
        }
        // Always returns true, so this layout keeps receiving the rest of a gesture it has started
        // handling.
        return true;
    }

    /**
     * 处理滚动事件；
     * 收起状态下向下滑动关闭小单，展开状态下向下滑动收起持仓，收起状态下向上滑动展开持仓。
     */
    private boolean handleTouchMoveAction(MotionEvent event) {
        // Acts at most once per gesture, and never while the keyboard is up or being hidden, or
        // while an animation runs.
        if (isMoveActionInvalid()) {
            return true;
        }
        mVelocityTracker.computeCurrentVelocity(SNAP_VELOCITY);
        float yVelocity = mVelocityTracker.getYVelocity();
        float newY = event.getY();
        // After hideKeyBoard sets the -1 marker, this move only sets the baseline, giving a yMoved
        // of 0.
        if (mLastMotionY == -1) {
            mLastMotionY = newY;
        }
        float yMoved = newY - mLastMotionY;
        mLastMotionY = newY;

        // Needs both distance and speed, which is stricter than isSlideDown. For example, 20 px at
        // 800 px/s is ignored here.
        if (Math.abs(yMoved) < mTouchSlop
                || Math.abs(yVelocity) < SNAP_VELOCITY) {
            return true;
        }
        boolean expand = isFlag(FLAG_EXPAND);
        Log.i(TAG, "onTouchEvent: diff=" + yMoved + ", expand=" + expand);
        if (isSlideDown(yMoved, yVelocity)) {
            if (!expand) { // 收起状态 向下滑
                // A downward swipe while collapsed closes the whole flash-order popup instead of
                // changing the panel.
                mPrivateFlag |= FLAG_EVENT_HANDLED;
                FlashOrderManager.getInstance().hideFlashOrderPopupWindow();
                return true;
            }
            mPrivateFlag |= FLAG_EVENT_HANDLED;
            Log.i(TAG, "onTouchEvent: close chicang");
            onChicangExpand(false);
            sendChicangStatusCBAS(false, 2);
            return true;
        }
        // An upward swipe while collapsed opens the panel and also dismisses the holdings guide.
        if (!expand && (yMoved < -mTouchSlop || yVelocity < -SNAP_VELOCITY)) {
            mPrivateFlag |= FLAG_EVENT_HANDLED;
            Log.i(TAG, "onTouchEvent: open chicang");
            onChicangExpand(true);
            FlashOrderManager.getInstance().dismissChiCangGuide();
            sendChicangStatusCBAS(true, 2);
            return true;
        }
        // onTouchEvent ignores this return value; the effect comes only from the flags and calls
        // made above.
        return false;
    }

    /**
     * 当前是否不处理滚动消息；
     */
    private boolean isMoveActionInvalid() {
        return isFlag(FLAG_EVENT_HANDLED) || isFlag(FLAG_HIDE_KEYBOARD) || isKeyBoardShow() || !isFlag(FLAG_NOT_IN_ACTION);
    }

    private void setExpandFlag(boolean expand) {
        if (expand) {
            mPrivateFlag |= FLAG_EXPAND; // 展开
        } else {
            mPrivateFlag &= ~FLAG_EXPAND; // 收起
        }
    }

    /**
     * 根据内容视图高度计算最大可用高度
     */
    private int fixMXSmartBarBUG() {
        // For example, a content frame 1800 px high with mTopToScreen 200 gives 1600. Below API 19
        // the status bar height is added back.
        int maxHeight = mViewMaxHeight;
        if (getRootView() != null) {
            View contentView = getRootView().findViewById(R.id.frame_layout);
            if (contentView != null) {
                if (Build.VERSION.SDK_INT >= 19) {
                    maxHeight = contentView.getHeight() - mTopToScreen;
                } else {
                    maxHeight = contentView.getHeight() - mTopToScreen + getStatusBarHeight();
                }
            }
        }
        return maxHeight;
    }

    private void startExpandAnimator(final boolean expand) {
        if (mFlashOrderChicang == null) {
            return;
        }
        // A new animation never starts while another is running, so two animations cannot overlap.
        if (!isFlag(FLAG_NOT_IN_ACTION)) {
            return;
        }
        // Expanding slides this layout from the panel height down by 0 up to 0; collapsing slides
        // it from 0 down to the panel height.
        int height = mFlashOrderChicang.getCalculatedHeight();
        ObjectAnimator translateAnimator;
        if (expand) {
            translateAnimator = ObjectAnimator.ofFloat(this, "translationY", new float[]{height, 0});
            translateAnimator.setInterpolator(new DecelerateInterpolator());
        } else {
            translateAnimator = ObjectAnimator.ofFloat(this, "translationY", new float[]{0, height});
            translateAnimator.setInterpolator(new AccelerateInterpolator());
        }
        translateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mPrivateFlag &= ~FLAG_NOT_IN_ACTION;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The first completed expand triggers one data request. FLAG_REQUEST_INIT stays
                // set until disableChiCang clears all flags.
                if (expand && !isFlag(FLAG_REQUEST_INIT)) {
                    mPrivateFlag |= FLAG_REQUEST_INIT;
                    mFlashOrderChicang.sendRequest();
                }
                mPrivateFlag |= FLAG_NOT_IN_ACTION;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled animation also restores FLAG_NOT_IN_ACTION, so touches and clicks
                // are accepted again.
                mPrivateFlag |= FLAG_NOT_IN_ACTION;
            }
        });
        translateAnimator.setDuration(250);
        translateAnimator.start();
    }

    private void sendCbas(String name, int expand) {
        if (mFlashOrderView != null) {
            mFlashOrderView.getStockInfo();
        }
    }

    public void onChicangExpand(boolean expand) {
    }


    @Override
    public void notifyHeightDelta(int deltaHeight) {
        Log.i(TAG, "notifyHeightDelta: delta=" + deltaHeight);
        if (SDK_INT >= 11) {
            updateExpandAnimator(deltaHeight);
        } else {
            mFlashOrderChicang.updateDataAndNotifyChanged();
        }
    }

    private void updateExpandAnimator(int deltaHeight) {
        if (mFlashOrderChicang == null) {
            return;
        }
        if (!isFlag(FLAG_NOT_IN_ACTION)) {
            return;
        }
        ObjectAnimator translateAnimator;
        // A shrink is clamped to the space above the flash-order view. For example, a view at
        // screen Y 500 with mTopToScreen 200 gives 300, so a delta of -400 animates y from 300 to
        // 0.
        if (deltaHeight < 0) {
            int[] locations = new int[2];
            mFlashOrderView.getLocationOnScreen(locations);
            int visibleHeight = locations[1] - mTopToScreen;

            deltaHeight = -deltaHeight > visibleHeight ? visibleHeight : -deltaHeight;
            translateAnimator = ObjectAnimator.ofFloat(this, "y", new float[]{deltaHeight, 0});
        } else {
            // A growth is clamped to the panel height. For example, a delta of 500 with a panel
            // height of 350 animates y from 0 to 350.
            int height = mFlashOrderChicang.getCalculatedHeight();
            deltaHeight = deltaHeight > height ? height : deltaHeight;
            translateAnimator = ObjectAnimator.ofFloat(this, "y", new float[]{0, deltaHeight});
        }


        translateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mPrivateFlag &= ~FLAG_NOT_IN_ACTION;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setAnimationCacheEnabled(true);
                mPrivateFlag |= FLAG_NOT_IN_ACTION;
                // The panel data is refreshed 100 ms after the animation ends, once the layout has
                // settled.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFlashOrderChicang.updateDataAndNotifyChanged();
                    }
                }, 100);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mPrivateFlag |= FLAG_NOT_IN_ACTION;
            }
        });
        translateAnimator.setDuration(250);
        translateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimator.start();
    }

    /**
     * Removes the holdings panel's pending requests; it does nothing if the panel was never
     * created.
     */
    public void clearRes() {
        if (mFlashOrderChicang!=null) {
            mFlashOrderChicang.removeRequest();
        }
    }


    /**
     * Creates the panel through getFlashOrderChicang and appends it as the last child, hidden with
     * GONE.
     */
    public void setChicangLayout(int chicangLayout) {
        this.mChicangLayout = chicangLayout;
        FlashOrderChicang chicangView = getFlashOrderChicang();
        addView(chicangView);
        chicangView.setVisibility(GONE);
    }

    private FlashOrderChicang getFlashOrderChicang() {
        // Throws if no positive layout resource id has been set.
        if (mChicangLayout <= 0) {
            throw new IllegalArgumentException("Please set the chicangView layout First");
        }
        // Inflated once and then reused, so later calls to setSupportType do not reach an existing
        // panel.
        if (mFlashOrderChicang == null) {
            mFlashOrderChicang = (FlashOrderChicang) LayoutInflater.from(getContext()).inflate(
                    mChicangLayout, null);
            mFlashOrderChicang.setSupportType(mSupportType);
            // Needs mFlashOrderView, so this runs only after onFinishInflate has found it.
            mFlashOrderChicang.setOrderType(mFlashOrderView.getFlashOrderType());
            mFlashOrderChicang.setHeightChangeListener(this);
        }
        return mFlashOrderChicang;
    }

    private boolean isKeyBoardShow() {
        return mFlashOrderView != null && mFlashOrderView.isKeyboardShow();
    }

    private boolean hideKeyBoard() {
        if (mFlashOrderView.isKeyboardShow()) {
            mFlashOrderView.hideKeyboard();
            // Hiding the keyboard shifts the layout, so the stored Y is marked stale for the next
            // move.
            mLastMotionY = -1;
            return true;
        }
        return false;
    }

    public boolean isChicangExpand() {
        return isFlag(FLAG_EXPAND);
    }


    private boolean isFlag(int flag) {
        // Every bit in flag must be set, so a combined mask such as FLAG_EXPAND |
        // FLAG_SUPPORT_CHICANG is true only when both are set.
        return (mPrivateFlag & flag) == flag;
    }

    public void setSupportType(int supportType) {
        this.mSupportType = supportType;
    }

    public FlashOrderBaseView getFlashOrderView() {
        return mFlashOrderView;
    }

    /**
     * Disabling collapses an expanded panel, then clears every flag, FLAG_SUPPORT_CHICANG
     * included, so gestures stop being intercepted. Enabling runs initFlag again, with FLAG_EXPAND
     * and FLAG_REQUEST_INIT still cleared.
     */
    public void disableChiCang(boolean disable) {
        if (disable) {
            if (isChicangExpand()) {
                mPrivateFlag |= FLAG_EVENT_HANDLED;
                onChicangExpand(false);
            }
            mPrivateFlag = 0;
        } else {
            initFlag();
        }
    }

    /**
     * Asks for fresh holdings data only when the panel exists and is visible.
     */
    public void requestChicang() {
        if (mFlashOrderChicang != null && mFlashOrderChicang.getVisibility() == VISIBLE) {
            mFlashOrderChicang.sendRequest();
        }
    }

    private void sendChicangStatusCBAS(boolean isOpenChiCang, int openType) {
    }
}
