/*
 * A WebView for pages that play HTML5 video: it loads URLs, rewriting those that urlIntent
 * recognizes, and sends every link click through urlIntent or, on older systems, to an external
 * player. Playback is driven by loading javascript: URLs that act on the page's first video
 * element, picked by an action code in controlVideo. onWebViewPause and onWebViewResume form a
 * pair tied together by the paused flag, so resume only acts after a pause has run. Back keys and
 * title-bar back actions first step back through the page history, pausing the video before each
 * step.
 */
package com.evtanix.android.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evtanix.android.component.WebViewEx;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.HxURLIntent;
import com.evtanix.middleware.MiddlewareProxy;

import unnamed.WebViewHandler;
import com.evtanix.middleware.pay.MobileSecurePayer;
import com.evtanix.app.event.action.EQBackAction;
import unnamed.LogUtils;

public class VideoPlayWebView extends WebViewEx implements TitleBar.OnBackActionOnTopListener {
    /**
     * Action codes taken by controlVideo; any other value is ignored there.
     */
    public static final int ACTION_VIDEO_PLAY_OR_PAUSE = 5;

    public static final int ACTION_VIDEO_PLAY = 1;

    public static final int ACTION_VIDEO_PAUSE = 2;

    public static final int ACTION_VIDEO_CONTINUE = 3;

    public static final int ACTION_VIDEO_RELOAD = 4;

    protected HxURLIntent urlIntent;

    public final static int SDK_VERSION = Build.VERSION.SDK_INT;

    /**
     * Passed to urlIntent.urlLoading each time a link is followed.
     */
    protected Handler handler = new WebViewHandler(this);

    /**
     * Set when the page asks for a full-screen view and notified when that view is hidden.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;

    private LayoutInflater inflater;

    /**
     * Set only by onWebViewPause and cleared only by onWebViewResume, so a resume without an
     * earlier pause does nothing.
     */
    private boolean paused = false;

    public VideoPlayWebView(Context context) {
        super(context);
    }

    /**
     * Installs the clients and settings, and creates the inflater and urlIntent that page loading
     * and the video loading view rely on.
     */
    public VideoPlayWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebSettings();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        urlIntent = new HxURLIntent();
    }

    public VideoPlayWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VideoPlayWebView(Context context, AttributeSet attrs, int defStyle,
            boolean privateBrowsing) {
        super(context, attrs, defStyle);
    }

    /**
     * The two clients are set before the settings are changed; JavaScript must be on for the
     * javascript: URLs used by controlVideo and onPageFinished to run.
     */
    protected void initWebSettings() {
        setWebViewClient(new VideoWebViewClient());
        setWebChromeClient(new VideoChromeClient());
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(false);
    }

    /**
     * WebSettings.setAllowContentAccess exists only from API 11, so older systems skip the call.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setAllowContentAccess(boolean allow) {
        if (Build.VERSION.SDK_INT >= 11) {
            getSettings().setAllowContentAccess(allow);
        }
    }

    public void initTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), 2131493245));
    }

    /**
     * Null and empty URLs are dropped without loading anything.
     */
    public void loadContent(String url) {
        if (url != null && !"".equals(url)) {
            loadHexinUrl(url);
        }

    }

    /**
     * Recognised URLs are turned into another form by urlIntent before loading; all others load
     * unchanged.
     */
    private void loadHexinUrl(String url) {
        if (url != null) {
            if (urlIntent.isHexinUrl(url)) {
                url = urlIntent.generateGphoneUrl(url);
                loadUrl(url);
            } else {
                loadUrl(url);
            }
        }
    }

    /**
     * Back is consumed only when there is history to go back to; otherwise the default key
     * handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && goBackIfPossible()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Always reports the back action as handled; with no history left, the back action is passed
     * on through MiddlewareProxy instead.
     */
    @Override
    public boolean onBackAction() {
        if (!goBackIfPossible()) {
            MiddlewareProxy.executorAction(new EQBackAction(1));
        }
        return true;
    }

    /**
     * Below API 11 nothing happens and paused stays false. The pause script is loaded before
     * WebView.onPause is called.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onWebViewPause() {
        if (SDK_VERSION >= 11) {
            controlVideo(ACTION_VIDEO_PAUSE);
            onPause();
            paused = true;
        }

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onWebViewResume() {
        // Only plays again if the page's video had already started, since the continue script
        // checks currentTime.
        if (SDK_VERSION >= 11 && isPaused()) {
            controlVideo(ACTION_VIDEO_CONTINUE);
            onResume();
            paused = false;
        }
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Pauses the video (which on API 11 and above also sets paused) before leaving the page;
     * returns whether a step back happened.
     */
    private boolean goBackIfPossible() {
        boolean back = false;
        if (canGoBack()) {
            onWebViewPause();
            goBack();
            back = true;
        }
        return back;
    }

    // On older systems, video pages are handed to an external player if one is available
    private boolean tryOpenExternalVideo(String url) {
        boolean handled = false;
        // For example, a link with playvideo.html?videoid= on API 15 opens an outside activity if
        // one can handle it and returns true; on API 16 or when nothing resolves, it returns false
        // and urlIntent handles the link.
        if (SDK_VERSION <= 15 && url != null && url.contains("playvideo.html?videoid=")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                getContext().startActivity(intent);
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Each script looks only at the first video element; the undefined check keeps pages without
     * video from raising a script error.
     */
    private String buildPauseScript() {
        return new StringBuffer("javascript:")
                .append("var videoObj = document.getElementsByTagName('video')[0];")
                .append("if(videoObj !== undefined){").append("videoObj.pause();").append("}")
                .toString();
    }

    private String buildPlayScript() {
        return new StringBuffer("javascript:")
                .append("var videoObj = document.getElementsByTagName('video')[0];")
                .append("if(videoObj !== undefined){").append("videoObj.play();").append("}")
                .toString();
    }

    /**
     * A video with currentTime 0 was never started, so it stays stopped; one at 12.5 seconds is
     * played again.
     */
    private String buildPlayIfStartedScript() {
        return new StringBuffer("javascript:")
                .append("var videoObj = document.getElementsByTagName('video')[0];")
                .append("if(videoObj !== undefined && videoObj.currentTime > 0){")
                .append("videoObj.play();").append("}").toString();
    }

    /**
     * load() resets the video element and fetches its source again.
     */
    private String buildLoadScript() {
        return new StringBuffer("javascript:")
                .append("_var_videoObj = document.getElementsByTagName('video')[0];")
                .append("if(_var_videoObj !== undefined){").append("_var_videoObj.load();")
                .append("}").toString();
    }

    /**
     * Plays a paused video and pauses a playing one.
     */
    private String buildTogglePlayPauseScript() {
        return new StringBuffer("javascript:")
                .append("var videoObj = document.getElementsByTagName('video')[0];")
                .append("if(videoObj !== undefined){").append("if(!videoObj.paused){")
                .append("videoObj.pause();").append("} else {").append("videoObj.play();")
                .append("}").append("}").toString();
    }

    /**
     * Each code loads one script into the current page; the call returns at once and does not wait
     * for the script.
     */
    public void controlVideo(int code) {
        switch (code) {
            case ACTION_VIDEO_PLAY:
                loadUrl(buildPlayScript());
                break;
            case ACTION_VIDEO_PLAY_OR_PAUSE:
                loadUrl(buildTogglePlayPauseScript());
                break;
            case ACTION_VIDEO_RELOAD:
                loadUrl(buildLoadScript());
                break;
            case ACTION_VIDEO_CONTINUE:
                loadUrl(buildPlayIfStartedScript());
                break;
            case ACTION_VIDEO_PAUSE:
                loadUrl(buildPauseScript());
                break;
        }
    }

    class VideoWebViewClient extends WebViewEx.BaseWebViewClient implements MobileSecurePayer.PayListener {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            LogUtils.logDebug("VideoPlayWebView", "onLoadResource==>url" + url);
            // The default handling runs only when urlIntent did not take the resource.
            boolean urlIntercepted = urlIntent.loadResource(view, view.getContext(), url, null);
            if (!urlIntercepted) {
                super.onLoadResource(view, url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Each flag calls the page function named by urlIntent with 1 and is then cleared, so
            // the call is made once for each time the flag is set.
            if (urlIntent.isSupportClientCount()) {
                loadUrl("javascript:" + urlIntent.getMethodName() + "(1)");
                urlIntent.setSupportClientCount(false);
            }
            if (urlIntent.isSupportAliPay()) {
                loadUrl("javascript:" + urlIntent.getApilayMethodName() + "(1)");
                urlIntent.setSupportAliPay(false);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.logDebug("VideoPlayWebView", "shouldOverrideUrlLoading==>url" + url);
            // Always returns true, so the WebView never loads a clicked link by itself. The
            // context must be an Activity because of the cast passed to urlIntent.
            if (!tryOpenExternalVideo(url)) {
                urlIntent.urlLoading(view, url, this, null, (Activity) getContext(), handler, true);
            }
            return true;
        }

        @Override
        public void notifyPaySuccess() {
            // After a payment succeeds, the view shows the user center page.
            VideoPlayWebView.this.loadUrl(MiddlewareProxy.getUserCenterUrl(getContext()));
        }

    }

    class VideoChromeClient extends WebViewEx.BaseChromeClient {
        @Override
        public Bitmap getDefaultVideoPoster() {
            return super.getDefaultVideoPoster();
        }

        @Override
        public View getVideoLoadingProgressView() {
            // Inflated without a parent each time the WebView asks for a loading view.
            View loadingView = inflater.inflate(2130904757, null);
            return loadingView;
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // The offered full-screen view is not attached; the video is paused and then reloaded
            // in place.
            customViewCallback = callback;
            controlVideo(ACTION_VIDEO_PAUSE);
            controlVideo(ACTION_VIDEO_RELOAD);
        }

        @Override
        public void onHideCustomView() {
            // Only a callback stored by onShowCustomView is notified.
            if (null != customViewCallback)
                customViewCallback.onCustomViewHidden();
        }
    }
}
