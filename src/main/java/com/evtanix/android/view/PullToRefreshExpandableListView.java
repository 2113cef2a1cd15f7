/*
 * Stacks a header, a list and a footer vertically; header and footer start at height 0 and the
 * list, with weight 1, takes the rest. Touch handling has two steps. onInterceptTouchEvent watches
 * the list's gestures and takes over a move once it passes the touch slop at the list's top or
 * bottom edge. onTouchEvent then sets the header's or footer's height to half the finger's travel.
 * The state turns to release once that height reaches 48 dp, and to refreshing if the finger lifts
 * in release; lifting earlier closes them again. While refreshing, touches stay with the list.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

/**
 * A list with a header above it and a footer below it. Pulling the list down while it shows its
 * first row opens the header; letting go past the header's height refreshes (onRefresh with
 * MODE_PULL_DOWN_TO_REFRESH). Pulling it up at its last row does the same with the footer
 * (MODE_PULL_UP_TO_REFRESH) while pullLoadEnabled is set. onRefreshComplete closes them again.
 * Subclasses make the list in createRefreshableView; bmsgType (attribute bmsgType) is read before.
 */
public class PullToRefreshExpandableListView extends LinearLayout {

    /**
     * Bit flags: MODE_BOTH is 1 | 2, and canPullDown and canPullUp each test their own bit of
     * mode.
     */
    public static final int MODE_PULL_DOWN_TO_REFRESH = 1;
    public static final int MODE_PULL_UP_TO_REFRESH = 2;
    public static final int MODE_BOTH = 3;

    /**
     * The header or footer grows by the finger's travel divided by this, so 200 px of travel opens
     * 100 px.
     */
    private static final float FRICTION = 2.0f;
    /**
     * Pull: the layout is open less than refreshHeight. Release: it is open at least
     * refreshHeight, so lifting refreshes. Refreshing: it is held at refreshHeight until
     * onRefreshComplete.
     */
    private static final int STATE_PULL = 0;
    private static final int STATE_RELEASE = 1;
    private static final int STATE_REFRESHING = 2;

    public interface OnRefreshListener {
        void onRefresh(int mode);

        /**
         * The line shown under the header's label, or null for none.
         */
        default String getLastRequstTime() {
            return null;
        }
    }

    protected ListView listView;
    protected int bmsgType;
    /**
     * Turns pulling up at the bottom on or off; canPullUp reads it on every check.
     */
    protected boolean pullLoadEnabled = true;

    private int mode = MODE_BOTH;
    private boolean pullToRefreshEnabled = true;
    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;
    private OnRefreshListener onRefreshListener;
    /**
     * Pixels a drag must reach to count as a refresh, and the height held while refreshing: 48 dp,
     * 144 px at density 3, truncated.
     */
    private int refreshHeight;
    private int touchSlop;
    private float initialY;
    private float lastY;
    /**
     * 0 while no drag has been taken over, otherwise MODE_PULL_DOWN_TO_REFRESH or
     * MODE_PULL_UP_TO_REFRESH.
     */
    private int dragMode;
    private int state = STATE_PULL;
    /**
     * Direction of the running refresh, as passed to onRefresh.
     */
    private int refreshingMode;

    public PullToRefreshExpandableListView(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * mode is set before init, so the drag checks use it; the other constructors keep MODE_BOTH.
     */
    public PullToRefreshExpandableListView(Context context, int mode) {
        super(context);
        this.mode = mode;
        init(context, null);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefreshExpandableListView);
            // Index 0 of the styleable, 0 when absent. It is read before init, so a subclass's
            // createRefreshableView can use bmsgType.
            bmsgType = a.getInt(0, 0);
            a.recycle();
        }
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeight = (int) (48 * getResources().getDisplayMetrics().density);
        headerLayout = new LoadingLayout(context, "下拉刷新", "松开刷新", "正在刷新...");
        footerLayout = new LoadingLayout(context, "上拉加载更多", "松开加载更多", "正在加载...");
        // Called from the constructor, so an overriding subclass runs before its own field
        // initializers. A null result leaves only the header and footer.
        listView = createRefreshableView(context, attrs);
        // Height 0 keeps the header out of sight until setLayoutHeight opens it.
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        if (listView != null) {
            addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /**
     * The list this view pulls; a plain ListView unless a subclass makes another.
     */
    public ListView createRefreshableView(Context context, AttributeSet attrs) {
        // attrs passes this view's XML attributes on to the list as well.
        return new ListView(context, attrs);
    }

    public ListView getRefreshableView() {
        return listView;
    }

    public LoadingLayout getHeaderLayout() {
        return headerLayout;
    }

    public LoadingLayout getFooterLayout() {
        return footerLayout;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        pullToRefreshEnabled = enabled;
    }

    public boolean isPullToRefreshEnabled() {
        return pullToRefreshEnabled;
    }

    public boolean isRefreshing() {
        return state == STATE_REFRESHING;
    }

    public void setPullLabel(String label) {
        headerLayout.setPullLabel(label);
        footerLayout.setPullLabel(label);
    }

    public void setReleaseLabel(String label) {
        headerLayout.setReleaseLabel(label);
        footerLayout.setReleaseLabel(label);
    }

    /**
     * Closes the header and footer after a refresh or a load.
     */
    public void onRefreshComplete() {
        // Closes both layouts, whichever direction refreshed.
        resetHeader();
    }

    /**
     * Puts the header and footer back to their closed, pull state.
     */
    protected void resetHeader() {
        // Clearing dragMode too sends later touches to the list until a new drag is detected.
        state = STATE_PULL;
        dragMode = 0;
        setLayoutHeight(headerLayout, 0);
        setLayoutHeight(footerLayout, 0);
        headerLayout.showPull();
        footerLayout.showPull();
    }

    private boolean canPullDown() {
        if ((mode & MODE_PULL_DOWN_TO_REFRESH) == 0 || listView == null) {
            return false;
        }
        // An empty list, or one with no rows laid out yet, always allows pulling down.
        if (listView.getCount() == 0 || listView.getChildCount() == 0) {
            return true;
        }
        // Only when the first row is shown with its top not above the list's top padding, that is,
        // scrolled fully to the top.
        return listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    private boolean canPullUp() {
        // Unlike pulling down, a list with no rows laid out never allows pulling up.
        if ((mode & MODE_PULL_UP_TO_REFRESH) == 0 || !pullLoadEnabled || listView == null
                || listView.getChildCount() == 0) {
            return false;
        }
        View last = listView.getChildAt(listView.getChildCount() - 1);
        // The last row must be shown with its bottom at or above the bottom padding edge, that is,
        // scrolled fully to the end.
        return listView.getLastVisiblePosition() == listView.getCount() - 1
                && last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing, every gesture stays with the list.
        if (!pullToRefreshEnabled || state == STATE_REFRESHING) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN is only recorded; returning false lets the list receive it, so taps and
                // scrolling still work.
                initialY = lastY = event.getY();
                dragMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the DOWN point, not the last move. With a touch slop of 24 px, a
                // 30 px move down while the list is at its top starts a pull-down drag.
                float dy = event.getY() - initialY;
                if (dy > touchSlop && canPullDown()) {
                    dragMode = MODE_PULL_DOWN_TO_REFRESH;
                } else if (dy < -touchSlop && canPullUp()) {
                    dragMode = MODE_PULL_UP_TO_REFRESH;
                }
                lastY = event.getY();
                // Returning true takes the gesture from the list, which gets a cancel event; the
                // later moves then come to onTouchEvent.
                return dragMode != 0;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a drag, or during a refresh, this view adds no handling of its own.
        if (dragMode == 0 || state == STATE_REFRESHING) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                lastY = event.getY();
                // Travel since DOWN divided by FRICTION; 120 px down gives 60 px of header.
                float dy = (lastY - initialY) / FRICTION;
                if (dragMode == MODE_PULL_DOWN_TO_REFRESH) {
                    // Moving back past the start point clamps the height at 0 rather than opening
                    // the other layout.
                    pull(headerLayout, Math.max(0, (int) dy));
                } else {
                    pull(footerLayout, Math.max(0, (int) -dy));
                    // Keeps the last row in view while the footer takes height from the list.
                    listView.setSelection(listView.getCount() - 1);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                LoadingLayout layout = dragMode == MODE_PULL_DOWN_TO_REFRESH ? headerLayout : footerLayout;
                // Refreshes only if the last move left the layout at or past refreshHeight;
                // otherwise the drag is dropped and both layouts close.
                if (state == STATE_RELEASE) {
                    state = STATE_REFRESHING;
                    refreshingMode = dragMode;
                    // Snaps the open layout to exactly refreshHeight for the refresh.
                    setLayoutHeight(layout, refreshHeight);
                    layout.showRefreshing();
                    if (onRefreshListener != null) {
                        // The listener learns which edge was pulled. onRefreshComplete must be
                        // called later to leave the refreshing state, since pulling is ignored
                        // until then.
                        onRefreshListener.onRefresh(refreshingMode);
                    }
                } else {
                    onRefreshComplete();
                }
                return true;
            default:
                // Any other action is consumed while a drag is in progress.
                return true;
        }
    }

    private void pull(LoadingLayout layout, int distance) {
        setLayoutHeight(layout, distance);
        // Tested on every move: at refreshHeight or more the label shows the release text, below
        // it the pull text.
        if (distance >= refreshHeight) {
            state = STATE_RELEASE;
            layout.showRelease();
        } else {
            state = STATE_PULL;
            layout.showPull();
        }
        // Only the header asks the listener for its time line.
        if (layout == headerLayout && onRefreshListener != null) {
            layout.setTimeText(onRefreshListener.getLastRequstTime());
        }
    }

    private void setLayoutHeight(View view, int height) {
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        // Skips setLayoutParams when the height is unchanged, so repeated moves to the same height
        // request no new layout.
        if (lp != null && lp.height != height) {
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }

    /**
     * The header or footer: a label for pulling, releasing and refreshing, and an optional line
     * under it.
     */
    public static class LoadingLayout extends LinearLayout {
        private final TextView labelView;
        private final TextView timeView;
        private String pullLabel;
        private String releaseLabel;
        private String refreshingLabel;

        public LoadingLayout(Context context, String pullLabel, String releaseLabel, String refreshingLabel) {
            super(context);
            this.pullLabel = pullLabel;
            this.releaseLabel = releaseLabel;
            this.refreshingLabel = refreshingLabel;
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            int color = ThemeManager.getColor(context, R.color.text_dark_color);
            labelView = new TextView(context);
            labelView.setTextColor(color);
            labelView.setText(pullLabel);
            addView(labelView);
            timeView = new TextView(context);
            timeView.setTextColor(color);
            timeView.setVisibility(GONE);
            addView(timeView);
        }

        /**
         * Updates the shown label at once as well. The release and refreshing setters only take
         * effect at the next state change.
         */
        public void setPullLabel(String label) {
            pullLabel = label;
            labelView.setText(label);
        }

        public void setReleaseLabel(String label) {
            releaseLabel = label;
        }

        public void setRefreshingLabel(String label) {
            refreshingLabel = label;
        }

        void showPull() {
            labelView.setText(pullLabel);
        }

        void showRelease() {
            labelView.setText(releaseLabel);
        }

        void showRefreshing() {
            labelView.setText(refreshingLabel);
        }

        void setTimeText(String text) {
            timeView.setText(text);
            // Null hides the line; any other text shows it.
            timeView.setVisibility(text == null ? GONE : VISIBLE);
        }
    }
}
