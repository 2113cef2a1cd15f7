/*
 * A full-screen container page, with no title bar and with the bottom bar shown, that wraps the
 * personal capital view. It paints the themed global background and makes the child re-theme
 * itself whenever the theme changes. It registers as a theme listener when the container comes to
 * the foreground and unregisters only on removal, so theme changes still reach it while it is in
 * the background. On inflation it also turns off the cross-tab jump flag in the runtime data
 * manager, when one exists.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.evtanix.android.theme.OnThemeChangeListener;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

public class WeiTuoChicangPageGuangzhou extends RelativeLayout implements ComponentContainer, OnThemeChangeListener {

    private WeiTuoChichangPersonalCapital personalCapital;

    public WeiTuoChicangPageGuangzhou(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeiTuoChicangPageGuangzhou(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        // Children are already inflated here, so init can look up the personal capital view before
        // the superclass call.
        init();
        super.onFinishInflate();
    }

    private void init() {
        personalCapital = (WeiTuoChichangPersonalCapital) findViewById(R.id.chicang_personal_capital);
        RuntimeDataManager manager = MiddlewareProxy.getmRuntimeDataManager();
        if (manager != null) {
            // The flag is cleared only when the middleware has a runtime data manager; otherwise
            // the step is skipped.
            manager.setCrossTabJump(false);
        }

        initTheme();
    }

    private void initTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));

        // Assumes the layout contains chicang_personal_capital; init fills the field before any
        // theme call.
        personalCapital.initTheme();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct titlebar = new TitleBarStruct();
        titlebar.setTitleBarVisible(false);
        return titlebar;
    }

    @Override
    public void onComponentContainerForeground() {
        ThemeManager.addThemeChangeListener(this);

    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerRemove() {
        ThemeManager.removeThemeChangeListener(this);

    }

    @Override
    public boolean onMenuItemSelected(final MenuItem item) {
        return false;
    }

    @Override
    public void notifyThemeChanged() {
        initTheme();
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

}
