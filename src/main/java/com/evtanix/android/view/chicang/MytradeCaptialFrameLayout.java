/*
 * Makes the capital page's content scroll as one unit and pins a copy of the holdings table header
 * at the top once the real header scrolls out of sight. During inflation it reuses the first
 * AbstractScrollView in the tree, or wraps all existing children into a vertical LinearLayout
 * inside a new CaptialScrollView. It then finds the first ZCChiCangList and lays a hidden header
 * over everything. The scroll view takes its threshold from getHoldingListTop, and its show and
 * dismiss callbacks toggle that header through showTopHeader. setTopHeaderValues fills the header
 * and links it to the list so both drag sideways together.
 */
package com.evtanix.android.view.chicang;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evtanix.android.component.DragableListViewItemExt;
import com.evtanix.android.view.AbstractScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 资金持仓页的外框：资金、盈亏视图和持仓列表在一个纵向滚动容器中一起滚动；持仓列表的表头
 * 滚出顶部后，外框顶部显示一份同样的表头，并随列表一起横向拖动。
 * 布局中的子视图若没有放在 {@link AbstractScrollView} 中，则在加载完成时被依次放入一个。
 */
public class MytradeCaptialFrameLayout extends FrameLayout {

    public AbstractScrollView scrollView;
    protected ZCChiCangList holdingListView;
    /** 表头滚出顶部时显示的表头 */
    protected DragableListViewItemExt topHeader;

    public MytradeCaptialFrameLayout(Context context) {
        super(context);
    }

    public MytradeCaptialFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        scrollView = findFirst(this, AbstractScrollView.class);
        if (scrollView == null) {
            // Children are copied out first because removeAllViews would drop them, and
            // re-parenting them while indexing would shift the indices.
            List<View> children = new ArrayList<View>();
            for (int i = 0; i < getChildCount(); i++) {
                children.add(getChildAt(i));
            }
            removeAllViews();
            LinearLayout content = new LinearLayout(getContext());
            content.setOrientation(LinearLayout.VERTICAL);
            for (View child : children) {
                // Each child's own layout params are replaced: full width, height wrapped to
                // content.
                content.addView(child, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            scrollView = new CaptialScrollView(getContext(), this);
            scrollView.addView(content, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            addView(scrollView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        holdingListView = findFirst(this, ZCChiCangList.class);
        // The header is added last, so the FrameLayout draws it above the scroll view; it starts
        // GONE and does not sort.
        topHeader = new DragableListViewItemExt(getContext());
        topHeader.setSortable(false);
        topHeader.setVisibility(View.GONE);
        addView(topHeader, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    /**
     * 顶部表头的列名；表头随持仓列表一起横向拖动。
     */
    public void setTopHeaderValues(String[] values) {
        // Calls made before onFinishInflate are ignored because topHeader does not exist yet.
        if (topHeader == null) {
            return;
        }
        topHeader.setValues(values);
        if (holdingListView != null) {
            // The header is removed before it is added, so repeated calls re-register it rather
            // than add it again.
            holdingListView.removeScrollableListItems(topHeader);
            holdingListView.addScrollableListItems(topHeader);
        }
    }

    protected void removeScrollableListItemListener() {
        if (holdingListView != null && topHeader != null) {
            holdingListView.removeScrollableListItems(topHeader);
        }
    }

    public void initTheme() {
        if (topHeader != null) {
            topHeader.initTheme();
        }
    }

    /**
     * 持仓列表在滚动内容中的顶部位置，列表不在滚动内容中时为 0。
     */
    int getHoldingListTop() {
        if (holdingListView == null || scrollView == null) {
            return 0;
        }
        // Sums getTop of the list and of each ancestor below the scroll view's direct child. For
        // example, a list at top 40 inside the content LinearLayout gives 40, and the
        // LinearLayout's own top is not added. If the chain ends without reaching the scroll view,
        // view becomes null and 0 is returned.
        int top = 0;
        View view = holdingListView;
        while (view != null && view.getParent() != scrollView) {
            top += view.getTop();
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view == null ? 0 : top;
    }

    void showTopHeader(boolean show) {
        if (topHeader != null) {
            topHeader.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Depth-first, in child order; a matching ViewGroup is returned without searching inside it.
     */
    private static <T extends View> T findFirst(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof ViewGroup) {
                T found = findFirst((ViewGroup) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * 外框的滚动容器：滚过持仓列表的顶部时显示外框的顶部表头，滚回时隐藏。
     */
    static class CaptialScrollView extends AbstractScrollView {
        private final MytradeCaptialFrameLayout frame;

        CaptialScrollView(Context context, MytradeCaptialFrameLayout frame) {
            super(context);
            this.frame = frame;
        }

        @Override
        public int[] initViewTops() {
            // One threshold only, so the callbacks below get index 0 and ignore it; the top is
            // recomputed on each call.
            return new int[]{frame.getHoldingListTop()};
        }

        @Override
        public void showTopView(int index) {
            frame.showTopHeader(true);
        }

        @Override
        public void dismissTopView(int index) {
            frame.showTopHeader(false);
        }
    }
}
