/*
 * Builds a quick-start home page with three parts: a swipeable set of icon grids filled from a
 * menu list, a row of page dots, and a fixed shortcut grid. onFinishInflate runs the setup. It
 * first fills items from the qs_page1 code array and two MenuLoader passes, then slices that one
 * shared list into eight-cell pages. Each page is a GridView whose GridItemAdapter maps local
 * positions onto the list by page offset. A ViewPager shows the prebuilt grids through
 * GridPageAdapter and reports page changes back here to relight the dots. Theme changes repaint
 * the background, the nav bar shown in the title bar, and the title bar background.
 */
package com.evtanix.android.component.firstpage.staticpage;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.FirstPageNaviBarQs;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.ArrayList;
import java.util.List;

import unnamed.CustomItemClickListener;
import unnamed.MenuLoader;
import unnamed.MenuRegistry;
import unnamed.MenuRegistry.MenuItem2;
import unnamed.ThemeChangeListener;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;

public class FirstPageCustomQs extends LinearLayout implements ViewPager.OnPageChangeListener,
        ThemeChangeListener, Component, ComponentContainer {

    public FirstPageCustomQs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Evaluated once per instance right after the LinearLayout constructor returns, so resources
     * are already reachable; every grid cell from every adapter gets this same params object.
     */
    private AbsListView.LayoutParams itemLayoutParams = new AbsListView.LayoutParams(
            getResources().getDimensionPixelSize(R.dimen.qs_grid_item_w),
            getResources().getDimensionPixelSize(R.dimen.qs_grid_item_h));
    private ImageView[] indicators;// 指示灯
    private FirstPageNaviBarQs navBar;
    private int currentPage;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.qs_bgcolor));
        ThemeManager.addThemeChangeListener(this);
        // Inflated with no parent, so it stays detached here until getTitleStruct hands it to the
        // title bar as the middle view; notifyThemeChanged also dereferences it, so it must be set
        // before a theme change.
        navBar = (FirstPageNaviBarQs) LayoutInflater.from(getContext()).inflate(R.layout.firstpage_qs_navbar, null);
        // Both setup steps look up child views by id, so they can only run once inflation has
        // attached the children.
        initPages();
        initShortcuts();
    }

    @Override
    public void onPageFinishInflate() {

    }

    private final ArrayList<MenuItem2> items = new ArrayList<MenuItem2>();
    private final ArrayList<MenuItem2> shortcutItems = new ArrayList<MenuItem2>();

    private void initPages() {
        ViewPager vPager = (ViewPager) findViewById(R.id.pager);
        ViewGroup indicator = (ViewGroup) findViewById(R.id.pager_nav);
        String[] ids = getContext().getResources().getStringArray(R.array.qs_page1);
        // The list is filled in three steps and their order sets the cell order, since pages are
        // sliced from it by index afterwards.
        MenuRegistry.addByCodes(items, ids);
        MenuLoader.loadPlaceholder(getContext(), items);
        MenuLoader.loadFirstGroup(getContext(), items);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Cells per page; each page adapter below receives the same value to compute its slice.
        int pageSize = 8;

        // Rounds up so a partial last page still gets a grid; 10 items give ceil(1.25) = 2 pages,
        // 8 items give 1, and an empty list gives 0 pages and no dots.
        int pageCount = (int) Math.ceil(items.size() * 1.0 / pageSize);
        // With one page the dot row is hidden; with zero pages it stays visible but empty.
        if (pageCount == 1) {
            findViewById(R.id.pager_nav).setVisibility(View.GONE);
        }
        List<View> pages = new ArrayList<View>();
        for (int i = 0; i < pageCount; i++) {
            GridView gridView = (GridView) inflater.inflate(R.layout.firstpage_qs_grid,
                    vPager, false);
            // Every page adapter shares the same items list and differs only by page index, so
            // page 1 of 10 items shows entries 8 and 9.
            gridView.setAdapter(new GridItemAdapter(getContext(), items, i, pageSize));
            pages.add(gridView);
        }

        vPager.setAdapter(new GridPageAdapter(pages));
        // One dot per page, indexed like the pager positions so setImageBackground can address
        // them directly.
        indicators = new ImageView[pageCount];
        for (int i = 0; i < indicators.length; i++) {
            ImageView iv = new ImageView(getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(10, 10);
            iv.setLayoutParams(params);
            // The pager starts on page 0, so its dot begins checked without waiting for
            // onPageSelected.
            if (i == 0) {
                iv.setBackgroundResource(R.drawable.qs_indicator_checked);
            } else {
                iv.setBackgroundResource(R.drawable.qs_indicator_unchecked);
            }

            indicators[i] = iv;
            // Margins are in pixels, putting 40 px between neighbouring dots.
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mParams.leftMargin = 20;
            mParams.rightMargin = 20;
            indicator.addView(iv, mParams);
        }
        // Registered last, after the adapter and dots exist, because onPageSelected indexes into
        // indicators.
        vPager.addOnPageChangeListener(this);
    }

    private void initShortcuts() {
        MenuLoader.loadSecondGroup(getContext(), shortcutItems);
        GridView gridView = (GridView) findViewById(R.id.shortcuts);
        // Built without a page size, so this adapter shows the whole shortcut list unpaged.
        gridView.setAdapter(new GridItemAdapter(getContext(), shortcutItems));
    }



    public int OnNotifyProcess(String command) {
        return 0;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Called by the pager on each page change; position runs over 0 to pageCount - 1, matching the
     * indicator indices.
     */
    @Override
    public void onPageSelected(int position) {
        setImageBackground(position);
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 设置选中的tip的背景
     */
    private void setImageBackground(int selectItems) {
        // Only the dot at selectItems is checked and every other one unchecked; an index outside
        // the array leaves all dots unchecked.
        for (int i = 0; i < indicators.length; i++) {
            if (i == selectItems) {
                indicators[i].setBackgroundResource(R.drawable.qs_indicator_checked);
            } else {
                indicators[i].setBackgroundResource(R.drawable.qs_indicator_unchecked);
            }
        }
    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onBackground() {

    }

    /**
     * Undoes the listener registration made in onFinishInflate.
     */
    @Override
    public void onRemove() {
        ThemeManager.removeThemeChangeListener(this);
    }

    @Override
    public void onActivity() {

    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void parseRuntimeParam(EQParam param) {

    }

    /**
     * Hides the title bar's side areas and puts the nav bar inflated in onFinishInflate in the
     * middle as a custom title.
     */
    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct data = new TitleBarStruct();
        data.setTitleBarLeftVisible(false);
        data.setTitleBarRightVisible(false);
        data.setMiddleView(navBar);
        data.setCustomTitle(true);
        return data;
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    /**
     * Set as the tag of each grid cell, holding its title and icon views.
     */
    class ViewHolder {
        private TextView title;
        private ImageView icon;
    }

    /**
     * 遍历菜单时，加载布局
     */
    public class GridItemAdapter extends BaseAdapter {
        /**
         * With the four-argument constructor, page and pageSize select a slice of items; with the
         * two-argument one both stay 0 and the adapter covers the whole list.
         */
        private List<MenuItem2> items;
        private int page;
        private int pageSize;
        private Context context;
        private LayoutInflater inflater;

        public List getItems() {
            return items;
        }

        public GridItemAdapter(Context context, List<MenuItem2> items, int page, int pageSize) {
            this.context = context;
            this.items = items;
            this.page = page;
            this.pageSize = pageSize;
            inflater = LayoutInflater.from(context);
        }

        public GridItemAdapter(Context context, List<MenuItem2> items) {
            this.context = context;
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list gives 0 and pageSize 0 gives the full size. Otherwise a page is full if
            // more items lie beyond it, else it holds the remainder. With 10 items and pageSize 8,
            // page 0 gets 8 and page 1 gets 10 - 8 = 2; with exactly 16 items page 1 gets 8.
            return items != null ? (pageSize != 0 ? (items.size() > (page + 1) * pageSize ? pageSize
                    : items.size() - page * pageSize)
                    : items.size())
                    : 0;
        }

        @Override
        public Object getItem(int i) {
            // Local index i maps to absolute index i + page * pageSize, so cell 1 on page 1 with
            // pageSize 8 is item 9.
            return items.get(pageSize != 0 ? i + page * pageSize : i);
        }

        @Override
        public long getItemId(int i) {
            // Ids are absolute list positions, so they stay unique across pages sharing the list.
            return pageSize != 0 ? page * pageSize + i : i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A fresh cell is inflated on every call; the recycled view argument is not reused.
            View grid_item = inflater.inflate(
                    R.layout.firstpage_qs_fuctionitem_layout, viewGroup, false);
            ViewHolder holder = new ViewHolder();
            holder.title = (TextView) grid_item.findViewById(R.id.function_title);
            holder.icon = (ImageView) grid_item.findViewById(R.id.function_icon);
            grid_item.setLayoutParams(itemLayoutParams);
            grid_item.setTag(holder);
            // Absolute position, so both the bound item and the click listener refer to the shared
            // list rather than to this page's local index.
            int position = pageSize != 0 ? i + page * pageSize : i;
            MenuItem2 item = items.get(position);
            holder.title.setText(item.title);
            holder.icon.setImageResource(item.iconRes);
            // The listener receives this adapter, whose getItems exposes the underlying list,
            // together with the absolute position.
            grid_item.setOnClickListener(new CustomItemClickListener(this, position));
            return grid_item;
        }
    }

    /**
     * Pages are built up front and kept in the list, so this adapter only attaches and detaches
     * the same view objects.
     */
    class GridPageAdapter extends PagerAdapter {
        private List<View> pages;

        public GridPageAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detached from the pager but kept in pages, so the same view is added again when the
            // user swipes back.
            container.removeView(pages.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view itself is returned as the page key, which lets isViewFromObject compare by
            // identity.
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages != null ? pages.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public void onComponentContainerForeground() {
        // Reapplies the title bar background each time the container comes to the foreground.
        setTitleBGRes();
    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }

    @Override
    public void notifyThemeChanged() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.qs_bgcolor));
        navBar.changeBackground();
        // Passing false makes the status background change non-floating before the title bitmap is
        // reapplied.
        setTitleBGRes(false);
    }

    public void setTitleBGRes() {
        if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getTitleBar() != null) {
            MiddlewareProxy.getUiManager().getTitleBar()
                    .setBGBitmapRes(R.drawable.qs_actionbar_bg);
        }
    }

    /**
     * Both overloads do nothing if the UI manager or its title bar is missing; this one also
     * passes isFloat to the status background change before setting the bitmap.
     */
    public void setTitleBGRes(boolean isFloat) {
        if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getTitleBar() != null) {
            MiddlewareProxy.changeStatusBackgroud(MiddlewareProxy.getHexin(), isFloat);
            MiddlewareProxy.getUiManager().getTitleBar()
                    .setBGBitmapRes(R.drawable.qs_actionbar_bg);
        }
    }

}
