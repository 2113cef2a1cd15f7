/*
 * Finds the FenshiOutScrollView by id fenshi_scrollview_hq once inflation ends, and applies the
 * theme background. getScrollView repeats the lookup while the cached reference is null, so it
 * also works when called before onFinishInflate. initTheme can be called again to re-read the
 * colour after a theme change.
 */
package com.evtanix.android.component.fenshitab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

/**
 * 分时页的外层容器：包着可上下滚动的分时内容（{@link FenshiOutScrollView}），其上还可叠放底部栏、刷新、回到顶部等按钮。
 */
public class FenshiFrameLayout extends FrameLayout {

    private FenshiOutScrollView scrollView;

    public FenshiFrameLayout(Context context) {
        super(context);
    }

    public FenshiFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        scrollView = (FenshiOutScrollView) findViewById(R.id.fenshi_scrollview_hq);
        initTheme();
    }

    public void initTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
    }

    public static FenshiOutScrollView getScrollView(FenshiFrameLayout layout) {
        if (layout.scrollView == null) {
            layout.scrollView = (FenshiOutScrollView) layout.findViewById(R.id.fenshi_scrollview_hq);
        }
        return layout.scrollView;
    }
}
