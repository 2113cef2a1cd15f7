/*
 * Builds the Hong Kong holdings page from a capital summary view, a stock list view and a refresh
 * button, all found by id once inflation finishes. init wires the button to a
 * RefreshPageNewClickListener that is given this page, clears the runtime cross-tab jump flag and
 * applies the theme. The page registers for theme changes when it comes to the foreground and
 * unregisters only when it is removed, so theme updates reach it while it is in the background.
 * Each theme change reapplies colours to the page and both children. The static accessors let code
 * holding a page reach its two child views.
 */
package com.evtanix.android.weituo.component.hkstock;

import unnamed.RefreshPageNewClickListener;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.evtanix.android.theme.OnThemeChangeListener;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

public class WeiTuoChicangHKPageNew extends RelativeLayout implements ComponentContainer, OnThemeChangeListener
{
    private WeiTuoChichangPersonalCapitalHK personalCapital;
    private WeiTuoChicangStockListHKNew stockList;
    private Button refreshBtn;

    public static WeiTuoChichangPersonalCapitalHK getPersonalCapital(WeiTuoChicangHKPageNew page) {
        return page.personalCapital;
    }

    public static WeiTuoChicangStockListHKNew getStockList(WeiTuoChicangHKPageNew page) {
        return page.stockList;
    }

    public WeiTuoChicangHKPageNew(Context context) {
        super(context);
    }

    public WeiTuoChicangHKPageNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Runs before super so the child fields are set as soon as inflation ends; the casts throw
        // if the layout puts other view types under these ids.
        init();
        super.onFinishInflate();
    }

    /**
     * 查找控件
     */
    private void init() {
        personalCapital = (WeiTuoChichangPersonalCapitalHK) findViewById(R.id.chicang_personal_capital);
        stockList = (WeiTuoChicangStockListHKNew) findViewById(R.id.chicang_stock_list);
        refreshBtn = (Button) findViewById(R.id.refresh_buttom);

        refreshBtn.setOnClickListener(new RefreshPageNewClickListener(this));
        // The cross-tab jump flag is cleared each time this page inflates, and only when the
        // runtime manager exists.
        RuntimeDataManager manager = MiddlewareProxy.getmRuntimeDataManager();
        if (manager != null) {
            manager.setCrossTabJump(false);
        }
        initTheme();
    }

    /**
     * Relies on init having set all three fields; it is called from init and again from every
     * theme change.
     */
    private void initTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        personalCapital.initTheme();
        stockList.initTheme();
        refreshBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),R.drawable.refresh_button_img));

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct titleBarStruct = new TitleBarStruct();
        // Shows the title bar without setting a title; getBottomVisiable returns false so the
        // bottom bar stays hidden.
        titleBarStruct.setTitleBarVisible(true);
        return titleBarStruct;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public void onComponentContainerForeground() {
        // Registration is not undone in onComponentContainerBackground, only in
        // onComponentContainerRemove.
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
    public void notifyThemeChanged() {
        initTheme();
    }
}
