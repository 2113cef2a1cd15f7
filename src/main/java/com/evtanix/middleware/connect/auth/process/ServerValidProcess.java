/*
 * Final step of the main chain: reads the reply's validity byte and either drops the passport and
 * reconnects, tries the next trading server, or completes login. Completing login grants level 1
 * permission, may restore a trading session, reports success, sets level 2 permission, reconnects
 * the quote servers, flushes buffered requests, shows or defers the reply's notice and sends the
 * client to the page for the frame. Several paths return before processNext.
 */
package com.evtanix.middleware.connect.auth.process;

import android.text.TextUtils;

import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.ui.framework.TabUIManager;
import com.evtanix.android.weituo.hkustrade.login.LoginUserManager;
import com.evtanix.android.weituo.hkustrade.login.WeituoReconnectionManager;
import com.evtanix.app.AndroidAppFrame;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.AppNetOperationManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.connect.auth.AuthClient;
import com.evtanix.middleware.connect.auth.AuthProcessData;
import com.evtanix.middleware.connect.auth.Level1AuthReplyHelper;
import com.evtanix.middleware.connect.auth.Level2AuthManager;
import com.evtanix.middleware.connect.auth.process.base.AuthProcess;
import com.evtanix.middleware.connect.auth.util.PassportHelper;
import com.evtanix.middleware.connect.request.WTRequestManager;
import com.evtanix.middleware.connect.server.ConnectHelper;
import com.evtanix.middleware.connect.server.WTServer;
import com.evtanix.middleware.session.CommunicationManager;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.AppUtil;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.config.SPConfig;

/**
 * 处理监管授权
 */
public class ServerValidProcess extends AuthProcess {

    @Override
    public void process(AuthProcessData data, AuthClient client) {
        byte serverValid = data.getServerValid();
        int frameId = data.getFrameId();

        // Bits 0x08 and 0x10 only delete the stored passport and let processing go on; bit 0x20
        // also deletes it but reconnects at once and stops, while the level 1 step waits before
        // reconnecting.
        if ((serverValid & 0x08) == 0x08) {
            PassportHelper.deletePassport();
        }
        if ((serverValid & 0x10) == 0x10) {
            PassportHelper.deletePassport();
        }
        if ((serverValid & 0x20) == 0x20) {
            PassportHelper.deletePassport();
            ConnectHelper.reconnectWTServer();
            return;
        }

        // Bit 0x02 cancels pending requests before trying the next server, then still calls
        // processNext.
        if ((serverValid & 0x02) == 0x02) {
            CommunicationManager.instance().cancelRequest(false);
            WTServer.instance().connectNextServer();
        } else {
            // Without a sid, set by SidProcess earlier in the chain when the reply had one, no
            // login is completed and processNext is skipped.
            if (TextUtils.isEmpty(MiddlewareProxy.getUserInfo().getSid())) {
                return;
            }
            String oldSid = MiddlewareProxy.getSidFromLocal();
            boolean oldSidIsVALID = HexinUtils.isUserVIP(oldSid);
            boolean newSidIsVALID = HexinUtils.isUserVIP(MiddlewareProxy.getUserInfo().getSid());

            Log.e("AuthProcess", "Sid=" + MiddlewareProxy.getUserInfo().getSid() + "; Old Sid=" + oldSid + "; Phone=" + MiddlewareProxy.getUserInfo().getUserName());

            // Only a sid change that also flips isUserVIP, e.g. false for the stored sid and true
            // for the new one, takes this path: the username is saved, the client is told subject
            // to the frame check, and the VIP change handler runs instead of the steps below.
            if (!TextUtils.equals(oldSid, MiddlewareProxy.getUserInfo().getSid()) && newSidIsVALID != oldSidIsVALID) {
                MiddlewareProxy.getUserInfo().saveLastUsername();
                if (frameId != 1001) { //授权校时1001帧返回时不在这里回调
                    client.onAuthSuccess();
                }
                CommunicationManager.instance().onUserSIDChanagerForVip();
                return;
            }

            MiddlewareProxy.getUserInfo().setLevel1Permission(true);
            CommunicationManager.instance().syncQsConfigRes();
            // The trading session is restored only when all five hold: logoutWT returns true, a
            // trading user name exists, the runtime is in login state, the current page is not
            // 2602 and a reconnect is flagged.
            if (HexinApplication.getHxApplication().logoutWT() &&
                    !TextUtils.isEmpty(LoginUserManager.getCurrentLoginUserName()) &&
                        MiddlewareProxy.getmRuntimeDataManager().isLoginState() &&
                            MiddlewareProxy.getCurrentPageId() != 2602 &&
                                MiddlewareProxy.getmRuntimeDataManager().isReconnected()) {
                WeituoReconnectionManager.reConnection();
            }

            // Unlike the VIP path, this call has no frame 1001 check and no null check on client.
            client.onAuthSuccess();

            // the app counts as authenticated (phase 2), so onAuthSuccess restarts a real-data page in front that
            // asked before the answer (e.g. the news page 1564 that reads its address from the passport just saved)
            if (CommunicationService.getInstance() != null) {
                CommunicationService.getInstance().setAppPhaseStatus(2);
            }
            AppNetOperationManager.getInstance().onAuthSuccess();

            // When level 2 permission is refused and user_three_connect is 1, the level 1 quote
            // server is reconnected; the level 2 server is reconnected either way.
            if (Level2AuthManager.judgeLevel2Permission()) {
                MiddlewareProxy.getUserInfo().setLevel2Permission(true);
            } else {
                MiddlewareProxy.getUserInfo().setLevel2Permission(false);
                if (MiddlewareProxy.getFunctionManager().getProperty(
                        "user_three_connect", 0) == 1) {
                    ConnectHelper.disconnectLevel1Server();
                    ConnectHelper.connectLevel1Server();
                }
            }
            ConnectHelper.disconnectLevel2Server();
            ConnectHelper.connectLevel2Server();

            // A failure to hide the progress bar, including a missing app frame, is printed and
            // ignored so login goes on.
            try {
                AppEntryHolder.getEQAppFrame().cancelProgressbar();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (Level1AuthReplyHelper.isQuotaFrame(frameId)) {
                WTRequestManager.instance().sendRequestInBuffer();
            }

            String message = data.getTips();
            String wxts = data.getWxts();
            AndroidAppFrame manager = (AndroidAppFrame) AppEntryHolder.getEQAppFrame();
            AbstractUIManager uiManger = MiddlewareProxy.getUiManager();
            // Without a UI manager the method returns here, so neither gotoPage nor processNext
            // runs.
            if (uiManger == null) {
                return;
            }
            if (frameId != 1001) {
                if (!TextUtils.isEmpty(message) && manager != null) {
                    // A wxts other than empty or "0" is a numbered notice: it is shown only if
                    // new, the push switch is on and the recorded login time is not -2, and it is
                    // saved with showState "false" when no handler can show it.
                    if (!TextUtils.isEmpty(wxts) && !"0".equals(wxts)) {
                        String showState = "true";
                        boolean isNewWXTS = Level1AuthReplyHelper.isNewWxts(wxts, manager);
                        long loginTime = SPConfig.getLongSPValue(AppUtil.getContext(),"_sp_login_record_state", "login_show_time");
                        if (isNewWXTS && Level1AuthReplyHelper.getPushSwitcherState() && (loginTime != -2)) {//如果此条为新，并且开着推送开关
                            // ，并且没有显示 则弹出对话框显示。
                            if (uiManger.getHandler() != null) {
                                String title = uiManger
                                        .getActivity().getResources()
                                        .getString(
                                                R.string.dialog_alert_title);
                                uiManger
                                        .showDialog(title, message, 1);
                            } else {
                                showState = "false";
                            }
                            manager.saveWXTSID(wxts, MiddlewareProxy
                                    .getUserInfo().getUserName(),
                                    showState, message);
                        }
                    } else {
                        // Plain notices are shown at once on a TabUIManager; any other UI manager
                        // stores them to be shown after authorisation.
                        if (uiManger instanceof TabUIManager) {
                            String title = uiManger.getActivity()
                                    .getResources()
                                    .getString(R.string.notice);
                            uiManger.showDialog(title, message);
                        } else {
                            MiddlewareProxy.getmRuntimeDataManager()
                                    .setShowMsgAfterAuthString(message);
                        }
                    }

                }
            } else {
                // For frame 1001 a TabUIManager shows the notice only when the message is not
                // blank, wxts is blank and an app frame exists; other UI managers store any
                // non-empty message for later.
                if (uiManger instanceof TabUIManager) {
                    if (message != null && !TextUtils.isEmpty(message.trim())) {
                        if (manager != null && (wxts == null || TextUtils.isEmpty(wxts.trim()))) {
                            String title = uiManger.getActivity()
                                    .getResources()
                                    .getString(R.string.notice);
                            uiManger.showDialog(title, message);
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(message)) {
                        MiddlewareProxy.getmRuntimeDataManager()
                                .setShowMsgAfterAuthString(message);
                    }
                }
            }
            client.gotoPage(frameId);
        }

        processNext(data, client);
    }
}
