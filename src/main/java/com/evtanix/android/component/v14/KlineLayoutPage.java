/*
 * A K-line container page that hides the title bar and bottom bar and registers pop guides on each
 * foreground. Background clears GuideHelper's listeners, so the next foreground registers them
 * again, and removal does nothing.
 */
package com.evtanix.android.component.v14;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.evtanix.android.component.curve.view.CurveSurfaceView;
import com.evtanix.android.view.KlineVerticalToolBar;

import com.evtanix.android.ui.ComponentContainer;
import unnamed.CurveModeHelper;
import unnamed.GuideHelper;
import com.evtanix.android.ui.TitleBarStruct;

public class KlineLayoutPage extends RelativeLayout implements ComponentContainer {
    /**
     * Package-private and built lazily by getTitleStruct.
     */
    TitleBarStruct titleStruct;

    public KlineLayoutPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KlineLayoutPage(Context context) {
        super(context);
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        if (this.titleStruct == null) {
            this.titleStruct = new TitleBarStruct();
            this.titleStruct.setTitleBarVisible(false);
        }

        return this.titleStruct;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onComponentContainerForeground() {
        this.registerPopGuides();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Unlike the base page, this registers the curve's pop guide in every curve mode, and
     * registers the toolbar only outside default mode, with no K-line check. The curve view is
     * fetched fresh from GuideHelper on each call and never cached.
     */
    private void registerPopGuides() {
        CurveSurfaceView mCurveView = GuideHelper.getInstance().getCurveView(this);
        if (mCurveView != null) {
            int curveRid = mCurveView.getmRid();
            mCurveView.registerPopGuide();
            if (!CurveModeHelper.isDefaultMode(curveRid)) {
                KlineVerticalToolBar mVerticalToolBar = GuideHelper.getInstance().getToolBar(this);
                if (mVerticalToolBar != null) {
                    mVerticalToolBar.registerPopGuide();
                }
            }
        }

    }

    @Override
    public void onComponentContainerBackground() {
        GuideHelper.getInstance().clearListeners();
    }

    @Override
    public void onComponentContainerRemove() {
    }
}
