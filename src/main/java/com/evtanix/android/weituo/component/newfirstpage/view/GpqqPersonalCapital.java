/*
 * A capital panel that sends a fixed middleware request when it initialises, and sends it again
 * each time it becomes visible. Visibility drives its lifecycle: GONE calls onRemove, and VISIBLE
 * sends the request and then reapplies theme colours. INVISIBLE only hides the panel.
 */
package com.evtanix.android.weituo.component.newfirstpage.view;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 个股期权 第一屏 的 个人资金 控件
 *
 */
public class GpqqPersonalCapital extends MLinearLayout {

    public GpqqPersonalCapital(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initRequest() {
        // The request is sent with this view's instance id and an empty parameter string.
        MiddlewareProxy.request(3601, 22003, getInstanceId(), "");
    }

    // /////////////////////////Tab切换时的一些方法/////////////////////////

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == GONE) {
            onRemove();
        } else if (visibility == VISIBLE) {
            initRequest();
            initTheme();
        }
    }

    private void initTheme() {

        // Walks the inherited autoSetView collection by position, using keyAt to fetch each stored
        // view, and gives each one the theme's dark text colour.
        for (int i = 0; i < autoSetView.size(); i++) {
            // 刷新文字颜色
            ThemeManager.setTextDarkColorIn(autoSetView.get(autoSetView.keyAt(i)));
        }
        ThemeManager.setGlobalBackground(this);

    }

}
