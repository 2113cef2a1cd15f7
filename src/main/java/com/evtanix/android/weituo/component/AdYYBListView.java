/*
 * Shows a paged strip of ad images that turns by itself. onFinishInflate wires the pager, its
 * adapter, a page-change listener and a dot indicator, then hides the view. setAdList stores the
 * ads and posts a delayed task through the shared handler. buildDisplay makes one tagged ImageView
 * per ad, shows the strip and starts auto-scroll. The static accessors let the separate task and
 * listener classes read and change the pager, the index and the paused flag. Detaching drops every
 * post on the handler; attaching again restarts scrolling and any pending load.
 */
package com.evtanix.android.weituo.component;

import com.evtanix.plat.android.R;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evtanix.android.view.PageIndex;
import com.evtanix.middleware.HxURLIntent;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdYYBAutoScrollTask;
import unnamed.AdYYBDelayedLoadTask;
import unnamed.AdYYBNotifyDataTask;
import unnamed.AdYYBPageChangeListener;
import unnamed.FirstPageImageLoader;

/**
 * 营业部列表上方的轮播广告：宿主用 setAdList 给出广告，没有待弹出的对话框时才显示，
 * 每 6 秒翻一页，翻到的广告记一次统计。
 */
public class AdYYBListView extends RelativeLayout implements View.OnClickListener,
        FirstPageImageLoader.DownloadCallback {

    /** 首次显示前等待的时间，让开页的对话框先弹出 */
    private static final long LOAD_DELAY = 1000L;

    /**
     * Every task of this view is posted here, so onDetachedFromWindow can cancel them all with one
     * removeCallbacksAndMessages(null).
     */
    public Handler handler = new Handler();
    private ViewPager viewPager;
    private PageIndex indicator;
    private AdPagerAdapter adapter;
    /**
     * Holds the caller's list itself, and buildDisplay reads it only when it runs. Changes the
     * caller makes before then are therefore included.
     */
    private ArrayList<AdItem> adList;
    /**
     * One view per ad, in adList order; the pager's pages are these views, so a page position is
     * also an index here.
     */
    private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
    /**
     * Reset to 0 by buildDisplay; otherwise changed only through setCurrentIndex and
     * increaseCurrentIndex.
     */
    private int currentIndex = 0;
    /**
     * Starts true, turns false only in startAutoScroll and true again on detach.
     */
    private boolean paused = true;
    private Runnable autoScrollTask = new AdYYBAutoScrollTask(this);
    /**
     * Non-null while a load is posted but not yet built; onAttachedToWindow re-posts it on this
     * basis.
     */
    private Runnable delayedLoadTask;

    /** 一条广告：图片、点击打开的地址、统计号 */
    public static class AdItem {
        public String imageUrl;
        public String jumpUrl;
        public String title;
        public String statId;
    }

    // 以下静态方法供外部回调类调用
    public static boolean isPaused(AdYYBListView view) {
        return view.paused;
    }

    public static ViewPager getViewPager(AdYYBListView view) {
        return view.viewPager;
    }

    public static AdPagerAdapter getAdapter(AdYYBListView view) {
        return view.adapter;
    }

    public static int getCurrentIndex(AdYYBListView view) {
        return view.currentIndex;
    }

    public static void setCurrentIndex(AdYYBListView view, int index) {
        view.currentIndex = index;
    }

    public static void increaseCurrentIndex(AdYYBListView view) {
        view.currentIndex++;
    }

    public static Runnable getAutoScrollTask(AdYYBListView view) {
        return view.autoScrollTask;
    }

    /**
     * Null until setAdList has been called.
     */
    public static List getAdList(AdYYBListView view) {
        return view.adList;
    }

    public static PageIndex getIndicator(AdYYBListView view) {
        return view.indicator;
    }

    public static void showAds(AdYYBListView view) {
        view.buildDisplay();
    }

    public AdYYBListView(Context context) {
        super(context);
    }

    public AdYYBListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain R.id.ads_viewpager, or the next line throws a
        // NullPointerException.
        viewPager = (ViewPager) findViewById(R.id.ads_viewpager);
        adapter = new AdPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new AdYYBPageChangeListener(this));
        indicator = new PageIndex(getContext());
        indicator.setPosition(PageIndex.POSITION_RIGHT);
        indicator.setType(PageIndex.TYPE_ROUND);
        indicator.setCurrentColor(getResources().getColor(R.color.adsyunying_indictor_color));
        indicator.setDefaultColor(getResources().getColor(R.color.adsyunying_defoult_color));
        // Added after the pager and aligned to the bottom, so the dots draw over the pager's lower
        // edge.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(indicator, params);
        setVisibility(View.GONE);
    }

    /**
     * 宿主给出广告；稍后、没有待弹出的对话框时显示
     */
    public void setAdList(ArrayList<AdItem> ads) {
        adList = ads;
        delayedLoadTask = new AdYYBDelayedLoadTask(this);
        handler.postDelayed(delayedLoadTask, LOAD_DELAY);
    }

    private void buildDisplay() {
        // Clearing it tells onAttachedToWindow that no load is pending any more.
        delayedLoadTask = null;
        // Old views are dropped first, so a rebuild replaces the pages rather than adding to them.
        imageViews.clear();
        if (adList == null || adList.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        for (AdItem item : adList) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setTag(item);
            imageView.setOnClickListener(this);
            // A null result leaves the page blank for now; onBitmapDownloadComplete asks again for
            // every view.
            Bitmap bitmap = FirstPageImageLoader.getInstance().loadBitmap(getContext(), item.imageUrl, this, true);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
            imageViews.add(imageView);
        }
        currentIndex = 0;
        // Three ads, for example, give three dots with the first one marked.
        indicator.setCount(imageViews.size());
        indicator.setCurrentIndex(0);
        // Because getItemPosition returns POSITION_NONE, this makes the pager rebuild every page
        // from the new views.
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
        setVisibility(View.VISIBLE);
        startAutoScroll();
    }

    private void startAutoScroll() {
        paused = false;
        // Removing first means a second call, as from build and then attach, does not leave an
        // earlier copy queued.
        handler.removeCallbacks(autoScrollTask);
        // With a single page nothing is posted, but paused is still false.
        if (imageViews.size() > 1) {
            handler.postDelayed(autoScrollTask, 6000L);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removed the posted scroll task, so it is started again when ads were already
        // built.
        if (!imageViews.isEmpty()) {
            startAutoScroll();
        }
        if (delayedLoadTask != null) {
            // The pending load was also dropped on detach; it is posted again with the full delay.
            handler.removeCallbacks(delayedLoadTask);
            handler.postDelayed(delayedLoadTask, LOAD_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        paused = true;
        handler.removeCallbacksAndMessages(null);
    }

    /** 图片下载完后补上各页的图 */
    @Override
    public void onBitmapDownloadComplete() {
        for (ImageView imageView : imageViews) {
            AdItem item = (AdItem) imageView.getTag();
            // Asks again without a callback and fills in whatever images are available now.
            Bitmap bitmap = FirstPageImageLoader.getInstance().loadBitmap(getContext(), item.imageUrl, null, false);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
        // Posted rather than run here, so the notify task runs on the thread whose looper the
        // handler was created with.
        handler.post(new AdYYBNotifyDataTask(this));
    }

    @Override
    public void onClick(View view) {
        AdItem item = (AdItem) view.getTag();
        // Does nothing for an untagged view, an empty jump address, or a context that isn't an
        // Activity.
        if (item == null || TextUtils.isEmpty(item.jumpUrl) || !(getContext() instanceof Activity)) {
            return;
        }
        // The page title falls back to R.string.ads_yunying_ads when the ad has none.
        new HxURLIntent().urlLoading(null, item.jumpUrl, null, null, (Activity) getContext(), null, true,
                TextUtils.isEmpty(item.title) ? getResources().getString(R.string.ads_yunying_ads) : item.title);
    }

    /**
     * The pages are the stored ImageViews themselves. instantiateItem adds one to the container,
     * destroyItem removes it, and identity matches a view to its page.
     */
    public class AdPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = imageViews.get(position);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
