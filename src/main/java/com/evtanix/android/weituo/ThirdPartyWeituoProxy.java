/*
 * Hands control between this app and an external broker app or an SDK plugin, and tracks the
 * broker app's login state over a bound remote service. notifyRemoteApproveSucc binds by action
 * string; mQSStateConnection later fills mQSStateService, which isJumpOtherQsApp queries and
 * destory tears down. jumpToThirdQSApp stores caller and stock details as JSON on the application
 * object, then launches the broker app by scheme or intent. jumpToSDKPlugin packs login state,
 * target page and stock into a Bundle for the plugin, and notifySDKPluginBottomBarSelect applies
 * the plugin's reply by updating that login flag, exiting trading or switching tabs. Binding state
 * lives in the shared singleton.
 */
package com.evtanix.android.weituo;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.evtanix.android.supprtthirdqs.aidl.IQSStateService;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.ui.framework.TabUIManager;
import com.evtanix.android.weituo.keeplogin.TokenManager;
import com.evtanix.android.weituo.yyb.QsAppInfo;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.android.weituo.yyb.WeituoAccountUtils;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.bull.BullBundleManager;
import com.evtanix.middleware.JumpId;
import com.evtanix.middleware.JumpToSupportThirdqsControl;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.TabActivity;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.HxBundleUtil;
import com.evtanix.util.Log;
import com.ryg.dynamicload.internal.DLIntent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用来处理第三方券商app间的交互
 *
 */
public class ThirdPartyWeituoProxy {
    private static final String TAG = "ThirdPartyWeituoProxy";
    private static final String PACKAGE_NAME = "packagename";
    private static final String CLASS_NAME = "classname";
    private static final String CALL_STATE = "callstate";
    private static final String QSNAME = "qsname";
    private IQSStateService mQSStateService = null;
    private boolean mIsBound = false;
    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully built
     * instance to other threads.
     */
    private static volatile ThirdPartyWeituoProxy mInstance;
    /**
     * Action of the last bind. It is static, and destory leaves it set, so the skip check in
     * notifyRemoteApproveSucc also depends on mQSStateService being non-null.
     */
    private static String mRemoteAction;
    private static final String HEXIN_CLASSNAME = "com.evtanix.plat.android.Hexin";

    public static final String SDK_PARAM_LOGIN_STATUS = "isSDKLogin";

    private static final String SDK_PARAM_BUNDLE = "paramToSDK";

    private static final String SDK_PACKAGE_NAME = "com.guangda.plat.android.guangda";
    private static final String SDK_CLASS_NAME = "com.guangda.plat.android.HexinGD";

    private static final String SDK_SERVICE_NAME = "com.guangda.plat.android.CommunicationServiceSDK";

    private static final String SDK_PARAM_GOTO_FRAMEID = "gotoFrameId";

    private static final String SDK_PARAM_NAVI_FRAMEID = "pageNaviSubFrameId";

    private static final String SDK_PARAM_STOCK_CODE = "stockCode";

    private static final String SDK_PARAM_STOCK_NAME = "stockName";

    private static final String SDK_PARAM_EXIT_ACCOUNT = "exitAccount";

    /**
     * 得到实例对象
     */
    public static ThirdPartyWeituoProxy getInstance() {
        if (mInstance == null) {
            synchronized (ThirdPartyWeituoProxy.class) {
                if (mInstance == null) {
                    mInstance = new ThirdPartyWeituoProxy();
                }
            }
        }
        return mInstance;
    }

    /**
     * 判断是否跳转到其他券商应用
     */
    public boolean isJumpOtherQsApp() {
        // An account logged in inside this app takes precedence, so the remote service is not
        // queried at all.
        if (MiddlewareProxy.getCurrentAccount() != null) {
            return false;
        }
        try {
            // The proxy exists only after onServiceConnected has run, so a call made right after
            // binding sees null and returns false.
            if (mQSStateService != null && mQSStateService.getQsLoginState()) {
                return true;
            }
        } catch (RemoteException e) {
            Log.e(TAG, "isJumpOtherQsApp", e);
        }
        return false;

    }

    /**
     * Null before the connection arrives and after a disconnect or destory; callers must check.
     */
    public IQSStateService getQSStateService() {
        return mQSStateService;
    }

    /**
     * 远端审核通过后调用，未绑定对应的服务时进行绑定
     */
    public boolean notifyRemoteApproveSucc(String remoteAction) {
        Log.i(TAG, "notifyRemoteApproveSucc remoteAction=" + remoteAction);
        HexinApplication app = HexinApplication.getHxApplication();
        // Every path returns true, including when there is no application and nothing is bound.
        if (app == null) {
            return true;
        }
        // remoteAction must be non-null once a service is connected, since equals is called on it.
        // A different action releases the earlier binding and binds again using the same connection object.
        if (mQSStateService != null && mRemoteAction != null && remoteAction.equals(mRemoteAction)) {
            // 已经绑定
            return true;
        }
        // mIsBound reflects only that bindService was called, not that a connection arrived, so a
        // pending bind is also released here.
        if (mIsBound) {
            mIsBound = false;
            mQSStateService = null;
            app.unbindService(mQSStateConnection);
        }
        bindQSStateService(app, remoteAction);
        return true;
    }

    /**
     * exitQsAM runs before unbindService while the binder is still usable. Any exception is logged
     * and the binding is still released.
     */
    public void destory(Context context) {
        // After this, mIsBound and mQSStateService are cleared, so the next
        // notifyRemoteApproveSucc binds again even for the same action.
        Log.i(TAG, "destory mQSStateService=" + mQSStateService);
        try {
            if (mQSStateService != null) {
                mQSStateService.exitQsAM();
            }
        } catch (Exception e) {
            Log.e(TAG, "destory", e);
        }
        try {
            if (mIsBound) {
                mIsBound = false;
                context.unbindService(mQSStateConnection);
            }
        } catch (Exception e) {
            Log.e(TAG, "destory", e);
        }
        mQSStateService = null;
    }

    /**
     * 跳转到其他券商应用
     *
     * @param callState
     * 客户端状态
     * @param currentStock
     * 客户端当前证券信息
     */
    public boolean jumpToThirdQSApp(Context context, int callState, EQBasicStockInfo currentStock) {
        // True only when the stock is non-null, current broker info exists, the JSON was stored
        // and the launch raised no exception.
        boolean ret = false;
        if (currentStock != null) {
            Log.i(TAG, "jumpToThirdQSApp callstate=" + callState + ",stockCode=" + currentStock.mStockCode
                    + ",stockName=" + currentStock.mStockName);
            QsAppInfo qsAppInfo = WeituoAccountManager.getInstance().getCurrentQsAppInfo();
            if (qsAppInfo != null) {
                // The class name sent along is this app's main class, giving the broker app a
                // target to come back to.
                ret = setQSDataInfo(callState, HEXIN_CLASSNAME, currentStock, qsAppInfo.qsName);
                if (ret) {
                    ret = jump(context, qsAppInfo);
                }
            }
        }
        return ret;
    }

    /**
     * 绑定服务
     *
     * @param context
     * 应用上下文
     * @param remoteAction
     * 同花顺和券商约定的action，去aidl对应的service
     */
    private boolean bindQSStateService(Context context, String remoteAction) {
        Log.i(TAG, "bindQSStateService remoteAction=" + remoteAction);
        // The Intent carries only the action, so the target service is resolved from that action
        // string alone.
        Intent remoteIntent = new Intent(remoteAction);
        // The result of bindService is not checked; mIsBound and mRemoteAction are set either way.
        context.bindService(remoteIntent, mQSStateConnection, Context.BIND_AUTO_CREATE);
        mIsBound = true;
        mRemoteAction = remoteAction;
        // Returns false on every call; the one caller in this class ignores the value.
        return false;
    }

    /**
     * onServiceDisconnected clears only the proxy and leaves mIsBound true, so a later
     * notifyRemoteApproveSucc still unbinds before binding again.
     */
    private ServiceConnection mQSStateConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "onServiceDisconnected");
            mQSStateService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, "onServiceConnected");
            mQSStateService = IQSStateService.Stub.asInterface(service);
        }
    };

    /**
     * 调到第三方券商应用前设置数据
     */
    private boolean setQSDataInfo(int callState, String className, EQBasicStockInfo currentStock, String qsName) {
        Log.i(TAG, "setQSDataInfo");
        // The current activity supplies this app's package name; with no activity nothing is
        // stored and the jump is skipped.
        Context context = MiddlewareProxy.getCurrentActivity();
        if (context == null) {
            return false;
        }
        try {
            // For callState 1 and stock 600000 this yields {"packagename":<this
            // package>,"classname":"com.evtanix.plat.android.Hexin","callstate":1,"stockcode":"600000","stockname":<name>,"qsname":<broker>}.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(PACKAGE_NAME, context.getPackageName());
            jsonObject.put(CLASS_NAME, className);
            jsonObject.put(CALL_STATE, callState);
            jsonObject.put("stockcode", currentStock.mStockCode);
            jsonObject.put("stockname", currentStock.mStockName);
            jsonObject.put(QSNAME, qsName);
            String qsData = jsonObject.toString();
            Log.i(TAG, "setQSDataInfo qsdata==" + qsData);
            HexinApplication hxapp = HexinApplication.getHxApplication();
            // The JSON replaces whatever setCurrentTitle held before; jump runs only after this
            // has returned true.
            hxapp.setCurrentTitle(qsData);
            return true;
        } catch (JSONException e) {
            Log.e(TAG, "setQSDataInfo", e);
        }
        return false;
    }

    /**
     * 跳转到第三方券商应用
     *
     * @param context
     * 上下文
     * @param qsAppInfo
     * 跳转到qs信息
     */
    private boolean jump(Context context, QsAppInfo qsAppInfo) {
        boolean ret = false;

        if (qsAppInfo != null) {
            Log.i(TAG, "jump qsPackageName=" + qsAppInfo.qsAppInfo + ",qsClassName=" + qsAppInfo.qsActivityName);
            try {
                // qsAppType "1" selects a scheme launch; any other value, null included, launches
                // by package name (held in qsAppInfo) and activity name.
                if ("1".equals(qsAppInfo.qsAppType)) {
                    // scheme方式
                    HexinUtils.jumpToQsAppUseScheme(qsAppInfo.qsScheme, context);
                } else {
                    // intent方式
                    HexinUtils.jumpToQsAppUseIntent(context, qsAppInfo.qsAppInfo, qsAppInfo.qsActivityName);
                }
                // Reached only when the launcher call returns normally, so a thrown launch failure
                // yields false.
                ret = true;
            } catch (Exception e) {
                Log.e(TAG, "jump", e);
            }
        }
        return ret;
    }

    /**
     * 直接跳转到SDK插件，不传递股票信息
     *
     */
    public boolean jumpToSDKPlugin() {
        // callState -1 yields no page jump IDs and no stock fields, and fromSource 1 passes the
        // bit test, so only the login flag is sent.
        return jumpToSDKPlugin(-1, null, 1);
    }

    /**
     * 跳转到SDK插件
     *
     * @param callState
     * callState == 0||callState == 1||callState == 2 时传递跳转页面信息
     * @param currentStock
     * 用于传递股票信息到插件
     * @param fromSource
     * 用于判断启动来源 fromSource & 1 == 1 时启动插件
     */
    public boolean jumpToSDKPlugin(int callState, EQBasicStockInfo currentStock, int fromSource) {
        RuntimeDataManager mRDManager = MiddlewareProxy.getmRuntimeDataManager();
        // Only the lowest bit of fromSource counts: 3 launches, 2 does not. The SDK account must
        // also be the one last logged in.
        if (mRDManager != null && WeituoAccountUtils.isSDKAccountLastLogin() && ((fromSource & 1) == 1)) {
            Bundle bundle = buildBundleToSDK(mRDManager.isSDKLogin(), callState, currentStock);
            gotoSDKPage(bundle);
            mRDManager.setSDKLogin(false);
            return true;
        }
        return false;
    }

    /**
     * 跳转SDK插件，bundle不为空时作为参数传递
     *
     */
    public void gotoSDKPage(Bundle bundle) {
        DLIntent dlIntent = new DLIntent(SDK_PACKAGE_NAME, SDK_CLASS_NAME);
        if (bundle != null) {
            dlIntent.putExtra(SDK_PARAM_BUNDLE, bundle);
        }
        MiddlewareProxy.saveBehaviorStr("sdk.boot.jyqs26");
        // Starts the plugin activity for result with request code 4, the plugin's service name and
        // a download-tip string; the current activity is read twice, for the manager and as the
        // launcher.
        BullBundleManager.getInstance(MiddlewareProxy.getCurrentActivity())
                .startBundleActivityForResult(MiddlewareProxy.getCurrentActivity(), dlIntent, 4,
                SDK_SERVICE_NAME,
                HexinApplication.getHxApplication().getResources().getString(R.string.wt_sdk_download_tips));
    }

    /**
     * 构建 Bundle
     *
     * @param isGFLast
     * 插件登录状态
     * @param callState
     * callState == 0||callState == 1||callState == 2 时传递跳转页面信息
     * @param currentStock
     * 用于传递股票信息到插件
     */
    private Bundle buildBundleToSDK(boolean isGFLast, int callState, EQBasicStockInfo currentStock) {
        Bundle bundle = new Bundle();
        WeituoJumpEntity weituoJumpEntity = new WeituoJumpEntity(callState, currentStock);
        JumpId jumpId = null;
        // Only callState 0, 1 or 2 asks for page IDs; any other value sends no frame IDs.
        if (callState == 0 || callState == 1 || callState == 2) {
            jumpId = JumpToSupportThirdqsControl.getInstance().getJumpId(0, 1, weituoJumpEntity);
        }
        // The login flag is always present; frame IDs only when a JumpId was found, stock fields
        // only for a non-null stock.
        bundle.putBoolean(SDK_PARAM_LOGIN_STATUS, isGFLast);
        if (jumpId != null) {
            bundle.putInt(SDK_PARAM_GOTO_FRAMEID, jumpId.gotoFrameId);
            bundle.putInt(SDK_PARAM_NAVI_FRAMEID, jumpId.pageNaviSubFrameId);
        }
        if (currentStock != null) {
            bundle.putString(SDK_PARAM_STOCK_CODE, currentStock.mStockCode);
            bundle.putString(SDK_PARAM_STOCK_NAME, currentStock.mStockName);
        }
        return bundle;
    }

    /**
     * 插件通知主程序底部tab切换时调用，可能需要退出交易，或切换到某个tab，或什么也不做
     *
     * @param intent
     * 通过isSDKLogin更新插件登录状态，通过exitAccount判断是否需要退出交易
     */
    public void notifySDKPluginBottomBarSelect(Intent intent, int index) {
        // Both the intent and the UI manager are required before any state is touched.
        if (intent == null || MiddlewareProxy.getUiManager() == null) {
            return;
        }
        // The login flag is stored before the exit check, so it is updated even when trading is
        // exited.
        boolean isGFLast = HxBundleUtil.getBooleanExtra(intent, ThirdPartyWeituoProxy.SDK_PARAM_LOGIN_STATUS, false);
        RuntimeDataManager mRDManager = MiddlewareProxy.getmRuntimeDataManager();
        if (mRDManager != null) {
            mRDManager.setSDKLogin(isGFLast);
        }
        boolean isExit = HxBundleUtil.getBooleanExtra(intent, SDK_PARAM_EXIT_ACCOUNT, false);
        // On exit, tokens for the current user are deleted and trading is left; no tab switch
        // follows.
        if (isExit) {
            // exitAccount 为 true 时退出交易
            TokenManager.getInstance().deleteAll(MiddlewareProxy.getUserId());
            WeiTuoUtil.exitWeituoTrade();
            return;
        }
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        int tabCount = uiManager.getTabWidget().getChildCount();
        // Switches when index is a valid tab other than 3, or when the selected tab is not 3. With
        // five tabs: index 1 switches; index 3 with tab 0 selected switches; index 3 or 7 with tab
        // 3 selected does nothing.
        if ((index >= 0 && index < tabCount && index != 3) || isNeedChangeTab(uiManager)) {
            Activity activity = MiddlewareProxy.getCurrentActivity();
            if (activity instanceof TabActivity) {
                // Focus moves to index only when the activity's onClick reports the tab as valid.
                boolean isValidTab = ((TabActivity) activity).onClick(3, index);
                if (isValidTab) {
                    uiManager.getTabWidget().requestTabFocus(index);
                }
            }
        }

    }

    /**
     * 判断是否需要切换tab，当前选中的不是索引为3的tab时返回true
     */
    private boolean isNeedChangeTab(AbstractUIManager uiManager) {
        // A manager that is not a TabUIManager always yields false.
        boolean ret = false;
        if (uiManager instanceof TabUIManager) {
            TabUIManager tabUIManager = (TabUIManager) uiManager;
            int index = tabUIManager.getSelectedTabIndex();
            if (index != 3) {
                ret = true;
            }
        }
        return ret;
    }

}
