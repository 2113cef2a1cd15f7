/*
 * Maps three route keys to page jumps for the last-selected account and returns whether a jump was
 * started. It builds a goto action with a URL taken from resources and passes it to
 * `MiddlewareProxy`, or in one case to `YKManager`.
 */
package com.evtanix.android.weituo.gotoweituo;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.service.UnifyUrlManager;
import com.evtanix.android.weituo.data.WTFlagManager;
import com.evtanix.android.weituo.ykfx.YKAccount;
import com.evtanix.android.weituo.ykfx.YKAccountFactory;
import com.evtanix.android.weituo.ykfx.YKManager;
import com.evtanix.android.weituo.yyb.AccountHS;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountUtils;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.Log;

/**
 * 沪深账户跳转到网页实现类
 *
 */
public class HSWebPageOperation extends AbsWebPageOperation {

    private static final String TAG = "HSWebPageOperation";
    
    @Override
    public boolean gotoWebPage(String internal) {
        // Unknown keys return false with no action, and a null key throws `NullPointerException`
        // because `switch` on a null String does.
        boolean result = false;
        switch (internal) {
        case "web_fxcp":
            result = gotoFengXianCePingPage();
            break;
        case "web_zcfx":
            result = gotoZiChanFenXiPage();
            break;
        case "web_xjb":
            result = gotoXianJinBaoPage();
            break;
        default:
            break;
        }
        return result;
    }

    /**
     * 跳转到现金宝页面
     */
    private boolean gotoXianJinBaoPage() {
        Log.i(TAG, "gotoXianJinBaoPage");
        // Both the feature flag and an `AccountHS` as the last selection are needed; otherwise it
        // returns false and nothing is executed.
        if (WTFlagManager.getInstance().isSupportXianJinBao()) {
            // 获取最后一次登陆的沪深账户
            BaseAccount account = WeituoAccountUtils.getLastSelectAccount(119);
            if (account instanceof AccountHS) {
                EQGotoFrameAction gotoAction = new EQGotoFrameAction(1, 2804);
                // The resource string is a format template, and the account's `getQsId()` fills
                // its placeholder.
                String url = String.format(UnifyUrlManager.getInstance().getUrlByResourceId(
                        R.string.wt_xianjinbao_entrance_url), account.getQsId());
                EQParam param = new EQGotoParam(19,
                        CommonBrowserLayout.createCommonBrowserEnity("", url, true));
                gotoAction.setParam(param);
                MiddlewareProxy.executorAction(gotoAction);
                return true;
            }
        }
        return false;
    }

    /**
     * 跳转到资产分析
     */
    private boolean gotoZiChanFenXiPage() {
        Log.i(TAG, "gotoXianJinBaoPage");
        BaseAccount account = WeituoAccountUtils.getLastSelectAccount(119);
        if (account instanceof AccountHS) {
            // If the account is not supported it returns false. If it is supported it returns
            // true, whether the jump is executed here or handed to `YKManager`.
            YKAccount ykAccount = YKAccountFactory.getInstance().getYKAccountByAccount(account);
            if (YKAccountFactory.getInstance().isAccountSupportYK(ykAccount)) {
                YKManager.getInstance().setZHFXAccountInfo(account);
                // Once the agreement is accepted the page opens directly; otherwise the action
                // goes to `YKManager`, which decides whether it runs.
                if (YKAccountFactory.getInstance().isCurrentAccountAgreementYKFX(ykAccount)) {
                    EQGotoFrameAction gotoAction = new EQGotoFrameAction(1, 2932);
                    String url = UnifyUrlManager.getInstance().getUrlByResourceId(
                            R.string.wtyk_zhfx_url);
                    EQParam param = new EQGotoParam(19, url);
                    gotoAction.setParam(param);
                    MiddlewareProxy.executorAction(gotoAction);
                }
                else {
                    EQGotoFrameAction gotoAction = new EQGotoFrameAction(1, 2932);
                    String url = UnifyUrlManager.getInstance().getUrlByResourceId(
                            R.string.wtyk_zhfx_url);
                    EQParam param = new EQParam(19, url);
                    gotoAction.setParam(param);
                    YKManager.getInstance().checkAndExecutorGoToYKFXDeclareAction(gotoAction, ykAccount);

                }
                return true;
            }
        }
        return false;
    }

    /**
     * 跳转到风险测评
     */
    private boolean gotoFengXianCePingPage() {

        // No flag or account check is made, so this jump always runs and returns true.
        EQGotoFrameAction gotoAction = new EQGotoFrameAction(1, 2804);
        String url = UnifyUrlManager.getInstance().getUrlByResourceId(R.string.wt_risk_url);
        EQParam param = new EQGotoParam(
                19 ,
                CommonBrowserLayout
                        .createCommonBrowserEnity("", url, true));
        gotoAction.setParam(param);
        MiddlewareProxy.executorAction(gotoAction);
        return true;
    }

}
