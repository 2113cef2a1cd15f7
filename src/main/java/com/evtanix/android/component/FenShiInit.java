/*
 * Sizes a scroll container so that its content child fills the height the parent offers, minus a
 * small margin. onFinishInflate caches the content_container child. Each onMeasure then rewrites
 * that child's height, choosing the margin from a per-user feature flag read from the user's sid
 * string.
 */
package com.evtanix.android.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.util.config.EQConstants;
import com.evtanix.app.UserInfo;

public class FenShiInit extends ScrollView {

    private View contentView = null;

    public FenShiInit(Context context) {
        super(context);
    }

    public FenShiInit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FenShiInit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = findViewById(R.id.content_container);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The child must carry LinearLayout.LayoutParams or this cast fails, and it is only found
        // after onFinishInflate has run.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView
                .getLayoutParams();
        contentView.requestLayout();
        // 权限位12未开启时按密度扣除边距，否则固定扣除40
        if (!isFeatureEnabled(12)) {
            // With an offered height of 800 and DENSITY 2.0, the child gets 800 - 6 = 794; with
            // the flag on it gets 800 - 40 = 760.
            lp.height = viewHeight - (int) (3.0F * EQConstants.DENSITY);
        } else {
            lp.height = viewHeight - 40;
        }

    }

    /**
     * Treats ctrlCBS as an index into the sid and counts only '1' there as enabled. A negative
     * index, no user, a null sid or a sid too short returns false, so index 12 needs at least 13
     * characters.
     */
    private boolean isFeatureEnabled(int ctrlCBS) {
        if (ctrlCBS < 0) {
            return false;
        }
        UserInfo userinfo = MiddlewareProxy.getUserInfo();
        String flags = userinfo != null ? userinfo.getSid() : null;
        if ((flags != null ? flags.length() : 0) > ctrlCBS) {
            if (flags.charAt(ctrlCBS) == '1') {
                return true;
            }
        }
        return false;
    }

}
