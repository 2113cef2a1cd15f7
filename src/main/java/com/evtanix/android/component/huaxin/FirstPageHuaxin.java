/*
 * Builds a vertical side menu of four text entries at inflate time, each with its own click
 * listener, and puts a menu button on the left of the base title bar that opens the drawer through
 * DrawerOpenClickListener. The menu lives in the activity's drawer container only while this page
 * is in the foreground: it is added there on foreground and removed on background. getDrawerLayout
 * lets the listeners reach the activity's drawer.
 */
package com.evtanix.android.component.huaxin;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.FirstPageQS;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.HexinDrawerLayout;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.TabActivity;

import unnamed.Action2201ClickListener;
import unnamed.Action2282ClickListener;
import unnamed.Action3701ClickListener;
import unnamed.DrawerOpenClickListener;
import unnamed.EmptyClickListener;
import unnamed.OpenTradeAppClickListener;

/**
 * First page of this broker: the base first page, whose title holds a menu button that opens the
 * side drawer of the activity. The drawer lists self-selected stocks (2201), US stocks (3701),
 * the settings (2282) and the broker's live trading app.
 */
public class FirstPageHuaxin extends FirstPageQS {

    private LinearLayout sideMenu;

    public FirstPageHuaxin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The menu is built once and then reused for every foreground/background cycle.
        sideMenu = new LinearLayout(getContext());
        sideMenu.setOrientation(LinearLayout.VERTICAL);
        sideMenu.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        // touches on the menu's empty space stay in the menu
        sideMenu.setOnClickListener(new EmptyClickListener(this));
        addMenuEntry("自选股", new Action2201ClickListener(this));
        addMenuEntry("美股", new Action3701ClickListener(this));
        addMenuEntry("系统设置", new Action2282ClickListener(this));
        addMenuEntry("实盘交易", new OpenTradeAppClickListener(this));
    }

    private void addMenuEntry(String text, View.OnClickListener listener) {
        TextView entry = new TextView(getContext());
        entry.setText(text);
        entry.setTextSize(18);
        entry.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        entry.setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp converted to pixels: at density 2.0 this gives 32 px on every side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        entry.setPadding(padding, padding, padding, padding);
        entry.setOnClickListener(listener);
        sideMenu.addView(entry, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        // The base struct is extended, not replaced, so its other title settings remain.
        TitleBarStruct titleBarStruct = super.getTitleStruct();
        ImageView menuButton = new ImageView(getContext());
        menuButton.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.icon_nav_collapsible1));
        menuButton.setOnClickListener(new DrawerOpenClickListener(this));
        titleBarStruct.setLeftView(menuButton);
        titleBarStruct.setTitleBarLeftVisible(true);
        return titleBarStruct;
    }

    /** While the page is shown, its menu is the content of the activity's side drawer. */
    @Override
    public void onComponentContainerForeground() {
        super.onComponentContainerForeground();
        Activity activity = MiddlewareProxy.getUiManager().getActivity();
        // If there is no activity, the lookup is skipped and the menu is not attached this time.
        ViewGroup drawer = activity != null ? (ViewGroup) activity.findViewById(R.id.hexin_0494) : null;
        // ViewGroup.addView throws if the child already has a parent, so the menu is added only
        // while it is detached.
        if (drawer != null && sideMenu.getParent() == null) {
            drawer.addView(sideMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onComponentContainerBackground() {
        super.onComponentContainerBackground();
        // It is removed from whatever parent holds it, which leaves it detached for the next
        // foreground.
        if (sideMenu.getParent() != null) {
            ((ViewGroup) sideMenu.getParent()).removeView(sideMenu);
        }
    }

    public static HexinDrawerLayout getDrawerLayout(FirstPageHuaxin page) {
        // The cast requires the current activity to be a TabActivity.
        return ((TabActivity) MiddlewareProxy.getUiManager().getActivity()).drawerLayout;
    }
}
