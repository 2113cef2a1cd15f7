/*
 * Shows a paging banner of images above a list of grouped entries, both filled from configuration
 * data. onForeground starts a config request on a thread pool; the result comes back through
 * notifyConfigData, which posts banners (what 1) and groups (what 2) to the handler so the views
 * are rebuilt on the handler's thread. Banners auto-advance every 6000 ms through a runnable
 * posted to the ViewPager's handler; the loop is stopped on background, on a user drag and before
 * new data is applied. Bitmaps come from an image cache and are re-applied when a download
 * completes. dispatchDraw paints the page dots over the children.
 */
package com.evtanix.android.weituo.moni;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.MoniYunyingItemView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.PageIndex;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.ConfigManager.BannerItem;
import unnamed.ConfigManager.ConfigItem;
import unnamed.ConfigManager.ConfigListener;
import unnamed.ImageCacheUtil;
import unnamed.FirstPageImageLoader.DownloadCallback;
import com.evtanix.android.ui.Component;
import unnamed.YunYingRefreshRunnable;
import unnamed.BannerClickListener;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.config.EQConstants;

/**
 * Passes itself to YunYingRefreshRunnable, so config results arrive through the ConfigListener
 * method on this view.
 */
public class WeituoLoginMoniYunYing extends LinearLayout implements ConfigListener, DownloadCallback,
        Component {

    // 接收配置数据：1 为轮播图，2 为分组条目
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // buildViewpage only appends, so without this clear the banners from earlier
                    // config loads would pile up in the pager.
                    imageViews.clear();
                    pageItems = (ArrayList<BannerItem>) msg.obj;
                    buildViewpage();
                    // The adapter reports POSITION_NONE for every item, so this makes the pager
                    // drop and re-create all pages from the rebuilt list.
                    pagerAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    itemGroups = (ArrayList<ArrayList<ConfigItem>>) msg.obj;
                    refreshGroupViews();
                    break;
                default:
                    break;
            }
        }
    };

    private ViewPager viewPager;

    private LinearLayout groupContainer;

    private ImagePagerAdapter pagerAdapter;

    private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();

    private ArrayList<BannerItem> pageItems = null;

    private ArrayList<ArrayList<ConfigItem>> itemGroups = null;

    private PageIndex pageIndex = null;

    /**
     * Position of the page on screen; set by onPageSelected and advanced by the auto-play
     * runnable.
     */
    private int index = 0;

    /**
     * Set by onBackground and cleared by onForeground; while true, the auto-play runnable cancels
     * instead of rescheduling itself.
     */
    private boolean inBackground = false;

    /**
     * Advances one page with wrap-around: with 3 images, index goes 0, 1, 2, 0. It then
     * reschedules itself through iteratorviews unless the view is in the background.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            index = (index + 1) % imageViews.size();

            viewPager.setCurrentItem(index);

            if (inBackground) {
                iteratorviews(false);
            } else {
                iteratorviews(true);
            }
        }
    };

    public WeituoLoginMoniYunYing(Context context) {
        super(context);

    }

    public WeituoLoginMoniYunYing(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        viewPager = (ViewPager) findViewById(R.id.weituologin_moni_viewpager);
        groupContainer = (LinearLayout) findViewById(R.id.weituologin_moni_group_container);

        pagerAdapter = new ImagePagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        // The indicator is never added as a child; drawPageIndex paints it during dispatchDraw.
        pageIndex = new PageIndex(getContext());

        pageIndex.setPosition(3);
        pageIndex.setCurrentColor(Color.RED);
        pageIndex.setDefaultColor(Color.GRAY);
        pageIndex.setType(PageIndex.TYPE_ROUND);

        viewPager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                index = position;
                pageIndex.setCurrentIndex(position);
                // The reload is posted, so it runs after this callback and reads index at that
                // time rather than position.
                if (handler != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (imageViews != null && imageViews.size() > 0) {
                                setImageViewBitmap(imageViews.get(index));
                            }
                        }
                    });

                // Restarts the 6000 ms countdown, so a page chosen by hand or by auto-play stays
                // up for a full interval.
                iteratorviews(true);
                // Redraws so drawPageIndex paints the new current dot.
                invalidate();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 用户拖动时停止自动轮播
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    iteratorviews(false);
                }
            }
        });

        applyThemeToItems();
        
    }

    /**
     * The runnable receives this view, which implements ConfigListener, so its result can return
     * through notifyConfigData.
     */
    private void requestConfig() {
        HexinThreadPool.getThreadPool().execute(new YunYingRefreshRunnable(this));
    }

    /**
     * Rebuilds the list from itemGroups with one item view per ConfigItem and a divider between
     * groups. For groups [[a, b], [c]] it adds a, b, divider, c; when there are no banners a
     * leading divider comes first as well.
     */
    private void refreshGroupViews() {

        if (groupContainer != null && groupContainer.getChildCount() > 0) {
            groupContainer.removeAllViews();
        }

        // A null or empty group list leaves the container empty.
        if (itemGroups == null || itemGroups.size() == 0) {
            return;
        }
        
       if (pageItems == null || pageItems.size() == 0) {
           groupContainer.addView(createDivider());
        }
        

        for (int i = 0; i < itemGroups.size(); i++) {
            ArrayList<ConfigItem> group = itemGroups.get(i);

            for (int j = 0; j < group.size(); j++) {
                ConfigItem item = group.get(j);

                View view = createItemView(item);
                groupContainer.addView(view);
            }

            if (i < itemGroups.size() - 1) {
                groupContainer.addView(createDivider());
            }
        }
    }
    
    /**
     * Inflates the divider layout and gives its root and both inner views the theme's divider
     * colour.
     */
    private View createDivider() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.weituo_login_moni_item_divider, null);
        view.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.new_blue_divide_line));
        view.findViewById(R.id.moni_yunying_item_under_divider).setBackgroundColor(
                ThemeManager.getColor(getContext(), R.color.new_blue_divide_line));
        view.findViewById(R.id.moni_yunying_bottom_layout).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.new_blue_divide_line));
        return view;
    }

    /**
     * Creates one ImageView per banner, appends them to imageViews and starts auto-play; with no
     * banners both the pager and the dots are hidden. Callers must clear imageViews first, as
     * handler message 1 does.
     */
    public void buildViewpage() {

        if (pageItems == null || pageItems.size() == 0) {
            pageIndex.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            return;
        }

        if (pageIndex != null) {
            pageIndex.setVisibility(View.VISIBLE);
            pageIndex.setCount(pageItems.size());
        }

        viewPager.setVisibility(View.VISIBLE);
        // Drops the pager's current page views before the adapter is told to refresh.
        viewPager.removeAllViews();

        pageIndex.setVisibility(View.VISIBLE);

        for (int i = 0; i < pageItems.size(); i++) {
            BannerItem data = pageItems.get(i);

            final ImageView view = createPageImage(data);

            if (view != null) {
                // Fills the image from cache at once; a page whose bitmap is not yet cached stays
                // blank until onBitmapDownloadComplete or a page selection tries again.
                setImageViewBitmap(view);

                imageViews.add(view);
            }
        }

        if (imageViews == null || imageViews.size() == 0) {
            viewPager.setVisibility(View.GONE);
        } else {
            // The page order is shuffled, so banners appear in a random order on each build.
            Collections.shuffle(imageViews);
        }

        // Auto-play only starts when there are at least two images.
        iteratorviews(true);
    }

    /**
     * The image URL travels in the view's tag, set by createPageImage; views without a String tag
     * are skipped. Only a non-null, unrecycled bitmap is applied, otherwise the view keeps what it
     * showed.
     */
    private void setImageViewBitmap(ImageView view) {
        if (view == null || view.getTag() == null || !(view.getTag() instanceof String)) {
            return;
        }

        String imageUrl = (String) view.getTag();

        String cache_path = ImageCacheUtil.getImageCachePath(imageUrl);

        Bitmap bitmap = ImageCacheUtil.loadImageBitmap(handler, 3, cache_path, imageUrl, true);

        if (bitmap != null && !bitmap.isRecycled()) {
            view.setImageBitmap(bitmap);
        }
    }

    /**
     * Schedules or cancels auto-play. With isUpdate true and more than one image it removes any
     * pending runnable before posting a new one 6000 ms out, so repeated calls leave only one
     * pending; false only cancels. Does nothing while the pager has no handler.
     */
    public void iteratorviews(boolean isUpdate) {
        if (viewPager == null || viewPager.getHandler() == null)
            return;
        if (isUpdate) {
            if (imageViews != null && imageViews.size() > 1) {
                viewPager.getHandler().removeCallbacks(runnable);
                viewPager.getHandler().postDelayed(runnable, 6000);
            }
        } else {
            viewPager.getHandler().removeCallbacks(runnable);
        }
    }

    /**
     * Serves the views in imageViews directly as pages; the outer list holds them and the adapter
     * only adds them to and removes them from the pager.
     */
    public class ImagePagerAdapter extends PagerAdapter {

        ImagePagerAdapter() {
        }

        @Override
        public int getCount() {
            return imageViews == null ? 0 : imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object != null && object instanceof View) {
                container.removeView((View) object);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (imageViews != null && imageViews.size() > position) {
                container.addView(imageViews.get(position));
                return imageViews.get(position);
            } else {
                return null;
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged re-create every page, which the rebuilt and
            // shuffled list requires.
            return POSITION_NONE;
        }
    }

    /**
     * The banner URL becomes the view's tag for setImageViewBitmap to read later; FIT_XY stretches
     * the image to fill the page.
     */
    private ImageView createPageImage(final BannerItem data) {
        if (data == null) {
            return null;
        }

        ImageView view = new ImageView(getContext());

        view.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
        view.setTag(data.banner);

        view.setOnClickListener(new BannerClickListener(this, data));

        return view;
    }

    /**
     * Resumes auto-play and re-applies the theme. When MiddlewareProxy.isUserInfoTemp() is true
     * the whole view is hidden and no config is requested; otherwise it is shown and fresh config
     * is requested on every return to the foreground.
     */
    @Override
    public void onForeground() {
        inBackground = false;

        iteratorviews(true);

        applyThemeToItems();
        
        if(MiddlewareProxy.isUserInfoTemp()){
            setVisibility(GONE);
        }
        else{
            setVisibility(VISIBLE);
        }

        if (MiddlewareProxy.isUserInfoTemp()) {
            return;
        }
        requestConfig();
    }
    
    /**
     * Re-themes the existing children of the group container, dividers included, so a theme change
     * shows without rebuilding the list.
     */
    private void applyThemeToItems(){
        if(groupContainer != null){
            for(int i=0;i<groupContainer.getChildCount();i++){
                View view = groupContainer.getChildAt(i);
                applyItemTheme(view);
            }
        }
    }
    
    /**
     * Each lookup is null-checked because this runs on both item views and divider views, which
     * hold different subsets of these ids; a divider's bottom layout takes global_bg here instead
     * of the divider colour set in createDivider.
     */
    private void applyItemTheme(View view){
        Context ctx = getContext();
        int imageId = ThemeManager.getDrawableRes(ctx, R.drawable.moni_yunying_config_ic_default);
        View llItem = view.findViewById(R.id.moni_yunying_item_layout_divider);
        View divider = view.findViewById(R.id.moni_yunying_item_under_divider);
        View relayout = view.findViewById(R.id.moni_yunying_item_icon_relayout);
        
        TextView title = (TextView) view.findViewById(R.id.moni_yunying_item_title);
        TextView subTitle = (TextView) view.findViewById(R.id.moni_yunying_item_subtitle);
        View bottomLayout = view.findViewById(R.id.moni_yunying_bottom_layout);
        if(bottomLayout!=null){
            bottomLayout.setBackgroundColor(ThemeManager.getColor(ctx, R.color.global_bg));
        }
        if(divider!=null){
            divider.setBackgroundColor(ThemeManager.getColor(ctx, R.color.new_blue_divide_line));
        }
        if(llItem!=null){
            llItem.setBackgroundResource(imageId);
        }
        if(relayout!=null){
            relayout.setBackgroundColor(ThemeManager.getColor(ctx, R.color.global_bg));
        }
        if(title!=null){
            title.setTextColor(ThemeManager.getColor(ctx, R.color.text_dark_color));
        }
        if(subTitle!=null){
            subTitle.setTextColor(ThemeManager.getColor(ctx, R.color.moni_yunying_item_subtitle_txtcolor));
        }
    }
    
    /**
     * Inflates a MoniYunyingItemView, themes it, fills title, subtitle, icon and flag image, and
     * hands the whole ConfigItem to setJumpModel; each row is full width.
     */
    private View createItemView(ConfigItem item) {
        MoniYunyingItemView yunyingView = (MoniYunyingItemView) LayoutInflater.from(getContext()).inflate(R.layout.weituo_login_moni_item_view, null);

        TextView title = (TextView) yunyingView.findViewById(R.id.moni_yunying_item_title);
        TextView subTitle = (TextView) yunyingView.findViewById(R.id.moni_yunying_item_subtitle);
        
        applyItemTheme(yunyingView);

        title.setText(item.title);
        subTitle.setText(item.subTitle);

        yunyingView.setIconImage(item.icon);
        yunyingView.setHotImage(item.flagIcon);

        int height = getResources().getDimensionPixelSize(R.dimen.moni_yun_ying_group_item_height);
        // The height comes from a dimension resource.
        yunyingView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        yunyingView.setJumpModel(item);
        return yunyingView;
    }

    /**
     * Stops auto-play and marks the view as in background, so a runnable already running will not
     * reschedule.
     */
    @Override
    public void onBackground() {
        inBackground = true;
        iteratorviews(false);
    }

    /**
     * Empties the group list and tells the image cache to recycle its bitmaps; the banner views in
     * imageViews are kept.
     */
    @Override
    public void onRemove() {

        if (groupContainer != null) {
            groupContainer.removeAllViews();
        }

        ImageCacheUtil.recycleBitmaps();
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    public int OnNotifyProcess(String errorInfo) {
        return 0;
    }

    /**
     * Stops auto-play first so the timer cannot fire while the list is being rebuilt. Both
     * messages go to the same handler and are handled in order, so banners are rebuilt before
     * groups and refreshGroupViews sees the new pageItems when it decides on the leading divider.
     */
    @Override
    public void notifyConfigData(ArrayList<BannerItem> QSJDBanners, ArrayList<ArrayList<ConfigItem>> tipIcons) {
        iteratorviews(false);

        Message msg1 = new Message();
        msg1.what = 1;
        msg1.obj = QSJDBanners;
        handler.sendMessage(msg1);

        Message msg2 = new Message();
        msg2.what = 2;
        msg2.obj = tipIcons;
        handler.sendMessage(msg2);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        drawPageIndex(canvas);
    }

    /**
     * Moves the canvas to a point near the bottom of the pager and 20 times EQConstants.DENSITY
     * left of the scroll position, draws the dots, then moves it back so later drawing is not
     * shifted. A 300 px pager puts the dots at y = 261; with no pager, 30% of this view's height
     * is used.
     */
    private void drawPageIndex(Canvas canvas) {
        if (pageIndex == null) {
            pageIndex = new PageIndex(getContext());
        }

        int x = (int) (getScrollX() - 20 * EQConstants.DENSITY);
        int y;
        if (viewPager != null) {
            y = (int) (viewPager.getHeight() * 0.87);
        } else {
            y = (int) (getHeight() * 0.3);
        }

        canvas.translate(x, y);
        pageIndex.draw(canvas);
        canvas.translate(-x, -y);
    }

    /**
     * Posts to the UI thread, then re-applies cached bitmaps to every banner and rebuilds the
     * group list.
     */
    @Override
    public void onBitmapDownloadComplete() {
        post(new Runnable() {
            public void run() {
                for (ImageView view : imageViews) {
                    setImageViewBitmap(view);
                }
                refreshGroupViews();
            }
        });
    }
}
