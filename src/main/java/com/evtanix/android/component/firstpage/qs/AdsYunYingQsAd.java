/*
 * A home-page ad carousel that turns an ad-list JSON string into one ImageView per ad whose bitmap
 * can be found, and pages them in a ViewPager with a dot indicator drawn on top. Lists come from a
 * cached DataEntry through fetchCachedContent or from HxAdManager through onAdsListReceive. Both
 * parse the list, write the raw string to a cache file on success or delete that file on failure,
 * and report the list through notifyNodeDataArrive. setContentData takes list data, rebuilds the
 * views and refreshes the adapter. A handler-posted task auto-scrolls every six seconds while
 * isBackground is false, and helper tasks in another package reach private state through the
 * static accessors at the end.
 */
package com.evtanix.android.component.firstpage.qs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtanix.android.component.ad.HxAdManager;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.PageIndex;
import com.evtanix.middleware.HxURLIntent;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdJumpInterceptor;
import unnamed.DataEntry;
import unnamed.FirstPageImageLoader;
import unnamed.LogUtils;
import unnamed.NodeDataListener;
import unnamed.NodeManager;
import unnamed.UmsStatistics;
import unnamed.YunYingAutoScrollTask;
import unnamed.YunYingPageChangeListener;
import unnamed.YunYingRebuildTask;
import unnamed.YunYingRefreshTask;
import com.evtanix.util.config.EQConstants;

public class AdsYunYingQsAd extends AbsFirstpageNodeQs implements View.OnClickListener,
        FirstPageImageLoader.DownloadCallback, HxAdManager.OnAdsListReceiverListener {
    /**
     * In FIRST_POS_MODE, setAdShowMode gives the pager new MATCH_PARENT params that keep its
     * current height. In NORMAL_MODE it restores the params captured in onFinishInflate.
     */
    public static final int FIRST_POS_MODE = 0;
    public static final int NORMAL_MODE = 1;

    public ViewPager viewPager = null;

    public PageIndex pageIndex = null;

    private AdPagerAdapter pagerAdapter = null;

    /**
     * Holds a view only for ads whose bitmap resolved, so index i here need not be ad i in
     * adItems. The adapter count and the indicator count both follow this list.
     */
    private ArrayList<ImageView> imageViews = null;

    private ArrayList<AdItem> adItems = null;

    /**
     * Read and written by the scroll and page-change tasks through getCurrentPage and
     * setCurrentPage.
     */
    private int currentPage = 0;
    
    private int pendingPage = 0;


    /**
     * Starts true, so iteratorviews schedules nothing until onForeground clears it.
     */
    private boolean isBackground = true;

    /**
     * Filled by setParams together with presetHeight; the Style2 subclass reads both to size its
     * images.
     */
    protected int presetWidth;

    protected int presetHeight;

    private int showMode = NORMAL_MODE;

    /**
     * Tallest height applied so far by setViewPagerLayout, which only ever raises it; onRemove
     * resets it to 0.
     */
    protected int viewPagerHeight = 0;

    private LinearLayout.LayoutParams pagerLayoutParams;
    
    /**
     * A value of 10000 turns on slide mode; see isSlideMode.
     */
    private int slideMode;

    /**
     * Last non-empty list parsed from cache. While it is set, setContentData ignores null data, so
     * a later empty result does not hide ads already shown.
     */
    private ArrayList<AdItem> cachedItems;

    public AdsYunYingQsAd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 循环广告位.
     * <p>
     * 开始标志: true为自动播放; <br>
     * false为停止自动播放.
     */
    public void iteratorviews(boolean start) {
        // Returns at once while isBackground is true.
        if (isBackground) {
            return;
        }

        if (viewPager != null && handler != null) {
            if (start) {
                // With zero or one page there is nothing to rotate. The callback is removed before
                // posting so that repeated starts leave only one pending 6000 ms scroll.
                if (imageViews == null || imageViews.size() <= 1) {
                    return;
                }
                handler.removeCallbacks(autoScrollRunnable);
                handler.postDelayed(autoScrollRunnable, 6000L);
            } else {
                handler.removeCallbacks(autoScrollRunnable);
            }
        }
    }

    /**
     * 自动滚动view
     */
    private Runnable autoScrollRunnable = new YunYingAutoScrollTask(this);

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        viewPager = (ViewPager) findViewById(R.id.ads_viewpager);
        pagerLayoutParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
        pageIndex = new PageIndex(getContext());
        pageIndex.setPosition(3);
        pageIndex.setCurrentColor(getResources().getColor(R.color.adsyunying_indictor_color));
        pageIndex.setDefaultColor(getResources().getColor(R.color.adsyunying_defoult_color));
        pageIndex.setType(2);
        // Function flags in this class use 10000 as their "on" value; here it switches the
        // indicator to type 1.
        if (MiddlewareProxy.getFunctionManager().getFunctionValue(
                "ad_indicator_use_rect", 0) == 10000) {
            pageIndex.setType(1);
        }
        // 轮播&适配广告，首页导航区广告处于缩放状态
        slideMode = MiddlewareProxy.getFunctionManager().getFunctionValue("is_firstpage_navi_bar_slide", 0);
        
        pagerAdapter = new AdPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new YunYingPageChangeListener(this));

        /* 增加此句时，允许onAdsListReceive执行 */
        HxAdManager.getInstance(getContext()).addOnAdsListReceiverListener(this);

        // A theme colour setting of 1 overrides the indicator colours set above with the alternate
        // pair.
        if (Integer.parseInt(getResources().getString(R.string.config_theme_color)) == 1) {
            pageIndex.setCurrentColor(getResources().getColor(R.color.adsyunying_indictor_color_baseun));
            pageIndex.setDefaultColor(getResources().getColor(R.color.adsyunying_defoult_color_baseun));
        }

        // The view stays hidden until setContentData receives a list.
        createDefaultView();
        setOffsetTopAndBottom(-1);
        // 设置viewPager无间距显示视图
        applyPagerMargins();
    }

    /**
     * 生成默认view
     */
    public void createDefaultView() {
        // 服务器没有配置广告数据，默认设置为隐藏
        this.setVisibility(View.GONE);
    }

    /**
     * noMargin clears only the horizontal margins; noRectangle also clears the vertical margins
     * and the pager padding.
     */
    private void applyPagerMargins() {
        HxAdManager.getInstance(getContext()).addOnAdsListReceiverListener(this);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
        if (noMargin) {
            lp.leftMargin = 0;
            lp.rightMargin = 0;
        }
        if (noRectangle) {
            lp.leftMargin = 0;
            lp.rightMargin = 0;
            lp.topMargin = 0;
            lp.bottomMargin = 0;
            viewPager.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        drawIndicator(canvas);
    }

    /**
     * 绘制指示点
     */
    protected void drawIndicator(Canvas canvas) {
        if (pageIndex == null) {
            pageIndex = new PageIndex(getContext());
        }
        // For example, with a density of 2 the offset is 40 px, so dx = scrollX − 40. With a view
        // height of 200, dy = 160. The canvas is translated back afterwards so later drawing is
        // not shifted.
        float xMargin = (EQConstants.DENSITY) * 20;// 指示点左移20dip
        int dx = (int) (getScrollX() - xMargin);
        int dy = (int) (getHeight() * 0.8);
        canvas.translate(dx, dy);
        pageIndex.draw(canvas);
        canvas.translate(-dx, -dy);
    }

    @Override
    protected void fetchCachedContent(DataEntry d, NodeDataListener sender) {
        if (d == null) {
            sender.notifyNodeDataArrive(null);
            return;
        }
        if (d.data != null && !d.data.equals("")) {
            // The raw string is stored only when it parses to at least one ad, so the cache file
            // always holds a usable list.
            cachedItems = parseAdList(d.data);
            if (cachedItems != null && cachedItems.size() > 0) {
                File saveFile = new File(getContext().getCacheDir().getAbsolutePath() + File.separator + "firstpage" + File.separator + "adsyunying.txt");
                HexinUtils.readStringCache(saveFile);
                HexinUtils.writeStringCache(saveFile, d.data);
                sender.notifyNodeDataArrive(cachedItems);
            } else {
                // No usable ads: the stale cache file is deleted so it is not loaded again.
                File saveFile = new File(getContext().getCacheDir().getAbsolutePath() + File.separator + "firstpage" + File.separator + "adsyunying.txt");
                if (saveFile.exists()) {
                    saveFile.delete();
                }
                sender.notifyNodeDataArrive(null);
            }
        }
    }

    @Override
    protected void requestRemoteContent(DataEntry d, NodeDataListener sender) {
        if (handler != null)
            handler.removeCallbacks(hideRunnable);
    }

    /**
     * Posted in onRemove and cancelled by onForeground and requestRemoteContent.
     */
    private Runnable hideRunnable = new YunYingRefreshTask(this);

    @Override
    protected void setContentData(Object data) {
        // Null data while cached ads exist keeps the current display.
        if (cachedItems != null && cachedItems.size() > 0 && data == null)
            return;

        if (!(data instanceof ArrayList)) {
            this.setVisibility(View.GONE);
            return;
        }
        // The list is swapped in and imageViews cleared before buildDisplay, because buildDisplay
        // only appends. notifyDataSetChanged then re-creates every page through POSITION_NONE.
        this.setVisibility(View.VISIBLE);
        if (imageViews == null)
            imageViews = new ArrayList<ImageView>();
        adItems = (ArrayList<AdItem>) data;
        imageViews.clear();
        buildDisplay();

        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * For each ad, the image loader is asked first, with this view as the download callback. If it
     * has no bitmap, the local drawable named by iconName is used, and ads with neither are
     * skipped. For example, three ads where one has no image and no iconName give two pages and an
     * indicator count of 2. With no pages the view is hidden; auto-scroll is then started, which
     * itself ignores one page or fewer.
     */
    public void buildDisplay() {
        LogUtils.logInfo("AM_ADS","AdsYunYing  buildDisplay mItems.size= " + (adItems != null ? adItems.size() : null) );
        if (adItems == null || adItems.size() == 0)
            return;

        for (int i = 0; i < adItems.size(); i++) {
            AdItem item = adItems.get(i);
            Bitmap bitmap = FirstPageImageLoader.getInstance().loadBitmap(getContext(), item.imageUrl, this, true);
            if (bitmap == null && !TextUtils.isEmpty(item.iconName)) { // 图片未加载时使用本地资源
                bitmap = BitmapFactory.decodeResource(HexinApplication.getInstance().getResources(),
                        getAdImageResId(item.iconName));
            }
            if (bitmap == null) {
                continue;
            }
            bitmap = ThemeManager.getTransformedBitmap(bitmap);

            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setImageDrawable(createScaledDrawable(getMyWidth(), bitmap));
            view.setTag(item);
            view.setOnClickListener(this);
            imageViews.add(view);
        }
        pageIndex.setCount(imageViews.size());
        if (imageViews == null || imageViews.size() == 0) {
            createDefaultView();
        }
        iteratorviews(true);
    }

    /**
     * 获取本地广告图Id
     *
     * @param iconName 图片标识
     */
    private int getAdImageResId(String iconName) {
        // For example, iconName "banner" looks up the drawable "adsyunying_banner" in the app
        // package.
        return getContext().getResources().getIdentifier("adsyunying_" + iconName, "drawable", getContext().getPackageName());
    }

    /**
     * 获取view宽度
     *
     * @return 广告宽度
     */
    protected int getMyWidth() {
        // In slide mode the full screen width is used. Otherwise a 1080 px screen with dip20 = 40
        // px and no padding gives 1080 − 80 = 1000.
        if (slideMode == 10000) {// 开启轮播时使用屏幕宽
            return getResources().getDisplayMetrics().widthPixels;
        }
        return (getResources().getDisplayMetrics().widthPixels)
                - (noMargin ? 0 : getResources().getDimensionPixelSize(R.dimen.dip20) * 2)
                - getPaddingLeft() - getPaddingRight();
    }

    /**
     * 放缩图片
     *
     * @param targetWidth 特定宽
     * @param b           需要适配的位图
     */
    protected Drawable createScaledDrawable(int targetWidth, Bitmap b) {
        // Slide mode scales uniformly to getMyWidth, ignoring targetWidth, and always passes the
        // new height to setViewPagerLayout. Otherwise a bitmap is rescaled only when its width
        // differs from targetWidth. For example, 750×300 scaled to 1000 gives a factor of 1.333
        // and a 1000×400 result. Corners are rounded to 12 px only when both margins and the
        // rectangle style are kept. The pager height follows the image only when the adjust-to-ads
        // flag is on.
        BitmapDrawable _drawable;
        if (isSlideMode()) {
            float _xScale = (getMyWidth() * 1.0f) / (b.getWidth() * 1.0f);
            Matrix scaleMatrix = new Matrix();
            scaleMatrix.postScale(_xScale, _xScale);
            b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), scaleMatrix, true);
            this.setViewPagerLayout(b.getHeight());
            _drawable = new BitmapDrawable(getResources(), b);
        } else {
            if (targetWidth != b.getWidth()) {
                // 不是标准尺寸，需要按照宽，重新映射度
                float xScale = targetWidth * 1.0f / b.getWidth();
                Matrix scaleMatrix = new Matrix();
                scaleMatrix.postScale(xScale, xScale);
                b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), scaleMatrix, true);
                if (!noRectangle && !noMargin)
                    b = toRoundCorner(b, 12);// 有边距才切圆角
                if (isAdjustToAdsEnabled()) {
                    this.setViewPagerLayout(b.getHeight());
                }
                _drawable = new BitmapDrawable(getResources(), b);
            } else {
                _drawable = new BitmapDrawable(getResources(), b);
                if (isAdjustToAdsEnabled()) {
                    this.setViewPagerLayout(b.getHeight());
                }
            }
        }
        return _drawable;
    }

    /**
     * 是否开启轮播&适配
     *
     * @return true:开启，false:关闭
     */
    private boolean isSlideMode() {
        return slideMode == 10000;
    }

    /**
     * 是否根据广告动态调整首页高度
     * 
     * @return true:调整，false:不调整
     */
    private boolean isAdjustToAdsEnabled() {
        return MiddlewareProxy.getFunctionManager().getFunctionValue("is_firstpage_navi_adjust_to_ads", 0) == 10000;
    }

    /**
     * 根据广告图设置ViewPager的大小——>根据图片的原始宽、高
     *
     * @param height 根据宽设置的轮播图的高
     */
    protected void setViewPagerLayout(int height) {
        // Grow-only: heights of 400 and then 380 leave the pager at 400. The listener hears the
        // new height before the pager params change.
        if (height > viewPagerHeight) {
            if (yunYingAdListener != null) {
                yunYingAdListener.notifyAdHeight(height);
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
            layoutParams.height = height;
            viewPager.setLayoutParams(layoutParams);
            viewPagerHeight = height;
        }
    }

    /**
     * 背景切圆角
     *
     * @param b      需要处理的位图img
     * @param radius 圆角值
     * @return 返回切圆角的位图
     */
    public static Bitmap toRoundCorner(Bitmap b, int radius) {
        // An opaque rounded rectangle is painted first. SRC_IN then keeps the bitmap's pixels only
        // where that shape is, so the corners stay transparent. The input bitmap is recycled, so
        // callers must use only the returned one.
        Bitmap output = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, b.getWidth(), b.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = radius;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(b, rect, rect, paint);
        b.recycle();

        return output;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public int OnNotifyProcess(String theme) {
        return 0;
    }

    @Override
    public void onBackground() {
        isBackground = true;
        iteratorviews(false);
    }

    private void clearImageBitmaps() {
        if (imageViews != null && imageViews.size() > 0) {
            for (ImageView imgView : imageViews) {
                imgView.setImageBitmap(null);
            }
        }
    }

    @Override
    public void onForeground() {
        if (handler != null)
            handler.removeCallbacks(hideRunnable);
        isBackground = false;
        refreshImageBitmaps();
        iteratorviews(true);
        if (viewPager != null && pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Reuses the existing views, finding each ad through the view's tag, so page count and order
     * do not change. Recycled bitmaps are skipped and the view keeps its old image.
     */
    private void refreshImageBitmaps() {
        if (adItems == null || imageViews == null) {
            return;
        }
        for (int i = 0; i < imageViews.size(); i++) {
            if (imageViews == null || imageViews.get(i) == null) {
                continue;
            }
            ImageView view = imageViews.get(i);
            AdItem item = (AdItem) view.getTag();
            Bitmap bitmap = FirstPageImageLoader.getInstance().loadBitmap(getContext(), item.imageUrl, this, true);
            if (bitmap == null && !TextUtils.isEmpty(item.iconName)) { // 图片未加载时使用本地资源
                bitmap = BitmapFactory.decodeResource(HexinApplication.getInstance().getResources(),
                        getAdImageResId(item.iconName));
            }
            if (bitmap == null || bitmap.isRecycled()) {
                continue;
            }
            bitmap = ThemeManager.getTransformedBitmap(bitmap);
            view.setImageDrawable(createScaledDrawable(getMyWidth(), bitmap));
        }
    }

    @Override
    public void onClick(View view) {
        // The tag is the AdItem attached in buildDisplay. Ads without a jumpUrl do nothing on
        // click.
        AdItem item = (AdItem) view.getTag();

        if (item.jumpUrl == null || "".equals(item.jumpUrl)) {
            return;
        }
        // 打点
        UmsStatistics.onJumpEvent(getContext(), item.jumpUrl);
        // The jump is recorded before this check. When isBeforeOrderVersion rejects the ad's
        // version, versionTip is shown instead of navigating. Otherwise AdJumpInterceptor gets the
        // first chance, and only when it declines does the inner or external web view open.
        if (!isBeforeOrderVersion(item.version)) {
            showErrorDialog(item.versionTip);
        } else if(!AdJumpInterceptor.getInstance().handleJump(item.jumpUrl)){
            if (item.openInnerWebView) {
                HxURLIntent intent = new HxURLIntent();
                intent.urlLoading(null,
                        item.jumpUrl, null, null, (Activity) getContext(), null,
                        true, TextUtils.isEmpty(item.title)?getResources().getString(R.string.ads_yunying_ads):item.title);
            } else {
                HexinUtils.openWithExternalWebView(item.jumpUrl);
            }
        }
    }

    @Override
    public void notifyThemeChanged() {
        super.notifyThemeChanged();
        // Rebuilding applies ThemeManager's bitmap transform again for the new theme.
        rebuildDisplay();
    }

    /**
     * Runs only when pages already exist, and rebuilds them from the current adItems.
     */
    private void rebuildDisplay() {
        if (imageViews != null && imageViews.size() > 0) {
            imageViews.clear();
            buildDisplay();
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns null for empty content or when config_adsyunying is "0". The object form, keyed by
     * ad id and read through HxAdManager.parseYunyingAdListData, is tried only when the
     * is_need_kaiping_ads flag (default 10000) is 10000. A non-null object returns its list
     * straight away. Otherwise a plain JSON array is tried, whose items get an empty key, and an
     * array parse failure returns null.
     */
    private ArrayList<AdItem> parseAdList(String content) {
        if (content == null || "".equals(content)) {
            return null;
        }
        if (!getResources().getString(R.string.config_adsyunying).equals("0")) { // 是否开启运营广告
            ArrayList<AdItem> ads = new ArrayList<AdItem>();
            if (10000 == MiddlewareProxy.getFunctionManager().getFunctionValue("is_need_kaiping_ads", 10000) ) {
                try {
                    JSONObject jsonObject = HxAdManager.parseYunyingAdListData(content);
                    if (jsonObject != null) {
                        Iterator<String> keys = jsonObject.keys();
                        String key = "";
                        while (keys.hasNext()) {
                            key = keys.next().toString();
                            JSONObject object = jsonObject.getJSONObject(key);
                            AdItem item = new AdItem();
                            if (object.has("imgurl")) {
                                item.imageUrl = object.getString("imgurl");
                            }
                            if (object.has("jumpurl")) {
                                item.jumpUrl = object.getString("jumpurl");
                            }
                            if (object.has("isOpenInnerWebView")) {
                                item.openInnerWebView = object.optBoolean("isOpenInnerWebView");
                            }
                            if (object.has("title")) {
                                item.title = object.getString("title");
                            }
                            if (object.has("version")) {
                                item.version = object.optString("version");
                            }
                            // version, versiontip and iconname taken from the jump URL override
                            // the JSON fields; version is overridden only when non-empty.
                            Map<String, String> map = HexinUtils.parseJumpUri(item.jumpUrl);
                            if (map != null) {
                                if (!TextUtils.isEmpty(map.get("version"))) {
                                    item.version = map.get("version");
                                }
                                item.versionTip = map.get("versiontip");
                                item.iconName = map.get("iconname");
                            }
                            item.key = key;
                            ads.add(item);
                        }
                        return ads;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (ads.size() < 1) {
                try {
                    JSONArray jsonArray = new JSONArray(content);
                    int size = jsonArray.length();
                    for (int i = 0; i < size; i++) {
                        AdItem item = new AdItem();
                        JSONObject object = jsonArray.getJSONObject(i);
                        if (object.has("imgurl")) {
                            item.imageUrl = object.getString("imgurl");
                        }
                        if (object.has("jumpurl")) {
                            item.jumpUrl = object.getString("jumpurl");
                        }
                        if (object.has("isOpenInnerWebView")) {
                            item.openInnerWebView = object.getBoolean("isOpenInnerWebView");
                        }
                        if (object.has("title")) {
                            item.title = object.getString("title");
                        }
                        if (object.has("version")) {
                            item.version = object.optString("version");
                        }
                        Map<String, String> map = HexinUtils.parseJumpUri(item.jumpUrl);
                        if (map != null) {
                            if (!TextUtils.isEmpty(map.get("version"))) {
                                item.version = map.get("version");
                            }
                            item.iconName = map.get("iconname");
                            item.versionTip = map.get("versiontip");
                        }
                        item.key = "";
                        ads.add(item);
                    }
                    return ads;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    public void onAdsListReceive(String content) {
        LogUtils.logInfo("AM_ADS", "AdsYunYing onAdsListReceive");
        if (content == null) {
            return;
        }
        // The index version is parsed from the same content and passed to NodeManager before the
        // ads are parsed.
        long version = HxAdManager.parseIndexVersion(content);
        NodeManager.getInstance().requestNodes(version);
        ArrayList<AdItem> ads = parseAdList(content);
        if (ads != null && ads.size() > 0) {
            File saveFile = new File(getContext().getCacheDir().getAbsolutePath() + File.separator + "firstpage" + File.separator + "adsyunying.txt");
            HexinUtils.readStringCache(saveFile);
            HexinUtils.writeStringCache(saveFile, content);
            notifyNodeDataArrive(ads);
        } else {
            File saveFile = new File(getContext().getCacheDir().getAbsolutePath() + File.separator + "firstpage" + File.separator + "adsyunying.txt");
            if (saveFile.exists()) {
                saveFile.delete();
            }
            notifyNodeDataArrive(null);
        }
    }

    /**
     * 图片下载完成后在主线程刷新
     */
    @Override
    public void onBitmapDownloadComplete() {
        // The callback comes from downloads started by buildDisplay and refreshImageBitmaps.
        post(new YunYingRebuildTask(this));
    }

    /**
     * Defaults: open in the inner web view, and the built-in title, unless the JSON supplies these
     * fields.
     */
    class AdItem {
        String imageUrl;

        String jumpUrl;

        boolean openInnerWebView = true;

        String title = "运营";

        String iconName;
        
        String version;
        
        String versionTip;

        String key;
    }

    /**
     * The ImageViews themselves are the pages and also the keys returned by instantiateItem.
     * POSITION_NONE makes every notifyDataSetChanged destroy and re-add all pages, as the list
     * behind them is replaced. An out-of-range position returns null.
     */
    public class AdPagerAdapter extends PagerAdapter {

        AdPagerAdapter() {
        }

        @Override
        public int getCount() {
            return imageViews == null ? 0 : imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object != null && object instanceof View)
                container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object ret = null;
            if (imageViews != null && imageViews.size() > position) {
                container.addView((View) imageViews.get(position));
                ret = imageViews.get(position);
            }
            return ret;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }

    public void setAdShowMode(int mode) {
        this.showMode = mode;
        if (showMode == FIRST_POS_MODE) {
            // Keeps only the current height and drops any margins from the old params.
            int height = viewPager.getLayoutParams().height;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, height);
            viewPager.setLayoutParams(lp);
        } else if (pagerLayoutParams != null) {
            viewPager.setLayoutParams(pagerLayoutParams);
        }
    }

    public void setParams(int adWidth, int adHeight) {
        presetWidth = adWidth;
        presetHeight = adHeight;
    }

    /**
     * Receives each new, larger pager height from setViewPagerLayout.
     */
    public interface AdHeightListener {
        void notifyAdHeight(int height);
    }

    private AdHeightListener yunYingAdListener;

    /**
     * 暴露给外层使用，调整首页view的高
     */
    public void setYunYingAdListener(AdHeightListener adListener) {
        yunYingAdListener = adListener;
    }

    @Override
    public void onRemove() {
        // The listener and tracked height are cleared so the next use starts from zero, and the
        // hide task is posted.
        yunYingAdListener = null;
        viewPagerHeight = 0;
        if (handler != null) {
            handler.post(hideRunnable);
        }
        super.onRemove();
    }
    // Static accessors for the page tasks in package unnamed (YunYing*Task, YunYingPageChangeListener).
    public static boolean isBackground(AdsYunYingQsAd qs) {
        return qs.isBackground;
    }

    public static AdPagerAdapter getPagerAdapter(AdsYunYingQsAd qs) {
        return qs.pagerAdapter;
    }

    public static int getCurrentPage(AdsYunYingQsAd qs) {
        return qs.currentPage;
    }

    public static void setCurrentPage(AdsYunYingQsAd qs, int page) {
        qs.currentPage = page;
    }

    public static void setPendingPage(AdsYunYingQsAd qs, int page) {
        qs.pendingPage = page;
    }

    public static Runnable getAutoScrollRunnable(AdsYunYingQsAd qs) {
        return qs.autoScrollRunnable;
    }

    public static ArrayList<ImageView> getImageViews(AdsYunYingQsAd qs) {
        return qs.imageViews;
    }

    public static void clearImageBitmaps(AdsYunYingQsAd qs) {
        qs.clearImageBitmaps();
    }
}
