/*
 * Hosts a banner image inside a first-page node and reports show and click events as statistics
 * requests. startShowAds registers the container with HxBannerAdManager. The manager then calls
 * displayBannerAd or displayDefaultAds. showHXAds scales the model's bitmap to the screen width,
 * inflates an ImageView and wires its click to the model's jump URL. The showUrl and clickUrl
 * passed with each display are kept in fields and read later, including from the click listener,
 * to build statistics URLs. Going to the background stops the manager's display, unregisters the
 * listener and clears the views.
 */
package com.evtanix.android.component;

import unnamed.NodeDataListener;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;

import com.evtanix.android.component.ad.HxBannerAdManager;
import com.evtanix.android.component.firstpage.AbsFirstpageNode;
import com.evtanix.android.component.firstpage.FirstpageNodeEnity;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.HTTPClientCount;
import com.evtanix.middleware.HxURLIntent;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

public class AdsContainer extends AbsFirstpageNode implements Component,
        HxBannerAdManager.IChangeBannerAdShowStatus {
    /**
     * Set from index 0 of the AdsContainer styleable, with TYPE_ZIXUNPAGE as the default. It is
     * also passed on as displayType, which picks the statistics position.
     */
    private int place = TYPE_ZIXUNPAGE;
    public static final int TYPE_FIRSTPAGE = 1;
    public static final int TYPE_ZIXUNPAGE = 2;

    private static final String TAG = "AdsContainer";
    private ImageView hxAdView;

    private String showUrl;
    private String clickUrl;

    /**
     * Filled by getAdStatisticsUrl with position, ad id, ad id again, the app version string and
     * the Android release, in that order. The C and F variants serve click and fail events.
     */
    private static final String BANNER_STR = "?id=adm_%s_%s&ld=mobile&fid=adm_%s,adm_all&client_userid=&platform=gphone&app_ver=%s&operator=android%s&adsize=";
    private static final String BANNER_STR_C = "?id=admc_%s_%s&ld=mobile&fid=admc_%s,admc_all&client_userid=&platform=gphone&app_ver=%s&operator=android%s&adsize=";
    private static final String BANNER_STR_F = "?id=admf_%s_%s&ld=mobile&fid=admf_%s,admf_all&client_userid=&platform=gphone&app_ver=%s&operator=android%s&adsize=";

    /**
     * Same templates without the leading '?', used when the base URL already ends with one, so the
     * result never has two.
     */
    private static final String BANNER_STR_WITHOUT_PREFIX = "id=adm_%s_%s&ld=mobile&fid=adm_%s,adm_all&client_userid=&platform=gphone&app_ver=%s&operator=android%s&adsize=";
    private static final String BANNER_STR_C_WITHOUT_PREFIX = "id=admc_%s_%s&ld=mobile&fid=admc_%s,admc_all&client_userid=&platform=gphone&app_ver=%s&operator=android%s&adsize=";
    private static final String BANNER_STR_F_WITHOUT_PREFIX = "id=admf_%s_%s&ld=mobile&fid=admf_%s,admf_all&client_userid=&platform=gphone&app_ver=%s&operator=android%s&adsize=";

    private static final String OPERATE_TYPE_SHOW = "show";
    private static final String OPERATE_TYPE_CLICK = "click";
    private static final String OPERATE_TYPE_REQ_FAILE = "fail";

    public static interface FailedToReceiveAdListener {
        public void onFailedToReceiveAd();
    }

    /**
     * This constructor reads no attributes, so place stays TYPE_ZIXUNPAGE and onForeground does
     * not start ads.
     */
    public AdsContainer(Context context) {
        super(context);
    }

    public AdsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray tp = context.obtainStyledAttributes(attrs, R.styleable.AdsContainer);
        // The TypedArray is recycled right after the single read so that it can be reused.
        place = tp.getInt(0, TYPE_ZIXUNPAGE);
        tp.recycle();
    }

    @Override
    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    @Override
    public void parseRuntimeParam(EQParam value) {
    }

    @Override
    public void lock() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void unlock() {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void requestWeb(FirstpageNodeEnity mEntity, NodeDataListener listener) {
    }

    @Override
    protected void onContentUpdate(Object content) {

    }

    @Override
    protected void requestCache(FirstpageNodeEnity mEntity, NodeDataListener listener) {

    }

    /**
     * 显示广告
     * 
     * @param displayType
     * @param model
     */
    public void showAds(final int displayType, final HxBannerAdManager.BannerAdModel model,
            String showUrl, String clikeUrl) {
        Log.i("HxBannerAdManager", "AdsContainer showAds");
        // The URLs are stored before any check, so they replace earlier values even when nothing
        // is drawn.
        this.showUrl = showUrl;
        this.clickUrl = clikeUrl;
        // Without a UI manager there is no activity to measure the screen, so nothing is drawn.
        // Only models of type "hexinad" are shown; other types are ignored.
        if (MiddlewareProxy.getUiManager() == null) {
        } else {
            final Activity activity = MiddlewareProxy.getUiManager().getActivity();
            if (model != null) {
                if ("hexinad".equals(model.getAdType())) {
                    showHXAds(activity, displayType, model);
                }
            }
        }
    }

    /**
     * 移除广告视图
     */
    public void showDefaultAds() {
        removeAllViews();
    }

    /**
     * Scales uniformly so that the bitmap width equals the display width. For example, a 540x100
     * bitmap on a 1080 px wide screen gets scale 2.0 and becomes 1080x200. When the widths already
     * match, the bitmap is wrapped unchanged.
     */
    private BitmapDrawable getHXAdBitmapDrawable(Activity activity, Bitmap bitmap) {
        DisplayMetrics dm = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);
        BitmapDrawable imgAd = new BitmapDrawable(getResources(), bitmap);
        if (dm.widthPixels != bitmap.getWidth()) {
            float scale = (float) dm.widthPixels / (float) (bitmap.getWidth());

            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
            imgAd = new BitmapDrawable(getResources(), bitmap);
        }
        return imgAd;
    }

    /**
     * 显示自有广告
     */
    private void showHXAds(final Activity activity, final int displayType, final HxBannerAdManager.BannerAdModel model) {
        Log.i("HxBannerAdManager", "showHXAds");
        if (activity == null || model == null) {
            return;
        }
        // A model without a bitmap leaves the current views in place and sends no statistics.
        final Bitmap bitmap = model.getBitmap();
        if (bitmap != null) {
            // Removes the previous banner first so that this method leaves at most one ImageView
            // attached. The show event is reported before the image is built.
            removeAllViews();
            sendStatisticsData(OPERATE_TYPE_SHOW, model, displayType);
            BitmapDrawable imgAd = getHXAdBitmapDrawable(activity,
                    ThemeManager.getTransformedBitmap(bitmap));
            // The view is inflated without a parent and then attached by addView below.
            hxAdView = (ImageView) inflate(getContext(), R.layout.hx_banner_ad_view, null);
            hxAdView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A tap does nothing when the model has no jump URL. Any exception while
                    // reporting or opening the URL is caught and printed, so the tap cannot
                    // propagate an error.
                    if (model.getJumpUrl() != null) {
                        try {
                            sendStatisticsData(OPERATE_TYPE_CLICK, model, displayType);
                            HxURLIntent intent = new HxURLIntent();
                            String url = model.getJumpUrl();
                            // The model decides whether the URL opens in the in-app web view or in
                            // an external browser.
                            if (model.isOpenInnerWebView()) {
                                intent.urlLoadingInAds(url, null, null, activity, null, true);
                            } else {
                                HexinUtils.openWithExternalWebView(url);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            hxAdView.setImageDrawable(imgAd);
            addView(hxAdView);
        }
    }

    /**
     * The position is "index" unless displayType is TYPE_ZIXUNPAGE, in which case it is "zixun".
     * Show and fail events use showUrl; click events use clickUrl. If the base URL ends with '?',
     * the template without '?' is chosen. For example, a base ending in "stat?" gives
     * "stat?id=adm_index_<id>...", and a base "stat" gives the same text through the template's
     * own '?'.
     */
    private void sendStatisticsData(String operateType, HxBannerAdManager.BannerAdModel model,
            int displayType) {
        String position = "index";
        if (displayType == TYPE_ZIXUNPAGE) {
            position = "zixun";
        }

        String data = null;
        if (OPERATE_TYPE_SHOW.equals(operateType)) {
            if (showUrl != null) {
                if (showUrl.lastIndexOf("?") == showUrl.length() - 1) {
                    data = getAdStatisticsUrl(BANNER_STR_WITHOUT_PREFIX, model.getId(), showUrl,
                            operateType, position);
                } else {
                    data = getAdStatisticsUrl(BANNER_STR, model.getId(), showUrl, operateType,
                            position);
                }

            }
        } else if (OPERATE_TYPE_CLICK.equals(operateType)) {
            if (clickUrl != null) {
                if (clickUrl.lastIndexOf("?") == clickUrl.length() - 1) {
                    data = getAdStatisticsUrl(BANNER_STR_C_WITHOUT_PREFIX, model.getId(), clickUrl,
                            operateType, position);
                } else {
                    data = getAdStatisticsUrl(BANNER_STR_C, model.getId(), clickUrl, operateType,
                            position);
                }
            }
        } else if (OPERATE_TYPE_REQ_FAILE.equals(operateType)) {
            if (showUrl != null) {
                if (showUrl.lastIndexOf("?") == showUrl.length() - 1) {
                    data = getAdStatisticsUrl(BANNER_STR_F_WITHOUT_PREFIX, model.getId(), showUrl,
                            operateType, position);
                } else {
                    data = getAdStatisticsUrl(BANNER_STR_F, model.getId(), showUrl, operateType,
                            position);
                }
            }

        }

        // data stays null when the matching URL is null or the operation type is not show, click
        // or fail. It is passed on unchanged in that case too.
        HTTPClientCount.requestStatistics(data, false);
    }

    private String getAdStatisticsUrl(String adContent, String adId, String adUrl,
            String operateType, String position) {
        // Appends the filled template to the base URL. The operateType argument is not part of the
        // result.
        if (adUrl != null) {
            return adUrl
                    + String
                            .format(adContent, position, adId, adId, "G037.08.55",
                                    Build.VERSION.RELEASE);
        }
        return null;
    }

    /**
     * Stops the manager's display, unregisters this listener and clears the banner, so that no ad
     * updates reach a hidden page.
     */
    @Override
    public void onBackground() {
        Log.i("AM_ADS", "AdsContainer onBackground");
        HxBannerAdManager.getInstance(getContext()).onStopBannerAdShow();
        HxBannerAdManager.getInstance(getContext()).removeIChangeBannerAdShowStatus();
        removeAllViews();
    }

    @Override
    public void onForeground() {
        Log.i("AM_ADS", "AdsContainer onForeground this.place=" + this.place);
        // Ads start automatically on foreground only when place is not TYPE_ZIXUNPAGE. For a zixun
        // container nothing starts here.
        if(place != TYPE_ZIXUNPAGE){
            startShowAds();
        }
    }

    /**
     * Registers as the status listener before the VIP check, so VIP users stay registered. Their
     * container is set INVISIBLE, which keeps its layout space.
     */
    public void startShowAds() {

        // 监听广告展示状态 开始广告
        HxBannerAdManager.getInstance(getContext()).addIChangeBannerAdShowStatus(this);
        // 会员不显示广告； 非会员
        if (!HexinUtils.isUserVIP()) {
            showAds();
        } else {
            setVisibility(INVISIBLE);
        }
    }

    /**
     * Called through the status interface. The display uses this container's place as displayType,
     * and the drawn bitmap is taken from adModel.
     */
    @Override
    public void displayBannerAd(Bitmap adBitmap, HxBannerAdManager.BannerAdModel adModel,
            String showUrl, String clickUrl) {
        Log.i("AM_ADS", "AdsContainer displayBannerAd place=" + this.place);
        showAds(place, adModel, showUrl, clickUrl);
    }

    @Override
    public void displayDefaultAds() {
        Log.i("AM_ADS", "AdsContainer displayDefaultAds place=" + this.place);
        showDefaultAds();
    }

    @Override
    public void cancelBannerAd() {

    }

    /**
     * Stops the current display before calling startShowAds again, which registers the listener
     * anew and repeats the VIP check.
     */
    @Override
    public void reStartDisPlayAds() {
        HxBannerAdManager.getInstance(getContext()).onStopBannerAdShow();
        startShowAds();
    }

    private void showAds() {

    }

    @Override
    public void onRemove() {
        
    }
}
