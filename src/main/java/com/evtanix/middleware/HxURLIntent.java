/*
 * Decides, for each URL a web page tries to open, whether the app handles it itself or lets the
 * browser load it, and carries out the handling. Small substring matchers classify a URL, and
 * loadResource and the urlLoading overloads test them in a fixed order so that the first match
 * wins. Handlers dial, send mail, jump to app pages or other apps, start payments, call back into
 * page JavaScript and download PDFs. Several handlers store callback names and flags in fields
 * that callers read back through the getters. The PDF path registers this object as the download
 * listener and uses mActivity to post dialog updates to the UI thread.
 */
package com.evtanix.middleware;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.evtanix.android.component.onlinehall.CommonBrowserInteractive;
import com.evtanix.android.service.update.EQSiteInfoBean;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import cx.hell.android.pdfview.HexinStockOpenPDFFileActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import com.evtanix.android.component.curve.data.CurveDataManager;
import com.evtanix.android.component.model.CbasJumpPageModel;
import com.evtanix.android.service.update.EQDownloadManager;
import com.evtanix.android.service.update.OnNotifyDownloadListener;
import com.evtanix.android.ui.framework.AbstractUIManager;
import unnamed.ToastWindow;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import unnamed.StatUtils;
import unnamed.LoadingDialogShowRunnable;
import unnamed.UrlPdfLoadingCancelClickListener;
import unnamed.LoadingDialogDismissTask;
import unnamed.LoadingDialogDismissRunnable;
import unnamed.NumberTextUpdateTask;
import com.evtanix.middleware.pay.MobileSecurePayer;
import unnamed.PayDialogManager;
import com.evtanix.middleware.pay.PaySupport;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.middleware.session.HangqingConfigManager;
import unnamed.LogUtils;
import unnamed.ClientHtmlJump;
import unnamed.TencentOpenApi;

/**
 * Implementing the download listener lets handlePDF pass this instance to EQDownloadManager, so
 * progress, completion and errors of a PDF download come back here and drive mLoadDialog.
 */
public class HxURLIntent implements OnNotifyDownloadListener {
    private static final String TAG = "HxURLIntent";

    public static final int TYPE_WTYW_INVALID = -1;
    public static final int TYPE_WTYW_PAGE = 0;
    public static final int TYPE_WTYW_PAGENAVI = 1;

    public static final String WEBVIEW_ACTION_CHANGE_USER = "changeUser";

    /**
     * Taken once, when the object is created; the PDF viewer, the loading dialog and the toasts
     * use this activity, not the showContext passed to the routing methods, and several of them
     * first check it for null.
     */
    private Activity mActivity = MiddlewareProxy.getHexin();

    /**
     * Keys that jumpApplication looks for in the parts of a URL split on "^"; each key is followed
     * by one separator character, so "packageName=com.x" yields "com.x".
     */
    private static final String WEBVIEW_ACTION_JUMP_URL = "url";
    private static final String WEBVIEW_ACTION_JUMP_PACKAGENAME = "packageName";
    private static final String WEBVIEW_ACTION_JUMP_CLASSNAME = "className";
    private static final String WEBVIEW_ACTION_JUMP_TITLE = "title";
    /**
     * Matched as substrings against the first path segment that handleHexinProtocal extracts, so
     * one action can fire both branches of handleWebEvent.
     */
    private static final String WEBVIEW_ACTION_SOFT_SHARE = "softshare";
    private static final String WEBVIEW_ACTION_REFRESH_PASSPORT = "refresh_passport";

    /**
     * dealSpecialPDFuRL compares the filetype_pdf string resource with this marker; when they are
     * equal the marker is cut off the URL before downloading.
     */
    private static final String SHENGANG_PDF = "ispdf=1";
    private static final String FILETYPE_PDF = "PDF";
    /**
     * Subfolder of the external cache directory that holds downloaded PDFs; a file already there
     * is reused instead of downloaded again.
     */
    private static final String FOLDER = "PDF";

    // 判断是否支持统计功能
    private boolean isSupportClientCount = false;

    // 是否是apilay的支付,处理返回结果
    private boolean isSupportAliPay = false;

    /**
     * Shared singleton used by the payment matchers and handlers; exposed through getPaySupport.
     */
    private PaySupport paySupport = PaySupport.getInstance();
    /**
     * Callback name that handleWebClientCount, handleWebJSCallback and handleWebChanelJSCallback
     * overwrite, so it holds whichever of them ran last.
     */
    public String methodName;
    /**
     * Callback name set by aliPaySupport only when payment support is reported; otherwise it keeps
     * its earlier value.
     */
    private String apilayMethodName;
    /**
     * Static and filled once in the static block below; generateGphoneUrl_old appends these values
     * to own-domain .php URLs that lack them.
     */
    public static String APPVER;
    public static String FOR;
    public static String QSID;

    static {
        // Runs on class load, so HexinApplication.getInstance() must already return the
        // application before this class is first touched; "for" and "qsid" are read from that
        // config once and never refreshed.
        HangqingConfigManager cfgReader = new HangqingConfigManager(HexinApplication
                .getInstance());
        APPVER = new StringBuffer().append("G037.08.55.1.32").toString();
        FOR = cfgReader.getConfig("for");
        QSID = cfgReader.getConfig("qsid");
    }

    public boolean isGoBackAction(String url) {
        if (url != null && url.contains("client.html?action=goback")) {
            return true;
        }
        return false;
    }

    /**
     * Both tokens are required: "client.html" alone does not count, nor does "webid" alone; in
     * loadResource this test runs before isGoBackAction, so a goback URL that also contains
     * "webid" is treated as a page jump.
     */
    public static boolean isComponentJumpAction(String url) {
        if (url == null) {
            return false;
        } else {
            return (url.contains("client.html") && url.indexOf("webid") >= 0);
        }
    }

    /**
     * Classifies a component jump by extra tokens. Example:
     * "client.html?webid=a&wtyw=b&pagenaviid=c" gives TYPE_WTYW_PAGENAVI; the same URL without
     * "pagenaviid" gives TYPE_WTYW_PAGE; a null or empty URL, or one missing any of "wtyw",
     * "client.html" or "webid", gives TYPE_WTYW_INVALID.
     */
    public static int isComponentJumpWtyw(String url) {
        int ret = TYPE_WTYW_INVALID;
        if (!TextUtils.isEmpty(url) && url.contains("wtyw")
                && url.contains("client.html") && url.indexOf("webid") >= 0) {
            ret = TYPE_WTYW_PAGE;
            if (url.contains("pagenaviid"))
                ret = TYPE_WTYW_PAGENAVI;
        }
        return ret;
    }

    public boolean isAddSelfCodeAction(String url) {
        if (url != null && url.contains("client.html?action=addselfstock")) {
            return true;
        }
        return false;
    }

    public boolean isGetSelfCodeAction(String url) {
        if (url != null && url.contains("client.html?action=getselfstock")) {
            return true;
        }
        return false;
    }

    public boolean isTellClientAction(String url) {
        if (url != null && url.contains("client.html?action=tellclient")) {
            return true;
        }
        return false;
    }

    public boolean isAlipaySupportAction(String url) {
        if (url != null && url.contains("client.html?action=getIsSDK")) {
            return true;
        }
        return false;
    }

    /**
     * Accepts either the "op=SDKALIX" marker or whatever PaySupport.isAlipaySdkUrl recognises; a
     * null URL is not rejected here but passed on to that method.
     */
    public boolean isAlipayAction(String url) {
        if (url != null && url.indexOf("op=SDKALIX") >= 0) {
            return true;
        }
        return paySupport.isAlipaySdkUrl(url);
    }

    public boolean isUnionPayAction(String url) {
        if (url != null && url.indexOf("op=SDKUNION") >= 0) {
            return true;
        }
        return false;
    }

    public boolean isSmsRegisterAction(String url) {
        if (url != null && url.indexOf("client.html?action=sms") >= 0) {
            return true;
        }
        return false;
    }

    public boolean isGgtPermissionAction(String url) {
        // 当url为null时，返回为false
        if (url != null && url.indexOf("ggtKh?action=goback") >= 0) {
            return true;
        }
        return false;
    }

    /**
     * Dispatches a frame jump through MiddlewareProxy; urlLoading calls it when the URL contains
     * "ggtKh?action=goback".
     */
    public void gotoGgtPermission() {
        EQGotoFrameAction request = new EQGotoFrameAction(0, 3322);
        MiddlewareProxy.executorAction(request);
    }

    /**
     * Matches every client.html action URL, so it is broader than each specific action matcher
     * above.
     */
    public boolean isAction(String url) {
        if (url != null && url.contains("client.html?action=")) {
            return true;
        }
        return false;
    }

    /**
     * Broadest client matcher; urlLoading uses it as the fallback page jump after every more
     * specific client.html check, so any new client action must be tested before it.
     */
    public boolean isClientAction(String url) {
        if (url != null && url.contains("client.html")) {
            return true;
        }
        return false;
    }

    /**
     * The marker can appear anywhere, query string included, so any URL containing "eqhexin" is
     * routed to handleHexinProtocal.
     */
    public boolean isHexinProtocolAction(String url) {
        if (url != null && url.indexOf("eqhexin") >= 0) {
            return true;
        }
        return false;
    }

    public boolean isHexinJSCallbackAction(String url) {
        if (url != null && url.indexOf("action=tellStatus") >= 0) {
            return true;
        }
        return false;
    }

    public boolean isHexinOpenOrCloseAction(String url) {
        if (url != null && url.indexOf("action=notifyOpenOrClose") >= 0) {
            return true;
        }
        return false;
    }

    public boolean isHexinChanelFunctionAction(String url) {
        if (url != null && url.indexOf("action=callbackFunction^function=getChanel") >= 0) {
            return true;
        }
        return false;
    }

    /**
     * Uses endsWith, so a URL with anything after the filetype_pdf string, such as an extra query
     * parameter, is not treated as a PDF.
     */
    public boolean isPDFAction(String url) {
        String pdf = HexinApplication.getInstance().getResources().getString(R.string.filetype_pdf);
        if (url != null && url.endsWith(pdf)) {
            return true;
        }
        return false;
    }

    public boolean isTelAction(String url) {
        if (url != null && url.indexOf("tel://") >= 0) {
            return true;
        }
        return false;
    }

    public boolean isMailAction(String url) {
        if (url != null && url.indexOf("mailto:") >= 0) {
            return true;
        }
        return false;
    }

    /**
     * Both "Client.html" and "client.html" spellings are accepted; the other static jump matchers
     * below follow the same rule and return false for null.
     */
    public static boolean isJumpAppAction(String action) {
        if (action != null) {
            if (action.contains("Client.html?action=JumpApplication")
                    || action.contains("client.html?action=JumpApplication")) {
                return true;
            }
        }
        return false;
    }

    /**
     * @Description 是否是跳转SDK的操作
     */
    public static boolean isJumpSDKAction(String action) {
        if (action != null) {
            if (action.contains("Client.html?action=JumpSDK")
                    || action.contains("client.html?action=JumpSDK")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isJumpExplorerAction(String action) {
        if (action != null) {
            if (action.contains("Client.html?action=JumpExplorer")
                    || action.contains("client.html?action=JumpExplorer")) {
                return true;
            }
        }
        return false;
    }

    /**
     * @Description 是否是跳转web页面操作
     */
    public static boolean isJumpWebAction(String action) {
        if (action != null) {
            if (action.contains("Client.html?action=ymtz")
                    || action.contains("client.html?action=ymtz")) {
                return true;
            }
        }
        return false;
    }

    /**
     * @Description 是否是跳转插件操作
     */
    public static boolean isJumpPluginAction(String action) {
        if (action != null) {
            if (action.contains("Client.html?action=JumpPlugin")
                    || action.contains("client.html?action=JumpPlugin")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Delegates to StatUtils.getEventCount; callers read 1 as "store the callback name", 2 as
     * "consume without action" and any other value as "not a statistics URL"; null gives 0.
     */
    public int isAnalysisClientCountAction(String url) {
        if (url != null) {
            return StatUtils.getEventCount(url);
        }
        return 0;
    }

    /**
     * Hook for resource loads; it checks a shorter list than the private urlLoading and returns
     * true once a handler has run. Any exception thrown by a handler is caught below and turns the
     * result into false, so the URL is then treated as unhandled.
     */
    public boolean loadResource(WebView view, Context showContext, String URL,
                                ProtocolInterceptor interceptor) {
        if (URL == null || showContext == null) { // 判断是否为null
            LogUtils
                    .logError(
                            TAG,
                            "HxURLIntent_onLoadResourceInBrower: view=" + view
                                    + ", url=" + URL);
            return false;
        }
        try {
            if (isTelAction(URL)) {
                // 拨打电话
                startPhoneCallActivity(showContext, URL);
                return true;
            }
            if (isHexinProtocolAction(URL)) {
                handleHexinProtocal(URL, showContext, interceptor);
                return true;
            }
            if (isComponentJumpAction(URL)) {
                // jumptoPage casts showContext to Activity; a plain Context here throws
                // ClassCastException, which the catch below turns into false.
                jumptoPage(showContext, URL, null);
                return true;
            }
            if (isGoBackAction(URL)) {
                // view is used without a null check on this path; sendSelfstock below checks it
                // itself.
                view.goBack();
                return true;
            }

            if (isAddSelfCodeAction(URL)) {
                addSelfStock(URL);
                return true;
            }

            if (isGetSelfCodeAction(URL)) {
                sendSelfstock(view, URL);
                return true;
            }

            if (isAlipaySupportAction(URL)) {
                aliPaySupport(showContext, URL);
                return true;
            }

            if (isTellClientAction(URL)) {
                handleCloudProtocal(URL);
                return true;
            }

            // The statistics check runs only after the specific client actions above, so a URL
            // that matches one of them never reaches StatUtils.
            int type = isAnalysisClientCountAction(URL);
            if (type == 1) {
                handleWebClientCount(URL);
                return true;
            } else if (type == 2) {
                return true;
            }

            if (isHexinJSCallbackAction(URL)) {
                handleWebJSCallback(view, URL);
                return true;
            }

            if (isHexinOpenOrCloseAction(URL)) {
                handleWebOpenOrClose(URL);
                return true;
            }

            if (isHexinChanelFunctionAction(URL)) {
                handleWebChanelJSCallback(view, URL);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Description:如果是app外部跳转，需要调用此接口
     *
     * @param view       如果外部操作不能直接使用webview，可以传入null
     * @param originUrl  url
     * @param mobilePayHandler 如果是隐式肯定是null,此handler为支付回调handler
     * @param isGphone url是生成gphoneurl
     */
    public boolean urlLoading(WebView view, String originUrl,
                              MobileSecurePayer.PayListener payListner, ProtocolInterceptor interceptor,
                              Activity showContext, Handler mobilePayHandler, boolean isGphone) {
        // Runs the private dispatcher first; only when it reports the URL unhandled is the URL
        // optionally rewritten with gphone parameters and loaded into the WebView. With a null
        // view loadCustomerUrl loads nothing and this returns false.
        if (originUrl == null || showContext == null) { // 判断是否为null
            LogUtils
                    .logError(
                            TAG,
                            "HxURLIntent_shouldOverrideUrlLoading: view=" + view
                                    + ", url=" + originUrl);
            return false;
        }
        // 如果返回true，代表已在客户端内处理，如pdf、电话、短信以及支付等操作
        if (urlLoading(view, originUrl, payListner, interceptor, showContext,
                mobilePayHandler, null)) {
            return true;
        }
        // 如果传进来的为true，则生成gphone格式的url
        String url = originUrl;
        if (isGphone) {
            url = generateGphoneUrl(originUrl);
        }
        return loadCustomerUrl(view, url);
    }

    /**
     * @param refer referer
     * @return true 表示已处理该url
     */
    public boolean urlLoading(WebView view, String originUrl,
                              MobileSecurePayer.PayListener payListner, ProtocolInterceptor interceptor,
                              Activity showContext, Handler mobilePayHandler, boolean isGphone,
                              String refer) {
        // Same flow as the overload above, but forwards refer to page jumps and, when view is null
        // so nothing was loaded, passes the possibly rewritten URL to urlLoadingInAds before
        // returning false.
        if (originUrl == null || showContext == null) { // 判断是否为null
            LogUtils
                    .logError(
                            TAG,
                            "HxURLIntent_shouldOverrideUrlLoading: view=" + view
                                    + ", url=" + originUrl);
            return false;
        }
        // 如果返回true，代表已在客户端内处理，如pdf、电话、短信以及支付等操作
        if (urlLoading(view, originUrl, payListner, interceptor, showContext,
                mobilePayHandler, refer)) {
            return true;
        }
        // 如果传进来的为true，则生成gphone格式的url
        String url = originUrl;
        if (isGphone) {
            url = generateGphoneUrl(originUrl);
        }
        if (loadCustomerUrl(view, url)) {
            return true;
        }
        // 没有发起过加载时，交给urlLoadingInAds处理
        urlLoadingInAds(url, null, null, showContext, null, true);
        return false;
    }

    /**
     * 返回true代表已在客户端内处理，false代表需要继续加载该url
     */
    private boolean urlLoading(WebView view,
                               String originUrl,
                               MobileSecurePayer.PayListener payListner,
                               ProtocolInterceptor interceptor, Activity showContext,
                               Handler mobilePayHandler,
                               String refer) {
        // Stays true so that the payment branches report the URL as handled even when the activity
        // is finishing and nothing is started.
        boolean result = true;
        // pdf文件
        if (isPDFAction(originUrl)) {
            // PDF detection comes first, so a PDF URL that also carries a client action is
            // downloaded rather than dispatched.
            String pdfUrl = dealSpecialPDFuRL(originUrl);
            handlePDF(pdfUrl);
            return true;
        }

        // 拨打电话
        if (isTelAction(originUrl)) {
            startPhoneCallActivity(showContext, originUrl);
            return true;
        }

        // 发送邮件
        if (isMailAction(originUrl)) {
            startMailActivity(showContext, originUrl);
            return true;
        }

        // 项目中定义的特定格式的协议，包含eqhexin
        if (isHexinProtocolAction(originUrl)) {
            handleHexinProtocal(originUrl, showContext, interceptor);
            return true;
        }

        // 回调给短信注册
        if (isSmsRegisterAction(originUrl)) {
            handSmsRegisterAction(view, originUrl);
            return true;
        }

        // 跳转回到本地
        if (isGoBackAction(originUrl)) {
            // A null view is tolerated here; the goback URL is still consumed.
            if (view != null) {
                view.goBack();
            }
            return true;
        }

        // 港股通模拟炒股去港股通开户
        if (isGgtPermissionAction(originUrl)) {
            gotoGgtPermission();
            return true;
        }

        // 添加自选股
        if (isAddSelfCodeAction(originUrl)) {
            addSelfStock(originUrl);
            return true;
        }

        // 获取自选股
        if (isGetSelfCodeAction(originUrl)) {
            sendSelfstock(view, originUrl);
            return true;
        }

        //跳转到其他应用
        if (isJumpAppAction(originUrl)) {
            jumpApplication(showContext, originUrl);
            return true;
        }

        // 云同步
        if (isTellClientAction(originUrl)) {
            handleCloudProtocal(originUrl);
            return true;
        }

        int type = isAnalysisClientCountAction(originUrl);
        if (type == 1) {
            handleWebClientCount(originUrl);
            return true;
        } else if (type == 2) {
            return true;
        }

        // Component jumps that carry "webid" are taken before the payment checks; other
        // client.html URLs reach isClientAction only after them.
        if (isComponentJumpAction(originUrl)) {
            jumptoPage(showContext, originUrl, refer);
            return true;
        }

        // 支付宝支付
        if (isAlipayAction(originUrl)) {
            // The query string is handed to PayDialogManager before the payment starts;
            // handleAlipayAction's result is returned as is, so false lets the WebView keep
            // loading the URL.
            PayDialogManager.getInstance().setQueryString(originUrl);
            return handleAlipayAction(showContext, originUrl,
                    payListner, mobilePayHandler);
        }

        // 银联支付
        if (isUnionPayAction(originUrl)) {
            // A missing or finishing activity makes the URL count as handled without starting the
            // payment.
            if (showContext == null || showContext.isFinishing()) {
                return result;
            }
            PayDialogManager.getInstance().setQueryString(originUrl);
            paySupport.unpayOperation(originUrl, showContext, mobilePayHandler);
            return true;
        }

        // 微信支付
        if (isWeixinPayAction(originUrl)) {
            if (showContext == null || showContext.isFinishing()) {
                return result;
            }
            PayDialogManager.getInstance().setQueryString(originUrl);
            paySupport.startWeixinPay(originUrl, showContext);
            return true;
        }
        // 行情页面支撑线的开关
        if (isHexinOpenOrCloseAction(originUrl)) {
            handleWebOpenOrClose(originUrl);
            return true;
        }
        // 通用跳转规则
        if (isClientAction(originUrl)) {
            jumptoPage(showContext, originUrl, refer);
            return true;
        }

        // 返回渠道号
        if (isHexinChanelFunctionAction(originUrl)) {
            handleWebChanelJSCallback(view, originUrl);
            return true;
        }

        // intent协议跳转
        if (view != null && originUrl != null) {
            if (!view.isShown() && !isHttpHeader(originUrl)) {
                return true;
            }
            if (handleUrlSchemeForResult(view.getContext(), originUrl)) {
                return true;
            }
        }

        // 绑定手机页面跳转
        if (isBindMobilePageUrl(originUrl)) {
            handleBindMobilePage(originUrl, showContext);
            return true;
        }

        if (isXindaXgq(originUrl)) {
            jumptoPageXgq(originUrl, showContext);
            return true;
        }

        if (isHttpHeader(originUrl)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 处理特殊pdf类型url
     */
    private String dealSpecialPDFuRL(String originUrl) {
        String pdf = HexinApplication.getInstance().getResources().getString(R.string.filetype_pdf);
        if (SHENGANG_PDF.equals(pdf)) {// 去掉url中的pdf标识及其前面的分隔符
            return originUrl.substring(0, originUrl.indexOf(pdf) - 1);
        }
        return originUrl;
    }

    private boolean isXindaXgq(String originUrl) {
        if (originUrl != null && originUrl.contains("xinda_xgq")) {
            return true;
        }
        return false;
    }

    private void jumptoPageXgq(String originUrl, Activity showContext) {
        // When ClientHtmlJump handled the URL and the host activity is not the main Hexin
        // activity, that activity is closed after the jump.
        if (ClientHtmlJump.jumpToXindaStock(originUrl) && !(showContext instanceof Hexin)) { // 如果是非主ｔａｂ进来的，
            // 使用完毕后要finish掉
            showContext.finish();
        }
    }

    private boolean isWeixinPayAction(String url) {
        if (url != null && url.contains("op=SDKWXPAY")) {
            return true;
        }
        return false;
    }

    private void handleBindMobilePage(String originUrl, Activity showContext) {
        // Does nothing for a null or empty URL or a null context.
        if (originUrl == null || "".equals(originUrl) || showContext == null)
            return;
        Intent intent = new Intent(showContext, LoginAndRegisterActivity.class);
        // 跳转到绑定手机页面
        intent.putExtra("gotopagekey", 3);
        showContext.startActivity(intent);
        return;
    }

    private boolean isBindMobilePageUrl(String originUrl) {
        if (originUrl != null && !"".equals(originUrl)
                && originUrl.contains("mobile/newbindPhone.php")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * "https" also starts with "http", so the first test alone decides; any URL beginning with
     * those four letters counts as a web URL.
     */
    public boolean isHttpHeader(String url) {
        return url != null && (url.startsWith("http") || url.startsWith("https"));
    }

    /**
     * 非 http 和 https url scheme 处理<br>
     * intent://<br>
     * schemeSpecificPart :// dataSuffix<br>
     */
    private boolean handleUrlSchemeForResult(Context showContext, String url) {
        // Parses the URL as an intent URI, adds the browsable category and clears component and
        // selector, so the target is resolved only from action, data and categories and not from a
        // class named in the URL. It starts the activity only when one resolves and
        // HexinUtils.isActivityExported accepts it; every failure returns false.
        if (showContext != null
                && url != null
                && !url.startsWith("http")
                && !url.startsWith("https")) {
            Intent intent;
            try {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
            } catch (URISyntaxException ignored) {
                // An unparsable URI returns false so the dispatcher goes on to its later checks.
                return false;
            }

            PackageManager packageManager = showContext.getPackageManager();
            ResolveInfo info = packageManager.resolveActivity(intent, 0);
            if (info != null) {
                try {
                    if (HexinUtils.isActivityExported(intent, showContext)) {
                        showContext.startActivity(intent);
                        return true;
                    }
                } catch (ActivityNotFoundException ignored) {
                } catch (Exception e) {
                }
            }
        }
        return false;
    }

    /**
     * 在非webview的场景下使用，用于处理urlloading操作，例如组件资讯等
     */
    public void urlLoadingInAds(String originUrl,
                                MobileSecurePayer.PayListener payListner, ProtocolInterceptor interceptor, Activity showContext,
                                Handler mobilePayHandler, boolean isGphone) {
        // 调用加载url的方法,如果以上处理不了则浏览器不拦截
        if (!urlLoading(null, originUrl, payListner, interceptor, showContext,
                mobilePayHandler, isGphone)) { // 如果中间操作返回false，则代表不需要内部处理的逻辑
            if (CommonBrowserInteractive.hanldeCommonBrowserJump(originUrl)) {
                return;
            }
            EQAction a = new EQGotoFrameAction(1, 2710);
            EQGotoParam param = new EQGotoParam(0,
                    originUrl);
            a.setParam(param);
            MiddlewareProxy.executorAction(a);
        }
    }

    /**
     * Skips the key plus one separator character: ("stockcode", "stockcode=123") returns "123".
     * The part must be at least one character longer than the key, or substring throws.
     */
    private String findKeyValue(String key, String part) {
        return part.substring(key.length() + 1);
    }

    public void startPhoneCallActivity(Context showContext, String number) {
        if (showContext == null || number == null || number.length() <= 6) {
            return;
        }
        number = number.substring(6).trim();
        if (PhoneNumberUtils.isGlobalPhoneNumber(number)) {
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                        .parse("tel:" + number));
                if (intent.resolveActivity(showContext.getPackageManager()) != null) {
                    showContext.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void startMailActivity(Context showContext, String url) {
        if (showContext == null || url == null || url.length() <= 7) {
            return;
        }
        try {
            url = url.substring(7).trim();
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            Uri data = Uri.fromParts("mailto", url, null);
            intent.setData(data);
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            intent.putExtra(Intent.EXTRA_TEXT, "");
            showContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the text after the last "callback=": ".../x?callback=fn" stores "fn". The flag stays
     * true until setSupportClientCount resets it.
     */
    private void handleWebClientCount(String originUrl) {
        isSupportClientCount = true;
        String temp[] = HexinUtils.split(originUrl, "callback=");
        if (temp != null) {
            methodName = temp[temp.length - 1];
        }
    }

    /**
     * Reports the exposure state to the page: state 2 gives "close", any other state "open", and a
     * missing runtime data manager leaves "close". Example call: fn('cfxf','open'). The call is
     * made only when methodName passes isJsFunctionName.
     */
    private void handleWebJSCallback(WebView view, String originUrl) {
        if (view != null) {
            String temp[] = HexinUtils.split(originUrl, "callback=");
            if (temp != null) {
                methodName = temp[temp.length - 1];
            }
            String status = "close";
            if (MiddlewareProxy.getmRuntimeDataManager() != null) {
                // 2表示关闭状态
                if (MiddlewareProxy.getmRuntimeDataManager().getExposureState() == 2) {
                    status = "close";
                } else {
                    status = "open";
                }
            }
            if (isJsFunctionName(methodName)) {
                view.loadUrl("javascript:" + methodName + "('cfxf','" + status + "')");
            }
        }
    }

    private void handleWebChanelJSCallback(WebView view, String originUrl) {
        if (view != null) {
            String temp[] = HexinUtils.split(originUrl, "callback=");
            if (temp != null && temp.length > 0) {
                methodName = temp[temp.length - 1];
                if (methodName != null && methodName.contains("&")) {
                    // Drops any parameters after the callback name: "callback=cb&x=1" gives "cb".
                    methodName = methodName.split("&")[0];
                }
            }
            String channel = "";
            AbstractUIManager uiManger = MiddlewareProxy.getUiManager();
            if (uiManger != null) {
                Activity hexin = uiManger.getActivity();
                HangqingConfigManager reader = new HangqingConfigManager(hexin);
                // The channel id is read from config on each call; with no UI manager the page
                // receives an empty string.
                channel = reader.getConfig("channelid");
            }
            if (isJsFunctionName(methodName)) {
                view.loadUrl("javascript:" + methodName + "('" + channel + "')");
            }
        }
    }

    /**
     * Accepts a JavaScript identifier or a dotted path of identifiers, such as "app.cb_1"; "cb()"
     * or "a;b" fail. Because the name is concatenated into a javascript: URL, this keeps that URL
     * a plain call to a named function.
     */
    private static boolean isJsFunctionName(String name) {
        return name != null
                && name.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");
    }

    /**
     * Takes the value after the last "select=": any value containing "close" sets state 2, any
     * other value sets 1. Example: "select=open" sets 1; a URL without "select=" keeps the default
     * "close" and sets 2. Nothing is written when the runtime data manager is null.
     */
    private void handleWebOpenOrClose(String originUrl) {
        String select = "close";
        String temp[] = HexinUtils.split(originUrl, "select=");
        if (temp != null && temp.length > 1) {
            select = temp[temp.length - 1];
        }
        if (MiddlewareProxy.getmRuntimeDataManager() != null) {
            // 2表示关闭，1表示打开
            int state = 2;
            String tempStr = "";
            if (select != null) {
                tempStr = select;
                if (tempStr.contains("close")) {
                    state = 2;
                } else {
                    state = 1;
                }
                MiddlewareProxy.getmRuntimeDataManager().setExposureState(state);
            }
        }
    }

    /**
     * Flag and callback name are set only when PaySupport reports support; otherwise both keep
     * their earlier values.
     */
    private void aliPaySupport(Context showContext, String originUrl) {
        if (paySupport.isAliPaySupported(showContext)) {
            isSupportAliPay = true;
            String temp[] = HexinUtils.split(originUrl, "callback=");
            if (temp != null) {
                apilayMethodName = temp[temp.length - 1];
            }
        }
    }

    /**
     * Always returns true, whether or not ClientHtmlJump handled the URL. showContext must be an
     * Activity because of the casts.
     */
    private boolean jumptoPage(Context showContext, String originUrl, String refer) {
        if (ClientHtmlJump.handleClientUrl(originUrl, refer, (Activity) showContext)
                && !(showContext instanceof Hexin)
        ) { // 如果是非主ｔａｂ进来的，
            // 使用完毕后要finish掉
            ((Activity) showContext).finish();
        }
        return true;
    }

    /**
     * The first matching parameter wins, checked in the order wr, kdj, rsi, macd: "param=kdj" sets
     * index 2. A URL with none of them, or a null UserInfo, changes nothing.
     */
    private void handleCloudProtocal(String originUrl) {
        // 云同步
        UserInfo info = MiddlewareProxy.getUserInfo();
        if (info != null) {
            if (originUrl.contains("param=wr")) {
                info.setSyncTechIndex(1);
            } else if (originUrl.contains("param=kdj")) {
                info.setSyncTechIndex(2);
            } else if (originUrl.contains("param=rsi")) {
                info.setSyncTechIndex(3);
            } else if (originUrl.contains("param=macd")) {
                info.setSyncTechIndex(4);
            }
        }
    }

    /**
     * Callers reach this only after matching "client.html?action=addselfstock", so "action=" is
     * present. Example: "...action=addselfstock^stockcode=123^marketid=45" gives stockcode "123"
     * and marketid "45"; a missing key stays null and is passed on as null.
     */
    private void addSelfStock(String originUrl) {
        String _originUrl = originUrl.substring(originUrl
                .indexOf("action="));
        String parts[] = HexinUtils.split(_originUrl, "^");
        String stockcode = null;
        String marketid = null;
        for (String part : parts) {
            if (part.startsWith("stockcode")) {
                stockcode = findKeyValue(
                        "stockcode", part);
            }
            if (part != null
                    && part.startsWith("marketid")) {
                marketid = findKeyValue("marketid",
                        part);
            }
        }
        String stockname = MiddlewareProxy.getStockName(new EQBasicStockInfo(
                null, stockcode, marketid));
        MiddlewareProxy.addSelfcode(2205, -1, stockcode, stockname,
                marketid);
    }

    /**
     * Sends the self-stock codes to the page callback. Only the first row of getSelfCodeList is
     * joined, with commas and the trailing comma dropped: codes "A" and "B" give cb('A,B'); a null
     * or empty list gives cb(''). A missing or invalid callback name ends the call without any
     * JavaScript.
     */
    private void sendSelfstock(WebView view, String url) {
        if (view != null) {
            String _originUrl = url.substring(url.indexOf("action="));
            String parts[] = HexinUtils.split(_originUrl, "^");
            String callbackName = "";
            for (String part : parts) {
                if (part.startsWith("callback")) {
                    callbackName = findKeyValue(
                            "callback", part);
                }
            }
            if (!isJsFunctionName(callbackName)) {
                return;
            }
            String selfcodes[][] = MiddlewareProxy.getSelfCodeList();
            if (selfcodes == null || selfcodes.length <= 0) {
                view.loadUrl("javascript:" + callbackName + "('')");
            } else {
                StringBuffer stockcodes = new StringBuffer();
                for (String code : selfcodes[0]) {
                    stockcodes.append(code).append(",");
                }
                view.loadUrl("javascript:"
                        + callbackName
                        + "('"
                        + stockcodes.toString().substring(0,
                        stockcodes.length() - 1) + "')");
            }
        }
    }

    /**
     * Returns false only for an SDK URL on a device where the payment app is installed, so the
     * WebView loads that URL itself. A non-SDK URL is handed to alipayOperation only when
     * mobilePayHandler exists; either way it is then reported as handled.
     */
    private boolean handleAlipayAction(Context showContext, String originUrl,
                                       MobileSecurePayer.PayListener payListner, Handler mobilePayHandler) {
        // 如果是开发者需要支付，我们要检测手机是否支持支付宝的特定方法
        if (paySupport.isAlipaySdkUrl(originUrl)) {
            // 检测支付宝插件是否已经安装，如果安装不需要额外处理，否则我们自己接管处理
            if (paySupport.isAliPayInstalled(showContext)) {
                return false;
            }
        } else {
            if (mobilePayHandler != null) { // 只有在有交易支付时才处理这个handler逻辑。
                paySupport.alipayOperation(originUrl, showContext,
                        payListner, mobilePayHandler);
            }
        }
        return true;
    }

    /**
     * Sends a plain-text share intent; nothing happens unless both subject and content are
     * present.
     */
    private void shareSoft(String subject, String content, Context showContext) {
        if (subject != null && content != null) { // 判断参数
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, content);
            showContext.startActivity(intent);
        }
    }

    /**
     * The first path segment becomes the action: path "/refresh_passport/x" splits into "",
     * "refresh_passport", "x", so action is "refresh_passport"; the path needs a segment after the
     * leading slash. Query parameters are split on "&" before each is UTF-8 decoded, so an encoded
     * "&" stays inside its value. An interceptor that returns true stops the built-in handling;
     * any parse or runtime failure is only logged.
     */
    public void handleHexinProtocal(String url, Context showContext,
                                    ProtocolInterceptor interceptor) {
        String action = "";
        String params[] = null;
        try {
            URL eqUrl = new URL(url);
            String _action = eqUrl.getPath();
            String query = eqUrl.getQuery();
            if (_action != null && !"".equals(_action)) {
                String fields[] = _action.split("/");
                if (fields != null) {
                    action = fields[1];
                }
            }
            if (query != null && !"".equals(query)) {
                params = query.split("&");
                for (int i = 0; i < params.length; i++) {
                    params[i] = java.net.URLDecoder.decode(params[i], "utf-8");
                }
            }
            // 拦截处理外界的一些业务操作，例如自选等
            if (interceptor == null
                    || !interceptor.interceptProtocol(action, params,
                    showContext)) {
                // 如果没有拦截则执行内部操作
                handleWebEvent(action, params, showContext);
            }
        } catch (MalformedURLException e) {
            LogUtils.logError(TAG,
                    "Browser_handleHexinProtocal:MalformedURLException:" + e);
            e.printStackTrace();
        } catch (Exception e) {
            LogUtils.logError(TAG, "Browser_handleHexinProtocal:Exception:" + e);
            e.printStackTrace();
        }
    }

    /**
     * Both actions are tested as substrings and independently, so one action can trigger both.
     */
    private void handleWebEvent(String action, String[] params,
                                Context showContext) { // 需要特殊处理的逻辑写在这里
        if (action.indexOf(WEBVIEW_ACTION_REFRESH_PASSPORT) >= 0) {
            MiddlewareProxy.refreshPassport();
        }
        if (action.indexOf(WEBVIEW_ACTION_SOFT_SHARE) >= 0 && params != null) {
            // 分享操作
            Map<String, String> map = new HashMap<String, String>();
            for (int i = 0; i < params.length; i++) {
                // Splits on the first "=" only, so "subject=a=b" maps subject to "a=b"; parts
                // without "=" are skipped and a repeated key keeps its last value.
                String spos[] = params[i].split("=", 2);
                if (spos.length == 2) {
                    map.put(spos[0], spos[1]);
                }
            }
            shareSoft(map.get("subject"), map.get("content"), showContext);
        }
    }

    /**
     * Reads receiver, content and type from the "^"-separated parts. The message is sent only when
     * receiver, content and view are all present, but the statistics call runs in every case, with
     * a null key when the type is missing or not one of the three names.
     */
    private void handSmsRegisterAction(View view, String action) {
        try {
            String receiver = null;
            String content = null;
            String type = null;
            String contents[] = HexinUtils.split(action, "^");
            for (String content2 : contents) {
                if (content2.startsWith("receiver")) {
                    receiver = findKeyValue("receiver", content2);
                } else if (content2.startsWith("content")) {
                    content = findKeyValue("content", content2);
                } else if (content2.startsWith("type")) {
                    type = findKeyValue("type", content2);
                }
            }
            String key = null;
            if (type != null && !"".equals(type)) {
                if ("ChinaMobile".equalsIgnoreCase(type)) {
                    key = "smsregister.yidong";
                } else if ("ChinaTelecom".equalsIgnoreCase(type)) {
                    key = "smsregister.dianxin";
                } else if ("ChinaUnicom".equalsIgnoreCase(type)) {
                    key = "smsregister.liantong";
                }
            }
            if (receiver != null && content != null && view != null) {
                Context context = view.getContext();
                HexinUtils.sendMessage(context, receiver, content);
            }
            HexinCBASUtil.sendFunctionPointsCBAS(key, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 云账户http地址加上ssid
     */
    public String generateGphoneUrl(String url) {
        // Three cases: the simulated-trading host gets "_ssid=" when an SSID is available; news
        // and blog URLs are returned unchanged; every other URL goes to generateGphoneUrl_old. A
        // null URL returns null.
        String newUrl = null;
        if (url == null) {
            newUrl = url;
            return newUrl;
        }
        if (url.indexOf("moni.stockapp.example") >= 0) {
            String ssid = HexinUtils.getSSIDInfo();
            if (ssid != null && !"".equals(ssid)) {
                url = HexinUtils.formatGphoneURL(url, "_ssid=", ssid);
            }
            return url;
        }

        if (!isNewsUrl(url)
                && url.indexOf("blog.stockapp.example") < 0) {
            return generateGphoneUrl_old(url);
        }
        return url;
    }

    /**
     * When the function value "is_news_test_url" is 1, any of the three hosts counts as news;
     * otherwise only the news host does.
     */
    private boolean isNewsUrl(String url) {
        boolean isNewsUrl = false;
        FunctionManager cfxf = MiddlewareProxy.getFunctionManager();
        if (cfxf != null && cfxf.getFunctionValue("is_news_test_url", 0) == 1) {
            if (url.indexOf("focus.stockapp.example") < 0
                    && url.indexOf("testm.stockapp.example/mobile/info") < 0
                    && url.indexOf("news.stockapp.example") < 0) {
                return isNewsUrl;
            }
            isNewsUrl = true;
        } else if (url.indexOf("news.stockapp.example") >= 0) {
            isNewsUrl = true;
        }
        return isNewsUrl;
    }

    /**
     * A jumptopay.php URL first gets "period=". Then any own-domain .php URL is passed to
     * formatGphoneURL for "platform=", while appver, for and qsid are added only where their key
     * is not already in the URL. Example: a .php URL already holding "for=" gets platform, appver
     * and qsid calls but no for call.
     */
    protected String generateGphoneUrl_old(String url) {
        String newUrl = null;
        if (url.indexOf("jumptopay.php") >= 0) {
            newUrl = HexinUtils.formatGphoneURL(url, "period=", "3");
            url = newUrl;
        }
        if (url.indexOf("stockapp.example/") >= 0 && url.indexOf(".php") >= 0) {
            newUrl = HexinUtils.formatGphoneURL(url, "platform=", "gphone");
            if (newUrl.indexOf("appver=") < 0) {
                newUrl = HexinUtils.formatGphoneURL(newUrl, "appver=", APPVER);
            }
            if (newUrl.indexOf("for=") < 0) {
                newUrl = HexinUtils.formatGphoneURL(newUrl, "for=", FOR);
            }
            if (newUrl.indexOf("qsid=") < 0) {
                newUrl = HexinUtils.formatGphoneURL(newUrl, "qsid=", QSID);
            }
            url = newUrl;
        }
        return url;
    }

    /**
     * 跳转到其他应用，url中带packageName、className、url、title参数
     */
    public void jumpApplication(Context showContext, String originUrl) {
        if (showContext != null) {
            String url = "";//应用下载地址
            String title = "";//应用名称，用于下载前提示

            //提取出关键字
            String decodedOriginUrl = "";
            try {
                decodedOriginUrl = URLDecoder.decode(originUrl, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String contents[] = HexinUtils.split(decodedOriginUrl, "^");
            String packageName = "";
            String className = "";

            int uiflag = Intent.FLAG_ACTIVITY_NO_USER_ACTION;
            for (String content : contents) {
                // A part must be longer than its key, so "packageName" with nothing after it is
                // ignored rather than cut past its end.
                if (content.startsWith(WEBVIEW_ACTION_JUMP_PACKAGENAME) && content.length() > WEBVIEW_ACTION_JUMP_PACKAGENAME.length()) {
                    packageName = content.substring(WEBVIEW_ACTION_JUMP_PACKAGENAME.length() + 1);
                } else if (content.startsWith(WEBVIEW_ACTION_JUMP_CLASSNAME) && content.length() > WEBVIEW_ACTION_JUMP_CLASSNAME.length()) {
                    className = content.substring(WEBVIEW_ACTION_JUMP_CLASSNAME.length() + 1);
                } else if (content.startsWith(WEBVIEW_ACTION_JUMP_URL) && content.length() > WEBVIEW_ACTION_JUMP_URL.length()) {
                    url = content.substring(WEBVIEW_ACTION_JUMP_URL.length() + 1);
                } else if (content.startsWith(WEBVIEW_ACTION_JUMP_TITLE) && content.length() > WEBVIEW_ACTION_JUMP_TITLE.length()) {
                    title = content.substring(WEBVIEW_ACTION_JUMP_TITLE.length() + 1);
                }
            }


            if (!TextUtils.isEmpty(packageName)) {
                // A statistics page model is saved whenever a target package is named, before
                // knowing whether the jump succeeds.
                HexinCBASUtil.saveCbasGotoPageModel(new CbasJumpPageModel(null, null, "exit"));
            }

            if ("com.tencent.open.yyb".equals(packageName) && "com.tencent.open.yyb.AppbarActivity".equals(className)
                    && showContext instanceof Activity && HexinApplication.getInstance() != null) {
                TencentOpenApi openapi = TencentOpenApi.getInstance("YOUR_QQ_APP_ID", HexinApplication.getInstance());
                openapi.startAppbar((Activity) showContext, "siteIndex");
            } else {
                // 2表示存在指定的Activity，1表示存在该应用
                int flag = HexinUtils.hasIntentActivity(packageName, className, showContext);
                if (flag == 2) {
                    ComponentName comp = new ComponentName(packageName, className);
                    Intent intent = new Intent();
                    intent.setComponent(comp);
                    intent.setFlags(uiflag);

                    if (HexinUtils.isActivityExported(intent, showContext)) {
                        showContext.startActivity(intent);
                    }
                } else if (flag == 1) {
                    Intent intent = showContext.getPackageManager().getLaunchIntentForPackage(packageName);
                    if (intent != null) {
                        intent.setFlags(uiflag);
                        showContext.startActivity(intent);
                    }
                } else if (HexinUtils.isAppInstalled(showContext, packageName)) {
                    Intent intent = showContext.getPackageManager().getLaunchIntentForPackage(packageName);
                    if (intent != null) {
                        intent.setFlags(uiflag);
                        showContext.startActivity(intent);
                    }
                } else {
                    //判断sdcard是否ok
                    if (HexinUtils.isCanUseSdcard()) {
                        // A url of a single character or less counts as missing. When a package is
                        // known the file is named after it, e.g. "com.x" downloads as "com.x.apk"
                        // with an empty group name.
                        if (url != null && url.length() > 1) {
                            if (!"".equals(packageName)) {
                                this.update(url, packageName + ".apk", title, "", showContext);
                            } else {
                                this.update(url, title, "", showContext);
                            }
                        } else {
                            ToastWindow.makeToast(showContext, showContext.getResources().getString(R.string.weituo_apply_open_error), 2000, 3).show();
                        }

                    } else {
                        // sdcard不可用
                        showNeedSdcardDialog(showContext);
                    }
                }
            }
        }
    }


    private void showNeedSdcardDialog(Context context) {
        if (context != null) {
            String msg = context.getResources().getString(R.string.no_sdcard);
            String title = context.getResources().getString(R.string.prompt);
            AlertDialog.Builder bd = new AlertDialog.Builder(context);
            bd.setMessage(msg).setTitle(title)
                    .setNeutralButton(R.string.ok_word, null);
            AlertDialog dialog = bd.create();
            dialog.show();
        }
    }

    /**
     * @param src      apk源url，必须
     * @param appName  qsapp使用的应用名称,如果为""，则名字和packagename相同
     * @param msg      qsapp描述，如果为""，则为appName相同
     * @Description 创建更新信息
     */
    private EQSiteInfoBean buildEQSiteInfoBean(String src, String appName, String msg) {
        String fileName = HexinUtils.analysisURL(src);
        return HexinUtils.buildEQSiteInfoBean(src, fileName, appName, msg);
    }

    /**
     * @param info
     * @param context 为null时使用当前界面的activity
     */
    public void startDownloadApk(EQSiteInfoBean info, Context context) {
        try {
            if (MiddlewareProxy.getUiManager() != null) {
                HexinUtils.showLoadingDialog(
                        context != null ? context
                                : MiddlewareProxy.getUiManager().getActivity(), info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param src      apk源url，必须
     * @param appName  qsapp使用的应用名称,如果为""，则名字和packagename相同
     * @param msg      qsapp描述，如果为""，则为appName相同
     * @param context
     * @Description 创建更新信息
     */
    public void update(String src, String appName, String msg, Context context) {
        // Checks for an external cache directory and shows a toast when there is none; the
        // five-argument overload below skips this check.
        if (HexinUtils.getExternalCacheDir() != null) {
            EQSiteInfoBean info = buildEQSiteInfoBean(src, appName, msg);
            startDownloadApk(info, context);
        } else {
            Toast.makeText(context, R.string.no_sdcard, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * @param src
     * @param appName
     * @param msg
     * @param groupName 组名
     * @param context
     * @Description 创建更新信息
     */
    public void update(String src, String appName, String msg,
                       String groupName, Context context) {
        EQSiteInfoBean info = HexinUtils.buildEQSiteInfoBean(src, appName, msg,
                groupName);
        startDownloadApk(info, context);
    }

    /**
     * Returns true whenever a view exists, even for a null URL that loads nothing; own-domain URLs
     * pass through generateGphoneUrl again before loading, so urlLoading with isGphone set
     * rewrites them twice.
     */
    private boolean loadCustomerUrl(WebView view, String URL) {
        if (view != null) {
            if (URL != null && isHexinUrl(URL)) {
                // 自家的url，加上gphone参数后加载
                view.loadUrl(HxURLIntent.this.generateGphoneUrl(URL));
            } else if (URL != null) {
                // 其他url，直接加载
                view.loadUrl(URL);
            }
            return true;
        }
        return false;
    }

    /**
     * The blog marker anywhere in the URL returns false before the host test; a malformed URL also
     * returns false.
     */
    public boolean isHexinUrl(String url) {
        boolean isHexinUrl = false;
        if (url != null) {
            try {
                URL u = new URL(url);
                String host = u.getHost();
                // blog页面不加参数
                if (url.indexOf("blog.stockapp.example") > -1) {
                    return false;
                }
                if (isHostOf(host, "stockapp.example") || isHostOf(host, "altsite.example") ||
                        isHostOf(host, "corpsite.example")) {
                    isHexinUrl = true;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        return isHexinUrl;
    }

    /**
     * Matches the exact domain or a subdomain: "a.stockapp.example" matches, "xstockapp.example"
     * does not because a dot must precede the domain.
     */
    public static boolean isHostOf(String host, String domain) {
        return host != null && (host.equals(domain) || host.endsWith("." + domain));
    }

    /**
     * True after a statistics URL of type 1 has been handled; nothing in this class sets it back
     * except the setter.
     */
    public boolean isSupportClientCount() {
        return isSupportClientCount;
    }

    public void setSupportClientCount(boolean isSupportClientCount) {
        this.isSupportClientCount = isSupportClientCount;
    }

    public String getApilayMethodName() {
        return apilayMethodName;
    }

    public PaySupport getPaySupport() {
        return paySupport;
    }

    /**
     * 网页购买时是否检查支付宝插件
     */
    public boolean isSupportAliPay() {
        return isSupportAliPay;
    }

    public void setSupportAliPay(boolean isSupportAliPay) {
        this.isSupportAliPay = isSupportAliPay;
    }

    /**
     * 网页回调的js方法名
     */
    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setApilayMethodName(String apilayMethodName) {
        this.apilayMethodName = apilayMethodName;
    }

    /**
     * Lets a caller claim an eqhexin action before the built-in handling; params is null when the
     * URL has no query.
     */
    public interface ProtocolInterceptor {
        public boolean interceptProtocol(String action, String[] params,
                                         Context showContext);
    }

    // --------------------------PDF-----------------------------
    public Dialog mLoadDialog;

    /**
     * Steps in order: give up with a toast if there is no external cache directory; ignore the
     * request while a loading dialog is showing; build the path cache/PDF/name; open a non-empty
     * cached file at once; otherwise start the download with this instance as listener and then
     * post the loading dialog to the UI thread.
     */
    protected void handlePDF(String originUrl) {
        File file = HexinUtils.getExternalCacheDir();
        if (handleException(file)) {
            return;
        }
        if (mLoadDialog != null && mLoadDialog.isShowing()) {
            return;// 如果已经显示了Dialog， 则不弹新的PDF窗
        }
        String saveFolder = file.getPath() + File.separator + FOLDER;
        String saveName = HexinUtils.createFileName(originUrl, ".PDF");
        String saveKey = saveFolder + File.separator + saveName;
        // The folder must exist before the download writes into it; mkdirs does nothing if it is
        // already there.
        new File(saveFolder).mkdirs();
        File preFile = new File(saveKey);
        if (preFile.exists() && preFile.isFile() && preFile.length() > 0) {
            openPdfFile(saveKey);
            return;
        }
        EQSiteInfoBean info = new EQSiteInfoBean(originUrl, saveFolder,
                saveName);

        startLoadingPdf(info, this);
        LoadingDialogShowRunnable mshowDialogRunnable = new LoadingDialogShowRunnable(this, info);
        mActivity.runOnUiThread(mshowDialogRunnable);
    }

    /**
     * Same flow as the one-argument version, but the title is passed to the viewer only when the
     * file is already cached; a fresh download is opened by onNotifyfinish without it.
     */
    public void handlePDF(String originUrl, String name) {
        File file = HexinUtils.getExternalCacheDir();
        if (handleException(file)) {
            return;
        }
        if (mLoadDialog != null && mLoadDialog.isShowing()) {
            return;// 如果已经显示了Dialog， 则不弹新的PDF窗
        }

        String saveFolder = file.getPath() + File.separator + FOLDER;
        String saveName = HexinUtils.createFileName(originUrl, ".PDF");
        String saveKey = saveFolder + File.separator + saveName;
        new File(saveFolder).mkdirs();
        File preFile = new File(saveKey);
        if (preFile.exists() && preFile.isFile() && preFile.length() > 0) {
            openPdfFile(saveKey, name);
            return;
        }
        EQSiteInfoBean info = new EQSiteInfoBean(originUrl, saveFolder,
                saveName);
        startLoadingPdf(info, this);
        LoadingDialogShowRunnable mshowDialogRunnable = new LoadingDialogShowRunnable(
                this, info);
        mActivity.runOnUiThread(mshowDialogRunnable);
    }

    /**
     * Opens the file in the in-app viewer through an explicit class, with a file Uri and the PDF
     * MIME type; a missing file or activity does nothing.
     */
    private void openPdfFile(String path) {
        File newFile = new File(path);
        if (newFile.exists() && mActivity != null) {
            Intent newIntent = new Intent();
            newIntent.setDataAndType(Uri.fromFile(newFile),
                    "application/pdf");
            newIntent.setClass(mActivity,
                    HexinStockOpenPDFFileActivity.class);
            mActivity.startActivity(newIntent);
        }
    }

    private void openPdfFile(String path, String name) {
        File newFile = new File(path);
        if (newFile.exists() && mActivity != null) {
            Intent newIntent = new Intent();
            newIntent.setDataAndType(Uri.fromFile(newFile),
                    "application/pdf");
            newIntent.setClass(mActivity,
                    HexinStockOpenPDFFileActivity.class);
            newIntent.putExtra("title", name);
            mActivity.startActivity(newIntent);
        }
    }


    /**
     * @param file
     * @return true 表示sdcard不可用，不能继续操作
     */
    private boolean handleException(File file) {
        // With no external storage this shows a toast from a string resource and reports true so
        // the caller stops; with a null mActivity it reports false.
        if (file == null && mActivity != null) {
            String msg = mActivity.getString(2131165794);
            ToastWindow.makeToast(mActivity, msg,
                    2000,
                    3).show();
            return true;
        }
        return false;
    }

    /**
     * A failure to start the download is only printed; handlePDF still shows the loading dialog
     * afterwards.
     */
    private void startLoadingPdf(EQSiteInfoBean info, OnNotifyDownloadListener notify) {
        try {
            EQDownloadManager.getInstance().downloadFile(info, notify);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog closes on back but not on outside touches, and its cancel view gets a listener
     * that receives both the dialog and the download info. Its width is 76 percent of the window
     * width: 1080 gives (int) 820.8, which is 820. Dim is 0, so the page behind stays undimmed.
     */
    public final Dialog createLoaddingDialog(EQSiteInfoBean info) {
        Dialog dialog = new Dialog(mActivity, R.style.dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(mActivity).inflate(
                R.layout.hexin_loading, null);
        View textView = view.findViewById(R.id.cancel);
        if (textView != null) {
            textView.setOnClickListener(new UrlPdfLoadingCancelClickListener(this,
                    dialog, info));
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.loadBar);
        RotateAnimation animation = (RotateAnimation) AnimationUtils
                .loadAnimation(mActivity, R.anim.loading);
        imageView.startAnimation(animation);
        // The repeat count is set after startAnimation and makes the spinner turn without end.
        animation.setRepeatCount(Animation.INFINITE);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (HexinUtils.getWindowWidth() * 0.76);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        lp.dimAmount = 0;
        window.setAttributes(lp);
        dialog.addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return dialog;
    }

    @Override
    public void onNotifyStoped(boolean isError) {
    }

    /**
     * Ignored when info is null or the activity is gone. The dialog is dismissed on the UI thread,
     * and the file is opened from the info's folder and name, the same path that handlePDF built.
     */
    @Override
    public void onNotifyfinish(EQSiteInfoBean info) {
        if (info == null || mActivity == null || mActivity.isFinishing()) {
            return;
        }
        LoadingDialogDismissTask mshowDialogRunnable = new LoadingDialogDismissTask(
                this);
        mActivity.runOnUiThread(mshowDialogRunnable);
        openPdfFile(info.getFileFolder() + File.separator + info.getFileName());
    }

    /**
     * Acts only while the loading dialog is showing and the activity is alive; this method just
     * dismisses the dialog and does nothing else.
     */
    @Override
    public void onNotifyDownLoadError(int errorCode, EQSiteInfoBean info) {
        if (mLoadDialog == null || !mLoadDialog.isShowing()) {
            return;
        }
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        LoadingDialogDismissRunnable mshowDialogRunnable = new LoadingDialogDismissRunnable(
                this);
        mActivity.runOnUiThread(mshowDialogRunnable);
    }

    @Override
    public void onNotifyProgress(String key, boolean flag,
                                 long currentLength, long totalLength) {
        // Fraction done, e.g. 512 of 2048 gives 0.25, which the percent formatter renders as 25%
        // in typical locales. Because the division is in double, a total of 0 gives Infinity or
        // NaN instead of throwing.
        double progress = 1.0 * currentLength / totalLength;

        NumberFormat percentInstance = NumberFormat.getPercentInstance();
        if (mLoadDialog == null | mActivity == null || mActivity.isFinishing()) {
            return;
        }
        NumberTextUpdateTask mshowDialogRunnable = new NumberTextUpdateTask(
                this, percentInstance, progress);
        mActivity.runOnUiThread(mshowDialogRunnable);
    }

}
