/*
 * Builds another quick-start home page with a banner pager, a swipeable set of business entry
 * grids, a row of page dots, and two buttons that each jump to a frame. onFinishInflate does all
 * setup once the children exist. initPages turns each string in the qs_business array into an
 * ItemBean and slices the list into eight-cell CustomGridView pages served by
 * EntryViewPagerAdapter. Page changes go to a PageIndicatorListener and grid clicks to a
 * CustomPageItemClickListener, each given this instance. The static accessors return the item list
 * and dot array, which stay null until initPages has run, and theme changes and returns to the
 * foreground both rebind every grid.
 */
package com.evtanix.android.component.firstpage.staticpage;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtanix.android.component.FirstPageNaviBarQs;
import com.evtanix.android.component.firstpage.staticpage.zhongxin.CustomGridView;
import com.evtanix.android.component.firstpage.staticpage.zhongxin.CustomViewPager;
import com.evtanix.android.component.firstpage.staticpage.zhongxin.entry.EntryViewPagerAdapter;
import com.evtanix.android.component.firstpage.staticpage.zhongxin.entry.ItemBean;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.ArrayList;
import java.util.List;

import unnamed.CustomPageItemClickListener;
import unnamed.PageIndicatorListener;
import unnamed.BannerView;
import unnamed.ItemGridAdapter;
import unnamed.ThemeChangeListener;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.action.EQGotoFrameAction;

public class FirstPageCustomViewPagerQS extends MLinearLayout implements View.OnClickListener,
        ThemeChangeListener, ComponentContainer {
    private FirstPageNaviBarQs navBar;
    private ImageView[] indicators;// 指示灯
    private List<ItemBean> items;
    private List<View> gridViews;
    private Button firstButton;
    private Button secondButton;
    private int[] iconIds = {R.drawable.qs_index_news, R.drawable.qs_index_exa,
            R.drawable.qs_index_set};

    /**
     * Returns the live list held by the page; null before onFinishInflate.
     */
    public static List getItems(FirstPageCustomViewPagerQS page) {
        return page.items;
    }

    public static ImageView[] getIndicators(FirstPageCustomViewPagerQS page) {
        return page.indicators;
    }

    public FirstPageCustomViewPagerQS(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initRequest() {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.qs_bgcolor));
        ThemeManager.addThemeChangeListener(this);
        navBar = (FirstPageNaviBarQs) LayoutInflater.from(getContext()).inflate(R.layout.firstpage_qs_navbar, null);
        ViewPager mVp = (ViewPager) findViewById(R.id.zixun_viewpager);
        LinearLayout bannerBox = (LinearLayout) findViewById(R.id.zixun_bannertip);
        // The banner gets its own pager, its tip container and iconIds, and is set up before and
        // apart from the entry grids.
        BannerView bannerView = new BannerView(getContext(), mVp, bannerBox, 8, 4, iconIds);
        bannerView.setup();
        initPages();
        firstButton = (Button) findViewById(R.id.login);
        firstButton.setOnClickListener(this);
        secondButton = (Button) findViewById(R.id.exit);
        secondButton.setOnClickListener(this);
        // Both buttons use the same themed drawable and white text; notifyThemeChanged repeats
        // these four calls so they follow theme switches.
        firstButton.setBackgroundResource(ThemeManager.getDrawableRes(
                getContext(), R.drawable.qs_ic_login));
        firstButton.setTextColor(ThemeManager.getColor(getContext(), R.color.qs_white));
        secondButton.setBackgroundResource(ThemeManager.getDrawableRes(
                getContext(), R.drawable.qs_ic_login));
        secondButton.setTextColor(ThemeManager.getColor(getContext(), R.color.qs_white));
    }

    private void initPages() {
        CustomViewPager pager = (CustomViewPager) findViewById(R.id.pager);
        ViewGroup indicator = (ViewGroup) findViewById(R.id.pager_nav);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        items = new ArrayList<ItemBean>();
        String[] ids = getResources()
                .getStringArray(R.array.qs_business);
        for (int i = 0; i < ids.length; i++) {
            // Each entry is split on ':' into four fields, the second being a drawable name
            // resolved to an id in this package; for "a:b:c:d" the bean gets a, the id of drawable
            // b, c and d. An entry with fewer than four fields throws
            // ArrayIndexOutOfBoundsException, and an unknown drawable name yields id 0.
            items.add(new ItemBean(ids[i].split(":")[0], getResources().getIdentifier(ids[i].split(":")[1], "drawable", getContext().getPackageName()),
                    ids[i].split(":")[2], ids[i].split(":")[3]));
        }
        int pageSize = 8;

        // Rounds up, so 9 entries give 2 pages, the second holding a single cell.
        int pageCount = (int) Math.ceil(items.size() * 1.0 / pageSize);
        if (pageCount == 1) {
            findViewById(R.id.pager_nav).setVisibility(View.GONE);
        }
        gridViews = new ArrayList<View>();
        for (int i = 0; i < pageCount; i++) {
            CustomGridView gridView = (CustomGridView) inflater.inflate(R.layout.firstpage_qsco_grid,
                    pager, false);
            gridView.setAdapter(new ItemGridAdapter(getContext(), items, i, pageSize));
            // Each grid gets its own click listener carrying this page and the page index i.
            gridView.setOnItemClickListener(new CustomPageItemClickListener(this, i));
            gridViews.add(gridView);
        }

        pager.setAdapter(new EntryViewPagerAdapter(gridViews));
        // The listener holds this instance; indicators is assigned just below, before any swipe
        // can fire.
        pager.addOnPageChangeListener(new PageIndicatorListener(this));
        indicators = new ImageView[pageCount];
        // 设置indicator位置的tip
        for (int i = 0; i < indicators.length; i++) {
            // Dots are added with the container's default layout params, so no margins or sizes
            // are set here.
            indicators[i] = new ImageView(getContext());
            // 默认显示第一个页面，indicator高亮第一个点
            if (i == 0) {
                indicators[i].setBackgroundResource(2130838990);
            } else {
                indicators[i].setBackgroundResource(2130838995);
            }
            indicator.addView(indicators[i]);
        }
    }

    @Override
    public void notifyThemeChanged() {
        //刷新功能菜单布局
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.qs_bgcolor));
        navBar.changeBackground();
        MiddlewareProxy.changeStatusBackgroud(MiddlewareProxy.getHexin(), false);
        // The UI manager and its title bar are dereferenced directly, so both must exist when a
        // theme change arrives.
        MiddlewareProxy.getUiManager()
                .getTitleBar()
                .setBGBitmapRes(R.drawable.qs_actionbar_bg);
        firstButton.setBackgroundResource(ThemeManager.getDrawableRes(
                getContext(), R.drawable.qs_ic_login));
        firstButton.setTextColor(ThemeManager.getColor(getContext(), R.color.qs_white));
        secondButton.setBackgroundResource(ThemeManager.getDrawableRes(
                getContext(), R.drawable.qs_ic_login));
        secondButton.setTextColor(ThemeManager.getColor(getContext(), R.color.qs_white));
        // notifyDataSetChanged makes each page grid rebuild its cells under the new theme; the
        // null check covers a theme change arriving before initPages.
        if (gridViews != null) {
            for (int i = 0; i < gridViews.size(); i++) {
                ((ItemGridAdapter) ((CustomGridView) gridViews.get(i)).getAdapter()).notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each branch matches a different id, so at most one runs; clicks on any other view are
        // ignored.
        int viewId = view.getId();
        if (viewId == R.id.login) {
            //登录
            MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2939));
        }
        if (viewId == R.id.exit) {
            MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2938));
        }
    }

    @Override
    public void onForeground() {
        //刷新功能菜单布局
        if (gridViews != null) {
            // Same rebind as at the end of notifyThemeChanged, run each time the page comes to the
            // foreground.
            for (int i = 0; i < gridViews.size(); i++) {
                ((ItemGridAdapter) ((CustomGridView) gridViews.get(i)).getAdapter()).notifyDataSetChanged();
            }
        }
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        // Same title layout as FirstPageCustomQs: side areas hidden and the nav bar as the custom
        // middle title.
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

    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerRemove() {
        // Pairs with the registration in onFinishInflate; in this class it is the only place the
        // listener is removed.
        ThemeManager.removeThemeChangeListener(this);
    }
}
