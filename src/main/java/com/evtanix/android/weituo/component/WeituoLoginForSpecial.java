/*
 * Drives a trading login view for special entry points, built on WeituoLogin, and decides where to
 * go once the server accepts the login. receive routes server text replies by id to handlers,
 * navigation, dialogs or login-fail prompts, and routes resource and control data to the base
 * handlers. gotoWeituoHost uses forwardWeituoPageId to choose a stats event and a destination;
 * depending on the id it sends a further request, runs a navigation action, or hands off to a
 * listener. Before many navigations, startRiskQuery may hold back the action: when the risk-test
 * function flag is 10000 and the risk level is not right, a RiskQueryTask sends a query and runs
 * the action when the reply arrives. UI work is posted to the view as runnables.
 */
package com.evtanix.android.weituo.component;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.ScheduledFuture;

import org.json.JSONException;
import org.json.JSONObject;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.common.net.NetWorkClientTask;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import unnamed.ClientInfoProvider;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.TransLoginInfo;
import unnamed.ClearPasswordCancelClickListener;
import unnamed.DialogFactory;
import unnamed.DialogUiClickListener;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.InstanceIdManager;
import unnamed.OpenPageRunnable;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.android.WeituoNewUtil;
import com.evtanix.app.event.struct.EQTechStockInfo;
import unnamed.RiskManager;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.AppEntryHolder;
import unnamed.LoginForSpecialConfirmDialogRunnable;
import unnamed.ShowInfoDialogRunnable;
import unnamed.ShowRiskInputDialogRunnable;
import unnamed.ShowUiRunnable;
import unnamed.SpecialLoginOpenRunnable;
import unnamed.SpecialPageBackAndResetRunnable;
import unnamed.SpecialPageBackRunnable;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.util.EQUtils;
import com.evtanix.util.HexinThreadPool;
import unnamed.TradeCapitalManager;
import com.evtanix.android.ui.framework.AbstractUIManager;
import unnamed.UmsStatistics;

public class WeituoLoginForSpecial extends WeituoLogin {
    /**
     * Values accepted by setPageType; any other value leaves the view unchanged.
     */
    public static final int PAGE_TYPE_COMMON = 1;
    public static final int PAGE_TYPE_ADD = 2;
    /**
     * Destination page after login; it is replaced by 3474 when the qsid config is "191", and it
     * selects the stats event and routing branch in gotoWeituoHost.
     */
    private int forwardWeituoPageId = 2605;
    /**
     * Stored action that gotoWeituoHost runs once, and then clears, when the forward page id is 0.
     */
    private EQAction forwardEQAction = null;
    private boolean xyyb = false;
    /**
     * Page that judgePermission opens for a non-zero status; gotoWeituoHost sets it when
     * forwarding to 3470.
     */
    private int pendingPageId = 3470;
    private String qsid3;
    private WeituoLoginForSpecial.RiskQueryTask riskQueryTask;
    private WeituoLoginForSpecial.LoginSuccessListener loginSuccessListener;
    /**
     * Risk notice text extracted by RiskQueryTask and read through riskMessageOf.
     */
    private String riskMessage = null;
    /** Capital data of the previous account is to be reset on the next login (gotoWeituoHost). */
    private boolean resetPending = false;

    public WeituoLoginForSpecial(Context context) {
        super(context);
    }

    public WeituoLoginForSpecial(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // The qsid config is read, and the forward page possibly changed, before
        // super.onFinishInflate runs.
        HangqingConfigManager cr = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity());
        if (cr != null) {
            this.qsid3 = cr.getConfig("qsid");
        }

        if ("191".equals(this.qsid3)) {
            this.forwardWeituoPageId = 3474;
        }

        super.onFinishInflate();
        WeituoLogin.updateAccountViews(this);
    }

    @Override
    public void request() {
        super.request();
    }

    @Override
    public void receive(StuffBaseStruct data) {
        // Text replies are handled by id. 3044 and 3058 navigate, 3089 checks permission and 3100
        // asks for confirmation. 3050 goes back and also shows the text. 3095, 3051 and 3052 are
        // handled as login failures, and any other id is shown through handleTextStruct.
        if (data instanceof StuffTextStruct) {
            if (((StuffTextStruct) data).getId() == 3044) {
                // The credit login state is marked true before frame 2647 is opened with parameter
                // (0, 2000); the action runs directly only when no risk query takes it over.
                MiddlewareProxy.getmRuntimeDataManager().setRzrqXYLoginState(true);
                EQGotoFrameAction act = new EQGotoFrameAction(0, 2647);
                EQGotoParam param = new EQGotoParam(0, 2000);
                act.setRuningInUIThread(false);
                act.setParam(param);
                if (!this.startRiskQuery(act)) {
                    MiddlewareProxy.executorAction(act);
                }
            } else if (((StuffTextStruct) data).getId() == 3089) {
                this.judgePermission((StuffTextStruct) data);
            } else if (((StuffTextStruct) data).getId() == 3100) {
                this.showTwoBtnDialog(((StuffTextStruct) data).getCaption(), ((StuffTextStruct) data).getContent());
            } else if (((StuffTextStruct) data).getId() == 3058) {
                // The 3200 action here only serves as the risk query's forward action; without a
                // risk query the open runnable is posted instead.
                EQGotoFrameAction status = new EQGotoFrameAction(0, 3200);
                if (!this.startRiskQuery(status)) {
                    this.post(new SpecialLoginOpenRunnable(this));
                }
            } else if (((StuffTextStruct) data).getId() == 3050) {
                this.post(new SpecialPageBackRunnable(this));
                this.handleTextStruct((StuffTextStruct) data);
            } else if (((StuffTextStruct) data).getId() != 3095 && ((StuffTextStruct) data).getId() != 3051 && ((StuffTextStruct) data).getId() != 3052) {
                this.handleTextStruct((StuffTextStruct) data);
            } else {
                this.handleRzrqLoginFail((StuffTextStruct) data);
            }
        } else if (data instanceof StuffResourceStruct) {
            this.handleStructQuery((StuffResourceStruct) data);
        } else if (data instanceof StuffCtrlStruct) {
            this.handleAccountInfo((StuffCtrlStruct) data);
        }

    }

    /**
     * The failure reply is passed to a posted runnable, so its dialog is built on the UI thread.
     */
    public void handleRzrqLoginFail(StuffTextStruct data) {
        post(new ShowRiskInputDialogRunnable(this,data));
    }

    public void showTwoBtnDialog(String title, String content) {
        this.post(new LoginForSpecialConfirmDialogRunnable(this,title,content));
    }

    /**
     * Expects content in the form "status|x" with exactly two parts; anything else shows a
     * query-failed alert. "0|x" posts back-and-reset, while "1|x" or "abc|x" opens pendingPageId,
     * because a parse failure leaves statusZero false. A null reply does nothing.
     */
    public void judgePermission(StuffTextStruct err) {
        boolean statusZero = false;
        if (err != null) {
            String[] ss = EQUtils.split(err.getContent(), "|");
            if (ss == null || ss.length != 2) {
                this.showAlert("提示", "查询失败");
                return;
            }

            try {
                if (Integer.parseInt(ss[0]) == 0) {
                    statusZero = true;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            if (statusZero) {
                this.post(new SpecialPageBackAndResetRunnable(this));
            } else {
                this.post(new OpenPageRunnable(this,pendingPageId));
            }
        }

    }

    @Override
    public void gotoWeituoHost(StuffResourceStruct data) {
        if (data != null && data.getBuffer() != null) {
            if ("166".equals(this.qsid2)) {
                // For qsid2 "166", a login verify is scheduled after the verify delay (one second).
                this.gotoVerifyPhoneNum();
            }

            RuntimeDataManager dm = MiddlewareProxy.getmRuntimeDataManager();
            if (dm != null) {
                // Login state and the typed account number are recorded before any routing, so
                // every branch below sees them.
                dm.setLoginState(true);
                dm.setTradeAccountNo(this.accountInput.getText().toString());
                // When a reset is pending, capital data is set up for upload and refresh, and the
                // flag is cleared so the reset happens once.
                if (this.resetPending) {
                    TradeCapitalManager man = TradeCapitalManager.getInstance();
                    man.uploadPending = true;
                    man.deletePending = false;
                    this.resetPending = false;
                    (new EQGotoFrameAction(1, 2250)).setPageNaviFrameId(0);
                    dm.setCapitalNeedReset(false);
                    dm.setCapitalNeedRefresh(true);
                }

                EQGotoFrameAction act;
                int isGuojin = MiddlewareProxy.getFunctionManager().getInt("is_guojin", 0);
                // With is_guojin at 10000 and pendingAccount "2075", the login goes to frame 2075
                // and clears pendingAccount, skipping the listener and stats.
                if (this.pendingAccount != null && isGuojin == 10000 && this.pendingAccount.equals(String.valueOf(2075))) {
                    dm.setTradeAccountNo(this.accountInput.getText().toString());
                    act = new EQGotoFrameAction(0, 2075);
                    this.pendingAccount = null;
                } else {
                    // A registered listener receives the forward page id and returns at once, so
                    // no risk query or navigation happens here.
                    if (this.loginSuccessListener != null) {
                        this.loginSuccessListener.onLoginSuccess(this.forwardWeituoPageId);
                        return;
                    }

                    // User risk info is refreshed when the function flag is 10000 and the forward
                    // action is not a goto of frame 3472; a null forward action also counts.
                    if (MiddlewareProxy.getFunctionManager().getInt("is_query_user_risk_info", 0) == 10000
                            && this.isNotStatusAction(this.getForwardEQAction())) {
                        (RiskManager.getInstance()).refresh();
                    }

                    // Page ids not listed here record no stats event.
                    switch (this.forwardWeituoPageId) {
                        case 2604:
                            UmsStatistics.onEvent(this.getContext(), "004002");
                            break;
                        case 2605:
                            UmsStatistics.onEvent(this.getContext(), "004005");
                            break;
                        case 2621:
                            UmsStatistics.onEvent(this.getContext(), "004008");
                            break;
                        case 2647:
                            UmsStatistics.onEvent(this.getContext(), "004203");
                            break;
                        case 2683:
                            UmsStatistics.onEvent(this.getContext(), "004003");
                            break;
                        case 2682:
                            UmsStatistics.onEvent(this.getContext(), "004001");
                            break;
                        case 2987:
                            UmsStatistics.onEvent(this.getContext(), "004010");
                            break;
                        case 3000:
                            UmsStatistics.onEvent(this.getContext(), "004208");
                            break;
                        case 3300:
                            UmsStatistics.onEvent(this.getContext(), "004006");
                            break;
                        case 3322:
                            UmsStatistics.onEvent(this.getContext(), "004007");
                            break;
                        case 3457:
                            UmsStatistics.onEvent(this.getContext(), "004209");
                            break;
                        case 3473:
                            UmsStatistics.onEvent(this.getContext(), "004004");
                            break;
                        case 3629:
                            UmsStatistics.onEvent(this.getContext(), "004210");
                            break;
                        case 3851:
                            UmsStatistics.onEvent(this.getContext(), "004009");
                    }

                    act = new EQGotoFrameAction(0, this.forwardWeituoPageId);
                    Object pim;
                    // These four ids go through a page-navi action from selectLoginType and
                    // return, bypassing the risk query.
                    if (this.forwardWeituoPageId == 2682 || this.forwardWeituoPageId == 2604 || this.forwardWeituoPageId == 2605 || this.forwardWeituoPageId == 2683) {
                        pim = this.selectLoginType(this.forwardWeituoPageId);
                        MiddlewareProxy.executorAction((EQAction) pim);
                        return;
                    }

                    // 2642 gets parameter (5, 2642) and then falls through to the risk query or
                    // direct run at the end.
                    if (this.forwardWeituoPageId == 2642) {
                        pim = new EQGotoParam(5, Integer.valueOf(2642));
                        act.setParam((EQGotoParam) pim);
                    } else if (this.forwardWeituoPageId != 2642 
                            && this.forwardWeituoPageId != 2643 
                            && this.forwardWeituoPageId != 2644 
                            && this.forwardWeituoPageId != 2645 
                            && this.forwardWeituoPageId != 2668 
                            && this.forwardWeituoPageId != 10000) {
                        // Forward 2647 either sends a control request when the skip flag is on, or
                        // opens 3474 with parameter (3, 2602) through the risk query check.
                        if (this.forwardWeituoPageId == 2647) {
                            if (this.isSkipRzrqLogin()) {
                                MiddlewareProxy.request(2602, 1989, this.getInstanceid(), "reqctrl=2020\n");
                                return;
                            }

                            act = new EQGotoFrameAction(0, 3474);
                            act.setParam(new EQGotoParam(3, Integer.valueOf(2602)));
                            act.setRuningInUIThread(false);
                            if (!this.startRiskQuery(act)) {
                                MiddlewareProxy.executorAction(act);
                            }
                            return;
                        }

                        // 3914 posts the UI runnable and then falls through all later checks to
                        // the final risk query or direct run of its action.
                        if (this.forwardWeituoPageId == 3914) {
                            this.post(new ShowUiRunnable(this));
                        } else if (this.forwardWeituoPageId == 3180) {
                            // For 3180 the risk query gets the goto action; without one, a request
                            // is sent instead of navigating.
                            if (!this.startRiskQuery(act)) {
                                MiddlewareProxy.request(2601, 21625, this.getInstanceid(), (String) null);
                            }
                            return;
                        }

                        if (this.forwardWeituoPageId == 3470) {
                            // The page is remembered so that judgePermission can open it when the
                            // status reply is non-zero.
                            this.pendingPageId = this.forwardWeituoPageId;
                            pim = String.format("ctrlcount=1\r\nctrlid_0=36732\r\nctrlvalue_0=%s", "isGetStatusNum");
                            MiddlewareProxy.request(2601, 21525, this.getInstanceid(), (String) pim);
                            return;
                        }

                        if (this.forwardWeituoPageId == 3200) {
                            MiddlewareProxy.request(2601, 2037, this.getInstanceid(), "");
                            return;
                        }

                        // 3472 is opened through the UI manager directly, without any risk query.
                        if (this.forwardWeituoPageId == 3472) {
                            act.setRuningInUIThread(false);
                            pim = MiddlewareProxy.getUiManager();
                            if (pim != null) {
                                ((AbstractUIManager) pim).gotoFrame(act);
                            }
                            return;
                        }

                        // 3474 navigates only when qsid3 is "191"; otherwise the method ends with
                        // no navigation.
                        if (this.forwardWeituoPageId == 3474) {
                            if ("191".equals(this.qsid3)) {
                                act.setRuningInUIThread(false);
                                MiddlewareProxy.executorAction(act);
                            }
                            return;
                        }

                        // Page id 0 runs the stored forward action once and clears it; the cast
                        // requires that action to be an EQGotoFrameAction.
                        if (this.forwardWeituoPageId == 0 && this.getForwardEQAction() != null) {
                            act = (EQGotoFrameAction) this.getForwardEQAction();
                            act.setRuningInUIThread(false);
                            MiddlewareProxy.executorAction(act);
                            this.setForwardEQAction((EQAction) null);
                            return;
                        }
                    } else {
                        pim = new EQGotoParam(5, this.forwardWeituoPageId);
                        act.setGotoFrameId(2642);
                        act.setParam((EQGotoParam) pim);
                    }
                }

                // All remaining cases end here: the risk query takes the action if it applies,
                // otherwise it runs off the UI thread.
                if (!this.startRiskQuery(act)) {
                    act.setRuningInUIThread(false);
                    MiddlewareProxy.executorAction(act);
                }
            }
        } else {
            this.showAlert(this.getContext().getResources().getString(R.string.loginErrorTitle), this.getContext()
                    .getResources().getString(R.string.loginFailError));
            MiddlewareProxy.recordWeituoException(4, -1);
            ClientInfoProvider.getInstance(this.getContext()).setLastTransLoginData((TransLoginInfo) null);
            ClientInfoProvider.getInstance(this.getContext()).setLastTransLoginTime(0L);
        }

    }

    /**
     * Returns false only for a goto-frame action targeting 3472; null and other actions give true.
     */
    private boolean isNotStatusAction(EQAction action) {
        return action != null && action instanceof EQGotoFrameAction 
                && ((EQGotoFrameAction) action).getGotoFrameId() == 3472 ? false : true;
    }

    /**
     * Returns true when it has taken over the action, so the caller must not run it as well. Each
     * call starts a new task and replaces the previous riskQueryTask reference.
     */
    private boolean startRiskQuery(EQGotoFrameAction action) {
        boolean bRet = false;
        int isQueryUserRisk = MiddlewareProxy.getFunctionManager().getInt("weituo_login_query_risktest", 0);
        RuntimeDataManager dm = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
        if (isQueryUserRisk == 10000 && !dm.isRiskLevelRight()) {
            this.riskQueryTask = new WeituoLoginForSpecial.RiskQueryTask(action, this.getForwardWeituoPageId());
            this.riskQueryTask.request();
            bRet = true;
        }

        return bRet;
    }

    public int getForwardWeituoPageId() {
        return this.forwardWeituoPageId;
    }

    public void setForwardWeituoPageId(int forwardWeituoPageId) {
        this.forwardWeituoPageId = forwardWeituoPageId;
    }

    public EQAction getForwardEQAction() {
        return this.forwardEQAction;
    }

    public void setForwardEQAction(EQAction forwardEQAction) {
        this.forwardEQAction = forwardEQAction;
    }

    @Override
    public boolean isXYyyb() {
        return this.xyyb;
    }

    public void setXYyyb(boolean xyyb) {
        this.xyyb = xyyb;
    }

    public boolean isSkipRzrqLogin() {
        // Any non-zero value of the function flag turns the skip on.
        return MiddlewareProxy.getFunctionManager().getInt("skip_rzrq_khjy", 0) != 0;
    }

    /**
     * The common type shows the account drop button; the add type hides it and clears the account
     * input.
     */
    public void setPageType(int type) {
        switch (type) {
            case PAGE_TYPE_COMMON /* 1 */:
                if (this.accountDropButton != null 
                        && this.accountDropButton.getVisibility() != View.VISIBLE) {
                    this.accountDropButton.setVisibility(View.VISIBLE);
                }

                return;
            case PAGE_TYPE_ADD /* 2 */:
                if (this.accountDropButton != null) {
                    this.accountDropButton.setVisibility(View.GONE);
                }

                this.accountInput.setText("");
                return;
            default:
        }
    }

    public void showRiskNoticeDialog() {
        this.post(new ShowInfoDialogRunnable(this));
    }

    public void setWeituoLoginSuccessListener(WeituoLoginForSpecial.LoginSuccessListener listener) {
        this.loginSuccessListener = listener;
    }

    /**
     * Builds a page-navi action for the forward page with a parameter of type 21. It carries the
     * runtime trade stock's name and code, or empty strings when there is none, and is not added
     * to the stack directly.
     */
    private EQAction selectLoginType(int forwardPageId) {
        EQGotoPageNaviAction pa = new EQGotoPageNaviAction(1, WeituoNewUtil.getPageNaviId(), forwardPageId);
        RuntimeDataManager dm = MiddlewareProxy.getmRuntimeDataManager();
        EQParam runtimeParam;
        EQTechStockInfo param;
        if (dm != null && dm.getTransStock() != null) {
            EQBasicStockInfo stockInfo = dm.getTransStock();
            param = new EQTechStockInfo(stockInfo.mStockName, stockInfo.mStockCode);
            runtimeParam = new EQParam(21, param);
            pa.setAddToStackDirect(false);
            pa.setParam(runtimeParam);
        } else {
            param = new EQTechStockInfo("", "");
            runtimeParam = new EQParam(21, param);
            pa.setAddToStackDirect(false);
            pa.setParam(runtimeParam);
        }

        return pa;
    }

    /**
     * Shows a two-button confirmation; the left and right buttons each get a listener that holds
     * the dialog.
     */
    private void clearPasswordText() {
        final Dialog dialog = DialogFactory.createTwoButtonDialog(this.getContext(), "提示",
                this.getResources().getString(R.string.clearword_tips), "取消", "确定");
        dialog.findViewById(R.id.btn_left).setOnClickListener(new DialogUiClickListener(this,dialog));
        dialog.findViewById(R.id.btn_right).setOnClickListener(new ClearPasswordCancelClickListener(this,dialog));
        dialog.show();
    }
    
    /**
     * Static bridges that let helper classes use private members of this view.
     */
    public static void triggerApplyPendingAccount(WeituoLoginForSpecial self) {
        self.clearPasswordText();
    }

    public static boolean tryStartRiskQuery(WeituoLoginForSpecial self, EQGotoFrameAction action) {
        return self.startRiskQuery(action);
    }

    public static int forwardPageIdOf(WeituoLoginForSpecial self) {
        return self.forwardWeituoPageId;
    }

    public static String riskMessageOf(WeituoLoginForSpecial self) {
        return self.riskMessage;
    }

    public interface LoginSuccessListener {
        void onLoginSuccess(int pageId);
    }

    /**
     * One-shot risk-level query that holds the navigation action and runs it when the reply
     * arrives.
     */
    class RiskQueryTask extends NetWorkClientTask {
        private ScheduledFuture<?> timeoutFuture = null;
        private EQGotoFrameAction forwardAction = null;
        private int pageId = 2605;

        public RiskQueryTask(EQGotoFrameAction action, int pageId) {
            this.forwardAction = action;
            this.pageId = pageId;
        }

        /**
         * Returns -1 when the id queue is full; the request is then sent with -1 as its instance
         * id.
         */
        public int registerRequest() {
            int instanceId = -1;

            try {
                instanceId = InstanceIdManager.allocateInstanceId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }

            return instanceId;
        }

        @Override
        public void request() {
            MiddlewareProxy.requestInBackGround(2601, 2050, this.registerRequest(), 1245184
                    , "wt_url=cmd*jj_qu_fxjb|&cmd=cmd_generic_dt", false);
        }

        /**
         * The forward action runs once the reply is handled, unless the GBK body is not valid
         * JSON. Non-binary replies just release the instance id.
         */
        @Override
        public void receive(StuffBaseStruct data) {
            if (data instanceof StuffResourceStruct) {
                byte[] bytes = ((StuffResourceStruct) data).getBuffer();

                try {
                    // A null buffer is treated as empty content: the forward action runs directly
                    // and the id is released before returning.
                    String content = bytes == null ? "" : new String(bytes, "GBK");
                    if (content == null || "".equals(content)) {
                        this.forwardAction.setRuningInUIThread(false);
                        MiddlewareProxy.executorAction(this.forwardAction);
                        this.unregisterAndCancel();
                        return;
                    }
                    try {
                        JSONObject jsonobject = new JSONObject(content);
                        if (jsonobject != null) {
                            JSONObject json_extend = jsonobject.optJSONObject("extend_return");
                            // The notice is shown only when show_retmsg is 1.
                            if (json_extend != null && json_extend.optInt("show_retmsg") == 1) {
                                WeituoLoginForSpecial.this.riskMessage = json_extend.optString("fxmsg");
                                // The first six characters are dropped and the rest trimmed; a
                                // 12-character fxmsg keeps characters 6 to 11, and one shorter
                                // than six becomes empty.
                                WeituoLoginForSpecial.this.riskMessage = WeituoLoginForSpecial.riskMessageOf(WeituoLoginForSpecial.this)
                                        .substring(Math.min(6, WeituoLoginForSpecial.riskMessageOf(WeituoLoginForSpecial.this).length()),
                                                WeituoLoginForSpecial.riskMessageOf(WeituoLoginForSpecial.this).length()).trim();
                                WeituoLoginForSpecial.this.showRiskNoticeDialog();
                            }

                            // The forward action runs whether or not a notice was shown; invalid
                            // JSON skips it.
                            this.forwardAction.setRuningInUIThread(false);
                            MiddlewareProxy.executorAction(this.forwardAction);
                        }
                    } catch (JSONException jsonexception) {
                        jsonexception.printStackTrace();
                    }
                } catch (UnsupportedEncodingException unsupportedencodingexception) {
                    unsupportedencodingexception.printStackTrace();
                } catch (NullPointerException nullpointerexception) {
                    nullpointerexception.printStackTrace();
                }
            }

            // Reached on every path except the empty-content return, which has already released
            // the id.
            this.unregisterAndCancel();
        }

        /**
         * Releases the instance id, cancels any timeout future (interrupting it if running), and
         * drops the reference.
         */
        public void unregisterAndCancel() {
            InstanceIdManager.releaseInstanceId(this);
            HexinThreadPool.cancelTaskFuture(this.timeoutFuture, true);
            this.timeoutFuture = null;
        }
    }

}
