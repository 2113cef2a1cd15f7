/*
 * Draws a draggable fast-scroll thumb over a ListView once the list has at least 40 items, and
 * hides it 3 seconds after scrolling or dragging stops. The owner registers the list with
 * setListViewListener, forwards the list's scroll callbacks to onScroll and onScrollStateChanged,
 * and calls onForeground, onBackground and onRemove with the page lifecycle. Whether the custom
 * thumb is active is read back from the list itself: doFastScrollBarStatus turns the native
 * vertical scrollbar off for long or empty lists, and isFastScrollEffect takes a disabled native
 * bar as the signal. Touches near the thumb are intercepted and turned into setSelection calls on
 * the list.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.framework.LandUIManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

public class CustomFastScrollView extends FrameLayout {

    private final static int FLAG_SHOW_SCROLLBAR = 1;
    private final static int FLAG_HIDE_SCROLLBAR =2;
    /**
     * Pixels of slack above and below the thumb that still count as grabbing it.
     */
    private final static int FLAG_DRAG_EXTRA_RANGE = 10;
    private static final long SCROLLBAR_FADE_DURATION = 3 * 1000;
    private int mDragColor;
    private int mThumbH;
    private int mThumbW;
    private int mLastVisibleItem;
    /**
     * Top edge of the thumb in this view's pixels, kept between 0 and the view height minus the
     * thumb height.
     */
    private float mThumbY;
    private Paint mPaint;
    private RectF mRectF;
    private ListView mList;
    /**
     * Starts at -1, so nothing is drawn until the first showScrollBar call.
     */
    private int mScrollBarVisStatus = -1;//控制ScrollBar的显示隐藏
    private final static int FASTSCROLL_ITEM_COUNT = 40;//当listView的itemcount >= 40时,启用fastscrollbar特效
    public final static int FLAG_TOUCH_SCREEN = 1;//屏幕滑动监听标志
    public final static int FLAG_TOUCH_UP = 2;//手指抬起监听标志
    /**
     * FLAG_TOUCH_SCREEN or FLAG_TOUCH_UP after a touch, and -1 once scrolling settles or the page
     * goes to the background; onScroll reveals the thumb only when it is not -1, so scrolling that
     * did not start with a touch leaves it hidden.
     */
    private int mTouchStatus = -1;
    private boolean mDragging;//是否拖动
    /**
     * Theme seen at the last draw; mCurrentDefColor is reloaded only when the theme changes, not
     * on every frame.
     */
    private int mCurrentTheme = -1;
    private int mCurrentDefColor;
    /**
     * Last row passed to setSelection during a drag, -1 before any drag; used to skip selecting
     * the same row again.
     */
    private int mListViewIndex = -1;
    private int mScrollBarMarginR = 0;
    /**
     * Main-thread handler used only for the delayed hide; FLAG_SHOW_SCROLLBAR messages are
     * accepted but do nothing.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FLAG_SHOW_SCROLLBAR:
                    break;
                case FLAG_HIDE_SCROLLBAR:
                    hideScrollBar();
                    break;
            }
        }
    };

    public  CustomFastScrollView(Context context) {
        super(context);
        init(context, null);
    }
    public CustomFastScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomFastScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void clearMessageQueue(){
        mHandler.removeCallbacksAndMessages(null);
    }

    public void setListViewListener(ListView listView){
        mList = listView;
    }

    /**
     * Reads color, height and width from the CustomFastScrollView styleable, falling back to
     * resource defaults; a view built without attributes takes the defaults directly.
     */
    private void init(Context context, AttributeSet attrs) {
        mPaint = new Paint();
        mRectF = new RectF();
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomFastScrollView);
            mDragColor = a.getColor(0, getResources().getColor(R.color.zx_listview_fastScroll_color));
            mThumbW = a.getDimensionPixelSize(2, getResources().getDimensionPixelSize(R.dimen.listview_fastscrollbar_width));
            mThumbH = a.getDimensionPixelSize(1, getResources().getDimensionPixelSize(R.dimen.listview_fastscrollbar_height));
            a.recycle();
        } else {
            mDragColor = getResources().getColor(R.color.zx_listview_fastScroll_color);
            mThumbW = getResources().getDimensionPixelSize(R.dimen.listview_fastscrollbar_width);
            mThumbH = getResources().getDimensionPixelSize(R.dimen.listview_fastscrollbar_height);
        }
    }

    /**
     * A pending hide is ignored while the user holds the thumb; the next release schedules a new
     * one.
     */
    private void hideScrollBar(){
        if(!mDragging){
            mScrollBarVisStatus = FLAG_HIDE_SCROLLBAR;
            invalidate();
        }
    }

    private void showScrollBar(){
        mScrollBarVisStatus = FLAG_SHOW_SCROLLBAR;
        invalidate();
    }

    /*fastscrollbar绘制*/
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if(mScrollBarVisStatus == FLAG_SHOW_SCROLLBAR){
            if(isFastScrollEffect()){
                if (mDragging) {
                    mPaint.setColor(mDragColor);
                } else {
                    if(mCurrentTheme != ThemeManager.getCurrentTheme()){
                        mCurrentTheme = ThemeManager.getCurrentTheme();
                        mCurrentDefColor = ThemeManager.getCurrentTheme() == ThemeManager.THEME_DAY?
                                getResources().getColor(R.color.zx_listview_scrollbar_style) : getResources().getColor(R.color.zx_listview_scrollbar_style_night);
                    }
                    mPaint.setColor(mCurrentDefColor);
                }
                // The thumb rectangle sits against the right edge, shifted left by
                // mScrollBarMarginR.
                mRectF.set(getWidth() - mThumbW - mScrollBarMarginR, mThumbY, getWidth() - mScrollBarMarginR, mThumbY + mThumbH);
                canvas.drawRect(mRectF, mPaint);
            }
        }
    }

    /**
     * listview滚动的时候调用这个方法
     * */
    public void onScroll(AbsListView view,int firstVisibleItem,int visibleItemCount, int totalItemCount) {
        // Lists shorter than 40 items keep the native scrollbar, and the thumb never moves here.
        if(mList == null || totalItemCount < FASTSCROLL_ITEM_COUNT){
            return;
        }
        if(firstVisibleItem != mLastVisibleItem){
            mLastVisibleItem = firstVisibleItem;
            // Maps the first visible row onto the thumb's travel: with height 1000, thumb 100, 100
            // items and 10 visible, k is 90 and row 45 gives 900 * 45 / 90 = 450. Integer division
            // drops any remainder. When k is 0 everything fits and the thumb stays put; during a
            // drag the finger sets the position instead.
            int k = totalItemCount - visibleItemCount;
            if(k > 0){
                if(!mDragging){
                    mThumbY = (getHeight() - mThumbH) * firstVisibleItem / k;
                }
            }
            if(mTouchStatus != -1){
                showScrollBar();
            }
        }
    }

    /**
     * Cancels a pending hide and forgets touch and visibility, so after the page returns the thumb
     * stays hidden until the next touch-started scroll.
     */
    public void onBackground() {
        clearMessageQueue();
        mTouchStatus = -1;
        mScrollBarVisStatus = -1;
    }
    //释放内存
    public void onRemove() {
        mList = null;
        if(null != mHandler){
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * listview滚动状态改变时调用这个方法
     * */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Acts only while the custom thumb is active: each state change cancels a pending hide,
        // and reaching idle without a drag clears the touch status and schedules a new hide 3
        // seconds later.
        if(!isFastScrollEffect()){
            return;
        }
        clearMessageQueue();
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE ){
            if (!mDragging) {
                mTouchStatus = -1;
                Message msg = mHandler.obtainMessage();
                msg.what = FLAG_HIDE_SCROLLBAR;
                mHandler.sendMessageDelayed(msg, SCROLLBAR_FADE_DURATION);
            }
        }
    }
    /**
     * 按下或移动时若触点落在滚动条区域内，则拦截事件开始拖动
     * */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev){
        // On down or move, a touch inside the hit box starts a drag and takes the gesture from the
        // list. The hit box is a band three thumb widths wide at the right edge, spanning the
        // thumb's height plus 10 px either way. A touch elsewhere passes through and clears the
        // drag flag. The native-bar state is refreshed first, so a list that just reached 40 items
        // switches over.
        float x = ev.getX();
        float y = ev.getY();
        int action=ev.getAction();
        switch (action)
        {
            case MotionEvent.ACTION_DOWN :
            case MotionEvent.ACTION_MOVE :
                doFastScrollBarStatus();
                mTouchStatus = FLAG_TOUCH_SCREEN;
                if(isFastScrollEffect()){
                    if(x >= (getWidth() - mScrollBarMarginR - mThumbW * 3) && x <= (getWidth() - mScrollBarMarginR)){
                        if(y >= (mThumbY - FLAG_DRAG_EXTRA_RANGE) && y <= (mThumbY + mThumbH + FLAG_DRAG_EXTRA_RANGE)){
                            mDragging = true;
                            invalidate();
                            return true;
                        }
                    }
                    mDragging = false;
                }
                break;
        }
        return false;
    }

    public void onForeground() {
        doFastScrollBarStatus();
        // Under the landscape UI manager the thumb moves in from the edge by three thumb widths;
        // otherwise it touches the edge.
        mScrollBarMarginR = MiddlewareProxy.getUiManager() instanceof LandUIManager ? mThumbW * 3 : 0;
    }

    /**
     * The native bar stays for 1 to 39 items; at 40 or more, or with an empty list, it is turned
     * off, which is what isFastScrollEffect reads.
     */
    public void doFastScrollBarStatus(){
        if(mList == null){
            return;
        }
        int count = mList.getCount();
        if(count < FASTSCROLL_ITEM_COUNT && count != 0){
            mList.setVerticalScrollBarEnabled(true);
        }else{
            mList.setVerticalScrollBarEnabled(false);
        }
    }

    private boolean isFastScrollEffect(){
        if(mList != null && !mList.isVerticalScrollBarEnabled()){
            return true;
        }
        return false;
    }

    /**
     * percent runs from 0 to 1; with 100 items, 0.5 selects row 50.
     */
    private void scrollTo(float percent) {
        if (mList != null) {
             int key = (int) (percent * mList.getCount());
             if(mListViewIndex != key){
                 mListViewIndex = key;
                 mList.setSelection(mListViewIndex);
             }
        }
    }

    /**
     * Receives the gesture once onInterceptTouchEvent has returned true, and always consumes it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mTouchStatus = FLAG_TOUCH_SCREEN;
                if (x >= (getWidth() - mScrollBarMarginR - mThumbW * 3) && x <= (getWidth() - mScrollBarMarginR)) {
                    if (y >= (mThumbY - FLAG_DRAG_EXTRA_RANGE) && y <= (mThumbY + mThumbH + FLAG_DRAG_EXTRA_RANGE)) {
                        mDragging = true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                mTouchStatus = FLAG_TOUCH_SCREEN;
                if (mDragging) {
                    int height = getHeight();
                    // Centres the thumb on the finger and clamps it inside the view, then converts
                    // its top edge to a fraction of the travel.
                    mThumbY = event.getY() - mThumbH / 2F;
                    if (mThumbY < 0) {
                        mThumbY = 0;
                    } else if (mThumbY + mThumbH > height) {
                        mThumbY = height - mThumbH;
                    }
                    scrollTo(mThumbY / (height - mThumbH));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // On release the last chosen row is selected again, or row 0 if none was chosen
                // yet since the index starts at -1, and the usual 3-second hide is scheduled.
                if (mDragging) {
                    mDragging = false;
                    mTouchStatus = FLAG_TOUCH_UP;
                    if(mList != null){
                        mListViewIndex = mListViewIndex > 0 ? mListViewIndex : 0;
                        mList.setSelection(mListViewIndex);
                    }
                    invalidate();
                    clearMessageQueue();
                    Message msg = mHandler.obtainMessage();
                    msg.what = FLAG_HIDE_SCROLLBAR;
                    mHandler.sendMessageDelayed(msg,SCROLLBAR_FADE_DURATION);
                }
                break;
        }
        return true;
    }

    public boolean isDragging(){
        return mDragging;
    }

    public int getTouchStatus(){
        return mTouchStatus;
    }

}
