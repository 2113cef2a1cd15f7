/*
 * Shows a rotating banner of ads in a ViewPager, with a page indicator drawn over it. The ad list
 * arrives as JSON through onAdsListReceive and is parsed into EntryItem objects, then cached to
 * disk. It is passed via notifyNodeDataArrive to onContentUpdate, which builds one ImageView per
 * item whose bitmap is already available. A bitmap download completing triggers a rebuild of the
 * views. A shared Runnable advances the page every CYCLE_GAP milliseconds while the node is in the
 * foreground, and page views and clicks each send a statistics request.
 */
package com.evtanix.android.component.firstpage;

import unnamed.NodeDataListener;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evtanix.android.component.ad.HxBannerAdManager;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.PageIndex;
import com.evtanix.middleware.HTTPClientCount;
import com.evtanix.middleware.HxURLIntent;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.config.EQConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsYunYing extends AbsFirstpageNode implements View.OnClickListener, HxBannerAdManager.OnAdsListReceiverListener, FirstpageBitmapManager.BitmapDownloadListener {
    private static final String CACHE_FILENAME = "adsyunying.txt";
    private static final String KEY_JUMPURL = "jumpurl";
    private static final String KEY_IMGURL = "imgurl";
    private static final String KEY_OPENTYPE = "isOpenInnerWebView";
    private static final int CYCLE_GAP = 4000;
    private ViewPager mViewPager = null;
    private PageIndex mPageIndex = null;
    private EntryListViewPageAdapter mEntryListViewPageAdapter = null;
    private ArrayList<ImageView> mViews = null;
    private ArrayList<EntryItem> mItems = null;
    private int mCurrentIndex = 0;
    /**
     * Starts true, so the carousel Runnable does nothing until onForeground clears it.
     */
    private boolean isBackground = true;

    public AdsYunYing(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void iteratorviews(boolean iterator) {
        // A pager that has no Handler gives nothing to post to, so the call is skipped.
        if (mViewPager == null || mViewPager.getHandler() == null) {
            return;
        }
        if (iterator) {
            // Auto-scroll starts only with two or more pages. Any pending tick is removed first,
            // so repeated calls keep a single scheduled Runnable.
            if (mViews != null && mViews.size() > 1) {
                mViewPager.getHandler().removeCallbacks(runnable);
                mViewPager.getHandler().postDelayed(runnable, CYCLE_GAP);
            }
        } else {
            mViewPager.getHandler().removeCallbacks(runnable);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mPageIndex = new PageIndex(getContext());
        mPageIndex.setPosition(3);
        mPageIndex.setCurrentColor(0xffff0000);
        mPageIndex.setDefaultColor(0xff888888);
        mPageIndex.setType(2);
        mEntryListViewPageAdapter = new EntryListViewPageAdapter();
        mViewPager.setAdapter(mEntryListViewPageAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {

            }

            public void onPageScrolled(int i, float v, int i1) {
            }

            // Each page selection sends a statistics request with code 1 for the ad stored as that
            // ImageView's tag. It also keeps mCurrentIndex in step, so the carousel continues from
            // the page the user swiped to.
            public void onPageSelected(int position) {
                if (mViews != null && mViews.size() > position) {
                    HTTPClientCount.requestStatistics(HTTPClientCount.getYunYingStatisticsUrl(
                            "http://stat.vendor.example/q?", ((EntryItem) mViews.get(position).getTag()).adId, 1), false);
                }
                mCurrentIndex = position;
                mPageIndex.setCurrentIndex(position);
                invalidate();
            }
        });
        // The banner stays hidden until content with at least one ready bitmap arrives.
        createDefaultView();
    }

    public void createDefaultView() {
        setVisibility(View.GONE);
    }

    @Override
    public void onPageFinishInflate() {
        // Registers for ad lists from the shared banner manager; this is the content source, since
        // requestCache and requestWeb do nothing here.
        HxBannerAdManager.getInstance(getContext()).setOnAdsListReceiverListener(this);
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        drawPageIndex(canvas);
    }

    private void drawPageIndex(Canvas canvas) {
        if (mPageIndex == null) {
            mPageIndex = new PageIndex(getContext());
        }
        // The indicator is drawn 20 density units left of the scroll offset and at 80% of the
        // height, e.g. y = 160 for a node 200 pixels high. The canvas is translated back
        // afterwards so that later drawing is not shifted.
        int x = (int) (getScrollX() - 20 * EQConstants.DENSITYDPI);
        int y = (int) (getHeight() * 0.8);
        canvas.translate(x, y);
        mPageIndex.draw(canvas);
        canvas.translate(-x, -y);
    }

    protected void onContentUpdate(Object obj) {
        // Any ArrayList is treated as a list of EntryItem; any other object, including null, hides
        // the banner.
        if (obj instanceof ArrayList) {
            setVisibility(View.VISIBLE);
            if (mViews == null) {
                mViews = new ArrayList<ImageView>();
            }
            mItems = (ArrayList<EntryItem>) obj;
            mViews.clear();
            buildDisplay();
            mEntryListViewPageAdapter.notifyDataSetChanged();
            return;
        }
        setVisibility(View.GONE);
    }

    public void buildDisplay() {
        Log.i("AM_ADS", "AdsYunYing  buildDisplay mItems.size= " + (mItems != null ? mItems.size() : null));
        if (mItems == null || mItems.size() == 0) {
            return;
        }
        for (int i = 0; i < mItems.size(); i++) {
            EntryItem item = mItems.get(i);
            // Items whose bitmap is not yet available are skipped. This node is passed as the
            // download listener, so onBitmapDownloadComplete can rebuild the list later.
            Bitmap bitmap = FirstpageBitmapManager.getInstance().get(getContext(), item.imageurl, this, true);
            if (bitmap != null) {
                Bitmap bit = ThemeManager.getTransformedBitmap(bitmap);
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageDrawable(getHXAdBitmapDrawable(getMyWidth(), bit));
                imageView.setTag(item);
                imageView.setOnClickListener(this);
                mViews.add(imageView);
            }
        }
        // The indicator count matches the views actually built, not the number of items. With no
        // views the banner hides; otherwise the page order is shuffled, so the display order
        // differs from the JSON order.
        mPageIndex.setCount(mViews == null ? 0 : mViews.size());
        if (mViews == null || mViews.size() == 0) {
            createDefaultView();
        } else {
            Collections.shuffle(mViews);
        }
        iteratorviews(true);
    }

    private int getMyWidth() {

        // Available width is the screen width less twice the side margin and the horizontal
        // padding, e.g. 1080 - 2 × 30 - 0 - 0 = 1020 pixels.
        int allwidth = getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelSize(R.dimen.firstpage_node_else_margin_side) * 2 - getPaddingLeft() - getPaddingRight();
        return allwidth;
    }

    private Drawable getHXAdBitmapDrawable(int width, Bitmap bitmap) {
        BitmapDrawable ad = null;
        // One factor scales both axes, which keeps the aspect ratio: a 720×240 image at width 1020
        // gets s ≈ 1.417 and becomes about 1020×340. Rounded corners are applied only in this
        // branch; an image already at the target width is used as it is.
        if (width != bitmap.getWidth()) {
            float s = ((float) width) / bitmap.getWidth();
            Matrix matrix = new Matrix();
            matrix.postScale(s, s);
            Bitmap newbitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            newbitmap = this.toRoundCorner(newbitmap, 12);
            ad = new BitmapDrawable(getResources(), newbitmap);
        } else {
            ad = new BitmapDrawable(getResources(), bitmap);
        }
        return ad;
    }

    /**
     * Draws a filled rounded rectangle, then draws the source with SRC_IN so only pixels inside
     * that shape remain, leaving the corners transparent. The input bitmap is recycled, so callers
     * must not use it afterwards.
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, int roundPixels) {
        Bitmap roundConcerImage = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundConcerImage);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        float roundPx = roundPixels;
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        bitmap.recycle();
        return roundConcerImage;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onBackground() {
        // The flag is set before the Runnable is removed, so any tick that still runs returns
        // without moving the page.
        isBackground = true;
        iteratorviews(false);
    }

    @Override
    public void onForeground() {
        // Returning to the foreground refreshes the pager and reports the currently shown ad again
        // with code 1.
        if (mViewPager != null && mEntryListViewPageAdapter != null) {
            mEntryListViewPageAdapter.notifyDataSetChanged();
            if (mViews != null && mCurrentIndex < mViews.size()) {
                HTTPClientCount.requestStatistics(HTTPClientCount.getYunYingStatisticsUrl(
                        "http://stat.vendor.example/q?", ((EntryItem) mViews.get(mCurrentIndex).getTag()).adId, 1), false);
            }
        }
        isBackground = false;
        iteratorviews(true);
    }

    @Override
    public void onClick(View v) {
        EntryItem itemInfo = (EntryItem) v.getTag();
        // A click with a non-empty jump address sends a statistics request with code 2. The
        // address then opens in the in-app web view or an external one, according to
        // isOpenInnerWebView; otherwise a toast is shown.
        if (itemInfo.jumpUri != null && !"".equals(itemInfo.jumpUri)) {

            HTTPClientCount.requestStatistics(HTTPClientCount.getYunYingStatisticsUrl(
                    "http://stat.vendor.example/q?", itemInfo.adId, 2), false);
            if (itemInfo.isOpenInnerWebView) {
                new HxURLIntent().urlLoading(null, itemInfo.jumpUri, null, null,
                        (Activity) getContext(), null, true, "运营");
            } else {
                HexinUtils.openWithExternalWebView(itemInfo.jumpUri);
            }
        } else {
            Toast.makeText(getContext(), "广告出错!", Toast.LENGTH_SHORT).show();
        }
    }

    class EntryItem {
        String imageurl;
        String jumpUri;
        /**
         * Stays true, meaning the in-app web view, when the JSON entry has no isOpenInnerWebView
         * key.
         */
        boolean isOpenInnerWebView = true;
        String adId;
    }

    class EntryListViewPageAdapter extends PagerAdapter {


        public EntryListViewPageAdapter() {
        }

        @Override
        public int getCount() {

            return mViews == null ? 0 : mViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {

            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object != null && object instanceof View) {
                container.removeView((View) object);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A position beyond the current view list yields null rather than an index exception.
            if (mViews == null || mViews.size() <= position) {
                return null;
            }
            container.addView(mViews.get(position));
            return mViews.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager drop and recreate every page on
            // notifyDataSetChanged, which each rebuild needs because it replaces all ImageViews.
            return POSITION_NONE;
        }
    }

    private ArrayList<EntryItem> parseItems(String json) {
        if (json == null || "".equals(json)) {
            return null;
        }
        ArrayList<EntryItem> items = new ArrayList<EntryItem>();
        try {
            JSONObject jsonObj = HxBannerAdManager.parseYunyingAdListData(json);
            if (jsonObj == null) {
                return null;
            }

            // Each top-level key is an ad id whose object supplies the image address, jump address
            // and open type; missing keys leave the field at its default. Any JSON error discards
            // the whole list.
            Iterator<String> iterator = jsonObj.keys();
            while (iterator.hasNext()) {
                String adId = iterator.next();
                JSONObject obj = jsonObj.getJSONObject(adId);
                EntryItem item = new EntryItem();
                if (obj.has(KEY_IMGURL)) {
                    item.imageurl = obj.getString(KEY_IMGURL);
                }
                if (obj.has(KEY_JUMPURL)) {
                    item.jumpUri = obj.getString(KEY_JUMPURL);
                }
                if (obj.has(KEY_OPENTYPE)) {
                    item.isOpenInnerWebView = obj.getBoolean(KEY_OPENTYPE);
                }
                item.adId = adId;
                items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return items;
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (isBackground) {
                return;
            }
            if (mViewPager != null) {
                if (mEntryListViewPageAdapter != null) {
                    int count = mEntryListViewPageAdapter.getCount();
                    int next = mCurrentIndex;
                    // The index advances until the last page and then wraps to 0; with 3 pages,
                    // index 2 goes back to 0.
                    if (next < count - 1) {
                        ++next;
                        mViewPager.setCurrentItem(next);//手动设置Item的章节
                        mCurrentIndex = next;
                    } else if (next >= count - 1) {
                        mViewPager.setCurrentItem(0);
                        mCurrentIndex = 0;
                    }
                    // The tick reschedules itself after removing any queued copy, so only one is
                    // pending at a time.
                    mViewPager.getHandler().removeCallbacks(runnable);
                    mViewPager.postDelayed(runnable, CYCLE_GAP);
                }
            }
        }
    };

    @Override
    public void notifyThemeChanged() {
        super.notifyThemeChanged();
        changeBackground();
    }

    private void changeBackground() {
        // A theme change rebuilds the views so the bitmaps pass through the theme transform again.
        // This happens only when more than one view exists.
        if (mViews != null && mViews.size() > 1) {
            mViews.clear();
            buildDisplay();
            mEntryListViewPageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void requestCache(FirstpageNodeEnity enity,
                                NodeDataListener nodeDataListener) {
    }

    @Override
    protected void requestWeb(FirstpageNodeEnity enity,
                              NodeDataListener nodeDataListener) {
    }


    @Override
    public void onAdsListReceive(String json) {
        Log.i("AM_ADS", "AdsYunYing onAdsListReceive");
        if (json == null) {
            return;
        }
        // The index version is passed to the node manager before items are parsed, so it is
        // updated even when no items are found.
        long index_version = HxBannerAdManager.parseIndexVersion(json);
        FirstpageNodeManager.getInstance().updateConfig(index_version);
        ArrayList<AdsYunYing.EntryItem> items = parseItems(json);
        // The raw JSON is cached under cacheDir/firstpage/adsyunying.txt only when at least one
        // item was parsed. The list then goes through notifyNodeDataArrive to the UI thread.
        if (items != null && items.size() > 0) {
            HexinUtils.writeStringCache(new File(getContext().getCacheDir().getAbsolutePath() + File.separator
                            + "firstpage" + File.separator + CACHE_FILENAME)
                    , json);
            notifyNodeDataArrive(items);
        }
    }

    @Override
    public void onBitmapDownloadComplete() {
        // The rebuild is posted to this view's queue, so it runs on the UI thread whichever thread
        // reports the download.
        post(new Runnable() {
            @Override
            public void run() {
                mViews.clear();
                buildDisplay();
                mEntryListViewPageAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int OnNotifyProcess(String msg) {
        return 0;
    }
}
