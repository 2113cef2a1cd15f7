/*
 * Handles the hand-off between this app and an external caller app. isPermitted checks the caller
 * name and a time-bound verify code in an incoming Intent against a signature hash kept in
 * resources, then binds to the caller's IQSCommunicationService. Once connected, the DES-encrypted
 * payload from that service is decoded into a shared map. The map drives the back-button UI and an
 * optional jump to a buy, sell or cancel page. gotoOwnApp reports the login back to the service
 * and relaunches the caller's activity, or exits the app when it cannot. The service handle is
 * kept globally in MiddlewareProxy, and the static map and singleton are shared by all callers.
 */
package com.evtanix.android.supprtthirdqs;

import com.evtanix.middleware.session.HangqingConfigManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.WeituoNewUtil;
import com.evtanix.android.supprtthirdqs.aidl.IQSCommunicationService;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.EQAppFrame;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoChargeFrameAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.struct.EQTechStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.security.DESEngine;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.MD5Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方软件交互 数据信息处理管理类
 */
public class QsDataInfoManager {

    /**
    * packagename  第三方软件 包名
    */
    public static final String REMOTE_DATA_CALLER = "packagename";

    /**
    * classname  第三方软件 跳回时启动的类名
    */
    public static final String REMOTE_DATA_CLSNAME = "classname";

    /**
    * callstate 0 为 买入   1为卖出 2为撤单  -1 为默认状态 不跳转
    */
    public static final String REMOTE_DATA_JUMP_TYPE = "callstate";

    /**
     * Values of the callstate entry. getRemoteValue compares the received text with these, and
     * clearRemoteTransInfo writes the -1 value back once a jump has been issued.
     */
    public static final String REMOTE_DATA_CALL_TYPE_BUY = "0";

    public static final String REMOTE_DATA_CALL_TYPE_SALE = "1";

    public static final String REMOTE_DATA_CALL_TYPE_CHEDAN = "2";

    public static final String REMOTE_DATA_CALL_TYPE_NORMAL = "-1";

    /**
    * stockcode  股票代码   与 stockname 一起使用
    */
    public static final String REMOTE_DATA_STOCK_CODE = "stockcode";

    /**
    * stockname  股票名称   与 stockcode 一起使用
    */
    public static final String REMOTE_DATA_STOCK_NAME = "stockname";

    /**
    * qsid  券商id
    */
    public static final String REMOTE_DATA_QSID = "qsid";

    /**
    * userid     券商资金账号  为远端 软件返回 数据使用
    */
    public static final String REMOTE_DATA_USERID = "userid";

    /**
    * tabmsg     跳到同花顺时 左上角 返回按钮显示的文字
    */
    public static final String REMOTE_DATA_TAB_MSG = "tabmsg";

    /**
     * 返回远端软件时 携带的手机号
     */
    public static final String REMOTE_DATA_PHONE_NUM = "phonenum";

    /**
     * Eight-byte key for the shared DES engine. getRunEncryptString and getRunDecipheringString
     * both use it, so data read from the service decodes only if the peer used the same key.
     */
    private static final byte[] deskey = new byte[] { 'C', 'H', 'A', 'N',
        'G', 'E', 'M', 'E' };
    /**
     * One static engine for both directions. The helpers below return, or build a String from, the
     * same array they pass to RunDes, so it works in place.
     */
    private static final DESEngine des = new DESEngine(deskey);

    /**
     * Created lazily by getInstance(Context). The no-argument getInstance returns null until that
     * has run once.
     */
    private static QsDataInfoManager mInstance;

    /**
     * Static and shared by every instance. getRemoteValue swaps in a fresh map,
     * clearRemoteTransInfo edits it in place, and clearRemoteData empties it. getRemoteDataMap
     * hands out this map itself rather than a copy.
     */
    private static HashMap<String, String> mRemoteDataMap = new HashMap<String, String>();  //远端软件 传过来的数据信息

    /**
     * When true, the next onServiceConnected only sends the approval message, resets the flag, and
     * skips reading remote data.
     */
    private boolean isCheckServiceConnection = false;

    private EQAppFrame mAppFrame;

    /**
     * Binder proxy from the latest connection, set to null on disconnect. Most paths read the copy
     * stored in MiddlewareProxy instead.
     */
    private IQSCommunicationService mQSCommunicationService = null;

    private Context mContext;

    /**
     * Package to bind to. isPermitted sets it from the From value; when it is still null,
     * gotoBindJumpService takes it from a resource default.
     */
    private String mOwnAppPackageName;  //远端软件包名  绑定服务使用

    /**
     * Keeps the Context for resources, package lookup and service binding. Also caches the app
     * frame used for login checks and exit.
     */
    public QsDataInfoManager(Context context) {
        mContext = context;
        mAppFrame = AppEntryHolder.getEQAppFrame();
    }

    /**
     * Only the first Context passed is kept. Later calls return the same instance and ignore their
     * argument.
     */
    public static QsDataInfoManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new QsDataInfoManager(context);
        }
        return mInstance;
    }

    public static QsDataInfoManager getInstance() {
        return mInstance;
    }

    public HashMap<String, String> getRemoteDataMap() {
        return mRemoteDataMap;
    }

    /**
     * 组装返回给远端软件的数据信息
     * @param phoneNum    登录账号
     * @return   返回给远端软件的数据信息  JSONObject.toString();  没有userid时返回null
     */
    public String getQsDataInfoForBack(String phoneNum) {
        // Builds a reply only once the caller has supplied a userid. For example, userid 123 with
        // the configured qsid and phone number 13800000000 gives a JSON object with keys userid,
        // qsid and phonenum. Without a userid, or if put throws, the result is null.
        if(mRemoteDataMap.containsKey(REMOTE_DATA_USERID)) {
            String userid = mRemoteDataMap.get(REMOTE_DATA_USERID);
            // qsid comes from local config, not from the value the caller sent.
            String qsid = new HangqingConfigManager(mContext).getConfig("qsid");
            JSONObject jobj = new JSONObject();
            try {
                jobj.put(REMOTE_DATA_USERID, userid);
                jobj.put(REMOTE_DATA_QSID, qsid);
                jobj.put(REMOTE_DATA_PHONE_NUM, phoneNum);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            return jobj.toString();
        }
        return null;
    }

    /**
     * 第三方 软件 交互时  进行权限认证  
     * @param intent  启动的intent
     * @param rootView  ths 的虚拟区域 
     * @return  intent 中既没有 transInfo 也没有 scheme 即 不是 远端软件的 请求 则返回true
     * 认证通过返回true  否则返回false
     */
    public boolean isPermitted(Intent intent, View rootView) {
        // A null intent skips every check and falls to the failure path, which clears remote state
        // and returns false.
        if (intent != null) {
            String scheme = intent.getScheme();
            Bundle bd = intent.getBundleExtra("transInfo");
            Log.d("QSDataInfoManager", " scheme: " + scheme);
            // With neither a transInfo bundle nor a URI scheme, this is an ordinary launch. Any
            // earlier remote session is dropped and the launch is allowed.
            if (bd == null && scheme == null) {
                clearRemoteData(rootView);
                return true;
            }
            String from = null;
            String verifyCode = null;
            // The bundle wins when both are present. It uses lower-case keys, while the URI path
            // reads From and VerifyCode.
            if (bd != null) {
                from = bd.getString("from");
                verifyCode = bd.getString("verifyCode");
            } else if (scheme != null) {
                Uri uri = intent.getData();
                from = uri.getQueryParameter("From");
                verifyCode = uri.getQueryParameter("VerifyCode");
            }
            // Both values must be non-empty, or the request is rejected without touching the
            // package manager.
            if (from != null && !"".equals(from) && verifyCode != null
                && !"".equals(verifyCode)) // 接入软件
            {
                // Recorded before verification completes. gotoBindJumpService uses it as the bind
                // target.
                mOwnAppPackageName = from;
                String signatrue = mContext.getResources().getString(
                    R.string.hexin_own_app_signature_md5);
                PackageManager pm = mContext.getPackageManager();
                PackageInfo info;
                try {
                    // Flag 64 is PackageManager.GET_SIGNATURES, which fills info.signatures. Only
                    // the first signature is hashed and compared with the resource hash.
                    info = pm.getPackageInfo(from, 64);
                    String appSignatroe = md5Hex(info.signatures[0]
                        .toByteArray());
                    // The expected code is the MD5 of the resource signature hash followed by the
                    // time cut to the hour. The current hour and the hour ten minutes earlier are
                    // both accepted. At 10:05 the candidates use hours 10 and 09; at 10:30 both
                    // use hour 10. So a code from the previous hour passes only in the first ten
                    // minutes of the next.
                    SimpleDateFormat df = new SimpleDateFormat(
                        "yyyy年MM月dd日HH", Locale.CHINA);//设置日期格式
                    Date now = new Date(System.currentTimeMillis());
                    Date before = new Date(System.currentTimeMillis() - 10
                        * 60 * 1000);
                    String time = df.format(now);
                    String time2 = df.format(before);
                    String nowVerifyCode = signatrue + time;
                    String verifyCode2 = signatrue + time2;
                    nowVerifyCode = md5Hex(nowVerifyCode.getBytes());
                    verifyCode2 = md5Hex(verifyCode2.getBytes());
                    // The installed caller's signature hash and the verify code must both match.
                    if (appSignatroe.equals(signatrue)
                        && (nowVerifyCode.equals(verifyCode) || verifyCode2
                        .equals(verifyCode))) { // 签名MD5相等并且传入的验证码和自己客户端算出来的一致
                        // Marks the session as remote before binding. handleUIByCaller and
                        // clearRemoteData read this flag later.
                        HexinApplication.getHxApplication()
                            .setFromRemoteApp(true);
                        // The payload arrives asynchronously through mQSCommConnection, so this
                        // returns true before any data is read.
                        gotoBindJumpService();
                        return true;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

            }
        }
        // Every rejected request clears remote state and resets the UI to the normal layout.
        clearRemoteData(rootView);
        return false;
    }

    /**
     * 获得远端软件的数据信息
     */
    private void getRemoteValue() {
        // Reads the payload through the service stored in MiddlewareProxy, not the local field.
        // With no stored service it does nothing.
        System.out.println("ServiceConnection getRemoteValue");
        IQSCommunicationService remote = MiddlewareProxy
            .getmQSCommunicationService();
        if (remote != null) {
            String data;
            try {
                data = remote.getQsEncryptDataInfo();
                // A null payload is handled like a broken link. The global handle is cleared so
                // gotoBindJumpService binds afresh, and this method runs again from
                // onServiceConnected.
                if (data == null) {
                    MiddlewareProxy.setmQSCommunicationService(null);
                    gotoBindJumpService();
                    return;
                } else {
                    // The payload is Base64 text of DES-encrypted JSON, and both layers are
                    // reversed here.
                    data = getRunDecipheringString(Base64.decode(data,
                        Base64.DEFAULT));
                }
                System.out.println("ServiceConnection getRemoteValue data = "
                    + data);
                if (data != null) {
                    try {
                        // optString gives an empty string for a missing key, so every value put in
                        // the map is non-null.
                        JSONObject jobj = new JSONObject(data);
                        String packagename = jobj
                            .optString(REMOTE_DATA_CALLER);
                        String clsname = jobj.optString(REMOTE_DATA_CLSNAME);
                        String calltype = jobj
                            .optString(REMOTE_DATA_JUMP_TYPE);
                        String stockCode = jobj
                            .optString(REMOTE_DATA_STOCK_CODE);
                        String stockName = jobj
                            .optString(REMOTE_DATA_STOCK_NAME);
                        String qsid = jobj.optString(REMOTE_DATA_QSID);
                        String usrId = jobj.optString(REMOTE_DATA_USERID);
                        String tabMsg = jobj.optString(REMOTE_DATA_TAB_MSG);
                        HashMap<String, String> dataMap = new HashMap<String, String>();
                        dataMap.put(REMOTE_DATA_CALLER, packagename);
                        dataMap.put(REMOTE_DATA_CLSNAME, clsname);
                        dataMap.put(REMOTE_DATA_JUMP_TYPE, calltype);
                        dataMap.put(REMOTE_DATA_STOCK_CODE, stockCode);
                        dataMap.put(REMOTE_DATA_STOCK_NAME, stockName);
                        dataMap.put(REMOTE_DATA_QSID, qsid);
                        dataMap.put(REMOTE_DATA_USERID, usrId);
                        dataMap.put(REMOTE_DATA_TAB_MSG, tabMsg);
                        // The new map replaces the shared one as a whole, so values from an
                        // earlier caller do not linger.
                        mRemoteDataMap = dataMap;

                        View rootView = getRootView();
                        handleUIByCaller(rootView);

                        // Jumps happen only when already logged in; otherwise the received
                        // callstate simply stays in the map. Any callstate other than buy, sell or
                        // cancel, including -1, causes no jump.
                        if (mAppFrame.getRuntimeDataManager().isLoginState()) {
                            if (REMOTE_DATA_CALL_TYPE_BUY.equals(calltype)) {
                                mAppFrame.getRuntimeDataManager()
                                    .setBuyState(true);
                                jumpToBuyOrSalePage(true, stockName,
                                    stockCode);
                            } else if (REMOTE_DATA_CALL_TYPE_SALE
                                .equals(calltype)) {
                                mAppFrame.getRuntimeDataManager()
                                    .setBuyState(false);
                                jumpToBuyOrSalePage(false, stockName,
                                    stockCode);
                            }else if (REMOTE_DATA_CALL_TYPE_CHEDAN
                                .equals(calltype)) {
                                // Cancel opens its page with an empty stock, then resets the jump
                                // fields as the buy and sell paths do.
                                EQGotoChargeFrameAction mEQGotoFrameAction =
                                    new EQGotoChargeFrameAction(
                                        1,
                                        WeituoNewUtil.getPageNaviId(),
                                        (byte) 1,
                                        0);
                                EQTechStockInfo eqtechstockinfo = new EQTechStockInfo(
                                    "", "");
                                eqtechstockinfo.setPageNavi(
                                    WeituoNewUtil.getPageNaviId(), 2683);
                                mEQGotoFrameAction.setParam(new EQGotoParam(
                                    21,
                                    eqtechstockinfo));
                                MiddlewareProxy
                                    .executorAction(mEQGotoFrameAction);
                                clearRemoteTransInfo();
                            }
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } catch (RemoteException e) {
                e.printStackTrace();
                MiddlewareProxy.setmQSCommunicationService(null);
                gotoBindJumpService();
                return;
            }
        }
    }

    /**
     * Only a Hexin activity context yields the content view. Otherwise the result is null, and
     * handleUIByCaller then does nothing.
     */
    private View getRootView() {
        View rootView = null;
        if (mContext != null && mContext instanceof Hexin) {
            rootView = ((Hexin) mContext).findViewById(android.R.id.content);
        }
        return rootView;
    }

    /**
     * UI上的一些处理  如果是远端软件触发的 则左上角显示返回远端软件的按钮 并隐藏tab_widget
     * 否则隐藏返回按钮 显示tab_widget
     * @param rootView  ths的 虚拟区域
     */
    public void handleUIByCaller(View rootView) {
        if (rootView != null) {
            RelativeLayout topBar = (RelativeLayout) rootView
                .findViewById(R.id.back_ths);
            TextView backText = (TextView) rootView
                .findViewById(R.id.back_text);
            // In a remote session the back bar shows the caller's tabmsg text, or the default
            // resource string when that is empty. Its button returns to the caller through
            // gotoOwnApp.
            if (HexinApplication.getHxApplication().isFromRemoteApp()) {
                String defaultBackString = mContext.getResources()
                    .getString(R.string.weituo_login_back_to_ths);
                if (!TextUtils.isEmpty(mRemoteDataMap.get(REMOTE_DATA_TAB_MSG))) {
                    defaultBackString = mRemoteDataMap.get(REMOTE_DATA_TAB_MSG);
                }
                backText.setText(defaultBackString);
                topBar.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.back_btn).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            int id = view.getId();
                            if (id == R.id.back_btn) {
                                gotoOwnApp();
                            }

                        }
                    }
                );
                // The tab bar is hidden. When runtime data exists, a goto action for frame id 2602
                // is also executed.
                rootView.findViewById(R.id.tab_widget).setVisibility(View.GONE);
                if (AppEntryHolder.getEQAppFrame().getRuntimeDataManager() != null) {
                    EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(
                        0, 2602);
                    MiddlewareProxy.executorAction(gotoFrameAction);
                }

            } else {
                // Normal layout: back bar hidden and tab bar shown.
                topBar.setVisibility(View.GONE);
                rootView.findViewById(R.id.tab_widget).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reports back to the caller, then relaunches it. Each branch that cannot reach the caller
     * exits the app instead: missing runtime data, missing map, empty package or class, or a
     * failed start.
     */
    public void gotoOwnApp() {
        Intent mIntent = new Intent();
        EQAppFrame appFrame = AppEntryHolder.getEQAppFrame();
        RuntimeDataManager runtimeData = appFrame.getRuntimeDataManager();
        if (runtimeData != null) {
            // qsLoginSuccess is sent only when logged in. Any failure is logged and the return
            // continues.
            if (runtimeData.isLoginState()) { // 通知远端app 登录成功
                if (MiddlewareProxy.getmQSCommunicationService() != null) {
                    try {
                        MiddlewareProxy.getmQSCommunicationService().qsLoginSuccess();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            //登录账号为纯数字时 作为手机号加密后返回给远端软件
            if(MiddlewareProxy.getUserInfo() != null) {
                String userName = MiddlewareProxy.getUserInfo().getUserName();
                if(!TextUtils.isEmpty(userName)) {
                    // A purely numeric user name is treated as a phone number. It is sent back
                    // encrypted with the shared key, inside the JSON from getQsDataInfoForBack.
                    // Nothing is sent when that method returns null because no userid was
                    // received.
                    if(HexinUtils.isNumberDecimal(userName)) {  //为纯数字
                        //是手机号
                        try {
                            String userMobile2SoftData = getQsDataInfoForBack(userName);

                            if(!TextUtils.isEmpty(userMobile2SoftData)) {
                                byte[] data = QsDataInfoManager.getRunEncryptString(userMobile2SoftData);
                                IQSCommunicationService remote = MiddlewareProxy.getmQSCommunicationService();
                                if (remote != null) {
                                    remote.notifyQsEncryptDataInfo(data);
                                }
                            }

                        } catch(RemoteException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }

            //获取远端软件的 包名  和 对应的类名
            HashMap<String, String> dataMap = QsDataInfoManager
                .getInstance().getRemoteDataMap();
            // Package and class must both be non-empty for the relaunch.
            if (dataMap != null) {
                String packagename = dataMap.get(QsDataInfoManager.REMOTE_DATA_CALLER);
                String className = dataMap.get(QsDataInfoManager.REMOTE_DATA_CLSNAME);
                if (packagename != null && !"".equals(packagename)&&className !=null && !"".equals(className)) {// 若接入软件
                    try {
                        mIntent.setComponent(new ComponentName(packagename, className));
                        // NEW_TASK lets the caller's activity start in its own task from this
                        // context.
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        MiddlewareProxy.getUiManager().getActivity()
                            .startActivity(mIntent);// 启动接入软件
                    } catch (Exception e) //启动失败直接退出同花顺
                    {
                        appFrame.exitApp();
                    }
                }else {
                    appFrame.exitApp();
                }
            }else {
                appFrame.exitApp();
            }
        } else
        {
            appFrame.exitApp();
        }
    }

    /**
     * unbind Service 与 handleUIByCaller(rootView);
     * @param rootView
     */
    public void clearRemoteData(View rootView) {
        // Only a remote session is torn down: the flag is reset and the service is unbound. Errors
        // from unbinding are ignored, for example when nothing was bound. The map is then emptied.
        // The UI is reset in every case.
        if (HexinApplication.getHxApplication().isFromRemoteApp()) {
            HexinApplication.getHxApplication()
                .setFromRemoteApp(false);
            try {
                mContext.unbindService(mQSCommConnection);
            } catch (Exception e) {
            }
            mRemoteDataMap.clear();
        }
        handleUIByCaller(rootView);
    }

    /**
     * 跳转到买入、卖出页面
     * 
     */
    private void jumpToBuyOrSalePage(boolean isBuy, String stockName,
                                     String stockCode) {

        // Both code and name are required; otherwise no page opens and the jump fields stay set.
        // Buy and sell differ only in the page id passed to setPageNavi.
        if (stockCode != null && !"".equals(stockCode) && stockName != null
            && !"".equals(stockName)) {
            EQGotoChargeFrameAction mEQGotoFrameAction = new EQGotoChargeFrameAction(
                1,
                WeituoNewUtil.getPageNaviId(), (byte) 1,
                0);
            EQTechStockInfo eqtechstockinfo = new EQTechStockInfo(stockName,
                stockCode);
            if (isBuy) {
                eqtechstockinfo.setPageNavi(WeituoNewUtil.getPageNaviId(), 2682);
            } else {
                eqtechstockinfo.setPageNavi(WeituoNewUtil.getPageNaviId(), 2604);
            }
            mEQGotoFrameAction.setParam(new EQGotoParam(
                21, eqtechstockinfo));
            MiddlewareProxy.executorAction(mEQGotoFrameAction);
            clearRemoteTransInfo();
        }
    }

    /**
     * 清除跳转相关的 交互数据
     */
    public void clearRemoteTransInfo() {
        // An empty map stays empty, so only a received payload gets the reset values. The caller's
        // package, class and userid are kept for the later return.
        if (!mRemoteDataMap.isEmpty()) {
            mRemoteDataMap.put(REMOTE_DATA_JUMP_TYPE, REMOTE_DATA_CALL_TYPE_NORMAL);
            mRemoteDataMap.put(REMOTE_DATA_STOCK_CODE, "");
            mRemoteDataMap.put(REMOTE_DATA_STOCK_NAME, "");
        }

    }

    private void gotoBindJumpService() {
        // Falls back to the resource package when isPermitted has not set one.
        if (mOwnAppPackageName == null) {
            mOwnAppPackageName = mContext.getResources().getString(R.string.hexin_own_app_packagename);
        }
        IQSCommunicationService remote = MiddlewareProxy.getmQSCommunicationService();
        // With no stored service, a new bind starts, using an Intent whose action is the AIDL
        // interface name and which is limited to the target package. With a stored service, the
        // payload is read at once.
        if (remote == null) {
            Intent intent = new Intent(IQSCommunicationService.class.getName());
            intent.setPackage(mOwnAppPackageName);
            // bind service
            mContext.bindService(intent, mQSCommConnection,
                Context.BIND_AUTO_CREATE);
        } else {
            getRemoteValue();
        }
    }

    /**
     * The same connection object is used for bind and unbind, which lets clearRemoteData unbind
     * it.
     */
    private ServiceConnection mQSCommConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            System.out.println("QsDataInfoManager ServiceConnection onServiceDisconnected");
            // Only the local field is cleared; the copy in MiddlewareProxy is not touched here.
            mQSCommunicationService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            System.out.println("QsDataInfoManager ServiceConnection onServiceConnected");

            mQSCommunicationService = IQSCommunicationService.Stub.asInterface(service);
            if (mQSCommunicationService == null) {
                return;
            }
            // Publishing the handle lets getRemoteValue, gotoOwnApp and gotoBindJumpService reach
            // the caller.
            MiddlewareProxy.setmQSCommunicationService(mQSCommunicationService);  //将远端服务设置到全局
            String methodname = mContext.getResources().getString(
                R.string.weituo_qs_state_service_action);
            try {
                // The action name from resources is sent encrypted as the approval message. Any
                // exception here exits the app.
                byte[] data = getRunEncryptString(methodname);
                if (data != null) {
                    mQSCommunicationService.notifyRemoteApproveEncryptSucc(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mAppFrame.exitApp();
            }
            // Unless the check flag is set, the payload is read right after connecting.
            if (isCheckServiceConnection) {
                isCheckServiceConnection = false;
                return;
            } else {
            	//获取远端软件传过来的数据 
                getRemoteValue();

            }
        }
    };

    /**
     * Hex MD5 through MD5Util. It is used for both the signature comparison and the verify codes.
     */
    private String md5Hex(byte[] source) {
        String ret = MD5Util.getMD5String(source);
        return ret;
    }

    /**
     * 解密DES
     */
    public static String getRunDecipheringString(byte[] source) {
        // Decrypts in place, overwriting the caller's array, then builds the String with the
        // platform default charset. A null input gives null.
        if (source != null) {
            des.RunDes(source, 0, source.length, false);
            return new String(source);
        }
        return null;
    }

    /**
     * 加密DES
     */
    public static byte[] getRunEncryptString(String source) {
        // Encodes with the platform default charset and encrypts that new array in place. A null
        // input gives null.
        if (source != null) {
            byte[] bs = source.getBytes();
            des.RunDes(bs, 0, bs.length, true);
            return bs;
        }
        return null;
    }
}
