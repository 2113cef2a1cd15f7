/*
 * Runs a single-person video check: it connects to an AnyChat video server, logs in under a random
 * device name, opens a fixed video channel and shows the local camera with a pre-recording
 * countdown. Control moves through SDK callbacks in order, from StartVideo to OnVideoConnect to
 * OnVideoLogin to OnVideoBegin, while status text goes through setDefaultHandler and numbered
 * message types are handled in dealDefaultHandle. When the SDK reports a finished recording file,
 * the file is read whole, Base64-encoded and sent in request 40897 with the card ID, mobile number
 * and name from the launch Intent. Boolean flags and a static timer shared by all instances decide
 * what the lifecycle methods do, and most exits tear the SDK down and return a CHECKSTATUS,
 * usually with a url, before finishing.
 */
package com.zalravel.zxsckh.android.app;

import TelneTia.Request;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bairuitech.anychat.AnyChatBaseEvent;
import com.bairuitech.anychat.AnyChatCoreSDK;
import com.bairuitech.anychat.AnyChatRecordEvent;
import com.bairuitech.anychat.AnyChatVideoCallEvent;
import com.zalravel.anychat.TztAnyChatEventListener;
import com.zalravel.anychat.TztAnyChatSDK;
import com.zalravel.tzt.android.base.BaseActivity;
import com.zalravel.tzt.android.base.TztResourceInitData;
import com.zalravel.tzt.android.base.TztVideoBaseActivity;
import com.zalravel.tzt.android.widget.struct.deal.TztDealSystemView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.CancelWaitCallback;
import unnamed.AfterCertRunnable;
import unnamed.CertErrorRunnable;
import unnamed.CertRequestCallback;
import unnamed.ErrorUrlDialogListener;
import unnamed.KeyBlockListener;
import unnamed.LocalRecordTimerTask;
import unnamed.ReadyCountdownRunnable;
import unnamed.RetryVideoDialogListener;
import unnamed.SelfVideoToastRunnable;
import unnamed.SingleSelfVideoClickListener;
import unnamed.SingleSelfVideoDismissListener;
import unnamed.SingleSelfVideoExitListener;
import unnamed.StartAnyChatDialogListener;
import unnamed.StartVideoRunnable;
import unnamed.UiHandler;
import unnamed.VideoTimerRunnable;
import unnamed.SelfVideoWaitTimeoutTask;

/**
 * Implements the AnyChat base, record and video-call event interfaces plus TztAnyChatEventListener
 * so the SDK can call back into this activity; the work is done in the OnVideo* callbacks and
 * OnAnyChatRecordEvent, while most AnyChat message callbacks below have empty bodies.
 */
public class TztSingleSelfVideoActivity extends TztVideoBaseActivity implements
        AnyChatBaseEvent, AnyChatRecordEvent, AnyChatVideoCallEvent,TztAnyChatEventListener{

    private SurfaceView m_vVideoViewSelf, m_vVideoViewUser;
    private FrameLayout m_vLayoutShowVideoView;
    private RelativeLayout m_vLayoutWaitVideoView;
    public Button m_vBtnStartVideo, m_vBtnCancelWait,m_vBtnLeaveVideo;// 开始视频双向按键
    private ImageView m_vImgStatusIcon;// 等待视频状态展示图标
    private TextView m_vTextStatusValue;// 等待视频状态
    /**
     * Set true only by message type 1 in dealDefaultHandle and cleared by doReleaseAnyChat; the
     * lifecycle methods, onSwichView and OnVideoOnLine touch the SDK only while it is true.
     */
    private boolean bIsCanInitAnyChat = false;
    /**
     * Mirrors the visible layout: onSwichView sets it to the negation of its wait flag, so true
     * means the video layout is showing.
     */
    private boolean bIsStartVideo = false;
    /**
     * True once a wrapper has been built; onDestroy releases the wrapper only while it is set, and
     * doReleaseAnyChat clears it so the wrapper is not released a second time.
     */
    private boolean bNeedRelease = false;
    /**
     * Guards StartVideoChat so the video controls are bound once per session; cleared by onPause
     * while video is not started and by doReleaseAnyChat.
     */
    private boolean bIsOpenVideo = false;
    /**
     * Static daemon timer shared by every instance; each stop path cancels it and then nulls both
     * it and its task, so a cancelled timer is never reused.
     */
    public static Timer mUserProcessTimer = new Timer(true);
    public static TimerTask mUserProcessTimerTask = null;
    public Handler mHandler;
    private ProgressBar m_vVolumeProgressBarSelf, m_vVolumeProgressBarUser;

    public LinearLayout m_pBottomBarLayout;
    public Button m_pRetryButton,m_pToDoubleVideoButton;
    public TextView m_pMsgView;

    public TextView m_pReadytVideoValue, m_pReadytimer, timer;
    public Toast toast;
    public boolean m_pCanRun;
    public TztAnyChatSDK anychat;
    /**
     * Launch extras; urltrue is handed back in the result Intent by onIntentResultSuccess.
     */
    public String urlfalse = "", urltrue = "";
    /**
     * Video server endpoint from the Intent; StartVideo falls back to the record's tztVideoHost
     * and tztVideoPort when the address is null or empty.
     */
    private String address = "";
    private int port = 8906;

    /**
     * Countdown for the cancel-wait button: -1 until setWait sets it to 5, then decremented by
     * each type-10 message in dealDefaultHandle.
     */
    public int nMaxWait = -1;
    private int tmpPersonWait = 0;
    public int m_nErrorNo40893;
    public String m_sErrorMsg40893, m_sUrlFalse40893;
    // 无权限访问（错误号40893）
    private final String mStrBasePath = "/AnyChat";
    /**
     * Passed unchanged as the flags argument to both the record start and record stop calls, so
     * both use the same value.
     */
    private int mdwFlags = 2051;
    private final int MSG_LOCALRECORD = 1;
    private final int MSG_PREVIEWVIDEO = 2;

    /**
     * Created lazily by initLocalRecordTimer and reused across calls; mTimerTask holds the latest
     * task scheduled on it.
     */
    private Timer mVideoRecordTimer;
    private TimerTask mTimerTask;

    public String m_sCardID, m_sUserName, mobileno;
    // 用户证件号、用户名、手机号
    private String m_sUserVideoID;

    Boolean m_bValue = false;
    private View.OnClickListener mViewClkListener = new SingleSelfVideoClickListener(
            this);

    /**
     * Countdown fields; second starts at 5 and OnReTryVideo resets it to MAX_READEVIDEOTIME before
     * reposting the ready countdown task.
     */
    public int hour = 0, minute = 0, second = 5;
    private final int MAX_VIDEOTIME = 15;
    private final int MAX_READEVIDEOTIME = 5;

    /**
     * Posted on handler with a 1000 ms delay from OnVideoBegin and OnReTryVideo; OnDoReleaseTimer
     * sets the field to null.
     */
    private Runnable readyvideotask = new ReadyCountdownRunnable(this);

    /**
     * Default-constructed, so it binds to the looper of the thread that builds the activity,
     * normally the main thread.
     */
    public Handler handler = new Handler();
    public Runnable videotask = new VideoTimerRunnable(this);
    public Runnable runnable_AfterReqCert = new AfterCertRunnable(this);
    public Runnable runnable_After40893Error = new CertErrorRunnable(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        urltrue = getIntent().getStringExtra("urltrue");
        urlfalse = getIntent().getStringExtra("urlfalse");
        m_sCardID = getIntent().getStringExtra("CardId");
        m_sUserName = getIntent().getStringExtra("fullname");
        mobileno = getIntent().getStringExtra("MobileCode");

        address = getIntent().getStringExtra("tztvideourl");
        // The port string is parsed by TztDealSystemView.parseInt with 8906 given as the second
        // argument.
        port = TztDealSystemView.parseInt(getIntent().getStringExtra(
                "tztvideoport"), 8906);

        // When either the card ID or the user name is missing, only the card ID is reset to an
        // empty string; a missing name stays null.
        if (m_sCardID == null || m_sUserName == null) {
            m_sCardID = "";
        }
        // Fixed channel ID used for OnVideoBegin, OnVideoEnd and the type-3 online check.
        _nVideoID = 2000001;
        InitialLayout();
        updateTime();
        StartVideo();
    }

    private void updateTime() {
        // Creates the UiHandler bound to this activity and stores it in mHandler.
        mHandler = new UiHandler(this);
    }

    private void InitialSDK() {
        // Does nothing when a wrapper already exists, which is why StartVideo releases and nulls
        // the old one first.
        if (anychat == null) {
            anychat = new TztAnyChatSDK(this);
            anychat.OnVideoInit(this);
            bNeedRelease = true;

            anychat.setAdjustReSizeVideoView(false);
            DisplayMetrics dm = this.getApplicationContext().getResources()
                    .getDisplayMetrics();
            // The resolution is derived from a fixed 480 width scaled by the screen aspect ratio
            // with integer division; a 1080x1920 screen gives 1920*480/1080 = 853.
            int screenWidth = 480;
            int screenHeight = dm.heightPixels
                    * screenWidth
                    / dm.widthPixels;

            SharedPreferences pre = getSharedPreferences("perference",
                    MODE_PRIVATE);
            SharedPreferences.Editor ed = pre.edit();
            // The scaled value is stored as resolution_width and 480 as resolution_height, so the
            // example gives width 853 and height 480; the bitrate is 120*1024 = 122880.
            ed.putInt("resolution_width", screenHeight);
            ed.putInt("resolution_height", screenWidth);
            ed.putInt("videoBitrate", 120 * 1024);
            ed.putInt("videoAutoRotation", 1);
            // commit writes synchronously, so the settings are stored before InitialSDK returns.
            ed.commit();
        }
    }

    private void InitialLayout() {
        // Resolves every view by name through TztDealSystemView, hides the timers, bottom bar and
        // message view, starts in the wait layout and routes four buttons to one shared click
        // listener.
        setContentView(TztDealSystemView.getLayoutID(this,
                "tztsingleselfvideo"));

        m_vLayoutShowVideoView = (FrameLayout) findViewById(TztDealSystemView
                .getViewID(this, "tztvideoviewshow_layout"));
        m_vLayoutWaitVideoView = (RelativeLayout) findViewById(TztDealSystemView
                .getViewID(this, "tztvideoviewwait_layout"));

        m_vBtnLeaveVideo = (Button) findViewById(TztDealSystemView.getViewID(
                this, "tztvideoview_top_returnback"));

        m_vBtnStartVideo = (Button) findViewById(TztDealSystemView.getViewID(
                this, "tztvideoviewwait_startvideo_btn"));
        // The start button is kept invisible here, and onSwichView and OnReTryVideo keep it
        // invisible as well.
        m_vBtnStartVideo.setVisibility(View.INVISIBLE);

        m_vBtnCancelWait = (Button) findViewById(TztDealSystemView.getViewID(
                this, "tztvideoviewwait_closewait_btn"));

        m_vImgStatusIcon = (ImageView) findViewById(TztDealSystemView
                .getViewID(this, "tztvideoviewwait_icon_img"));

        m_vTextStatusValue = (TextView) findViewById(TztDealSystemView
                .getViewID(this, "tztvideoviewwait_waitstatus_text"));
        m_vTextStatusValue.setText("正在等待开启视频，请稍候......");

        m_vVideoViewSelf = (SurfaceView) findViewById(TztDealSystemView
                .getViewID(this, "tztvideoview_surface_local"));
        this.getApplicationContext().getResources().getDisplayMetrics();

        m_vVideoViewUser = (SurfaceView) findViewById(TztDealSystemView
                .getViewID(this, "tztvideoview_surface_remote"));

        m_vProgressBar = (ProgressBar) findViewById(TztDealSystemView
                .getViewID(this, "tztvideoview_progressBar"));
        // Stopped as soon as it is found; requestUpVideo40897 starts it again just before sending
        // an upload.
        stopProgressBar();
        m_pReadytVideoValue = (TextView) findViewById(TztDealSystemView
                .getViewID(this, "tztvideoview_ready_titleview"));
        m_pReadytVideoValue.setTextColor(Color.WHITE);
        m_pReadytVideoValue.getPaint().setFakeBoldText(false);
        m_pReadytVideoValue.setTextSize(14);
        m_pReadytVideoValue
                .setText("温馨提示：系统在倒计时结束后开始录制一段长度为15秒钟的视频，请保持脸部在指定区域内。");
        m_pReadytimer = (TextView) findViewById(TztDealSystemView
                .getViewID(this, "tzt_arc_hf_redayvideo_timer"));
        timer = (TextView) findViewById(TztDealSystemView.getViewID(this,
                "tzt_arc_hf_video_timer"));
        m_pBottomBarLayout = (LinearLayout) findViewById(TztDealSystemView
                .getViewID(this, "tztvideoview_bottombar"));
        m_pMsgView = (TextView) findViewById(TztDealSystemView.getViewID(this,
                "tztvideoview_showmsgview"));
        m_pRetryButton = (Button) findViewById(TztDealSystemView.getViewID(
                this, "tztvideoview_retrybutton"));
        m_pToDoubleVideoButton = (Button) findViewById(TztDealSystemView.getViewID(
                this, "tztvideoview_todoublevideo"));
        timer.setVisibility(View.INVISIBLE);
        m_pReadytVideoValue.setVisibility(View.GONE);
        m_pReadytimer.setVisibility(View.INVISIBLE);
        m_pBottomBarLayout.setVisibility(View.GONE);
        m_pMsgView.setVisibility(View.GONE);
        // Shows the wait layout; bIsCanInitAnyChat is still false here, so no video is released.
        onSwichView(true);
        m_vBtnLeaveVideo.setOnClickListener(mViewClkListener);
        m_vBtnStartVideo.setOnClickListener(mViewClkListener);
        m_pRetryButton.setOnClickListener(mViewClkListener);
        m_pToDoubleVideoButton.setOnClickListener(mViewClkListener);
    }

    /**
     * Reuses the timer if one exists but creates a new LocalRecordTimerTask on every call, first
     * run after 10 ms and then every 1000 ms.
     */
    private void initLocalRecordTimer() {
        if (mVideoRecordTimer == null) {
            mVideoRecordTimer = new Timer();
        }
        mTimerTask = new LocalRecordTimerTask(this);
        mVideoRecordTimer.schedule(mTimerTask, 10, 1000);
    }

    /**
     * Hands a CancelWaitCallback bound to this activity to OnRequestCancelWait.
     */
    public void onCancle() {
        OnRequestCancelWait(new CancelWaitCallback(this));
    }

    @Override
    protected void onDestroy() {
        // Releases only while bNeedRelease is set; after doReleaseAnyChat the flag is false and
        // the wrapper is already null, so this block is skipped.
        if (bNeedRelease) {
            anychat.OnVideoEnd(_nVideoID);
            anychat.Release();
            anychat = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes the SDK only when it has been initialised and the video layout is showing.
        if (bIsCanInitAnyChat && bIsStartVideo) {
            anychat.OnRestart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reconnects from scratch when SDK use is allowed but the wait layout is showing.
        if (bIsCanInitAnyChat && !bIsStartVideo) {
            StartVideo();
        }
    }

    @Override
    protected void onPause() {
        if (bIsCanInitAnyChat) {
            // 暂时离开，关闭视频
            if (bIsStartVideo) {
                anychat.OnPause();
            } else {
                // Clearing bIsOpenVideo lets StartVideoChat bind the video controls again after
                // the activity comes back.
                bIsOpenVideo = false;
            }
        }
        super.onPause();
    }

    // -----处理视频接口-----
    @Override
    public void dealDefaultHandle(int what, BaseActivity.dialogstruct dialog) {
        // 对本地线程发出的HandleMessage进行响应
        switch (dialog.type) {
            // The switch uses dialog.type, not what. Type 0 shows non-empty content as the wait
            // status text; null or empty content leaves the text unchanged.
            case 0:
                if (dialog.content != null && dialog.content.length() > 0) {
                    m_vTextStatusValue.setText(dialog.content);
                    m_vTextStatusValue.postInvalidate();
                }
                break;
            // Type 1 stops the shared user-process timer and is the only place that allows SDK
            // use, by setting bIsCanInitAnyChat.
            case 1:
                // 初始化视频接口
                if (mUserProcessTimer != null)
                    mUserProcessTimer.cancel();
                mUserProcessTimer = null;
                mUserProcessTimerTask = null;
                // 在此进行视频相关接口的初始化
                bIsCanInitAnyChat = true;
                break;
            // Type 2 stops the same timer and reconnects through StartVideo.
            case 2:
                // 展示对方视频
                if (mUserProcessTimer != null)
                    mUserProcessTimer.cancel();
                mUserProcessTimer = null;
                mUserProcessTimerTask = null;
                StartVideo();
                break;
            // Type 3 passes an empty list; OnVideoOnLine ignores the list and asks the wrapper for
            // the user IDs itself.
            case 3:
                int[] nArray = new int[0];
                OnVideoOnLine(nArray, _nVideoID);
                break;
            // Type 6 switches to the wait layout and colours only the number red: the span starts
            // after the five-character prefix, so a wait of 12 colours characters 5 to 7, end
            // exclusive.
            case 6:
                onSwichView(true);
                m_vTextStatusValue.setMovementMethod(LinkMovementMethod
                        .getInstance());
                String waittxt = new StringBuilder(String.valueOf(tmpPersonWait))
                        .toString();
                SpannableStringBuilder style = new SpannableStringBuilder(
                        "您前面还有" + waittxt + "人在排队!");
                style.setSpan(new ForegroundColorSpan(Color.RED),
                        "您前面还有".length(), "您前面还有".length() + waittxt.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                m_vTextStatusValue.setText(style);
                break;
            // Type 10 counts the cancel-wait button down. While nMaxWait is not 0 the button is
            // disabled and labelled with the count; at 0 it is enabled with the plain label. After
            // setWait sets 5, successive calls show (5), (4), (3), (2), (1) and then the enabled
            // button.
            case 10:
                String tmpbtn = this.getString(TztDealSystemView.getStringID(
                        this, "tztkh_video_restart"));
                if (nMaxWait == 0) {
                    m_vBtnCancelWait.setClickable(true);
                    m_vBtnCancelWait.setBackgroundResource(TztDealSystemView
                            .getDrawabelID(this, "tztvideoviewwait_btn_on"));
                } else {
                    m_vBtnCancelWait.setClickable(false);
                    m_vBtnCancelWait.setBackgroundResource(TztDealSystemView
                            .getDrawabelID(this, "tztvideoviewwait_btn_disable"));
                    tmpbtn = tmpbtn + "(" + nMaxWait + ")";
                }
                // Decremented on every type-10 call, including the one that enables the button.
                nMaxWait--;
                m_vBtnCancelWait.setText(tmpbtn);
                break;
            default:
                break;
        }

    }

    /**
     * Runs a StartVideoRunnable bound to this activity on the UI thread.
     */
    private void runStartVideo() {
        runOnUiThread(new StartVideoRunnable(this));
    }

    /**
     * Rebuilds the wrapper and starts a connection; the result arrives later in OnVideoConnect or
     * OnVideoConnectDis.
     */
    public final void StartVideo() {
        // The fallback host and port come from the record hash map when the Intent gave no
        // address.
        if (address == null || address.length() <= 0) {
            address = record.getHashMap().get("tztVideoHost", 0);
            port = TztDealSystemView.parseInt(record.getHashMap().get(
                    "tztVideoPort", 0));
        }
        setDefaultHandler("正在连接视频服务器，请稍候.....", 0);
        // An existing wrapper is released and dropped so that InitialSDK, which skips when one
        // exists, builds a new one.
        if (anychat !=null){
            anychat.Release();
        }
        anychat = null;
        InitialSDK();
        bNeedRelease = true;
        anychat.OnVideoConnect(address, port);
    }

    @Override
    public void OnVideoConnectDis(int paramInt) {
        setDefaultHandler("连接视频服务器失败,请确保网络正常！", 0);
    }

    @Override
    public void OnVideoConnect(boolean bConnect) {
        if (!bConnect) {
            setDefaultHandler("连接视频服务器失败,请确保网络正常！", 0);
            return;
        }
        setDefaultHandler("连接视频服务器成功!", 0);
        Random random = new Random();
        // nextInt can return a negative value, so the login name may look like android-12345.
        int ix = random.nextInt();
        // 设备名
        anychat.OnVideoLogin("android" + ix, "");
    }

    @Override
    public void OnVideoLogin(int dwUserId, boolean bSuccess) {
        String strMsg = "连接视频服务器失败,请确保网络正常！";
        // Only a successful login opens the fixed video channel, which leads on to OnVideoBegin.
        if (bSuccess) {
            strMsg = "连接视频服务器成功!";
            setDefaultHandler(strMsg, 0);
            // 视频通道
            anychat.OnVideoBegin(_nVideoID);
        } else {
            setDefaultHandler(strMsg, 0);
        }

    }

    @Override
    public void OnVideoBegin(int dwUserId, int dwRemoteId) {
        // Acts only while the local camera is not open: opens the view with remote -1, sets
        // m_pCanRun, shows the countdown text and timer, then posts readyvideotask after one
        // second.
        if (!anychat.IsOpenLocalVideo()) {
            StartVideoChat(-1);
            m_pCanRun = true;
            m_pReadytVideoValue.setVisibility(View.VISIBLE);
            m_pReadytimer.setVisibility(View.VISIBLE);
            handler.postDelayed(readyvideotask, 1000);

        }
    }

    @Override
    public void OnVideoCheck(int paramInt) {
        // Opens the local view if it is not open yet, without starting the countdown.
        if (!anychat.IsOpenLocalVideo()) {
            StartVideoChat(-1);
        }
    }

    @Override
    public void OnVideoOnLine(int[] dwUserList, int dwLocalId) {
        // Nothing happens until message type 1 has set bIsCanInitAnyChat and a wrapper exists.
        if (bIsCanInitAnyChat && anychat != null) {

            int[] userID = anychat.getCheckUserID();
            // Only the first ID is passed to StartVideoChat, which still does nothing if
            // bIsOpenVideo is set; all IDs are logged under the tag userID.
            if (userID != null && userID.length > 0) {
                // 仅仅查看一路视频
                StartVideoChat(userID[0]);
            }
            if (userID == null)
                return;
            String tmpStr = "userID.length=" + userID.length;
            for (int i : userID) {
                tmpStr += ";" + i;
            }
            Log.e("userID", tmpStr);

        }
    }

    /**
     * Does nothing once bIsOpenVideo is set; otherwise switches to the video layout, binds the
     * remote ID to the remote surface and the local camera to the local surface, and stops the
     * shared timer. OnVideoBegin and OnVideoCheck pass -1 as the remote ID.
     */
    public void StartVideoChat(int remote) {
        if (!bIsOpenVideo) {
            bIsOpenVideo = true;

            // onSwichView(false) also sets bIsStartVideo to true, which changes what onPause,
            // onResume and onRestart do.
            onSwichView(false);

            anychat.OnInitVideoControl(remote, m_vVideoViewUser,
                    -1, m_vVideoViewSelf);

            if (mUserProcessTimer != null)
                mUserProcessTimer.cancel();
            mUserProcessTimer = null;
            mUserProcessTimerTask = null;
        }
    }

    @Override
    public void OnVideoCheckLeave(int paramInt) {
        // When the video layout was showing, the whole SDK is torn down first, so
        // bIsCanInitAnyChat is false and onSwichView does not call ReleaseVideo on the null
        // wrapper.
        if (bIsStartVideo) {
            doReleaseAnyChat();
            // 当前正在视频，此时断链切换到重新等待视频的状态
            onSwichView(true);
            setDefaultHandler("视频中断，请点击重试", 0);
        } else {
            // 仅仅离开其中一个通道
            onSwichView(true);
        }
    }

    // -----------------其他处理---------

    private void onSwichView(boolean bIsWaitStatus) {
        // Both branches keep the start button invisible; only the wait branch releases video, and
        // only when the SDK is initialised and a wrapper exists.
        bIsStartVideo = !bIsWaitStatus;
        if (bIsWaitStatus) {
            m_vLayoutWaitVideoView.setVisibility(View.VISIBLE);
            m_vLayoutShowVideoView.setVisibility(View.GONE);
            m_vBtnStartVideo.setVisibility(View.INVISIBLE);
            if (bIsCanInitAnyChat && anychat != null) {
                anychat.ReleaseVideo();
            }
        } else {
            m_vLayoutWaitVideoView.setVisibility(View.GONE);
            m_vLayoutShowVideoView.setVisibility(View.VISIBLE);
            m_vBtnStartVideo.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the confirm dialog, and the event is still passed on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            onCancelActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCancelActivity() {
        // The positive button gets SingleSelfVideoExitListener and the negative one
        // SingleSelfVideoDismissListener, each bound to this activity.
        new AlertDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage("确定要返回到开户首页吗?")
                .setPositiveButton("确定", new SingleSelfVideoExitListener(this))
                .setNegativeButton("取消", new SingleSelfVideoDismissListener(this))
                .show();
    }

    /**
     * Tears down the SDK, clears the global mobile code and returns CHECKSTATUS 1 with the url
     * read from the system setting tztiniturlhtsc.
     */
    public void onIntentResultBackToIndexPage() {
        doReleaseAnyChat();
        TztResourceInitData.MOBILECODE = "";
        Intent mIntent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putString("CHECKSTATUS", "1");
        mBundle.putString("url", record.getSystemSettingValue("tztiniturlhtsc", 1));
        mIntent.putExtras(mBundle);
        setResult(RESULT_OK, mIntent);
        finish();
    }

    /**
     * Same result shape as the other exits, but with no url extra.
     */
    protected void onFinishPage() {
        doReleaseAnyChat();
        Intent mIntent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putString("CHECKSTATUS", "1");
        mIntent.putExtras(mBundle);
        setResult(RESULT_OK, mIntent);
        finish();
    }

    /**
     * Flags are cleared first so the lifecycle callbacks stop using the SDK. Each SDK call has its
     * own catch, so a failure in one, including a NullPointerException when the wrapper is already
     * null, does not skip the rest; the outer catch discards anything else.
     */
    public void doReleaseAnyChat() {
        try {
            OnDoReleaseTimer();
            bIsCanInitAnyChat = false;
            bIsStartVideo = false;
            bNeedRelease = false;
            bIsOpenVideo = false;
            m_sUserVideoID = "";
            // onChcekEnd stops the shared user-process timer before the superclass cleanup runs.
            onChcekEnd();
            try {
                anychat.OnVideoEnd(_nVideoID);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                anychat.ReleaseVideo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                anychat.Release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            anychat = null;
        } catch (Exception e) {
        }
    }

    private void OnDoReleaseTimer() {
        // Drops the countdown and video runnables by setting both fields to null.
        readyvideotask = null;
        videotask = null;
    }

    @Override
    public void onChcekEnd() {
        // Cancels and nulls the static timer the same way as the other stop paths, then lets the
        // superclass finish.
        if (mUserProcessTimer != null)
            mUserProcessTimer.cancel();
        mUserProcessTimer = null;
        mUserProcessTimerTask = null;
        super.onChcekEnd();
    }

    @Override
    public String getWitnessReason(int nExtraType, String strDefault,
                                      int dwUserStatus) {
        // Appends a pass text for type 3 and a fail text for type 4 to the default text; any other
        // type returns it unchanged.
        switch (nExtraType) {
            case 3:
                strDefault += "视频见证通过！";
                break;
            case 4:
                strDefault += "视频见证不通过！";
                break;
            default:
                break;
        }
        return strDefault;
    }

    @Override
    public void OnCheckResult(int nExtraType, String strDefault) {
        super.OnCheckResult(nExtraType, strDefault);
        setDefaultHandler(strDefault, 0);

        // Type 3 ends the activity with a success result; type 4 goes back to the wait layout
        // after the text is shown.
        switch (nExtraType) {
            case 3:
                onIntentResultSuccess();
                break;
            case 4:
                onSwichView(true);
                break;
            default:
                break;
        }
    }

    /**
     * Error exit that returns CHECKSTATUS 1 with the caller's jump url.
     */
    public void onIntentResultErrorEx(String strJumpUrl) {
        doReleaseAnyChat();
        Intent mIntent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putString("CHECKSTATUS", "1");
        mBundle.putString("url", strJumpUrl);
        mIntent.putExtras(mBundle);
        setResult(RESULT_OK, mIntent);
        finish();
    }

    @Override
    public void onIntentResultSuccess() {
        // CHECKSTATUS 0 marks success here, where every other exit in this class uses 1; the url
        // is urltrue from the launch Intent, and any exception is discarded.
        try {
            doReleaseAnyChat();

            Intent mIntent = new Intent();
            Bundle mBundle = new Bundle();
            mBundle.putString("CHECKSTATUS", "0");
            mBundle.putString("url", urltrue);
            mIntent.putExtras(mBundle);
            setResult(RESULT_OK, mIntent);
            finish();
        } catch (Exception e) {
        }
    }

    @Override
    public void setWait() {
        // Arms the five-step countdown read by message type 10 and starts a new daemon timer on
        // each call that runs SelfVideoWaitTimeoutTask at once and then every second; the task is
        // given the timer itself.
        nMaxWait = 5;
        Timer mTimerWait = new Timer(true);
        mTimerWait.schedule(new SelfVideoWaitTimeoutTask(this, mTimerWait), 0, 1000);
    }

    @Override
    public void OnAnyChatLoginMessage(int arg0, int arg1) {
    }

    @Override
    public void OnAnyChatConnectMessage(boolean arg0) {

    }

    @Override
    public void OnAnyChatEnterRoomMessage(int arg0, int arg1) {

    }

    @Override
    public void OnAnyChatLinkCloseMessage(int arg0) {

    }

    @Override
    public void OnAnyChatOnlineUserMessage(int arg0, int arg1) {
    }

    @Override
    public void OnAnyChatUserAtRoomMessage(int arg0, boolean arg1) {
    }

    @Override
    public void OnAnyChatVideoCallEvent(int dwEventType, int dwUserId,
                                        int dwErrorCode, int dwFlags, int dwParam, String userStr) {

    }

    @Override
    public void OnAnyChatRecordEvent(int dwUserId, String strFilePath,
                                     int dwElapse, int dwFlags, int dwParam, String userStr) {
        // Called with the path of a finished recording; the file is uploaded only if it exists on
        // disk, after the timer text is set to a completed message.
        Log.d("AnyChatx", "录像文件文件路径：" + strFilePath);
        File file = new File(strFilePath);
        if (file.exists()) {
            timer.setText("录制完成！");
            requestUpVideo40897(false, file);
        }

    }

    @Override
    public void OnAnyChatSnapShotEvent(int dwUserId, String strFilePath,
                                       int dwFileSize, int dwTimeStamp, String userStr) {

    }

    // 调40897接口
    protected void requestUpVideo40897(boolean isJoinQueue, File dateBytes) {
        // Request 40897 goes to record.getLink() with a CertRequestCallback; the whole video is
        // read into memory, Base64-encoded and put in ycdate, and the progress bar is started
        // before the request is sent.
        Request mRequest = new Request(record.getLink(), 40897,
                new CertRequestCallback(this));
        mRequest.SetString("cardid", m_sCardID); // 身份证号码
        mRequest.SetString("mobileno", mobileno); // 手机号码
        mRequest.SetString("fullname", m_sUserName); // 姓名
        mRequest.SetString("ycdate", byte2Base64encode(getVideoBytes(dateBytes))); // 视频字节流
        setReqCommData(mRequest);
        startProgressBar();
        mRequest.SendReq();
    }

    // 将视频转化为byte字节流
    public byte[] getVideoBytes(File file) {
        // Returns null when the file does not exist or cannot be opened or read; the buffer is
        // sized from available() and filled by a single read call, and any Throwable is swallowed.
        byte[] data = null;
        String photPath = null;
        try {
            if (file.exists()) {
                photPath = file.getAbsolutePath();
                try {
                    FileInputStream input = new FileInputStream(photPath);
                    data = new byte[input.available()];
                    input.read(data);
                    input.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
        }
        return data;
    }

    // 字节流转Base64
    protected String byte2Base64encode(byte[] fileData) {
        // Base64.DEFAULT breaks lines, so CRLF, LF and spaces are stripped to leave one continuous
        // string; a 100-byte file gives 136 characters, which DEFAULT splits after 76.
        String strRet = Base64.encodeToString(fileData, Base64.DEFAULT);
        strRet = strRet.replace("\r\n", "");
        strRet = strRet.replace("\n", "");
        strRet = strRet.replace(" ", "");
        return strRet;
    }

    public void showMsg(String strMsg) {
        // Can be called from any thread, since the toast runnable is posted through runOnUiThread.
        runOnUiThread(new SelfVideoToastRunnable(this, strMsg));
    }

    /**
     * Left-pads one-character numbers with a zero: 7 gives 07, 12 stays 12, and -5 stays -5
     * because it already has two characters.
     */
    public String format(int tmp) {
        String etime = new StringBuilder(String.valueOf(tmp)).toString();
        if (etime.length() == 1) {
            etime = "0" + etime;
        }
        return etime;
    }

    // 开启视频录制
    public final void OnVideoStart() {
        // Registers this activity for base and record events on the core SDK and hands it to the
        // sensor and camera helpers before any option is set or recording starts.
        anychat.getAnyChatCoreSDK().SetBaseEvent(this);
        anychat.getAnyChatCoreSDK().SetRecordSnapShotEvent(this);
        anychat.getAnyChatCoreSDK().mSensorHelper.InitSensor(this);
        AnyChatCoreSDK.mCameraHelper.SetContext(this);
        // 设置录像文件保存路径
        anychat.getAnyChatCoreSDK().SetSDKOptionString(
                12,
                Environment.getExternalStorageDirectory() + mStrBasePath
                        + "/Recording/");
        AnyChatCoreSDK.SetSDKOptionInt(140, 0);
        // 设置图片保存路径
        anychat.getAnyChatCoreSDK().SetSDKOptionString(
                13,
                Environment.getExternalStorageDirectory() + "/AnyChat/Photo");

        // Start here and stop in OnVideoFinish differ only in the second argument, 1 versus 0, and
        // the message text; both pass user -1 and mdwFlags. The recording path set above is
        // external storage plus mStrBasePath plus /Recording/.
        anychat.getAnyChatCoreSDK().StreamRecordCtrlEx(-1, 1, mdwFlags, 0,
                "开始录制");
        showMsg("开始录制");

    }

    // 关闭视频录制
    public final void OnVideoFinish() {
        anychat.getAnyChatCoreSDK().StreamRecordCtrlEx(-1, 0, mdwFlags, 0,
                "关闭录制");
    }

    @Override
    public void startToDoubleVideoDialog(int nRequestID, int nErrorCode,
                                         String strTitle, String strError) {

        // A null or empty error message shows no dialog; a missing title falls back to a default
        // title.
        if (strError == null || strError.length() == 0)
            return;

        if (strTitle == null || strTitle.length() == 0)
            strTitle = "提示信息";

        // The positive button is wired to RetryVideoDialogListener and the negative one to
        // StartAnyChatDialogListener.
        new AlertDialog.Builder(this)
                .setTitle(strTitle)
                .setMessage(strError)
                .setPositiveButton("重新录制", new RetryVideoDialogListener(this))
                .setNegativeButton("人工服务", new StartAnyChatDialogListener(this))
                .show();
    }

    /**
     * Re-arms the ready countdown: resets second to 5, restores the prompt text style and
     * visibility, and posts readyvideotask again after one second, as OnVideoBegin does the first
     * time.
     */
    public final void OnReTryVideo() {
        m_vBtnStartVideo.setVisibility(View.INVISIBLE);
        m_pCanRun = true;
        second = MAX_READEVIDEOTIME;
        m_pReadytVideoValue.setTextSize(14);
        m_pReadytVideoValue.setTextColor(Color.WHITE);
        m_pReadytVideoValue.getPaint().setFakeBoldText(false);
        m_pReadytVideoValue
                .setText("温馨提示：系统在倒计时结束后开始录制一段长度为15秒钟的视频，请保持脸部在指定区域内。");
        m_pReadytVideoValue.setVisibility(View.VISIBLE);
        m_pReadytimer.setVisibility(View.VISIBLE);
        handler.postDelayed(readyvideotask, 1000);
    }

    @Override
    public void startConfirmDialog(int nRequestID, int nErrorCode,
                                   String strTitle, String strError) {

        if (strError == null || strError.length() == 0)
            return;

        if (strTitle == null || strTitle.length() == 0)
            strTitle = "提示信息";

        // setCancelable(false) means the back key and outside touches do not dismiss the dialog;
        // key events also go through a KeyBlockListener, and the only button uses
        // ErrorUrlDialogListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(strError);
        builder.setTitle(strTitle);
        builder.setPositiveButton("确定", new ErrorUrlDialogListener(this));
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new KeyBlockListener(this));
        dialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("1", "-----onActivityResult-----");
        if (resultCode == RESULT_OK) {
            // Only a RESULT_OK reply to request 102 that carries data is forwarded: its url extra
            // is passed back with CHECKSTATUS 1 and this activity finishes without releasing the
            // SDK itself.
            if (requestCode == 102) {
                if (data != null) {
                    String url = data.getExtras().getString("url");
                    Intent mIntent = new Intent();

                    Bundle mBundle = new Bundle();
                    mBundle.putString("CHECKSTATUS", "1");
                    mBundle.putString("url", url);
                    mIntent.putExtras(mBundle);
                    setResult(RESULT_OK, mIntent);
                    finish();
                }
            }
        }
    }
}
