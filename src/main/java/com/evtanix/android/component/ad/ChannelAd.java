package com.evtanix.android.component.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.config.SPConfig;

import unnamed.ChannelAdClearRunnable;
import unnamed.ChannelAdJumpRunnable;
import unnamed.ClientHtmlJump;
import unnamed.ClientHtmlParams;

/**
 * 渠道广告: shown once for each flag the channel group (ChannelAdHandler) sends. The ad is the
 * first item of the ad list position named by the flag, read from the ad list HxAdManager holds
 * (AdsJsonParser); it opens as a dialog with the ad's title. A tap on the ad builds the jump
 * model from the ad's jump url (a client.html link goes to its client page, any other link to
 * the browser) and jumps through ClientHtmlJump; a temporary user is sent to the login page
 * instead.
 */
public class ChannelAd {

    private static final String SP_NAME_PREFIX = "_sp_channelad_show";
    private static final String SP_KEY = "sp_channelad_show";

    private static ChannelAd instance;

    /** 待跳转的响应模型, used once by ChannelAdClearRunnable */
    public ClientHtmlParams model;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized ChannelAd getInstance() {
        if (instance == null) {
            instance = new ChannelAd();
        }
        return instance;
    }

    private ChannelAd() {
    }

    /**
     * Shows the channel ad of the flag on the main thread, if the ad list holds one.
     */
    public void showChannelAds(final String flag) {
        if (TextUtils.isEmpty(flag)) {
            return;
        }
        HxAdManager adManager = HxAdManager.getInstance(HexinApplication.getInstance());
        String adsData = adManager.mAdsData;
        if (adsData == null) {
            adsData = adManager.loadAdsCache();
        }
        final AdsItemEntity item = AdsJsonParser.parseAdsFirstItem(adsData, flag);
        if (item == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                showDialog(flag, item);
            }
        });
    }

    private void showDialog(String flag, final AdsItemEntity item) {
        Activity activity = MiddlewareProxy.getUiManager() != null ? MiddlewareProxy.getUiManager().getActivity() : null;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(item.title);
        if (!TextUtils.isEmpty(item.jumpTitle)) {
            builder.setMessage(item.jumpTitle);
        }
        builder.setNegativeButton(android.R.string.cancel, null);
        if (!TextUtils.isEmpty(item.jumpUrl)) {
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.post(new ChannelAdJumpRunnable(ChannelAd.this, createModel(item)));
                }
            });
        }
        builder.show();
        // 记录该标识的广告已显示过
        SPConfig.saveIntSPValue(HexinApplication.getInstance(), SP_NAME_PREFIX + flag, SP_KEY, 1);
    }

    private ClientHtmlParams createModel(AdsItemEntity item) {
        ClientHtmlParams params = new ClientHtmlParams();
        String webId = ClientHtmlJump.getWebIdFromUrl(item.jumpUrl);
        if (webId != null) {
            params.protocolType = "10";
            params.webId = webId;
            params.url = ClientHtmlJump.getUrlFromUrl(item.jumpUrl);
        } else {
            params.protocolType = "30";
            params.url = item.jumpUrl;
        }
        params.title = item.jumpTitle;
        return params;
    }

    public void setModel(ClientHtmlParams model) {
        this.model = model;
    }

    /**
     * Jumps by the kept model on the main thread.
     */
    public void doJump() {
        if (model != null) {
            handler.post(new ChannelAdClearRunnable(this));
        }
    }

    public void jumptoLoginPage() {
        MiddlewareProxy.gotoLoginActivity();
    }
}
