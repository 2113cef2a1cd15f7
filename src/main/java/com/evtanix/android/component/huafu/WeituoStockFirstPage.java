/*
 * Turns menu taps, login-time runtime parameters and server text replies into navigation actions
 * and MiddlewareProxy requests. Both click handlers and parseRuntimeParam reduce their input to a
 * numeric function ID and pass it to onPendingItem. onPendingItem chooses a target or a request by
 * that ID, and in most branches asks the inherited requestWithParam first, stopping when it
 * returns true. receive stores the reply's caption and content, then posts a task chosen by the
 * reply ID. onForeground passes a pending call or a stored trade stock to sendStockOrder, which
 * opens a trading page and resets StockInfoManager.
 */
package com.evtanix.android.component.huafu;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.component.ListParentPage;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;

import java.util.HashMap;

import com.evtanix.android.WeituoNewUtil;
import unnamed.ZxsckhNavigator;
import unnamed.WeituoFirstPageTask;
import unnamed.WeituoOpenTask;
import unnamed.WeituoTransferDialogTask;
import unnamed.WeituoDialogTask;
import unnamed.WeituoConfirmTask;
import unnamed.WeituoQueryTask;
import unnamed.WeituoSignDialogTask;
import unnamed.StockInfoManager;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.EQTechStockInfo;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;

public class WeituoStockFirstPage extends ListParentPage {

    /**
     * Caption of the last StuffTextStruct reply. It is set in receive before any task is posted
     * and read back through getExtraInfo.
     */
    private String extraInfo;
    /**
     * Content of the last StuffTextStruct reply, which verifyYzzzAgreement parses as a decimal
     * int. It is read back through getYzzzFlags.
     */
    private String yzzzFlags;

    public WeituoStockFirstPage(Context context) {
        super(context);
    }

    public WeituoStockFirstPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Every requestWithParam call in onPendingItem passes frameId, so it must be set before
        // any click or runtime parameter is handled.
        this.frameId = 4036;
    }

    /**
     * Only StuffTextStruct replies are handled. The fields are filled first, so any task posted
     * here already sees this reply's text. ID 4100 is handled inline by verifyYzzzAgreement, and
     * any unlisted ID falls through to WeituoConfirmTask.
     */
    @Override
    public void receive(final StuffBaseStruct message) {
        if (message instanceof StuffTextStruct) {
            StuffTextStruct er = (StuffTextStruct) message;
            int errorCode = er.getId();
            extraInfo = er.getCaption();
            yzzzFlags = er.getContent();
            if (errorCode == 3058 || errorCode == 3049) {
                post(new WeituoFirstPageTask(this));
            } else if (errorCode == 36807) {
                post(new WeituoOpenTask(this));
            } else if (errorCode == 3073 || errorCode == 3074) {
                post(new WeituoTransferDialogTask(this, errorCode));
            } else if (errorCode == 3100) {
                post(new WeituoDialogTask(this));
            } else if (errorCode == 4100) {
                verifyYzzzAgreement(yzzzFlags);
            } else {
                post(new WeituoConfirmTask(this));
            }
        }
    }

    /**
     * Each login-time parameter is consumed once, because the isWeituoLoginParam flag is cleared
     * before acting. Type 5 carries an Integer function ID and type 53 an EQGotoFrameAction. When
     * login is ready the value runs now; otherwise it is parked in the inherited pendingAction or
     * pendingRequest field.
     */
    @Override
    public void parseRuntimeParam(EQParam data) {
        if (data == null) {
            return;
        }
        if (MiddlewareProxy.isWeituoLoginParam()
                && data.getValueType() == 5
                && data.getValue() instanceof Integer) {
            MiddlewareProxy.setIsWeituoLoginParam(false);
            if (MiddlewareProxy.getmRuntimeDataManager().isLoginReady()) {
                // Clearing loginReady before running makes the ready state a one-shot signal for
                // this parameter.
                MiddlewareProxy.getmRuntimeDataManager().setLoginReady(false);
                onPendingItem(((Integer) data.getValue()).intValue(), null);
            } else {
                pendingAction = (Integer) data.getValue();
            }
        } else if (MiddlewareProxy.isWeituoLoginParam()
                && data.getValueType() == 53) {
            MiddlewareProxy.setIsWeituoLoginParam(false);
            if (MiddlewareProxy.getmRuntimeDataManager().isLoginReady()) {
                // The value is cast without a type check, so a type-53 value that is not an
                // EQGotoFrameAction throws ClassCastException.
                EQGotoFrameAction ar = (EQGotoFrameAction) data.getValue();
                ar.setRuningInUIThread(false);
                MiddlewareProxy.executorAction(ar);
            } else {
                pendingRequest = (EQGotoFrameAction) data.getValue();
            }
        }
    }

    /**
     * The function ID is type, replaced by code when code is not -1. For example, type 2682 with
     * code -1 gives 2682, and code 3052 gives 3052. Type 0 items are skipped, and true is returned
     * in every case.
     */
    @Override
    public boolean onGridViewItemClick(MenuListViewWeituo.MenuItemData menuItemData) {
        if (menuItemData.type != 0) {
            int functionID = menuItemData.type;
            if (menuItemData.code != -1) {
                functionID = menuItemData.code;
            }
            onPendingItem(functionID, menuItemData);
        }
        return true;
    }

    /**
     * List taps use the same mapping as grid taps.
     */
    @Override
    public boolean onItemClick(MenuListViewWeituo.MenuItemData menuItemData) {
        if (menuItemData.type != 0) {
            int functionID = menuItemData.type;
            if (menuItemData.code != -1) {
                functionID = menuItemData.code;
            }
            onPendingItem(functionID, menuItemData);
        }
        return true;
    }

    /**
     * ar is built up front, but not every branch executes it. A null itemData, as
     * parseRuntimeParam passes, marks a call that does not come from a tap, and the action is then
     * flagged not to run in the UI thread.
     */
    @Override
    public void onPendingItem(int pendingAction, MenuListViewWeituo.MenuItemData itemData) {
        EQGotoFrameAction ar = new EQGotoFrameAction(1, pendingAction);
        if (itemData == null) {
            ar.setRuningInUIThread(false);
        }
        if (pendingAction == 2682 || pendingAction == 2604 || pendingAction == 2605
                || pendingAction == 2683 || pendingAction == 2698) {
            if (!requestWithParam(frameId, pendingAction)) {
                // These IDs use a page-navigation action instead of ar. It carries a type-21
                // EQTechStockInfo with empty name and code, the same shape that sendStockOrder
                // fills with a real stock.
                EQGotoFrameAction actionReq = new EQGotoPageNaviAction(1,
                        WeituoNewUtil.getPageNaviId(), pendingAction);
                EQTechStockInfo p = new EQTechStockInfo("", "");
                EQGotoParam ap = new EQGotoParam(21, p);
                actionReq.setParam(ap);
                if (itemData == null) {
                    actionReq.setRuningInUIThread(false);
                }
                MiddlewareProxy.executorAction(actionReq);
            }
        } else if (pendingAction == 2642 || pendingAction == 2643
                || pendingAction == 2644 || pendingAction == 2645
                || pendingAction == 2668 || pendingAction == 10000) {
            if (!requestWithParam(frameId, pendingAction)) {
                EQGotoParam p = new EQGotoParam(5, pendingAction);
                // ar keeps the ID as its target, gets navigation frame 2642 and carries the ID
                // again as a type-5 parameter.
                ar.setPageNaviFrameId(2642);
                ar.setParam(p);
                MiddlewareProxy.executorAction(ar);
            }
        } else if (pendingAction == 65001) {
            // Exit skips requestWithParam entirely and goes through confirmExit.
            ar.setPageNaviFrameId(2602);
            confirmExit(ar);
        } else if (pendingAction == 3010) {
            if (!requestWithParam(frameId, pendingAction)) {
                // With the first feature at 10000, ar runs, preceded by request 2604/20257 when
                // the second feature is also on. With it off, only request 2983/20236 is sent and
                // ar never runs.
                if (functionManager.getFunctionValue(
                        "is_jhlc_competence_judge", 0) == 10000) {// 如果功能定义开启
                    if (functionManager.getFunctionValue(
                            "need_to_querry_fund_company", 0) == 10000) {// 需要查询基金公司列表
                        MiddlewareProxy.request(2604, 20257, getInstanceid(), "");
                    }
                    MiddlewareProxy.executorAction(ar);
                } else {
                    MiddlewareProxy.request(2983, 20236, getInstanceid(), "");
                }
            }
        } else if (pendingAction == 2987) {
            if (!requestWithParam(frameId, pendingAction)) {
                executeWithHbjjCheck(ar);
            }
        } else if (pendingAction == 3457) {
            // Here requestWithParam is consulted only when the feature is on: a true result
            // returns before ar runs, and a false one sends 2604/21793 first. With the feature
            // off, ar runs directly.
            if (functionManager.getFunctionValue(
                    "jjphyw_cxjjxx", 0) == 10000) {// 如果功能定义开启
                if (!requestWithParam(frameId, pendingAction)) {
                    MiddlewareProxy.request(2604, 21793, getInstanceid(), "");
                } else {
                    return;
                }
            }
            MiddlewareProxy.executorAction(ar);
        } else if (pendingAction == 3641) {
            if (!requestWithParam(frameId, pendingAction)) {
                requestAndExecute("otc_for_kcbp", ar, 22283);
            }
        } else if (pendingAction == 2621) {
            // No action is executed for 2621. It only sends request 2621/22421, and only when the
            // feature is on and requestWithParam returns false.
            if (functionManager.getFunctionValue(
                    "is_yzzz_sign_agreement", 0) == 10000) {// 如果功能定义开启
                if (!requestWithParam(frameId, pendingAction)) {
                    MiddlewareProxy.request(2621, 22421, getInstanceid(), "");
                }
            }
        } else if (pendingAction == 3052) {
            if (!requestWithParam(frameId, pendingAction)) {
                ar.setPageNaviFrameId(3040);
                ar.setParam(new EQGotoParam(5, pendingAction));
                MiddlewareProxy.executorAction(ar);
            }
        } else if (pendingAction == 3200 || pendingAction == 3068) {
            if (!requestWithParam(frameId, pendingAction)) {
                // 3200 and 3068 only send request 2604/2037 and never execute ar.
                MiddlewareProxy.request(2604, 2037, getInstanceid(), "");
            }
        } else if (pendingAction == 3006 || pendingAction == 3008
                || pendingAction == 3074) {
            if (!requestWithParam(frameId, pendingAction)) {
                ar.setPageNaviFrameId(3005);
                ar.setParam(new EQGotoParam(5, pendingAction));
                MiddlewareProxy.executorAction(ar);
            }
        } else if (pendingAction == 3056 || pendingAction == 3058) {
            if (!requestWithParam(frameId, pendingAction)) {
                ar.setPageNaviFrameId(3063);
                ar.setParam(new EQGotoParam(5, pendingAction));
                MiddlewareProxy.executorAction(ar);
            }
        } else if (pendingAction == 3900 || pendingAction == 3903
                || pendingAction == 3904 || pendingAction == 3905
                || pendingAction == 3906 || pendingAction == 3907) {
            if (!requestWithParam(frameId, pendingAction)) {
                ar.setPageNaviFrameId(3900);
                ar.setParam(new EQGotoParam(5, pendingAction));
                MiddlewareProxy.executorAction(ar);
            }
        } else if (pendingAction == 3812) {
            if (!requestWithParam(frameId, pendingAction)) {
                ar.setParam(new EQGotoParam(5, pendingAction));
                MiddlewareProxy.executorAction(ar);
            }
        } else {
            if (!requestWithParam(frameId, pendingAction)) {
                // 直接发起action请求
                MiddlewareProxy.executorAction(ar);
            }
        }
    }

    /**
     * Nothing happens until the runtime data reports login. A null manager passes this check and
     * is rejected inside each handler. A pending call takes precedence over a stored trade stock,
     * and at most one of the two is handled per call.
     */
    @Override
    public void onForeground() {
        RuntimeDataManager manager = MiddlewareProxy.getmRuntimeDataManager();
        if (manager != null && !manager.isLoginState()) {
            // 请求还未加载
            return;
        }
        // 处理呼叫信息
        if (handleCallState(manager)) {
            return;
        }
        // 处理股票信息
        if (handleStockRuntime(manager)) {
            return;
        }
    }

    /**
     * Returns true for any callstate that is non-empty and not -1. A value other than 0, 1 or 2
     * then does nothing and leaves the call parameters in place. States 0 and 1 record buy or sell
     * before sendStockOrder, and state 2 opens 2683 with an empty stock and resets
     * StockInfoManager itself.
     */
    protected boolean handleCallState(RuntimeDataManager manager) {
        if (manager != null && HexinApplication.getInstance().isLoggedIn()) {
            if (StockInfoManager.getInstance() != null) {
                HashMap<String, String> callParams = StockInfoManager.getInstance().getCallParams();
                if (callParams != null) {
                    String code = callParams.get("stockcode");
                    String name = callParams.get("stockname");
                    String callState = callParams.get("callstate");
                    if (callState != null && !"".equals(callState) && !"-1".equals(callState)) {
                        if ("0".equals(callState)) {
                            manager.setBuyState(true);
                            sendStockOrder(0, name, code);
                        } else if ("1".equals(callState)) {
                            manager.setBuyState(false);
                            sendStockOrder(1, name, code);
                        } else if ("2".equals(callState)) {
                            EQGotoFrameAction actionReq = new EQGotoPageNaviAction(0,
                                    WeituoNewUtil.getPageNaviId(), 2683);
                            EQTechStockInfo p = new EQTechStockInfo("", "");
                            EQGotoParam ap = new EQGotoParam(21, p);
                            actionReq.setParam(ap);
                            MiddlewareProxy.executorAction(actionReq);
                            StockInfoManager.getInstance().reset();
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 处理股票信息
     */
    protected boolean handleStockRuntime(RuntimeDataManager manager) {
        // getTradeTarget serves as the state, so 0, 1 and 8 pick 2682, 2604 and 2605, and any
        // other value picks 2683. True is returned whenever a trans stock is stored, even if
        // sendStockOrder finds no code or name.
        if (manager != null && manager.getTransStock() != null) {
            EQBasicStockInfo stockInfo = manager.getTransStock();
            sendStockOrder(manager.getTradeTarget(), stockInfo.mStockName, stockInfo.mStockCode);
            return true;
        }
        return false;
    }

    /**
     * The stock travels as a type-21 EQTechStockInfo; for example, state 8 goes to 2605. A null or
     * empty code or name returns before anything runs, including the reset, so the call data
     * survives to the next onForeground.
     */
    private void sendStockOrder(final int callState, final String stockName,
            final String stockCode) {
        if (stockCode == null || "".equals(stockCode) || stockName == null || "".equals(stockName)) {
            return;
        }
        EQGotoFrameAction actionReq;
        if (callState == 0) {
            actionReq = new EQGotoPageNaviAction(0,
                    WeituoNewUtil.getPageNaviId(), 2682);
        } else if (callState == 1) {
            actionReq = new EQGotoPageNaviAction(0,
                    WeituoNewUtil.getPageNaviId(), 2604);
        } else if (callState == 8) {
            actionReq = new EQGotoPageNaviAction(0,
                    WeituoNewUtil.getPageNaviId(), 2605);
        } else {
            actionReq = new EQGotoPageNaviAction(0,
                    WeituoNewUtil.getPageNaviId(), 2683);
        }
        EQTechStockInfo p = new EQTechStockInfo(stockName, stockCode);
        EQGotoParam ap = new EQGotoParam(21, p);
        actionReq.setParam(ap);
        MiddlewareProxy.executorAction(actionReq);
        if (StockInfoManager.getInstance() != null) {
            StockInfoManager.getInstance().reset();
        }
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        return createTitleStruct(null, false);
    }

    /**
     * 验证协议
     */
    public void verifyYzzzAgreement(final String flags) {
        // Null or empty flags are ignored. Any other value must parse as an int, or parseInt
        // throws NumberFormatException.
        if (flags == null || "".equals(flags)) {
            return;
        }
        String binaryString = Integer.toBinaryString(Integer.parseInt(flags));
        char[] charArray = binaryString.toCharArray();
        // charArray[length - 15] is bit 14, worth 16384. For flags "16384" the binary string has
        // 15 digits and index 0 is '1', so WeituoQueryTask is posted. "8192" has only 14 digits,
        // so WeituoSignDialogTask is posted.
        if (charArray.length > 14 && charArray[charArray.length - 15] == '1') {// 是否签约 是:查询；否:弹框。
            post(new WeituoQueryTask(this));
        } else {
            post(new WeituoSignDialogTask(this));
        }
    }

    /**
     * Which values 1 and 2 both pass a string resource to ZxsckhNavigator's callback. Which 3
     * executes the caller when it is an EQGotoFrameAction. Other values are ignored.
     */
    @Override
    public void onConfirmResult(Object caller, int which) {
        switch (which) {
            case 1:
            case 2:
                ZxsckhNavigator.getInstance().onCallback(
                        getResources().getString(2131168201), null);
                break;
            case 3:
                if (caller instanceof EQGotoFrameAction) {
                    MiddlewareProxy.executorAction((EQGotoFrameAction) caller);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 功能开启时先发送请求，再执行action
     * 
     * @param functionName
     * @param ar
     * @param timeChangeId
     */
    protected void requestAndExecute(String functionName, EQGotoFrameAction ar,
            int timeChangeId) {
        // When the request is sent, it goes out before the action. The action runs whether or not
        // the feature is on; 3641 calls this with otc_for_kcbp and 22283.
        if (functionManager.getFunctionValue(functionName, 0) == 10000) {
            MiddlewareProxy.request(2601, timeChangeId, getInstanceid(), "");
        }
        MiddlewareProxy.executorAction(ar);
    }

    /**
     * 功能开启时先发送请求，再执行action
     * 
     * @param ar
     */
    protected void executeWithHbjjCheck(EQGotoFrameAction ar) {
        // Follows the same order as requestAndExecute, with a fixed feature and request
        // 2604/20412, for 2987.
        if (functionManager.getFunctionValue("has_to_hbjj_request",
                0) == 10000) {
            MiddlewareProxy.request(2604, 20412, getInstanceid(), "");
        }
        MiddlewareProxy.executorAction(ar);
    }


    /**
     * These static accessors expose the last reply's caption and content to any holder of a page
     * reference.
     */
    public static String getExtraInfo(WeituoStockFirstPage page) {
        return page.extraInfo;
    }

    public static String getYzzzFlags(WeituoStockFirstPage page) {
        return page.yzzzFlags;
    }
}
