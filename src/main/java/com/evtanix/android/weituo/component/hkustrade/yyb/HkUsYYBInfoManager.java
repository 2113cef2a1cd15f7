/*
 * Keeps the process-wide list of HK/US broker entries (HkUsYYBInfo), tracks which entry is logged
 * in and which is selected, and saves the list to a per-user file encrypted with DES. A new list
 * comes in through loadYYB or notifyNewYYBListReceive, which carry over the selection, replace the
 * list's contents and save them. Relogin, logout and switch-account flows post message codes to a
 * main-looper Handler, which shows or dismisses one tip dialog or opens frame 2628. getInstance
 * registers the singleton as a UserChangeListener and destroyInstance unregisters it. A user-name
 * change deletes the file and empties the list.
 */
package com.evtanix.android.weituo.component.hkustrade.yyb;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.android.weituo.hkustrade.HkUsQsConfig;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.EQAppFrame;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.environment.UserChangeListener;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.security.DESEngine;
import com.evtanix.util.Log;
import com.evtanix.util.config.FileConfig;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class HkUsYYBInfoManager implements UserChangeListener {
    private static final String TAG = "HkUsYYBInfoManager";
    private static final String VERSION = "1.0";
    private static final boolean ENCRYPTION = true;
    /**
     * Shared engine built once in the static block from deskey; saveInfo encrypts the whole
     * serialized buffer with it before writing.
     */
    private static final DESEngine des;
    private static final byte[] deskey;
    /**
     * Created lazily by getInstance and dropped by destroyInstance; both are synchronized on the
     * class, so only one instance exists at a time.
     */
    private static HkUsYYBInfoManager instance;
    public static final int INDEX_FUNC_PT = 0;
    public static final int INDEX_FUNC_RZRQ = 1;
    /**
     * Final and only changed in place (clear, addAll), so a reference obtained from getYybList
     * sees later replacements and clears.
     */
    private final ArrayList<HkUsYYBInfo> yybList;
    /**
     * Set by setCurrentLoginYYB and setCurrentLoginYYBAndAccount; cleared by logoutAllAccount and
     * by a failed relogin. reloginLastAccount needs it and its last successful account.
     */
    private HkUsYYBInfo currentLoginYYB;
    /**
     * Saved by wtid and qsid in saveInfo; copyStat points it at the matching entry of an incoming
     * list, or sets it to null when none matches.
     */
    private HkUsYYBInfo currentSelectYYB;
    /**
     * Message codes handled by mHandler; code 4 is also what showTipsDialog posts itself, 2000 ms
     * later, to auto-dismiss a tip.
     */
    public static final int SHOW_SWITCH_DIALOG = 1;
    public static final int SWITCH_SUCCESS_DIALOG = 2;
    public static final int SWITCH_FAILD_DIALOG = 3;
    public static final int DISMISS_SWITCH_DIALOG = 4;
    public static final int ACCOUNT_RELOGIN = 6;
    public static final int ACCOUNT_RELOGIN_FAILD = 7;
    public static final int LOGOUT_MONI_DIALOG = 8;
    public static final int GOTO_WEITUOLOGIN = 9;

    private SwitchAccountDialog mSwitchAccountDialog;
    /**
     * The single tip dialog: showTipsDialog dismisses any showing one before making a new one, and
     * messages 2 and 4 dismiss it.
     */
    private Dialog mDialog;


    /**
     * Bound to the main looper, so messages posted from any thread do their dialog and navigation
     * work on the UI thread.
     */
    public Handler mHandler;

    /**
     * Dotted string starting at "1.0"; saveInfo writes it first in the file, and
     * clearAllWeituoInfo resets it.
     */
    private String version;

    private HkUsYYBInfoManager() {
        this.yybList = new ArrayList<>();
        this.version = "1.0";
        this.currentLoginYYB = null;
        this.currentSelectYYB = null;
        this.mSwitchAccountDialog = new SwitchAccountDialog();
        this.mHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(final Message msg) {
                switch (msg.what) {
                    // Posted by reloginLastAccount(true); the tip stays up until it is replaced or
                    // dismissed, and it is shown only while a trade page has focus.
                    case 6: {
                        if (HkUsYYBInfoManager.this.isInWeituo()) {
                            HkUsYYBInfoManager.this.showTipsDialog("正在连接交易系统", false);
                            break;
                        }
                        break;
                    }
                    // Same page check as code 6, but this tip auto-dismisses after 2 s.
                    case 7: {
                        if (HkUsYYBInfoManager.this.isInWeituo()) {
                            HkUsYYBInfoManager.this.showTipsDialog("重连失败，请重新登录!", true);
                            break;
                        }
                        break;
                    }
                    // Shown whatever page has focus; a later code 2 or 4 removes it.
                    case 1: {
                        HkUsYYBInfoManager.this.showTipsDialog("正在切换帐号...", false);
                        break;
                    }
                    case 2:
                    case 4: {
                        if (HkUsYYBInfoManager.this.mDialog != null && HkUsYYBInfoManager.this.mDialog.isShowing()) {
                            HkUsYYBInfoManager.this.mDialog.dismiss();
                            break;
                        }
                        break;
                    }
                    // Failure tip that auto-dismisses after 2 s, unlike the code-1 progress tip it
                    // usually replaces.
                    case 3: {
                        HkUsYYBInfoManager.this.showTipsDialog("切换失败!", true);
                        break;
                    }
                    case 8: {
                        HkUsYYBInfoManager.this.showTipsDialog(HexinApplication.getHxApplication()
                                .getResources().getString(R.string.weituo_jiaoyi_exit_moni_msg_text), true);
                        break;
                    }
                    // Posted by gotoWeituoLoginFirst; the optional StuffBaseStruct in msg.obj is
                    // passed on as the frame action's EQGotoParam, and without it the action has
                    // no param.
                    case 9: {
                        StuffBaseStruct obj = null;
                        if (msg.obj != null) {
                            obj = (StuffBaseStruct) msg.obj;
                        }
                        EQGotoFrameAction eqGotoFrameAction = new EQGotoFrameAction(0, 2628);
                        eqGotoFrameAction.setRuningInUIThread(false);
                        if (obj != null) {
                            eqGotoFrameAction.setParam(new EQGotoParam(0, obj));
                        }
                        MiddlewareProxy.executorAction(eqGotoFrameAction);
                        break;
                    }
                }
            }
        };
    }

    /**
     * Registers the listener only on the call that creates the instance; if no UserInfo exists at
     * that moment, later calls do not register it.
     */
    public static synchronized HkUsYYBInfoManager getInstance() {
        if (HkUsYYBInfoManager.instance == null) {
            HkUsYYBInfoManager.instance = new HkUsYYBInfoManager();
            final UserInfo userInfo = MiddlewareProxy.getUserInfo();
            if (userInfo != null) {
                userInfo.addUserChangeListener(HkUsYYBInfoManager.instance);
            }
        }
        return HkUsYYBInfoManager.instance;
    }


    /**
     * True only when a page has focus and its id lies in one of the four inclusive ranges; for
     * example 2628 gives true, while 2616 and 2900 fall in the gaps and give false.
     */
    private boolean isInWeituo() {
        if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getCurFocusPage() != null) {
            final int pageId = MiddlewareProxy.getUiManager().getCurFocusPage().getId();
            // Page id ranges that belong to the trade pages
            if ((pageId >= 2601 && pageId <= 2615)
                    || (pageId >= 2617 && pageId <= 2699)
                    || (pageId >= 2830 && pageId <= 2899)
                    || (pageId >= 2901 && pageId <= 2913)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing unless the UI manager's activity is a Hexin whose getActivityState() is 6. It
     * shows a centred white TextView in a new dialog, replacing any showing one; with autoDismiss
     * it posts code 4 for 2000 ms later. Exceptions from show() are printed, not rethrown.
     */
    private void showTipsDialog(final String msg, final boolean autoDismiss) {
        if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getActivity() instanceof Hexin) {
            final Hexin hexin = (Hexin) MiddlewareProxy.getUiManager().getActivity();
            if (hexin.getActivityState() != 6) {
                return;
            }
            if (this.mDialog != null && this.mDialog.isShowing()) {
                this.mDialog.dismiss();
            }
            final TextView messageView = new TextView(hexin);
            messageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            messageView.setPadding(0, 15, 0, 15);
            messageView.setGravity(Gravity.CENTER);
            messageView.setText(msg);
            messageView.setTextColor(HexinApplication.getHxApplication().getResources().getColor(R.color.white));
            this.mDialog = this.createDialog(messageView);
            if (this.mDialog == null) {
                return;
            }
            try {
                this.mDialog.show();
                if (autoDismiss) {
                    this.mHandler.sendEmptyMessageDelayed(4, 2000L);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns null when there is no activity; it does not null-check getUiManager() itself, and
     * showTipsDialog checks that before calling. The window width comes from a dimension resource.
     */
    private Dialog createDialog(final View view) {
        if (MiddlewareProxy.getUiManager().getActivity() == null) {
            return null;
        }
        final Dialog dialog = new Dialog(MiddlewareProxy.getUiManager().getActivity(), R.style.MiddleTipDialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.hexin_middle_tip_dialog_bg);
        dialog.getWindow().getAttributes().width = HexinApplication.getHxApplication().getResources().getDimensionPixelSize(R.dimen.switch_account_dialog_width);
        return dialog;
    }

    /**
     * Order matters: every account is logged out first, then the disconnect request is sent, then
     * the login state is read before it is cleared. Only if it was logged in does the frame-2602
     * action carry the 2021 param.
     */
    public void exitWeituoTrade() {
        this.logoutAllAccount();
        HexinApplication.getHxApplication().setLogoutFromMoni(false);
        final EQGotoFrameAction eqGotoFrameAction = new EQGotoFrameAction(0, 2602);
        this.disconnectRequest();
        final EQAppFrame eqFrame = AppEntryHolder.getEQAppFrame();
        boolean tempValue = false;
        if (eqFrame != null) {
            final RuntimeDataManager dataManager = eqFrame.getRuntimeDataManager();
            if (dataManager != null) {
                tempValue = dataManager.isLoginState();
                dataManager.setLoginState(false);
            }
        }
        if (tempValue) {
            eqGotoFrameAction.setParam(new EQGotoParam(0, 2021));
        }
        MiddlewareProxy.executorAction(eqGotoFrameAction);
    }

    /**
     * Fire-and-forget request with fixed identifiers and an empty body; no reply is handled here.
     */
    private void disconnectRequest() {
        final String _request = "";
        MiddlewareProxy.request(2602, 20307, 10000, 1310720, _request);
    }

    /**
     * Resets the accounts of every entry and forgets the logged-in entry; currentSelectYYB is left
     * as it is, so the selection survives a logout.
     */
    public void logoutAllAccount() {
        for (final HkUsYYBInfo yybInfo : this.yybList) {
            yybInfo.resetAllAccount();
        }
        this.currentLoginYYB = null;
        MiddlewareProxy.request(2680, 1817, -1, "reqctrl=2021", true, true);
    }

    /**
     * Counts the items SwitchAccountDialog would list for the current entries; a null result or
     * fewer than two items gives false.
     */
    public static boolean isHaveManyAccount() {
        final ArrayList<SwitchAccountDialog.ItemEnity> itemEnities = SwitchAccountDialog.createItemEnityList(getInstance().yybList);
        return itemEnities != null && itemEnities.size() >= 2;
    }

    /**
     * Picks the entry whose last successful account has the greatest login-success time and skips
     * entries without one. The strict < keeps the earlier entry on a tie: times 5, 9, 9 return the
     * second entry. An empty list gives null.
     */
    public static HkUsYYBInfo getLastLoginSuccessHkUsYYBInfo(final ArrayList<HkUsYYBInfo> yybInfos) {
        HkUsYYBInfo latesthkusYYBInfo = null;
        for (final HkUsYYBInfo hkUsYYBInfo : yybInfos) {
            if (hkUsYYBInfo.getLastLoginSuccessAccount() != null) {
                if (latesthkusYYBInfo == null || latesthkusYYBInfo.getLastLoginSuccessAccount() == null
                        || latesthkusYYBInfo.getLastLoginSuccessAccount().getLoginSuccessTime() < hkUsYYBInfo.getLastLoginSuccessAccount().getLoginSuccessTime()) {
                    latesthkusYYBInfo = hkUsYYBInfo;
                }
            }
        }
        return latesthkusYYBInfo;
    }

    /**
     * Returns false and does nothing when there is no logged-in entry or it has no last successful
     * account. Otherwise it starts a login with that account's stored passwords and returns true
     * at once; the result comes only through the listener. On failure the logged-in entry is
     * cleared, and frame 2628 is opened if a trade page has focus. Success does nothing here.
     */
    public boolean reloginLastAccount(final boolean tips) {
        if (this.currentLoginYYB == null || this.currentLoginYYB.getLastLoginSuccessAccount() == null) {
            return false;
        }
        final HkUsAccount account = this.currentLoginYYB.getLastLoginSuccessAccount();
        WeituoLoginManager.getInstance().loginWeiTuo(new WeituoLoginManager.WeituoLoginStateListener() {
            @Override
            public void onWeituoLoginSuccess(final String protocalId, final String account, final String qsid, final String qsname) {
            }

            @Override
            public void onWeituoLoginFaild(final String protocalId, final String account, final String qsid, final String qsname) {
                if (HkUsYYBInfoManager.this.isInWeituo()) {
                    HkUsYYBInfoManager.this.gotoWeituoLoginFirst(null);
                }
                HkUsYYBInfoManager.this.currentLoginYYB = null;
            }
        }, account.getComPWDText(), 0, 0, account.getDynamicPWDText(), account.getAccount(), account.getPWDText(), this.currentLoginYYB, 1);
        // The tip is posted after the login call starts; code 6 shows it only while a trade page
        // has focus.
        if (tips) {
            this.mHandler.sendEmptyMessage(6);
        }
        return true;
    }

    /**
     * Uses the same test as reloginLastAccount: when no relogin is possible it opens frame 2628
     * with obj; otherwise obj is not used and the relogin shows the tip.
     */
    public void reLoginFromServer(final StuffBaseStruct obj) {
        if (this.currentLoginYYB == null || this.currentLoginYYB.getLastLoginSuccessAccount() == null) {
            this.gotoWeituoLoginFirst(obj);
        } else {
            this.reloginLastAccount(true);
        }
    }

    /**
     * Posts instead of navigating directly, so the frame change always runs on the main thread
     * after the message currently being handled.
     */
    public void gotoWeituoLoginFirst(final StuffBaseStruct obj) {
        final Message msg = this.mHandler.obtainMessage();
        msg.obj = obj;
        msg.what = 9;
        this.mHandler.sendMessage(msg);
    }

    /**
     * No-op without an activity; the dialog gets the live yybList, not a copy made here.
     */
    public void showSwitchAccountDialog(final WeituoLoginManager.WeituoLoginStateListener listener) {
        if (MiddlewareProxy.getUiManager().getActivity() == null) {
            return;
        }
        this.mSwitchAccountDialog.show(MiddlewareProxy.getUiManager().getActivity(), this.yybList, listener);
    }

    /**
     * Returns the first entry matching both ids, or null. The private list overload below takes
     * qsid before wtid, the reverse order of this one.
     */
    public HkUsYYBInfo getYYBInfoById(final String wtid, final String qsid) {
        for (final HkUsYYBInfo yybInfo : this.yybList) {
            if (yybInfo.wtid.equals(wtid) && yybInfo.qsid.equals(qsid)) {
                return yybInfo;
            }
        }
        return null;
    }

    /**
     * Matches on qsid alone, so when several entries share a qsid the earliest in the list wins.
     */
    public HkUsYYBInfo getYYBInfoById(final String qsid) {
        for (final HkUsYYBInfo yybInfo : this.yybList) {
            if (yybInfo.qsid.equals(qsid)) {
                return yybInfo;
            }
        }
        return null;
    }

    /**
     * Used by copyStat for ZZ-type entries, which are matched on qsid only; a null or empty list
     * gives null.
     */
    private HkUsYYBInfo getYYBInfoById(final ArrayList<HkUsYYBInfo> yyblist, final String qsid) {
        if (yyblist == null || yyblist.size() == 0) {
            return null;
        }
        for (final HkUsYYBInfo yybInfo : yyblist) {
            if (yybInfo.qsid.equals(qsid)) {
                return yybInfo;
            }
        }
        return null;
    }

    private HkUsYYBInfo getYYBInfoById(final ArrayList<HkUsYYBInfo> yyblist, final String qsid, final String wtid) {
        if (yyblist == null || yyblist.size() == 0) {
            return null;
        }
        for (final HkUsYYBInfo yybInfo : yyblist) {
            if (yybInfo.wtid.equals(wtid) && yybInfo.qsid.equals(qsid)) {
                return yybInfo;
            }
        }
        return null;
    }

    /**
     * Looks only at the first character: "10" and "1" give true, "01" and "" give false.
     */
    public static boolean isYYBSupported(final String stockbusinflag) {
        return stockbusinflag != null && stockbusinflag.length() != 0 && stockbusinflag.length() > 0 && stockbusinflag.charAt(0) == '1';
    }

    /**
     * Exact match, unlike isYYBSupported: "0" gives true, while "00" and "10" give false.
     */
    public static boolean isYYBSupportedHK(final String stockbusinflag) {
        return stockbusinflag != null && stockbusinflag.length() != 0 && stockbusinflag.equals("0");
    }

    /**
     * Exact match: "1" gives true, but "10" gives false even though isYYBSupported accepts it.
     */
    public static boolean isYYBSupportedUS(final String stockbusinflag) {
        return stockbusinflag != null && stockbusinflag.length() != 0 && stockbusinflag.equals("1");
    }

    public ArrayList<HkUsYYBInfo> getYybList() {
        return this.yybList;
    }

    /**
     * Bounds-checked: any index outside 0..size-1 gives null instead of throwing.
     */
    public HkUsYYBInfo getWeituoUserInfo(final int index) {
        if (index < 0 || index >= this.yybList.size()) {
            return null;
        }
        return this.yybList.get(index);
    }

    public int getYybListSize() {
        return this.yybList.size();
    }

    /**
     * Marks the new entry as logged in; passing null clears the field but leaves the previous
     * entry's isLogin flag unchanged.
     */
    public void setCurrentLoginYYB(final HkUsYYBInfo info) {
        this.currentLoginYYB = info;
        if (info != null) {
            this.currentLoginYYB.isLogin = true;
        }
    }

    public void setCurrentSelectYYB(final HkUsYYBInfo info) {
        this.currentSelectYYB = info;
    }

    /**
     * The field is overwritten by the lookup even when it fails, so a miss leaves currentLoginYYB
     * null and returns false. A match returns true whether or not an account matched accountdetail
     * and pwd; only a matched account gets loginSuccess().
     */
    protected boolean setCurrentLoginYYBAndAccount(String wtid, String qsid, String accountdetail, String pwd) {
        this.currentLoginYYB = getYYBInfoById(wtid, qsid);
        if (this.currentLoginYYB != null) {
            this.currentLoginYYB.isLogin = true;
        } else {
            return false;
        }
        HkUsAccount account = this.currentLoginYYB.getAccountByAccountInfo(accountdetail, pwd);
        if (account != null) {
            account.loginSuccess();
        }
        return true;
    }

    public HkUsYYBInfo getCurrentLoginYYB() {
        return this.currentLoginYYB;
    }

    public HkUsYYBInfo getCurrentSelectYYB() {
        return this.currentSelectYYB;
    }

    /**
     * Falls back to 0 when nothing is selected or the selection is not in the list, so an empty
     * list also gives 0 and callers must check the size themselves.
     */
    public int getSelectYYBIndex() {
        return (this.getYybIndex(this.currentSelectYYB) == -1) ? 0 : this.getYybIndex(this.currentSelectYYB);
    }

    /**
     * indexOf compares with equals(); a null entry or an empty list gives -1.
     */
    public int getYybIndex(final HkUsYYBInfo info) {
        if (info == null) {
            return -1;
        }
        if (this.yybList.size() > 0) {
            return this.yybList.indexOf(info);
        }
        return -1;
    }

    /**
     * Writes the same file as saveYybInfoToLocal, but bumps version first, so the file records
     * that the list changed.
     */
    public void saveYybInfoToUdataAndLocal() {
        // Bump the version by 0.1, e.g. "1.0" -> "1.1"
        final double v = Double.parseDouble(this.version);
        // Tracing "1.0": it parses to 1.0, times 10 truncates to 10, plus 1 gives "11", and
        // inserting the dot before the last digit gives "1.1".
        this.version = Integer.toString((int) (v * 10.0) + 1);
        final StringBuilder sb = new StringBuilder();
        sb.append(this.version);
        sb.insert(sb.toString().length() - 1, '.');
        this.version = sb.toString();
        this.saveInfo();
    }

    /**
     * Saves the current state without touching version.
     */
    public void saveYybInfoToLocal() {
        this.saveInfo();
    }

    @Override
    public void onNameChanged(final String oldName, final String newName) {
        // Any real name change, or a first name after none, deletes the saved file and empties the
        // list; the same name keeps everything.
        if (oldName == null || !oldName.equals(newName)) {
            this.clearAllWeituoInfo();
        }
    }

    @Override
    public void onSidChanged(final String oldSid, final String newSid) {
    }

    @Override
    public boolean isMultiable() {
        return false;
    }

    @Override
    public String getUserLicense() {
        return "HkUsYYBInfoManager";
    }

    /**
     * After this, the next getInstance builds a fresh manager with an empty list and registers it
     * again if UserInfo exists.
     */
    public static synchronized void destroyInstance() {
        if (HkUsYYBInfoManager.instance != null) {
            final UserInfo userInfo = MiddlewareProxy.getUserInfo();
            if (userInfo != null) {
                userInfo.removeUserChangeListener(HkUsYYBInfoManager.instance);
            }
            HkUsYYBInfoManager.instance = null;
        }
    }

    /**
     * Searches only the selected entry's accounts and compares each trimmed stored account with
     * the argument, which is not trimmed. It removes the first match through removeSameAccount and
     * returns at once, so the iterator is never advanced after the removal. No selection, no
     * accounts or no match gives false.
     */
    public boolean deleteAccountInfo(final String account) {
        if (this.currentSelectYYB != null && this.currentSelectYYB.getAccountList().size() > 0) {
            final Iterator<HkUsAccount> iterator = this.currentSelectYYB.getAccountList().iterator();
            while (iterator.hasNext()) {
                final HkUsAccount accountInfo = iterator.next();
                if (accountInfo.getAccount().trim().equals(account)) {
                    this.currentSelectYYB.removeSameAccount(accountInfo);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An empty list counts as having no detail, and one entry without detail makes the whole
     * result false.
     */
    public boolean isHaveYYBListDetail() {
        if (this.yybList.size() == 0) {
            return false;
        }
        for (int i = 0; i < this.yybList.size(); ++i) {
            if (!this.yybList.get(i).isHaveDetailInfo()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Skipped when there is no UserInfo, the list is null, the user id is empty or the name is
     * null. Because clearAllWeituoInfo empties yybList before notifyNewYYBListReceive runs
     * copyStat, only the selected entry is carried over; per-entry selected accounts from the old
     * list are not.
     */
    public void loadYYB(final ArrayList<HkUsYYBInfo> newyybList) {
        if (MiddlewareProxy.getUserInfo() == null || newyybList == null) {
            return;
        }
        final String userid = MiddlewareProxy.getUserInfo().getUserid();
        final String uname = MiddlewareProxy.getUserInfo().getUserName();
        if (userid == null || userid.length() <= 0 || uname == null) {
            return;
        }
        this.clearAllWeituoInfo();
        this.notifyNewYYBListReceive(newyybList);
    }

    /**
     * The path is relative to the application's files directory, the same base deleteFile uses.
     */
    public boolean isFileExist(final String fileName) {
        final File file = new File(HexinApplication.getHxApplication().getFilesDir(), fileName);
        if (!file.exists()) {
            return false;
        }
        return true;
    }

    private void deleteFile(final String fileName) {
        final File file = new File(HexinApplication.getHxApplication().getFilesDir(), fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Prefixes the trimmed user name and an underscore: name " abc " with "weituo_gm.dat" gives
     * "abc_weituo_gm.dat". Without UserInfo the plain name is returned. saveInfo builds its path
     * the same way.
     */
    public String getFileName(final String fileName) {
        final UserInfo userInfo = MiddlewareProxy.getUserInfo();
        if (userInfo != null) {
            return userInfo.getUserName().trim() + "_" + fileName;
        }
        return fileName;
    }

    /**
     * Serializes everything into memory first and opens the file only afterwards, so a failure
     * while serializing leaves the existing file untouched. Exceptions are logged, not rethrown,
     * and callers cannot tell whether the save happened.
     */
    private void saveInfo() {
        final ByteArrayOutputStream outBuffer = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(outBuffer);
        try {
            // Header order is version, selected wtid, selected qsid (empty strings when nothing is
            // selected), then the entry count; any reader must use exactly this order.
            out.writeUTF(this.version);
            out.writeUTF((this.currentSelectYYB == null) ? "" : this.currentSelectYYB.wtid);
            out.writeUTF((this.currentSelectYYB == null) ? "" : this.currentSelectYYB.qsid);
            final int size = this.yybList.size();
            out.writeInt(size);
            for (int i = 0; i < size; ++i) {
                final HkUsYYBInfo yybInfo = this.yybList.get(i);
                // writeUTF throws on a null string, so a null field in any entry aborts the whole
                // save through the Exception branch.
                out.writeUTF(yybInfo.area);
                out.writeUTF(yybInfo.qsname);
                out.writeUTF(yybInfo.pinyin);
                out.writeUTF(yybInfo.yybname);
                out.writeUTF(yybInfo.wtid);
                out.writeUTF(yybInfo.qsid);
                out.writeUTF(yybInfo.dtkltype);
                out.writeUTF(yybInfo.getzb);
                out.writeUTF(yybInfo.zztype);
                // Empty string when the entry has no selected account; the account count comes
                // next and is written before yybfunc, then the accounts themselves.
                out.writeUTF((yybInfo.currentSelectAccount == null) ? "" : yybInfo.currentSelectAccount.getAccount());
                out.writeInt(yybInfo.getAccountList().size());
                out.writeUTF(yybInfo.yybfunc);
                for (final HkUsAccount info : yybInfo.getAccountList()) {
                    // Each account writes its own fields in a format defined by HkUsAccount; the
                    // count written above tells a reader how many records follow.
                    info.saveFromStream(out);
                }
            }
            final byte[] buffer = outBuffer.toByteArray();
            // Encrypts the buffer in place before it is written
            HkUsYYBInfoManager.des.RunDes(buffer, 0, buffer.length, true);
            // Per-user name built as in getFileName, so clearAllWeituoInfo deletes the same user's
            // file.
            String pathName = "weituo_gm.dat";
            final UserInfo userInfo = MiddlewareProxy.getUserInfo();
            if (userInfo != null) {
                pathName = userInfo.getUserName().trim() + "_weituo_gm.dat";
            }
            final OutputStream outputStream = FileConfig.openFileOutputStream(HexinApplication.getHxApplication(), pathName);
            final DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
            try {
                dataOutputStream.write(buffer);
            } finally {
                // Closes the underlying stream even when the write fails; the IOException still
                // reaches the outer handler.
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "saveInfo IOException " + e.getMessage());
        } catch (Exception e2) {
            Log.e(TAG, "saveInfo Exception " + e2.getMessage());
        } finally {
            try {
                outBuffer.close();
                out.close();
            } catch (IOException e3) {
                Log.e(TAG, "saveInfo Do nothing IOException:" + e3.getMessage());
            }
        }
    }

    /**
     * Must run before yybList is replaced, because it reads the old entries. ZZ-type entries (by
     * getzb) are matched on qsid alone, others on qsid and wtid. The selection becomes the
     * matching new entry, or null when none matches. Each old entry's selected account name is
     * copied onto its match when both exist.
     */
    private void copyStat(final ArrayList<HkUsYYBInfo> newlist) {
        HkUsYYBInfo tempinfo = null;
        if (this.currentSelectYYB != null) {
            if (HkUsYYBInfo.isZZType(this.currentSelectYYB.getzb)) {
                tempinfo = this.getYYBInfoById(newlist, this.currentSelectYYB.qsid);
            } else {
                tempinfo = this.getYYBInfoById(newlist, this.currentSelectYYB.qsid, this.currentSelectYYB.wtid);
            }
            this.currentSelectYYB = tempinfo;
        }
        if (this.yybList.size() > 0 && newlist.size() > 0) {
            for (final HkUsYYBInfo newInfo : this.yybList) {
                final HkUsAccount account = newInfo.getCurrentSelectAccount();
                if (HkUsYYBInfo.isZZType(newInfo.getzb)) {
                    tempinfo = this.getYYBInfoById(newlist, newInfo.qsid);
                } else {
                    tempinfo = this.getYYBInfoById(newlist, newInfo.qsid, newInfo.wtid);
                }
                if (account == null || tempinfo == null) {
                    continue;
                }
                tempinfo.setCurrentSelectAccountName(account.getAccount());
            }
        }
    }

    /**
     * Order: carry the selection over, replace the contents, save, then open frame 2628 if a trade
     * page other than 2628 has focus. The focus check is safe to chain because isInWeituo already
     * confirmed a focused page.
     */
    protected void notifyNewYYBListReceive(final ArrayList<HkUsYYBInfo> newList) {
        if (newList == null) {
            return;
        }
        this.copyStat(newList);
        this.yybList.clear();
        this.yybList.addAll(newList);
        this.saveInfo();
        if (this.isInWeituo() && MiddlewareProxy.getUiManager().getCurFocusPage().getId() != 2628) {
            this.gotoWeituoLoginFirst(null);
        }
    }

    /**
     * Resets only the file, the list and the version; currentLoginYYB and currentSelectYYB keep
     * their references.
     */
    private void clearAllWeituoInfo() {
        final String fileName = this.getFileName("weituo_gm.dat");
        if (this.isFileExist(fileName)) {
            this.deleteFile(fileName);
        }
        this.yybList.clear();
        this.version = "1.0";
    }

    static {
        // Runs once at class load, before any instance exists, so des is ready whenever saveInfo
        // runs.
        HkUsYYBInfoManager.instance = null;
        deskey = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        des = new DESEngine(HkUsYYBInfoManager.deskey);
    }

    // whether a trade broker entry is one of the HK/US (GMG) brokers HkUsQsConfig knows
    public static boolean isGmgQsWeiTuoYYBInfo(final WeituoYYBInfo info) {
        return info != null && HkUsQsConfig.getQsInfoByQsId(info.qsid) != null;
    }

    // the trade broker entry of the HK/US broker with this qsid, null when there is none
    public static WeituoYYBInfo getGmgYYBInfoById(final String qsid) {
        // Looks up the general trade account manager first, then keeps the result only if
        // HkUsQsConfig knows its qsid.
        final WeituoYYBInfo info = WeituoAccountManager.getInstance().getYYBInfoById(qsid);
        return isGmgQsWeiTuoYYBInfo(info) ? info : null;
    }

    // the trade broker entry of the HK/US broker with this name in the HK/US broker list
    public static WeituoYYBInfo getGmgYYBInfoByQsName(final String qsName) {
        // Takes the first entry whose qsname equals the argument and resolves it through its qsid,
        // so a matching name can still give null when no trade entry exists for that qsid.
        for (final HkUsYYBInfo yybInfo : getInstance().yybList) {
            if (yybInfo.qsname.equals(qsName)) {
                return getGmgYYBInfoById(yybInfo.qsid);
            }
        }
        return null;
    }

    // the trade broker entries of the HK/US brokers, in the order of the HK/US broker list; a
    // broker without a trade entry is left out (HkUsTradeLoginNew's broker picker)
    public static ArrayList<WeituoYYBInfo> getGMGYYBInfoList() {
        final ArrayList<WeituoYYBInfo> infos = new ArrayList<WeituoYYBInfo>();
        for (final HkUsYYBInfo yybInfo : getInstance().yybList) {
            final WeituoYYBInfo info = getGmgYYBInfoById(yybInfo.qsid);
            if (info != null) {
                infos.add(info);
            }
        }
        return infos;
    }
}
