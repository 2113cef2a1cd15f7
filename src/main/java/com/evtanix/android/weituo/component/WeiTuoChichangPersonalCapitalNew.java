/*
 * Hosts three capital item views in a ViewPager, each set up with its own index and request
 * control string and handling its own requests and display. The host routes data: reply tables go
 * to the item on the current page, setZCXX values go only to item 0, and the sync time goes to
 * every item. It also tracks whether the last logged-in HS account has GGT permission and pushes
 * that flag to every item when it changes. Page switches update the indicator dots and ask the
 * newly shown item for data, except on page 0.
 */
package com.evtanix.android.weituo.component;

import unnamed.AccountManager;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;

import java.util.ArrayList;

import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.util.business.ChiCangSyncManagerUtil;
import unnamed.HuaxinNewRefreshTask;
import com.evtanix.android.weituo.yyb.AccountHS;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;

public class WeiTuoChichangPersonalCapitalNew extends RelativeLayout implements ViewPager.OnPageChangeListener,
        WeiTuoChicangPage.ChicangCallback {

    private ViewPager viewPager;

    private LinearLayout indicatorLayout;

    private ChicangViewAdapter pagerAdapter;

    /**
     * Item views in page order; the adapter serves them directly. onRemove empties the list.
     */
    private ArrayList<WeiTuoChiCangPersonalCapitalItemView> itemViews =
            new ArrayList<WeiTuoChiCangPersonalCapitalItemView>();

    private int currentPage = 0;

    /**
     * Last GGT permission state pushed to the items; starts false, so items are only told once
     * permission becomes true.
     */
    private boolean ggtMode = false;

    /**
     * Static entry points that let outside code run the private refresh and clear methods.
     */
    public static void callRefreshGgtState(WeiTuoChichangPersonalCapitalNew capitalView) {
        capitalView.refreshGgtState();
    }

    public static void callClearItemData(WeiTuoChichangPersonalCapitalNew capitalView) {
        capitalView.clearItemData();
    }

    /**
     * 刷新各页港股通市值的显示状态
     */
    private void refreshGgtState() {
        BaseAccount account = WeituoAccountManager.getInstance().getLastLoginAccount();
        boolean flagged = false;
        if (account != null && account instanceof AccountHS) {
            flagged = ((AccountHS) account).hasGGTPermission();
        }
        if (flagged != ggtMode) {// 状态变化了才更新
            ggtMode = flagged;
            for (WeiTuoChiCangPersonalCapitalItemView item : itemViews) {
                item.setGGTShiZhiView(ggtMode);
            }
        }
    }

    /**
     * Asks each item to clear its own data; the items stay in the list.
     */
    private void clearItemData() {
        for (WeiTuoChiCangPersonalCapitalItemView item : itemViews) {
            item.clearData();
        }
    }

    public WeiTuoChichangPersonalCapitalNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeiTuoChichangPersonalCapitalNew(Context context) {
        super(context);
    }

    public WeiTuoChichangPersonalCapitalNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Runs from onFinishInflate, so the pager and indicator already exist. Each item gets its page
     * number (1 to 3) and control string before being added, and the GGT state is applied last,
     * once all items are in itemViews.
     */
    private void initViews() {

        viewPager = (ViewPager) findViewById(R.id.chicang_viewpager);
        indicatorLayout = (LinearLayout) findViewById(R.id.chicang_page_indicator);

        WeiTuoChiCangPersonalCapitalItemView layout1 =
                (WeiTuoChiCangPersonalCapitalItemView) LayoutInflater.from(getContext()).inflate(
                        R.layout.weituo_chicang_personal_capital_page, null);

        layout1.setCapitalItemStatus(1, "reqctrl=2012");

        WeiTuoChiCangPersonalCapitalItemView layout2 =
                (WeiTuoChiCangPersonalCapitalItemView) LayoutInflater.from(getContext()).inflate(
                        R.layout.weituo_chicang_personal_capital_page, null);

        layout2.setCapitalItemStatus(2, "reqctrl=2013");

        WeiTuoChiCangPersonalCapitalItemView layout3 =
                (WeiTuoChiCangPersonalCapitalItemView) LayoutInflater.from(getContext()).inflate(
                        R.layout.weituo_chicang_personal_capital_page, null);

        layout3.setCapitalItemStatus(3, "reqctrl=2014");

        itemViews.add(layout1);
        itemViews.add(layout2);
        itemViews.add(layout3);

        showIconIfHidden(layout1);
        showIconIfHidden(layout2);
        showIconIfHidden(layout3);

        pagerAdapter = new ChicangViewAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(currentPage);

        refreshGgtState();
    }

    /**
     * 联网状态下，标志图标若被隐藏则显示出来
     * 
     * @param item
     */
    private void showIconIfHidden(WeiTuoChiCangPersonalCapitalItemView item) {
        if (item == null || item.findViewById(R.id.ggt_mark_icon) == null) {
            return;
        }
        if (AccountManager.getInstance().getCache().isOffline()) {
            //不联网状态,不做处理,让它维持原来展示现状
        } else {
            ImageView imageView = ((ImageView) item.findViewById(R.id.ggt_mark_icon));
            if (imageView.getVisibility() == GONE) {
                imageView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Each item themes itself; the host only repaints the indicator dots.
     */
    public void initTheme() {
        for (int i = 0; i < itemViews.size(); i++) {
            itemViews.get(i).initTheme();
        }

        updatePageIndicator();
    }

    private void updatePageIndicator() {
        int count = indicatorLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = indicatorLayout.getChildAt(i);
            if (currentPage == i) {
                view.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.pop_item_select_point));
            } else {
                view.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.pop_item_unselect_point));
            }
        }
    }

    /**
     * Page 0 is never requested from here; its values come in through setZCXX, which writes only
     * to item 0.
     */
    public void requestCurrentPageData() {
        WeiTuoChiCangPersonalCapitalItemView itemView = itemViews.get(currentPage);
        if (itemView != null && currentPage != 0) {
            itemView.request();
        }
    }

    @Override
    public void resolvePersonalCapital(StuffTableStruct struct) {
        WeiTuoChiCangPersonalCapitalItemView itemView = itemViews.get(currentPage);
        if (itemView != null) {
            itemView.showDataToView(struct);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        initViews();
        super.onFinishInflate();
    }

    public void onForeground() {
        // One-shot flag: it is cleared before the sync runs, so the sync happens at most once for
        // each time the flag is set, and only for a last-login account that reports isSynccc.
        if (AbstractWeituoLogin.jumpToMyTradeCaptialPage) {
            AbstractWeituoLogin.jumpToMyTradeCaptialPage = false;
            BaseAccount activeAccount = WeituoAccountManager.getInstance().getLastLoginAccount();
            if (activeAccount != null && activeAccount.isSynccc()) {
                ChiCangSyncManagerUtil.handleSyncAccount(activeAccount);
            }
        }
    }

    /**
     * Lets each item run its own removal first, then clears the list; after that the adapter
     * reports zero pages.
     */
    public void onRemove() {
        for (WeiTuoChiCangPersonalCapitalItemView view : itemViews) {
            view.onRemove();
        }
        itemViews.clear();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        updatePageIndicator();
        requestCurrentPageData();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Serves the item views themselves as pager pages, so each page keeps its state while it is
     * off screen.
     */
    public class ChicangViewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return itemViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = itemViews.get(position);
            ((ViewPager) container).addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = itemViews.get(position);
            ((ViewPager) container).removeView(view);
        }

    }

    /**
     * Always reports false.
     */
    @Override
    public boolean isHaveZCXX() {
        return false;
    }

    @Override
    public void setChiCangSyncTime(String str) {
        for (WeiTuoChiCangPersonalCapitalItemView item : itemViews) {
            item.setCHiCangSyncTime(str);
        }
    }

    /**
     * Packs the six values into rows in the order setTextData expects: 0 profit, 1 income rate, 2
     * previous total worth, 3 capital assets, 4 current balance, 5 used margin. All six go to item
     * 0 with an all-zero color array. The GGT state is refreshed first so the item's layout
     * matches the account before the values are shown.
     */
    @Override
    public void setZCXX(String profitValue, String incomeRate, String capitalAssets, String capitalCurrentBalance,
            String totalPreWorth, String usedMargin) {
        String[][] valus = new String[6][1];
        valus[0][0] = profitValue;
        valus[1][0] = incomeRate;
        valus[2][0] = totalPreWorth;
        valus[3][0] = capitalAssets;
        valus[4][0] = capitalCurrentBalance;

        valus[5][0] = usedMargin;

        WeiTuoChiCangPersonalCapitalItemView item = itemViews.isEmpty() ? null : itemViews.get(0);
        if (item != null) {
            refreshGgtState();
            item.setTextData(valus, new int[6][1]);
        }
    }

    /**
     * Defers the refresh to the UI thread's message queue through View.post.
     */
    public void reInitView() {
        this.post(new HuaxinNewRefreshTask(this));
    }

}
