/*
 * Placeholder page for the framework's component interfaces that shows only a background and one
 * title TextView. The title view is looked up once XML inflation finishes, and theme colours are
 * reapplied each time the page comes to the foreground. It supplies no title bar, reports the
 * bottom bar as not visible, and returns fixed values from its notification and menu hooks.
 */
package com.evtanix.android.weituo.hkustrade;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.plat.android.R;

/**
 * 缺省界面
 *
 */
public class HKUSTradeEmpty extends LinearLayout implements Component,ComponentContainer{
    /**
     * Found in initView; initTheme dereferences it, so the layout must contain R.id.tv_hkus_empty
     * before onForeground runs.
     */
    private TextView tvTitle;

    /**
     * Built in code, this view gets no onFinishInflate call, so tvTitle stays null unless initView
     * is called.
     */
    public HKUSTradeEmpty(Context context) {
        super(context);
    }

    public HKUSTradeEmpty(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HKUSTradeEmpty(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs after the XML children are attached, which is the earliest point findViewById can find
     * the title.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    public void initView(){
        tvTitle=(TextView) findViewById(R.id.tv_hkus_empty);
    }
    public void initTheme(){
        // Colours are read from ThemeManager on each call, so a theme change shows on the next
        // foreground.
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.login_background));
        tvTitle.setTextColor(ThemeManager.getColor(getContext(), R.color.weituo_tarade_common_title_color));
    }
    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void parseRuntimeParam(EQParam param) {

    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onForeground() {
        // The theme is reapplied on every foreground, not only once after inflation.
        initTheme();
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onRemove() {

    }

    @Override
    public TitleBarStruct getTitleStruct() {
        return null;
    }

    @Override
    public int OnNotifyProcess(String typeString) {
        // Returns 0 for every notification type.
        return 0;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }
}
