/*
 * Options-trading version of the first page. It loads its menus from the gpqq resource arrays and,
 * each time it returns to the foreground, shows the header only while relogin info exists and the
 * options login flag is set. When relogin info exists but options are not logged in, it logs out
 * an active margin session, runs the plain entrust login if needed, and then sends the account and
 * trade password from loginPtwtOK. A text reply with id 3121 marks options as logged in, stores
 * the account and replays a pending goto parameter. At most once per day of month it also requests
 * the risk reminder that handleCtrlDataReply shows.
 */
package com.evtanix.android.weituo.component.newfirstpage;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.view.HXToast;
import com.evtanix.android.weituo.component.newfirstpage.data.MenuDataCreater;
import com.evtanix.android.weituo.component.newfirstpage.data.MenuItemBase;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.common.util.SPHelper;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.business.TransAutoReloginManager;

public class GpqqNewFirstPage extends FirstPageNewStyle {
    public static final String SP_GGQQ_FXTX_TAG = "gpqq_fxtx_tag";
    public static final String SP_SAVE_GGQQ_OPTION = "sp_save_ggqq_option";

    /**
     * Runtime parameter kept from parseRuntimeParam until onBackground; after a successful options
     * login it is replayed as a jump to frame 3610 when its value type is 49.
     */
    private EQParam gotoParam = null;

    public GpqqNewFirstPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 初始化数据
     */
    protected void initDatas() {
        // The frame id, name and image arrays are read in parallel, so entry i of each describes
        // the same top menu; the list menus add a fourth array of descriptions.
        topMenus = MenuDataCreater.getTopMenus(
                getResources().getStringArray(R.array.gpqq_top_menus_frameids),
                getResources().getStringArray(R.array.gpqq_top_menus_names),
                getResources().getStringArray(R.array.gpqq_top_menus_images));

        allMenuList = MenuDataCreater.getMenusList(
                getResources().getStringArray(R.array.gpqq_menu_list_frameids),
                getResources().getStringArray(R.array.gpqq_menu_list_names),
                getResources().getStringArray(R.array.gpqq_menu_list_imges),
                getResources().getStringArray(R.array.gpqq_menu_list_description));
    }

    @Override
    public void onForeground() {
        super.onForeground();
        // Header visibility follows the same rule as onLoginStateChange: shown only when relogin
        // info is present and the options login flag is set.
        if (TransAutoReloginManager.getInstance(getContext()).getTransReloginInfo() != null
                && runTimeData.isGgqqLoginState()) {
            headerLayout.setVisibility(VISIBLE);
        } else {
            headerLayout.setVisibility(GONE);
        }

        if (TransAutoReloginManager.getInstance(getContext()).getTransReloginInfo() != null
                && !runTimeData.isGgqqLoginState()) {

            // An active margin session is logged out first; hasLoginPTWT chooses which disconnect
            // request LoginOrLogoutHelper sends.
            if (runTimeData.isRzrqXYLoginState()) {
                LoginOrLogoutHelper.logoutWeituo(runTimeData.hasLoginPTWT);
            }
            showProgressDialog("正在切换到期权账户，请稍候......");
            // Without an earlier plain entrust login the sign-in is posted to run 2000 ms later;
            // with one it runs at once.
            if (!runTimeData.hasLoginPTWT) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loginGpqqDirect();
                    }
                }, 2000);
            } else {
                loginGpqqDirect();
            }

        } else if (TransAutoReloginManager.getInstance(getContext()).getTransReloginInfo() == null
                && !runTimeData.isLoginOut) {
            HXToast.makeText(getContext(), "请重新登录委托！",
                    2000,
                    3)
                    .show();
            runTimeData.isLoginOut = true;
            gotoWtLoginForLogout();
        }
    }

    /**
     * Runs the plain entrust login first when that session is absent; when it already exists, goes
     * straight to loginPtwtOK, which sends the options credentials.
     */
    private void loginGpqqDirect() {
        if (!runTimeData.isPTWeiTuoLoginState()) {
            loginPtwtDirect();
        } else {
            loginPtwtOK();
        }
    }

    /**
     * A menu click passes only when relogin info is present and options are logged in. Without
     * relogin info it opens the entrust login; with relogin info but no options login it starts
     * the options sign-in and still rejects this click.
     */
    protected boolean canClick(MenuItemBase menuItemBase) {
        if (TransAutoReloginManager.getInstance(getContext()).getTransReloginInfo() == null) {
            gotoWtLogin(0, 2);
            return false;
        } else if (TransAutoReloginManager.getInstance(getContext()).getTransReloginInfo() != null
                && runTimeData.isGgqqLoginState()) {
            return true;
        } else if (!runTimeData.isGgqqLoginState()) {
            loginGpqqDirect();
        }
        return false;
    }

    @Override
    public void onLoginStateChange() {
        if (TransAutoReloginManager.getInstance(getContext()).getTransReloginInfo() != null
                && runTimeData.isGgqqLoginState()) {
            if (headerLayout.getVisibility() == View.VISIBLE) {
            } else {
                headerLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (headerLayout.getVisibility() == View.VISIBLE) {
                headerLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requires relogin info to be present, because the account and trade password come from it;
     * both calls through loginGpqqDirect are reached only after a non-null check. hasLoginPTWT
     * stays true afterwards, and onForeground uses it to skip the 2000 ms delay.
     */
    public void loginPtwtOK() {
        /**
         * 标志是否已登陆普通委托
         */
        runTimeData.hasLoginPTWT = true;
        super.loginPtwtOK();
        StringBuffer reqStr;
        TransAutoReloginManager.TransReloginInfo transReloginInfo = TransAutoReloginManager.getInstance(
                getContext()).getTransReloginInfo();
        reqStr = new StringBuffer();
        // With account A and password P the request text is ctrlcount=2, ctrlid_0=34305,
        // ctrlvalue_0=A, ctrlid_1=34306, ctrlvalue_1=P, one key per line.
        reqStr.append("ctrlcount=2\n")
                .append("ctrlid_0=").append(34305).append("\n")
                .append("ctrlvalue_0=").append(transReloginInfo.strAccount).append("\n")
                .append("ctrlid_1=").append(34306).append("\n")
                .append("ctrlvalue_1=").append(transReloginInfo.strPwdJY);
        MiddlewareProxy.request(3600,
                22000,
                getInstanceId(),
                reqStr.toString());
    }

    @Override
    public boolean handleTextDataReply(StuffTextStruct stuffTextStruct) {
        // The progress dialog opened in onForeground is closed on every text reply, whether or not
        // it is the login result.
        dismissProgressDialog();
        // Reply 3121 ends the options sign-in. The state and header changes are posted to the
        // view's UI thread, while the daily reminder check below runs right away on the calling
        // thread.
        if (stuffTextStruct.getId() == 3121) {
            post(new Runnable() {
                @Override
                public void run() {
                    runTimeData.setGgqqLoginState(true);
                    runTimeData.notifyLoginStateChange();
                    headerLayout.setVisibility(VISIBLE);
                    /**
                     * 记录期权免登帐号
                     */
                    SPHelper.saveStringSPValue(getContext(),
                            "_sp_save_stock_option_relogin_account",
                            "stock_option_relogin_account",
                            TransAutoReloginManager.getInstance(getContext())
                                    .getTransReloginInfo().strAccount
                    );
                    // Replays the parameter kept by parseRuntimeParam, so a jump requested before
                    // login reaches frame 3610 once login succeeds.
                    if (gotoParam != null
                            && gotoParam.getValueType() == 49) {
                        EQGotoFrameAction fa = new EQGotoFrameAction(0, 3610);
                        fa.setParam(gotoParam);
                        MiddlewareProxy.executorAction(fa);
                    }
                }
            });
            // Day-of-month stamp of the last risk-reminder request. The default is -1 when nothing
            // is stored, and -1 never equals a monthDay of 1 to 31, so the first login always
            // sends the request.
            int saveFxtxtTag = SPHelper.getIntSPValue(getContext(),
                    SP_SAVE_GGQQ_OPTION,
                    SP_GGQQ_FXTX_TAG, -1);
            Time time = new Time();
            time.setToNow();
            int today = time.monthDay;
            // Example: with 12 stored and today the 12th, the request is skipped; on the 13th it
            // is sent and 13 is stored. Only the day of month is compared.
            if (saveFxtxtTag != today) {
                /**
                 * 请求期权交易风险提醒
                 */
                MiddlewareProxy.request(
                        3600,
                        22034,
                        getInstanceId(),
                        null,
                        true,
                        false);
                SPHelper.saveIntSPValue(getContext(),
                        SP_SAVE_GGQQ_OPTION,
                        SP_GGQQ_FXTX_TAG, today);
            }

            // Returning true keeps reply 3121 from reaching the superclass handler.
            return true;
        }
        return super.handleTextDataReply(stuffTextStruct);
    }


    /**
     * Menu frame 3610 gets a fixed goto parameter with value type 5; other frames use the
     * superclass mapping.
     */
    public EQGotoParam getEQParam(MenuItemBase menuItemBase) {
        if (menuItemBase.frameId == 3610) {
            return new EQGotoParam(5, 3610);
        }
        return super.getEQParam(menuItemBase);
    }

    @Override
    public void handleCtrlDataReply(StuffCtrlStruct paramStuffCtrlStruct) {

        // Only the control with id 4125 is read; a null or empty value shows no dialog, and the
        // superclass handler is not called.
        String content = paramStuffCtrlStruct.getCtrlContent(4125);//风险提醒
        if (!TextUtils.isEmpty(content)) {
            showDialog("风险提醒", content);
        }
    }

    @Override
    public void onBackground() {
        super.onBackground();
        // Drops the pending goto parameter when the page leaves the foreground, so a later login
        // reply will not replay it.
        gotoParam = null;
    }

    @Override
    public void parseRuntimeParam(final EQParam paramEQParam) {
        super.parseRuntimeParam(paramEQParam);
        // Kept after the superclass has parsed it, ready for replay when the options login reply
        // arrives.
        this.gotoParam = paramEQParam;
    }
}
