package com.evtanix.plat.android;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.drawerlayout.widget.DrawerLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.view.HexinDrawerLayout;
import com.evtanix.android.view.TabWidget;
import com.evtanix.android.view.TitleBar;

/**
 * The main activity's frame: the title bar on top, the page area (controllerArea) in the middle
 * and the tab bar (TabWidget) at the bottom, a side drawer (drawerLayout) and a sliding menu over
 * the pages. The subclass adds the tabs and answers onTabSelected.
 */
public class TabActivity extends ParentActivity {

    public ActionBar actionBar;
    public HexinDrawerLayout drawerLayout;
    public SlidingMenu slidingMenu;
    protected ViewGroup controllerArea;
    private TitleBar titleBar;
    private TabWidget tabWidget;
    private int selectedTabIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar = isFeatureEnabled() ? getActionBar() : null;

        drawerLayout = new HexinDrawerLayout(this);

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TitleBar(this);
        // the id pages look the title bar up by (ZXCommentBarContainer anchors its comment box on it)
        titleBar.setId(R.id.page_title_bar);
        // of fixed height: the title layouts (TitleBarLayouts) give its middle part the bar's whole height
        content.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.titlebar_height)));

        FrameLayout pageStack = new FrameLayout(this);
        controllerArea = new FrameLayout(this);
        pageStack.addView(controllerArea, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        slidingMenu = new SlidingMenu(this);
        pageStack.addView(slidingMenu, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        content.addView(pageStack, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0F));

        tabWidget = new TabWidget(this);
        content.addView(tabWidget, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        drawerLayout.addView(content, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout sideDrawer = new FrameLayout(this);
        sideDrawer.setId(R.id.hexin_0494);
        DrawerLayout.LayoutParams drawerParams = new DrawerLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 4 / 5, ViewGroup.LayoutParams.MATCH_PARENT);
        drawerParams.gravity = Gravity.START;
        drawerLayout.addView(sideDrawer, drawerParams);
        // The side drawer opens from code only, never by a swipe.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        setContentView(drawerLayout);
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    public TabWidget getTabWidget() {
        return tabWidget;
    }

    /**
     * The view that holds the page on show.
     */
    public ViewGroup getPageContainer() {
        return controllerArea;
    }

    public DrawerLayout getSideDrawerLayout() {
        return drawerLayout;
    }

    public SlidingMenu getSlidingDrawer() {
        return slidingMenu;
    }

    /**
     * Adds a tab at the end of the tab bar: its icon (id tab_view, where a badge may sit) over its
     * title. A click on it asks onClick to change to it.
     */
    public void addTab(String title, Drawable icon) {
        final int index = tabWidget.getChildCount();
        LinearLayout tab = new LinearLayout(this);
        tab.setOrientation(LinearLayout.VERTICAL);
        tab.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        tab.setPadding(0, padding, 0, padding);
        ImageView iconView = new ImageView(this);
        iconView.setId(R.id.tab_view);
        iconView.setImageDrawable(icon);
        tab.addView(iconView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView titleView = new TextView(this);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        tab.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TabActivity.this.onClick(selectedTabIndex, index)) {
                    selectTab(index);
                }
            }
        });
        tabWidget.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
    }

    /**
     * Shows the tab at index as the selected one, without asking onTabSelected.
     */
    public void selectTab(int index) {
        tabWidget.requestTabFocus(index);
        if (index >= 0 && index < tabWidget.getChildCount()) {
            selectedTabIndex = index;
        }
    }

    public int getSelectedTabIndex() {
        return selectedTabIndex;
    }

    /**
     * A change from the tab at currentIndex to the tab at newIndex. Returns whether the change is
     * taken, as onTabSelected decides.
     */
    public boolean onClick(int currentIndex, int newIndex) {
        return onTabSelected(currentIndex, newIndex);
    }

    /**
     * Called when a tab is chosen. The subclass changes the page and returns true to take it.
     */
    public boolean onTabSelected(int currentIndex, int newIndex) {
        return true;
    }

    public void releaseTabs() {
        tabWidget.removeAllViews();
        selectedTabIndex = -1;
    }

    /**
     * Draws the tab bar again, keeping the selected tab, and closes the slide menu: the menu's
     * entries (UserCenter) ask it after a choice, whose page would stand under the menu.
     */
    public void refreshTabBar() {
        slidingMenu.closeDrawer();
        tabWidget.requestTabFocus(selectedTabIndex);
        tabWidget.invalidate();
    }

    /**
     * Shows or hides the tab bar (View.VISIBLE or View.GONE) for the page on show.
     */
    public void setIndexBarVisibility(int visibility) {
        tabWidget.setVisibility(visibility);
    }

    public void showSlideMenu() {
        if (slidingMenu.getChildCount() == 0) {
            // the user centre (我的) is the menu's content
            LayoutInflater.from(this).inflate(R.layout.view_slide_user_center, slidingMenu);
        }
        slidingMenu.openDrawer();
    }

    public void slidingDrawerOnForeground() {
        slidingMenu.onForeground();
    }

    /**
     * The menu that slides over the pages. Its content, when it is a ComponentContainer, is told
     * when the menu comes to the foreground or leaves it.
     */
    public static class SlidingMenu extends FrameLayout {

        private boolean mExpanded = false;

        public SlidingMenu(Context context) {
            super(context);
            setVisibility(View.GONE);
        }

        public boolean ismExpanded() {
            return mExpanded;
        }

        public void openDrawer() {
            mExpanded = true;
            setVisibility(View.VISIBLE);
            onForeground();
        }

        public void closeDrawer() {
            if (!mExpanded) {
                return;
            }
            mExpanded = false;
            setVisibility(View.GONE);
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof ComponentContainer) {
                    ((ComponentContainer) getChildAt(i)).onComponentContainerBackground();
                }
            }
        }

        /**
         * Brings the content to the foreground while the menu is open.
         */
        public void onForeground() {
            if (!mExpanded) {
                return;
            }
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof ComponentContainer) {
                    ((ComponentContainer) getChildAt(i)).onComponentContainerForeground();
                }
            }
        }
    }
}
