/*
 * Runs a paging ad banner: ads parsed from JSON into adModels become ViewPager pages, each showing
 * an image downloaded to the cache on the thread pool. Page turns come from the single
 * autoRepeatTask, which within this class only iteratorviews posts, and only while foregrounded
 * with two or more pages. The page indicator is no child view but is painted by dispatchDraw over
 * the pages. Loading, turning pages and delivering images are left to helper classes in package
 * unnamed, which use the static accessors below to reach the private state.
 */
package com.evtanix.android.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.PageIndex;
import com.evtanix.middleware.HTTPStatManager;
import com.evtanix.middleware.HxURLIntent;
import com.evtanix.middleware.data.news.StuffTouTiaoAdsStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import unnamed.HttpRequestFactory;
import unnamed.HttpRequestResult;
import unnamed.NewsTouTiaoAdsAutoRepeatTask;
import unnamed.NewsTouTiaoAdsHandler;
import unnamed.NewsTouTiaoAdsImageHandler;
import unnamed.NewsTouTiaoAdsLoadTask;
import unnamed.NewsTouTiaoAdsPageListener;
import unnamed.NewsTouTiaoAdsRefreshTask;
import unnamed.NewsTouTiaoAdsTouchListener;

/**
 * 资讯头条的焦点广告轮播：广告列表取自广告配置中的"jiaodian"位置，图片下载到缓存后显示；
 * 前台时每 CYCLE_GAP 毫秒翻到下一页，拖动时重新计时。没有广告时不显示。
 */
public class NewsTouTiaoAdsView extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = "NewsTouTiaoAdsView";
    private static final String KEY_IMGURL = "imgurl";
    private static final String KEY_JUMPURL = "jumpurl";
    private static final String KEY_OPENTYPE = "isOpenInnerWebView";
    /**
     * Subfolder of the app's cache directory where downloaded ad images are kept.
     */
    private static final String IMAGE_CACHE_DIR = "toutiaoads";
    private static final int CYCLE_GAP = 4000;

    private ViewPager viewPager;
    private ViewPageAdapter adapter;
    private Indicator indicator;
    private Handler adsHandler;
    /**
     * Read directly by the adapter for its page count, so replacing it changes what the pager
     * shows after the next notifyDataSetChanged.
     */
    private List<StuffTouTiaoAdsStruct.TouTiaoAdModel> adModels = new ArrayList<StuffTouTiaoAdsStruct.TouTiaoAdModel>();
    private int currentIndex = 0;
    /**
     * Starts true so no page turn is scheduled before the first onForeground.
     */
    private boolean isBackground = true;
    /**
     * One instance for the view's lifetime, because removeCallbacks only cancels posts of this
     * same Runnable object.
     */
    private Runnable autoRepeatTask = new NewsTouTiaoAdsAutoRepeatTask(this);

    public NewsTouTiaoAdsView(Context context) {
        super(context);
        init();
    }

    public NewsTouTiaoAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Bound to the main looper so results sent from pool threads are handled on the UI thread.
        adsHandler = new NewsTouTiaoAdsHandler(this, Looper.getMainLooper());
        viewPager = new ViewPager(getContext());
        adapter = new ViewPageAdapter(this);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new NewsTouTiaoAdsPageListener(this));
        viewPager.setOnTouchListener(new NewsTouTiaoAdsTouchListener(this));
        // The pager fills the view; the indicator is not added as a child.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new Indicator(getContext());
        indicator.setPosition(PageIndex.POSITION_RIGHT);
        indicator.setType(PageIndex.TYPE_ROUND);
        indicator.setCurrentColor(0xffff0000);
        indicator.setDefaultColor(0xff888888);
        setVisibility(View.GONE);
    }

    /** 读取广告列表，结果交给 adsHandler */
    public void loadAds() {
        HexinThreadPool.getThreadPool().execute(new NewsTouTiaoAdsLoadTask(this));
    }

    public void onForeground() {
        // Cleared first so the closing iteratorviews call may schedule a turn; the ads load runs
        // asynchronously and the refresh task on a later pass of the UI queue.
        isBackground = false;
        loadAds();
        post(new NewsTouTiaoAdsRefreshTask(this));
        iteratorviews(false);
    }

    public void onBackground() {
        // Set before cancelling, so iteratorviews calls made in the background schedule nothing.
        isBackground = true;
        removeTask();
    }

    /**
     * 重新开始计时：去掉等待中的翻页，至少两页时 CYCLE_GAP 后翻页；immediately 为 true 时立即翻页
     */
    public void iteratorviews(boolean immediately) {
        // Cancelling first keeps at most one turn pending however often this is called.
        removeTask();
        if (isBackground || adapter == null || adapter.getCount() <= 1) {
            return;
        }
        postDelayed(autoRepeatTask, immediately ? 0 : CYCLE_GAP);
    }

    /** 去掉等待中的翻页 */
    public void removeTask() {
        removeCallbacks(autoRepeatTask);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The indicator is drawn over the pages, near the bottom.
        int y = (int) (getHeight() * 0.9);
        canvas.translate(getScrollX(), y);
        indicator.draw(canvas);
        // Translating back restores the canvas for whatever draws after this view.
        canvas.translate(-getScrollX(), -y);
    }

    /**
     * Each key of the "ad" object is an ad id mapped to its fields, as in the other ad positions.
     */
    private List<StuffTouTiaoAdsStruct.TouTiaoAdModel> parseAdModels(JSONObject json) {
        List<StuffTouTiaoAdsStruct.TouTiaoAdModel> models = new ArrayList<StuffTouTiaoAdsStruct.TouTiaoAdModel>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String adId = keys.next();
            // optJSONObject gives null for a value that is not an object, and such keys are
            // skipped.
            JSONObject obj = json.optJSONObject(adId);
            if (obj == null) {
                continue;
            }
            // optString with a null fallback returns null for a missing field; an ad without an
            // image gets no page.
            String imgUrl = obj.optString(KEY_IMGURL, null);
            if (imgUrl == null || "".equals(imgUrl)) {
                continue;
            }
            // The jump url may be null, and the open-in-app flag defaults to true when absent.
            models.add(new StuffTouTiaoAdsStruct.TouTiaoAdModel(adId, imgUrl, obj.optString(KEY_JUMPURL, null),
                    obj.optBoolean(KEY_OPENTYPE, true)));
        }
        return models;
    }

    private void updateAdViews(List<StuffTouTiaoAdsStruct.TouTiaoAdModel> models) {
        // The adapter reads adModels, not models, so callers must store the same list with
        // setAdModels before calling this.
        if (models == null || models.size() == 0) {
            setVisibility(View.GONE);
            removeTask();
            adapter.notifyDataSetChanged();
            return;
        }
        setVisibility(View.VISIBLE);
        // A new list always starts at page 0, with the index, indicator and pager reset together.
        currentIndex = 0;
        indicator.setCount(models.size());
        indicator.notifyPageChanged(0);
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
        sendAdStatistics(HTTPStatManager.AD_OPERATION_SHOW, models.get(0).getAdId(), "");
        iteratorviews(false);
    }

    /** 焦点广告的显示、点击等统计 */
    private void sendAdStatistics(int operation, String adId, String adType) {
        // Clicks use the click statistic with the fixed click type; every other operation is
        // reported as a non-click statistic for the same position.
        if (operation == HTTPStatManager.AD_OPERATION_CLICK) {
            HTTPStatManager.sendClickStat(HTTPStatManager.AD_LOCATION_JIAODIAN, adId, adType,
                    HTTPStatManager.AD_CLICK_TYPE_INVALIDE);
        } else {
            HTTPStatManager.sendNonClickStat(operation, HTTPStatManager.AD_LOCATION_JIAODIAN, adId, adType);
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Tags come from instantiateItem; a page with no model has a null tag and fails this
        // check.
        if (!(tag instanceof StuffTouTiaoAdsStruct.TouTiaoAdModel)) {
            return;
        }
        StuffTouTiaoAdsStruct.TouTiaoAdModel model = (StuffTouTiaoAdsStruct.TouTiaoAdModel) tag;
        String jumpUrl = model.getJumpUrl();
        // An ad without a jump url is neither counted as clicked nor opened.
        if (jumpUrl == null || "".equals(jumpUrl)) {
            return;
        }
        sendAdStatistics(HTTPStatManager.AD_OPERATION_CLICK, model.getAdId(), "");
        // The in-app web view needs an Activity context; when the ad's flag is false or the
        // context is no Activity, the url goes to the external web view.
        if (model.isOpenInnerWebView() && getContext() instanceof Activity) {
            new HxURLIntent().urlLoading(null, jumpUrl, null, null, (Activity) getContext(), null, true, "焦点广告");
        } else {
            HexinUtils.openWithExternalWebView(jumpUrl);
        }
    }

    /**
     * 翻页指示，画在广告上
     */
    public class Indicator extends PageIndex {

        public Indicator(Context context) {
            super(context);
        }

        public void notifyPageChanged(int index) {
            setCurrentIndex(index);
            // The outer view is invalidated because its dispatchDraw is what paints the indicator.
            NewsTouTiaoAdsView.this.invalidate();
        }
    }

    /**
     * 每页一张广告图；图片在线程池中下载到缓存目录，下载完由 NewsTouTiaoAdsImageHandler 按页序号显示
     */
    public static class ViewPageAdapter extends PagerAdapter {

        public final NewsTouTiaoAdsView adsView;
        /**
         * Weak references keyed by page position let a finished download find its page without
         * keeping destroyed pages in memory.
         */
        private SparseArray<WeakReference<ImageView>> imageViewMap = new SparseArray<WeakReference<ImageView>>();
        private Handler imageHandler;

        public ViewPageAdapter(NewsTouTiaoAdsView adsView) {
            this.adsView = adsView;
            this.imageHandler = new NewsTouTiaoAdsImageHandler(this);
        }

        public StuffTouTiaoAdsStruct.TouTiaoAdModel getAdModel(int position) {
            // Positions outside adModels give null, which the page treats as an ad without a
            // model.
            if (position >= 0 && position < adsView.adModels.size()) {
                return adsView.adModels.get(position);
            }
            return null;
        }

        @Override
        public int getCount() {
            return adsView.adModels.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(adsView.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(ThemeManager.getDrawableRes(adsView.getContext(), R.drawable.news_toutiao_ad_default));
            StuffTouTiaoAdsStruct.TouTiaoAdModel model = getAdModel(position);
            imageView.setTag(model);
            imageView.setOnClickListener(adsView);
            container.addView(imageView);
            // Registered before the download starts so the result can find this view by position.
            imageViewMap.put(position, new WeakReference<ImageView>(imageView));
            if (model != null) {
                // Runs each time a page is built; a cached file skips the network request.
                downloadImage(position, model.getImgUrl());
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof View) {
                container.removeView((View) object);
            }
            // Removing the entry means a download finishing later finds no view for this position.
            imageViewMap.remove(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // The list is replaced wholesale, so every page is rebuilt on notifyDataSetChanged.
            return POSITION_NONE;
        }

        /**
         * The image is kept in the cache directory under its url's name; a cached file is not
         * downloaded again. The handler gets the file, or null when the download failed.
         */
        private void downloadImage(final int position, final String url) {
            HexinThreadPool.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    String name = IMAGE_CACHE_DIR + File.separator + HexinUtils.createBitmapName(url);
                    File file = new File(adsView.getContext().getCacheDir(), name);
                    if (!file.exists()) {
                        // The request blocks this pool thread, not the UI thread.
                        HttpRequestResult response = HttpRequestFactory.create(url).execute();
                        String path = "";
                        if (response != null && response.isSuccess() && response.getBytes() != null) {
                            path = HexinUtils.saveImageToCache(new ByteArrayInputStream(response.getBytes()), name);
                        } else {
                            Log.w(TAG, "download failed: " + url);
                        }
                        // A failed request leaves path empty, which becomes a null file for the
                        // handler.
                        file = "".equals(path) ? null : new File(path);
                    }
                    Message msg = Message.obtain();
                    // The position captured when the page was built tells the handler which view
                    // to fill.
                    msg.arg1 = position;
                    msg.obj = file;
                    imageHandler.sendMessage(msg);
                }
            });
        }

        public static SparseArray<WeakReference<ImageView>> getImageViewMap(ViewPageAdapter adapter) {
            return adapter.imageViewMap;
        }

        /**
         * Decodes with a sample size that keeps the bitmap at least reqWidth x reqHeight.
         */
        public static Bitmap decodeBitmap(ViewPageAdapter adapter, String path, int reqWidth, int reqHeight) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode only reads the image's size, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sampleSize = 1;
            // A zero or negative requested size keeps sample size 1, decoding at full size.
            if (reqWidth > 0 && reqHeight > 0) {
                // Doubles the sample size while both halved sides still reach the request:
                // 1600x800 for 400x200 gives 2, then 4, and stops because 1600/8 is under 400,
                // decoding 400x200.
                while (options.outWidth / (sampleSize * 2) >= reqWidth
                        && options.outHeight / (sampleSize * 2) >= reqHeight) {
                    sampleSize *= 2;
                }
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            return BitmapFactory.decodeFile(path, options);
        }
    }

    // Accessors for the view's tasks, handlers and listeners in package unnamed
    public static int getCurrentIndex(NewsTouTiaoAdsView view) {
        return view.currentIndex;
    }

    public static void setCurrentIndex(NewsTouTiaoAdsView view, int index) {
        view.currentIndex = index;
    }

    /**
     * Only adds one; keeping the index below the page count is left to the caller.
     */
    public static void increaseCurrentIndex(NewsTouTiaoAdsView view) {
        view.currentIndex++;
    }

    public static boolean isBackground(NewsTouTiaoAdsView view) {
        return view.isBackground;
    }

    public static ViewPager getViewPager(NewsTouTiaoAdsView view) {
        return view.viewPager;
    }

    public static ViewPageAdapter getAdapter(NewsTouTiaoAdsView view) {
        return view.adapter;
    }

    public static Indicator getIndicator(NewsTouTiaoAdsView view) {
        return view.indicator;
    }

    public static Handler getAdsHandler(NewsTouTiaoAdsView view) {
        return view.adsHandler;
    }

    public static List<StuffTouTiaoAdsStruct.TouTiaoAdModel> getAdModels(NewsTouTiaoAdsView view) {
        return view.adModels;
    }

    public static void setAdModels(NewsTouTiaoAdsView view, List<StuffTouTiaoAdsStruct.TouTiaoAdModel> models) {
        // Replaces the list reference the adapter reads; follow with updateAdViews so pages and
        // indicator match.
        view.adModels = models;
    }

    public static List<StuffTouTiaoAdsStruct.TouTiaoAdModel> parseAdModels(NewsTouTiaoAdsView view, JSONObject json) {
        return view.parseAdModels(json);
    }

    public static void updateAdViews(NewsTouTiaoAdsView view, List<StuffTouTiaoAdsStruct.TouTiaoAdModel> models) {
        view.updateAdViews(models);
    }

    public static void sendAdStatistics(NewsTouTiaoAdsView view, int operation, String adId, String adType) {
        view.sendAdStatistics(operation, adId, adType);
    }
}
