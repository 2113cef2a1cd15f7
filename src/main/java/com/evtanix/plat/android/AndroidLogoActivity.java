/*
 * Drives the app's launch screen: it shows either a built-in splash image or an opening ad, runs
 * start-up work on a background thread, then hands off to the login activity. onCreate builds the
 * view and starts run(), which loads resources and begins a numbered step sequence in runNextStep:
 * step 1 handles the shortcut and whitelist, step 2 starts a login check, and step 3 (reached
 * through startCommService) calls sendStartMessage. sendStartMessage acts only once readyToStart
 * is set, and it waits out the remaining ad time before posting message 21. LogoHandler then opens
 * the login activity directly, through the guide view, or after recording the shown version. The
 * public static accessors let listener and callback classes reach this activity's private state
 * and steps.
 */
package com.evtanix.plat.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.component.ad.OpeningAdvertising;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.GuideView;
import com.evtanix.android.view.LaunchView;
import com.evtanix.common.net.ServerManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.io.Properties;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.List;

import unnamed.LoginChecker;
import com.evtanix.android.component.model.CbasJumpPageModel;
import unnamed.DialogFactory;
import com.evtanix.android.whitelist.WhiteListManager;
import com.evtanix.app.AndroidAppFrame;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.EQAppFrame;
import com.evtanix.app.RuntimeDataManager;
import unnamed.StatUtils;
import com.evtanix.plat.android.net.http.HttpRequest;
import unnamed.HttpRequestFactory;
import unnamed.ProgressClickListener;
import unnamed.LogoTransitionHelper;
import unnamed.LogoButtonClickListener;
import unnamed.ExitDialogClickListener;
import unnamed.LogoAppExitClickListener;
import unnamed.ContinueClickListener;
import unnamed.FinishOnCancelListener;
import unnamed.SaveStringCallback;
import unnamed.LoginCallbackAdapter;
import unnamed.LogoInitTask;
import unnamed.SdcardStorage;
import com.evtanix.util.Base64;
import unnamed.LogUtils;
import unnamed.UmsStatistics;
import com.evtanix.util.config.SPConfig;

/**
 * Implements Runnable so that run() can do start-up work on a separate thread started at the end
 * of onCreate.
 */
public class AndroidLogoActivity extends Activity implements Runnable {

    /**
     * Counts the start-up steps; runNextStep raises it before dispatching, so steps 1 to 3 run in
     * order and any higher value does nothing.
     */
    private int initStep;// 启动过程中的每一步

    private LoginChecker dataManager;
    private Handler handler = null;
    private Properties appConfig;
    private ImageView localSplashView = null;
    private LaunchView launchView = null;
    private GuideView guideView = null;
    private long startTime;
    /**
     * Minimum time the ad stays on screen, in seconds; left at 0 when there is no ad or its
     * showAdTime is -1, so the start message is then sent with no wait.
     */
    private int adShowSeconds = 0;
    private Button skipButton = null;
    private ImageView adClickView = null;
    private boolean useLocalSplash;
    private OpeningAdvertising.ShowOpenAdDataModel openingAd;
    /**
     * Set through setJumpPending when the ad is clicked; the first message 21 after that adds
     * jumpUrl and adTitle to the login intent and clears the flag, so the jump happens only once.
     */
    private boolean jumpPending = false;
    /**
     * sendStartMessage does nothing until this is true, so launch proceeds only after an outside
     * caller sets it through setReadyToStart.
     */
    private boolean readyToStart = false;

    private String jumpUrl = "";
    private String adTitle = "";
    private String adId = "";
    /**
     * Used only together: the stock name and code go into the login intent when both are non-null
     * and launchSource is "stock_assistant".
     */
    private static String stockName = null;
    private static String stockCode = null;
    private static String launchSource = null;

    // 供监听器和回调类访问的方法
    public static LaunchView getLaunchView(AndroidLogoActivity activity) {
        return activity.launchView;
    }

    /**
     * With immediate true, sendStartMessage records an ad-impression event and posts message 21 at
     * once, skipping the remaining ad time.
     */
    public static void scheduleStart(AndroidLogoActivity activity, boolean immediate) {
        activity.sendStartMessage(immediate);
    }

    public static Button getSkipButton(AndroidLogoActivity activity) {
        return activity.skipButton;
    }

    /**
     * Returns the value it stored, so a caller can set the flag and test it in one expression.
     */
    public static boolean setReadyToStart(AndroidLogoActivity activity, boolean readyToStart) {
        activity.readyToStart = readyToStart;
        return readyToStart;
    }

    public static boolean isReadyToStart(AndroidLogoActivity activity) {
        return activity.readyToStart;
    }

    public static boolean setJumpPending(AndroidLogoActivity activity, boolean jumpPending) {
        activity.jumpPending = jumpPending;
        return jumpPending;
    }

    public static LoginChecker getDataManager(AndroidLogoActivity activity) {
        return activity.dataManager;
    }

    public static void invokeInitDataManager(AndroidLogoActivity activity) {
        activity.initDataManager();
    }

    public static void invokeStartCommService(AndroidLogoActivity activity) {
        activity.startCommService();
    }

    public static void invokePostToHandler(AndroidLogoActivity activity) {
        activity.postToHandler();
    }

    public static void invokeShowExitDialog(AndroidLogoActivity activity) {
        activity.showExitDialog();
    }

    /**
     * Runs on the main thread. Message 21 opens the login activity and message 30 ends the app
     * after a signature mismatch; any other code is ignored.
     */
    public class LogoHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 21:
                // Skips the hand-off if the activity is already closing, for example after a back
                // press or the exit dialog.
                if (!isFinishing()) {
                    Intent loginIntent = new Intent(AndroidLogoActivity.this,
                            Hexin.class);
                    Bundle bundle = new Bundle();

                    if (stockName != null && stockCode != null
                            && launchSource.equals("stock_assistant")) {
                        bundle.putString("param_stock_name", stockName);
                        bundle.putString("param_stock_code", stockCode);
                    }
                    if (jumpPending && !TextUtils.isEmpty(jumpUrl)) {
                        bundle.putString("jumpurl", jumpUrl);
                        bundle.putString("title", adTitle);
                        jumpPending = false;
                    }
                    loginIntent.putExtras(bundle);
                    String spKaipingImageShowInfo = "_sp_kaiping_image_show_info";
                    String spKeyKaipingVersion = "sp_key_kaiping_app_version";
                    // The stored version is written only by showKaipingThenStart. A mismatch with
                    // the current version therefore means this version's first launch has not
                    // finished yet, or that path was never taken.
                    String versionName = SPConfig.getStringSPValue(
                            getApplicationContext(), spKaipingImageShowInfo,
                            spKeyKaipingVersion);
                    if (!MiddlewareProxy.getAppletVersionWithVersionName().equals(
                            versionName)) {
                        // The guide needs this flag to equal 10000 and
                        // HexinUtils.isTalkBackOpened() to be false.
                        boolean showGuideView = MiddlewareProxy
                                .getFunctionManager().getProperty(
                                        "is_kaiping_guide", 0) == 10000;
                        // The guide is shown only when the feature flag is 10000 and TalkBack is
                        // off; otherwise the version is recorded and the app starts directly.
                        if (!HexinUtils.isTalkBackOpened()
                                && showGuideView) {
                            showGuideView(loginIntent);
                        } else {
                            showKaipingThenStart(loginIntent);
                        }
                    } else {
                        // On later launches of the same version, the login activity starts with no
                        // guide and no transition animation.
                        startActivity(loginIntent);
                        finish();
                    }
                }
                break;
            case 30:
                try {
                    // Any exception while showing the toast is swallowed, but the activity is
                    // still finished inside the same block when the toast succeeds.
                    Toast.makeText(AndroidLogoActivity.this, "证书错误，程序异常关闭",
                            Toast.LENGTH_LONG).show();
                    finish();
                } catch (Exception e) {
                }
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 透明色系统状态条
        if (Build.VERSION.SDK_INT >= 19) {
            // A translucent status bar is requested only on API 19 and above, where the flag
            // exists.
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        handler = new LogoHandler();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        if (MiddlewareProxy.getFunctionManager() != null) {
            int appRunningCount = MiddlewareProxy.getFunctionManager().getProperty(
                    "flag_activity_brought_to_front", 0);
            // When the feature flag is 10000 and the system relaunched an existing task, this
            // extra copy closes itself so the start-up steps do not run twice.
            if ((appRunningCount == 10000)
                    && ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)) {
                finish();
                return;
            }
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            HexinApplication.getInstance().setActive(true);
        }
        // Storage is set up before any view or start-up thread is created.
        new SdcardStorage(getApplicationContext()).init();
        startTime = System.currentTimeMillis();

        // The "splash_local" key from appconfig.properties (a private-file copy wins over the
        // asset) forces the local splash and skips the ad lookup entirely.
        String configValue = getConfigValue("splash_local");
        if ("true".equals(configValue)) {
            showLocalSplash();
        } else {
            launchView = (LaunchView) LayoutInflater.from(this).inflate(
                    R.layout.launch_layout, null);
            skipButton = (Button) launchView
                    .findViewById(R.id.launch_skip_start);
            adClickView = (ImageView) launchView
                    .findViewById(R.id.launch_image_ad_click);
            OpeningAdvertising openingAdCtrl = new OpeningAdvertising(
                    getApplicationContext());
            try {
                // If this throws, useLocalSplash stays false and the empty launch view is still
                // shown below.
                openingAd = openingAdCtrl.getOpeningPic();
                Bitmap showAdPic = openingAd.showAdPic;
                String statisticUrl = openingAd.statisticUrl;
                jumpUrl = openingAd.jumpUrl;
                adTitle = openingAd.title;
                adId = openingAd.adId + "";

                // A missing or recycled ad bitmap falls back to the local splash and leaves
                // adShowSeconds at 0, so launch is not delayed.
                if (showAdPic == null || showAdPic.isRecycled()) {
                    useLocalSplash = true;
                    showLocalSplash();
                } else {
                    useLocalSplash = false;
                    launchView.setAdShowStatus(true);
                    launchView.setBitmap(showAdPic);
                    // The model's reference is cleared so the bitmap is held only by the launch
                    // view, which recycles it in onDestroy.
                    openingAd.showAdPic = null;
                    if (openingAd.showAdTime != -1) {
                        adShowSeconds = openingAd.showAdTime;
                        // An ad view statistic is sent only when the ad has a display time.
                        StatUtils.recordBoolEvent(statisticUrl, false);
                    }
                    // The skip button and the ad click handler are wired only when the ad has a
                    // jump target; otherwise the ad just times out.
                    if (!TextUtils.isEmpty(jumpUrl)) {
                        skipButton.setVisibility(View.VISIBLE);
                        skipButton
                                .setOnClickListener(new ProgressClickListener(
                                        this));
                        adClickView
                                .setOnClickListener(new LogoButtonClickListener(
                                        this));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The local-splash path has already called setContentView in showLocalSplash, so only
            // the ad path sets the launch view here.
            if (!useLocalSplash) {
                setContentView(launchView);
            }
        }
        (new Thread(this, "AndroidLogoActivity")).start();
    }

    /**
     * Builds the fallback screen in code: the app icon centred in a RelativeLayout whose
     * background image is stretched to the screen size.
     */
    private void showLocalSplash() {
        localSplashView = new ImageView(this);
        Bitmap centerIconBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.app_icon);
        BitmapDrawable bdCenterIconBitmap = new BitmapDrawable(getResources(),
                centerIconBitmap);
        localSplashView.setImageDrawable(bdCenterIconBitmap);

        RelativeLayout rl = new RelativeLayout(this);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        rl.setLayoutParams(lp1);
        Bitmap backgroundBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.background);
        // The background is resized to exact screen pixels rather than scaled to fit, so its
        // aspect ratio can change.
        backgroundBitmap = scaleToScreen(backgroundBitmap);
        BitmapDrawable background = new BitmapDrawable(getResources(),
                backgroundBitmap);

        rl.setBackgroundDrawable(background);
        rl.addView(localSplashView);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
        localSplashView.setLayoutParams(lp2);
        localSplashView.setId(R.id.logo_image);
        setContentView(rl);
    }

    /**
     * Records an "icon" page model as the last page for behaviour statistics; when the runtime
     * data manager is not ready, this only logs an error.
     */
    private void reportIconUsage() {
        RuntimeDataManager rDataManager = MiddlewareProxy
                .getmRuntimeDataManager();
        if (rDataManager != null)
            rDataManager.setmLastPageModel(new CbasJumpPageModel("", "icon", null));
        else
            LogUtils.logError("UserBehaviorAnalysis",
                    "------  rumtimedataManager is null...");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The guide view exists only after showGuideView, so these lifecycle hooks do nothing on
        // the plain splash or ad screens.
        if (guideView != null) {
            guideView.resetView();
        }
        UmsStatistics.resumeStats(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (guideView != null) {
            guideView.removeBitmaps(false);
        }
        UmsStatistics.pauseStats(this);
    }

    @Override
    protected void onDestroy() {
        try {
            // Bitmaps are released before super.onDestroy. The guide's intent and activity
            // reference are cleared so it no longer points at this activity.
            if (launchView != null) {
                launchView.recycleBitmap();
            }
            if (guideView != null) {
                guideView.setTransforData(null, null);
                guideView.removeBitmaps(true);
            }
            super.onDestroy();
            launchView = null;
            guideView = null;
            openingAd = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales width and height separately to match the display. Example: a 720x1280 image on a
     * 1080x1920 screen gets scale 1.5 on both axes; a 720x1080 image on the same screen gets 1.5
     * and about 1.78, which stretches it vertically.
     */
    private Bitmap scaleToScreen(Bitmap newBitmap) {
        int width = newBitmap.getWidth();
        int height = newBitmap.getHeight();
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager)getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(dm);
        float scaleW = ((float) dm.widthPixels) / width;
        float scaleH = ((float) dm.heightPixels) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleW, scaleH);
        Bitmap bitmap = Bitmap.createBitmap(newBitmap, 0, 0, width, height,
                matrix, true);
        return bitmap;
    }

    /**
     * Builds a three-button dialog with themed text and attaches a listener to each button,
     * passing the dialog so the listener can dismiss it. Cancelling the dialog, such as with back,
     * finishes this activity.
     */
    private void showExitDialog() {
        String title = getResources().getString(R.string.dialog_title);
        String firstButtonlable = getResources().getString(
                R.string.return_weituo);
        String secondButtonlable = getResources().getString(
                R.string.dialog_button_cancel);
        String thirdButtonlable = getResources().getString(
                R.string.dialog_button_logout);

        TextView content = new TextView(this);
        content.setText(R.string.dialog_exit_text);
        content.setTextColor(ThemeManager.getColor(this, R.color.gray_000000));

        Dialog dialog = DialogFactory
                .createThreeButtonViewDialog(this, title, content,
                        firstButtonlable, secondButtonlable, thirdButtonlable);

        // The buttons are looked up by fixed numeric view ids inside the dialog's layout, so they
        // must match the ids the dialog factory inflates.
        Button button1 = (Button) dialog
                .findViewById(2131559036);
        button1.setOnClickListener(new ExitDialogClickListener(this, dialog));
        Button button2 = (Button) dialog
                .findViewById(2131559038);
        button2.setOnClickListener(new LogoAppExitClickListener(this, dialog));
        Button button3 = (Button) dialog
                .findViewById(2131559040);
        button3.setOnClickListener(new ContinueClickListener(this, dialog));
        dialog.setOnCancelListener(new FinishOnCancelListener(this));
        dialog.show();
    }

    /**
     * Runs on the thread started in onCreate. If resource loading fails, the activity closes and
     * no start-up step runs.
     */
    @Override
    public void run() {
        try {
            AndroidAppFrame weituoSession = (AndroidAppFrame) AppEntryHolder.getEQAppFrame();
            weituoSession.initRes();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logError("sendlog", "AndroidLogoActivity initRes error msg ="
                    + e.getMessage());
            finish();
            return;
        }
        // 上报图标使用信息
        reportIconUsage();
        startInitSteps();
    }

    /**
     * 用流水方式进行启动过程处理
     */
    private void startInitSteps() {
        // Resets the counter so the first runNextStep call runs step 1.
        initStep = 0;
        runNextStep();
    }

    /**
     * 进入启动过程中的下一步
     */
    private void runNextStep() {
        // Pre-increment: the value after this line selects the step. Steps 1 and 2 run on the
        // calling thread, and step 3 runs on whichever thread calls startCommService.
        initStep++;
        switch (initStep) {
        case 1:
            if (MiddlewareProxy.getFunctionManager() != null) {
                int isShowShortCut = MiddlewareProxy.getFunctionManager().getProperty(
                        "short_cut", 0);
                // Property value 0 (also the default when it is unset) means a desktop shortcut
                // should be offered.
                if (isShowShortCut == 0) {
                    addShortcut();
                }
            }
            if (WhiteListManager.isSwitchOn()) {
                // 白名单获取
                String currentMilliseconds = String.valueOf(System
                        .currentTimeMillis());
                // The timestamp is added to the URL and also passed to the callback, so the saved
                // response can be tied to this request.
                HttpRequest httpRequest = HttpRequestFactory
                        .create(HexinApplication
                                .getInstance()
                                .getString(
                                        R.string.oversea_white_list_server_address)
                                + "?time=" + currentMilliseconds)
                        // 一定要加androidId
                        .setWithAndroidId(true);
                httpRequest
                        .execute(new SaveStringCallback(this, currentMilliseconds));
            }

            // Step 1 moves straight on to step 2 without waiting for the whitelist response.
            runNextStep();
            break;
        case 2:
            // Step 2 ends here: the next step runs only when startCommService is called, which
            // this class exposes through invokeStartCommService.
            initDataManager();
            break;
        case 3:
            // Step 3 uses the timed path: it honours jumpPending and the remaining ad time.
            sendStartMessage(false);
            break;
        default:
            break;
        }
    }

    /**
     * 发送启动消息
     */
    private void sendStartMessage(boolean immediate) {
        if (readyToStart) {

            // When the signature check is enabled (flag 10000), the modulus of the running
            // package's signing key is compared with the Base64 text in the assets. A mismatch
            // posts message 30 before message 21, so the error toast is handled first.
            if (MiddlewareProxy.getFunctionManager().getProperty(
                    "is_need_judge_double_apk", 0) == 10000) {
                String signinfo = getSignaturePublicKey();
                String signinfo_orginal = readAssetText("signinfo_orginal.txt");
                warnIfKeyMismatch(signinfo, signinfo_orginal);
            }

            long stoptime = System.currentTimeMillis();
            // Elapsed time since onCreate recorded startTime, used to keep the ad on screen for at
            // least adShowSeconds.
            long stayms = stoptime - startTime;

            if (immediate) {
                String adImps = StatUtils.recordEventDetail("http://stat.vendor.example/q?",
                        HexinUtils.getDaviceId(this),
                        HexinUtils.getIMSI(this), adId, 0);
                StatUtils.recordBoolEvent(adImps, false);
                handler.sendEmptyMessage(21);
            } else if (jumpPending) {
                String adClks = StatUtils.recordEventDetail("http://stat.vendor.example/q?",
                        HexinUtils.getDaviceId(this),
                        HexinUtils.getIMSI(this), adId, 1);
                StatUtils.recordBoolEvent(adClks, false);
                handler.sendEmptyMessage(21);
            } else if (stayms >= adShowSeconds * 1000) {
                handler.sendEmptyMessage(21);
            } else {
                handler.sendEmptyMessageDelayed(21,
                        adShowSeconds * 1000 - stayms);
            }

        }
    }

    /**
     * Reads the first signing certificate of this package as X.509 and returns its RSA modulus as
     * a decimal string. Any failure, including a non-RSA key, is logged and gives "".
     */
    private String getSignaturePublicKey() {
        String publicKey = "";
        try {
            PackageInfo info;

            info = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature cert = info.signatures[0];

            CertificateFactory certFactory = CertificateFactory
                    .getInstance("X.509");
            X509Certificate x509cert = (X509Certificate) certFactory
                    .generateCertificate(new ByteArrayInputStream(cert
                            .toByteArray()));
            publicKey = ((RSAPublicKey) x509cert.getPublicKey()).getModulus()
                    .toString(); // 选取模便好

        } catch (Exception e) {
            LogUtils.logError("APP PUBLIC KEY GET ERROR",
                    e.toString());
        }
        return publicKey;
    }

    /**
     * Asset lines are joined without separators, decoded with Base64, then read as UTF-8. Any
     * error yields "".
     */
    private String readAssetText(String filename) {
        // Lines are joined with no separators before decoding. Any error, including one partway
        // through reading, is logged and gives "".
        String res = "";
        try {
            InputStreamReader inputReader = new InputStreamReader(getAssets()
                    .open(filename));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            while ((line = bufReader.readLine()) != null)
                res += line;
            inputReader.close();
            byte[] b = Base64.decode(res, 0);
            String ss = new String(b, "utf-8");
            return ss;
        } catch (Exception e) {
            LogUtils.logError("APP PUBLIC KEY GET ERROR",
                    e.toString());
            return "";
        }
    }

    private void warnIfKeyMismatch(String signinfo, String signinfo_orginal) {
        // Both arguments come from sendStartMessage; any difference, including one side being ""
        // after a read failure, posts message 30.
        if (!signinfo.equals(signinfo_orginal))
            try {
                handler.sendEmptyMessage(30);
            } catch (Exception e) {
            }
    }

    /**
     * Creates the login checker and starts an asynchronous login check with a callback tied to
     * this activity. The communication service, if already running, is told the login state is 1
     * first.
     */
    private void initDataManager() {
        this.dataManager = new LoginChecker(this.getApplicationContext());
        LoginCallbackAdapter zhengHangLogin = new LoginCallbackAdapter(
                this);
        CommunicationService broadCastService = CommunicationService
                .getInstance();
        if (broadCastService != null)
            broadCastService.notifyLoginState(1);
        dataManager.checkLogin(zhengHangLogin);
    }

    /**
     * 启动通讯服务
     */
    private void startCommService() {
        // Server configuration is loaded before the service starts, so the service sees it from
        // its first request.
        ServerManager.instance().loadConfig(this);
        Intent intent = new Intent(this, CommunicationService.class);
        intent.putExtra("hexin_connect_hangqing_flag_key",
                "hexin_connect_hangqing_flag");
        startService(intent);
        // Moves the start-up sequence to step 3, the start message, once the service has been
        // asked to start.
        runNextStep();
    }

    /**
     * 提交初始化任务到主线程
     */
    private void postToHandler() {
        // Skips posting when the activity is closing, so the init task does not run against a
        // finishing activity.
        if (!this.isFinishing()) {
            handler.post(new LogoInitTask(this));
        }
    }

    /**
     * Offers a launcher shortcut only once. After a successful broadcast the preference flag is
     * committed, and later calls return early. If the shortcut is found to exist, the method
     * returns without setting the flag, so the launcher query runs again on the next launch.
     */
    public void addShortcut() {
        try {
            SharedPreferences sp = getSharedPreferences(
                    "_sp_shortcut", 0);
            boolean isAdd = sp
                    .getBoolean("add_short_cut", false);
            if (isAdd) {
                return;
            }
            if (hasShortcut()) {
                return;
            }
            // Sends an uninstall broadcast for a same-named shortcut before installing, together
            // with "duplicate" false, so the launcher is not left with two icons.
            removeShortcut();
            Intent shortcutintent = new Intent(
                    "com.android.launcher.action.INSTALL_SHORTCUT");
            // 不允许重复创建
            shortcutintent.putExtra("duplicate", false);
            // 需要现实的名称
            shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                    getString(R.string.shortcut_name));
            // 快捷图片
            Parcelable ico = Intent.ShortcutIconResource.fromContext(
                    AndroidLogoActivity.this, R.drawable.logo);
            shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, ico);

            Intent intent = new Intent();
            ComponentName comp = this.getComponentName();
            intent.setComponent(comp);
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");

            // NEW_TASK with RESET_TASK_IF_NEEDED makes the shortcut behave like the normal
            // launcher icon, opening this activity as the task root.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            // 发送广播
            sendBroadcast(shortcutintent);
            sp.edit().putBoolean("add_short_cut", true).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeShortcut() {
        try {
            Intent intent = new Intent(
                    "com.android.launcher.action.UNINSTALL_SHORTCUT");
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                    getString(R.string.shortcut_name));
            Intent intent2 = getPackageManager().getLaunchIntentForPackage(
                    getPackageName());
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent2);
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries launcher favourites for rows whose iconPackage is this package. It tries two fixed
     * authorities, then the one found by findLauncherAuthority, and stops at the first that
     * returns any row. Errors give false.
     */
    private boolean hasShortcut() {
        boolean isInstallShortcut = false;
        Cursor cursor = null;
        try {
            ContentResolver cr = getContentResolver();
            Uri deskTopLauncherSetting = Uri
                    .parse("content://com.android.launcher.settings/favorites?notify=true");
            LogUtils.logDebug("KOP", "packageName=" + this.getPackageName());
            String[] projection = new String[] { "intent" };
            String selection = "iconPackage = ?";
            String[] selectionArgs = new String[] { this.getPackageName() };
            cursor = cr.query(deskTopLauncherSetting, projection,
                    selection, selectionArgs, null);
            if (cursor != null && cursor.getCount() > 0) {
                isInstallShortcut = true;
            }
            // The previous cursor is closed before each new query, so only the last one needs
            // closing at the end.
            if (!isInstallShortcut) {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
                deskTopLauncherSetting = Uri
                        .parse("content://com.android.launcher2.settings/favorites?notify=true");
                cursor = cr.query(deskTopLauncherSetting, projection,
                        selection, selectionArgs, null);

                if (cursor != null && cursor.getCount() > 0) {
                    isInstallShortcut = true;
                }
            }

            if (!isInstallShortcut) {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
                deskTopLauncherSetting = Uri
                        .parse("content://"
                                + findLauncherAuthority(
                                        this,
                                        "com.android.launcher.permission.READ_SETTINGS")
                                + "/favorites?notify=true");
                cursor = cr.query(deskTopLauncherSetting, projection,
                        selection, selectionArgs, null);

                if (cursor != null && cursor.getCount() > 0) {
                    isInstallShortcut = true;
                }
            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        }
        return isInstallShortcut;
    }

    /**
     * Stores the current version so later launches skip the guide, starts the login activity, and
     * closes this one. The transition is applied after finish so it replaces the default
     * animation.
     */
    private void showKaipingThenStart(Intent loginIntent) {
        String spKaipingImageShowInfo = "_sp_kaiping_image_show_info";
        String spKeyKaipingVersion = "sp_key_kaiping_app_version";

        SPConfig.saveStringSPValue(getApplicationContext(),
                spKaipingImageShowInfo,
                spKeyKaipingVersion,
                MiddlewareProxy.getAppletVersionWithVersionName());
        startActivity(loginIntent);
        finish();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR) {
            new LogoTransitionHelper(this).applyTransition(this,
                    R.anim.welcome_anim, 0);
        }
    }

    /**
     * 显示引导页
     */
    private void showGuideView(Intent loginIntent) {
        // The guide receives this activity and the login intent, so it can start login itself when
        // the user finishes it; the version is not recorded on this path.
        guideView = (GuideView) LayoutInflater.from(this).inflate(
                R.layout.guide_layout, null);
        guideView.setTransforData(this, loginIntent);
        setContentView(guideView);
    }

    /**
     * Returns the content provider authority for the requested permission.
     */
    public static String findLauncherAuthority(Context context, String perm) {
        // Scans every installed package's providers and returns the first authority whose read or
        // write permission equals perm, skipping the two launcher authorities hasShortcut already
        // tried. It returns null when none match.
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packInfos = pm
                .getInstalledPackages(PackageManager.GET_PROVIDERS);
        if (packInfos != null) {
            for (PackageInfo info : packInfos) {
                ProviderInfo[] infos = info.providers;
                if (infos != null) {
                    for (ProviderInfo provider : infos) {
                        if (perm.equals(provider.readPermission)) {
                            if (!provider.authority
                                    .equals("com.android.launcher.settings")
                                    && !provider.authority
                                            .equals("com.android.launcher2.settings"))
                                return provider.authority;
                        }
                        if (perm.equals(provider.writePermission)) {
                            if (!provider.authority
                                    .equals("com.android.launcher.settings")
                                    && !provider.authority
                                            .equals("com.android.launcher2.settings"))
                                return provider.authority;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取配置文件属性
     */
    private String getConfigValue(String key) {
        // Loads and caches the properties on first use. If loading fails, appConfig stays null and
        // loading is tried again on the next call.
        if (appConfig == null) {
            try {
                appConfig = loadProperties("appconfig.properties");
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        return appConfig != null ? appConfig.getProperty(key) : null;
    }

    /**
     * 外部属性 key=value 具有优先权
     * 读取配置文件信息
     */
    private Properties loadProperties(String name) throws IOException {
        // Returns null, not an empty set, when neither a private file nor an asset with this name
        // exists.
        Properties value = null;
        InputStream in = openConfigStream(name);
        if (in != null) {
            value = new Properties();
            try {
                value.load(new InputStreamReader(in, "UTF-8"));
            } finally {
                in.close();
            }
        }
        return value;
    }

    /**
     * 取配置文件流
     */
    private InputStream openConfigStream(String name) {
        // Tries the app's private file first, so a file saved there overrides the bundled asset
        // with the same name. It falls back to assets and returns null if both fail.
        InputStream in = null;
        // 去除前缀/
        if (name.startsWith("/")) {
            // openFileInput rejects names containing a path separator with
            // IllegalArgumentException, so a leading "/" is removed first; that exception is also
            // caught below and falls back to assets.
            name = name.substring(1);
        }
        try {
            in = openFileInput(name);
        } catch (FileNotFoundException e) {
            try {
                in = getAssets().open(name);
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        } catch (IllegalArgumentException e) {
            try {
                in = getAssets().open(name);
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return in;
    }
}
