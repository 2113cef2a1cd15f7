/*
 * Runs one trade login attempt at a time and retries it after a timeout. loginWeiTuo clears any
 * previous client under mLock, creates a new WeiTuoLoginClientNew, arms a 22-second timeout, and
 * sends credentials read from shared preferences. The timer and task fields are shared between the
 * main thread, which creates and schedules them, and the Timer thread, which runs the task. When
 * the task fires, a waiting dialog is already on screen and a failure dialog follows, whose
 * dismissal starts loginWeiTuo again on the singleton. request and receive are left empty.
 */
package com.evtanix.android.weituo.hkustrade.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.HXProgressDialog;
import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.hkustrade.yyb.HkUsYYBInfoManager;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.Log;
import com.evtanix.util.config.SPConfig;

import java.util.Timer;
import java.util.TimerTask;

public class WeiTuoLoginManagerNew implements NetWorkClinet {
    /**
     * Created lazily by getInstance; the timeout dialog's retry goes through this shared instance,
     * so retries reuse its timer and client fields.
     */
    private static WeiTuoLoginManagerNew instance;
    /**
     * Read only by buildWeituoLoginInfo for the sync flag; while it is null that flag is false.
     */
    protected BaseAccount mCurrentAccount;
    protected Dialog mWaitingDialog;
    private WeiTuoLoginClientNew mWeituoLoginClient;
    /**
     * Created on the main thread the first time a timeout is armed and reused afterwards, until
     * clearTimerResource cancels it and sets it to null.
     */
    protected Timer mWtlgTimer;
    /**
     * Non-null means a timeout is pending; it is reset when stopped, or when it fires while still
     * the current task.
     */
    protected TimerTask mWtlgTimerTask;
    public final String TAG = "WeiTuoLoginManagerNew";
    /**
     * Serialises replacing and clearing mWeituoLoginClient, so a new client is never cleared
     * halfway through being installed.
     */
    private final Object mLock = new Object();

    public WeiTuoLoginManagerNew() {
    }

    /**
     * The synchronized modifier and the inner block both lock WeiTuoLoginManagerNew.class, so the
     * nested lock is reentrant and the null check and creation happen only once.
     */
    public static synchronized WeiTuoLoginManagerNew getInstance() {
        WeiTuoLoginManagerNew weiTuoLoginManagerNew;
        synchronized (WeiTuoLoginManagerNew.class) {
            if (instance == null) {
                instance = new WeiTuoLoginManagerNew();
            }
            weiTuoLoginManagerNew = instance;
        }
        return weiTuoLoginManagerNew;
    }

    /**
     * Cancelling a TimerTask only stops its future run; the Timer thread stays alive for the next
     * attempt.
     */
    public void stopWtlTimerTask() {
        TimerTask timerTask = this.mWtlgTimerTask;
        if (timerTask != null) {
            timerTask.cancel();
            this.mWtlgTimerTask = null;
        }
    }

    /**
     * Posted to the main looper so it runs in order with startTimerTask's posted block, which is
     * where the timer is created; after this, the next timeout builds a new Timer.
     */
    public void clearTimerResource() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (WeiTuoLoginManagerNew.this.mWtlgTimer != null) {
                    WeiTuoLoginManagerNew.this.mWtlgTimer.cancel();
                    WeiTuoLoginManagerNew.this.mWtlgTimer.purge();
                    WeiTuoLoginManagerNew.this.mWtlgTimer = null;
                }
            }
        });
    }

    /**
     * The old client must be cleared before a new one is made, and the client must exist before
     * loginThs uses it; the timeout itself is armed later, by a post to the main thread.
     */
    public void loginWeiTuo() {
        synchronized (this.mLock) {
            cancelWeituoLogin();
            this.mWeituoLoginClient = new WeiTuoLoginClientNew();
            startTimerTask();
            loginThs();
        }
    }

    public void cancelWeituoLogin() {
        removeLoginClient();
    }

    /**
     * Clears the client's data before dropping it; with no client this does nothing.
     */
    public void removeLoginClient() {
        synchronized (this.mLock) {
            if (this.mWeituoLoginClient != null) {
                this.mWeituoLoginClient.clearInfo();
                this.mWeituoLoginClient = null;
            }
        }
    }

    /**
     * An already armed timeout is cancelled and reported with recordWeituoException(2, -1) before
     * its replacement is posted.
     */
    public void startTimerTask() {
        if (this.mWtlgTimerTask != null) {
            stopWtlTimerTask();
            MiddlewareProxy.recordWeituoException(2, -1);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Stops again on the main thread, which covers a task armed between the check
                // above and the time this post runs.
                WeiTuoLoginManagerNew.this.stopWtlTimerTask();
                WeiTuoLoginManagerNew.this.mWtlgTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Identity check: a stale task that fires after a newer one was armed must
                        // not clear the newer reference.
                        if (WeiTuoLoginManagerNew.this.mWtlgTimerTask == this) {
                            WeiTuoLoginManagerNew.this.mWtlgTimerTask = null;
                        }
                        WeiTuoLoginManagerNew.this.onTimeOutArraive();
                    }
                };
                WeiTuoLoginManagerNew.this.showWaitingDialog();
                if (WeiTuoLoginManagerNew.this.mWtlgTimer == null) {
                    WeiTuoLoginManagerNew.this.mWtlgTimer = new Timer("timer_WeituoLogin");
                }
                if (WeiTuoLoginManagerNew.this.mWtlgTimer != null && WeiTuoLoginManagerNew.this.mWtlgTimerTask != null) {
                    // One-shot delay of 22000 ms, so the timeout fires once 22 seconds after
                    // scheduling, with no repeat.
                    WeiTuoLoginManagerNew.this.mWtlgTimer.schedule(WeiTuoLoginManagerNew.this.mWtlgTimerTask, 22000L);
                }
            }
        });
    }

    private void showWaitingDialog() {
        showNoTipsDialog();
    }

    /**
     * Any dialog that is still showing is dismissed first, so only one waiting dialog is tracked;
     * with no current activity the field stays null.
     */
    private void showNoTipsDialog() {
        Dialog dialog = this.mWaitingDialog;
        if (dialog != null && dialog.isShowing()) {
            this.mWaitingDialog.dismiss();
            this.mWaitingDialog = null;
        }
        try {
            Activity currentActivity = MiddlewareProxy.getCurrentActivity();
            if (currentActivity != null) {
                this.mWaitingDialog = new HXProgressDialog(currentActivity, R.style.HXNoMessageDialogStyle);
                this.mWaitingDialog.show();
            }
        } catch (Exception e) {
            // If creating or showing failed, the partly built dialog is released through onRemove
            // and the field is reset, so the next call starts fresh.
            Dialog dialog2 = this.mWaitingDialog;
            if (dialog2 != null && (dialog2 instanceof HXProgressDialog)) {
                ((HXProgressDialog) dialog2).onRemove();
            }
            this.mWaitingDialog = null;
            Log.printStackTrace(e);
        }
    }

    /**
     * Called on the Timer thread. Strings are resolved there, but the dialog is built on the main
     * thread; with no current activity at that moment, nothing is shown and no retry starts.
     */
    private void onTimeOutArraive() {
        final String title = HexinApplication.getHxApplication().getResources().getString(R.string.logind_fail);
        final String content = HexinApplication.getHxApplication().getResources().getString(R.string.weituo_login_timeout);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Activity currentActivity = MiddlewareProxy.getCurrentActivity();
                if (currentActivity != null) {
                    String okText = HexinApplication.getHxApplication().getResources().getString(R.string.button_ok);
                    final Dialog oneBtnDialog = DialogFactory.getOneBtnDialog(currentActivity, title, content, okText);
                    ((Button) oneBtnDialog.findViewById(R.id.ok_btn)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Dialog dialog = oneBtnDialog;
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
                    // The timeout is reported with code 3 before the failure dialog appears.
                    MiddlewareProxy.recordWeituoException(3, -1);
                    oneBtnDialog.show();
                    // Dismissing the timeout dialog starts a new login attempt
                    oneBtnDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            WeiTuoLoginManagerNew.getInstance().loginWeiTuo();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void request() {
    }

    @Override
    public void receive(StuffBaseStruct stuffBaseStruct) {
    }

    /**
     * Sends the stored user name and password with empty texts, zero codes and account nature type
     * 4. If no login info can be built, no request goes out, but the timeout armed by loginWeiTuo
     * still fires and shows the failure dialog.
     */
    public void loginThs() {
        String userName = SPConfig.getStringSPValue("sp_weituo_user_name", "sp_key_weituo_user_name");
        String password = SPConfig.getStringSPValue("sp_weituo_user_password", "sp_key_weituo_user_password");
        MiddlewareProxy.getUserInfo().getPhoneNum();
        String sessionId = MiddlewareProxy.getmRuntimeDataManager().getSessionId();
        // Logs only whether a session id exists, never its value.
        Log.e(this.TAG, "sessionId present = " + (sessionId != null));
        TransLoginInfo buildWeituoLoginInfo = buildWeituoLoginInfo("", 0, 0, "", userName, password, 4, false, sessionId);
        if (buildWeituoLoginInfo != null) {
            this.mWeituoLoginClient.loginWeiTuo(buildWeituoLoginInfo, 4);
        }
    }

    /**
     * Returns null when branch info for id "90022" is missing or its login string cannot be built.
     * Codes become strings, so firstCode 0 becomes "0". The fixed "1" and a null argument are
     * passed in every case.
     */
    protected TransLoginInfo buildWeituoLoginInfo(String firstText, int firstCode, int secondCode, String secondText, String account, String password, int accountNatureType, boolean flag, String sessionId) {
        WeituoYYBInfo gmgYYBInfoById = HkUsYYBInfoManager.getGmgYYBInfoById("90022");
        if (gmgYYBInfoById == null) {
            return null;
        }
        String yybInfo = TransLoginInfo.buildLoginYYBInfo(gmgYYBInfoById);
        if (yybInfo != null) {
            String firstCodeText = String.valueOf(firstCode);
            String secondCodeText = String.valueOf(secondCode);
            BaseAccount baseAccount = this.mCurrentAccount;
            boolean isSynccc = baseAccount != null ? baseAccount.isSynccc() : false;
            TransLoginInfo transLoginInfo = new TransLoginInfo(account, password, firstText, firstCodeText, secondCodeText, secondText, yybInfo, null, flag, "1", isSynccc, sessionId);
            // Set after construction because the constructor takes no nature type.
            transLoginInfo.accountNatureType = accountNatureType;
            return transLoginInfo;
        }
        return null;
    }
}
